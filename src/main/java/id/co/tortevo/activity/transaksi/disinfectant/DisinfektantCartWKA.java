/*
 * Shows the disinfectant cart stored in the local CartItem2 table, lets the user pick a delivery
 * city and type an address, and posts the order. When opened with a "status_sp" extra, it instead
 * fetches one existing order and shows it read-only. loadData binds the views and setupViews then
 * uses them: it loads the balance and cities, attaches the adapter, starts loadTransactionDetail
 * in order mode, and calls updateCartTotal, which only acts in cart mode. The fields cartItems,
 * totalPrice and selectedCityCode are shared by the adapter callbacks, the checkout click and
 * submitOrder. Checkout needs a non-empty address, a city code other than "--" and a PIN before
 * submitOrder runs.
 */
package id.co.tortevo.activity.transaksi.disinfectant;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.CartItem2;
import id.co.tortevo.model.OrderResponse;
import id.co.tortevo.model.OrderSubmit;
import id.co.tortevo.model.OrderSubmitRequest;
import id.co.tortevo.model.CityInfo;
import id.co.tortevo.location.AuthRequest;
import id.co.tortevo.location.User;
import id.co.tortevo.merchant.CartItemInput;
import id.co.tortevo.merchant.OrderItem;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterDisinfektantCart;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessage;
import id.co.tortevo.widget.DialogMessage2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * Receives the cart adapter's item callbacks (delete, notes, plus, minus) and keeps the list, the
 * database rows and the totals in step.
 */
