/*
 * Shows a provider's starter-pack products in a vertical list, with a cart bar that sums the
 * CartHistory rows stored on the device. loadData wires the views and adapter, then requests the
 * product list from the SP API and appends the results to the products list the adapter displays.
 * Quantity callbacks from the adapter re-read CartHistory to show or hide the cart bar and to
 * refresh the totals. goToCart checks those totals against a minimum of three pieces. A
 * RuntimeException from the local database shows a message and logs the user out.
 */
package id.co.tortevo.activity.transaksi.starterpack;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.request.payment.CartHistory;
import id.co.tortevo.request.payment.ProductDetail;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterStarterPackProduct;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class StarterPackChooseProductWKA extends ActivityUserTorteVoND implements View.OnClickListener, AdapterStarterPackProduct.SPItemClickedListener {

    RelativeLayout cartLayout;
    RecyclerView recyclerView;
    AdapterStarterPackProduct adapter;
    MyApplication app;

    /**
     * Handed to the adapter in loadData; loadProducts appends to this same instance and then
     * notifies the adapter, rather than assigning a new list.
     */
    List<ProductDetail> products = new ArrayList<>();
    TextView totalPriceText;
    TextView totalQtyText;
    /**
     * Filled by the query in setupViews, where only its size is used.
     */
    List<CartHistory> cartItems = new ArrayList<>();
    /**
     * Both totals are rebuilt from zero by updateTotals; totalQty is what goToCart checks, so it
     * is only as current as the last updateTotals call.
     */
    long totalPrice;
    long totalQty;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_c_sp_choose_product;
    }

    @Override
    protected void setupViews() {

        try {
            // Reads every stored cart row so that items left from an earlier visit show in the bar
            // at once. cartLayout is assigned in loadData, so loadData must already have run.
            cartItems = new Select().all().from(CartHistory.class).execute();
            if (cartItems.size() > 0) {


                updateTotals();

                cartLayout.setVisibility(View.VISIBLE);
            } else {
                cartLayout.setVisibility(View.GONE);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Toast.makeText(this, "Terjadi kesalahan, silahkan coba clear data aplikasi dan login ulang ke aplikasi wallet anda.", Toast.LENGTH_LONG).show();
            logout();
        }
    }

    @Override
    protected void loadData() {
        setTitle("STARTER PACK");

        String providerName = getPreferenceString("provider_name", "");
        totalPriceText = findViewById(R.id.tv_price);
        totalQtyText = findViewById(R.id.tv_qty);
        app = (MyApplication) getApplication();
        cartLayout = findViewById(R.id.rl_cart);

        RelativeLayout rl_root = findViewById(R.id.rl_root);

        // Tapping the bar goes through goToCart, so the minimum-quantity rule is applied before
        // the cart opens.
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCart();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        // This activity is registered as the adapter's listener, so the item callbacks below run
        // after each quantity change.
        adapter = new AdapterStarterPackProduct(this, products, recyclerView, providerName);
        adapter.setListener(this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);


        // The provider id saved in preferences selects which products load; an empty string is
        // sent when none is stored.
        loadProducts(getPreferenceString("id_providers", ""));

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void itemChangeManualQty(int position) {
        try {
            if (new Select().from(CartHistory.class).execute().size() <= 0) {
                cartLayout.setVisibility(View.GONE);

            } else {
                cartLayout.setVisibility(View.VISIBLE);
                updateTotals();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Toast.makeText(this, "Terjadi kesalahan, silahkan coba clear data aplikasi dan login ulang ke aplikasi wallet anda.", Toast.LENGTH_LONG).show();
            logout();
        }
    }

    @Override
    public void itemClickedMinusButton(int position) {
        try {
            if (new Select().from(CartHistory.class).execute().size() <= 0) {
                cartLayout.setVisibility(View.GONE);

            } else {
                cartLayout.setVisibility(View.VISIBLE);
                updateTotals();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Toast.makeText(this, "Terjadi kesalahan, silahkan coba clear data aplikasi dan login ulang ke aplikasi wallet anda.", Toast.LENGTH_LONG).show();
            logout();
        }
    }

    @Override
    public void itemClickedPlusButton(int position) {

        cartLayout.setVisibility(View.VISIBLE);
        updateTotals();
    }

    @Override
    public void itemClickedSeeAll(int provider_id) {

        Intent intent = new Intent(this, StarterPackProductListViewAllWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(ActivityCore.classNameExtra, getClass().getName());
        saveString("id_prov_sp", products.get(provider_id).getId());
        saveString("id_product_prov", getPreferenceString("id_providers", ""));
        saveString("prov_name_sp", getPreferenceString("provider_name", ""));
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    /**
     * Shows the loading dialog and requests product details for subProviderId. On success the data
     * string is parsed as a JSON array, and each ProductDetail is appended to products.
     */
    public void loadProducts(String subProviderId) {
        GlobalFunction.showLoading(this, R.string.progress_msg_authenticate);


        app.getSpApi().getProviderDetails(subProviderId, 10, new ApiCallback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                GlobalFunction.log("HASIL LIST PRODUCT " + apiResponse.getData());
                try {
                    String dt = apiResponse.getData();
                    // Parsing as a JSONArray first makes a non-array payload throw JSONException,
                    // which is caught below, leaving products unchanged.
                    String productsJson = new JSONArray(dt).toString();
                    Gson gson = GlobalFunction.createGson();
                    List<ProductDetail> productDetail = gson.fromJson(productsJson, new TypeToken<List<ProductDetail>>() {
                    }.getType());

                    // The adapter is notified in finally, so rows appended before an exception in
                    // the loop are still displayed.
                    try{
                        for(ProductDetail pd : productDetail){
                            products.add(pd);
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


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAffinity();
    }

    public void goToCart() {

        // The minimum is three pieces summed across all products; for example, 2 of one product
        // plus 1 of another gives totalQty 3 and opens the cart.
        if(totalQty < 3){
            Toast.makeText(this, "Minimal Order StarterPack adalah 3 pcs akumulasi semua produk", Toast.LENGTH_LONG).show();
        }else{
            Intent intent = new Intent(this, StarterPackCartWKA.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra(ActivityCore.classNameExtra, getClass().getName());
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
        }
    }

    public void updateTotals() {
        // Totals reset before being rebuilt from every row. For example, rows (price 15000, qty 2)
        // and (price 5000, qty 1) give totalPrice 35000 and totalQty 3.
        totalPrice = 0;
        totalQty = 0;
        try {
            List<CartHistory> carts = new Select().from(CartHistory.class).execute();
            for (CartHistory ch : carts) {
                totalPrice = totalPrice + (ch.getPrice()*ch.getQuantity());
                totalQty = totalQty + ch.getQuantity();
            }

            totalPriceText.setText("Rp. " + GlobalFunction.formatLong(totalPrice));
            totalQtyText.setText(""+totalQty);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Toast.makeText(this, "Terjadi kesalahan, silahkan coba clear data aplikasi dan login ulang ke aplikasi wallet anda.", Toast.LENGTH_LONG).show();
            logout();
        }
    }
}
