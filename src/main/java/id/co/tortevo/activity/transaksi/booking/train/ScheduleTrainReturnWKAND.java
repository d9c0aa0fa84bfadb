/*
 * Shows the return-leg train options stored under TICKET_RESULT_TRAIN as a vertical list and hands
 * the chosen one on to the trip detail screen. loadData creates the list, the adapter and the
 * refresh and click listeners. setupViews then fills that same list in place from the parsed
 * schedule. It therefore depends on loadData having run first, or its clear() call would hit a
 * null list. Each availability entry of each return journey becomes its own row. A tap saves that
 * row under TICKET_TRAIN_RETURN and replaces this screen with DetailTripTrainWKAND.
 */
package id.co.tortevo.activity.transaksi.booking.train;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.co.tortevo.R;
import id.co.tortevo.model.train.schedule.ScheduleResponse;
import id.co.tortevo.model.train.schedule.TrainWithIndex;
import id.co.tortevo.model.train.schedule.TrainJourney;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterScheduleTrainAiro;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

public class ScheduleTrainReturnWKAND extends ActivityUserTorteVoND {

    /**
     * Set only by setupViews from the stored JSON; it stays null when nothing is stored.
     */
    private ScheduleResponse scheduleResponse;
    private RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefresh;
    /**
     * The adapter gets this list object itself, so rows change only by editing it in place and
     * then calling notifyDataSetChanged.
     */
    protected List<TrainWithIndex> trainList;
    protected AdapterScheduleTrainAiro adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.schedule_train_return_wkand;
    }

    /**
     * Records this class's name under ActivityCore.classNameExtra for the next screen, then
     * finishes so this list leaves the back stack.
     */
    private void navigateToDetail(){
        Intent intent = new Intent(this, DetailTripTrainWKAND.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(ActivityCore.classNameExtra, this.getClass().getName());
        startActivity(intent);
        overridePendingTransition(2130771998, 2130771999);
        finish();
    }

    @Override
    protected void setupViews() {
        setTitle(2131886793);
        // Clearing first stops repeated calls from adding the same rows twice.
        trainList.clear();
        String resultString = getPreferenceString("TICKET_RESULT_TRAIN", "");
        // With nothing stored, the list stays empty and the adapter is not notified.
        if(resultString.isEmpty()){
            return;
        }
        GlobalFunction.createGson();
        ScheduleResponse result = GlobalFunction.createGson().fromJson(resultString, ScheduleResponse.class);
        this.scheduleResponse = result;
        if(scheduleResponse==null){
            return;
        }

        // Example: journeys with 3 and 1 availability entries give 4 rows, with indexes 0, 1, 2
        // and then 0.
        for (TrainJourney tj:scheduleResponse.getSchedule().getReturns()) {
            for(int i=0;i<tj.getAvailability().size();i++){
                trainList.add(new TrainWithIndex(tj, i));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {
        recyclerView = findViewById(R.id.rv_schedule);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        trainList = new ArrayList<>();
        adapter = new AdapterScheduleTrainAiro(this, trainList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchSchedule();
            }
        });

        adapter.setClickListener(new AdapterScheduleTrainAiro.OnClickDownline() {
            @Override
            public void onClick(View v, TrainWithIndex train) {
                // The row is saved before leaving, so the next screen can read it from
                // preferences.
                saveString("TICKET_TRAIN_RETURN", train.toJsonString());
                navigateToDetail();
            }
        });


    }

    // Refresh does nothing on this screen.
    public void fetchSchedule() {

    }
}
