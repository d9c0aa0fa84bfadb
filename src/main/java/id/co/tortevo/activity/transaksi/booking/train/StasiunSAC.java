/*
 * Lets the user pick a train station and hands it back to the screen that opened it. On setup it
 * asks the API for the station list and upserts each station into the local Station table, keyed
 * by station code. It then refills the on-screen list from a filtered local query. Tapping a row
 * returns that station as JSON under stationExtraKey with RESULT_OK, and back returns an empty
 * string with RESULT_CANCELED. fetchStations uses app, and loadStations uses stationAdapter, and
 * both are only assigned in loadData.
 */
package id.co.tortevo.activity.transaksi.booking.train;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.train.TokenRequest;
import id.co.tortevo.model.train.schedule.CityStations;
import id.co.tortevo.model.train.schedule.Station;
import id.co.tortevo.model.train.schedule.StationItem;
import id.co.tortevo.activity.core.SearchActivityCore;
import id.co.tortevo.adapter.AdapterStasiun;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class StasiunSAC extends SearchActivityCore {
    public static String stationExtraKey = "stasiun";


    /**
     * The same list instance is given to the adapter in loadData, so it is cleared and refilled in
     * place, never reassigned.
     */
    private List<Station> stations = new ArrayList<>();
    private AdapterStasiun stationAdapter;
    private RecyclerView stationRecyclerView;
    /**
     * Starts empty, so the first query's LIKE patterns become '%%', which match any non-null name.
     */
    private String keyword = "";

    private void loadStations() {
        stations.clear();

        From query = new Select().from(Station.class);
        query.where(searchWhereClause());
        query.orderBy("city_name ASC");
        // ActiveAndroid returns a raw list here, so each element is cast to Station below.
        List queryResults = query.execute();


        for (Object o : queryResults) {
            stations.add((Station) o);
        }

        // Without this call the adapter would keep drawing the rows from before the clear.
        stationAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setupViews() {
        setTitle(getExtraTitle().isEmpty() ? "Stasiun" : getExtraTitle());
        fetchStations();
    }

    MyApplication app;

    @Override
    protected void loadData() {
        app = (MyApplication) getApplication();
        stationRecyclerView = findViewById(R.id.stationRecyclerView);
        stationAdapter = new AdapterStasiun(this, stations);
        stationAdapter.setListener(new AdapterStasiun.OnClickDownline() {
            @Override
            public void onClick(View view, Station station) {
                Intent backResult = new Intent();
                backResult.putExtra(stationExtraKey, station.toJsonString());
                // When this screen is embedded in a parent activity, the result has to be set on
                // the parent to reach the caller.
                if (getParent() == null) {
                    setResult(RESULT_OK, backResult);
                } else {
                    getParent().setResult(Activity.RESULT_OK, backResult);
                }
                finish();
            }
        });

        LinearLayoutManager linearLayout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        stationRecyclerView.setLayoutManager(linearLayout);
        stationRecyclerView.setAdapter(stationAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_stasiun_sac;
    }

    @Override
    public void onBackPressed() {
        Intent backResult = new Intent();
        // An empty string, not a missing extra, signals "nothing chosen"; the caller skips empty
        // values.
        backResult.putExtra(stationExtraKey, "");
        if (getParent() == null) {
            setResult(RESULT_CANCELED, backResult);
        } else {
            getParent().setResult(Activity.RESULT_CANCELED, backResult);
        }
        finish();
    }

    @Override
    public boolean onQueryChanged(String newText) {
        GlobalFunction.log(newText);
        this.keyword = newText;

        // One-character input only updates keyword, without querying; the stored keyword still
        // applies to the next reload, such as the one after a fetch.
        if (newText.length() >= 2) {
            loadStations();
        }

        return false;
    }

    public String searchWhereClause() {
        // Quotes are doubled so the keyword stays inside the SQL string literal
        String escapedKeyword = keyword.replace("'", "''");
        // Example: keyword "Jo'g" gives (station_name like '%Jo''g%' or city_name like '%Jo''g%')
        // and city_name <> ' ', so rows whose city is a single space never show.
        return "(station_name like '%" + escapedKeyword + "%' or city_name like '%" + escapedKeyword + "%') and city_name <> ' '";
    }


    public void fetchStations() {
        GlobalFunction.showLoading(this, 2131886441);
        // The request body is a TokenRequest built with an empty token, sent as a JSON string
        // beside the API key.
        TokenRequest tokenRequest = new TokenRequest("");
        app.getApiNew().getStasiun(GlobalFunction.getApiKey(), new TypedString(tokenRequest.toJson()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse responseObject) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String statusCode, String apiHit) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse responseObject, Response dataResponse) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void success(ApiResponse responseObject, Response dataResponse) {
                GlobalFunction.loadingDialog.dismiss();
                GlobalFunction.log(responseObject.getData());
                // Only a 200 status stores stations; other statuses just close the dialog and skip
                // the local reload.
                if (responseObject.getStatusCode() == 200) {
                    GlobalFunction.log("get Air port");
                    parseAndSaveStations(responseObject.getData());
                }
                super.success(responseObject, dataResponse);
            }
        });
    }

    protected void parseAndSaveStations(String data) {
        // This return comes before the try, so the finally reload does not run and the list keeps
        // what it showed.
        if (data.isEmpty() || data.equals("[]") || data.equals("{}")) {
            GlobalFunction.log("Data Kosong");
            return;
        }

        GlobalFunction.log("convert:" + data);

        // Parsing sits outside the try, so malformed JSON throws out of this method without
        // reaching the reload in finally.
        List<CityStations> cityStations = GlobalFunction.createGson().fromJson(data, new TypeToken<List<CityStations>>() {
        }.getType());
        try {
            for (CityStations cityStationItem : cityStations) {
                // Each station code is looked up once. An existing row takes the new name and city,
                // and a new row takes its city from the enclosing city group.
                for (StationItem st : cityStationItem.getStationList()) {
                    GlobalFunction.log("log : " + st.getStationCode());
                    From query = new Select().from(Station.class);
                    query.where("station_code = ?", st.getStationCode());
                    Station station = query.executeSingle();

                    try {
                        if (station != null) {
                            station.setStationName(st.getStationName());
                            station.setCityName(cityStationItem.getCity());
                            station.save();
                        } else {
                            station = new Station();
                            station.setStationCode(st.getStationCode());
                            station.setStationName(st.getStationName());
                            station.setCityName(cityStationItem.getCity());
                            station.save();
                        }
                    } catch (Exception err) {
                        GlobalFunction.log("Api module : " + err.getMessage());

                        // A failed save is retried once as delete then save; a second failure is
                        // only logged, and the loop goes on with the next station.
                        try {
                            station.delete();
                            station.save();
                        } catch (Exception err2) {
                            GlobalFunction.log("Api module 2: " + err.getMessage());
                        }
                    }
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        } finally {
            // Runs after the loop whether or not saves failed, so the list always reflects what
            // the table now holds.
            loadStations();
        }
    }
}
