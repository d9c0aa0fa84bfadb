/*
 * Runs a flight search form where the user picks departure and arrival airports and dates in
 * separate chooser activities, then enters passenger counts and a trip type. Airport choices are
 * stored as JSON in preferences and read back in onResume, and the chosen Airport object is kept
 * as each label's view tag. On search, the form is validated, the airline list is loaded from the
 * local database, and goToFlightList stores the query string and counts in preferences before
 * opening the flight list activity. searchAirlineAt can instead query each loaded airline in turn
 * and collect the first schedule of each response. loadData must run before setupViews, because
 * setupViews uses the views and the result list that loadData creates.
 */
package id.co.tortevo.activity.transaksi.booking.plane;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.flight.data.Airline;
import id.co.tortevo.flight.data.Airport;
import id.co.tortevo.api.voice.Tutorial;
import id.co.tortevo.flight.search.schedule.ScheduleResponse;
import id.co.tortevo.model.request.flight.FlightQuery;
import id.co.tortevo.activity.DateChooserWKA;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.activity.core.SearchActivityCore;
import id.co.tortevo.activity.transaksi.booking.MaskapaiWKA;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;

/**
 * The activity both sets up the form and handles clicks for the airport, date and search views
 * through onClick, which tells the source view apart by identity.
 */
public class NewTiketPesawatWKA extends ActivityUserTorteVoND implements View.OnClickListener {

    // View references
    private RelativeLayout departureLayout;
    private TextView departureAirport;
    private RelativeLayout arrivalLayout;
    private TextView arrivalAirport;
    private EditText adultCount;
    private EditText childCount;
    private EditText infantCount;
    private Spinner tripTypeSpinner;
    private RelativeLayout departureDateLayout;
    private TextView departureDate;
    private TextView returnDateLabel;
    private RelativeLayout returnDateLayout;
    /**
     * Package-visible rather than private, so SingleSearchCallback reads it directly through its
     * activity reference when it saves the return date.
     */
    TextView returnDate;
    private TextView savedLinkView;
    private Button searchButton;
    private CheckBox searchAllCheckBox;

    // Date format for display and query
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    // Trip type options
    private ArrayList<String> tripTypeOptions;

    // Activity result request codes
    private static final int REQUEST_DEPARTURE_AIRPORT = 100;
    /**
     * The four request codes only need to differ from each other; onActivityResult uses them to
     * tell which chooser returned and which field to fill.
     */
    private static final int REQUEST_ARRIVAL_AIRPORT = 99;
    private static final int REQUEST_DEPARTURE_DATE = 98;
    private static final int REQUEST_RETURN_DATE = 97;

    // Selected airline
    private Airline selectedAirline;
    /**
     * Raw JSON read from the "MASKAPAI" preference in setupViews; selectedAirline is parsed from
     * it, and goToFlightList uses that airline's code in the saved query.
     */
    private String airlineJson;

    // Saved link loaded from database
    private Tutorial savedLinkItem;

    // Trip type selection index
    private int tripTypeIndex = 0;

    // Flight search results
    protected List<ScheduleResponse> flightResults;
    /**
     * Filled by loadAirlines in database order (name ascending); searchAirlineAt walks it by
     * index, so its size decides when the chained search ends.
     */
    private List<Airline> airlines = new ArrayList<>();
    /**
     * Set only when the response for the last airline index succeeds; once true, that callback
     * publishes the collected results and leaves the screen.
     */
    private boolean allSearchesDone = false;
    /**
     * Set to true when searchAirlineAt keeps at least one schedule entry.
     */
    private boolean hasFlightResults;

    /**
     * Open airport chooser activity
     */
    private void openAirportChooser(int requestCode, String title) {
        // The caller's class name and a title go with the request; the picked airport comes back
        // as JSON in onActivityResult under the same request code.
        Intent airportIntent = new Intent(this, AirportSAC.class);
        airportIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        airportIntent.putExtra(ActivityCore.classNameExtra, getClass().getName());
        airportIntent.putExtra(SearchActivityCore.TITLE_EXTRA, title);
        startActivityForResult(airportIntent, requestCode);
        overridePendingTransition(R.anim.not_move_hold, R.anim.error_shake);
    }

