/*
 * Shows one card per DepartureFlight with airline, departure, price and arrival details. Binding
 * looks up the airline logo in the local Airline table and fills the header fields. It then takes
 * one of two paths on the flight type. A connecting flight gets a nested
 * AdapterFlightTransitDetail list, a visible footer and arrival fields from its connecting
 * segments; any other type hides the footer and shows the flight's own arrival data.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.flight.search.FlightSegment;
import id.co.tortevo.flight.search.schedule.DepartureFlight;
import id.co.tortevo.flight.data.Airline;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.viewholder.MixedListViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AdapterDetailFlightInfoPlane extends RecyclerView.Adapter<MixedListViewHolder> {
    public interface OnClickDownline {
        void onClick(View view, FlightSegment flight);
    }

    protected ActivityCore activity;
    protected List<DepartureFlight> flights;
    /**
     * Reused across binds and cleared at the start of each one, so it only ever holds the Airline
     * rows for the flight being bound.
     */
    protected List<Airline> airlines = new ArrayList<>();

    public AdapterDetailFlightInfoPlane(ActivityCore activity, List<DepartureFlight> items) {
        this.flights = items;
        this.activity = activity;
    }


    @Override
    public void onBindViewHolder(MixedListViewHolder holder, final int i) {

        final DepartureFlight flight = flights.get(i);

        // Set in both branches because holders are recycled; the first row hides its action view.
        if (i == 0) {
            holder.getActionView().setVisibility(View.GONE);
        } else {
            holder.getActionView().setVisibility(View.VISIBLE);
        }

        if (flight != null) {

            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
            airlines.clear();
            // The ActiveAndroid query runs synchronously on every bind. It selects rows whose
            // airline_id equals the flight's airline id, ordered by name, and the first row's logo
            // is used.
            From query = new Select().from(Airline.class);
            query.where("airline_id = ?", flight.getAirlineId());
            query.orderBy("airline_name ASC");
            List<Airline> list = query.execute();
            airlines.addAll(list);

            // The logo is only loaded when an Airline row matches the airline id.
            // 2131100331 is a resource id fixed by this build.
            if (!airlines.isEmpty()) {
                GlobalFunction.loadPlaceholderImage(activity, airlines.get(0).getLogo(), holder.getThumbnailView(), R.color.white);
            }
            holder.getTitleView().setText(flight.getAirlineName());
            holder.getPriceView().setText(flight.getEtd());
            holder.getStatusView().setText(flight.getDate());
            holder.getDateView().setText(flight.getFromCity());
            // Shows the total price with an "IDR " prefix, formatted by
            // GlobalFunction.formatNumericString.
            holder.getNoteView().setText("IDR " + GlobalFunction.formatNumericString(flight.getPrice().getTotal()));

            // getType must not be null here, since equals is called on it; only the exact string
            // "connecting" takes the transit path.
            if (flight.getType().equals("connecting")){

                List<DepartureFlight> flightData = new ArrayList<>();
                flightData.add(flight);

                // The nested adapter gets a one-element list holding this same flight.
                AdapterFlightTransitDetail adapterFlightTransit = new AdapterFlightTransitDetail(activity, flightData);

                LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                holder.getItemsList().setLayoutManager(layoutManager);
                holder.getItemsList().setAdapter(adapterFlightTransit);

                // Example: flight number XX100, class Y and class name Economy give "Flight No:
                // XX100 | Y - Economy | Transit".
                holder.getSubtitleView().setText("Flight No: "+ flight.getFno() +" | " + flight.getFlightClass() + " - "+flight.getClassName()+" | Transit");
                holder.getFooterLayout().setVisibility(View.VISIBLE);

                // Each pass writes the same three views, so after the loop they show the last
                // connecting segment's arrival time, date and destination. With no segments they
                // keep whatever the recycled holder showed.
                for (int j=0; j<flight.getConnectingFlight().size(); j++){

                    holder.getTypeView().setText(flight.getConnectingFlight().get(j).getEta());
                    holder.getValueView().setText(flight.getConnectingFlight().get(j).getDate());
                    holder.getLabelView().setText(flight.getConnectingFlight().get(j).getTo());

                }

                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
                try {
                    sdf2.parse(flight.getEta());
                    sdf2.parse(flight.getConnectingFlight().get(0).getEtd());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            else {
                // Same pattern as the transit subtitle, but it ends with the flight's type instead
                // of "Transit".
                holder.getSubtitleView().setText("Flight No: "+ flight.getFno() +" | " + flight.getFlightClass() + " - "+flight.getClassName()+" | " + flight.getType());
                holder.getFooterLayout().setVisibility(View.GONE);
                holder.getTypeView().setText(flight.getEta());
                holder.getValueView().setText(flight.getDate());
                holder.getLabelView().setText(flight.getToCity());
            }

        }
    }


    @Override
    public int getItemCount() {
        return flights.size();
    }

    @Override
    public MixedListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_fight_trip_plan_mixed_layout, null);
        return new MixedListViewHolder(v);
    }


}
