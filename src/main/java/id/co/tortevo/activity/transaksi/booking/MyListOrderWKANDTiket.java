/*
 * Shows one ticket order — its id, price, amount and item list — from a TicketOrderResponse parsed
 * out of the ORDERS_BOOK_TIKET preference, the same key MyListOrderWKAND uses for its cache.
 * setupViews draws that cache and then calls fetchOrders, which posts the ticket token from the
 * TOKEN_TIKET preference plus the session token, stores the reply and redraws. The pay button
 * checks out the shown order and reruns setupViews on success. Confirming removal of an item posts
 * a delete and leaves the screen. loadData must run before setupViews, because fetchOrders reads
 * the session field that loadData sets.
 */
package id.co.tortevo.activity.transaksi.booking;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.booking.model.OrderItem;
import id.co.tortevo.booking.model.TicketOrderResponse;
import id.co.tortevo.booking.model.ListOrdersRequest;
import id.co.tortevo.location.User;
import id.co.tortevo.hotel.DeleteOrderRequest;
import id.co.tortevo.model.request.checkout.CheckoutRequest;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterItemOrdersTiket;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessage;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class MyListOrderWKANDTiket extends ActivityUserTorteVoND {


    private RecyclerView recyclerView;
    private AdapterItemOrdersTiket adapter;
    private List<OrderItem> orders;
    private TextView amountText,priceText,titleText;

    private TextView emptyView;

    private SwipeRefreshLayout swipeRefresh;
    private User session;
    private ImageView payButton,backButton;
    protected ApiModule apiModule;
    /**
     * The last parsed cache. It stays null until loadOrdersFromCache finds a non-empty cache, and
     * payOrder reads its order id.
     */
    private TicketOrderResponse orderResponse;

    /**
     * Sends a checkout for the shown order with the session token and the ticket token, so
     * orderResponse must already be set. Success reruns setupViews, which re-reads the order from
     * the server. If the request body cannot be encoded, the loading dialog is dismissed and
     * nothing is sent.
     */
    private void payOrder() {
        apiModule = new ApiModule(MyListOrderWKANDTiket.this, (MyApplication) getApplication()) {

            @Override
            public void onError(RetrofitError error) {
                super.onError(error);
                dismissProgress();
            }

            @Override
            public void onSuccess(ApiResponse response) {


                super.onSuccess(response);
                dismissProgress();
                MyListOrderWKANDTiket.this.setupViews();
            }
        };

        CheckoutRequest checkoutRequest = new CheckoutRequest(getSessionInfo().getToken(),
                getPreferenceString("TOKEN_TIKET", ""),orderResponse.getData().getOrderId());
        showLoadingWithText(R.string.checkout_order);


        try {
            apiModule.callPostCheckOutOrder(checkoutRequest.toJson());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            dismissLoading();
        }


    }


    /**
     * Calls onBackPressed and then finish, so the activity is finished whatever the back handling
     * does.
     */
    private void closeScreen() {
        onBackPressed();
        finish();

    }

    /**
     * Posts a DeleteOrderRequest with the item's order id, the ticket token and the session token.
     * On success the screen is left rather than redrawn.
     */
    private void deleteOrder(int position, OrderItem data) {
        apiModule = new ApiModule(MyListOrderWKANDTiket.this, (MyApplication) getApplication()) {

            @Override
            public void onError(RetrofitError error) {
                super.onError(error);
                MyListOrderWKANDTiket.this.dismissLoading();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                super.onSuccess(response);

                MyListOrderWKANDTiket.this.onBackPressed();
                MyListOrderWKANDTiket.this.dismissLoading();
            }
        };


        showLoadingWithText(R.string.message_loading);


        DeleteOrderRequest orderRequest = new DeleteOrderRequest(data.getOrderId(),
                getPreferenceString("TOKEN_TIKET", ""), getSessionInfo().getToken());
        apiModule.deleteItemOrder(orderRequest.toJson());
    }




    /**
     * Parses the cached JSON into orderResponse and fills the header and item list; an empty or
     * "[]" cache shows the empty text instead. A price of 0 is shown as "-", and any other price
     * gets the IDR prefix, so 150000 becomes "IDR 150000". The amount always gets the prefix.
     */
    private void loadOrdersFromCache() {

        String jsonOrders = getPreferenceString("ORDERS_BOOK_TIKET", "");



        if (! jsonOrders.isEmpty() && ! jsonOrders.equals("[]")) {

            GlobalFunction.log("json -->" + jsonOrders);

            orderResponse=new TicketOrderResponse(jsonOrders);

            titleText.setText(orderResponse.getData().getOrderId());

            if (orderResponse.getData().getPrice()==0){
                priceText.setText("-");
            }else {
                priceText.setText("IDR "+orderResponse.getData().getPrice());

            }
            amountText.setText("IDR "+orderResponse.getData().getAmount());

            orders.clear();
            orders.addAll(orderResponse.getData().getOrders());

            adapter.notifyDataSetChanged();

            emptyView.setVisibility(View.GONE);
            swipeRefresh.setVisibility(View.VISIBLE);

        } else {

            swipeRefresh.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

        }




    }

    /**
     * The reply's data string replaces the cache before loadOrdersFromCache redraws, so the cache
     * holds the latest successful reply. On error only the progress goes away, and the screen
     * keeps showing the cached view.
     */
    private void fetchOrders() {



        MyApplication app = (MyApplication) getApplication();

        ApiModule module = new ApiModule(MyListOrderWKANDTiket.this, app) {
            @Override
            public void onError(RetrofitError error) {
                super.onError(error);

                dismissProgress();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                super.onSuccess(response);

                GlobalFunction.log("Search Hotel response : " + response.getData());

                saveString("ORDERS_BOOK_TIKET", response.getData());
                loadOrdersFromCache();

                dismissProgress();

            }
        };



        ListOrdersRequest ordersRequest = new ListOrdersRequest(getPreferenceString("TOKEN_TIKET", ""),
                session.getToken());

        module.postGetListOrdersTiket(ordersRequest.toJson());

    }

    @Override
    protected void setupViews() {
        loadOrdersFromCache();
        fetchOrders();


    }

    @Override
    protected void loadData() {


        swipeRefresh = findViewById(R.id.swipe);


        recyclerView = findViewById(R.id.orderRecyclerView);
        payButton = findViewById(R.id.payButton);
        backButton=findViewById(R.id.backButton);

        emptyView=findViewById(R.id.emptyTextView);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                closeScreen();
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payOrder();
            }
        });

        // Vertical scrolling of the list itself is switched off.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false){
             @Override
             public boolean canScrollVertically() {
                 return false;
             }
        };

        titleText=findViewById(R.id.value_title);
        amountText=findViewById(R.id.value_amount);
        priceText=findViewById(R.id.value_price);


        recyclerView.setLayoutManager(layoutManager);
        orders=new ArrayList<>();
        adapter = new AdapterItemOrdersTiket(MyListOrderWKANDTiket.this, orders, recyclerView);


        adapter.setPrintListener(new AdapterItemOrdersTiket.OnPrintClick() {
            // Removal of an item is confirmed in a dialog whose message fills [nama_order] with
            // the item name and [id_order] with its order id. Only the yes button calls
            // deleteOrder, and that button does not dismiss the dialog itself.
            @Override
            public void btnClose(int position, OrderItem data) {

                DialogMessage dialogMessage = new DialogMessage();
                dialogMessage.setTittle(getString(R.string.question));

                String deleteConfirmation = getString(R.string.remove_order_confirm);
                dialogMessage.setMessage(deleteConfirmation.replace("[nama_order]",
                        data.getName()).replace("[id_order]", data.getOrderId()));
                dialogMessage.setOnClickLeft(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogMessage.dismiss();
                    }
                });

                dialogMessage.setOnClickRight(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrder(position, data);
                    }
                });

                dialogMessage.setTextLeft(getString(R.string.no));
                dialogMessage.setTextRight(getString(R.string.yes));

                dialogMessage.show(getFragmentManager(), null);




            }
        });




        recyclerView.setAdapter(adapter);

        // The session is read once here, and fetchOrders takes its token from this stored copy.
        session = getSessionInfo();

        // Tapping the empty text leaves the screen.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });



    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.my_list_order_wka;
    }





}
