/*
 * Lists the passengers of a plane order in a RecyclerView, one two-line row per passenger.
 * onCreateViewHolder inflates a simple two-row layout into a TitleRowHolder. onBindViewHolder
 * fills that holder from the PlanePassenger at the same position in the passengers list, and
 * getItemCount reads the size of that list.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.booking.model.passenger.PlanePassenger;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.viewholder.TitleRowHolder;

import java.util.List;

public class AdapterMyOrderPassangerPlane extends RecyclerView.Adapter<TitleRowHolder> {

    protected List<PlanePassenger> passengers;

    public AdapterMyOrderPassangerPlane(ActivityCore activity, List<PlanePassenger> passengers) {
        this.passengers = passengers;
    }

    @Override
    public void onBindViewHolder(TitleRowHolder holder, final int position) {
        final PlanePassenger passenger = passengers.get(position);


        //tampil & tdk divider pertama
        if (position == 0) {
            holder.getDivider().setVisibility(View.GONE);
        } else {
            holder.getDivider().setVisibility(View.VISIBLE);
        }

        // The passenger type is upper-cased to head the title, so a type of "adult" shows as
        // "ADULT" above the name line.
        String type = passenger.getType().toUpperCase();

        String title = passenger.getTitle();
        String fname = passenger.getFirstName();
        String lname = passenger.getLastName();


        // Title, first name and last name are joined with single spaces after a newline; Java
        // string concatenation prints any null part as the text "null".
        holder.getTitleText().setText(type + "\n" +
                        "name : " +title+" "+ fname + " " + lname
                );

        // The birth date is shown as the passenger object returns it, with no reformatting.
        holder.getSubtitleText().setText("Tgl Lahir (yyyy-mm-dd) : " + passenger.getBirthDate());
    }

    @Override
    public TitleRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_two_row, null);
        return new TitleRowHolder(row);
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    public interface AfterOnClick{
        public void afterOnClick(View view, String urls, int position);
    }
}
