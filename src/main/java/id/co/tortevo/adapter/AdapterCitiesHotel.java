/*
 * Lists LocationItem entries with a label and a count line. A tap on a row's header is forwarded
 * to an optional listener together with the tapped location. The first row hides its action view
 * and all others show it.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.hotel.LocationItem;
import id.co.tortevo.viewholder.HeaderViewHolder;

import java.util.List;

public class AdapterCitiesHotel extends RecyclerView.Adapter<HeaderViewHolder> {

    protected List<LocationItem> items;
    private OnClickDownline clickListener;


    public AdapterCitiesHotel(ActivityCore activity, List<LocationItem> items) {
        this.items = items;
    }

    public interface OnClickDownline {
        void onClick(View view, LocationItem location);

    }

    public OnClickDownline getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickDownline clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(HeaderViewHolder holder, final int i) {

        final LocationItem location = items.get(i);

        // Visibility is set in both branches because holders are recycled; a row reused from
        // position 0 would otherwise keep its action view hidden.
        if (i == 0) {
            holder.getActionView().setVisibility(View.GONE);
        } else {
            holder.getActionView().setVisibility(View.VISIBLE);
        }

        // A null entry still gets the action-view setting, but its text and click listener are not
        // updated, so a recycled holder keeps its previous contents.
        if (location != null) {

            holder.getTitleView().setText(location.getLabel());
            holder.getSubtitleView().setText(location.getCountLocation());

            holder.getHeaderLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The listener is read at tap time, so one set after binding is still used,
                    // and a null listener makes the tap do nothing.
                    if (getClickListener() != null)
                        getClickListener().onClick(view, location);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_header_layout, null);
        return new HeaderViewHolder(v);
    }


}
