/*
 * Lists flight results. Each row shows airline, price in IDR, departure and arrival times,
 * duration and stops, and a separator on every row but the first. A tap on a row's header passes
 * its FlightResult to the OnClickDownline listener when one is set. The activity given to the
 * constructor is not kept.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.flight.search.FlightResult;
import id.co.tortevo.viewholder.DetailViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

public class AdapterSchedulePlan  extends RecyclerView.Adapter<DetailViewHolder> {
    protected List<FlightResult> items;
    private OnClickDownline listener;

    public AdapterSchedulePlan(ActivityCore activity, List<FlightResult> items) {
        this.items = items;
    }

    public OnClickDownline getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {

        final FlightResult flight = items.get(position);

        // The first row has no separator above it.
        if (position == 0) {
            holder.getSeparatorView().setVisibility(View.GONE);
        } else {
            holder.getSeparatorView().setVisibility(View.VISIBLE);
        }
        // A null entry only gets the separator set, and a reused holder keeps whatever it showed
        // before.
        if (flight != null) {

            SimpleDateFormat parser = new SimpleDateFormat("dd MMM");

            holder.getAvatarView().setImage(flight.getImage());

            holder.getTitleView().setText(flight.getAirlinesName());

            holder.getStatusView().setText("IDR "+flight.getPriceValue());
            holder.getDateView().setText(flight.getSimpleDepartureTime()+" - "+flight.getSimpleArrivalTime());
            holder.getSubtitleView().setText(flight.getDuration()+", "+flight.getStop());

            holder.getHeaderLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The listener is read when the tap happens, so one set after binding still
                    // receives taps.
                    if (getListener() != null) {
                        getListener().onClick(view, flight);
                    }
                }
            });
        }
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating with a null parent means the root's layout attributes are not resolved against
        // the RecyclerView.
        View view    = inflater.inflate(R.layout.content_schedule_plan, null);

        return new DetailViewHolder(view);
    }

    public void setListener(OnClickDownline listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Receives the tapped view and the flight bound to that row.
     */
    public interface OnClickDownline {
        void onClick(View view, FlightResult item);
    }
}
