/*
 * Collects a flight search form (departure and arrival airports, travel dates, trip type and
 * passenger counts) and sends it to the flight search API. The search runs either for the one
 * airline stored in preferences or for every locally stored airline in turn. Airport and date
 * pickers are separate activities started for a result with request codes 97 to 100. Their answers
 * fill the text views, and each chosen Airport is kept in its view's tag for the search to read.
 * Before the flight list opens and this screen finishes, results, the query, city codes, the
 * return date and an all-airlines flag are written to shared preferences for the next screen.
 */
package id.co.tortevo.activity.transaksi.booking.plane;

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
import id.co.tortevo.activity.DateChooserWKA;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.activity.core.SearchActivityCore;
import id.co.tortevo.activity.transaksi.booking.MaskapaiWKA;
import id.co.tortevo.model.request.flight.FlightQuery;
import id.co.tortevo.api.voice.Tutorial;
import id.co.tortevo.flight.search.schedule.ScheduleResponse;
import id.co.tortevo.flight.data.Airline;
import id.co.tortevo.flight.data.Airport;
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
 * Form screen whose layout comes from getLayoutResId. loadData binds the views and creates
 * flightResults, and setupViews then fills in defaults, so setupViews needs loadData to have run
 * first.
 */
public class TiketPesawatWKA extends ActivityUserTorteVoND implements View.OnClickListener {
    private EditText etAdult;
    private EditText etChild;
    private EditText etInfant;
    private TextView tvDateGo;
    private TextView tvReturnDate;
    private TextView tvDepartAirport;
    private TextView tvArriveAirport;
    private RelativeLayout layoutDate;
    private RelativeLayout layoutReturnDate;
    private RelativeLayout layoutDepart;
    private RelativeLayout layoutArrive;
    private Spinner spTripType;
    private CheckBox cbAllAirlines;
    private TextView tvAirlineInfo;
    private Button btnSearch;
    /**
     * Shared pattern for the default dates shown in the date views. validateForm parses those
     * texts with the same pattern, so picked dates must use it too.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Airlines read from the local database by loadAirlines, sorted by name. searchAllAirlines
     * uses its indexes to pick the airline for each request in the chain.
     */
    private List<Airline> airlines = new ArrayList<>();
    /**
     * Spinner position of the trip type. 0 means one way, hiding the return date and skipping the
     * return-date check. Any other value is treated as a round trip.
     */
    private int tripType = 0;
    private ArrayList<String> tripTypes;
    private boolean allFetched = false;
    /**
     * Collects the first schedule returned for each airline during the all-airlines chain. When
     * the chain ends it is serialized to JSON as the go result.
     */
    protected List<ScheduleResponse> flightResults;
    private boolean hasFlightResult;
    /**
     * The single airline parsed from the MASKAPAI preference. Its code is used only by
     * searchFlights, when the all-airlines box is unchecked.
     */
    private Airline airline;
    private String airlineJson;
    /**
     * Local record whose image URL, when present, makes the airline info text visible and
     * clickable.
     */
    private Tutorial apiSetting;
    private TextView tvReturnDateLabel;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_flight_input_data;
    }

    @Override
    protected void setupViews() {
        // flightResults is created in loadData, so clearing it here only works after loadData has
        // run.
        flightResults.clear();
        etAdult.setText("1");
        etChild.setText("0");
        etInfant.setText("0");
        // Clears the values a previous search left for the next screens, so stale results or city
        // codes are not read after a new search.
        setPreferenceString("TICKET_FLIGHT_OW_DEP_CITY", "");
        setPreferenceString("TICKET_FLIGHT_OW_ARR_CITY", "");
        setPreferenceString("TICKET_FLIGHT_TW_DEP_CITY", "");
        setPreferenceString("TICKET_FLIGHT_TW_ARR_CITY", "");
        setPreferenceString("TICKET_RESULT_GO", "");
        setPreferenceString("TICKET_RESULT_RET", "");
        setPreferenceString("TICKET_PLAN_GO", "");
        setPreferenceString("TICKET_FLIGHT_DATA_GO", "");
        setPreferenceString("TICKET_FLIGHT_DATA_RET", "");

        setPreferenceString("TICKET_FLIGHT_IS_TWO_WAY", "");
        setPreferenceString("TICKET_FLIGHT_RETURN_DATE", "");

        // The airline chosen on an earlier screen arrives as JSON under the MASKAPAI preference
        // and is parsed back into an Airline.
        airlineJson = getPreferenceString("MASKAPAI", "");
        airline = GlobalFunction.createGson().fromJson(airlineJson, Airline.class);
        Toast.makeText(getApplicationContext(),"airline id: "+airline.getAirlineId(),Toast.LENGTH_LONG).show();
        // Defaults the departure date to tomorrow and the return date to the day after, both
        // formatted as yyyy-MM-dd.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        tvDateGo.setText(dateFormat.format(c.getTime()));
        c.add(Calendar.DAY_OF_MONTH, 1);
        tvReturnDate.setText(dateFormat.format(c.getTime()));
        loadApiSetting();
        setupTripSpinner();
        // Runs after setupTripSpinner so the return-date views start hidden while tripType is
        // still 0.
        updateReturnVisibility();
    }

    @Override
    protected void loadData() {
        setTitle(R.string.label_flight);
        layoutDepart = findViewById(R.id.layout_depart);
        tvDepartAirport = findViewById(R.id.tv_depart_airspot);
        layoutArrive = findViewById(R.id.layout_arrive);
        tvArriveAirport = findViewById(R.id.tv_arrive_airspot);
        etAdult = findViewById(R.id.et_adult);
        etChild = findViewById(R.id.et_child);
        etInfant = findViewById(R.id.et_infant);
        spTripType = findViewById(R.id.sp_trip_type);
        layoutDate = findViewById(R.id.layout_date);
        tvDateGo = findViewById(R.id.tv_date_go);
        tvReturnDateLabel = findViewById(R.id.tv_return_date_label);
        layoutReturnDate = findViewById(R.id.layout_return_date);
        tvReturnDate = findViewById(R.id.tv_return_date);
        tvAirlineInfo = findViewById(R.id.tv_airline_info);
        btnSearch = findViewById(R.id.btn_search);
        cbAllAirlines = findViewById(R.id.cb_all_airlines);
        flightResults = new ArrayList<>();
        layoutDepart.setOnClickListener(this);
        layoutArrive.setOnClickListener(this);
        layoutDate.setOnClickListener(this);
        layoutReturnDate.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 comes from the departure picker. The Airport arrives as JSON, is shown
        // as name(code), and is stored in the view tag because the search methods read the Airport
        // object from there, not from the text.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            String temp = data.getExtras().getString(AirportSAC.EXTRA_RESULT_AIRPORT, "");
            if (!temp.isEmpty()) {
                Airport airport = GlobalFunction.createGson().fromJson(temp, Airport.class);
                tvDepartAirport.setText(airport.getName() + "(" + airport.getCode() + ")");
                tvDepartAirport.setTag(airport);
                tvDepartAirport.getText().toString();
                setPreferenceString("TiketPesawatWKAND_DEP", airport.getSearchValue());
            }

        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            String temp = data.getExtras().getString(AirportSAC.EXTRA_RESULT_AIRPORT, "");
            if (!temp.isEmpty()) {
                Airport airport = GlobalFunction.createGson().fromJson(temp, Airport.class);
                tvArriveAirport.setText(airport.getName() + "(" + airport.getCode() + ")");
                tvArriveAirport.setTag(airport);
                tvArriveAirport.getText().toString();
                setPreferenceString("TiketPesawatWKA_ARR", airport.getSearchValue());
            }
        } else if (requestCode == 98 && resultCode == RESULT_OK) {
            String temp = data.getExtras().getString(DateChooserWKA.RESULT_DATE_KEY, "");
            tvDateGo.setText(temp);
        } else if (requestCode == 97 && resultCode == RESULT_OK) {
            String temp = data.getExtras().getString(DateChooserWKA.RESULT_DATE_KEY, "");
            tvReturnDate.setText(temp);
        }
    }

    /**
     * Opens the airport picker with a title telling it which direction is being chosen. The
     * request code decides which branch of onActivityResult handles the answer.
     */
    private void openAirportChooser(int requestCode, String airportDirection) {
        Intent intent = new Intent(this, AirportSAC.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(ActivityCore.EXTRA_CALLER_CLASS, getClass().getName());
        intent.putExtra(SearchActivityCore.TITLE_EXTRA, airportDirection);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_stay);
    }

    /**
     * Opens the date picker, passing a title and a string resource id for its limit message. The
     * request code routes the chosen date to the departure or return view.
     */
    private void openDateChooser(int requestCode, String title, int labelMessage) {
        Intent intent = new Intent(this, DateChooserWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(ActivityCore.EXTRA_CALLER_CLASS, getClass().getName());
        intent.putExtra(DateChooserWKA.TITLE_EXTRA_KEY, title);
        intent.putExtra(DateChooserWKA.LIMIT_MESSAGE_EXTRA_KEY, labelMessage);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_stay);
    }

    /**
     * Hands over to the flight list and finishes this screen. The list reads its data from the
     * preferences written just before this call.
     */
    private void openFlightList() {
        Intent intent = new Intent(this, NewFlightListGoWKAND.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(ActivityCore.EXTRA_CALLER_CLASS, getClass().getName());
        startActivity(intent);
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_stay);
        finish();
    }

    /**
     * Back from this form always starts the airline selection screen and then finishes this one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MaskapaiWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.back_in, R.anim.back_out);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each picker gets its own request code: 100 departure airport, 99 arrival, 98 departure
        // date, 97 return date.
        if (v == layoutDepart) {
            openAirportChooser(100, getString(R.string.chooser_depart_airport));
        } else if (v == layoutArrive) {
            openAirportChooser(99, getString(R.string.chooser_arrive_airport));
        } else if (v == layoutDate) {
            openDateChooser(98, getString(R.string.chooser_date_go), R.string.notification_date_from_now);
        } else if (v == layoutReturnDate) {
            openDateChooser(97, getString(R.string.chooser_return_date), R.string.notification_date_from_go);
        } else if (v == btnSearch) {
            if (validateForm()) {
                loadAirlines();
                if (cbAllAirlines.isChecked()) {
                    GlobalFunction.log("search all flight checked");
                    setPreferenceBoolean("TICKET_FLIGHT_ALL_MASKAPAI",true);
                    searchAllAirlines(0);
                } else {
                    setPreferenceBoolean("TICKET_FLIGHT_ALL_MASKAPAI",false);
                    searchFlights();
                }
            }
        }
    }

    /**
     * Replaces the list contents with every stored Airline, sorted by name through ActiveAndroid,
     * so repeated searches do not pile up duplicates.
     */
    private void loadAirlines() {
        airlines.clear();
        From query = new Select().from(Airline.class);
        query.orderBy("airline_name ASC");
        List<Airline> tempList = query.execute();
        airlines.addAll(tempList);
    }

    /**
     * Searches the single stored airline. Only a 200 response stores the raw JSON as the go result
     * and opens the list. A RetrofitError just hides the progress dialog.
     */
    private void searchFlights() {
        final ApiModule module = new ApiModule(this, (MyApplication) getApplication()) {
            @Override
            public void onError(RetrofitError error) {
                hideProgressDialog();
            }

            @Override
            public void onSuccess(ApiResponse data) {
                if (data.getStatusCode() == 200) {
                    GlobalFunction.log("Data response 2: "+data.getData());
                    setPreferenceString("TICKET_RESULT_GO", data.getData());
                    setPreferenceBoolean("SEARCH_ALL_FLIGHT",false);
                    setPreferenceString("TICKET_FLIGHT_RETURN_DATE",tvReturnDate.getText().toString());
                    openFlightList();
                }
                hideProgressDialog();
            }
        };
        // The tags set in onActivityResult or onResume hold the chosen Airports, and their codes
        // become the one-way city preferences.
        Airport airportGo = (Airport) tvDepartAirport.getTag();
        Airport airportReturn = (Airport) tvArriveAirport.getTag();

        setPreferenceString("TICKET_FLIGHT_OW_DEP_CITY",airportGo.getCode());
        setPreferenceString("TICKET_FLIGHT_OW_ARR_CITY",airportReturn.getCode());

        // Empty passenger fields count as 0, so a blank child field sends 0 children.
        int adult = Integer.valueOf(etAdult.getText().toString().isEmpty() ? "0" : etAdult.getText().toString());
        int child = Integer.valueOf(etChild.getText().toString().isEmpty() ? "0" : etChild.getText().toString());
        int infant = Integer.valueOf(etInfant.getText().toString().isEmpty() ? "0" : etInfant.getText().toString());
        // For a round trip the two-way preference holds the return date text. For one way it is
        // emptied, so the value itself marks whether a return leg exists.
        if(tripType!=0){
            setPreferenceString("TICKET_FLIGHT_IS_TWO_WAY",tvReturnDate.getText().toString());
        }else{
            setPreferenceString("TICKET_FLIGHT_IS_TWO_WAY","");
        }
        // The return date argument is empty and the departure date text goes out unchanged. The
        // query string is saved so later screens can reuse it.
        FlightQuery query = new FlightQuery(getSessionInfo().getAuthToken(), airline.getCode(), airportGo.getCode(), airportReturn.getCode(), tvDateGo.getText().toString(), "", adult, child, infant, "4");
        showLoadingWithText(R.string.progress_please_wait);
        // An UnsupportedEncodingException while building the query string hides the dialog, and no
        // request is made.
        try {
            module.callPostSearchTiketPesawat(query.getQueryString());
            setPreferenceString("TICKET_FLIGHT_QUERY", query.getQueryString());
            GlobalFunction.log("Search flight query -> " + query.getQueryString());
        } catch (UnsupportedEncodingException error) {
            error.printStackTrace();
            hideProgressDialog();
        }
    }

    // Searches the airlines one after another; each response triggers the search for the next index.
    private void searchAllAirlines(final int index) {
        // Each call builds its own ApiModule, whose callbacks capture this index to decide whether
        // to request the next airline or publish what was collected.
        ApiModule module = new ApiModule(this, (MyApplication) getApplication()) {
            @Override
            public void onError(RetrofitError error) {
                // A network error skips this airline. On the last one, the collected results are
                // published and the list opened, or a no-schedule message is shown if nothing was
                // found. For example, with 3 airlines, an error at index 2 gives 3 == size and
                // ends the chain.
                int nexIndex = index + 1;
                if (nexIndex == airlines.size()) {
                    if(!flightResults.isEmpty()) {
                        String dataString = GlobalFunction.createGson().toJson(flightResults);
                        GlobalFunction.log("all flight data -> " + dataString);
                        setPreferenceString("TICKET_RESULT_GO", dataString);
                        setPreferenceBoolean("SEARCH_ALL_FLIGHT", true);
                        setPreferenceString("TICKET_FLIGHT_RETURN_DATE", tvReturnDate.getText().toString());
                        hideProgressDialog();
                        openFlightList();
                    }else{
                        hideProgressDialog();
                        Toast.makeText(TiketPesawatWKA.this,R.string.m_no_flight_schedule,Toast.LENGTH_SHORT).show();
                    }
                } else {
                    searchAllAirlines(nexIndex);
                }
            }

            @Override
            public void onErrorCodeResponse(ApiResponse response) {
                // Only status codes of 400 and above move the chain on from here. It ends when the
                // next index reaches the list size, the same as in onError.
                if (response.getStatusCode() >= 400) {
                    int nexIndex = index + 1;
                    if (nexIndex >= airlines.size()) {
                        hideProgressDialog();
                        if(!flightResults.isEmpty()) {
                            String dataString = GlobalFunction.createGson().toJson(flightResults);
                            GlobalFunction.log("all flight data -> " + dataString);
                            setPreferenceString("TICKET_RESULT_GO", dataString);
                            setPreferenceBoolean("SEARCH_ALL_FLIGHT", true);
                            setPreferenceString("TICKET_FLIGHT_RETURN_DATE", tvReturnDate.getText().toString());
                            hideProgressDialog();
                            openFlightList();
                        }else{
                            Toast.makeText(TiketPesawatWKA.this,R.string.m_no_flight_schedule,Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        searchAllAirlines(nexIndex);
                    }
                }
            }

            @Override
            public void onSuccess(ApiResponse data) {
                GlobalFunction.log("response code: " + data.getStatusCode());
                // The chain moves on from a success callback only when the status is 200.
                if (data.getStatusCode() == 200) {
                    Gson gson = GlobalFunction.createGson();
                    // The payload is a JSON list of ScheduleResponse. Only its first element is
                    // kept, and only if it has a departure schedule, so each airline adds at most
                    // one entry.
                    List<ScheduleResponse> response = gson.fromJson(data.getData(), new TypeToken<List<ScheduleResponse>>(){}.getType());
                    if (!(response == null) && !response.isEmpty()) {
                        if(!(response.get(0).getDepartureScheduleFlight() == null)) {
                            flightResults.add(response.get(0));
                            hasFlightResult = true;
                        }
                    }
                    // The next airline is requested before the all-fetched check. With airlines A,
                    // B and C, index 2 sets allFetched instead of recursing, and only then are the
                    // results stored and the list opened.
                    int nexIndex = index + 1;
                    if(nexIndex == airlines.size()){
                        allFetched = true;
                    }else{
                        searchAllAirlines(nexIndex);
                    }
                    if(allFetched) {
                        String dataString = gson.toJson(flightResults);
                        GlobalFunction.log("all flight data -> " + dataString);
                        setPreferenceString("TICKET_RESULT_GO", dataString);
                        setPreferenceBoolean("SEARCH_ALL_FLIGHT", true);
                        setPreferenceString("TICKET_FLIGHT_RETURN_DATE", tvReturnDate.getText().toString());
                        hideProgressDialog();
                        openFlightList();
                    }
                }
            }
        };

        // Same two-way marker as in searchFlights. It is written again for each airline in the
        // chain.
        if(tripType!=0){
            setPreferenceString("TICKET_FLIGHT_IS_TWO_WAY",tvReturnDate.getText().toString());
        }else{
            setPreferenceString("TICKET_FLIGHT_IS_TWO_WAY","");
        }

        Airport airportGo = (Airport) tvDepartAirport.getTag();
        Airport airportReturn = (Airport) tvArriveAirport.getTag();

        setPreferenceString("TICKET_FLIGHT_OW_DEP_CITY",airportGo.getCode());
        setPreferenceString("TICKET_FLIGHT_OW_ARR_CITY",airportReturn.getCode());

        int adult = Integer.valueOf(etAdult.getText().toString().isEmpty() ? "0" : etAdult.getText().toString());
        int child = Integer.valueOf(etChild.getText().toString().isEmpty() ? "0" : etChild.getText().toString());
        int infant = Integer.valueOf(etInfant.getText().toString().isEmpty() ? "0" : etInfant.getText().toString());
        // The airline code comes from this step's index into the airline list. Every other field
        // is the same for each request in the chain.
        FlightQuery query = new FlightQuery(getSessionInfo().getAuthToken(), airlines.get(index).getCode(), airportGo.getCode(), airportReturn.getCode(), tvDateGo.getText().toString(), "", adult, child, infant, "4");
        // The progress dialog is shown once, on the first airline, and stays up until a terminal
        // callback hides it.
        if(index==0) {
            showLoadingWithText(R.string.progress_please_wait);
        }
        try {
            module.callPostSearchTiketPesawat(query.getQueryString());
            setPreferenceString("TICKET_FLIGHT_QUERY", query.getQueryString());
            GlobalFunction.log("Search flight query -> " + query.getQueryString());
        } catch (UnsupportedEncodingException error) {
            error.printStackTrace();
            hideProgressDialog();
        }
    }

    /**
     * Returns true only when both airports are chosen and differ, at least one adult is entered,
     * infants do not outnumber adults, and no count exceeds 6. For a round trip the return date
     * must also not be before the departure date. Each failure shows a toast and returns false.
     */
    private boolean validateForm() {
        boolean result = false;
        // An airport counts as unchosen while its text still equals the Indonesian placeholder.
        // Two choices with the same displayed name(code) are rejected as the same airport.
        if (tvDepartAirport.getText().toString().equals("Pilih Airport (Keberangkatan)")) {
            Toast.makeText(this, R.string.notification_chooose_depart_airport, Toast.LENGTH_SHORT).show();
        } else if (tvArriveAirport.getText().toString().equals("Pilih Airport (Tujuan)")) {
            Toast.makeText(this, R.string.notification_choose_arrive_airport, Toast.LENGTH_SHORT).show();
        } else if (tvArriveAirport.getText().toString().equals(tvDepartAirport.getText().toString())) {
            Toast.makeText(this, R.string.notification_match_airport, Toast.LENGTH_SHORT).show();
        } else if (etAdult.getText().toString().isEmpty()) {
            Toast.makeText(this, R.string.notification_input_passenger, Toast.LENGTH_SHORT).show();
        } else {
            int adult = Integer.valueOf(etAdult.getText().toString());
            int child = Integer.valueOf(etChild.getText().toString().isEmpty() ? "0" : etChild.getText().toString());
            int infant = Integer.valueOf(etInfant.getText().toString().isEmpty() ? "0" : etInfant.getText().toString());
            if (adult <= 0) {
                Toast.makeText(this, R.string.notification_minimal_adult, Toast.LENGTH_SHORT).show();
            } else if (adult <= 0 && child >= 0) {
                Toast.makeText(this, R.string.notification_minimal_adult_child, Toast.LENGTH_SHORT).show();
            } else if (infant > adult) {
                Toast.makeText(this, R.string.notification_infant_adult, Toast.LENGTH_SHORT).show();
            } else if (adult > 6 || child > 6 || infant > 6) {
                Toast.makeText(this, R.string.notification_passenger_count, Toast.LENGTH_SHORT).show();
            } else {
                result = true;
                // The return date is checked only for round trips. The same day is allowed, since
                // only compareTo < 0 fails.
                if (tripType != 0) {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date dateGo = sdf.parse(tvDateGo.getText().toString());
                        Date dateBack = sdf.parse(tvReturnDate.getText().toString());
                        if (dateBack.compareTo(dateGo) < 0) {
                            result = false;
                            Toast.makeText(this, R.string.notification_return_date_less_than_go, Toast.LENGTH_SHORT).show();
                        }
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Looks up the Tutorial row with id_api 5. Any query exception is swallowed and leaves
     * apiSetting null, which hides the airline info view.
     */
    private void loadApiSetting() {
        try {
            From query = new Select().from(Tutorial.class);
            query.where("id_api = ?", 5);
            apiSetting = query.executeSingle();
        } catch (Exception error) {

        }
        if (apiSetting == null || apiSetting.getImageUrl() == null || apiSetting.getImageUrl().isEmpty()) {
            tvAirlineInfo.setVisibility(View.GONE);
        } else {
            tvAirlineInfo.setVisibility(View.VISIBLE);
        }
        tvAirlineInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler repeats the check, including a null URL, so it does not
                // depend on the visibility check above.
                if (!(apiSetting == null) && !(apiSetting.getImageUrl() == null) && !apiSetting.getImageUrl().isEmpty()) {
                    openUrl(apiSetting.getImageUrl());
                }
            }
        });
    }

    /**
     * Fills the trip spinner with two entries. Position 0 is treated as one way throughout this
     * class, and any selection updates tripType and the return-date views.
     */
    private void setupTripSpinner() {
        tripTypes = new ArrayList<>();
        tripTypes.add("Sekali jalan");
        tripTypes.add("Pulang Pergi");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, tripTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTripType.setAdapter(adapter);
        spTripType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long identifier) {
                tripType = position;
                updateReturnVisibility();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Shows the return date label and picker only for a round trip (tripType other than 0).
     */
    protected void updateReturnVisibility() {
        if (tripType == 0) {
            layoutReturnDate.setVisibility(View.GONE);
            tvReturnDateLabel.setVisibility(View.GONE);
        } else {
            layoutReturnDate.setVisibility(View.VISIBLE);
            tvReturnDateLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Empties the stored results each time the screen resumes, so returning from a later
        // screen does not leave old results in place.
        setPreferenceString("TICKET_RESULT_GO","");
        setPreferenceString("TICKET_RESULT_RET","");
        // Restores previously chosen airports from preferences as Airport JSON. The tag is set as
        // well, because the search methods read the Airport from the tag.
        String tempAirportGo = getPreferenceString("TiketPesawatWKAND_DEP", "");
        String tempAirportArrive = getPreferenceString("TiketPesawatWKA_ARR", "");
        if (!tempAirportGo.isEmpty()) {
            GlobalFunction.log("tempAirportGo: " + tempAirportGo);
            Airport airportGo = GlobalFunction.createGson().fromJson(tempAirportGo, Airport.class);
            tvDepartAirport.setText(airportGo.getName() + "(" + airportGo.getCode() + ")");
            tvDepartAirport.setTag(airportGo);
        } else {
            // With no stored departure airport, the view gets text from a fixed resource id.
            tvDepartAirport.setText(2131886761);
        }
        if (!tempAirportArrive.isEmpty()) {
            Airport airportReturn = GlobalFunction.createGson().fromJson(tempAirportArrive, Airport.class);
            tvArriveAirport.setText(airportReturn.getName() + "(" + airportReturn.getCode() + ")");
            tvArriveAirport.setTag(airportReturn);
        } else {
            // With no stored arrival airport, the view likewise gets text from a fixed resource
            // id.
            tvArriveAirport.setText(2131886760);
        }
    }
}
