/*
 * Shows airports as header rows, each with the country as title and the airport name and location
 * as subtitle; the first row hides its action view. A click on the header passes the row's airport
 * to the listener set through setClickListener. That listener is looked up at click time, so one
 * set after binding still gets clicks.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.flight.data.Airport;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.viewholder.HeaderViewHolder;

import java.util.List;

public class AdapterAirport extends RecyclerView.Adapter<HeaderViewHolder> {
    protected List<Airport> airports;
    private OnClickDownline clickListener;

    public AdapterAirport(ActivityCore activity, List<Airport> airports) {

        this.airports = airports;

    }

    public OnClickDownline getClickListener() {
        return clickListener;
    }

    @Override
    public void onBindViewHolder(HeaderViewHolder holder, int i) {
        final Airport airport = airports.get(i);
        // Both branches set visibility because holders are reused; a row moved away from position
        // 0 would otherwise keep its action view hidden.
        if (i == 0) {
            holder.getActionView().setVisibility(View.GONE);
        } else {
            holder.getActionView().setVisibility(View.VISIBLE);
        }
        // A null airport leaves the holder with the text and listener of whatever it showed
        // before.
        if (airport != null) {
            holder.getTitleView().setText(airport.getCountryName());
            holder.getSubtitleView().setText(airport.getAirportName() + " - " + airport.getLocationName());
            holder.getHeaderLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getClickListener() != null) {
                        getClickListener().onClick(v, airport);
                    }
                }
            });
        }
    }

    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_header_radio, null);

        return new HeaderViewHolder(v);
    }

    public void setClickListener(OnClickDownline clickListener) {
        this.clickListener = clickListener;

    }

    @Override
    public int getItemCount() {
        return airports.size();
    }

    public static interface OnClickDownline {
        void onClick(View view, Airport airport);
    }
}
