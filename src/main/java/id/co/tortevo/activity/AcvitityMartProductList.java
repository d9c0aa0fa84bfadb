/*
 * Lists the products of one store in a two-column grid and lets the user add them to a cart. The
 * store and category ids come from preferences. loadData starts the product request and then
 * resetCart, which loads the saved cart. A plus tap sends addProductToCart, and showCart redraws
 * the quantities from the whole cart in the answer and saves its cart_id to preferences.
 * cartChanged stops a slower cart load from overwriting a newer cart. MartCallback closes the
 * loading dialog and turns refusals and failures into toasts. Tapping the cart area opens
 * ActivityCartMartWKA for this store and finishes this screen.
 */
package id.co.tortevo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.mart.order.CartRequest;
import id.co.tortevo.model.LineItem;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterProductMart;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class AcvitityMartProductList extends ActivityUserTorteVoND implements AdapterProductMart.AdapterProductMartListener{

    RecyclerView productList;
    AdapterProductMart adapter;
   
    String storeId;
    
    RelativeLayout cartLayout;
    List<JSONObject> products = new ArrayList<JSONObject>();
  
    /**
     * Handed to the adapter when it is built, so showCart clears and refills this same list
     * instead of assigning a new one.
     */
    List<LineItem> cartItems = new ArrayList<LineItem>();
    /** Set by a plus: its answer holds the whole cart, newer than that of the cart load it may overtake. */
    boolean cartChanged = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.acvitity_mart_product_list;
    }

    @Override
    protected void loadData() {
        setTitle("Product List");
         
        MyApplication application = (MyApplication) getApplication();

        TextView walletViewTitle = findViewById(R.id.no_change_icon_service_fee_btn_done);
        TextView walletView = findViewById(R.id.no_change_tv_mart_nama);

        cartLayout = findViewById(R.id.no_change_layout_nama0);
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //go to cart
                Intent intent = new Intent(getApplicationContext(), ActivityCartMartWKA.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // storeId is read when the click happens, so it carries the value loaded from
                // preferences further down.
                intent.putExtra("store_id",storeId);
                intent.putExtra("is_from_dschool",false);
                startActivity(intent);
                overridePendingTransition(2130771998, 2130771999);

                finish();
            }
        });

        productList = findViewById(R.id.rv_sapaan_pagi_mom_name);

        adapter = new AdapterProductMart(this, products, cartItems);
        adapter.setListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);

        productList.setLayoutManager(layoutManager);
        productList.setItemAnimator(new DefaultItemAnimator());
        productList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // With nothing saved, the empty defaults are sent to the server as the store and category.
        this.storeId = getPreferenceString("store_id","");
        String categoryId = getPreferenceString("cat_id","");
        
        showProgress();
        // Products are appended, and the grid is redrawn once the whole array has been read.
        application.getMartApi().getProductsInStore(GlobalFunction.getApiKey(), storeId, categoryId, new MartCallback() {
            @Override
            void answered(ApiResponse apiResponse) throws JSONException {
                JSONArray array = new JSONArray(apiResponse.getData());
                for (int i = 0; i < array.length(); i++) products.add(array.getJSONObject(i));
                adapter.notifyDataSetChanged();
            }
        });
        // Runs while the product request is still pending. Each answer fills its own list, so they
        // may arrive in either order.
        resetCart();
    }

    public void showProgress() {
        GlobalFunction.showLoading(this, 2131886441);

    }

    @Override
    protected void setupViews() {

    }

    @Override
    public void onMinusTapped(int lineItemId, int productId, int quantity, int pos) {

        GlobalFunction.showLoading(this, 2131886441);
        
        if (quantity == 0){
            
        }else {
            
            CartRequest cartRequest = new CartRequest();
            cartRequest.setAuthToken(getSessionInfo().getAuthToken());

            String cartId = getPreferenceString("cart_id","");
             cartRequest.setCartId(((!cartId.equals("") && cartId != null) ? Integer.valueOf(getPreferenceString("cart_id","")).intValue() : 0));
            
            cartRequest.setProductId(productId);
            cartRequest.setQty(quantity);
            cartRequest.setStore(this.storeId);
            
            
        }
    }

    @Override
    public void onPlusTapped(int lineItemId, int productId, int quantity) {

        GlobalFunction.showLoading(this, 2131886441);
        cartChanged = true;

        CartRequest cartRequest = new CartRequest();
        cartRequest.setAuthToken(getSessionInfo().getAuthToken());
        
        String cartId = getPreferenceString("cart_id","");
         // A saved cart id is reused, and 0 is sent when none is saved. A saved value that is not
         // numeric makes Integer.valueOf throw.
         cartRequest.setCartId(((!cartId.equals("") && cartId != null) ? Integer.valueOf(getPreferenceString("cart_id","")).intValue() : 0));

        cartRequest.setProductId(productId);
        cartRequest.setQty(quantity);
        cartRequest.setStore(this.storeId);
        ((MyApplication) getApplication()).getMartApi().addProductToCart(new TypedString(cartRequest.toJson()), new MartCallback() {
            @Override
            void answered(ApiResponse apiResponse) throws JSONException {
                // The answer holds the whole cart, so it replaces cartItems rather than changing
                // one line.
                showCart(apiResponse);
            }
        });
    }

    public void resetCart(){

        // Cleared before the request so stale quantities vanish at once. With no saved cart id, no
        // request is made and the grid shows no quantities.
        this.cartItems.clear();

        GlobalFunction.showLoading(this, 2131886441);
        
        String savedCartId = getPreferenceString("cart_id","");
         if (!savedCartId.equals("") && savedCartId != null) {

            int cartId = Integer.valueOf(getPreferenceString("cart_id",""));
            ((MyApplication) getApplication()).getMartApi().getItemListInCart(cartId, getSessionInfo().getAuthToken(), new MartCallback() {
                @Override
                void answered(ApiResponse apiResponse) throws JSONException {
                    // Suppose the user taps plus while this request is pending: cartChanged is
                    // true when this answer arrives, so it is dropped and the cart from the plus
                    // answer stays. cartChanged is only ever set to true in this class, so after
                    // any plus every later cart load answer is ignored.
                    if (!cartChanged) showCart(apiResponse);
                }
            });
        }
        
    }

    /** The cart the server answered ({cart_id, line_items}): its id is kept for the cart screen and its quantities shown. */
    private void showCart(ApiResponse apiResponse) throws JSONException {
        JSONObject cart = new JSONObject(apiResponse.getData());
        // Saving the id lets the next plus send this cart and the next resetCart load it.
        saveString("cart_id", String.valueOf(cart.getInt("cart_id")));
        cartItems.clear();
        // line_items is a JSON string that Gson turns into LineItem objects. A missing cart_id
        // throws before the clear and keeps the old items; a missing line_items throws after the
        // clear and leaves the list empty.
        cartItems.addAll(Arrays.asList(new Gson().fromJson(cart.getString("line_items"), LineItem[].class)));
        adapter.notifyDataSetChanged();
    }

    /** Closes the loading dialog; a refusal or a failure shows its message. */
    private abstract class MartCallback extends ApiCallback<ApiResponse> {
        /**
         * Called only for a successful answer, after the dialog is closed. A JSONException it
         * throws is printed and swallowed.
         */
        abstract void answered(ApiResponse apiResponse) throws JSONException;

        @Override
        public void afterSuccess(ApiResponse apiResponse, Response response) {
            GlobalFunction.loadingDialog.dismiss();
            try {
                answered(apiResponse);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void errorCodeResponse(ApiResponse apiResponse) {
            GlobalFunction.loadingDialog.dismiss();
            // Refusals and failures show a toast but leave the lists as they were.
            GlobalFunction.showToast(AcvitityMartProductList.this, apiResponse.joinMessages(""));
        }

        @Override
        public void onError406(String message, String data) {
            GlobalFunction.loadingDialog.dismiss();
            GlobalFunction.showToast(AcvitityMartProductList.this, message);
        }

        @Override
        public void onFailure(RetrofitError error) {
            GlobalFunction.loadingDialog.dismiss();
            GlobalFunction.showToast(AcvitityMartProductList.this, error.getMessage());
        }
    }
    
}
