/*
 * Shows one hotel-form row per Passenger and writes each edit straight back into that Passenger.
 * The text watchers are attached once per holder in onCreateViewHolder. Each edit looks up its row
 * from the holder's current adapter position, so a recycled holder always writes to the passenger
 * it shows now. onBindViewHolder fills the inputs, hides the spinner, and shows the profile
 * checkbox only on the first row.
 */
package id.co.tortevo.adapter;

import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.location.User;
import id.co.tortevo.model.train.schedule.Passenger;
import id.co.tortevo.utils.TextWatcherCustome;
import id.co.tortevo.viewholder.FormHolder;

import java.util.List;

/**
 * One adult form per train passenger (name, phone), written straight into the shared list. The
 * first form can be filled from the user's profile.
 */
public class AdapterPassangerAdaultTrain extends RecyclerView.Adapter<FormHolder> {

    private ActivityCore activity;
    private List<Passenger> passengers;
    private User userProfile;

    public AdapterPassangerAdaultTrain(ActivityCore activity, List<Passenger> passengers, User userProfile) {
        this.activity = activity;
        this.passengers = passengers;
        this.userProfile = userProfile;
    }

    @Override
    public FormHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final FormHolder holder = new FormHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_form_hotel, parent, false));
        // One sink serves both inputs and tells them apart by the view passed in. The first input
        // is the name; any other view is the phone.
        TextWatcherCustome.AfterTextChange sink = new TextWatcherCustome.AfterTextChange() {
            @Override
            public void afterTextChanged(Editable s, View view) {
                int position = holder.getAdapterPosition();
                // NO_POSITION means the holder has no row, for example while it is being removed.
                // Without this check the write would hit index -1.
                if (position == RecyclerView.NO_POSITION) return;
                if (view == holder.getFirstInput()) passengers.get(position).setName(s.toString());
                else passengers.get(position).setHp(s.toString());
            }
        };
        holder.getFirstInput().addTextChangedListener(new TextWatcherCustome(holder.getFirstInput(), sink));
        holder.getSecondInput().addTextChangedListener(new TextWatcherCustome(holder.getSecondInput(), sink));
        return holder;
    }

    @Override
    public void onBindViewHolder(final FormHolder holder, int position) {
        Passenger passenger = passengers.get(position);
        holder.getTitleText().setText(activity.getString(R.string.title_passanger_adault) + " " + (position + 1));
        holder.getSpinner().setVisibility(View.GONE);
        // These setText calls fire the watchers, which write the same values back into the
        // passenger. Binding therefore leaves the list unchanged.
        holder.getFirstInput().setText(passenger.getName());
        holder.getSecondInput().setText(passenger.getHp());
        // The old listener is removed before setChecked(false). Otherwise a recycled holder's
        // listener would fire and clear the inputs it now shows. Every bind starts unchecked, even
        // if the profile was copied in earlier.
        holder.getCheckBox().setOnCheckedChangeListener(null);
        holder.getCheckBox().setChecked(false);
        holder.getCheckBox().setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The text goes through the watchers, so checking copies the profile's name and
                // phone into the first passenger. Unchecking sets both to empty strings. The box
                // shows only on row 0, so row 0 is the only passenger this changes.
                holder.getFirstInput().setText(isChecked ? userProfile.getName() : "");
                holder.getSecondInput().setText(isChecked ? userProfile.getPhoneNumber() : "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }
}
