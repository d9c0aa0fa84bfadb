/*
 * Lists the user's disinfectant orders from the server and opens a chosen one in
 * DisinfektantCartWKA in read-only mode. loadData binds the views and attaches the adapter to the
 * empty orders list, and setupViews then calls loadOrders. On success, that call replaces orders
 * and pushes the new list to the adapter. Tapping an item's check-status button sends a
 * "status_sp" extra and the order id, which make the cart screen load that order instead of the
 * local cart.
 */
package id.co.tortevo.activity.transaksi.disinfectant;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.OrderResponse;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterDisinfektantListOrder;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DisinfektantListOrderWKA extends
        ActivityUserTorteVoND implements AdapterDisinfektantListOrder.DisinfektantListOrderClickListener {

    private LinearLayout layoutOrderList;
    private ImageView buttonBack;
    private RecyclerView recyclerOrders;
    private AdapterDisinfektantListOrder orderAdapter;
    /**
     * Replaced when an order fetch succeeds; the index in each adapter callback points into this
     * list.
     */
    private List<OrderResponse> orders = new ArrayList<>();
    private MyApplication app;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_list_order_disinfektan_wka;
    }

    @Override
    protected void setupViews() {
        loadOrders();
    }

    @Override
    protected void loadData() {
        setTitle("Disinfektant");
        app = ((MyApplication) getApplication());
        layoutOrderList = findViewById(R.id.layoutOrderList);
        buttonBack = findViewById(R.id.buttonBack);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DisinfektantListOrderWKA.super.onBackPressed();
            }
        });
        recyclerOrders = findViewById(R.id.recyclerOrders);
        orderAdapter = new AdapterDisinfektantListOrder(this, orders);
        orderAdapter.setListener(this);
        RecyclerView.LayoutManager tlayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerOrders.setLayoutManager(tlayoutManager);
        recyclerOrders.setItemAnimator(new DefaultItemAnimator());
        recyclerOrders.setAdapter(orderAdapter);
    }

    @Override
    public void itemClickedCheckOrderStatusButton(int index) {
        Intent intent = new Intent(this, DisinfektantCartWKA.class);
        // classNameExtra carries this class's name to the next screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(ActivityCore.classNameExtra, this.getClass().getName());
        // Any non-null "status_sp" switches DisinfektantCartWKA into read-only order mode.
        intent.putExtra("status_sp", "from_list_order");
        // The id is read from the same list the adapter was given, so index and order match.
        intent.putExtra("order_id", orders.get(index).getId());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void itemClickedReceiveOrderStatusButton(int index) {

    }

    /**
     * Requests the order list with the session token; every error path only dismisses the loading
     * dialog and leaves the list as it was.
     */
    public void loadOrders(){
        GlobalFunction.showLoading(DisinfektantListOrderWKA.this, R.string.common_message_loading);
        app.getApi().getListTransactionDisinfektant(GlobalFunction.getRequestHeader(), getSessionInfo().getToken(), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String errorCode, String errorMessage) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse torteVoResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void success(ApiResponse torteVoResponse, Response response) {
                super.success(torteVoResponse, response);
                try {
                    JSONArray jsonArray = new JSONArray(torteVoResponse.getData());
                    // An empty array hides the list container and keeps the previous orders.
                    if (jsonArray.length() > 0){
                        layoutOrderList.setVisibility(View.VISIBLE);
                        String data = jsonArray.toString();
                        Gson gson = GlobalFunction.getGson();
                        orders = gson.fromJson(data, new TypeToken<List<OrderResponse>>(){}.getType());
                    }else {
                        layoutOrderList.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    orderAdapter.setOrders(orders);
                    orderAdapter.notifyDataSetChanged();
                }
                // Dismissed again here as well as in afterSuccess.
                GlobalFunction.loadingDialog.dismiss();
            }
        });
    }
}
