/*
 * Runs a cart screen in one of two flows, chosen by the "is_from_dschool" extra. The store flow
 * fetches its cart lines from the server by the stored "cart_id" and asks for a delivery choice.
 * The dschool flow uses "cart_id_dschool", hides the delivery controls and sends a fixed shipping
 * method. loadCart fills cartItems and totalPrice, and checkBalance sets hasSufficientBalance by
 * comparing the account balance with totalPrice, so each answer depends on fields the other
 * writes. Checkout passes the balance flag, a non-empty address and, in the store flow, a delivery
 * choice, then a PIN prompt, before submitDschoolOrder or submitLeumartOrder posts the order.
 */
package id.co.tortevo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterTortevoMartCart;
import id.co.tortevo.location.AuthRequest;
import id.co.tortevo.mart.order.CartRequest;
import id.co.tortevo.model.CheckoutRequest;
import id.co.tortevo.model.ItemRequest;
import id.co.tortevo.model.LineItem;
import id.co.tortevo.model.OrderRequest;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * The cart adapter calls back into onMinusTapped and onPlusTapped through the MartListener
 * interface.
 */
public class ActivityCartMartWKA extends ActivityUserTorteVoND implements AdapterTortevoMartCart.MartListener {

    RecyclerView cartList;
    MyApplication app;
    AdapterTortevoMartCart adapter;
    RadioButton pickupRadio, sendRadio;
    EditText addressInput;
    /**
     * isPickup and isSend are kept mutually exclusive by the two radio listeners, so at most one
     * is true, and submitLeumartOrder turns that one into a shipping method.
     */
    boolean isPickup = false;
    boolean isSend = false;
    /**
     * Handed to the adapter at construction; loadCart clears and refills this list and then calls
     * notifyDataSetChanged.
     */
    List<LineItem> cartItems = new ArrayList<>();
    RelativeLayout checkoutButton;
    TextView balanceWarning, deliveryLabel, addressLabel;
    /**
     * Sum of price times quantity over the loaded cart lines, sent as the order's total payment;
     * it stays 0 until the store flow's cart answer arrives.
     */
    long totalPrice = 0;
    /**
     * Starts false, so checkout is refused until a checkBalance answer finds the balance at least
     * equal to totalPrice.
     */
    boolean hasSufficientBalance = false;
    boolean isFromDschool = false;

    /**
     * Read only in the store flow; in the dschool flow it stays null, and that null is still
     * passed to the cart requests.
     */
    String storeId;
    LinearLayout addressLayout;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setTitle("Cart");

        Bundle bundle = getIntent().getExtras();
        // getBoolean returns false when the key is absent, which selects the store flow.
        isFromDschool = bundle.getBoolean("is_from_dschool");
        balanceWarning = findViewById(R.id.balance_warning);

        if (!isFromDschool){
            storeId = bundle.getString("store_id");
        }

        app = (MyApplication) getApplication();

        addressLayout = findViewById(R.id.address_layout);
        deliveryLabel = findViewById(R.id.send_label);
        addressLabel = findViewById(R.id.address_label);

        // The dschool flow hides the address layout and delivery label and relabels the address
        // field, because its order uses a fixed shipping method instead of the radio choice.
        if (isFromDschool){
            addressLayout.setVisibility(View.GONE);
            deliveryLabel.setVisibility(View.GONE);
            addressLabel.setText("Alamat Pengiriman :");
        }

        cartList = findViewById(R.id.cart_list);
        adapter = new AdapterTortevoMartCart(ActivityCartMartWKA.this, cartItems);
        adapter.setMartListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        cartList.setNestedScrollingEnabled(true);
        cartList.setLayoutManager(layoutManager);
        cartList.setItemAnimator(new DefaultItemAnimator());
        cartList.setAdapter(adapter);