    /**
     * Open date chooser activity
     */
    private void openDateChooser(int requestCode, String title, int limitMessageResId) {
        // Besides the title, the date chooser gets a string resource id for its limit message, so
        // the departure and return pickers can show different alerts.
        Intent dateIntent = new Intent(this, DateChooserWKA.class);
        dateIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        dateIntent.putExtra(ActivityCore.classNameExtra, getClass().getName());
        dateIntent.putExtra(DateChooserWKA.TITLE_EXTRA_KEY, title);
        dateIntent.putExtra(DateChooserWKA.LIMIT_MESSAGE_EXTRA_KEY, limitMessageResId);
        startActivityForResult(dateIntent, requestCode);
        overridePendingTransition(R.anim.not_move_hold, R.anim.error_shake);
    }

    /**
     * Save search parameters and open flight list
     */
    final void goToFlightList() {
        // Both tags must hold an Airport, set in onActivityResult or restored in onResume; a label
        // still showing its placeholder text has no tag, and the cast and getCode calls need one.
        Airport depAirport = (Airport) departureAirport.getTag();
        Airport arrAirport = (Airport) arrivalAirport.getTag();

        // Saved before the direction flag, so the flight list can read the return date even for a
        // one-way search, where the flag below is stored empty.
        saveString("TICKET_FLIGHT_RETURN_DATE", returnDate.getText().toString());

        // Save departure and arrival cities
        saveString("TICKET_FLIGHT_OW_DEP_CITY", depAirport.getCode());
        saveString("TICKET_FLIGHT_OW_ARR_CITY", arrAirport.getCode());

        // An empty field counts as 0; for example, blank children and infants with adults "2" give
        // 2, 0 and 0 in the query.
        int adults = Integer.valueOf(adultCount.getText().toString().isEmpty() ? "0" : adultCount.getText().toString());
        int children = Integer.valueOf(childCount.getText().toString().isEmpty() ? "0" : childCount.getText().toString());
        int infants = Integer.valueOf(infantCount.getText().toString().isEmpty() ? "0" : infantCount.getText().toString());

        // Set flight direction
        if (tripTypeIndex != 0) {
            // The two-way flag is a string, not a boolean: it holds the return date for a round
            // trip (spinner index 1) and is empty for one-way, so readers test it for emptiness.
            saveString("TICKET_FLIGHT_IS_TWO_WAY", returnDate.getText().toString());
        } else {
            saveString("TICKET_FLIGHT_IS_TWO_WAY", "");
        }

        // Save the query
        saveString("TICKET_FLIGHT_QUERY", new FlightQuery(getSessionInfo().getAuthToken(),
                selectedAirline.getCode(), depAirport.getCode(), arrAirport.getCode(),
                departureDate.getText().toString(), "", adults, children, infants, "4").toQueryString());

        // Open flight list
        Intent flightIntent = new Intent(this, NewFlightListGoWKAND.class);
        // finish() below removes this form from the back stack, so leaving the list does not
        // return to a filled-in form.
        flightIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        flightIntent.putExtra(ActivityCore.classNameExtra, getClass().getName());
        startActivity(flightIntent);
        overridePendingTransition(R.anim.not_move_hold, R.anim.error_shake);
        finish();
    }

    @Override
    protected void setupViews() {
        // flightResults is created in loadData, so this call needs loadData to have run first.
        flightResults.clear();
        // Default passenger counts
        adultCount.setText("1");
        childCount.setText("0");
        infantCount.setText("0");

        // Every ticket key from an earlier search, one-way and two-way, result, plan, flight data,
        // session and flight-number values, is blanked so nothing stale reaches the next screens.
        saveString("TICKET_FLIGHT_OW_DEP_CITY", "");
        saveString("TICKET_FLIGHT_OW_ARR_CITY", "");
        saveString("TICKET_FLIGHT_TW_DEP_CITY", "");
        saveString("TICKET_FLIGHT_TW_ARR_CITY", "");
        saveString("TICKET_RESULT_GO", "");
        saveString("TICKET_RESULT_RET", "");
        saveString("TICKET_PLAN_GO", "");
        saveString("TICKET_PLAN_RETURN", "");
        saveString("TICKET_FLIGHT_DATA_GO", "");
        saveString("TICKET_FLIGHT_DATA_RET", "");
        saveString("TICKET_FLIGHT_IS_TWO_WAY", "");
        saveString("TICKET_FLIGHT_RETURN_DATE", "");
        saveString("TICKET_SESSID_GO", "");
        saveString("TICKET_SESSID_RET", "");
        saveString("TICKET_CLID_GO", "");
        saveString("TICKET_CLID_RET", "");
        saveString("TICKET_FNO_GO", "");
        saveString("TICKET_FNO_RET", "");
        // Get selected airline
        airlineJson = getPreferenceString("MASKAPAI", "");
        // The airline must already be stored under "MASKAPAI" before this screen opens;
        // goToFlightList dereferences selectedAirline, so a missing or empty preference leaves it
        // unusable there.
        selectedAirline = GlobalFunction.createGson().fromJson(airlineJson, Airline.class);

        // Set default dates (tomorrow and day after)
        Calendar calendar = Calendar.getInstance();
        // The same Calendar is advanced twice, so departure defaults to one day ahead and return
        // to two days ahead, both in yyyy-MM-dd, the format validateForm parses.
        calendar.add(Calendar.DATE, 1);
        departureDate.setText(dateFormat.format(calendar.getTime()));

        calendar.add(Calendar.DATE, 1);
        returnDate.setText(dateFormat.format(calendar.getTime()));

        // Load saved link
        loadSavedLink();

        // Setup trip type spinner
        setupTripTypeSpinner();

        // Update visibility of return fields based on trip type
        updateReturnFieldsVisibility();
    }

