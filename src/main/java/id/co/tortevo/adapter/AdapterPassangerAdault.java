/*
 * Binds one passenger entry form per adult in a shared AdultPassenger list to a RecyclerView, and
 * writes every edit straight back into the matching passenger object. On each bind it picks which
 * rows to show from flight data saved in the activity's preferences. It also fills the title and
 * country spinners, and attaches text watchers and date picker handlers for birth date, passport
 * expiry and passport issue date. The first input and the spinners keep per-holder state in their
 * view tags, which later binds read to restore the passenger's stored title, country and ID type
 * indexes. Each date handler checks the chosen date against today or against the departure date
 * read from preferences before storing it as yyyy-MM-dd.
 */
package id.co.tortevo.adapter;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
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
import id.co.tortevo.location.User;
import id.co.tortevo.flight.data.AdultPassenger;
import id.co.tortevo.flight.data.Airport;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.viewholder.FormPanelHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The adapter reads and writes the objects held in the list passed to the constructor, so whoever
 * holds that list sees the edits.
 */
public class AdapterPassangerAdault extends RecyclerView.Adapter<FormPanelHolder> {

    private List<AdultPassenger> passengers;
    private ActivityCore activity;
    private User userProfile;
    /**
     * Overwritten with the parsed TICKET_PLAN_GO preference each time a birth date or passport
     * expiry date is picked.
     */
    private FlightResult ticketPlan;

    /**
     * activity supplies string resources, preferences and the context for dialogs and toasts;
     * userProfile supplies the name copied into the full-name field when the check box is ticked.
     */
    public AdapterPassangerAdault(ActivityCore activity, List<AdultPassenger> passengers, User userProfile, boolean register_user) {
        this.passengers = passengers;
        this.activity = activity;
        this.userProfile = userProfile;
    }

