/*
 * Cart screen for the shop. It loads the user's cart lines and an announcement banner, and lets
 * the user pick which lines to buy. It keeps a running total and hands a locally built Order to
 * the transaction detail screen. A single AdapterCart backs both the item list and the summary
 * list; its check and quantity callbacks feed updateTotal. The allChecked flag and the cartItems
 * list are shared by the select-all buttons, clear-cart and checkout. showAddress and the address
 * containers are package-visible so DefaultAddressCallback can fill in the delivery address, and
 * the checkout button's enabled state follows that address's province.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dd.ShadowLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.mart.order.MerchantAddress;
import id.co.tortevo.mart.order.CartLineItem;
import id.co.tortevo.mart.order.CartRequest;
import id.co.tortevo.mart.order.Order;
import id.co.tortevo.mart.order.CartItem;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.tokoku.AdapterCart;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class CartEcommerceKuWKAND extends ActivityUserTorteVoND {
    private SwipeRefreshLayout refreshLayout;
    private MerchantAddress selectedAddress;
    /**
     * Package-private so DefaultAddressCallback can switch between the filled and empty address
     * views.
     */
    LinearLayout addressContainer,emptyAddressContainer;
    private TextView addressName,addressDetail,addressPhone;
    private ImageView selectAllLeft,selectAllRight;
    private RecyclerView itemsRecycler;
    private LinearLayout emptyCartLayout;
    private ShadowLayout contentLayout;
    private RecyclerView summaryRecycler;
    private TextView totalText;
    private TextView runningText;
    private TextView notesText;
    /**
     * One instance is attached to both itemsRecycler and summaryRecycler, so both show the same
     * list and checked state.
     */
    private AdapterCart cartAdapter;
    /**
     * Replaced wholesale on each successful load and cleared in place by clearCart; updateTotal,
     * checkout and the select-all buttons all read this field.
     */
    private List<CartLineItem> cartItems=new ArrayList<>();
    private Button checkoutButton;
    /**
     * Shared by both select-all buttons and recomputed from the items whenever one is ticked, so
     * either button toggles the same state.
     */
    private boolean allChecked=true;
    /**
     * Recomputed by updateTotal and read by checkout as the order's total payment, so it reflects
     * the last recalculation.
     */
    private long totalPrice=0;

    /**
     * setupAdapters attaches to RecyclerViews that loadData binds, so loadData must already have
     * run when this is called.
     */
    @Override
    protected void setupViews() {
        setupAdapters();
        loadRunningText();
        loadCart();
    }

    private void setupAdapters(){
        cartAdapter=new AdapterCart(this,cartItems) {
            @Override
            public void onDataEmpty() {
                emptyCartLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }

            // Recomputes allChecked from the adapter's own data: one unticked line is enough to
            // make it false. Both select-all icons are updated to match, then the total.
            @Override
            public void onItemCheckedChange() {
                allChecked=true;
                for(CartLineItem data:data){
                    if(!data.isChecked()){
                        allChecked=false;
                        break;
                    }
                }
                if(allChecked){
                    selectAllLeft.setImageResource(R.drawable.ic_checked);
                    selectAllRight.setImageResource(R.drawable.ic_checked);
                }else{
                    selectAllLeft.setImageResource(R.drawable.ic_unchecked);
                    selectAllRight.setImageResource(R.drawable.ic_unchecked);
                }
                updateTotal();
            }

            @Override
            public void onQtyUpdate() {
                updateTotal();
            }
        };
        itemsRecycler.setAdapter(cartAdapter);
        summaryRecycler.setAdapter(cartAdapter);
    }

    /**
     * Fetches the cart with the session token. On a 200 reply the parsed lines replace cartItems
     * and are given to the adapter. Errors show a message and leave the current cart on screen.
     */
    private void loadCart(){
        GlobalFunction
                .showLoading(this,R.string.loading_msg);

        MyApplication application=(MyApplication)getApplication();
        application.getEcommerceApi().cart(getSessionInfo().getAuthToken(), new ApiCallback<ApiResponse>() {

            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(apiResponse.joinMessages(""));
            }

            @Override
            public void onError406(String message, String title) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(message);
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(retrofitError.getMessage());
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                if(apiResponse.getStatusCode()==200){

                    Gson gson=GlobalFunction.createGson();
                    // A new list object is assigned here, so the adapter must receive it through
                    // setData to stay on the same list as this field.
                    cartItems=gson.fromJson(apiResponse.getData(),new TypeToken<List<CartLineItem>>(){}.getType());
                    if(!cartItems.isEmpty()){
                        emptyCartLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        cartAdapter.setData(cartItems);
                        cartAdapter.notifyDataSetChanged();

                        // Resets the select-all flag to checked after a load and shows that on the
                        // left button's icon.
                        allChecked=true;
                        selectAllLeft.setImageResource(R.drawable.ic_checked);
                    }else {
                        emptyCartLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                    // Runs for empty and non-empty carts alike, so an empty cart shows a total of
                    // Rp. 0.
                    updateTotal();
                }else{
                    FormValidator.showError(apiResponse.joinMessages(""));
                }
            }
        });
    }

    @Override
    protected void loadData() {



        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });
        // A marquee TextView only scrolls while it is selected, so the banner is selected here and
        // again when new text arrives.
        findViewById(R.id.running_text).setSelected(true);

        refreshLayout=findViewById(R.id.refresh_layout);
        EditText searchInput=findViewById(R.id.seacrh_input);
        runningText=findViewById(R.id.running_text);
        selectAllLeft=findViewById(R.id.select_all_btn_left);
        selectAllRight=findViewById(R.id.select_all_btn_right);
        itemsRecycler=findViewById(R.id.item_recycler_view);
        summaryRecycler=findViewById(R.id.item_recycler_view_summary);
        notesText=findViewById(R.id.message_label);
        addressName=findViewById(R.id.name_label);
        addressDetail=findViewById(R.id.address_label);
        addressPhone=findViewById(R.id.phone_label);
        totalText=findViewById(R.id.total_price_label);
        addressContainer=findViewById(R.id.address_container);
        emptyAddressContainer=findViewById(R.id.address_empty_container);
        checkoutButton=findViewById(R.id.checkout_btn);
        emptyCartLayout=findViewById(R.id.empty_frame);
        contentLayout=findViewById(R.id.content_frame);

        findViewById(R.id.back_to_shop_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The spinner is stopped immediately because loadCart shows its own loading dialog; the
        // banner text is refetched along with the cart.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
                loadRunningText();
                loadCart();
            }
        });
        // Flips allChecked and applies it to every line. For example, with everything ticked, one
        // tap unticks all lines and the total becomes Rp. 0. Only this button's icon is changed
        // here.
        selectAllLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allChecked=!allChecked;
                if(allChecked){
                    selectAllLeft.setImageResource(R.drawable.ic_checked);
                }else{
                    selectAllLeft.setImageResource(R.drawable.ic_unchecked);
                }
                for(CartLineItem data:cartItems){
                    data.setChecked(allChecked);
                }
                cartAdapter.notifyDataSetChanged();
                updateTotal();
            }
        });

        // Same toggle as the left button; only this button's icon is changed here.
        selectAllRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allChecked=!allChecked;
                if(allChecked){
                    selectAllRight.setImageResource(R.drawable.ic_checked);
                }else{
                    selectAllRight.setImageResource(R.drawable.ic_unchecked);
                }
                for(CartLineItem data:cartItems){
                    data.setChecked(allChecked);
                }
                cartAdapter.notifyDataSetChanged();
                updateTotal();
            }
        });
        findViewById(R.id.delete_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearCart reads the first line's cart id, so it is only called when there is at
                // least one line.
                if(cartItems.size()>0){
                    clearCart();
                }
            }
        });
        findViewById(R.id.delete_btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cartItems.size()>0){
                    clearCart();
                }
            }
        });
        findViewById(R.id.edit_notes_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg=notesText.getText().toString();
                // The sheet starts with the current notes text, and the text entered there is
                // written back into the notes label.
                ShippingNotesEcommerceBottomSheet shippingNotesEcommerceBottomSheet=new ShippingNotesEcommerceBottomSheet(CartEcommerceKuWKAND.this,msg) {
                    @Override
                    public void onClickNext(String notes) {
                        notesText.setText(notes);
                    }
                };
                shippingNotesEcommerceBottomSheet.show();
            }
        });

        // Builds the order on the device from the checked lines rather than calling the server,
        // and passes it on through AppPreferences.
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Order order=new Order();
                order.setStatus("Waiting for payment");
                List<CartItem> items=new ArrayList<>();

                // Each checked item overwrites the order's cart id and branch, so those of the last
                // checked line are kept; with none checked, items is empty and no cart id is set.
                for(CartLineItem data:cartItems){
                    if(data.isChecked()){
                        order.setCartId(data.getCartId());
                        order.setBranchName(data.getBranch());
                        CartItem cartItem=new CartItem();
                        cartItem.setProduct(data);
                        cartItem.setQty(data.getQty());
                        // Matches updateTotal: a positive discount price wins over the normal
                        // price. For example, with a discount price of 8000 and a price of 10000,
                        // the unit price is 8000.
                        if(data.getDiscountPrice()>0){
                            cartItem.setPrice((long) data.getDiscountPrice());
                        }else{
                            cartItem.setPrice((long) data.getPrice());
                        }
                        items.add(cartItem);
                    }
                }
                // With no line ticked the tap does nothing, so no empty order reaches the next
                // screen.
                if(items.isEmpty()){
                    return;
                }
                order.setItems(items);
                // Uses the total from the most recent updateTotal, which every check or quantity
                // change triggers.
                order.setTotalPayment(totalPrice);
                AppPreferences.putObject(Order.class,order);
                openActivity(TransactionDetailEcommerceKuWKAND.class);
                // The cart screen is closed so going back from the transaction detail does not
                // return to it.
                finish();
            }
        });
    }

    /**
     * Uses a plain Callback with no loading dialog. A failure is ignored, and the banner keeps
     * whatever it showed. A non-200 reply or a reply without a "content" string leaves the banner
     * unchanged.
     */
    private void loadRunningText(){
        MyApplication application=(MyApplication)getApplication();
        application.getEcommerceApi().runningText(new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse, Response response) {
                if(apiResponse.getStatusCode()==200){
                    try {
                        JSONObject jsonObject=new JSONObject(apiResponse.getData());
                        runningText.setText(jsonObject.getString("content"));
                        runningText.setVisibility(View.VISIBLE);
                        runningText.setSelected(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }
    /**
     * Records the address and fills the three address labels. The name line is rendered as HTML:
     * receiver R with label Home becomes bold R followed by (Home). The checkout button's enabled
     * state is then set from the province.
     */
    final void showAddress(MerchantAddress data){
        selectedAddress=data;
        addressContainer.setVisibility(View.VISIBLE);
        emptyAddressContainer.setVisibility(View.GONE);
        addressName.setText(Html.fromHtml("<b>"
                +selectedAddress.getReceiverName()+"</b> ("
                +selectedAddress.getName()+")"));
        addressDetail.setText(selectedAddress.getAddress()+", "
                +selectedAddress.getAreaName()+", "
                +selectedAddress.getSuburbName()+", "
                +selectedAddress.getCityName()+", "
                +selectedAddress.getProvinceName());
        addressPhone.setText(selectedAddress.getPhoneNumber());
        // checkout is only enabled for addresses in Jakarta
        if(selectedAddress.getProvinceName().toLowerCase().contains("jakarta")){
            checkoutButton.setEnabled(true);
        }else {
            checkoutButton.setEnabled(false);
        }
    }

    /**
     * Sums unit price times quantity over the checked lines only, preferring a positive discount
     * price. For example, price 10000, discount price 8000 and quantity 3 add 24000, while an
     * unchecked line adds 0. Each product is cast to long, dropping any fraction.
     */
    private void updateTotal(){
        totalPrice=0;
        for(CartLineItem data:cartItems){
            if(data.isChecked()){
                if(data.getDiscountPrice()>0){
                    totalPrice+=(long) (data.getDiscountPrice()*data.getQty());
                }else {
                    totalPrice+=(long) (data.getPrice()*data.getQty());
                }
            }
        }
        totalText.setText("Rp. "+ GlobalFunction.formatLong(totalPrice));
    }

    /**
     * The delete request carries the session token and only the first line's cart id. On success
     * the same list the adapter holds is cleared in place, the total drops to 0 and the empty
     * frame is shown. Errors leave the cart as it is.
     */
    private void clearCart(){
        GlobalFunction.showLoading(this,R.string.loading_msg);
        MyApplication application=(MyApplication)getApplication();
        CartRequest cartRequest=new CartRequest();
        cartRequest.setAuthToken(getSessionInfo().getAuthToken());
        cartRequest.setCartId(cartItems.get(0).getCartId());

        application.getEcommerceApi().cartDelete(new TypedString(cartRequest.toJson()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(apiResponse.joinMessages(""));
            }

            @Override
            public void onError406(String message, String title) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(message);
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(retrofitError.getMessage());
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                if(apiResponse.getStatusCode()==200){
                    cartItems.clear();
                    cartAdapter.notifyDataSetChanged();
                    updateTotal();

                    emptyCartLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);


                }else{
                    FormValidator.showError(apiResponse.joinMessages(""));
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ecommerce_cart_wk_and;
    }
}
