/*
 * Lists train schedules. Each row shows train name and number, status, departure and arrival
 * times, subclass, and class with class code, plus a divider on every row but the first. A tap on
 * a row's card passes its TrainSchedule to the OnClickDownline listener when one is set. The
 * activity given to the constructor is not kept.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.model.train.schedule.TrainSchedule;
import id.co.tortevo.viewholder.CardViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

public class AdapterScheduleTrain extends RecyclerView.Adapter<CardViewHolder> {
    protected List<TrainSchedule> items;
    private OnClickDownline listener;


    public AdapterScheduleTrain(ActivityCore activity, List<TrainSchedule> items) {
        this.items = items;

    }

    public OnClickDownline getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        final TrainSchedule modelTrain = items.get(position);

        // The first row has no divider above it.
        if (position == 0) {
            holder.getDividerView().setVisibility(View.GONE);
        } else {
            holder.getDividerView().setVisibility(View.VISIBLE);
        }
        // A null entry only gets the divider set, and a reused holder keeps whatever it showed
        // before.
        if (modelTrain != null) {

            SimpleDateFormat parser = new SimpleDateFormat("dd MMM");

            holder.getTitleView().setText(modelTrain.getTrainName()+" "+modelTrain.getTrainNumber());

            holder.getStatusView().setText(modelTrain.getStatus());
            // The price view holds the departure and arrival times, and the date view holds the
            // class and class code.
            holder.getPriceView().setText(modelTrain.getDepartureTime()+ " - "+modelTrain.getArrivalTime());
            holder.getSubtitleView().setText("Subclass "+modelTrain.getSubclassName());
            holder.getDateView().setText(modelTrain.getTrainClass()+ " ( "+modelTrain.getClassCode()+")");

            holder.getCardView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The listener is checked when the tap happens, so it can be set after
                    // binding.
                    if (getListener() != null) {
                        getListener().onClick(view, modelTrain);
                    }
                }
            });
        }
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating with a null parent means the root's layout attributes are not resolved against
        // the RecyclerView.
        View view = inflater.inflate(R.layout.content_schedule_train, null);

        return new CardViewHolder(view);
    }

    public void setListener(OnClickDownline listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnClickDownline {
        void onClick(View view, TrainSchedule item);
    }
}
