/*
 * Activity that lists return-leg flight options after an outbound flight has been chosen. It reads
 * the saved search query and the chosen outbound flight from preferences, shows them as a summary,
 * and then searches return flights. The search is either one request using the query's airline or,
 * when the all-airlines preference is set, a chain of requests with one per locally stored
 * airline. Every search result is written as JSON to the TICKET_RESULT_RET preference, and
 * showFlightResults rebuilds the on-screen list only from that preference. loadData must run
 * before setupViews, because setupViews uses swipeRefresh and the lists and may start a search
 * straight away.
 */
package id.co.tortevo.activity.transaksi.booking.plane;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.flight.data.Airline;
import id.co.tortevo.flight.data.Airport;
import id.co.tortevo.model.request.flight.FlightQuery;
import id.co.tortevo.flight.search.schedule.ScheduleFlight;
import id.co.tortevo.flight.search.schedule.ScheduleResponse;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterFlightList;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class NewFlightListReturnWKAND extends ActivityUserTorteVoND {

    private RecyclerView recyclerView;
    protected ApiModule apiModule;
    protected AdapterFlightList adapter;
    /**
     * Flat list of flights shown on screen. The adapter holds this same instance, so it is cleared
     * and refilled in place and never reassigned.
     */
    protected List<ScheduleFlight> flightList;
    /**
     * Parsed copy of the stored results. showFlightResults replaces it with a new list from Gson
     * on each call, so the adapter never holds it.
     */
    protected List<ScheduleResponse> resultList;
    /**
     * Collects one ScheduleResponse per airline that returned flights during an all-airlines pass.
     * It is serialized to TICKET_RESULT_RET after each addition and emptied by reloadFlights.
     */
    protected List<ScheduleResponse> allResults;
    protected SwipeRefreshLayout swipeRefresh;
    /**
     * Every Airline row, ordered by name. Indexes into this list are the positions that
     * searchFlightAt walks through, and its size sets the progress step.
     */
    protected List<Airline> airlines = new ArrayList<>();
    protected List<Airline> goAirlines = new ArrayList<>();
    /**
     * Scratch list reused first for the origin lookup and then for the destination lookup in
     * showSearchSummary.
     */
    protected List<Airport> airports = new ArrayList<>();
    private FlightQuery flightQuery;
    private ScheduleFlight planGo;
    private boolean resultsComplete = false;
    /**
     * Set once the user taps a flight. searchFlightAt checks it so that no further chained request
     * is sent after the screen has moved on.
     */
    private boolean flightSelected = false;
    private ProgressBar progressBar;
    private TextView loadingText;
    private TextView fromAirportText, toAirportText;
    private TextView passengerText;
    private TextView departureText;
    private TextView routeText;
    private TextView stopsText;
    private ImageView airlineLogo;
    private TextView priceText;
    /**
     * Read once in setupViews. It decides between the chained all-airlines search and the single
     * search for the whole life of the activity.
     */
    private boolean allAirlines;
    private String returnDate;

    @Override
    protected int getLayoutResId() {
        return R.layout.new_flight_list_return_wkand;
    }

    /**
     * Fills the header from the saved query. Each airport code is looked up locally and the first
     * row by name is shown, so at least one row must match each code. The passenger count is the
     * sum of the three counts: 2 adults, 1 child and 1 infant show as the return date followed by
     * ", 4 Passenger(s)".
     */
    private void showSearchSummary(){
        final String queryData = getPreferenceString("TICKET_FLIGHT_QUERY", "");
        if(!queryData.equals("") && !queryData.isEmpty()){
            FlightQuery query = GlobalFunction.getGson().fromJson(queryData, FlightQuery.class);
            airports.clear();

            From query1 = new Select().from(Airport.class);
            query1.where("airport_code = ?", query.getOrigin());
            query1.orderBy("airport_name ASC");
            List<Airport> airportList = query1.execute();
            airports.addAll(airportList);
            fromAirportText.setText(airports.get(0).getName());

            airports.clear();
            From query2 = new Select().from(Airport.class);
            query2.where("airport_code = ?", query.getDestination());
            query2.orderBy("airport_name ASC");
            List<Airport> airportList2 = query2.execute();
            airports.addAll(airportList2);
            toAirportText.setText(airports.get(0).getName());

            int passenger = query.getAdultCount() + query.getChildCount() + query.getInfantCount();
            String date = getPreferenceString("TICKET_FLIGHT_RETURN_DATE", "");
            passengerText.setText(date + ", " + passenger + " Passenger(s)");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the cancel flag only on the most recently created ApiModule, because each search
        // step replaces the field with a new instance.
        apiModule.setCancel(true);
    }

    @Override
    protected void onResume() {
        // Order matters here. The outbound summary and the header are drawn first, then any
        // results already in the preference are shown before a new search is made. In
        // single-airline mode a fresh search runs on every resume, while all-airlines mode
        // searches only from setupViews and on pull-to-refresh.
        super.onResume();
        showGoPlan();
        showSearchSummary();
        showFlightResults();
        if (!allAirlines){
            reloadFlights();
        }
    }

    @Override
    protected void setupViews() {
        // Airlines must be loaded before reloadFlights below, because the chained search indexes
        // into this list.
        loadAirlines();
        allAirlines = getPreferenceBoolean("TICKET_FLIGHT_ALL_MASKAPAI", false);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(allAirlines){
                    GlobalFunction.log("progress: " + progressBar.getProgress() + "\nmax: " + progressBar.getMax());
                    // A refresh is accepted only when progress is 100, which every end-of-pass
                    // branch sets. Otherwise the spinner is dismissed and the running pass is left
                    // alone, so two chains never run at once.
                    if(progressBar.getProgress() == 100){
                        // Clears TICKET_RESULT_GO and shows the progress bar and loading text
                        // again before the new pass starts.
                        putPreferenceString("TICKET_RESULT_GO", "");
                        progressBar.setVisibility(View.VISIBLE);
                        loadingText.setVisibility(View.VISIBLE);
                        reloadFlights();
                    } else {
                        swipeRefresh.setRefreshing(false);
                    }
                } else {
                    reloadFlights();
                }
            }
        });
        if(allAirlines){
            reloadFlights();
        }
    }

    /**
     * Clears the displayed lists and starts a new search. The all-airlines path resets allResults
     * and resultsComplete and starts the chain at index 0, using the progress bar instead of the
     * swipe spinner. The single path hides that bar, since searchFlights shows its own loading
     * dialog.
     */
    private void reloadFlights() {
        flightList.clear();
        resultList.clear();
        if(allAirlines){
            if(swipeRefresh.isRefreshing()){
                swipeRefresh.setRefreshing(false);
            }
            allResults.clear();
            resultsComplete = false;
            searchFlightAt(0);
        } else {
            progressBar.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
            searchFlights();
        }
    }

    @Override
    protected void loadData() {
        recyclerView = findViewById(R.id.recycler_view);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        departureText = findViewById(R.id.textDeparture);
        routeText = findViewById(R.id.textRoute);
        stopsText = findViewById(R.id.textStops);
        airlineLogo = findViewById(R.id.imageAirlineLogo);
        priceText = findViewById(R.id.textPrice);

        progressBar = findViewById(R.id.progressBar);
        loadingText = findViewById(R.id.textLoading);
        fromAirportText = findViewById(R.id.textFromAirport);
        toAirportText = findViewById(R.id.textToAirport);
        passengerText = findViewById(R.id.textPassengerInfo);

        flightList = new ArrayList<>();
        resultList = new ArrayList<>();
        allResults = new ArrayList<>();
        // The adapter is given the flightList reference. This is why showFlightResults mutates
        // that list instead of replacing it.
        adapter = new AdapterFlightList(this, flightList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Read once here and sent as the date in both kinds of search.
        returnDate = getPreferenceString("TICKET_FLIGHT_RETURN_DATE", "");

        adapter.setListener(new AdapterFlightList.OnClickDownline() {
            @Override
            public void onClick(View view, ScheduleFlight data) {
                // Stores the chosen return flight as JSON, together with its session id, class id
                // and flight number, under the _RET keys for the detail screen to read.
                putPreferenceString("TICKET_PLAN_RETURN", data.toJsonString());
                putPreferenceString("TICKET_SESSID_RET", data.getSessionId());
                putPreferenceString("TICKET_CLID_RET", data.getFlightClass().getClassId());
                putPreferenceString("TICKET_FNO_RET", data.getFno());
                // Set before leaving, so that a chained request still in flight does not start the
                // next airline's search.
                flightSelected = true;
                openFlightDetail();
            }
        });
    }

    /**
     * Opens the detail screen and finishes this activity. The numeric animation ids are passed
     * through unchanged.
     */
    private void openFlightDetail(){
        Intent intent = new Intent(this, FlightDetailWKAND.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(2130771998, 2130771999);
        finish();
    }

    /**
     * Reloads every stored airline ordered by name. This fixed order is the order in which the
     * chained search queries them.
     */
    private void loadAirlines(){
        airlines.clear();
        From query = new Select().from(Airline.class);
        query.orderBy("airline_name ASC");
        List<Airline> airlineList = query.execute();
        airlines.addAll(airlineList);
    }

    // Searches one airline at a time, moving on to the next one when a request finishes
    private void searchFlightAt(final int position){
        // A new ApiModule is built for each position. Its callbacks capture position, so each
        // response knows which index to request next. The field is overwritten each time.
        apiModule = new ApiModule(this, ((MyApplication) getApplication())) {
            @Override
            public void onError(RetrofitError error) {
                // A transport failure skips this airline. On the last index, whatever was
                // collected is saved; if nothing was collected, a toast is shown instead.
                int pos = position + 1;
                if(pos == airlines.size()){
                    if (!allResults.isEmpty()){
                        String dataString = GlobalFunction.getGson().toJson(allResults);
                        GlobalFunction.log("all flight data -> " + dataString);
                        putPreferenceString("TICKET_RESULT_RET", dataString);
                        putPreferenceBoolean("SEARCH_ALL_FLIGHT", true);
                        progressBar.setVisibility(View.GONE);
                        loadingText.setVisibility(View.GONE);
                        if(swipeRefresh.isRefreshing()){
                            swipeRefresh.setRefreshing(false);
                        }
                    } else {
                        if(swipeRefresh.isRefreshing()){
                            swipeRefresh.setRefreshing(false);
                        }
                        progressBar.setVisibility(View.GONE);
                        loadingText.setVisibility(View.GONE);
                        Toast.makeText(NewFlightListReturnWKAND.this, 2131886413, Toast.LENGTH_SHORT).show();
                    }
                    // Progress reaches 100 in both outcomes, and this is what lets pull-to-refresh
                    // start another pass.
                    progressBar.setProgress(100);
                } else {
                    searchFlightAt(pos);
                }
            }

            @Override
            public void onErrorCodeResponse(ApiResponse response) {
                // Only codes of 400 or more are handled here. For a lower code this callback does
                // nothing, so no next request is made from it.
                if (response.getCode() >= 400){
                    int pos = position + 1;
                    if(pos >= airlines.size()){
                        // Unlike onError, this end branch also hides the progress dialog and
                        // redraws the list from the preference.
                        hideProgressDialog();
                        if (!allResults.isEmpty()){
                            String dataString = GlobalFunction.getGson().toJson(allResults);
                            GlobalFunction.log("all flight data -> " + dataString);
                            putPreferenceString("TICKET_RESULT_RET", dataString);
                            putPreferenceBoolean("SEARCH_ALL_FLIGHT", true);
                            progressBar.setProgress(100);
                            progressBar.setVisibility(View.GONE);
                            loadingText.setVisibility(View.GONE);
                            if(swipeRefresh.isRefreshing()){
                                swipeRefresh.setRefreshing(false);
                            }
                            showFlightResults();
                        } else {
                            progressBar.setProgress(100);
                            if(swipeRefresh.isRefreshing()){
                                swipeRefresh.setRefreshing(false);
                            }
                            progressBar.setVisibility(View.GONE);
                            loadingText.setVisibility(View.GONE);
                            Toast.makeText(NewFlightListReturnWKAND.this, 2131886413, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        searchFlightAt(pos);
                    }
                }
            }

            @Override
            public void onSuccess(ApiResponse response) {
                GlobalFunction.log("response code return: " + response.getCode());
                // Only a 200 response stores data and requests the next airline. With any other
                // code, onSuccess does neither.
                if(response.getCode() == 200){
                    Gson gson = GlobalFunction.getGson();
                    List<ScheduleResponse> responses = gson.fromJson(response.getBody(), new TypeToken<List<ScheduleResponse>>(){}.getType());
                    // Only the first element of the response list is kept; an empty list is
                    // skipped. Results are written to the preference after every airline, so
                    // showFlightResults can show partial results while the search runs.
                    if(responses != null && !responses.isEmpty() && responses.get(0).getFlights() != null) {
                        allResults.add(responses.get(0));
                        String dataString = gson.toJson(allResults);
                        putPreferenceString("TICKET_RESULT_RET", dataString);
                        showFlightResults();
                    }
                    // The next airline's request is started before the finishing check below, so a
                    // pass ends only when the last index succeeds with 200.
                    int pos = position + 1;
                    // resultsComplete is reset by reloadFlights at the start of each pass, so only
                    // the last airline's success in a pass takes the finishing branch below.
                    if (pos == airlines.size()){
                        resultsComplete = true;
                    } else {
                        searchFlightAt(pos);
                    }
                    // The finishing step writes the final JSON again and sets SEARCH_ALL_FLIGHT to
                    // true. This makes showFlightResults flatten every stored response instead of
                    // reading only the first one.
                    if(resultsComplete){
                        progressBar.setProgress(100);
                        String dataString = gson.toJson(allResults);
                        GlobalFunction.log("all flight data -> " + dataString);
                        putPreferenceString("TICKET_RESULT_RET", dataString);
                        putPreferenceBoolean("SEARCH_ALL_FLIGHT", true);
                        hideProgressDialog();
                        progressBar.setVisibility(View.GONE);
                        loadingText.setVisibility(View.GONE);
                        if(swipeRefresh.isRefreshing()){
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                }

            }
        };
        // Position 0 shows half a step. With 8 airlines, 100/8/2 = 6.25, which becomes 6. Later
        // positions use integer division before the cast, so position 3 of 8 gives 300/8 = 37.
        if(position == 0){
            double mid = airlines.size();
            double num = 100/mid/2;
            int progress = (int) num;
            progressBar.setProgress(progress);
        } else {
            int progress = (int) (double) (position * 100/airlines.size());
            progressBar.setProgress(progress);
        }
        // Returning here after a flight was chosen ends the chain without any end-of-pass
        // handling.
        if(flightSelected){
            return;
        }
        final String queryData = getPreferenceString("TICKET_FLIGHT_QUERY", "");
        // Only a non-empty saved query leads to a request. With none, the chain stops at this
        // position.
        if(queryData != "" && !queryData.isEmpty()){
            flightQuery = GlobalFunction.getGson().fromJson(queryData, FlightQuery.class);
            // The per-airline request takes this position's airline code and returnDate. The other
            // values come from the saved query or are passed as literals.
            FlightQuery query = new FlightQuery(
                    getSessionInfo().getAuthToken(),
                    airlines.get(position).getCode(),
                    flightQuery.getOrigin(),
                    flightQuery.getDestination(),
                    returnDate,
                    "",
                    flightQuery.getAdultCount(),
                    flightQuery.getChildCount(),
                    flightQuery.getInfantCount(),
                    "4"
            );
            try {
                apiModule.callPostSearchTiketPesawat(query.toPostData());
            } catch (UnsupportedEncodingException ex){
                ex.printStackTrace();
                hideProgressDialog();
            }
        }
    }

    /**
     * Single search using the airline stored in the saved query. Both error callbacks hide the
     * loading state and call onBackPressed, which returns to the outbound list.
     */
    private void searchFlights(){
        apiModule = new ApiModule(this, ((MyApplication) getApplication())) {
            @Override
            public void onError(RetrofitError error) {
                if(swipeRefresh.isRefreshing()){
                    swipeRefresh.setRefreshing(false);
                }
                hideProgressDialog();
                onBackPressed();
            }

            @Override
            public void onErrorCodeResponse(ApiResponse response) {
                Toast.makeText(NewFlightListReturnWKAND.this, response.getMessage("#"), Toast.LENGTH_LONG).show();
                if(swipeRefresh.isRefreshing()){
                    swipeRefresh.setRefreshing(false);
                }
                hideProgressDialog();
                onBackPressed();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                if(response.getCode() == 200){
                    GlobalFunction.log("Data response 2: " + response.getBody());
                    // The raw response body is stored without parsing, and SEARCH_ALL_FLIGHT is
                    // set to false so that showFlightResults reads only the first response in it.
                    putPreferenceString("TICKET_RESULT_RET", response.getBody());
                    putPreferenceBoolean("SEARCH_ALL_FLIGHT", false);
                    showFlightResults();
                }
                hideProgressDialog();
            }
        };
        final String queryData = getPreferenceString("TICKET_FLIGHT_QUERY", "");
        if(queryData != "" && !queryData.isEmpty()){
            flightQuery = GlobalFunction.getGson().fromJson(queryData, FlightQuery.class);
            FlightQuery query = new FlightQuery(
                    getSessionInfo().getAuthToken(),
                    flightQuery.getAirline(),
                    flightQuery.getOrigin(),
                    flightQuery.getDestination(),
                    returnDate,
                    "",
                    flightQuery.getAdultCount(),
                    flightQuery.getChildCount(),
                    flightQuery.getInfantCount(),
                    "4"
            );
            // Shows a loading dialog, which hideProgressDialog closes in each callback and on an
            // encoding failure.
            showLoadingWithText(2131886440);
            try {
                apiModule.callPostSearchTiketPesawat(query.toPostData());
            } catch (UnsupportedEncodingException ex){
                ex.printStackTrace();
                hideProgressDialog();
            }
        }
    }

    /**
     * Rebuilds the list from TICKET_RESULT_RET on every call. An empty preference leaves the list
     * empty.
     */
    private void showFlightResults(){
        flightList.clear();
        resultList.clear();
        setTitle(2131886787);
        String data = getPreferenceString("TICKET_RESULT_RET", "");
        if(data.isEmpty()){
            return;
        }
        Gson gson = GlobalFunction.getGson();

        GlobalFunction.log("--> get From pref : " + data);

        // All-airlines format: the flights of every stored response are added in stored order. For
        // example, responses with 3 and 2 flights give 5 rows. Each response must have a non-null
        // flight list, which the chained onSuccess checks before adding it.
        if(getPreferenceBoolean("SEARCH_ALL_FLIGHT", false)){
            resultList = gson.fromJson(data, new TypeToken<List<ScheduleResponse>>(){}.getType());
            for(int i = 0; i < resultList.size(); i++){
                for(int j = 0; j < resultList.get(i).getFlights().size(); j++){
                    flightList.add(resultList.get(i).getFlights().get(j));
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // Single format: only the first response's flights are shown, and an empty list or
            // null flights leave the screen empty.
            resultList = gson.fromJson(data, new TypeToken<List<ScheduleResponse>>(){}.getType());
            if(resultList.isEmpty() || resultList.get(0).getFlights() == null){
                return;
            }
            for(int i = 0; i < resultList.get(0).getFlights().size(); i++){
                GlobalFunction.log("--> testdaku : " + resultList.get(0).getFlights().get(i));
                flightList.add(resultList.get(0).getFlights().get(i));
                adapter.notifyDataSetChanged();
            }
        }

        GlobalFunction.log("return date -> " + getPreferenceString("TICKET_FLIGHT_IS_TWO_WAY", "--"));
    }

    /**
     * Requires a stored outbound plan, because Gson returns null for an empty string and planGo is
     * used right away. The airline is looked up by the plan's airline id to get the logo, and the
     * first match is used.
     */
    private void showGoPlan(){
        String goPlan = getPreferenceString("TICKET_PLAN_GO", "");
        planGo = GlobalFunction.getGson().fromJson(goPlan, ScheduleFlight.class);
        goAirlines.clear();

        From query = new Select().from(Airline.class);
        query.where("airline_id = ?", planGo.getAirlineId());
        query.orderBy("airline_name ASC");
        List<Airline> airlineList = query.execute();
        goAirlines.addAll(airlineList);
        departureText.setText(planGo.getDate() + " Departure");
        routeText.setText(planGo.getFrom() + " - " + planGo.getTo());
        stopsText.setVisibility(View.GONE);
        // The outbound fare is formatted by GlobalFunction and prefixed with IDR.
        priceText.setText("IDR " + GlobalFunction.formatCurrency(planGo.getFlightClass().getPrice()));
        GlobalFunction.loadImage(this, goAirlines.get(0).getLogoUrl(), airlineLogo, R.color.white);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getPackageName(), "id.co.tortevo.activity.transaksi.booking.plane.NewFlightListGoWKAND"));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(2130771997, 2130772000);
        putPreferenceString("TICKET_RESULT_GO", "");
        finish();
    }
}
