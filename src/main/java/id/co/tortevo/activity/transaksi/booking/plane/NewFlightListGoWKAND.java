/*
 * Shows the departure-flight results for a search whose query is stored as JSON in preferences,
 * and lets the user pick a flight to continue to a return list or a flight detail screen. In
 * all-airline mode, searchAirline walks the airlines table one request at a time. Each callback
 * starts the next index and adds per-airline responses to goResults, which is saved to
 * TICKET_RESULT_GO. In single-airline mode, searchAllAirlines sends one request for the query's
 * airline and saves the raw response. Both paths, and onResume, render through loadSavedResults,
 * which reads TICKET_RESULT_GO back and uses SEARCH_ALL_FLIGHT to know which shape was saved. The
 * chosen flight reaches the next screens through TICKET_PLAN_GO and related keys.
 */
package id.co.tortevo.activity.transaksi.booking.plane;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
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
import id.co.tortevo.flight.search.schedule.ScheduleFlight;
import id.co.tortevo.flight.search.schedule.ScheduleResponse;
import id.co.tortevo.model.request.flight.FlightQuery;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterFlightList;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class NewFlightListGoWKAND extends ActivityUserTorteVoND {
    private TextView progressLabel, departureName, destinationName, passengerInfo;
    private RecyclerView flightList;

    protected AdapterFlightList flightAdapter;
    protected ApiModule apiModule;
    protected SwipeRefreshLayout swipeRefresh;
    protected List<Airport> airports = new ArrayList<>();
    private List<Airline> airlines = new ArrayList<>();
    /**
     * allLoaded becomes true only in the last airline's success callback. returnPending is set
     * once a departure was chosen during an all-airline search; it makes the next searchAirline
     * step return before sending its request, which ends the chain.
     */
    private boolean allLoaded = false, returnPending = false;
    /**
     * The list handed to the adapter; the code clears and fills it in place and then notifies the
     * adapter, rather than assigning a new list.
     */
    protected List<ScheduleFlight> flights;
    /**
     * goResults collects one ScheduleResponse per airline that returned departures, in airline
     * order; it is also what gets serialized into TICKET_RESULT_GO during a chain.
     */
    protected List<ScheduleResponse> goResults, pendingResults;
    private FlightQuery flightQuery;
    private String returnDate;
    /**
     * Read from TICKET_FLIGHT_ALL_MASKAPAI in setupViews; it chooses between the per-airline chain
     * and the single request in refresh, resume and pull-to-refresh.
     */
    private boolean allAirlines;
    private ProgressBar progressBar;
    /**
     * Only created and shown by getFlightDataOneAirline, which also dismisses it.
     */
    private ProgressDialog loadingDialog2;


    @Override
    protected int getLayoutResId() {
        return R.layout.a_airline_search_list;
    }
    @Override
    protected void setupViews() {
        //get list of all airlines to be processed
        loadAirlines();
        allAirlines = getPreferenceBoolean("TICKET_FLIGHT_ALL_MASKAPAI", false);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //check search type
                if (allAirlines) {
                    //only restart the search of all airlines once the previous one has finished
                    GlobalFunction.log("progress: " + progressBar.getProgress() + "\n" + "max: " + progressBar.getMax());

                    // progressBar reaches 100 only when a chain ends, since every step before the
                    // last sets less. A pull during a running chain therefore just stops the
                    // spinner. Clearing TICKET_RESULT_GO first means a resume during the new chain
                    // starts from an empty list.
                    if (progressBar.getProgress() == 100) {
                        saveString("TICKET_RESULT_GO", "");
                        progressBar.setVisibility(View.VISIBLE);
                        progressLabel.setVisibility(View.VISIBLE);
                        refreshResults();
                    } else {
                        swipeRefresh.setRefreshing(false);
                    }
                } else {//search only the airline from the query
                    refreshResults();
                }
            }
        });

        // In all-airline mode the search starts here, and onResume skips it. Stale results are
        // wiped first, so loadSavedResults finds nothing left from an earlier search.
        if (allAirlines) {
            //search for all airlines by default
            saveString("TICKET_RESULT_GO", "");
            refreshResults();
        }
    }


    @Override
    protected void loadData() {
        flightList = findViewById(R.id.fad_list_protip);
        swipeRefresh = findViewById(R.id.fad_swipe_refresh);

        flights = new ArrayList<>();
        goResults = new ArrayList<>();
        pendingResults = new ArrayList<>();

        // The adapter is given the flights list itself, which is why loadSavedResults and
        // refreshResults change that list in place.
        flightAdapter = new AdapterFlightList(this, flights);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        flightList.setLayoutManager(layoutManager);
        flightList.setAdapter(flightAdapter);

        progressBar = findViewById(R.id.a_progress_bar_new_td);
        progressLabel = findViewById(R.id.a_progress_bar_new_td_text);
        departureName = findViewById(R.id.tv_departure_name_new_td);
        destinationName = findViewById(R.id.tv_destination_name_new_td);
        passengerInfo = findViewById(R.id.tv_info_passengers_new_td);

        // Read once here, so the click handler sees the return date as it was when the list was
        // built.
        returnDate = getPreferenceString("TICKET_FLIGHT_RETURN_DATE", "");

        flightAdapter.setListener(new AdapterFlightList.OnClickDownline() {
            @Override
            public void onClick(View view, ScheduleFlight flight) {
                // Each click stores the chosen flight's JSON, session id, class id and flight
                // number under the *_GO keys that the following screens read.
                String isTwoWay = getPreferenceString("TICKET_FLIGHT_IS_TWO_WAY", "");

                //save selected departure plan on preference
                saveString("TICKET_PLAN_GO", flight.toJsonString());
                saveString("TICKET_SESSID_GO", flight.getSessionId());
                saveString("TICKET_CLID_GO", flight.getFlightClass().getClassId());
                saveString("TICKET_FNO_GO", flight.getFno());

                // Any non-empty TICKET_FLIGHT_IS_TWO_WAY value counts as a round trip and leads
                // toward the return list. Otherwise the flight detail opens directly.
                if (!isTwoWay.isEmpty() && isTwoWay != "") {
                    boolean allAirlinesOn = getPreferenceBoolean("TICKET_FLIGHT_ALL_MASKAPAI", false);
                    if (returnDate != "" || !returnDate.isEmpty()) {
                        if (allAirlinesOn) {
                            openReturnList();
                            // Set after openReturnList has already called finish, so an
                            // all-airline chain still running stops at its next step instead of
                            // sending more requests.
                            returnPending = true;
                        } else {
                            openReturnList();
                        }
                    }

                } else {
                    GlobalFunction.log("flight data -> " + flight.toJsonString());
                    //open flight_detail
                    openFlightDetail();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        // Labels and the list are rebuilt from preferences on every resume. In single-airline mode
        // a fresh request is also sent each time, and it replaces the saved result when it
        // succeeds.
        super.onResume();

        loadQueryLabels();
        //load everything from preference
        loadSavedResults();

        if(!allAirlines) {
            refreshResults();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // apiModule holds only the most recent module, because each searchAirline step creates a
        // new one, so this cancels the request currently in flight.
        apiModule.setCancel(true);
    }

    @Override
    public void onBackPressed() {
        //go back to the flight search form
        Intent intent = new Intent();
        // The search form is addressed by a class name string, so renaming that class means
        // updating this string too.
        intent.setComponent(new ComponentName(getPackageName(),
                "id.co.tortevo.activity.transaksi.booking.plane.NewTiketPesawatWKA"));
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    private void loadSavedResults() {
        // The lists are cleared before the empty check, so a missing or empty TICKET_RESULT_GO
        // leaves an empty list on screen.
        flights.clear();
        goResults.clear();
        pendingResults.clear();

        setTitle(R.string.t_flight_list_go);
        String saved = getPreferenceString("TICKET_RESULT_GO", "");
        if (saved.isEmpty()) {
            return;
        }

        Gson gson = GlobalFunction.createGson();
        GlobalFunction.log("--> get From pref : " + saved);

        // SEARCH_ALL_FLIGHT says which shape was saved. The all-airline chain saves goResults, one
        // entry per airline with flights, so every entry's departures are shown. The
        // single-airline path saves the raw API data, of which only the first entry is used.
        if (getPreferenceBoolean("SEARCH_ALL_FLIGHT", false)) {
            //parse saved results from preference
            goResults = gson.fromJson(saved, new TypeToken<List<ScheduleResponse>>() {
            }.getType());

            //populate flight list from data
            for (int i = 0; i < goResults.size(); i++) {
                for (int j = 0; j < goResults.get(i).getDepartureScheduleFlight().size(); j++) {
                    flights.add(goResults.get(i).getDepartureScheduleFlight().get(j));
                    flightAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // A saved single-airline result with no entry, or no departures in its first entry,
            // leaves the list empty.
            goResults = gson.fromJson(saved, new TypeToken<List<ScheduleResponse>>() {
            }.getType());
            if (goResults.isEmpty() || goResults.get(0).getDepartureScheduleFlight() == null) {
                return;
            }
            //populate flight list from data
            for (int i = 0; i < goResults.get(0).getDepartureScheduleFlight().size(); i++) {
                GlobalFunction.log("--> testdaku : " + goResults.get(0).getDepartureScheduleFlight().get(i));
                flights.add(goResults.get(0).getDepartureScheduleFlight().get(i));
                flightAdapter.notifyDataSetChanged();
            }
        }
    }

    private void loadQueryLabels() {
        //get flight search query from preference
        String saved = getPreferenceString("TICKET_FLIGHT_QUERY", "");
        if ((saved.equals("")) || (saved.isEmpty())) {
            return;
        }

        // The query JSON is the one the search form stored; origin and destination codes select
        // the airport rows shown as labels.
        FlightQuery query = GlobalFunction.createGson().fromJson(saved, FlightQuery.class);

        //get airport detail from db for departure
        airports.clear();
        From sqlselect = new Select()
                .from(Airport.class);

        sqlselect.where("airport_code = ?", query.getOrigin());
        sqlselect.orderBy("airport_name ASC");
        List<Airport> airport = sqlselect.execute();
        airports.addAll(airport);
        // Takes the first airport row for the origin code, ordered by name. At least one row must
        // exist for that code, or get(0) throws.
        departureName.setText(airports.get(0).getName());

        //get arrivalname
        airports.clear();
        sqlselect = new Select()
                .from(Airport.class);

        sqlselect.where("airport_code = ?", query.getDestination());
        sqlselect.orderBy("airport_name ASC");
        airport = sqlselect.execute();
        airports.addAll(airport);
        // Same lookup for the destination code, reusing the airports list after clearing it.
        destinationName.setText(airports.get(0).getName());

        int numberOfPassenger;
        // The three counts are summed. For example, 2 adults, 1 child and 1 infant give the depart
        // date followed by ", 4 Passenger(s)".
        numberOfPassenger = (query.getAdultCount() + query.getChildCount() + query.getInfantCount());
        passengerInfo.setText(query.getDepartDate() + ", " + numberOfPassenger + " Passenger(s)");
    }


    /**
     * Resets allLoaded and empties the lists before any request, so results from a previous run
     * are not mixed with new ones.
     */
    private void refreshResults() {
        //clear current results
        allLoaded = false;
        flights.clear();
        goResults.clear();
        pendingResults.clear();

        //search for all airlines by default
        if (allAirlines) {
            // In all-airline mode progress is shown by progressBar and its label, so the swipe
            // spinner is stopped at once.
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }

            searchAirline(0);

        } else {//search only the airline from the query
            // The single request uses the loading dialog from searchAllAirlines, so the progress
            // bar and label are hidden.
            progressBar.setVisibility(View.GONE);
            progressLabel.setVisibility(View.GONE);
            searchAllAirlines();

        }

    }

    private void openFlightDetail() {
        //clear the saved return plan before opening the detail
        saveString("TICKET_PLAN_RETURN", "");

        //after get all dept list open flight details instead of return list
        Intent intent = new Intent(this, FlightDetailWKAND.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Both navigation helpers pass this class's name under ActivityCore.classNameExtra and
        // call finish, so this list is closed when the next screen opens.
        intent.putExtra(ActivityCore.classNameExtra, this.getClass().getName());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    private void openReturnList() {
        //after get departlist just open return list
        Intent intent = new Intent(this, NewFlightListReturnWKAND.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(ActivityCore.classNameExtra, this.getClass().getName());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    private void loadAirlines() {
        //empty list of airlines
        airlines.clear();
        //get airlines from DB via ORM
        From sqlselect = new Select()
                .from(Airline.class);
        // Ordering by airline_name fixes the order in which searchAirline queries airlines, and
        // therefore the order of entries in goResults and in the list.
        sqlselect.orderBy("airline_name ASC");
        List<Airline> airline = sqlselect.execute();
        //populate airline
        airlines.addAll(airline);
    }

    /**
     * Handles the airline at index and moves to index + 1 only from its callback, so requests run
     * strictly one after another. Each step builds a new ApiModule whose callbacks capture that
     * index. The chain ends when next equals airlines.size(): results are saved, progress set to
     * 100 and the indicators hidden. Expects airlines to hold at least one entry, since index 0 is
     * read.
     */
    private void searchAirline(final int index) {
        //Define how the API should be consumed
        apiModule = new ApiModule(this, (MyApplication) this.getApplication()) {
            @Override
            public void onError(RetrofitError error) {
                int next = index + 1;

                // A transport error skips this airline. The list is not reloaded at the end here,
                // because each earlier success already rendered its results through
                // loadSavedResults.
                if (next == airlines.size()) {
                    //save the collected results if any airline returned flights
                    if (!goResults.isEmpty()) {
                        String text = GlobalFunction.createGson().toJson(goResults);
                        GlobalFunction.log("all flight data -> " + text);
                        saveString("TICKET_RESULT_GO", text);
                        saveBoolean("SEARCH_ALL_FLIGHT", true);
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                        progressBar.setVisibility(View.GONE);
                        progressLabel.setVisibility(View.GONE);

                    } else { //if there is no flight available in any airline
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                        progressBar.setVisibility(View.GONE);
                        progressLabel.setVisibility(View.GONE);
                        Toast.makeText(NewFlightListGoWKAND.this, R.string.flight_no_ticket_available, Toast.LENGTH_SHORT).show();
                    }
                    progressBar.setProgress(100);
                } else {
                    searchAirline(next);

                }
            }

            @Override
            public void onErrorCodeResponse(ApiResponse response) {
                // Only status codes of 400 and above advance the chain from this callback. At the
                // end it also reloads the list from the results it has just saved.
                if(response.getStatusCode() >= 400) {
                    int next = index + 1;
                    if (next >= airlines.size()) {
                        dismissLoading();

                        if (!goResults.isEmpty()) {
                            String text = GlobalFunction.createGson().toJson(goResults);
                            GlobalFunction.log("all flight data -> " + text);
                            saveString("TICKET_RESULT_GO", text);
                            saveBoolean("SEARCH_ALL_FLIGHT", true);
                            progressBar.setProgress(100);
                            progressBar.setVisibility(View.GONE);
                            progressLabel.setVisibility(View.GONE);
                            if (swipeRefresh.isRefreshing()) {
                                swipeRefresh.setRefreshing(false);
                            }
                            loadSavedResults();

                        } else {//there is no flight available
                            progressBar.setProgress(100);
                            if (swipeRefresh.isRefreshing()) {
                                swipeRefresh.setRefreshing(false);
                            }
                            progressBar.setVisibility(View.GONE);
                            progressLabel.setVisibility(View.GONE);
                            Toast.makeText(NewFlightListGoWKAND.this, R.string.flight_no_ticket_available, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        searchAirline(next);
                    }
                }
            }

            @Override
            public void onSuccess(ApiResponse response) {
                GlobalFunction.log("response code: " + response.getStatusCode());
                if (response.getStatusCode() == 200) {
                    Gson gson = GlobalFunction.createGson();
                    List<ScheduleResponse> responseDepart = gson.fromJson(response.getData(), new TypeToken<List<ScheduleResponse>>() {
                    }.getType());

                    // save response to list of go results if getDepartureScheduleFlight is not null
                    if (responseDepart != null && !responseDepart.isEmpty() && responseDepart.get(0).getDepartureScheduleFlight() != null) {
                        goResults.add(responseDepart.get(0));

                        //save the data to preference
                        String text = gson.toJson(goResults);
                        saveString("TICKET_RESULT_GO", text);
                        saveBoolean("SEARCH_ALL_FLIGHT", true);

                        loadSavedResults();
                    }

                    //check if this is the last record to get from API airline response
                    int next = index + 1;
                    if (next == airlines.size()) {
                        allLoaded = true;
                    } else {
                        searchAirline(next);
                    }

                    if (allLoaded) {
                        //all airlines searched, save the final results
                        progressBar.setProgress(100);
                        String text = gson.toJson(goResults);
                        GlobalFunction.log("all flight data -> " + text);
                        saveString("TICKET_RESULT_GO", text);
                        saveBoolean("SEARCH_ALL_FLIGHT", true);

                        dismissLoading();
                        progressBar.setVisibility(View.GONE);
                        progressLabel.setVisibility(View.GONE);
                        if (swipeRefresh.isRefreshing()) {

                            swipeRefresh.setRefreshing(false);
                        }
                    }
                }
            }
        };

        // The first step shows half of one airline's share; for example, 4 airlines give 50.0 / 4
        // = 12.5, shown as 12. Later steps use integer math, index * 100 / size, so index 3 of 4
        // gives 75 and index 1 of 3 gives 33. Progress is set before the returnPending check, so
        // it moves even on the step that stops.
        if (index == 0) {
            //set initial progress
            double loadStart = 50.0 / airlines.size();
            progressBar.setProgress((int) loadStart);
            GlobalFunction.log("Progress loading1: " + progressBar.getProgress());

        } else {
            double loadProgress = (index * 100) / airlines.size();
            progressBar.setProgress((int) loadProgress);
            GlobalFunction.log("Progress loading2: " + progressBar.getProgress());
        }


        //stop searching once the return list has been opened
        if (returnPending) {
            return;
        }
        //get flight search query from preference
        String saved = getPreferenceString("TICKET_FLIGHT_QUERY", "");
        if ((saved.equals("")) || (saved.isEmpty())) {
            onBackPressed();
            return;
        }

        flightQuery = GlobalFunction.createGson().fromJson(saved, FlightQuery.class);

        // Only the airline code comes from the airlines table at index. Origin, destination, date
        // and passenger counts come from the saved query, the token from the session, and the
        // remaining fixed arguments match those in searchAllAirlines.
        FlightQuery newQuery = new
                FlightQuery(getSessionInfo().getToken(), airlines.get(index).getCode(), flightQuery.getOrigin(),
                flightQuery.getDestination(), flightQuery.getDepartDate(), "", flightQuery.getAdultCount(),
                flightQuery.getChildCount(), flightQuery.getInfantCount(),
                "4");

        try {
            apiModule.callPostSearchTiketPesawat(newQuery.toRequestBody());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one request for the airline already in the saved query and shows a loading dialog that
     * every callback dismisses. A transport error returns the user to the search form. An
     * error-code response does the same after toasting the server messages joined with "#".
     */
    private void searchAllAirlines() {
        //Define how the API should be consumed
        apiModule = new ApiModule(this, (MyApplication) this.getApplication()) {
            @Override
            public void onError(RetrofitError error) {
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                dismissLoading();
                onBackPressed();
            }

            @Override
            public void onErrorCodeResponse(ApiResponse response) {
                //show the error messages
                Toast.makeText(NewFlightListGoWKAND.this, response.joinMessages("#"), Toast.LENGTH_LONG).show();

                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                dismissLoading();
                onBackPressed();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getStatusCode() == 200) {
                    GlobalFunction.log("Data response 2: " + response.getData());
                    // The raw response data is saved with SEARCH_ALL_FLIGHT false, so
                    // loadSavedResults reads only its first entry's departures.
                    saveString("TICKET_RESULT_GO", response.getData());
                    saveBoolean("SEARCH_ALL_FLIGHT", false);
                    loadSavedResults();
                }

                // The spinner and dialog are cleared for any status, including responses other
                // than 200 that leave the saved results unchanged.
                if (swipeRefresh.isRefreshing()) {

                    swipeRefresh.setRefreshing(false);
                }
                dismissLoading();
            }
        };

        //get flight search query from preference
        String saved = getPreferenceString("TICKET_FLIGHT_QUERY", "");
        if ((saved == "") || (saved.isEmpty())) {
            onBackPressed();
            return;
        }

        flightQuery = GlobalFunction.createGson().fromJson(saved, FlightQuery.class);

        FlightQuery newQuery = new
                FlightQuery(getSessionInfo().getToken(), flightQuery.getAirline(), flightQuery.getOrigin(),
                flightQuery.getDestination(), flightQuery.getDepartDate(), "", flightQuery.getAdultCount(),
                flightQuery.getChildCount(), flightQuery.getInfantCount(),
                "4");
        showLoadingWithText(R.string.mohon_tunggu);
        try {
            apiModule.callPostSearchTiketPesawat(newQuery.toRequestBody());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps searchAllAirlines in an AsyncTask. Before it runs, the base loading text and a second
     * non-cancelable dialog are shown, and onPostExecute dismisses that second dialog.
     * doInBackground returns null, so onPostExecute always receives null.
     */
    class getFlightDataOneAirline extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingWithText(R.string.mohon_tunggu);
            loadingDialog2 = new ProgressDialog(NewFlightListGoWKAND.this);
            loadingDialog2.setMessage("Load data");
            loadingDialog2.setIndeterminate(false);
            loadingDialog2.setCancelable(false);
            loadingDialog2.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            searchAllAirlines();
            return null;
        }



        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            loadingDialog2.dismiss();
        }
    }
}
