/*
 * Shows every product of one provider in a two-column grid, with a cart bar summing the
 * CartHistory rows stored on the device. loadData reads the provider ids and name that the
 * choose-product screen saved in preferences, and builds the adapter over the products list.
 * setupViews then fetches the products from the SP API and fills the totals. Each quantity
 * callback redraws its row and recomputes the totals from the database, which also shows or hides
 * the cart bar.
 */
package id.co.tortevo.activity.transaksi.starterpack;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.request.payment.CartHistory;
import id.co.tortevo.request.payment.ProductDetail;
import id.co.tortevo.request.payment.ProductSummary;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterStarterPackProductListAll;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class StarterPackProductListViewAllWKA extends ActivityUserTorteVoND implements AdapterStarterPackProductListAll.AdapterProductViewAllClickListener {

    private RecyclerView recyclerView;
    private RelativeLayout cartLayout;
    private AdapterStarterPackProductListAll adapter;
    private MyApplication app;

    TextView totalPriceText;
    TextView totalQtyText;
    /**
     * Both ids are read in loadData and sent by loadProducts, so loadData must run before
     * setupViews.
     */
    String spProviderId;
    String productProviderId;
    /**
     * Handed to the adapter; loadProducts appends to this same instance and then notifies.
     */
    private List<ProductSummary> products = new ArrayList<>();
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_c_sp_product_list_view_all;
    }

    @Override
    protected void setupViews() {
        // loadProducts is asynchronous, so updateTotals works from the local cart without waiting
        // for the product response.
        loadProducts();
        updateTotals();
    }

    @Override
    protected void loadData() {

        app = (MyApplication) getApplication();

        String providerName = getPreferenceString("prov_name_sp", "");

        totalPriceText = findViewById(R.id.tv_price);
        totalQtyText = findViewById(R.id.tv_qty);
        cartLayout = findViewById(R.id.rl_cart_view_all);

        recyclerView = findViewById(R.id.recyclerView_view_all);
        adapter = new AdapterStarterPackProductListAll(this, products, recyclerView, providerName);
        adapter.setClickListener(this);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        spProviderId = getPreferenceString("id_prov_sp", "");
        productProviderId = getPreferenceString("id_product_prov", "");
    }

    @Override
    public void onItemManualQuantity(int position) {
        // This row is redrawn and the totals are recomputed after a typed quantity.
        adapter.notifyItemChanged(position);
        updateTotals();
    }

    @Override
    public void onItemMinusButtonTapped(int position) {
        // Same redraw-and-recompute as onItemManualQuantity.
        adapter.notifyItemChanged(position);
        updateTotals();
    }

    @Override
    public void onItemPlusButtonTapped(int position) {
        adapter.notifyItemChanged(position);
        updateTotals();
    }

    public void loadProducts() {
        // The response data is one JSON object, parsed into a ProductDetail whose product list is
        // appended to products.
        app.getSpApi().getProductsAll(spProviderId, productProviderId, 500, new ApiCallback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse, Response response) {
                GlobalFunction.log("HASIL LIST PRODUCT " + apiResponse.getData());
                try {
                    String productJson = new JSONObject(apiResponse.getData()).toString();
                    Gson gson = GlobalFunction.createGson();

                    ProductDetail productDetail = gson.fromJson(productJson, new TypeToken<ProductDetail>() {
                    }.getType());

                    try{
                        // If getProductList returns null, the for-each throws
                        // NullPointerException, which is caught here; finally still notifies the
                        // adapter.
                        for(ProductSummary ps : productDetail.getProductList()){
                            products.add(ps);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }finally {
                        adapter.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {

            }

            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {

            }

            @Override
            public void onError406(String s, String s1) {

            }

            @Override
            public void onFailure(RetrofitError e) {

            }
        });

    }


    /**
     * Unlike the choose-product screen, the totals here are locals, there is no exception
     * handling, and the bar's visibility is decided from the row count. For example, one row with
     * price 12000 and qty 3 shows "Rp. " plus formatLong(36000), and a quantity of 3.
     */
    public void updateTotals() {
        long totalPrice = 0;
        long totalQty = 0;

        List<CartHistory> carts = new Select().from(CartHistory.class).execute();
        for (CartHistory ch : carts) {
            totalPrice = totalPrice + (ch.getPrice()*ch.getQuantity());
            totalQty = totalQty + ch.getQuantity();
        }

        totalPriceText.setText("Rp. " + GlobalFunction.formatLong(totalPrice));
        totalQtyText.setText(""+totalQty);
        if (carts.size() > 0) {
            cartLayout.setVisibility(View.VISIBLE);

        } else {
            cartLayout.setVisibility(View.GONE);
        }
    }
}
