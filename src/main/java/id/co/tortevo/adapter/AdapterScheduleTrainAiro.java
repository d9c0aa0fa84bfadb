/*
 * Shows train schedule entries as cards. Each entry pairs a train with an index into that train's
 * fares list, so one train can appear once per fare. A card shows the train name and number, the
 * adult price, departure and arrival times, class with subclass, and the seat count, all taken
 * from the indexed fare. Taps go to an optional OnClickDownline set through setClickListener; with
 * no listener set, a tap does nothing.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.model.train.schedule.TrainWithIndex;
import id.co.tortevo.viewholder.CardViewHolder;
import id.co.tortevo.utils.GlobalFunction;

import java.text.SimpleDateFormat;
import java.util.List;

public class AdapterScheduleTrainAiro extends RecyclerView.Adapter<CardViewHolder> {

    protected List<TrainWithIndex> trainSchedules;
    protected ActivityCore activity;
    private OnClickDownline clickListener;

    public AdapterScheduleTrainAiro(ActivityCore act, List<TrainWithIndex> dataset) {
        this.trainSchedules = dataset;
        activity = act;
    }

    public OnClickDownline getClickListener() {
        return clickListener;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, final int position) {
        // Every fare field below reads the fare at getIndex(). For a train whose fares are
        // [economy, business], an index of 1 makes the price, class, subclass and seats all come
        // from the business fare.
        final TrainWithIndex modelTrain = trainSchedules.get(position);

        // Both branches set visibility because a recycled holder keeps the previous row's state.
        // Hiding the divider only at position 0 puts dividers between cards, not above the first
        // one.
        if (position == 0)
            holder.getDividerView().setVisibility(View.GONE);
        else
            holder.getDividerView().setVisibility(View.VISIBLE);

        if (modelTrain != null) {
            SimpleDateFormat sf = new SimpleDateFormat("dd MMM");
            holder.getTitleView().setText(modelTrain.getTrain().getTrainName() + " " + modelTrain.getTrain().getTrainNo());
            // The holder's views are filled against their names: the status view gets the price
            // and the price view gets the times.
            holder.getStatusView().setText("IDR " + GlobalFunction.formatInt(modelTrain.getTrain().getFares().get(modelTrain.getIndex()).getAdultPrice()));
            holder.getPriceView().setText(modelTrain.getTrain().getEtd() + " - " + modelTrain.getTrain().getEta());
            holder.getSubtitleView().setText(modelTrain.getTrain().getFares().get(modelTrain.getIndex()).getClassTrain() + "(" + modelTrain.getTrain().getFares().get(modelTrain.getIndex()).getSubclass() + ")");
            holder.getDateView().setText("Seat " + modelTrain.getTrain().getFares().get(modelTrain.getIndex()).getSeat());

            holder.getCardView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (getClickListener() != null) {

                        // The selection is forwarded only when the chosen fare has at least one
                        // seat. A count of 0 or below shows a toast, and the listener is not
                        // called.
                        if (modelTrain.getTrain().getFares().get(modelTrain.getIndex()).getSeat() > 0)
                            getClickListener().onClick(v, modelTrain);
                        else
                            Toast.makeText(activity, "Tempat Penuh", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with a null parent, so the root layout parameters in the XML are
        // not resolved against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_flight_schedule, null);
        return new CardViewHolder(view);
    }

    public void setClickListener(OnClickDownline clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return this.trainSchedules.size();
    }

    /**
     * Receives the tapped card view and the entry bound to it.
     */
    public interface OnClickDownline {
        void onClick(View view, TrainWithIndex trainSchedule);
    }
}
