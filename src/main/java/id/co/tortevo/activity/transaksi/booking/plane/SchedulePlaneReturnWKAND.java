/*
 * Lets the user pick the return flight of a round trip from a search result cached in preferences.
 * loadData binds the views, creates the list and adapter, and wires row taps and pull-to-refresh.
 * setupViews then fills the list from the JSON cached under TICKET_RESULT and shows the departure
 * flight saved under TICKET_PLAN_GO. A tapped flight is saved as JSON under TICKET_PLAN_RETURN
 * before the trip detail screen opens, and a refresh overwrites TICKET_RESULT with the server's
 * data and rebuilds the list. Back navigation reopens the departure schedule screen instead of
 * unwinding the stack.
 */
package id.co.tortevo.activity.transaksi.booking.plane;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.flight.search.TicketPlanResponse;
import id.co.tortevo.flight.search.FlightResult;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterSchedulePlan;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class SchedulePlaneReturnWKAND extends ActivityUserTorteVoND {
    private RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefresh;
    protected List<FlightResult> planList;
    protected AdapterSchedulePlan adapter;
    private TextView departureText, returnLabel, dateText, priceText;
    private ImageView logoImage;
    /**
     * Departure flight chosen on the earlier screen, read back from preferences in setupViews and
     * used only for the summary header.
     */
    private FlightResult selectedPlan;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_schedule_plan_return;
    }

    private void navigateToDetail() {
        Intent intent = new Intent(this, DetailTripPlaneWKAND.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_in_right, R.anim.anim_out_left);
        // Finishing removes this screen, so it is not kept behind the detail screen.
        finish();
    }

    // Fills the return list from the cached search result and shows the chosen departure flight.
    @Override
    protected void setupViews() {
        // Clearing first means a refresh, or an empty or missing cache, leaves an empty list
        // rather than stale or duplicated rows. This relies on loadData having already created
        // planList and adapter.
        planList.clear();
        adapter.notifyDataSetChanged();
        String data = getPreferenceString("TICKET_RESULT", "");
        if (data.isEmpty()) return;
        Gson gson = GlobalFunction.createGson();
        Type listType = new TypeToken<List<TicketPlanResponse>>(){}.getType();
        // The cache holds a JSON array, but only its first element is used, so a cached result of
        // [a, b] shows only a's return flights.
        List<TicketPlanResponse> responses = gson.fromJson(data, listType);
        if (responses.isEmpty()) return;
        TicketPlanResponse response = responses.get(0);
        // A search with no return leg leaves the list empty and also skips filling the departure
        // header.
        if (response.getResponseTicketPlanDetail().getReturns().getResult() == null) return;
        response.getResponseTicketPlanDetail().getRoute();
        planList.addAll(response.getResponseTicketPlanDetail().getReturns().getResult());
        adapter.notifyDataSetChanged();
        String selecPLan = getPreferenceString("TICKET_PLAN_GO", "");
        selectedPlan = GlobalFunction.createGson().fromJson(selecPLan, FlightResult.class);
        departureText.setText(selectedPlan.getAirlinesName()+" Departure");
        dateText.setText(selectedPlan.getFullVia());
        returnLabel.setVisibility(View.GONE);
        priceText.setText("IDR " + selectedPlan.getPriceValue());
        GlobalFunction.loadPlaceholderImage(this, selectedPlan.getImage(), logoImage, R.drawable.image_placholder);
    }

    @Override
    protected void loadData() {
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        departureText = findViewById(R.id.departureText);
        dateText = findViewById(R.id.dateText);
        returnLabel = findViewById(R.id.returnLabel);
        logoImage = findViewById(R.id.logoImage);
        priceText = findViewById(R.id.priceText);
        planList = new ArrayList();
        adapter = new AdapterSchedulePlan(this, planList);
        adapter.setListener(new AdapterSchedulePlan.OnClickDownline() {
            @Override
            public void onClick(View v, FlightResult item) {
                // Stores the whole tapped flight as JSON under TICKET_PLAN_RETURN before leaving,
                // since the intent built in navigateToDetail carries no extras.
                saveString("TICKET_PLAN_RETURN", item.toJsonString());
                navigateToDetail();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchSchedule();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Targets the departure screen by its class name string and uses the reverse slide
        // animation, so back leads to choosing the outbound flight again.
        intent.setComponent(new ComponentName(getPackageName(), "id.co.tortevo.activity.transaksi.booking.plane.SchedulePlaneGoWKAND"));
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_in_left, R.anim.anim_out_right);
        finish();
    }

    public void fetchSchedule() {
        new ApiModule(SchedulePlaneReturnWKAND.this, (MyApplication) getApplication()) {
            @Override
            public void onError(RetrofitError error) {
                super.onError(error);
                // Stops the refresh spinner on failure too, leaving the current list as it was.
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onSuccess(ApiResponse apiResponse) {
                super.onSuccess(apiResponse);
                // The fresh response replaces the cached search, and setupViews then re-reads it
                // from preferences rather than taking it from apiResponse directly.
                saveString("TICKET_RESULT", apiResponse.getData());
                swipeRefresh.setRefreshing(false);
                setupViews();
            }
        };
    }

}
