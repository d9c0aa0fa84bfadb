/*
 * Shows one hotel-form row per infant Passenger, using the same per-holder watcher scheme as the
 * adult form. The first input is written as the name and the second as the birth date text. The
 * birth date is stored exactly as typed. The yyyy-MM-dd hint only suggests the shape; nothing here
 * checks it.
 */
package id.co.tortevo.adapter;

import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.location.User;
import id.co.tortevo.model.train.schedule.Passenger;
import id.co.tortevo.utils.TextWatcherCustome;
import id.co.tortevo.viewholder.FormHolder;

import java.util.List;

/**
 * One infant form per train passenger (name, birth date yyyy-MM-dd), titled with the given label
 * and written straight into the shared list.
 */
public class AdapterPassangerInfantTrain extends RecyclerView.Adapter<FormHolder> {

    private List<Passenger> passengers;
    private String label;

    public AdapterPassangerInfantTrain(ActivityCore activity, List<Passenger> passengers, User userProfile, String label) {
        this.passengers = passengers;
        this.label = label;
    }

    @Override
    public FormHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final FormHolder holder = new FormHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_form_hotel, parent, false));
        // A single sink for both inputs: the first input sets the name, any other view sets the
        // birth date.
        TextWatcherCustome.AfterTextChange sink = new TextWatcherCustome.AfterTextChange() {
            @Override
            public void afterTextChanged(Editable s, View view) {
                int position = holder.getAdapterPosition();
                // No row is bound, so nothing is written.
                if (position == RecyclerView.NO_POSITION) return;
                if (view == holder.getFirstInput()) passengers.get(position).setName(s.toString());
                else passengers.get(position).setBirthdate(s.toString());
            }
        };
        holder.getFirstInput().addTextChangedListener(new TextWatcherCustome(holder.getFirstInput(), sink));
        holder.getSecondInput().addTextChangedListener(new TextWatcherCustome(holder.getSecondInput(), sink));
        return holder;
    }

    @Override
    public void onBindViewHolder(FormHolder holder, int position) {
        // The title is the caller's label plus the 1-based row number. For example, label "Infant"
        // at position 1 gives "Infant 2".
        holder.getTitleText().setText(label + " " + (position + 1));
        holder.getSpinner().setVisibility(View.GONE);
        // The checkbox is hidden on every row, so no infant is filled from the profile.
        holder.getCheckBox().setVisibility(View.GONE);
        holder.getSecondInput().setHint("yyyy-MM-dd");
        // Like the adult form, these setText calls run the watchers and write the same values
        // back.
        holder.getFirstInput().setText(passengers.get(position).getName());
        holder.getSecondInput().setText(passengers.get(position).getBirthdate());
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }
}