    /**
     * Position 0 is a blank entry, so it means no title chosen, and positions 1 to 3 map to Mr,
     * Mrs and Ms.
     */
    private void populateTitleSpinner(final FormPanelHolder holder, final int positionList){
        List<String> listType = new ArrayList<>();
        listType.add("");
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

                // The title text is stored on every selection, including the one made in code when
                // a bind restores the stored index.
                passengers.get(positionList).setTitle(listType.get(position));

                // The spinner's tag holds the last position as a string; -1 stands for no tag yet,
                // so the first selection always records its index.
                int posSpinner = -1;
                if (holder.getSpinner().getTag() != null){
                    posSpinner = Integer.parseInt((String) holder.getSpinner().getTag());
                }

                // The index goes to setTitleId only when it differs from the tagged one. For
                // example, with tag "2", selection 2 changes nothing, while selection 3 stores 3
                // and retags with "3".
                if (posSpinner != position){
                    passengers.get(positionList).setTitleId(position);
                    holder.getSpinner().setTag(""+position);
                }



            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    /**
     * Returns one Airport row per country, ordered by country id, for the nationality spinner; the
     * query runs again on every bind.
     */
    private List<Airport> loadCountries() {
        String query = "Select * FROM Airport group by Country_id ORDER BY country_id ASC";
        return SQLiteUtils.rawQuery(Airport.class, query, new String[0]);
    }

    @Override
    public void onBindViewHolder(final FormPanelHolder holder, final int positionList) {


        // Filled later from loadCountries; the country spinner listener reads this same list, so
        // its order matches the spinner positions.
        final List<Airport> countries = new ArrayList<Airport>();


        // Row visibility changes only when a departing ticket plan is stored; with an empty
        // preference the holder keeps whatever visibility the layout or a previous bind left.
        String ticketPlanJson = activity.getPreferenceString("TICKET_PLAN_GO", "");
        if (!ticketPlanJson.isEmpty()){
            FlightResult currentPlan = GlobalFunction.createGson().fromJson(ticketPlanJson, FlightResult.class);

            String flightInfoJson = activity.getPreferenceString("TICKET_FLIGHT_DATA_GO", "");
            Gson gson = GlobalFunction.createGson();
            GlobalFunction.log("data penerbangan -> " + flightInfoJson);
            // Gson returns null for an empty string, so a missing flight data preference takes the
            // else branch below.
            DepartDetailResponse flightInfolist = gson.fromJson(flightInfoJson, DepartDetailResponse.class);
            if (flightInfolist != null){
                // This is a substring check on the raw JSON text, not on a parsed field, so the
                // word passport anywhere, in a key or a value, counts.
                if (!flightInfoJson.contains("passport")){
                    holder.getFirstRow().setVisibility(View.GONE);
                    holder.getCaptionText().setVisibility(View.VISIBLE);
                    holder.getSecondRow().setVisibility(View.VISIBLE);
                }else{
                    holder.getSecondRow().setVisibility(View.VISIBLE);
                    holder.getCaptionText().setVisibility(View.VISIBLE);
                    holder.getSecondRow().setVisibility(View.VISIBLE);
                }

                // When flight data is present, the third and fourth rows and both side captions
                // are hidden whichever branch ran above.
                holder.getLeftText().setVisibility(View.GONE);
                holder.getThirdRow().setVisibility(View.GONE);
                holder.getRightText().setVisibility(View.GONE);
                holder.getFourthRow().setVisibility(View.GONE);
            }else{
                holder.getLeftText().setVisibility(View.GONE);
                holder.getThirdRow().setVisibility(View.GONE);
            }
        }



        AdultPassenger passangerAdault = passengers.get(positionList);
        GlobalFunction.log("position : " + positionList);

        // Labels count from 1, so position 0 shows the adult title followed by 1.
        holder.getTitleText().setText(activity.getString(R.string.title_passanger_adault)+" "+(positionList+1));

        populateTitleSpinner(holder,positionList);

        // The tag holds the text watchers already attached to this holder; without it every
        // rebind would add another set. Each bind points the watchers at the current passenger
        // and position.
        if (holder.getFirstInput().getTag() == null){
            // Array order is fixed: index 0 feeds the full name from the first input, 1 the phone
            // from the third input, and 2 the ID number from the second input.
            MyCustomEditTextListener[] listeners = {
                    new MyCustomEditTextListener(passangerAdault,"FULLNAME", positionList,holder.getFirstInput()),
                    new MyCustomEditTextListener(passangerAdault,"NO_HANDPHONE", positionList, holder.getThirdInput()),
                    new MyCustomEditTextListener(passangerAdault,"NO_ID", positionList, holder.getSecondInput())};
            holder.getFirstInput().addTextChangedListener(listeners[0]);
            // Only the first input's tag carries the array, and the loop below casts that tag, so
            // it must be set before any later bind reads it.
            holder.getFirstInput().setTag(listeners);

            holder.getThirdInput().addTextChangedListener(listeners[1]);



            holder.getSecondInput().addTextChangedListener(listeners[2]);
        }
        for (MyCustomEditTextListener listener : (MyCustomEditTextListener[]) holder.getFirstInput().getTag()) {
            listener.setPassenger(passangerAdault, positionList);
        }


        holder.getSecondPanel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int tahun, int bulan, int hari) {
                        String PilihTanggal = "";
                        // DatePicker months run 0 to 11, so the month is made 1-based for the
                        // text, and the Calendar call below subtracts 1 again.
                        bulan = bulan+1 ;


                        String ticketPlanJson = activity.getPreferenceString("TICKET_PLAN_GO", "");
                        Gson gson = GlobalFunction.createGson();
                        ticketPlan = gson.fromJson(ticketPlanJson, FlightResult.class);

                        String detailFlightJson = activity.getPreferenceString("DETAIL_FLIGHT_INFO_GO", "");
                        gson = GlobalFunction.createGson();
                        DepartDetailResponse detailFlight = gson.fromJson(detailFlightJson, DepartDetailResponse.class);

                        // Requires DETAIL_FLIGHT_INFO_GO to hold a response with a depart detail
                        // whose date is in yyyy-MM-dd form.
                        String tanggalBerangkat = detailFlight.getDepartDetail().getDate();

                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        // If parsing fails, the current time stays as the fallback, so the check
                        // below then compares against now.
                        Date departureDate = new Date();
                        try {
                            departureDate = formatter.parse(tanggalBerangkat);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // The chosen expiry is moved back six months, keeping the current time of
                        // day from getInstance, and the date is accepted only if departure falls
                        // before that point. For example, an expiry in month 9 moves back to month
                        // 3 of the same year, so a departure in month 4 shows the toast.
                        Calendar cal = Calendar.getInstance();
                        cal.set(tahun, bulan - 1, hari);
                        cal.add(Calendar.MONTH, -6);

                        if(departureDate.getTime() < cal.getTime().getTime()) {
                            // Month and day are zero-padded by hand to build yyyy-MM-dd; for
                            // example, month 3 and day 7 append -03-07 after the year.
                            if (bulan < 10) {
                                PilihTanggal = tahun + "-0" + bulan;
                            } else {
                                PilihTanggal = tahun + "-" + bulan;
                            }

                            if (hari < 10) {
                                PilihTanggal += "-0" + hari;
                            } else {
                                PilihTanggal += "-" + hari;
                            }



                            // The passenger is updated only on the accepted branch, so a rejected
                            // date leaves any earlier expiry in place.
                            passangerAdault.setPassportExpiryDate(PilihTanggal);
                            holder.getSecondPanelText().setText(PilihTanggal);
                        }
                        else{
                            Toast.makeText(activity.getApplicationContext(), R.string.msg_passport_expiry_date_valid_six_month, Toast.LENGTH_LONG).show();
                        }
                    }

                };

                Calendar cal = Calendar.getInstance();

                // The picker opens on today's date each time, not on the passenger's stored value.
                DatePickerDialog datePickerDialog = new DatePickerDialog(activity, AlertDialog.THEME_HOLO_LIGHT,
                        date, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));

