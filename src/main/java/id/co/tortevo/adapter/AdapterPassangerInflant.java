/*
 * Binds one editable form per infant passenger and writes each field straight into the matching
 * InfantPassenger in the shared list as the user edits it. Name and phone text go through a text
 * watcher. The title and country spinners store the chosen value and its index on the passenger.
 * Three date-picker dialogs fill dates, and one of them checks the infant's age against the
 * departure date read from stored preferences. Watchers are kept per EditText so a rebind swaps
 * them instead of stacking them. Spinner selections are restored from the stored indexes at the
 * end of each bind, after their listeners are attached.
 */
package id.co.tortevo.adapter;

import android.app.DatePickerDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.util.SQLiteUtils;
import com.google.gson.Gson;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.flight.search.FlightResult;
import id.co.tortevo.flight.search.schedule.DepartDetailResponse;
import id.co.tortevo.flight.data.Airport;
import id.co.tortevo.flight.data.InfantPassenger;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.viewholder.FormViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterPassangerInflant extends RecyclerView.Adapter<FormViewHolder> {

    /**
     * The caller's list, edited in place: every listener made in onBindViewHolder writes into an
     * element of it, and getItemCount reads its size.
     */
    private List<InfantPassenger> passangers;
    private FlightResult ticketPlan;
    private ActivityCore activity;
    /**
     * Holds, for each input, the watcher this adapter added last, so replaceWatcher can remove it
     * before adding the next one.
     */
    private final Map<EditText, TextWatcher> watchers = new HashMap<>();

    /**
     * isRT is accepted but not stored, and ticketPlan stays null until the age-checked birth date
     * is picked.
     */
    public AdapterPassangerInflant(ActivityCore activity, List<InfantPassenger> passangers, boolean isRT) {

        this.passangers = passangers;
        this.activity = activity;

    }

    /**
     * Watches one input for one passenger; the component key picks the field, and any key other
     * than "FULLNAME" or "NO_HANDPHONE" is ignored. Only afterTextChanged acts, so each edit
     * writes the whole current text.
     */
    private class MyCustomEditTextListener implements TextWatcher {
        private EditText textView;
        private int index;
        private InfantPassenger passangerInfant;
        private String component;

        public MyCustomEditTextListener(InfantPassenger passangerInfant, String component, int index, EditText text) {
            this.passangerInfant = passangerInfant;
            this.component = component;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: "Ari Budi Santoso" splits into three tokens, giving first name "Ari" and
            // last name "Budi Santoso " with a space after every token, the last one included.
            // Input made only of spaces splits into an empty array, so the first name is left as
            // it was and the last name becomes "".
            if (component.equals("FULLNAME")) {
                String fullName = s.toString();
                this.passangerInfant.setFullName(fullName);
                String[] separated = fullName.split(" ");

                if (separated.length == 1) {
                    this.passangerInfant.setFirstName(separated[0]);
                }

                // A two-space gap yields an empty token, so "a  b" gives last name " b ". Any
                // length other than two or more, 0 included, clears the last name.
                if (separated.length > 1) {
                    this.passangerInfant.setFirstName(separated[0]);
                    String lastName = "";
                    for (int i = 1; i < separated.length; i++) {
                        lastName = lastName + separated[i] + " ";
                    }

                    this.passangerInfant.setLastName(lastName);
                } else {
                    this.passangerInfant.setLastName("");
                }
            } else if (component.equals("NO_HANDPHONE")) {
                this.passangerInfant.setPhoneNumber(s.toString());
            }
        }


    }

    /**
     * Index 0 is an empty entry, so a passenger whose stored titleIndex is 0 gets "" as the title.
     */
    private void setupTitleSpinner(final FormViewHolder holder, final int positionList) {

        final List listType = new ArrayList();
        listType.add("");
        listType.add("Mstr");
        listType.add("Miss");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, listType);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.getTypeSpinner().setAdapter(dataAdapter);
        holder.getTypeSpinner().setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int i,
                                               long arg3) {
                        // The title is written on every selection event, including the one that
                        // follows setSelection at the end of onBindViewHolder.
                        passangers.get(positionList).setTitle((String) listType.get(i));
                        // The spinner tag holds the last recorded index as a string, or "-1" when
                        // untagged, and titleIndex is written only when the index differs from it.
                        int storedIndex = Integer.parseInt(holder.getTypeSpinner().getTag() == null ? "-1" : (String) holder.getTypeSpinner().getTag());
                        if (storedIndex != i) {
                            passangers.get(positionList).setTitleIndex(i);
                            holder.getTypeSpinner().setTag("" + i);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });
    }

    /**
     * Grouping by Country_id keeps one Airport row per country, and that row stands for the
     * country in the spinner. The query runs on every bind.
     */
    private List<Airport> getCountries() {
        return SQLiteUtils.rawQuery(Airport.class, "Select * FROM Airport group by Country_id ORDER BY country_id ASC", new String[0]);
    }

    /**
     * Map.put returns the watcher stored for this input earlier, which is removed before the new
     * one is added, so each input has at most one watcher from this adapter.
     */
    private void replaceWatcher(EditText input, TextWatcher watcher) {
        TextWatcher old = watchers.put(input, watcher);
        if (old != null) {
            input.removeTextChangedListener(old);
        }
        input.addTextChangedListener(watcher);
    }

    @Override
    public void onBindViewHolder(final FormViewHolder holder, final int positionList) {
        // Views are hidden only when a departure plan is stored. The detail layout is also hidden
        // when the stored flight detail parses to non-null; Gson returns null for an empty string,
        // so an absent detail keeps the detail layout visible.
        String planJson = activity.getPreferenceString("TICKET_PLAN_GO", "");
        if (!planJson.isEmpty()) {

            FlightResult flightResult = GlobalFunction.createGson().fromJson(planJson, FlightResult.class);
            String detailJson = activity.getPreferenceString("TICKET_FLIGHT_DATA_GO", "");
            DepartDetailResponse detailResponse = GlobalFunction.createGson().fromJson(detailJson, DepartDetailResponse.class);

            if (detailResponse != null) {
                holder.getDetailLayout().setVisibility(View.GONE);
                holder.getValueView().setVisibility(View.GONE);
                holder.getCategoryLayout().setVisibility(View.GONE);
            } else {
                holder.getValueView().setVisibility(View.GONE);
                holder.getCategoryLayout().setVisibility(View.GONE);
            }
        }


        // Kept final so every listener created in this bind writes to this passenger, while the
        // title and country index setters look the passenger up by position instead.
        final InfantPassenger passenger = passangers.get(positionList);

        // Labels are one-based: position 0 is shown as "... 1".
        int order = positionList + 1;

        holder.getTitleView().setText(activity.getString(R.string.ticket_flight_infant_label) + " " + order);


        setupTitleSpinner(holder, positionList);
        // Text watchers replace the ones added at the previous bind, so a recycled holder only
        // writes to its current passenger.
        replaceWatcher(holder.getAmountInput(), new MyCustomEditTextListener(passenger, "FULLNAME", positionList, holder.getAmountInput()));
        holder.getAmountInput().setTag("true");

        replaceWatcher(holder.getNoteInput(), new MyCustomEditTextListener(passenger, "NO_HANDPHONE", positionList, holder.getNoteInput()));

        // This picker stores its date as the birth date without the age check made by the
        // date-layout picker below, and shows it in the memo view.
        holder.getMemoLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months are zero-based. Example: month 2 and day 7 become "03"
                        // and "07", giving a yyyy-MM-dd string.
                        month += 1;
                        String dateNow = year + "-" + ((month < 10) ? "0" + month : month) + "-" + ((day < 10) ? "0" + day : day);
                        // Set the Selected Date in Select date Button
                        passenger.setBirthDate(dateNow);
                        holder.getMemoView().setText(dateNow);

                    }
                };

                // The dialog opens on today's date, not on any date already stored.
                Calendar calendar = Calendar.getInstance();

                // Create DatePickerDialog (Spinner Mode):
                DatePickerDialog datePicker = new DatePickerDialog(activity, DatePickerDialog.THEME_HOLO_LIGHT, pickerListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));


                // Hide the calendar view:
                datePicker.getDatePicker().setCalendarViewShown(false);

                // Show
                datePicker.show();
            }
        });

        // Sets the birth date, but only after checking it against the departure date of the
        // selected flight.
        holder.getDateLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        month += 1;
                        String planJson = activity.getPreferenceString("TICKET_PLAN_GO", "");
                        Gson gson = GlobalFunction.createGson();
                        // ticketPlan is refreshed from preferences on each pick.
                        ticketPlan = gson.fromJson(planJson, FlightResult.class);

                        String detailJson = activity.getPreferenceString("TICKET_FLIGHT_DATA_GO", "");

                        DepartDetailResponse detailResponse = GlobalFunction.createGson().fromJson(detailJson, DepartDetailResponse.class);
                        // This is null when no flight detail is stored, and the age check then
                        // measures against the current time.
                        String departureDate = detailResponse == null ? null : detailResponse.getDepartDetail().getDate();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        Date dateTime = new Date();

                        // departure date of the selected flight; stays at now if it cannot be parsed.
                        try {
                            if (departureDate != null) {
                                dateTime = format.parse(departureDate);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        String dateNow = year + "-" + ((month < 10) ? "0" + month : month) + "-" + ((day < 10) ? "0" + day : day);

                        // Calendar months are zero-based.
                        Calendar cal = Calendar.getInstance();
                        Calendar ten = Calendar.getInstance();
                        // cal is birth plus two years and ten is birth plus ten days. Both keep
                        // the current time of day from getInstance, while a parsed departure date
                        // is at midnight. So a birth exactly two years before departure passes the
                        // first test, and a birth exactly ten days before fails the second unless
                        // the pick happens at midnight.
                        cal.set(year, month - 1, day);
                        cal.add(Calendar.YEAR, 2);

                        ten.set(year, month - 1, day);
                        ten.add(Calendar.DATE, 10);

                        // infant must be under 2 years old on the departure date.
                        if (cal.getTime().getTime() < dateTime.getTime()) {
                            Toast.makeText(activity.getApplicationContext(), R.string.validators_exp_infant_date_1, Toast.LENGTH_LONG).show();
                        }

                        // infant must be at least 10 days old on the departure date.
                        else if (ten.getTime().getTime() > dateTime.getTime()) {
                            Toast.makeText(activity.getApplicationContext(), R.string.validators_exp_infant_date_2, Toast.LENGTH_LONG).show();

                        } else {
                            // The date is stored and shown only when both checks pass; otherwise
                            // the passenger keeps its earlier birth date.
                            passenger.setBirthDate(dateNow);
                            holder.getTimeView().setText(dateNow);
                        }

                    }
                };

                Calendar calendar = Calendar.getInstance();

                // Create DatePickerDialog (Spinner Mode):
                DatePickerDialog datePicker = new DatePickerDialog(activity, DatePickerDialog.THEME_HOLO_LIGHT, pickerListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));


                // Hide the calendar view:
                datePicker.getDatePicker().setCalendarViewShown(false);

                // Show
                datePicker.show();
            }
        });

        // This picker stores the expiry date and shows it in the date view.
        holder.getTimeLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        month += 1;
                        String dateNow = year + "-" + ((month < 10) ? "0" + month : month) + "-" + ((day < 10) ? "0" + day : day);
                        // Set the Selected Date in Select date Button
                        passenger.setExpiryDate(dateNow);
                        holder.getDateView().setText(dateNow);

                    }
                };

                Calendar calendar = Calendar.getInstance();

                // Create DatePickerDialog (Spinner Mode):
                DatePickerDialog datePicker = new DatePickerDialog(activity, DatePickerDialog.THEME_HOLO_LIGHT, pickerListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));


                // Hide the calendar view:
                datePicker.getDatePicker().setCalendarViewShown(false);

                // Show
                datePicker.show();
            }
        });

        // The spinner adapter and the selection listener share this list, so spinner position i is
        // the i-th Airport row returned by getCountries.
        final List countries = new ArrayList();
        countries.addAll(getCountries());

        // Creating adapter for spinner
        ArrayAdapter<Airport> dataAdapter = new SpinnerCountryAdapter(activity, android.R.layout.simple_spinner_item, countries);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        holder.getCategorySpinner().setAdapter(dataAdapter);
        holder.getCategorySpinner().setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int i,
                                               long arg3) {
                        Airport country = (Airport) countries.get(i);

                        // The country code is written on every selection event, including the one
                        // after the restoring setSelection below.
                        passenger.setCountryId(country.getCountryCode());

                        // Uses the same string-tag scheme as the title spinner: "-1" when
                        // untagged, and the index is written only when it changes.
                        int index = Integer.parseInt(holder.getCategorySpinner().getTag() == null ? "-1" : (String) holder.getCategorySpinner().getTag());
                        if (index != i) {
                            passangers.get(positionList).setCountryIndex(i);
                            holder.getCategorySpinner().setTag("" + i);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                }
        );

        // Selection is restored from the stored indexes on every bind, new holders included.
        {
            int id = passenger.getCountryIndex();
            // A stored index of 0 selects the first country row, and the listener above records
            // whatever ends up selected.
            holder.getCategorySpinner().setSelection(id);
        }

        {
            int id = passenger.getTitleIndex();
            GlobalFunction.log("Spiner Ari : " + id);
            holder.getTypeSpinner().setSelection(id);
        }

    }

    @Override
    public FormViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same layout and FormViewHolder as the adult form; the infant-specific behaviour
        // comes only from onBindViewHolder.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_ticket_adult, null);
        return new FormViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // One form per passenger in the list.
        return passangers.size();
    }

}
