/*
 * Loads the products of the "jajaner" branch, sorted by "name_asc", and shows them in a two-column
 * grid. loadData prepares the RecyclerView, and setupViews sends the request. The success callback
 * parses the data with Gson into a Product list and attaches a new adapter. Tapping a product
 * opens the detail sheet with an empty onCartItemAdded. After an add, only the sheet's own
 * follow-up sheet appears, and this screen does not change.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.tokoku.AdapterEcommerceGrid;
import id.co.tortevo.mart.order.Product;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Products of the Jajaner branch in a grid (GET /v2/products); a product opens the detail sheet,
 * from which it goes into the cart.
 */
public class JajanerWKAND extends ActivityUserTorteVoND {

    private RecyclerView productList;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_jajaner;
    }

    @Override
    protected void loadData() {
        setTitle("Jajaner");
        productList = findViewById(R.id.rv_products);
        // Two columns per row.
        productList.setLayoutManager(new GridLayoutManager(this, 2));
    }

    @Override
    protected void setupViews() {
        ((MyApplication) getApplication()).getEcommerceApi().productBranchNamev2(null, "", "name_asc", null, null, "jajaner", new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse response) {
                // No loading dialog is opened for this request, so the error callbacks only show
                // the message.
                FormValidator.showError(response.joinMessages(""));
            }

            @Override
            public void onError406(String message, String data) {
                FormValidator.showError(message);
            }

            @Override
            public void onFailure(RetrofitError error) {
                FormValidator.showError(error.getMessage());
            }

            @Override
            public void afterSuccess(ApiResponse response, Response response2) {
                // The anonymous TypeToken subclass keeps the generic type List<Product> so that
                // Gson can build typed elements.
                List<Product> products = GlobalFunction.createGson().fromJson(response.getData(), new TypeToken<List<Product>>() {}.getType());
                AdapterEcommerceGrid adapter = new AdapterEcommerceGrid(JajanerWKAND.this, products);
                // The click listener receives the item as an Object, and the cast assumes the
                // adapter hands back the Product at that position.
                adapter.setItemClickListener((v, position, o) -> new ProductDetailEcommerceBottomSheet(JajanerWKAND.this, (Product) o) {
                    @Override
                    public void onCartItemAdded() {
                    }
                }.show());
                productList.setAdapter(adapter);
            }
        });
    }
}