        pickupRadio = findViewById(R.id.rd_pickup);
        // Each listener sets its own flag and clears the other's flag and button. Unchecking the
        // other button fires that button's listener with false, which clears its flag again, and
        // setChecked to a state a button already has fires nothing, so the calls do not loop.
        // Example: with pickup checked, tapping send sets isSend true and isPickup false, then
        // unchecks pickup.
        pickupRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    isPickup = true;
                    isSend = false;
                    pickupRadio.setChecked(true);
                    sendRadio.setChecked(false);
                } else {
                    isPickup = false;
                    pickupRadio.setChecked(false);
                }
            }
        });

        sendRadio = findViewById(R.id.rd_send);
        // Mirror of the pickup listener with the roles swapped.
        sendRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    isSend = true;
                    isPickup = false;
                    sendRadio.setChecked(true);
                    pickupRadio.setChecked(false);
                } else {
                    isSend = false;
                    sendRadio.setChecked(false);
                }
            }
        });

        addressInput = findViewById(R.id.address_edit);
        TextView totalLabel = findViewById(R.id.total_label);
        TextView shippingLabel = findViewById(R.id.shipping_label);


        checkoutButton = findViewById(R.id.checkout_button);
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The checks run in a fixed order: balance, then a non-empty address, then, in the
               // store flow only, a delivery choice. The PIN is asked for only when all of them
               // pass, and the order is sent only from the PIN success callback.
               if (!hasSufficientBalance){
                   GlobalFunction.showToast(ActivityCartMartWKA.this, "Saldo anda tidak cukup untuk melakukan transaksi ini");
               } else {
                   if (isFromDschool) {
                       // The test is exact equality with the empty string, so an address made only
                       // of spaces passes.
                       if (addressInput.getText().toString().equals("")){
                           GlobalFunction.showToast(ActivityCartMartWKA.this, "Alamat tidak boleh kosong");
                       } else {
                           requirePin(new ActivityCore.OnPinSuccess() {
                               @Override
                               public void pinSuccess() {
                                   submitDschoolOrder();
                               }
                           });

                       }
                   } else {
                       if (addressInput.getText().toString().equals("")) {
                           GlobalFunction.showToast(ActivityCartMartWKA.this, "Alamat tidak boleh kosong");
                       } else {
                           // Both flags false means neither radio button is checked, so the PIN
                           // prompt is not shown.
                           if (isPickup || isSend) {
                               requirePin(new ActivityCore.OnPinSuccess() {
                                   @Override
                                   public void pinSuccess() {
                                       submitLeumartOrder();
                                   }
                               });
                           } else {
                               GlobalFunction.showToast(ActivityCartMartWKA.this, "Silahkan kirim metode pengiriman");
                           }
                       }
                   }
               }
            }

        });

        // checkBalance compares with the total when its answer arrives; loadCart checks again once
        // the cart's total is known.
        loadCart();
        checkBalance();
    }

    /**
     * Posts the session token and app version to the profile endpoint and reads "total_balance"
     * from the answer. A balance equal to the total counts as enough: with totalPrice 25000, a
     * balance of 25000 hides the warning and enables checkout, while 24999 shows the warning. A
     * JSON error and every failure callback leave hasSufficientBalance and the warning as they
     * were.
     */
    public void checkBalance(){
        AuthRequest authRequest = new AuthRequest();
        authRequest.setAuthToken(getSessionInfo().getAuthToken());
        authRequest.setVersion(app.getAppVersion());

        app.getLoginApi().getProfileUser(
                GlobalFunction.getApiKey(), new TypedString(authRequest.toString()), new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        super.success(apiResponse, response);
                        try {
                            JSONObject jsonObject = new JSONObject(apiResponse.getData());
                            long currentBalance = jsonObject.getLong("total_balance");
                            // loadCart never sets totalPrice in the dschool flow, so there it
                            // stays 0 and any balance of zero or more counts as enough.
                            if (currentBalance < totalPrice){
                                balanceWarning.setVisibility(View.VISIBLE);
                                hasSufficientBalance = false;
                            } else {
                                balanceWarning.setVisibility(View.GONE);
                                hasSufficientBalance = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void afterSuccess(ApiResponse apiResponse, Response response) {

                    }

                    @Override
                    public void onError406(String error_message, String error_description) {

                    }

                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {

                    }

                    @Override
                    public void onFailure(RetrofitError error) {

                    }
                }
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leumart_cart;
    }

    @Override
    public void onMinusTapped(int productId, int qty, int position) {
        GlobalFunction.showLoading(this, R.string.loading_wait);
        // the cart request is built but not sent
        if (isFromDschool) {
            if (qty != 0) {
                CartRequest cartRequest = new CartRequest();
                cartRequest.setAuthToken(getSessionInfo().getAuthToken());
                String cartIdStr = getPreferenceString("cart_id_dschool", "");
                // An empty stored id becomes cart id 0; otherwise the text is parsed, so "42"
                // gives 42 and a non-numeric value throws NumberFormatException.
                cartRequest.setCartId(cartIdStr.equals("") || cartIdStr == null ? 0 : Integer.valueOf(getPreferenceString("cart_id_dschool", "")));
                cartRequest.setProductId(productId);
                cartRequest.setQty(qty);
                cartRequest.setStore(storeId);
            }
        } else {
            if (qty != 0) {
                CartRequest cartRequest = new CartRequest();
                cartRequest.setAuthToken(getSessionInfo().getAuthToken());
                String cartIdStr = getPreferenceString("cart_id", "");
                cartRequest.setCartId(cartIdStr.equals("") || cartIdStr == null ? 0 : Integer.valueOf(getPreferenceString("cart_id", "")));
                cartRequest.setProductId(productId);
                cartRequest.setQty(qty);
                cartRequest.setStore(storeId);
            }
        }
    }

    @Override
    public void onPlusTapped(int productId, int qty) {
        GlobalFunction.showLoading(this, R.string.loading_wait);
        // the cart request is built but not sent
        if (isFromDschool) {
            CartRequest cartRequest = new CartRequest();
            cartRequest.setAuthToken(getSessionInfo().getAuthToken());
            String cartIdStr = getPreferenceString("cart_id_dschool", "");
            cartRequest.setCartId(cartIdStr.equals("") || cartIdStr == null ? 0 : Integer.valueOf(getPreferenceString("cart_id_dschool", "")));
            cartRequest.setProductId(productId);
            cartRequest.setQty(qty);
            cartRequest.setStore(storeId);
        } else {
            CartRequest cartRequest = new CartRequest();
            cartRequest.setAuthToken(getSessionInfo().getAuthToken());
            String cartIdStr = getPreferenceString("cart_id", "");
            cartRequest.setCartId(cartIdStr.equals("") || cartIdStr == null ? 0 : Integer.valueOf(getPreferenceString("cart_id", "")));
            cartRequest.setProductId(productId);
            cartRequest.setQty(qty);
            cartRequest.setStore(storeId);
        }
    }

    /**
     * Sends the dschool order with the cart id on the CheckoutRequest itself. Fixed city, shipping
     * and payment values go with it. An empty "cart_id_dschool" stops the order before any
     * loading dialog is shown or a request is made.
     */
    public void submitDschoolOrder(){
        if (getPreferenceString("cart_id_dschool", "").equals("")) {
            GlobalFunction.showToast(ActivityCartMartWKA.this, "Keranjang belanja kosong");
            return;
        }
        GlobalFunction.showLoading(this, R.string.loading_wait);
        CheckoutRequest checkoutRequest = new CheckoutRequest();
        checkoutRequest.setAuthToken(getSessionInfo().getAuthToken());
        checkoutRequest.setCartID( Integer.valueOf(getPreferenceString("cart_id_dschool", "")));

        OrderRequest orderRequest = new OrderRequest();
        orderRequest.setCity("JKT");
        orderRequest.setAddress(addressInput.getText().toString());
        orderRequest.setShippingMethod("metra_logistic");
        List<ItemRequest> orderRequestItems = new ArrayList<>();
        // Each cart line becomes one ItemRequest with its code and quantity and empty notes.
        // loadCart adds nothing to cartItems in the dschool flow.
        for (LineItem line : cartItems){
            ItemRequest item = new ItemRequest();
            item.setCode(line.getCode());
            item.setNotes("");
            item.setQty(line.getQty());
            orderRequestItems.add(item);
        }

        orderRequest.setPaymentMethod("tortevo");
        // totalPrice is the value loadCart last computed, not a fresh sum over the items built
        // above.
        orderRequest.setTotalPayment(totalPrice);

        orderRequest.setItems(orderRequestItems);
        checkoutRequest.setOrders(orderRequest);

        app.getApi().postOrderDschool(
                GlobalFunction.getApiKey(), new TypedString(checkoutRequest.toString()), new ApiCallback<ApiResponse>() {
                    @Override
                    public void afterSuccess(ApiResponse apiResponse, Response response) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onError406(String error_message, String error_description) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        super.success(apiResponse, response);
                        GlobalFunction.loadingDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(apiResponse.getData());
                            JSONObject metaObj = jsonObject.getJSONObject("meta");
                            // Only a meta code of 200 or 201 clears the stored cart id and leaves
                            // the screen. Any other code, or a parse error, only closes the dialog
                            // and shows no message.
                            if (metaObj.getInt("code") == 200 || metaObj.getInt("code") == 201){
                                // Stores "0" instead of an empty string, so the empty-cart guard
                                // no longer stops a later order, which would parse cart id 0.
                                saveString("cart_id_dschool", "0");
                                GlobalFunction.showToast(ActivityCartMartWKA.this, "Transaksi Berhasil");
                                openDashboardIfNeeded();
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        GlobalFunction.loadingDialog.dismiss();
                    }
                }
        );
    }

    /**
     * Store-flow counterpart of submitDschoolOrder, with the same empty-id guard, item list and
     * success handling. The order also carries storeId and a shipping method taken from the radio
     * choice.
     */
    public void submitLeumartOrder(){
        if (getPreferenceString("cart_id", "").equals("")) {
            GlobalFunction.showToast(ActivityCartMartWKA.this, "Keranjang belanja kosong");
            return;
        }
        GlobalFunction.showLoading(this, R.string.loading_wait);
        CheckoutRequest checkoutRequest = new CheckoutRequest();
        checkoutRequest.setAuthToken(getSessionInfo().getAuthToken());

        OrderRequest orderRequest = new OrderRequest();
        // The store flow puts the cart id on the OrderRequest, unlike the dschool flow, which puts
        // it on the CheckoutRequest. An empty "cart_id" never reaches this point.
        orderRequest.setCartID( Integer.valueOf(getPreferenceString("cart_id", "")));
        orderRequest.setAddress(addressInput.getText().toString());
        orderRequest.setStore(storeId);
        // isSend is checked last, so it would win if both flags were set. The radio listeners keep
        // both from being set, and the checkout button refuses when neither is set.
        if (isPickup){
            orderRequest.setShippingMethod("pickup_by_customer");
        }
        if (isSend){
            orderRequest.setShippingMethod("send_by_store");
        }
        List<ItemRequest> orderRequestItems = new ArrayList<>();
        for (LineItem line : cartItems){
            ItemRequest item = new ItemRequest();
            item.setCode(line.getCode());
            item.setNotes("");
            item.setQty(line.getQty());
            orderRequestItems.add(item);
        }

        orderRequest.setPaymentMethod("tortevo");
        orderRequest.setTotalPayment(totalPrice);

        orderRequest.setItems(orderRequestItems);
        checkoutRequest.setOrders(orderRequest);

        app.getApi().postOrderLeumart(
                GlobalFunction.getApiKey(), new TypedString(checkoutRequest.toString()), new ApiCallback<ApiResponse>() {
                    @Override
                    public void afterSuccess(ApiResponse apiResponse, Response response) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onError406(String error_message, String error_description) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        super.success(apiResponse, response);
                        GlobalFunction.loadingDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(apiResponse.getData());
                            JSONObject metaObj = jsonObject.getJSONObject("meta");
                            // Same success rule as the dschool flow: 200 or 201 resets "cart_id"
                            // to "0" and opens the dashboard.
                            if (metaObj.getInt("code") == 200 || metaObj.getInt("code") == 201){
                                saveString("cart_id", "0");
                                GlobalFunction.showToast(ActivityCartMartWKA.this, "Transaksi Berhasil");
                                openDashboardIfNeeded();
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        GlobalFunction.loadingDialog.dismiss();
                    }
                }
        );
    }

    /**
     * Empties the list and shows the loading dialog before reading the cart id for the current
     * flow. A non-numeric stored id throws NumberFormatException. The store flow's cart is
     * listed from the server, and its total checked against the balance.
     */
    public void loadCart(){
        cartItems.clear();
        GlobalFunction.showLoading(this, R.string.loading_wait);
        // the dschool flow's stored cart id is only parsed here; no cart request is made
        if (isFromDschool) {
            String cartIdStr = getPreferenceString("cart_id_dschool", "");
            if (!cartIdStr.equals("") && cartIdStr != null){
                Integer.valueOf(getPreferenceString("cart_id_dschool", "")).intValue();
            }
        } else {
            String cartIdStr = getPreferenceString("cart_id", "");
            if (!cartIdStr.equals("") && cartIdStr != null) {
                // The cart id and token go as separate arguments here, not as a TypedString body.
                app.getMartApi().getItemListInCart(Integer.valueOf(getPreferenceString("cart_id", "")).intValue(), getSessionInfo().getAuthToken(), new ApiCallback<ApiResponse>() {
                    @Override
                    public void afterSuccess(ApiResponse apiResponse, Response response) {
                        GlobalFunction.loadingDialog.dismiss();
                        try {
                            // The "line_items" field holds a JSON array as text, which the app's
                            // Gson turns into LineItem objects.
                            LineItem[] lines = GlobalFunction.createGson().fromJson(new JSONObject(apiResponse.getData()).getString("line_items"), LineItem[].class);
                            // The reset happens only after parsing succeeds, so a JSON error keeps
                            // the previous total. Example: lines of 10000 × 2 and 5000 × 1 give
                            // 25000.
                            totalPrice = 0;
                            for (LineItem line : lines) {
                                cartItems.add(line);
                                totalPrice += line.getPrice() * line.getQty();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs even after a JSON error, so the adapter redraws whatever
                        // cartItems holds and checkBalance compares the balance with the current
                        // total.
                        adapter.notifyDataSetChanged();
                        checkBalance();
                    }

                    @Override
                    public void onError406(String error_message, String error_description) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        GlobalFunction.loadingDialog.dismiss();
                    }
                });
            } else {
                // With no stored cart id the list stays empty and totalPrice keeps its value,
                // which is 0 on first load.
                GlobalFunction.loadingDialog.dismiss();
            }
        }
    }

}
