/*
 * Lets the user pick an airport from the local Airport table and returns it to the caller as an
 * activity result. setupViews downloads the table from the server only when it has no rows, then
 * calls loadAirports. loadAirports runs a LIKE query on code, name and location with the current
 * keyword and refills the airports list that loadData handed to the adapter, so it needs the
 * adapter set first. Each search change re-runs that query, and a click or a back press ends the
 * screen through finishWith.
 */
package id.co.tortevo.activity.transaksi.booking.plane;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.SearchActivityCore;
import id.co.tortevo.adapter.AdapterAirport;
import id.co.tortevo.flight.data.Airport;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Airport picker over the local Airport table (downloaded first when empty), filtered by the
 * search text. The picked airport goes back as JSON under RESULT_AIRPORT_KEY (EXTRA_RESULT_AIRPORT
 * is the same key); backing out sends an empty string.
 */
public class AirportSAC extends SearchActivityCore {

    /**
     * Key of the result extra; EXTRA_RESULT_AIRPORT is initialised to the same string, so a caller
     * can read the result with either field.
     */
    public static String RESULT_AIRPORT_KEY = "airport";
    public static String EXTRA_RESULT_AIRPORT = RESULT_AIRPORT_KEY;

    private List<Airport> airports = new ArrayList<>();
    private AdapterAirport adapter;
    private String keyword = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_airport_sac;
    }

    @Override
    protected void loadData() {
        RecyclerView list = findViewById(R.id.airportRecyclerView);
        adapter = new AdapterAirport(this, airports);
        adapter.setClickListener(new AdapterAirport.OnClickDownline() {
            @Override
            public void onClick(View view, Airport airport) {
                finishWith(Activity.RESULT_OK, airport.toJson());
            }
        });
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    protected void setupViews() {
        setTitle(getExtraTitle().isEmpty() ? "Bandara" : getExtraTitle());
        // Any single row counts as the table being filled. Only an empty table triggers the
        // download, and its success handler re-runs the query so the fresh rows appear.
        if (new Select().from(Airport.class).executeSingle() != null) {
            loadAirports();
        } else {
            new ApiModule(this, (MyApplication) getApplication()) {
                @Override
                public void onSuccess(ApiResponse response) {
                    super.onSuccess(response);
                    loadAirports();
                }
            }.setCallGetTiketAirport();
        }
    }

    private void loadAirports() {
        // Wrapping the keyword in percent signs matches it anywhere in each column: typing "jak"
        // searches "%jak%" against code, name and location alike, ordered by location name.
        String like = "%" + keyword + "%";
        List<Airport> result = new Select().from(Airport.class)
                .where("airport_code like ? or airport_name like ? or location_name like ?", like, like, like)
                .orderBy("location_name ASC").execute();
        // The list is refilled in place and the adapter notified, keeping the same list object
        // that loadData passed to the adapter.
        airports.clear();
        airports.addAll(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onQueryChanged(String query) {
        keyword = query;
        loadAirports();
        return false;
    }

    @Override
    public void onBackPressed() {
        // A back press still sets a result: RESULT_CANCELED with an empty string under the airport
        // key, so the caller receives the extra in both outcomes.
        finishWith(Activity.RESULT_CANCELED, "");
    }

    /**
     * Both exits come through here, so the cancel and the pick write the same key before the
     * screen finishes.
     */
    private void finishWith(int resultCode, String airport) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_AIRPORT_KEY, airport);
        setResult(resultCode, intent);
        finish();
    }
}
