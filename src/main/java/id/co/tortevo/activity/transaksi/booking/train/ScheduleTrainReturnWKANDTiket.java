/*
 * Lists the arrival trains of a stored train search as a refreshable list and sends a chosen row
 * on to the next booking screen. setupViews decodes a JSON array of TrainResponse from
 * TICKET_RESULT, keeps the first element and copies its arrivals into the shared scheduleList. It
 * also captures the search query. fetchSchedule rebuilds a search request from that query, posts
 * it, saves the reply under TICKET_RESULT and runs setupViews again. A refresh therefore does
 * nothing until one setupViews call has found a query. A row tap saves that train under
 * TICKET_TRAIN_RETURN and then opens ScheduleTrainReturnWKAND or DetailTripTrainWKAND.
 */
package id.co.tortevo.activity.transaksi.booking.train;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.train.schedule.TrainSchedule;
import id.co.tortevo.model.train.schedule.TrainSearchRequest;
import id.co.tortevo.model.train.schedule.TrainResponse;
import id.co.tortevo.model.train.schedule.SearchQuery;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterScheduleTrain;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class ScheduleTrainReturnWKANDTiket extends ActivityUserTorteVoND {


    private RecyclerView recyclerView;
    /**
     * First element of the last decoded list. If a later decode gives an empty list, the previous
     * value is kept.
     */
    private TrainResponse trainResponse;
    protected SwipeRefreshLayout swipeRefresh;
    protected List<TrainSchedule> scheduleList;
    protected AdapterScheduleTrain adapter;
    protected ApiModule apiModule;
    /**
     * Captured in setupViews. fetchSchedule stops early while it is null.
     */
    private SearchQuery searchQuery;

    @Override
    protected int getLayoutResId() {
        return R.layout.schedule_train_return_wkandtiket;
    }

    /**
     * Opens the detail screen and finishes this one, without passing any extras.
     */
    private void navigateToDetailPlane(){
        Intent intent = new Intent(this, DetailTripTrainWKAND.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(2130771998, 2130771999);
        finish();
    }

    /**
     * Opens the return-schedule list screen and finishes this one.
     */
    private void navigateToSchedulePlaneReturn(){
        Intent intent = new Intent(this, ScheduleTrainReturnWKAND.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(2130771998, 2130771999);
        finish();
    }
    @Override
    protected void setupViews() {
        // Cleared before any early return, so an empty or unusable result leaves scheduleList
        // empty.
        scheduleList.clear();
        String resultString = getPreferenceString("TICKET_RESULT", "");
        if(resultString.isEmpty()){
            return;
        }
        GlobalFunction.createGson();
        // A TypeToken carries the full List<TrainResponse> type, which Gson needs because a plain
        // class literal would lose the element type.
        TypeToken<List<TrainResponse>> token = new TypeToken<List<TrainResponse>>() {};
        List<TrainResponse> results = GlobalFunction.createGson().fromJson(resultString, token.getType());
        if(results!=null&&!results.isEmpty()){
            this.trainResponse = results.get(0);
        }
        if(trainResponse==null){
            return;
        }
        // Stops when there is no train, no arrivals or an empty arrivals list. Rows are added only
        // past this check.
        if(trainResponse.getTrain()==null||trainResponse.getTrain().getArrivals()==null||trainResponse.getTrain().getArrivals().getModelTrains().isEmpty()){
            return;
        }
        searchQuery = trainResponse.getTrain().getSearchQueries();
        scheduleList.addAll(trainResponse.getTrain().getArrivals().getModelTrains());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {
        recyclerView = findViewById(R.id.rv_schedule);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        scheduleList = new ArrayList<>();
        adapter = new AdapterScheduleTrain(this, scheduleList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchSchedule();
            }
        });

        // The handler reads trainResponse at tap time, so it sees the response from the latest
        // setupViews call.
        adapter.setListener(new AdapterScheduleTrain.OnClickDownline() {
            @Override
            public void onClick(View v, TrainSchedule scheduleTrain) {
                saveString("TICKET_TRAIN_RETURN", scheduleTrain.toJsonString());

                // Rows come from these same arrivals, so while the shown rows match scheduleList
                // this usually picks ScheduleTrainReturnWKAND.
                if(trainResponse.getTrain().getArrivals()!=null&&!trainResponse.getTrain().getArrivals().getModelTrains().isEmpty()){
                    navigateToSchedulePlaneReturn();
                }else {
                    navigateToDetailPlane();
                }
            }
        });
    }

    public void fetchSchedule() {
        // A fresh ApiModule is built on each refresh. Both callbacks stop the refresh spinner.
        apiModule = new ApiModule(this, (MyApplication) getApplication()) {

            @Override
            public void onError(RetrofitError error) {
                super.onError(error);
                swipeRefresh.setRefreshing(false);
            }
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                super.onSuccess(apiResponse);

                // The reply is saved before setupViews runs, because setupViews reads its data
                // only from this preference.
                saveString("TICKET_RESULT", apiResponse.getData());
                swipeRefresh.setRefreshing(false);
                setupViews();
            }
        };

        // Without a query there is nothing to search, so the spinner is stopped here as well.
        if(searchQuery==null){
            swipeRefresh.setRefreshing(false);
            return;
        }
        String depCityID = searchQuery.getDepCity();
        String arrCityID = searchQuery.getArrStation();
        int adult = searchQuery.getCountAdult();
        int infant = searchQuery.getCountInfant();

        // The counts become strings by concatenation (adult 2 gives "2"). The second count is sent
        // as "0", and the token comes from TOKEN_TIKET.
        TrainSearchRequest searchRequest = new TrainSearchRequest(depCityID, arrCityID,
                searchQuery.getDate(), searchQuery.getReturnDate(), adult + "", 0 + "", infant + "", "all", getPreferenceString("TOKEN_TIKET", ""));
        showLoadingWithText(2131886440);
        try {
            apiModule.callPostSearchTiketTrain(searchRequest.toJsonString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            dismissLoading();
        }
    }
}
