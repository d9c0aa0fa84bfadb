/*
 * Looks up the details of the chosen departure flight, then of the return flight when a return
 * session is stored, and lists each result. Each leg's request reads its session, class and flight
 * number from preference keys suffixed with the leg name, GO or RET. Successful answers are saved
 * as raw JSON and parsed into the plans list shown by the adapter, and the order button calls
 * openPlaneTicket.
 */
package id.co.tortevo.activity.transaksi.booking.plane;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterDetailTripPlane;
import id.co.tortevo.flight.search.schedule.DepartDetailResponse;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Details of the chosen flight(s): the departure (and the return, when one was chosen) is looked
 * up (POST /v2/tiket/flight/search_detail) and stored under TICKET_FLIGHT_DATA_GO/_RET and
 * DETAIL_FLIGHT_INFO_GO; "order" opens the passenger form.
 */
public class FlightDetailWKAND extends ActivityUserTorteVoND {

    /**
     * Grows by one entry per successful leg lookup, the departure first and then the return.
     */
    private List<DepartDetailResponse> plans = new ArrayList<>();
    private AdapterDetailTripPlane adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_flight_detail;
    }

    @Override
    protected void loadData() {
        setTitle("Detail Penerbangan");
        RecyclerView list = findViewById(R.id.rv_flights);
        adapter = new AdapterDetailTripPlane(this, plans);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.btn_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlaneTicket();
            }
        });
    }

    @Override
    protected void setupViews() {
        loadDetail("GO");
    }

    /**
     * Looks up one leg; the return leg follows the departure when a return was chosen.
     */
    private void loadDetail(final String leg) {
        ApiModule apiModule = new ApiModule(this, (MyApplication) getApplication()) {
            @Override
            public void onSuccess(ApiResponse response) {
                super.onSuccess(response);
                dismissLoading();
                // Saved for both legs, as TICKET_FLIGHT_DATA_GO or TICKET_FLIGHT_DATA_RET. Only
                // the departure answer is also copied to DETAIL_FLIGHT_INFO_GO.
                saveString("TICKET_FLIGHT_DATA_" + leg, response.getData());
                if (leg.equals("GO")) {
                    saveString("DETAIL_FLIGHT_INFO_GO", response.getData());
                }
                plans.add(GlobalFunction.createGson().fromJson(response.getData(), DepartDetailResponse.class));
                adapter.notifyDataSetChanged();
                // The return lookup starts only after the departure answer arrives, which keeps
                // the list in departure-then-return order. An empty TICKET_SESSID_RET ends the
                // chain after one leg, and the RET call never recurses because the check requires
                // "GO".
                if (leg.equals("GO") && !getPreferenceString("TICKET_SESSID_RET", "").isEmpty()) {
                    loadDetail("RET");
                }
            }
        };
        try {
            JSONObject params = new JSONObject();
            params.put("token", getPreferenceString("TOKEN_TIKET", ""));
            params.put("auth_token", getSessionInfo().getAuthToken());
            // For leg "GO" this reads TICKET_SESSID_GO, TICKET_CLID_GO and TICKET_FNO_GO; missing
            // keys are sent as empty strings.
            params.put("session_id", getPreferenceString("TICKET_SESSID_" + leg, ""));
            params.put("class_id", getPreferenceString("TICKET_CLID_" + leg, ""));
            params.put("flight_number", getPreferenceString("TICKET_FNO_" + leg, ""));
            showLoadingWithText(R.string.please_wait);
            apiModule.callPostFlightSearchDetail(params.toString());
        } catch (JSONException | UnsupportedEncodingException e) {
            dismissLoading();
        }
    }
}
