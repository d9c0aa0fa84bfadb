/*
 * Lists the user's pending train and flight bookings, lets them be cancelled or paid, and keeps
 * the last list reply in the ORDERS_BOOK_TIKET preference as a cache. loadData wipes that cache
 * and wires the views and the adapter's cancel and pay listeners. Each onResume draws the cache
 * and then calls fetchOrders, whose success stores the new JSON and redraws through
 * loadOrdersFromCache. Pay and cancel each build a fresh ApiModule into the shared apiModule
 * field, show a loading dialog, and post a PaymentSession or CancelRequest built with the session
 * token. A cancel refetches the list, while a successful payment shows the server's messages and
 * leaves the screen.
 */
package id.co.tortevo.activity.transaksi.booking;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.location.User;
import id.co.tortevo.model.train.BookingRequest;
import id.co.tortevo.model.train.TrainBooking;
import id.co.tortevo.model.train.BookingResponse;
import id.co.tortevo.model.train.Passenger;
import id.co.tortevo.model.train.PassengerDetail;
import id.co.tortevo.model.train.PaymentSession;
import id.co.tortevo.booking.model.CancelRequest;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterItemOrders;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessage;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class MyListOrderWKAND extends ActivityUserTorteVoND {


    private RecyclerView recyclerView;
    private AdapterItemOrders adapter;
    /**
     * Created in loadData and given to the adapter. Later updates clear and refill this instance,
     * so the adapter's reference stays valid.
     */
    private List<BookingRequest> orders;

    private TextView totalText;
    private Button backButton;

    private LinearLayout emptyLayout;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Parses the cached JSON as a list of BookingRequest and swaps it into orders, showing the
     * list. An empty or "[]" cache shows the empty layout instead. The pull-to-refresh listener is
     * set again on every call, each time to the same fetchOrders action. The method relies on the
     * adapter, the layouts and swipeRefresh, which loadData creates.
     */
    private void loadOrdersFromCache() {

        String jsonOrders = getPreferenceString("ORDERS_BOOK_TIKET", "");

        if (! jsonOrders.isEmpty() && ! jsonOrders.equals("[]")) {

            GlobalFunction.log("json -->" + jsonOrders);
            List<BookingRequest> value = (List<BookingRequest>) GlobalFunction.createGson().fromJson(
                    jsonOrders, new TypeToken<List<BookingRequest>>() {
                    }.getType());

            orders.clear();
            orders.addAll(value);
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.GONE);
            swipeRefresh.setVisibility(View.VISIBLE);

        } else {

            swipeRefresh.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                fetchOrders();
            }
        });
    }

    /**
     * Requests the order list with the session token. The loading dialog is shown only when the
     * pull-to-refresh spinner is not already running, so a swipe shows a single indicator. On
     * success the raw data string is stored as the new cache before it is drawn, and the spinner
     * is stopped if it was running.
     */
    private void fetchOrders() {
        MyApplication app = (MyApplication) getApplication();

        ApiModule module = new ApiModule(MyListOrderWKAND.this, app) {
            @Override
            public void onError(RetrofitError error) {
                super.onError(error);

                // On error the progress is dismissed and onBackPressed is called, and only then is
                // the cached list drawn again.
                dismissProgress();
                MyListOrderWKAND.this.onBackPressed();

                loadOrdersFromCache();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                super.onSuccess(response);

                GlobalFunction.log("List Order response : " + response.getData());

                saveString("ORDERS_BOOK_TIKET", response.getData());

                loadOrdersFromCache();
                dismissProgress();

                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        };

        if (! swipeRefresh.isRefreshing()) {
            showLoadingWithText(R.string.message_loading);
        }

        module.getListOrders(getSessionInfo().getToken());
    }


    @Override
    protected void setupViews() {
    }

    @Override
    protected void loadData() {

        // Clears the cache, so the first draw in onResume shows the empty layout rather than a
        // list left from an earlier visit until fetchOrders returns.
        saveString("ORDERS_BOOK_TIKET","");



        swipeRefresh = findViewById(R.id.swipe);


        recyclerView = findViewById(R.id.orderRecyclerView);

        emptyLayout = findViewById(R.id.emptyLayout);
        backButton =findViewById(R.id.btnBack);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false){
        };

        totalText=findViewById(R.id.value_price);

        totalText.setText("0");


        recyclerView.setLayoutManager(layoutManager);
        orders=new ArrayList<>();
        adapter = new AdapterItemOrders(MyListOrderWKAND.this, orders, recyclerView);

        adapter.setPrintListener(new AdapterItemOrders.OnPrintClick() {
           // Builds a confirmation dialog for cancelling the tapped order. The two values fill the
           // [nama_order] and [id_order] placeholders of the message. For any transaction type
           // other than train or flight, both stay empty.
           @Override
           public void btnClose(int position, BookingRequest myOrdersData) {

               String value = "";
               String value2 = "";


               // For train orders, the depart and return parts are serialized and parsed back as
               // TrainBooking lists. The date of the first departure and the first guest's first
               // name fill the message. At least one departure and one guest are needed, since
               // get(0) on an empty list throws.
               if (myOrdersData.getTransactionType()
                       .equalsIgnoreCase("train")) {

                   String jsonData = GlobalFunction.createGson()
                           .toJson(myOrdersData.getOrders().getOrdersDepart());

                   String jsonData2 = GlobalFunction.createGson()
                           .toJson(myOrdersData.getOrders().getOrdersReturn());

                   List<TrainBooking> departTrains = GlobalFunction.createGson()
                           .fromJson(jsonData, new TypeToken<List<TrainBooking>>() {
                           }.getType());
                   List<TrainBooking> returnTrains = GlobalFunction.createGson().fromJson(
                           jsonData2, new TypeToken<List<TrainBooking>>() {
                           }.getType());

                   value = departTrains.get(0).getDate();
                   value2 = myOrdersData.getGuests().get(0).getFirstName();

               }
               else if (myOrdersData.getTransactionType()
                       .equalsIgnoreCase("flight")){

                   // For flight orders, the depart part is parsed as a single BookingResponse. The
                   // first name of its first passenger detail and the first guest's first name
                   // fill the message, which again needs both lists to be non-empty.
                   String jsonData = GlobalFunction.createGson()
                           .toJson(myOrdersData.getOrders().getOrdersDepart());

                   String jsonData2 = GlobalFunction.createGson()
                           .toJson(myOrdersData.getOrders().getOrdersReturn());


                   BookingResponse flightResponseDepature = GlobalFunction.createGson().fromJson(jsonData, BookingResponse.class);


                   Passenger passenger = myOrdersData.getGuests().get(0);

                   List<PassengerDetail> passengerDetails =flightResponseDepature.getPassengerDetail();
                   PassengerDetail passengerDetail = passengerDetails.get(0);

                   value = passengerDetail.getFirstName();
                   value2 = passenger.getFirstName();

               }



               final String namaPemesan = value;
               final String namaTraveller = value2;


               final DialogMessage dialogMessage = new DialogMessage();
               dialogMessage.setTittle(getString(R.string.question));

               String deleteConfirmation = getString(R.string.remove_order_confirm);
               dialogMessage.setMessage(deleteConfirmation.replace("[nama_order]",
                       namaPemesan).replace("[id_order]", namaTraveller));
               dialogMessage.setOnClickLeft(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       dialogMessage.dismiss();
                   }
               });

               dialogMessage.setOnClickRight(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // Train and flight orders both call cancelOrder in the same way; any other
                       // type only closes the dialog.
                       if (myOrdersData.getTransactionType()
                               .equalsIgnoreCase("train")) {

                           cancelOrder(position, myOrdersData);
                       }

                       if (myOrdersData.getTransactionType()
                               .equalsIgnoreCase("flight")) {

                           cancelOrder(position, myOrdersData);
                       }

                       dialogMessage.dismiss();
                   }
               });

               dialogMessage.setTextLeft(getString(R.string.no));
               dialogMessage.setTextRight(getString(R.string.yes));

               dialogMessage.show(getFragmentManager(), null);
           }



       });
        recyclerView.setAdapter(adapter);

        getSessionInfo();

        adapter.setPayListener(new AdapterItemOrders.OnPayClick() {
            // Payment goes ahead only when the session's total balance covers the order total. For
            // example, a balance of 50000 against a total of 75000 does nothing, with no PIN
            // prompt. When the balance suffices, a successful PIN check lets the transaction type
            // pick payTrain or payFlight.
            @Override
            public void btnPayOnClick(final int position, final BookingRequest myOrdersData, long total) {

                User session = getSessionInfo();
                if (session.getTotalBalance() >= total ) {

                    requirePin(new ActivityCore.OnPinSuccess() {
                        @Override
                        public void pinSuccess() {
                            if (myOrdersData.getTransactionType()
                                    .equalsIgnoreCase("train")) {

                                payTrain(position, myOrdersData);
                            } else if (myOrdersData.getTransactionType()
                                    .equalsIgnoreCase("flight")) {

                                payFlight(position, myOrdersData);
                            }

                        }
                    });

                }

            }

        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



    }

    /**
     * Holds the module of the latest pay or cancel request. Each such call replaces it with a new
     * module bound to its own callbacks.
     */
    protected ApiModule apiModule;

    /**
     * Flight payment is keyed by the order's book id, while payTrain uses its session id. Either
     * id is wrapped with the user's token in a PaymentSession and sent as JSON. On success the
     * joined server messages are shown in a toast and the screen is closed; on error only the
     * loading dialog goes away.
     */
    private void payFlight(int position, BookingRequest myOrdersData) {
        apiModule = new ApiModule(MyListOrderWKAND.this, (MyApplication) getApplication()) {

            @Override
            public void onError(RetrofitError error) {
                super.onError(error);
                MyListOrderWKAND.this.dismissLoading();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                super.onSuccess(response);

                String message = response.joinMessages("");
                Toast.makeText(MyListOrderWKAND.this, message, Toast.LENGTH_SHORT).show();

                MyListOrderWKAND.this.onBackPressed();
                MyListOrderWKAND.this.dismissLoading();
            }
        };

        showLoadingWithText(R.string.message_loading);

        User session = getSessionInfo();


        PaymentSession paymentSession = new PaymentSession(
                myOrdersData.getBookId(), session.getToken());

        apiModule.postPaymentFlight(paymentSession.toJson());

    }


    /**
     * Same flow as payFlight, but keyed by the order's session id and posted to the train payment
     * call.
     */
    private void payTrain(int position, BookingRequest myOrdersData) {
        apiModule = new ApiModule(MyListOrderWKAND.this, (MyApplication) getApplication()) {

            @Override
            public void onError(RetrofitError error) {
                super.onError(error);
                MyListOrderWKAND.this.dismissLoading();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                super.onSuccess(response);

                String message = response.joinMessages("");
                Toast.makeText(MyListOrderWKAND.this, message, Toast.LENGTH_SHORT).show();

                MyListOrderWKAND.this.onBackPressed();
                MyListOrderWKAND.this.dismissLoading();
            }
        };

        showLoadingWithText(R.string.message_loading);

        User session = getSessionInfo();

        PaymentSession paymentSession = new PaymentSession(myOrdersData.getSessionId(), session.getToken());

        apiModule.postPaymentTrain(paymentSession.toJson());
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cached list is drawn first so something appears at once, and then the list is
        // refreshed from the server.
        loadOrdersFromCache();

        fetchOrders();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.my_list_order_wka;
    }


    /**
     * Cancels through postCancelTrain, using the order's session id and the user token, for both
     * train and flight orders. On success the list is fetched again, so the screen reflects the
     * server's state after the cancel.
     */
    private void cancelOrder(int position,BookingRequest myOrdersData) {
        apiModule = new ApiModule(MyListOrderWKAND.this, (MyApplication) getApplication()) {

            @Override
            public void onError(RetrofitError error) {
                super.onError(error);
                MyListOrderWKAND.this.dismissLoading();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                super.onSuccess(response);

                fetchOrders();
                MyListOrderWKAND.this.dismissLoading();
            }
        };

        showLoadingWithText(R.string.message_loading);


        CancelRequest cancelSession = new CancelRequest(myOrdersData.getSessionId(), getSessionInfo().getToken());

        apiModule.postCancelTrain(cancelSession.toJson());
    }


}