    @Override
    protected void loadData() {

        setTitle(R.string.ticket_plane);

        // Initialize views
        departureLayout = findViewById(R.id.departure_airport_layout);
        // The view lookups must come before setupViews and onResume, which both write to these
        // fields.
        departureAirport = findViewById(R.id.departure_airport);
        arrivalLayout = findViewById(R.id.arrival_airport_layout);
        arrivalAirport = findViewById(R.id.arrival_airport);
        adultCount = findViewById(R.id.adult_count);
        childCount = findViewById(R.id.child_count);
        infantCount = findViewById(R.id.infant_count);
        tripTypeSpinner = findViewById(R.id.trip_type_spinner);
        departureDateLayout = findViewById(R.id.departure_date_layout);
        departureDate = findViewById(R.id.departure_date_text);
        returnDateLabel = findViewById(R.id.return_date_label);
        returnDateLayout = findViewById(R.id.return_date_layout);
        returnDate = findViewById(R.id.return_date_text);
        savedLinkView = findViewById(R.id.saved_list);
        searchButton = findViewById(R.id.btn_search);
        searchAllCheckBox = findViewById(R.id.ch_search_all);
        // Created here rather than at declaration, so setupViews and the search callbacks can rely
        // on it only after loadData.
        flightResults = new ArrayList<>();

        // The saved-link view and the spinner get their listeners in setupViews, not here.
        departureLayout.setOnClickListener(this);
        arrivalLayout.setOnClickListener(this);
        departureDateLayout.setOnClickListener(this);
        returnDateLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch needs RESULT_OK, so a cancelled chooser leaves the field and its tag
        // unchanged.
        if (requestCode == REQUEST_DEPARTURE_AIRPORT && resultCode == RESULT_OK) {

            // Get selected airport
            String airportJson = data.getExtras().getString(AirportSAC.RESULT_AIRPORT_KEY, "");

            // An empty extra means no airport came back, and the previous choice stays as it is.
            if (!airportJson.isEmpty()) {
                Airport selectedAirport = GlobalFunction.createGson().fromJson(airportJson, Airport.class);
                departureAirport.setText(selectedAirport.getName() + "(" + selectedAirport.getCode() + ")");
                departureAirport.setTag(selectedAirport);

                departureAirport.getText().toString();

                // Keeping the JSON under this key lets onResume restore the label and tag after
                // the activity is recreated; the key must match the one onResume reads.
                saveString("TiketPesawatWKAND_DEP", selectedAirport.toJson());
            }
        } else if (requestCode == REQUEST_ARRIVAL_AIRPORT && resultCode == RESULT_OK) {
            // Get selected airport
            String airportJson = data.getExtras().getString(AirportSAC.RESULT_AIRPORT_KEY, "");

            if (!airportJson.isEmpty()) {
                Airport selectedAirport = GlobalFunction.createGson().fromJson(airportJson, Airport.class);
                arrivalAirport.setText(selectedAirport.getName() + "(" + selectedAirport.getCode() + ")");
                arrivalAirport.setTag(selectedAirport);

                arrivalAirport.getText().toString();

                saveString("TiketPesawatWKA_ARR", selectedAirport.toJson());
            }

        } else if (requestCode == REQUEST_DEPARTURE_DATE && resultCode == RESULT_OK) {
            // The chosen date is written to the label unparsed; validateForm later parses it as
            // yyyy-MM-dd for round trips.
            String selectedDate = data.getExtras().getString(DateChooserWKA.RESULT_DATE_KEY, "");
            departureDate.setText(selectedDate);
        } else if (requestCode == REQUEST_RETURN_DATE && resultCode == RESULT_OK) {
            String selectedDate = data.getExtras().getString(DateChooserWKA.RESULT_DATE_KEY, "");
            returnDate.setText(selectedDate);
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the airline screen is opened explicitly with a reverse
        // animation and this activity finishes.
        super.onBackPressed();
        Intent maskapaiIntent = new Intent(this, MaskapaiWKA.class);
        maskapaiIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(maskapaiIntent);
        overridePendingTransition(R.anim.back_from_left, R.anim.from_right);
        finish();
    }

    @Override
    public void onClick(View view) {
        // Views are compared by reference against the fields set in loadData; a click from any
        // other view does nothing.
        if (view == departureLayout) {
            openAirportChooser(REQUEST_DEPARTURE_AIRPORT, getString(R.string.ticket_flight_departure_city));
        } else if (view == arrivalLayout) {
            openAirportChooser(REQUEST_ARRIVAL_AIRPORT, getString(R.string.ticket_flight_arrival_city));
        } else if (view == departureDateLayout) {
            openDateChooser(REQUEST_DEPARTURE_DATE, getString(R.string.ticket_flight_departure_date), R.string.ticket_flight_limit_max_alert);
        } else if (view == returnDateLayout) {
            openDateChooser(REQUEST_RETURN_DATE, getString(R.string.ticket_flight_return_date), R.string.ticket_flight_limit_max_alert_return);
        }
        else if (view == searchButton) {
            // validateForm shows its own toast on failure, so a failed check just returns without
            // searching.
            if (validateForm()) {
                // Refreshes the airline list from the database before the search flag is stored.
                loadAirlines();

                // Both branches open the flight list the same way; only the stored
                // TICKET_FLIGHT_ALL_MASKAPAI flag differs, and the list screen reads it.
                if (searchAllCheckBox.isChecked()) {
                    GlobalFunction.log("search all flight checked");
                    saveBoolean("TICKET_FLIGHT_ALL_MASKAPAI", true);
                    goToFlightList();
                } else {
                    saveBoolean("TICKET_FLIGHT_ALL_MASKAPAI", false);
                    goToFlightList();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset search results
        saveString("TICKET_RESULT_GO", "");
        saveString("TICKET_RESULT_RET", "");

        // The departure key ends in "ND" and the arrival key does not; each must match the key
        // written in onActivityResult.
        String tempAirportGo = getPreferenceString("TiketPesawatWKAND_DEP", "");
        String tempAirportDep = getPreferenceString("TiketPesawatWKA_ARR", "");

        // With no stored airport the label goes back to its placeholder text, which validateForm
        // compares against to detect a missing choice.
        if (!tempAirportGo.isEmpty()) {
            GlobalFunction.log("tempAirportGo: " + tempAirportGo);
            Airport selectedAirport = GlobalFunction.createGson().fromJson(tempAirportGo, Airport.class);
            departureAirport.setText(selectedAirport.getName() + "(" + selectedAirport.getCode() + ")");
            departureAirport.setTag(selectedAirport);
        } else {
            departureAirport.setText(R.string.ticket_place_from);
        }

        if (!tempAirportDep.isEmpty()) {
            Airport selectedAirport = GlobalFunction.createGson().fromJson(tempAirportDep, Airport.class);
            arrivalAirport.setText(selectedAirport.getName() + "(" + selectedAirport.getCode() + ")");
            arrivalAirport.setTag(selectedAirport);
        } else {
            arrivalAirport.setText(R.string.ticket_place_into);
        }

    }

    private void loadAirlines() {
        // Clearing first makes each load replace the list instead of adding duplicate airlines.
        airlines.clear();
        // ActiveAndroid builds the select; orderBy uses the database column name, so the list
        // comes back sorted by airline name.
        From queryAirlines = new Select().from(Airline.class);
        queryAirlines.orderBy("airline_name ASC");
        List<Airline> listAirlines = queryAirlines.execute();

        airlines.addAll(listAirlines);
    }

    /**
     * Search flights of the airline at the given index, then continue with the next airline
     */
    private void searchAirlineAt(final int index) {
        // Each callback decides whether to move on to index + 1 or to finish, so the requests for
        // the airlines run one after another, not in parallel.
        ApiModule callAirline = new ApiModule(this, (MyApplication) getApplication()) {
            @Override
            public void onError(RetrofitError e) {
                // A network error on a middle airline is skipped. On the last airline, if no
                // results were found, the loading dialog is closed and a toast is shown.
                if ((index + 1) == airlines.size()) {
                    // If earlier airlines returned schedules, the search still completes with
                    // them; for example, two successes followed by a network error on the last
                    // airline publish those two.
                    if (!flightResults.isEmpty()) {
                        Gson gson = GlobalFunction.createGson();
                        String stringFlight = gson.toJson(flightResults);
                        GlobalFunction.log("all flight data -> "+stringFlight);
                        saveString("TICKET_RESULT_GO", stringFlight);
                        saveBoolean("SEARCH_ALL_FLIGHT",true);
                        saveString("TICKET_FLIGHT_RETURN_DATE", returnDate.getText().toString());
                        dismissLoading();
                        goToFlightList();
                    } else {
                        dismissLoading();
                        Toast.makeText(NewTiketPesawatWKA.this, R.string.flight_none, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    searchAirlineAt(index + 1);
                }
            }

            @Override
            public void onErrorCodeResponse(ApiResponse response) {
                // Only codes of 400 or more advance the chain; with more airlines left, the next
                // one is queried, otherwise the collected results are published or a no-flights
                // toast is shown.
                if (response.getCode() >= 400) {
                    if ((index + 1) < airlines.size()) {
                        searchAirlineAt(index + 1);
                    } else {
                        dismissLoading();

                        if (!flightResults.isEmpty()) {
                            Gson gson = GlobalFunction.createGson();
                            String stringFlight = gson.toJson(flightResults);
                            GlobalFunction.log("all flight data -> "+stringFlight);
                            saveString("TICKET_RESULT_GO", stringFlight);
                            saveBoolean("SEARCH_ALL_FLIGHT",true);
                            saveString("TICKET_FLIGHT_RETURN_DATE", returnDate.getText().toString());
                            dismissLoading();
                            goToFlightList();
                        } else {
                            Toast.makeText(NewTiketPesawatWKA.this, R.string.flight_none, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onSuccess(ApiResponse response) {
                GlobalFunction.log("response code: " + response.getCode());
                // The body is a JSON list of ScheduleResponse, parsed with a TypeToken so Gson
                // keeps the element type.
                if (response.getCode() == 200) {
                    Gson gson = GlobalFunction.createGson();

                    List<ScheduleResponse> scheduleResponseList =
                            gson.fromJson(response.getBody(), new TypeToken<List<ScheduleResponse>>() {
                            }.getType());

                    // A null or empty list, or a first entry with null flights, adds nothing, but
                    // the chain still moves on.
                    if (scheduleResponseList != null && !scheduleResponseList.isEmpty()) {
                        // Only the first schedule entry of each response is kept.
                        if (scheduleResponseList.get(0).getFlights() != null) {
                            flightResults.add(scheduleResponseList.get(0));
                            hasFlightResults = true;
                        }
                    }

                    // For three airlines, indexes 0 and 1 call the next index, and index 2 sets
                    // the done flag.
                    if ((index + 1) == airlines.size()) {
                        // This was the last airline
                        allSearchesDone = true;
                    } else {
                        searchAirlineAt(index + 1);
                    }

                    // Results are published as JSON under TICKET_RESULT_GO with SEARCH_ALL_FLIGHT
                    // set to true, so the list screen knows it holds several airlines' schedules.
                    if (allSearchesDone) {
                        String stringFlight = gson.toJson(flightResults);
                        GlobalFunction.log("all flight data -> "+stringFlight);
                        saveString("TICKET_RESULT_GO", stringFlight);
                        saveBoolean("SEARCH_ALL_FLIGHT",true);
                        saveString("TICKET_FLIGHT_RETURN_DATE", returnDate.getText().toString());
                        dismissLoading();
                        goToFlightList();
                    }
                }
            }
        };

        // Written again for each airline call, so the direction flag matches the current spinner
        // choice when the list opens.
        if (tripTypeIndex != 0) {
            saveString("TICKET_FLIGHT_IS_TWO_WAY", returnDate.getText().toString());
        } else {
            saveString("TICKET_FLIGHT_IS_TWO_WAY", "");
        }

        // Set flight query parameters
        Airport depAirport = (Airport) departureAirport.getTag();
        Airport arrAirport = (Airport) arrivalAirport.getTag();

        // Save departure and arrival cities
        saveString("TICKET_FLIGHT_OW_DEP_CITY", depAirport.getCode());
        saveString("TICKET_FLIGHT_OW_ARR_CITY", arrAirport.getCode());

        int adults = Integer.valueOf(adultCount.getText().toString().isEmpty() ? "0" : adultCount.getText().toString());
        int children = Integer.valueOf(childCount.getText().toString().isEmpty() ? "0" : childCount.getText().toString());
        int infants = Integer.valueOf(infantCount.getText().toString().isEmpty() ? "0" : infantCount.getText().toString());

        // Built the same way as in goToFlightList, except the airline code comes from the indexed
        // list entry instead of selectedAirline.
        FlightQuery query = new FlightQuery(getSessionInfo().getAuthToken(),
                airlines.get(index).getCode(), depAirport.getCode(), arrAirport.getCode(),
                departureDate.getText().toString(), "", adults, children, infants, "4");

        // Loading is shown once, on the first airline; later calls reuse it, and the callbacks
        // dismiss it when the chain ends.
        if (index == 0) {
            showLoadingWithText(R.string.booking_flight_search);
        }

        // The saved query is overwritten on each call, so after the chain it holds the last
        // airline's query.
        try {
            callAirline.callPostSearchTiketPesawat(query.toQueryString());
            saveString("TICKET_FLIGHT_QUERY", query.toQueryString());
            GlobalFunction.log("Search flight query -> " + query.toQueryString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            dismissLoading();
        }
    }

    /**
     * Validate form inputs before search
     */
    private boolean validateForm() {
        // Stays false unless every check passes; the first failing check shows its toast, and no
        // later checks run.
        boolean isValid = false;

        // Compared against fixed placeholder text, so a label that never received an airport fails
        // here.
        if (departureAirport.getText().toString().equals("Pilih Airport (Keberangkatan)")) {
            Toast.makeText(this, R.string.ticket_flight_error_ap_dep, Toast.LENGTH_SHORT).show();
        } else if (arrivalAirport.getText().toString().equals("Pilih Airport (Tujuan)")) {
            Toast.makeText(this, R.string.ticket_flight_error_ap_destin, Toast.LENGTH_SHORT).show();
        } else if (arrivalAirport.getText().toString().equals(departureAirport.getText().toString())) {
            Toast.makeText(this, R.string.ticket_flight_error_same, Toast.LENGTH_SHORT).show();
        }
        else if (adultCount.getText().toString().isEmpty()) {
            Toast.makeText(this, R.string.ticket_flight_error_adult, Toast.LENGTH_SHORT).show();
        } else {
            // Reaching this branch means the adult field is non-empty; empty child and infant
            // fields count as 0.
            int adultNum = Integer.valueOf(adultCount.getText().toString());
            int childNum = Integer.valueOf(childCount.getText().toString().isEmpty() ? "0" : childCount.getText().toString());
            int infantNum = Integer.valueOf(infantCount.getText().toString().isEmpty() ? "0" : infantCount.getText().toString());

            // Beyond at least one adult, infants may not outnumber adults (2 adults with 3 infants
            // fails), and each count may be at most 6.
            if (adultNum <= 0) {
                Toast.makeText(this, R.string.ticket_flight_error_adult_2, Toast.LENGTH_SHORT).show();
            } else if (adultNum <= 0 && childNum >= 0) {
                Toast.makeText(this, R.string.ticket_flight_error_kids, Toast.LENGTH_SHORT).show();
            } else if (infantNum > adultNum) {
                Toast.makeText(this, R.string.ticket_flight_error_bayi_dewasa, Toast.LENGTH_SHORT).show();
            } else if (adultNum > 6 || childNum > 6 || infantNum > 6) {
                Toast.makeText(this, R.string.ticket_flight_flight_error_count, Toast.LENGTH_SHORT).show();
            } else {
                // Return date must not be before departure date for round trips
                if (tripTypeIndex != 0) {
                    // Only round trips compare dates; a return date on the same day as departure
                    // passes, since compareTo gives 0.
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date date1 = sdf.parse(departureDate.getText().toString());
                        Date date2 = sdf.parse(returnDate.getText().toString());

                        // If either date fails to parse, the exception is only printed and the
                        // form still passes.
                        if (date2.compareTo(date1) < 0) {
                            Toast.makeText(this, R.string.ticket_flight_error_date, Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // Reached only after every passenger check and, for round trips, the date check
                // have passed.
                isValid = true;
            }
        }

        return isValid;
    }

    /**
     * Load saved link and show it when available
     */
    private void loadSavedLink() {
        // Load saved link from database
        try {
            // Any exception from the query is ignored and leaves savedLinkItem as it was, so the
            // view is hidden when no row was loaded.
            From query = new Select().from(Tutorial.class);
            // Looks up the single Tutorial row whose id_api column matches the given value.
            query.where("id_api = ?", 5);
            savedLinkItem = query.executeSingle();
        } catch (Exception ex) {
        }

        // Show/hide saved link based on data
        if (savedLinkItem == null || savedLinkItem.getImageUrl() == null || savedLinkItem.getImageUrl().isEmpty()) {
            savedLinkView.setVisibility(View.GONE);
        } else {
            savedLinkView.setVisibility(View.VISIBLE);
        }

        // Open saved link when clicked
        savedLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click handler checks the URL again, so a tap on the link opens it only when
                // a non-empty URL is present.
                if (savedLinkItem != null && savedLinkItem.getImageUrl() != null && !savedLinkItem.getImageUrl().isEmpty()) {
                    openUrl(savedLinkItem.getImageUrl());
                }
            }
        });
    }

    /**
     * Setup trip type spinner
     */
    private void setupTripTypeSpinner() {
        // List position 0 is one-way and 1 is round trip; tripTypeIndex stores this position and
        // the rest of the code treats any non-zero value as round trip.
        tripTypeOptions = new ArrayList<>();
        tripTypeOptions.add("Sekali jalan");
        tripTypeOptions.add("Pulang Pergi");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, tripTypeOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tripTypeSpinner.setAdapter(adapter);

        tripTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Updating the index and the return fields together keeps the visible fields in
                // line with the choice that validateForm and the query code read.
                tripTypeIndex = position;
                updateReturnFieldsVisibility();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Do nothing
            }
        });
    }

    /**
     * Update visibility of return date fields based on trip type
     */
    protected void updateReturnFieldsVisibility() {
        // Hiding the fields does not clear the return date text, which goToFlightList still saves.
        if (tripTypeIndex == 0) {
            // One-way trip - hide return fields
            returnDateLayout.setVisibility(View.GONE);
            returnDateLabel.setVisibility(View.GONE);
        } else {
            // Two-way trip - show return fields
            returnDateLayout.setVisibility(View.VISIBLE);
            returnDateLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_tift;
    }

    /**
     * Static nested callback that keeps an explicit activity reference and uses the activity's
     * preference and navigation methods to finish a single search.
     */
    static class SingleSearchCallback extends ApiModule {
        final NewTiketPesawatWKA activity;

        SingleSearchCallback(NewTiketPesawatWKA activity, ActivityCore core, Application application) {
            // The ActivityCore and Application go to ApiModule; the activity is kept separately
            // for the callbacks.
            super(core, application);

            this.activity = activity;
        }

        @Override
        public void onError(RetrofitError retrofitError) {
            this.activity.dismissLoading();
        }

        @Override
        public void onSuccess(ApiResponse apiResponse) {
            // Unlike searchAirlineAt, the raw response body is stored unchanged and
            // SEARCH_ALL_FLIGHT is set to false, marking a single-search result.
            if (apiResponse.getCode() == 200) {
                GlobalFunction.log("Data response 2: " + apiResponse.getBody());
                this.activity.saveString("TICKET_RESULT_GO", apiResponse.getBody());
                this.activity.saveBoolean("SEARCH_ALL_FLIGHT", false);
                this.activity.saveString("TICKET_FLIGHT_RETURN_DATE", this.activity.returnDate.getText().toString());
                this.activity.goToFlightList();
            }

            // Runs for every success response, with or without code 200, so the loading dialog is
            // closed either way.
            this.activity.dismissLoading();
        }
    }
}
