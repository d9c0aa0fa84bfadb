/*
 * Shows departing trains from a stored search reply and records the one the user taps. setupViews
 * parses "TICKET_RESULT_TRAIN" as a JSON array of TrainResponse, keeps the first entry and its
 * search query, and fills the schedules list that loadData built and gave to the adapter, so
 * loadData must run first. Pull to refresh resends that kept query through searchTrains. A tap
 * saves the train under "TICKET_TRAIN_GO" and moves on to the return schedule or the trip detail.
 */
package id.co.tortevo.activity.transaksi.booking.train;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterScheduleTrain;
import id.co.tortevo.model.train.schedule.SearchQuery;
import id.co.tortevo.model.train.schedule.TrainResponse;
import id.co.tortevo.model.train.schedule.TrainSchedule;
import id.co.tortevo.model.train.schedule.TrainSearchRequest;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class ScheduleTrainGoWKANDTiket extends ActivityUserTorteVoND {
    protected SwipeRefreshLayout refreshLayout;
    protected List<TrainSchedule> schedules;
    protected AdapterScheduleTrain adapter;
    protected ApiModule searchApi;
    private RecyclerView scheduleList;

    /**
     * First entry of the parsed reply; it keeps its previous value when a later parse yields null
     * or an empty list.
     */
    private TrainResponse scheduleResponse;
    /**
     * Search query of the shown reply; it is null until a reply with departing trains has been
     * bound, and while null, refresh stops at once.
     */
    private SearchQuery searchParams;

    @Override
    protected void setupViews() {
        schedules.clear();

        String resultString = getPreferenceString("TICKET_RESULT_TRAIN", "");

        if (resultString.isEmpty()) return;

        GlobalFunction.createGson();

        Gson gson = GlobalFunction.createGson();
        List<TrainResponse> results = gson.fromJson(resultString, new TypeToken<List<TrainResponse>>(){}.getType());

        if (results != null && !results.isEmpty()) {
            scheduleResponse = results.get(0);
        }

        if (scheduleResponse == null) return;;

        // A reply without a train block or with no departing trains leaves schedules cleared and
        // searchParams unchanged.
        if (scheduleResponse.getTrain() == null || scheduleResponse.getTrain().getDepartures().getModelTrains().isEmpty()) return;;

        searchParams = scheduleResponse.getTrain().getSearchQueries();

        schedules.addAll(scheduleResponse.getTrain().getDepartures().getModelTrains());

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {

        scheduleList = findViewById(R.id.schedule_list);
        refreshLayout = findViewById(R.id.refresh_layout);


        schedules = new ArrayList<>();
        adapter = new AdapterScheduleTrain(this, (ArrayList<TrainSchedule>) schedules);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        scheduleList.setLayoutManager(manager);
        scheduleList.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no stored query there is nothing to resend, so the spinner is stopped and
                // nothing is posted.
                if (searchParams == null) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                searchTrains();
            }
        });

        adapter.setListener(new AdapterScheduleTrain.OnClickDownline() {
            @Override
            public void onClick(View v, TrainSchedule result) {


                saveString("TICKET_TRAIN_GO", result.toJsonString());

                // Return trains are offered only when the reply has an arrivals block with at
                // least one train; otherwise the trip detail opens.
                if (scheduleResponse.getTrain().getArrivals() != null && !scheduleResponse.getTrain().getArrivals().getModelTrains().isEmpty()) {
                    openReturnSchedule();
                } else {
                    openDetailPlane();
                }


                  }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_schedule_train_go_wkand;
    }

    /**
     * Rebuilds the search from searchParams, so it may only run once setupViews has set it, as the
     * refresh listener checks.
     */
    public void searchTrains() {
        searchApi  = new ApiModule(ScheduleTrainGoWKANDTiket.this, (MyApplication) getApplication()) {
            @Override
            public void onError(RetrofitError e) {
                super.onError(e);

                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(ApiResponse response) {
                super.onSuccess(response);

                // The fresh result goes to "TICKET_RESULT_TRAIN", which setupViews reads to
                // rebuild the shown list.
                saveString("TICKET_RESULT_TRAIN", response.getBody());
                refreshLayout.setRefreshing(false);
                setupViews();
            }
        };

        String departure = searchParams.getDepStation();
        String arrival = searchParams.getArrStation();
        int adult = searchParams.getCountAdult();
        int infant =searchParams.getCountInfant();
        String tripType = searchParams.getDate();
        String sort = searchParams.getReturnDate();

        // Arguments go in this order: both stations, the query's date and return date, the adult
        // count as text, a fixed "0", the infant count as text, "all", and the stored
        // "TOKEN_TIKET" value; 2 adults and 1 infant send "2", "0", "1".
        TrainSearchRequest request = new TrainSearchRequest(
                departure, arrival, tripType, sort,
                ""+adult, "0", ""+infant,
                "all", getPreferenceString("TOKEN_TIKET", ""));



        showLoadingWithText(R.string.progress_loading);

        try {
            searchApi.callPostSearchTiketTrain(request.toJsonString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            dismissLoading();
        }
    }

    /**
     * No caller class name is put on this intent, unlike ScheduleTrainGoWKAND; this screen is
     * finished once the detail screen starts.
     */
    private void openDetailPlane() {
        Intent intent = new Intent(this, DetailTripTrainWKAND.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP| Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        finish();
    }

    /**
     * Same as openDetailPlane, but the target is the return schedule.
     */
    private void openReturnSchedule() {

        Intent intent = new Intent(this, ScheduleTrainReturnWKAND.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP| Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        finish();
    }
}
