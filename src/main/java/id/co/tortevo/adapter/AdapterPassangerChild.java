/*
 * Shows one form per child passenger: a title spinner, a name field and a birth date field. Each
 * edit is written straight into the ChildPassenger object at that row of the list it was given.
 * The listeners are attached once, when a holder is created, and they look up the row's current
 * position at event time. Binding then fills the views from the stored values, so a recycled
 * holder shows the right passenger.
 */
package id.co.tortevo.adapter;

import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.flight.data.ChildPassenger;
import id.co.tortevo.utils.TextWatcherCustome;
import id.co.tortevo.viewholder.FormHolder;

import java.util.List;

/**
 * One child form per plane passenger (title, name, birth date yyyy-MM-dd), written straight into
 * the shared list.
 */
public class AdapterPassangerChild extends RecyclerView.Adapter<FormHolder> {

    /**
     * The spinner index and the title are stored together, so index 0 means "Mstr" and index 1
     * means "Miss".
     */
    private static final String[] TITLES = {"Mstr", "Miss"};

    private ActivityCore activity;
    private List<ChildPassenger> passengers;

    public AdapterPassangerChild(ActivityCore activity, List<ChildPassenger> passengers, boolean isRT) {
        this.activity = activity;
        this.passengers = passengers;
    }

    @Override
    public FormHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One watcher sink serves both inputs and tells them apart by the view it is given.
        final FormHolder holder = new FormHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_form_hotel, parent, false));
        TextWatcherCustome.AfterTextChange sink = new TextWatcherCustome.AfterTextChange() {
            @Override
            public void afterTextChanged(Editable s, View view) {
                int position = holder.getAdapterPosition();
                // When a holder is detached or being removed, it has no position, and the edit is
                // dropped instead of being written to a wrong index.
                if (position == RecyclerView.NO_POSITION) return;
                // Any view other than the first input is taken to be the birth date field.
                if (view == holder.getFirstInput()) passengers.get(position).setFirstName(s.toString());
                else passengers.get(position).setBirthDate(s.toString());
            }
        };
        holder.getFirstInput().addTextChangedListener(new TextWatcherCustome(holder.getFirstInput(), sink));
        holder.getSecondInput().addTextChangedListener(new TextWatcherCustome(holder.getSecondInput(), sink));
        ArrayAdapter<String> titles = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, TITLES);
        titles.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.getSpinner().setAdapter(titles);
        holder.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // Stores both the title text and its index; onBindViewHolder restores the spinner
                // from the index.
                passengers.get(position).setTitle(TITLES[index]);
                passengers.get(position).setPositionTitle(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(FormHolder holder, int position) {
        ChildPassenger passenger = passengers.get(position);
        holder.getTitleText().setText(activity.getString(R.string.title_passanger_child) + " " + (position + 1));
        holder.getCheckBox().setVisibility(View.GONE);
        // Setting these values during binding can fire the listeners above, which write back the
        // same values to this row.
        holder.getSpinner().setSelection(passenger.getPositionTitle());
        holder.getFirstInput().setText(passenger.getFirstName());
        holder.getSecondInput().setText(passenger.getBirthDate());
        // The hint shows the expected date format; the typed text is stored as-is, without
        // checking.
        holder.getSecondInput().setHint("yyyy-MM-dd");
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }
}
