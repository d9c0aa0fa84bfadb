/*
 * Draws a train seat map with one row per inner list and one thumbnail and label per seat, picking
 * the icon from the seat's status string. Tapping a free seat marks it booking, counts it and
 * notifies the listener with true. Tapping a booking seat frees it, uncounts it and notifies with
 * false, and a booked seat only shows a toast. Selection is capped by maxSeats, which starts at
 * zero, so setMaxSeats must be called before any seat can be chosen; setSelectedCount lets the
 * caller seed the count. Status changes are written into the Seat objects of the caller's list and
 * the row is redrawn.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.model.train.schedule.Seat;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.viewholder.MultiImageViewHolder;

import java.util.List;

public class AdapterTrainSeatMaps extends RecyclerView.Adapter<MultiImageViewHolder> {
    public interface OnClickDownline {
        void onClick(View view, Seat seat, boolean active);
    }

    /**
     * selectedCount moves only through setSelectedCount and this adapter's taps; it is never
     * recomputed from the seat statuses.
     */
    private int maxSeats = 0, selectedCount = 0;

    private OnClickDownline listener;
    protected List<List<Seat>> seatRows;
    protected ActivityCore activity;

    public AdapterTrainSeatMaps(ActivityCore activity, List<List<Seat>> seatRows) {
        this.seatRows = seatRows;
        this.activity = activity;

        // the results of both calls are not used
        activity.getPreferenceString("TICKET_RESULT_TRAIN", "");

        GlobalFunction.createGson();
    }

    @Override
    public void onBindViewHolder(final MultiImageViewHolder holder, final int position) {
        // The holder must have at least as many label and thumbnail views as this row has seats,
        // since each seat index is used to fetch them.
        final List<Seat> seats = seatRows.get(position);
        // Title and subtitle both show the one-based row number, so position 0 shows 1.
        holder.getTitleView().setText((position + 1) + "");
        holder.getSubtitleView().setText((position + 1) + "");

        for (int seatIndex = 0; seatIndex < seats.size(); seatIndex++) {
            holder.getLabelViews().get(seatIndex).setText(seats.get(seatIndex).getSeatRow() + seats.get(seatIndex).getSeatCol());
            holder.getLabelViews().get(seatIndex).setVisibility(View.VISIBLE);
            final int index = seatIndex;

            // Status is compared without case, so "Booked" and "BOOKED" both match.
            if (seats.get(seatIndex).getStatus().equalsIgnoreCase("booked")) {
                holder.getThumbnailViews().get(seatIndex).setImageResource(R.drawable.ic_seat_booked);
                holder.getThumbnailViews().get(seatIndex).setVisibility(View.VISIBLE);
            } else if (seats.get(seatIndex).getStatus().equalsIgnoreCase("free")) {
                holder.getThumbnailViews().get(seatIndex).setImageResource(R.drawable.ic_seat_empty);
                holder.getThumbnailViews().get(seatIndex).setVisibility(View.VISIBLE);
            } else if (seats.get(seatIndex).getStatus().equalsIgnoreCase("booking")) {
                holder.getThumbnailViews().get(seatIndex).setImageResource(R.drawable.ic_seat_selected);
                holder.getThumbnailViews().get(seatIndex).setVisibility(View.VISIBLE);
            } else {
                // Any status other than booked, free or booking leaves an empty slot. Its label
                // is hidden until the holder is bound to a real seat at this index.
                holder.getThumbnailViews().get(seatIndex).setImageResource(R.color.transparent);
                holder.getThumbnailViews().get(seatIndex).setVisibility(View.INVISIBLE);
                holder.getLabelViews().get(seatIndex).setVisibility(View.GONE);
            }

            holder.getThumbnailViews().get(seatIndex).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, taps do nothing, not even the booked-seat toast.
                    if (listener != null) {

                        if (seats.get(index).getStatus().equalsIgnoreCase("booked")) {
                            Toast.makeText(activity, R.string.notifBookedSeat, Toast.LENGTH_SHORT).show();
                        } else if (seats.get(index).getStatus().equalsIgnoreCase("free")) {
                            // With maxSeats 2 and two seats already selected, a third free seat
                            // stays free and the toast text ends with the number 2.
                            if (selectedCount < maxSeats) {
                                seats.get(index).setStatus("booking");
                                selectedCount++;
                                listener.onClick(view, seats.get(index), true);
                                // Rebinding the row redraws the seat with its booking icon.
                                notifyItemChanged(position);
                            } else {
                                Toast.makeText(activity, activity.getString(R.string.notifSeatReachedBooking) + maxSeats, Toast.LENGTH_SHORT).show();
                            }
                        } else if (seats.get(index).getStatus().equalsIgnoreCase("booking")) {
                            // revert to be free
                            seats.get(index).setStatus("free");
                            // The count drops so another free seat can be picked, up to the cap.
                            selectedCount--;
                            listener.onClick(view, seats.get(index), false);

                            notifyItemChanged(position);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.seatRows.size();
    }

    @Override
    public MultiImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_seat_maps_item, null);
        return new MultiImageViewHolder(view);
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    /**
     * Defaults to zero, which refuses every free-seat tap until a positive cap is set.
     */
    public void setMaxSeats(int maxSeats) {
        this.maxSeats = maxSeats;
    }

    public void setListener(OnClickDownline listener) {
        this.listener = listener;
    }
}
