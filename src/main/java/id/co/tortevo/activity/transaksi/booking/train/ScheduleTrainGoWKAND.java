/*
 * Lists every fare of every departing train from the stored schedule search and records the user's
 * pick. setupViews parses "TICKET_RESULT_TRAIN" into a ScheduleResponse and fills the schedules
 * list that loadData created and handed to the adapter, so loadData must run first. A tap saves
 * the chosen journey and fare index under "TICKET_TRAIN_GO". It then replaces this screen with the
 * return schedule when the search has return trains, or with the trip detail otherwise.
 */
package id.co.tortevo.activity.transaksi.booking.train;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterScheduleTrainAiro;
import id.co.tortevo.model.train.schedule.ScheduleResponse;
import id.co.tortevo.model.train.schedule.TrainJourney;
import id.co.tortevo.model.train.schedule.TrainWithIndex;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

public class ScheduleTrainGoWKAND extends ActivityUserTorteVoND {
    private RecyclerView scheduleList;
    protected SwipeRefreshLayout refreshLayout;
    protected List<TrainWithIndex> schedules;
    protected AdapterScheduleTrainAiro adapter;

    /**
     * Kept from setupViews so the click listener can check for return trains; it stays null when
     * no result was stored.
     */
    private ScheduleResponse searchResult;

    @Override
    protected void setupViews() {
        schedules.clear();

        String resultString = getPreferenceString("TICKET_RESULT_TRAIN", "");

        if (resultString.isEmpty()) return;

        GlobalFunction.createGson();

        Gson gson = GlobalFunction.createGson();
        ScheduleResponse result = gson.fromJson(resultString, ScheduleResponse.class);

        searchResult = result;

        if (searchResult == null) return;;

        // one list entry per fare of every journey
        for(TrainJourney item : searchResult.getSchedule().getDepart()) {
            // Two journeys with 2 and 3 fares give five rows, with indices 0, 1 and 0, 1, 2;
            // DetailTripTrainWKAND uses the index to pick the fare's subclass.
            for (int x=0; x < item.getFares().size(); x++) {
                schedules.add(new TrainWithIndex(item, x));
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {
        scheduleList = findViewById(R.id.schedule_list);
        refreshLayout = findViewById(R.id.refresh_layout);


        schedules = new ArrayList<>();
        // The cast holds because schedules was just created as an ArrayList.
        adapter = new AdapterScheduleTrainAiro(this, (ArrayList<TrainWithIndex>) schedules);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        scheduleList.setLayoutManager(manager);
        scheduleList.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadSchedules();
            }
        });

        adapter.setClickListener(new AdapterScheduleTrainAiro.OnClickDownline() {
            @Override
            public void onClick(View v, TrainWithIndex result) {


                // DetailTripTrainWKAND reads this selection from preferences; the intent carries
                // only the caller's class name.
                saveString("TICKET_TRAIN_GO", result.toJsonString());

                if (searchResult.getSchedule().getReturns() != null && !searchResult.getSchedule().getReturns().isEmpty()) {
                    openReturnSchedule();
                } else {
                    openDetailTrip();
                }


            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_schedule_train_go_wkand;
    }

    public void reloadSchedules() {
        // pull to refresh does nothing on this screen
    }

    /**
     * Starts the trip detail screen with a slide animation and finishes this one, so it is removed
     * from the back stack.
     */
    private void openDetailTrip() {
        Intent intent = new Intent(this, DetailTripTrainWKAND.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP| Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(ActivityCore.classNameExtra, getClass().getName());
        startActivity(intent);

        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        finish();
    }

    /**
     * Same as openDetailTrip, but the target is the return schedule.
     */
    private void openReturnSchedule() {

        Intent intent = new Intent(this, ScheduleTrainReturnWKAND.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP| Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(ActivityCore.classNameExtra, getClass().getName());
        startActivity(intent);

        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        finish();
    }
}
