/*
 * Binds one guest form per profile in a shared GuestProfile list to a RecyclerView, copying full
 * name, phone and salutation edits straight into the profile objects. On each bind the inputs are
 * filled from the profile and the salutation spinner is restored from its stored index. Per-input
 * data watchers are swapped through a map kept by the adapter, so a recycled input feeds only its
 * current guest. Only the first guest's form shows the check box that copies the user's name into
 * the full-name field.
 */
package id.co.tortevo.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.hotel.GuestProfile;
import id.co.tortevo.location.User;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.viewholder.FormHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterPassangerAdaultHotel extends RecyclerView.Adapter<FormHolder> {

    private List<GuestProfile> passengers;
    private ActivityCore activity;
    private User userProfile;
    /**
     * Maps each input view to the data watcher this adapter last attached to it; it lives as long
     * as the adapter and gains an entry for every input the adapter binds.
     */
    private final Map<TextView, TextWatcher> boundWatchers = new HashMap<>();

    public AdapterPassangerAdaultHotel(ActivityCore activity, List<GuestProfile> passengers, User userProfile) {
        this.passengers = passengers;
        this.activity = activity;
        this.userProfile = userProfile;
    }

    /**
     * Unlike the flight form there is no blank entry, so positions 0 to 2 are Mr, Mrs and Ms.
     */
    private void populateTitleSpinner(final FormHolder holder, final int positionList){
        List<String> listType = new ArrayList<>();
        listType.add("Mr");
        listType.add("Mrs");
        listType.add("Ms");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, listType);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        holder.getSpinner().setAdapter(dataAdapter);

        holder.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                passengers.get(positionList).setSalutation(listType.get(position));


                int posSpinner = -1;
                if (holder.getSpinner().getTag() != null){
                    posSpinner = Integer.parseInt((String) holder.getSpinner().getTag());
                }
                // A change from the tagged position stores the new index and asks for this row to
                // be rebound. The rebind selects the same index again, which matches the tag, so
                // it does not notify again.
                if (posSpinner != position){
                    passengers.get(positionList).setPosSalutation(position);
                    holder.getSpinner().setTag(""+position);
                    notifyItemChanged(positionList);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    /**
     * Removes and unregisters the watcher recorded for this input; an input with no record is left
     * unchanged.
     */
    private void detachWatcher(TextView input) {
        TextWatcher old = boundWatchers.remove(input);
        if (old != null) {
            input.removeTextChangedListener(old);
        }
    }

    /**
     * Must follow detachWatcher for the same input, because put replaces the map entry and the old
     * watcher would then stay registered but no longer tracked.
     */
    private void attachWatcher(TextView input, TextWatcher watcher) {
        boundWatchers.put(input, watcher);
        input.addTextChangedListener(watcher);
    }

    @Override
    public FormHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout parameters on the root of item_form_hotel are
        // not applied.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_form_hotel, null);
        return new FormHolder(view);
    }

    @Override
    public void onBindViewHolder(final FormHolder holder, final int positionList) {
        GuestProfile passangerAdault = passengers.get(positionList);
        GlobalFunction.log("position : " + positionList);

        // Only position 0 shows the check box.
        if(positionList<1){
            holder.getCheckBox().setVisibility(View.VISIBLE);
        }else {
            holder.getCheckBox().setVisibility(View.GONE);
        }

        holder.getTitleText().setText(activity.getString(R.string.title_passanger_adault)+" "+(positionList+1));
        populateTitleSpinner(holder,positionList);

        TextWatcher myCustomTextListener = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        holder.getFirstInput().addTextChangedListener(myCustomTextListener);
        holder.getSecondInput().addTextChangedListener(myCustomTextListener);

        // The text is set before this bind's data watchers are attached, so it is not written
        // back. Data watchers added by earlier binds are removed first.
        detachWatcher(holder.getFirstInput());
        detachWatcher(holder.getSecondInput());
        holder.getFirstInput().setText(passangerAdault.getFullName());
        holder.getSecondInput().setText(passangerAdault.getPhone());

        // Each watcher holds this bind's profile, so later typing in a recycled row writes to the
        // guest now shown.
        attachWatcher(holder.getFirstInput(), new MyCustomEditTextListener(passangerAdault,"FULLNAME", positionList));
        attachWatcher(holder.getSecondInput(), new MyCustomEditTextListener(passangerAdault,"NO_HANDPHONE", positionList));


        // After this block the tag is always set, so every bind selects the stored salutation
        // index. On a first bind the selection equals the tag, so the spinner listener stores
        // nothing new and does not notify.
        if (holder.getSpinner().getTag() == null){
            holder.getSpinner().setTag(""+passangerAdault.getPosSalutation());
        }
        if (holder.getSpinner().getTag() != null){
            int titlIndex = passangerAdault.getPosSalutation();
            GlobalFunction.log("Spiner Dewi : "+titlIndex);
            holder.getSpinner().setSelection(titlIndex);
        }


        // setText runs through the data watcher attached above, so ticking writes the user's name
        // to the profile and unticking clears it.
        holder.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    holder.getFirstInput().setText(userProfile.getName());
                }else{
                    holder.getFirstInput().setText("");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    /**
     * Unlike the flight form's watcher it has no setter; a new one is made on each bind and
     * swapped in through attachWatcher.
     */
    private class MyCustomEditTextListener implements TextWatcher {
        private int positionList;
        private String component;
        private GuestProfile passangerAdault;
        public MyCustomEditTextListener(GuestProfile passangerAdault, String component, int positionList) {
            this.passangerAdault = passangerAdault;
            this.component = component;

            this.positionList = positionList;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (component.equals("FULLNAME")){
                String fullname=(s.toString());
                passangerAdault.setFullName(fullname);
            } else if (component.equals("NO_HANDPHONE")){
                passangerAdault.setPhone(s.toString());
            }
        }
    }
}