public class DisinfektantCartWKA extends
        ActivityUserTorteVoND implements
        AdapterDisinfektantCart.AdapterDisinfektantListener {

    private TextView totalPriceLabel, totalPriceLabelSecondary, totalPriceLabelFooter, balanceLabel, destinationLabel,cityLabel;
    private TextView totalQuantityLabel;
    private ImageView buttonAction;
    /**
     * Parallel lists filled together in loadCities, so one index gives a city's code in cityCodes
     * and its name in cityNames.
     */
    private List<String> cityCodes = new ArrayList<String>();
    private List<String> cityNames = new ArrayList<String>();
    private ArrayAdapter<String> cityAdapter;
    /**
     * Set only by the spinner's onItemSelected; checkout compares it with "--" and submitOrder
     * sends it as the order city.
     */
    private String selectedCityCode;
    private CheckBox checkCourier,checkSalesTortevo;
    private RecyclerView recyclerCart;
    private RelativeLayout layoutCheckout,layoutPayment;
    private AdapterDisinfektantCart cartAdapter;
    /**
     * The rows the adapter shows; loadBalance replaces it with every CartItem2 row, and
     * loadTransactionDetail replaces it with the fetched order's items.
     */
    private List<CartItem2> cartItems = new ArrayList<>();
    protected User userSession;
    private OrderResponse transactionDetail = new OrderResponse();
    private Spinner citySpinner;
    private EditText addressInput;
    /**
     * Read from the "order_id" intent extra, 0 when absent; used only by loadTransactionDetail.
     */
    private int orderId;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cart_disinfektan_wka;
    }

    public void bindTransactionDetail(OrderResponse transaction) {
        // an existing order is shown read-only
        addressInput.setText(transaction.getAddress());
        addressInput.setEnabled(false);
        // If no city code matches, indexCity stays -1 and the order's own city is shown. When
        // several codes match, the last one wins, because the loop does not break.
        int indexCity = -1;
        // Matching is by substring, so each city code found anywhere inside the order's city
        // string counts as a hit; for example a city string of "X-B" would match a code "B".
        for (int i = 0; i < cityNames.size();i++){
            if (transaction.getCity().contains(cityCodes.get(i))){
                indexCity = i;
            }
        }
        citySpinner.setSelection(indexCity);
        citySpinner.setEnabled(false);
        // Falls back to the raw city string so the label is never left blank when the code list
        // has no match.
        destinationLabel.setText(indexCity < 0 ? transaction.getCity() : cityNames.get(indexCity));
        cityLabel.setText(transaction.getAddress());
        // Hiding both layouts removes the checkout click, so an existing order cannot be submitted
        // again from this screen.
        layoutCheckout.setVisibility(View.GONE);
        layoutPayment.setVisibility(View.GONE);
        // The total comes from the order's own totalPayment, not from summing the item rows as
        // updateCartTotal does.
        totalPriceLabel.setText("Rp. " + GlobalFunction.formatNumericString(transaction.getTotalPayment()));
        totalPriceLabelSecondary.setText("Rp. " + GlobalFunction.formatNumericString(transaction.getTotalPayment()));
    }

    /**
     * Holds the last total_balance from a successful profile call; stays null until one succeeds.
     */
    Long totalBalance;
    /**
     * Resets the label to "Rp. -", then synchronously reads the session user and all cart rows
     * from the database before the asynchronous profile request. The delete handlers rely on this
     * reload to get a cartItems list without the deleted row.
     */
    public void loadBalance(){
        balanceLabel.setText("Rp. -");
        GlobalFunction.showLoading(DisinfektantCartWKA.this, R.string.common_message_loading);
        // userSession must be set here before its token is read below and in submitOrder;
        // setupViews calls this first for that reason.
        userSession = new Select().from(User.class).executeSingle();
        cartItems = new Select().from(CartItem2.class).execute();
        AuthRequest request = new AuthRequest();
        request.setAuthToken(userSession.getToken());
        request.setVersion(app.getAppVersion());
        MyApplication myApplication = ((MyApplication) getApplication());
        // Every failure callback only dismisses the loading dialog, so on an error the balance
        // label keeps its "Rp. -" placeholder.
        myApplication.getLoginApi().getProfileUser(GlobalFunction.getRequestHeader(), new TypedString(request.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String errorCode, String errorMessage) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void success(ApiResponse torteVoResponse, Response response) {
                super.success(torteVoResponse, response);

                try {
                    // The response data must be a JSON object with a long "total_balance"; on a
                    // parse error the placeholder stays, but the dialog is still dismissed below.
                    JSONObject balanceJsonObject = new JSONObject(torteVoResponse.getData());
                    totalBalance = Long.valueOf(balanceJsonObject.getLong("total_balance"));
                    balanceLabel.setText("Rp. " + GlobalFunction.formatCurrency(balanceJsonObject.getLong("total_balance")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse torteVoResponse, Response response) {

            }
        });
    }

    /**
     * Fetches one order by orderId with the session token and shows it read-only through
     * bindTransactionDetail and the adapter.
     */
    public void loadTransactionDetail(){
        GlobalFunction.showLoading(DisinfektantCartWKA.this, R.string.common_message_loading);
        app.getApi().getTransactionDetailDisinfektant(GlobalFunction.getRequestHeader(), getSessionInfo().getToken(), orderId, new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void success(ApiResponse apiResponse, Response r) {
                super.success(apiResponse, r);
                GlobalFunction.loadingDialog.dismiss();
                Gson gson = GlobalFunction.getGson();
                // Only the order's own items are shown, not the local cart's rows.
                cartItems = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(apiResponse.getData());
                    String data = jsonObject.toString();
                    // Gson maps the whole data object onto OrderResponse, replacing the empty
                    // default from the field initializer.
                    transactionDetail = gson.fromJson(data, new TypeToken<OrderResponse>(){}.getType());
                    for (OrderItem orderItem : transactionDetail.getItems()) {
                        CartItem2 tempCart = new CartItem2();
                        // These rows are built in memory only; each one gets cart id -1 and is not
                        // saved to the CartItem2 table here.
                        tempCart.setCartId(-1);
                        tempCart.setProductId(orderItem.getProduct().getId());
                        tempCart.setQuantity(orderItem.getQuantity());
                        tempCart.setProductName(orderItem.getProduct().getName());
                        tempCart.setPrice(orderItem.getPrice());
                        tempCart.setNotes(orderItem.getNotes());
                        tempCart.setProductImage(orderItem.getProduct().getImage());
                        cartItems.add(tempCart);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    // Runs even after a JSONException, so the adapter always receives the list
                    // built so far and the view is bound with whatever transactionDetail holds.
                    bindTransactionDetail(transactionDetail);
                    cartAdapter.setReadOnlyTag("active");
                    cartAdapter.setCartItems(cartItems);
                    cartAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response r) {

            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String errorCode, String errorMessage) {
                GlobalFunction.loadingDialog.dismiss();
            }
        });
    }

    /**
     * Fills the city lists from the "CITIES_DISINFEKTANT" preference and wires the spinner. If the
     * stored value is not a JSON array, the outer catch skips all of the spinner setup.
     */
    public void loadCities(){
        try {
            Gson gson = GlobalFunction.getGson();
            // Parsing into a JSONArray first means text that is not a JSON array fails here,
            // before Gson runs.
            String data = new JSONArray(getPreferenceString("CITIES_DISINFEKTANT", "")).toString();
            List<CityInfo> cityInfos = gson.fromJson(data, new TypeToken<List<CityInfo>>(){}.getType());
            try {
                for (CityInfo cityInfo : cityInfos) {
                    cityNames.add(cityInfo.getCitiesName());
                    cityCodes.add(cityInfo.getCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                cityAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, cityNames);
                cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                citySpinner.setAdapter(cityAdapter);
                citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position,
                                               long id) {
                        // Because both lists share indexes, the spinner position picks the code
                        // that matches the name shown.
                        selectedCityCode = cityCodes.get(position);
                        cityLabel.setText(cityAdapter.getItem(position).toString());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the order from cartItems, sending only each item's code, quantity and notes; the
     * price is sent once, as totalPrice from the last updateCartTotal. The address is read from
     * destinationLabel, which the address watcher keeps equal to the input. Shipping and payment
     * are fixed strings, and the two delivery checkboxes are not read here.
     */
    public void submitOrder(){
        // Calling loadBalance first refreshes userSession and cartItems from the database
        // synchronously, so the request is built from the current rows.
        loadBalance();
        GlobalFunction.showLoading(DisinfektantCartWKA.this, R.string.common_message_loading);
        OrderSubmitRequest request = new OrderSubmitRequest();
        request.setAuthToken(userSession.getToken());
        OrderSubmit orderSubmit = new OrderSubmit();
        List<CartItemInput> cartInputItems = new ArrayList<>();
        for (CartItem2 cartItem2 : cartItems){
            CartItemInput cartItemInput = new CartItemInput();
            cartItemInput.setCode(cartItem2.getCode());
            cartItemInput.setQty(cartItem2.getQuantity());
            cartItemInput.setNotes(cartItem2.getNotes());
            cartInputItems.add(cartItemInput);
        }
        orderSubmit.setOrderItems(cartInputItems);
        orderSubmit.setCity(selectedCityCode);
        orderSubmit.setAddress(destinationLabel.getText().toString());
        orderSubmit.setShippingMethod("pos_indonesia");
        orderSubmit.setPaymentMethod("cash_on_delivery");
        orderSubmit.setTotalPayment(totalPrice);
        request.setOrders(orderSubmit);
        MyApplication myApplication = ((MyApplication) getApplication());
        myApplication.getApi().postTransactionDisinfektant(GlobalFunction.getRequestHeader(), new TypedString(request.toJson()), new ApiCallback<ApiResponse>() {
            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String errorCode, String errorMessage) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void success(ApiResponse torteVoResponse, Response response) {
                super.success(torteVoResponse, response);
                GlobalFunction.loadingDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(torteVoResponse.getData());
                    // The reply nests a "data" object whose "msg" decides between the success
                    // screen and an error dialog.
                    jsonObject = jsonObject.getJSONObject("data");
                    if (jsonObject.getString("msg").equals("success")){
                        Intent intent = new Intent(DisinfektantCartWKA.this, DisinfektantOrderSuccessWKA.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // The raw response is stored before the success screen starts, so that
                        // screen can read it from the saved preference.
                        saveString("result_disinfektant_order", torteVoResponse.getData());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        finish();
                    }else {
                        // Any other msg is shown in a dialog; its single button empties the whole
                        // CartItem2 table before leaving.
                        final DialogMessage2 dialogMessage = new DialogMessage2();
                        dialogMessage.setTitle("PESAN");
                        dialogMessage.setMessage("Mohon Maaf !  \n" + jsonObject.getString("msg"));
                        dialogMessage.setFirstClickListener(new DialogMessage2.OnClick() {
                            @Override
                            public void onClick(DialogFragment fragment) {
                                dialogMessage.dismiss();
                                new Delete().from(CartItem2.class).execute();
                                // Calling the base class's onBackPressed skips this class's
                                // override, so finishAffinity is not run on this path.
                                DisinfektantCartWKA.super.onBackPressed();
                            }
                        });
                        dialogMessage.setFirstButtonText("KEMBALI");
                        dialogMessage.setButtonMode(DialogMessage.VIEWBUTTON_LEFT);
                        dialogMessage.show(getFragmentManager(), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterSuccess(ApiResponse torteVoResponse, Response response) {
                // Dismissed again here as well as in success.
                GlobalFunction.loadingDialog.dismiss();
            }
        });
    }

    /**
     * Last computed cart total; submitOrder sends it as the order's total payment.
     */
    long totalPrice;
    /**
     * Acts only in cart mode, when there is no "status_sp" extra, and sums the database rows
     * rather than the cartItems field. For example, rows at 15000 x 2 and 5000 x 1 give totalPrice
     * 35000 and a quantity of 3. An empty table shows a toast and leaves the screen.
     */
    public void updateCartTotal() {
        totalPrice = 0;
        long totalQuantity = 0;
        if (getIntent().getStringExtra("status_sp") == null){
            // This local list shadows the cartItems field, so the field is not changed here.
            List<CartItem2> cartItems = new Select().from(CartItem2.class).execute();
            if (cartItems.size() == 0) {
                GlobalFunction.showToast(getApplicationContext(), "Tidak ada Item di Cart Anda");
                // Uses the base class's back handling, skipping finishAffinity in this class's
                // override.
                super.onBackPressed();
            } else {
                for (CartItem2 ci : cartItems) {
                    totalPrice += ci.getPrice() * ci.getQuantity();
                    totalQuantity += ci.getQuantity();
                }
                totalPriceLabel.setText("Rp. " + GlobalFunction.formatCurrency(totalPrice));
                totalPriceLabelSecondary.setText("Rp. " + GlobalFunction.formatCurrency(totalPrice));
                totalPriceLabelFooter.setText("Rp. " + GlobalFunction.formatCurrency(totalPrice));
                totalQuantityLabel.setText(totalQuantity + "");
            }
        }

    }

    /**
     * Set in loadData and used by loadBalance, loadTransactionDetail and their callbacks.
     */
    MyApplication app;
    @Override
    protected void setupViews() {
        // loadBalance runs first because the log line and the adapter below need userSession and
        // cartItems loaded from the database.
        loadBalance();
        loadCities();
        // Only whether a token exists is logged, never its value.
        GlobalFunction.log("Token : " + (userSession.getToken() != null ? "***" : "null"));
        cartAdapter = new AdapterDisinfektantCart(DisinfektantCartWKA.this, cartItems);
        cartAdapter.setListener(this);

        RecyclerView.LayoutManager clayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerCart.setNestedScrollingEnabled(true);
        recyclerCart.setLayoutManager(clayoutManager);
        recyclerCart.setItemAnimator(new DefaultItemAnimator());
        recyclerCart.setAdapter(cartAdapter);
        String status = getIntent().getStringExtra("status_sp");
        orderId = getIntent().getIntExtra("order_id", 0);

        // A non-null status means an order opened from the order list, so the detail fetch
        // replaces the cart contents.
        if (status != null)
            loadTransactionDetail();
        updateCartTotal();
        // layoutCheckout is looked up only here, while the detail callback that hides it runs
        // asynchronously later.
        layoutCheckout = findViewById(R.id.layoutCheckout);
        // The two delivery checkboxes exclude each other: checking one while the other is checked
        // shows a toast and unchecks the one just checked.
        checkCourier.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (checkSalesTortevo.isChecked()){
                    GlobalFunction.showToast(getApplicationContext(), "Anda sudah memilih Pengiriman dengan Courier");
                    checkCourier.setChecked(false);
                }
            }
        });

        checkSalesTortevo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (checkCourier.isChecked()){
                    GlobalFunction.showToast(getApplicationContext(), "Anda sudah memilih Pengiriman dengan Sales Tortevo");
                    checkSalesTortevo.setChecked(false);
                }
            }
        });

        layoutCheckout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Checks run in order (address, then city); the PIN prompt appears only when both
               // pass.
               if (addressInput.getText().toString().equals("")) {
                   GlobalFunction.showToast(getApplicationContext(), "Mohon isikan Alamat Pengiriman Anda");
               } else if (selectedCityCode.equals("--")) {
                   GlobalFunction.showToast(getApplicationContext(), "Mohon Pilih Kota Pengiriman Anda");
               } else {
                   // submitOrder runs only after requirePin reports success.
                   requirePin(new ActivityCore.OnPinSuccess() {
                       @Override
                       public void pinSuccess() {
                           submitOrder();
                       }
                   });
               }
           }
       }
        );
        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirrors every edit into destinationLabel, which is the value submitOrder sends
                // as the address.
                destinationLabel.setText(addressInput.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        addressInput.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // On the Enter key-down, the keyboard is hidden and true is returned, so the key
                // is consumed and no newline is inserted.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER))
                {
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    destinationLabel.setText(addressInput.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void loadData() {
        // Finds every view that setupViews uses, so this must have run before setupViews.
        setTitle("Disinfektant Cart");
        app = ((MyApplication) getApplication());
        checkCourier = findViewById(R.id.checkCourier);
        checkSalesTortevo = findViewById(R.id.checkSalesTortevo);
        totalPriceLabel = findViewById(R.id.totalPriceLabel);
        totalPriceLabelSecondary = findViewById(R.id.totalPriceLabelSecondary);
        totalPriceLabelFooter = findViewById(R.id.totalPriceLabelFooter);
        balanceLabel = findViewById(R.id.balanceLabel);
        destinationLabel = findViewById(R.id.destinationLabel);
        cityLabel = findViewById(R.id.cityLabel);
        addressInput = findViewById(R.id.addressInput);
        totalQuantityLabel = findViewById(R.id.totalQuantityLabel);
        buttonAction = findViewById(R.id.buttonAction);
        buttonAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTopUpBalanceChooser(false);
            }
        });
        recyclerCart = findViewById(R.id.rvListCart);
        citySpinner = findViewById(R.id.spinnerCity);
        layoutPayment = findViewById(R.id.layoutPayment);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAffinity();
    }

    @Override
    public void onDeleteItemInCart(CartItem2 cartItem2, int position) {
        // Deletes the database row by id; loadBalance then reloads cartItems from the database so
        // the adapter gets the list without it.
        com.activeandroid.Model.load(CartItem2.class, cartItem2.getId()).delete();
        loadBalance();
        cartAdapter.setCartItems(cartItems);
        cartAdapter.notifyDataSetChanged();
        updateCartTotal();
    }

    @Override
    public void onChangeNotesListsner(int position) {
        cartAdapter.notifyItemChanged(position);
    }

    @Override
    public void onItemManualQuantity(int position) {

    }

    @Override
    public void onItemPlusButtonTapped(int position) {
        cartAdapter.notifyItemChanged(position);
        updateCartTotal();
    }

    @Override
    public void onItemMinusButtonTapped(int position, boolean isDeleted, CartItem2 cartItem2) {
        if (isDeleted) {
            com.activeandroid.Model.load(CartItem2.class, cartItem2.getId()).delete();
            loadBalance();
            cartAdapter.setCartItems(cartItems);
            cartAdapter.notifyDataSetChanged();
        } else {
            cartAdapter.notifyItemChanged(position);
        }
        updateCartTotal();
    }
}
