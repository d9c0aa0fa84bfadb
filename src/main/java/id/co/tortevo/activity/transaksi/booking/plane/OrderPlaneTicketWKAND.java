/*
 * Collects contact and passenger data from four fragments and submits the flight order. loadData
 * adds the contact, adult, child and infant fragments to their containers. The order button then
 * fills a PassengerData contact from the detail fragment and serialises it and each passenger list
 * with the app's Gson. These are posted with the stored ticket token, the session's auth token and
 * the departure session id, and a successful answer opens the orders screen.
 */
package id.co.tortevo.activity.transaksi.booking.plane;

import android.view.View;

import com.google.gson.Gson;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.api.request.order.PassengerData;
import id.co.tortevo.fragment.passenger.PassengerAdultFragment;
import id.co.tortevo.fragment.passenger.PassengerChildFragment;
import id.co.tortevo.fragment.passenger.PassengerDetailFragment;
import id.co.tortevo.fragment.passenger.PassengerInfantFragment;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plane ticket order: the contact (the user) and the adult, child and infant passenger forms for
 * the flight stored by the flight detail screen; "order" posts them (POST
 * /v2/tiket/flight/order/add) and the orders screen opens for payment.
 */
public class OrderPlaneTicketWKAND extends ActivityUserTorteVoND {

    /**
     * Created with the activity and kept in fields, so order reads from the same fragment
     * instances the transaction added.
     */
    private PassengerDetailFragment detailFragment = new PassengerDetailFragment();
    private PassengerAdultFragment adultFragment = new PassengerAdultFragment();
    private PassengerChildFragment childFragment = new PassengerChildFragment();
    private PassengerInfantFragment infantFragment = new PassengerInfantFragment();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_plane_ticket;
    }

    @Override
    protected void loadData() {
        setTitle("Data Penumpang");
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container_detail, detailFragment)
                .add(R.id.container_adult, adultFragment)
                .add(R.id.container_child, childFragment)
                .add(R.id.container_infant, infantFragment)
                .commit();
        findViewById(R.id.btn_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order();
            }
        });
    }

    private void order() {
        Gson gson = GlobalFunction.createGson();
        PassengerData contact = new PassengerData();
        // The contact starts empty and the detail fragment writes its form fields into it.
        detailFragment.fillPassenger(contact);
        try {
            JSONObject params = new JSONObject();
            params.put("token", getPreferenceString("TOKEN_TIKET", ""));
            params.put("auth_token", getSessionInfo().getAuthToken());
            // Only TICKET_SESSID_GO is sent; the body carries no separate return session key.
            params.put("session_id", getPreferenceString("TICKET_SESSID_GO", ""));
            // Gson output is parsed back into org.json values so the contact and passengers nest
            // in the body as an object and arrays rather than as quoted strings.
            params.put("contact", new JSONObject(gson.toJson(contact)));
            params.put("adults", new JSONArray(gson.toJson(adultFragment.getAdultPassengers())));
            params.put("children", new JSONArray(gson.toJson(childFragment.getChildPassengers())));
            params.put("infants", new JSONArray(gson.toJson(infantFragment.getInfantPassengers())));
            showLoadingWithText(R.string.please_wait);
            new ApiModule(this, (MyApplication) getApplication()) {
                @Override
                public void onSuccess(ApiResponse response) {
                    super.onSuccess(response);
                    dismissLoading();
                    // In this override only a success dismisses the loading and moves on to the
                    // orders screen.
                    openMyOrders();
                }
            }.postTiketOrderAdd(params.toString());
        } catch (JSONException e) {
            // A JSON build failure is only logged. No request is sent and no loading appears,
            // since showLoadingWithText comes after every put.
            e.printStackTrace();
        }
    }
}
