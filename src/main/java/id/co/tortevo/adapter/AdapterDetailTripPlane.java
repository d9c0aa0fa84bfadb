/*
 * Shows one card per DepartDetailResponse, each labelled Depart or Return with its route and
 * ticket price. Each card nests an AdapterDetailFlightInfoPlane list for the plan's departure
 * detail. A tap on the card header goes to the click listener when one is present.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.flight.search.schedule.DepartDetailResponse;
import id.co.tortevo.flight.search.schedule.DepartureFlight;
import id.co.tortevo.viewholder.NestedListViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

public class AdapterDetailTripPlane extends RecyclerView.Adapter<NestedListViewHolder> {
    public interface OnClickDownline {
        void onClick(View view, DepartDetailResponse plan);

    }

    protected ActivityCore activity;
    /**
     * Reassigned on every bind to an immutable one-element list, so it only refers to the most
     * recently bound row's flight.
     */
    protected List<DepartureFlight> flightInfos;
    protected List<DepartDetailResponse> plans;
    private OnClickDownline clickListener;


    public AdapterDetailTripPlane(ActivityCore activity, List<DepartDetailResponse> items) {
        this.plans = items;
        this.activity = activity;
    }

    public  OnClickDownline getClickListener() {
        return clickListener;
    }

    @Override
    public void onBindViewHolder(NestedListViewHolder holder, final int i) {


        final DepartDetailResponse plan = plans.get(i);

        // Set both ways because holders are recycled; the first row hides its action view.
        if (i == 0) {
            holder.getActionView().setVisibility(View.GONE);
        } else {
            holder.getActionView().setVisibility(View.VISIBLE);
        }

        if (plan != null) {

            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
            // Labels alternate by index: 0 is Depart, 1 Return, 2 Depart, 3 Return.
            if (i % 2 == 1) {
                holder.getTitleView().setText("Return");
            }
            else{
                holder.getTitleView().setText("Depart");
            }


            holder.getSubtitleView().setText(plan.getSearchInfo().getRoute());
            // The ticket price is appended as returned, without number formatting.
            holder.getFooterText().setText("IDR " +plan.getPrice().getTicketPrice());

            holder.getHeaderLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time; while it is null the tap does nothing.
                    if(getClickListener() != null)
                        getClickListener().onClick(view, plan);
                }
            });



            // A new layout manager and nested adapter are created on each bind, replacing whatever
            // the recycled holder's inner list had.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            holder.getItemsList().setLayoutManager(layoutManager);

            // The nested list shows this plan's flight.
            flightInfos = java.util.Collections.singletonList(plan.getDepartDetail());
            AdapterDetailFlightInfoPlane mAdapter = new AdapterDetailFlightInfoPlane(activity, flightInfos);
            holder.getItemsList().setAdapter(mAdapter);



        }
    }


    @Override
    public int getItemCount() {
        return plans.size();
    }

    @Override
    public NestedListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_fight_trip_plan_layout, null);
        return new NestedListViewHolder(v);
    }

}
