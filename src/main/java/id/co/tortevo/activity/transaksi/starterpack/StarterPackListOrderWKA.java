/*
 * Lists the user's starter-pack orders from the main API and lets the user open an order's status
 * or confirm its receipt. setupViews calls fetchOrders, which needs the app, container and adapter
 * that loadData assigns. confirmReceived posts the receipt to the SP API and, on success, reloads
 * the list through fetchOrders. Both requests use the shared GlobalFunction loading dialog. It is
 * dismissed on success, or through showRequestError in each error callback.
 */
package id.co.tortevo.activity.transaksi.starterpack;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.request.payment.PaymentRequest;
import id.co.tortevo.request.payment.OrderDetail;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterStarterPackListOrder;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessage;
import id.co.tortevo.widget.DialogMessage2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class StarterPackListOrderWKA extends ActivityUserTorteVoND implements AdapterStarterPackListOrder.SPListOrderClickListener {

    private RecyclerView recyclerView;
    private AdapterStarterPackListOrder adapter;
    private MyApplication app;
    private LinearLayout orderListContainer;
    private ImageView backButton;
    /**
     * Starts empty and is replaced as a whole by fetchOrders; the item click handlers index into
     * this field, and the adapter receives each new list through setOrders.
     */
    private List<OrderDetail> orders = new ArrayList<>();


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_c_sp_list_order;
    }

    @Override
    protected void setupViews() {
        // fetchOrders reads app and orderListContainer, so loadData must have assigned them first.
        fetchOrders();
    }

    @Override
    protected void loadData() {
        setTitle("Starter Pack");
        app = (MyApplication) getApplication();
        orderListContainer = findViewById(R.id.ll_container_list_order);
        backButton = findViewById(R.id.iv_custom_title_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom title-bar back icon uses the superclass back handling.
                StarterPackListOrderWKA.super.onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.recyclerView_list_order);
        adapter = new AdapterStarterPackListOrder(this, orders);
        adapter.setListener(this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void itemClickedCheckOrderStatusButton(int position) {
        // Opens the cart screen with the marker from_list_order and the id of the clicked order.
        // This screen is not finished, so back returns here.
        Intent intent = new Intent(this, StarterPackCartWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(ActivityCore.classNameExtra, getClass().getName());
        intent.putExtra("status_sp","from_list_order");
        intent.putExtra("order_id",orders.get(position).getId());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void itemClickedReceiveOrderStatusButton(int position) {
        // Only YES posts the receipt; NO just closes the dialog. orders.get(position) is evaluated
        // when YES is tapped, against whatever list orders holds at that moment.
        final DialogMessage2 dialogMessage = new DialogMessage2();
        dialogMessage.setTitle("Konfirmasi");
        dialogMessage.setMessage("Apakah anda telah menerima barang ?");
        dialogMessage.setFirstClickListener(new DialogMessage2.OnClick() {
            @Override
            public void onClick(DialogFragment dialogFragment) {
                confirmReceived(orders.get(position).getId());
                dialogMessage.dismiss();

            }
        });
        dialogMessage.setFirstButtonText("YES");
        dialogMessage.setSecondClickListener(new DialogMessage2.OnClick() {
            @Override
            public void onClick(DialogFragment dialogFragment) {
                dialogMessage.dismiss();
            }
        });
        dialogMessage.setSecondButtonText("NO");
        dialogMessage.setButtonMode(DialogMessage.VIEWBUTTON_DEFAULT);

        dialogMessage.show(getFragmentManager(), null);
    }

    /**
     * The order id is sent as a string, with an empty TypedString body.
     */
    public void confirmReceived(int order_id){
        GlobalFunction.showLoading(this, R.string.progress_msg_authenticate);
        app.getSpApi().postOrderReceived(String.valueOf(order_id), new TypedString(""), new ApiCallback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse, Response response) {
                super.success(apiResponse, response);
                // Reloads the list so the confirmed order shows its new status; this loading
                // dialog is dismissed before fetchOrders opens its own.
                GlobalFunction.loadingDialog.dismiss();
                fetchOrders();
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {

            }

            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                showRequestError();
            }

            @Override
            public void onError406(String s, String s1) {
                showRequestError();
            }

            @Override
            public void onFailure(RetrofitError e) {
                showRequestError();
            }
        });
    }

    public void fetchOrders(){

        // The body is a PaymentRequest carrying only the session token, sent as its toString text
        // together with the API key.
        final PaymentRequest paymentOrderRequest = new PaymentRequest();
        paymentOrderRequest.setToken(getSessionInfo().getToken());
        GlobalFunction.showLoading(this, R.string.progress_msg_authenticate);

        app.getApi().getListTransactionSP(GlobalFunction.getApiKey(),  new TypedString(paymentOrderRequest.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse, Response response) {
                try{
                    JSONArray  orderData = new JSONArray(apiResponse.getData());
                    // An empty array hides the container but leaves orders holding its previous
                    // contents, which the finally block still passes to the adapter.
                    if(orderData.length() > 0){
                        orderListContainer.setVisibility(View.VISIBLE);
                        String dt = orderData.toString();
                        Gson gson = GlobalFunction.createGson();
                        orders = gson.fromJson(dt, new TypeToken<List<OrderDetail>>() {}.getType());



                    }else{
                        orderListContainer.setVisibility(View.GONE);
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }finally {
                    adapter.setOrders(orders);
                    adapter.notifyDataSetChanged();
                }
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {

            }

            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                showRequestError();
            }

            @Override
            public void onError406(String s, String s1) {
                showRequestError();
            }

            @Override
            public void onFailure(RetrofitError e) {
                showRequestError();
            }
        });
    }

    /**
     * Shared by the error callbacks of both requests: it closes the loading dialog and shows a
     * short retry message.
     */
    private void showRequestError() {
        GlobalFunction.loadingDialog.dismiss();
        Toast.makeText(this, "Terjadi kesalahan, silakan coba lagi", Toast.LENGTH_SHORT).show();
    }
}