                //dihilangkan calender view dari modal
                datePickerDialog.getDatePicker().setCalendarViewShown(false);

                datePickerDialog.show();
            }
        });

        holder.getFirstPanel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int tahun, int bulan, int hari) {
                        String PilihTanggal = "";
                        bulan = bulan + 1;

                        String ticketPlanJson = activity.getPreferenceString("TICKET_PLAN_GO", "");
                        Gson gson = GlobalFunction.createGson();
                        ticketPlan = gson.fromJson(ticketPlanJson, FlightResult.class);

                        String detailFlightJson = activity.getPreferenceString("DETAIL_FLIGHT_INFO_GO", "");
                        gson = GlobalFunction.createGson();
                        DepartDetailResponse detailFlight = gson.fromJson(detailFlightJson, DepartDetailResponse.class);

                        String tanggalBerangkat = detailFlight.getDepartDetail().getDate();

                        // Age on the departure date must be at least 12 full years, counting
                        // year, month and day.
                        String tahunBerangkat = tanggalBerangkat.substring(0,4);

                        // Starts from the plain year difference, then subtracts one when the
                        // departure's month-day number is below the birth month-day. For example,
                        // a birth on month 8 day 15 gives 815, and a departure month-day of 06-10
                        // becomes 0610, which is 610, so a 30-year difference becomes 29.
                        int ageInYears = Integer.valueOf(tahunBerangkat) - tahun ;
                        if (Integer.valueOf(tanggalBerangkat.substring(5,10).replace("-", "")) < bulan * 100 + hari) {
                            ageInYears--;
                        }

                        // Eleven full years or fewer shows the toast and leaves the stored birth
                        // date unchanged.
                        if(ageInYears < 12) {
                            Toast.makeText(activity.getApplicationContext(), R.string.msg_month_of_birth_valid_twelve_year, Toast.LENGTH_LONG).show();
                        }else {

                            if (bulan < 10) {
                                PilihTanggal = tahun + "-0" + bulan;
                            } else {
                                PilihTanggal = tahun + "-" + bulan;
                            }

                            if (hari < 10) {
                                PilihTanggal += "-0" + hari;
                            } else {
                                PilihTanggal += "-" + hari;
                            }



                            // Stores the same yyyy-MM-dd text that is shown in the panel.
                            passangerAdault.setBirthDate(PilihTanggal);
                            holder.getFirstPanelText().setText(PilihTanggal);
                        }
                    }

                };
                Calendar cal = Calendar.getInstance();

                DatePickerDialog datePickerDialog = new DatePickerDialog(activity, AlertDialog.THEME_HOLO_LIGHT,
                        date, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));

                //dihilangkan calender view dari modal
                datePickerDialog.getDatePicker().setCalendarViewShown(false);

                datePickerDialog.show();
            }
        });


        holder.getThirdPanel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int tahun, int bulan, int hari) {
                        String PilihTanggal = "";
                        bulan = bulan+ 1;

                        Calendar today = Calendar.getInstance();

                        Date todayDate = new Date(); //modified so we have a date object and not just string
                        today.setTime(todayDate);

                        Calendar normalDate = Calendar.getInstance();
                        normalDate.set(tahun, bulan-1, hari); //note that months start from 0
                        // Only an issue day that is not later than now, taken at the current clock
                        // time, is stored; a future day shows the toast.
                        if(today.getTimeInMillis() >= normalDate.getTimeInMillis()) {

                            if (bulan < 10) {
                                PilihTanggal = tahun + "-0" + bulan;
                            } else {
                                PilihTanggal = tahun + "-" + bulan;
                            }

                            if (hari < 10) {
                                PilihTanggal += "-0" + hari;
                            } else {
                                PilihTanggal += "-" + hari;
                            }

                            passangerAdault.setPassportIssueDate(PilihTanggal);
                            holder.getThirdPanelText().setText(PilihTanggal);
                        }else{
                            Toast.makeText(activity.getApplicationContext(), R.string.msg_passport_issued_date, Toast.LENGTH_LONG).show();
                        }
                    }

                };
                Calendar cal = Calendar.getInstance();

                DatePickerDialog datePickerDialog = new DatePickerDialog(activity, AlertDialog.THEME_HOLO_LIGHT,
                        date, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));

                //dihilangkan calender view dari modal
                datePickerDialog.getDatePicker().setCalendarViewShown(false);

                datePickerDialog.show();
            }
        });

        // The list is local to this bind, so the listener and the selection code below index into
        // this bind's copy.
        countries.addAll(loadCountries());

        ArrayAdapter<Airport> dataAdapter = new SpinnerCountryAdapter(activity, android.R.layout.simple_spinner_item, countries);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.getSecondSpinner().setAdapter(dataAdapter);

        holder.getSecondSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Both the country and the country code receive the airport's country code.
                passangerAdault.setCountry(countries.get(position).getCountryCode());
                passangerAdault.setCountryCode(countries.get(position).getCountryCode());


                // Same tag scheme as the title spinner: the index is passed to setCountryIndex
                // only when the position changes from the tagged one.
                int posSpinner = -1;
                if (holder.getSecondSpinner().getTag() != null){
                    posSpinner = Integer.parseInt((String) holder.getSecondSpinner().getTag());
                }

                if (posSpinner != position){
                    passengers.get(positionList).setCountryIndex(position);
                    holder.getSecondSpinner().setTag(""+position);
                }




            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A holder without a tag defaults to the first country whose code is id, ignoring case,
        // and keeps the spinner's default position if none matches. Later binds restore the
        // passenger's stored country index instead.
        if (holder.getSecondSpinner().getTag() == null) {
            for (int count = 0; count < countries.size(); count++) {
                if (countries.get(count).getCountryCode().toLowerCase().equals("id")) {
                    holder.getSecondSpinner().setSelection(count);
                    break;
                }
            }
        }else{
            int countryIdx = passangerAdault.getCountryIndex();
            holder.getSecondSpinner().setSelection(countryIdx);

        }



        // The type index is restored only once the spinner's tag shows a prior selection on this
        // holder; a new holder's title spinner is first tagged with the stored title, so the
        // title is restored on every bind.
        if (holder.getThirdSpinner().getTag() != null){
            int idTypeIndex = passangerAdault.getIdTypeIndex();

            holder.getThirdSpinner().setSelection(idTypeIndex);
        }
        if (holder.getSpinner().getTag() == null){
            holder.getSpinner().setTag(""+passangerAdault.getTitleIndex());
        }
        if (holder.getSpinner().getTag() != null){
            int titlIndex = passangerAdault.getTitleIndex();
            GlobalFunction.log("Spiner Dewi : "+titlIndex);
            holder.getSpinner().setSelection(titlIndex);
        }








        // setText runs through the FULLNAME watcher, so ticking writes the profile name into the
        // passenger's name fields and unticking clears them.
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

    @Override
    public FormPanelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout parameters on the root of item_form are not
        // applied.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_form, null);
        return new FormPanelHolder(view);
    }

    /**
     * One watcher per input field, and component picks which passenger field afterTextChanged
     * writes. setPassenger repoints the passenger and index, while the component and EditText stay
     * fixed.
     */
    private class MyCustomEditTextListener implements TextWatcher {
        private int index;
        private EditText textView;
        private String component;
        private AdultPassenger passangerAdault;
        public MyCustomEditTextListener(AdultPassenger passangerAdault, String component, int index, EditText textView) {
            this.passangerAdault = passangerAdault;
            this.component = component;
            this.index = index;
            this.textView = textView;
        }

        private void setPassenger(AdultPassenger passangerAdault, int index) {
            this.passangerAdault = passangerAdault;
            this.index = index;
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

                // Splits on single spaces: the first token becomes the first name, and the rest,
                // each followed by a space, form the last name. For example, "A B C" gives first
                // name "A" and last name "B C " with a trailing space; empty text yields one empty
                // token, so both names become empty.
                String[] arrayName = fullname.split(" ");
                if (arrayName.length == 1){
                    passangerAdault.setFirstName(arrayName[0]);
                }
                if (arrayName.length > 1){
                    passangerAdault.setFirstName(arrayName[0]);

                    String lastName = "";
                    for (int i = 1 ; i < arrayName.length ; i++){
                        lastName += arrayName[i]+" ";
                    }

                    passangerAdault.setLastName(lastName);
                }else{
                    passangerAdault.setLastName("");
                }
            } else if (component.equals("NO_HANDPHONE")){
                passangerAdault.setPhone(s.toString());
            } else if (component.equals("NO_ID")){
                passangerAdault.setIdNumber(s.toString());
            }
        }
    }


}
