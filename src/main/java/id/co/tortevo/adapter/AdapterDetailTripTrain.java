/*
 * Shows a summary card per TrainSegment. The card holds a direction label, route codes, departure
 * time, train name, stations with their cities, duration, class and a price breakdown. Every field
 * is read straight from the segment during binding, and nothing is stored per row.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.model.train.schedule.TrainSchedule;
import id.co.tortevo.flight.TrainSegment;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.viewholder.SummaryViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

public class AdapterDetailTripTrain extends RecyclerView.Adapter<SummaryViewHolder> {

    protected ActivityCore activity;
    protected List<TrainSegment> trains;

    public interface OnClickDownline {
        void onClick(View view, TrainSchedule schedule);
    }


    public AdapterDetailTripTrain(ActivityCore activity, List<TrainSegment> items) {
        this.trains = items;
        this.activity = activity;
        activity.getPreferenceString("TICKET_RESULT_TRAIN", "");
        GlobalFunction.createGson();
    }

    @Override
    public void onBindViewHolder(SummaryViewHolder holder, final int i) {


        final TrainSegment segment = trains.get(i);

        // Set both ways because holders are recycled; only the first row hides its action view.
        if (i == 0) {
            holder.getActionView().setVisibility(View.GONE);
        } else {
            holder.getActionView().setVisibility(View.VISIBLE);
        }

        if (segment != null) {

            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
            // Index parity picks the label: even indices show Depart and odd ones Return.
            if (i % 2 == 1) {
                holder.getTitleView().setText("Return");
            }
            else{
                holder.getTitleView().setText("Depart");
            }


            // Example: from AAA to BBB gives "AAA - BBB"; the station lines repeat those codes in
            // brackets after the station names.
            holder.getSubtitleView().setText(segment.getFrom() +" - "+segment.getTo());
            holder.getDateView().setText(segment.getDd()+" "+segment.getEtd());
            holder.getAmountView().setText(segment.getTrainName());
            holder.getBalanceView().setText(segment.getFromStName()+" ("+segment.getFrom()+")");
            holder.getNoteView().setText(segment.getOriginCity());
            holder.getStatusView().setText(segment.getDuration());
            holder.getTypeView().setText(segment.getToStName() +" ("+ segment.getTo()+")");
            holder.getCodeView().setText(segment.getDestinationCity());
            holder.getCategoryView().setText(segment.getClassTrain() + " "+ segment.getSubClassTrain());
            // With getPax 2 the text starts "2 X Dewasa IDR ", followed by the adult price
            // formatted by formatInt. getPrice and getAdult must not be null here.
            holder.getCountView().setText(segment.getPrice().getAdult().getPax() + " X Dewasa IDR " + GlobalFunction.formatInt(segment.getPrice().getAdult().getPrice()));
            // The admin fee comes from getExtrafee and is formatted with formatNumericString,
            // unlike the other amounts, which use formatInt.
            holder.getTotalView().setText("Admin : Rp "+GlobalFunction.formatNumericString(segment.getPrice().getExtrafee()));
            holder.getFooterView().setText("IDR "+GlobalFunction.formatInt(segment.getPrice().getTotal()));

        }
    }


    @Override
    public int getItemCount() {
        return trains.size();
    }

    @Override
    public SummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_train_trip_plan_layout, null);
        return new SummaryViewHolder(v);
    }


}
