/*
 * Shows the airline list as a three-column grid filled from the local ActiveAndroid Airline table,
 * and refreshes that table from the server on each setup. setupViews starts the request through
 * loadAirlines. A status-200 reply holding a non-empty JSON array goes to saveAirlines, which
 * upserts every parsed airline by airline_id and then reloads the table, sorted by name, into the
 * shared airlines list the adapter renders. An empty array shows the empty layout and a network
 * failure shows the error layout; the action buttons of both leave the screen. loadData must run
 * before setupViews, because loadAirlines uses the app field and the adapter, which only loadData
 * sets.
 */
package id.co.tortevo.activity.transaksi.booking;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.flight.data.Airline;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterMenuAirline;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MaskapaiWKA extends ActivityUserTorteVoND {
    private MyApplication app;

    private RecyclerView recyclerView;
    private AdapterMenuAirline adapter;
    /**
     * Backing list handed to the adapter in loadData. It is cleared and refilled in place, never
     * replaced, so the adapter keeps rendering this same instance.
     */
    private List<Airline> airlines = new ArrayList<>();

    private LinearLayout emptyLayout;
    private LinearLayout errorLayout;

    /**
     * Replaces the list contents with every stored Airline row in ascending airline_name order and
     * tells the adapter to redraw. The grid therefore shows all rows in the table, including ones
     * saved by earlier fetches.
     */
    private void loadAirlinesFromDb() {
        airlines.clear();
        From query = new Select().from(Airline.class);
        query.orderBy("airline_name ASC");
        List<Airline> list = query.execute();

        airlines.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setupViews() {
        setTitle(R.string.airline_title);
        loadAirlines();
    }

    @Override
    protected void loadData() {
        app = (MyApplication) getApplication();

        recyclerView = findViewById(R.id.rvMaskapai);
        recyclerView.setHasFixedSize(true);

        adapter = new AdapterMenuAirline(this, airlines);
        // Vertical scrolling of the grid itself is switched off, and three items share each row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        emptyLayout = findViewById(R.id.homeEmpty);
        errorLayout = findViewById(R.id.homeError);

        (emptyLayout.findViewById(R.id.btnEmptyAction)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        (errorLayout.findViewById(R.id.btnErrorAction)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        // The layout must contain the rvMaskapai, homeEmpty and homeError views that loadData
        // looks up.
        return R.layout.train_provinsi_tujuan;
    }
    /**
     * Shows a loading dialog and asks the API for airlines with the stored API key. Every callback
     * path dismisses the dialog. Only a failure or a status-200 reply changes which layout is
     * visible; other statuses leave the screen as it was.
     */
    public void loadAirlines() {

        GlobalFunction.showLoading(this, R.string.message_loading);

        app.getApiNew()
                .getAirlines(GlobalFunction.getApiKey(),
                        new ApiCallback<ApiResponse>() {
                            @Override
                            public void errorCodeResponse(ApiResponse response) {
                                GlobalFunction.loadingDialog.dismiss();
                            }

                            @Override
                            public void onError406(String errorMessage, String httpMethod) {
                                GlobalFunction.loadingDialog.dismiss();
                            }

                            @Override
                            public void onFailure(RetrofitError retrofitError) {
                                GlobalFunction.loadingDialog.dismiss();
                                emptyLayout.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                                Toast.makeText(MaskapaiWKA.this, "Terjadi Kesahalan", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void afterSuccess(ApiResponse apiResponse, Response response) {
                                GlobalFunction.loadingDialog.dismiss();
                            }

                            @Override
                            public void success(ApiResponse apiResponse, Response response) {
                                super.success(apiResponse, response);
                                GlobalFunction.loadingDialog.dismiss();


                                // Only status 200 is handled, and the data field is expected to be
                                // a JSON array string. A parse error is just printed, leaving both
                                // layouts as they were.
                                if(apiResponse.getStatusCode() == 200){
                                    GlobalFunction.log("get Airline");
                                    JSONArray jsonResponse = null;

                                    try {
                                        jsonResponse = new JSONArray(apiResponse.getData());

                                        // The error layout is hidden before choosing between the
                                        // list and the empty state, so a shown error does not stay
                                        // over the result.
                                        errorLayout.setVisibility(View.GONE);
                                        if(jsonResponse.length() > 0){
                                            emptyLayout.setVisibility(View.GONE);
                                            // The array is turned back into a string because
                                            // saveAirlines parses it again with Gson into Airline
                                            // objects.
                                            String airlinesJson = jsonResponse.toString();

                                            GlobalFunction.log("airline : "+airlinesJson);
                                            saveAirlines(airlinesJson);



                                        }else{
                                            emptyLayout.setVisibility(View.VISIBLE);
                                        }
                                    } catch (JSONException e) {

                                        e.printStackTrace();
                                    }

                                }
                            }
                        });
    }


    /**
     * Does nothing but log for an empty string, "[]" or "{}". Otherwise it parses the JSON into
     * Airline objects and looks up an existing row for each one by airline_id. A match has its
     * name, code, logo and country overwritten and is saved; no match saves the parsed object as a
     * new row. The finally block reloads the list whatever happened in the loop, so the grid shows
     * whatever was written before any exception.
     */
    protected void saveAirlines(String airlinesJson) {
        if (! airlinesJson.isEmpty() && ! airlinesJson.equals("[]") && ! airlinesJson.equals("{}")) {
            GlobalFunction.log("convert:" + airlinesJson);

            List<Airline> parsedAirlines = GlobalFunction.createGson()
                    .fromJson(airlinesJson, new TypeToken<List<Airline>>() {
                    }.getType());
            try {
                for (Airline data : parsedAirlines) {
                    try {

                        GlobalFunction.log("log : " + data.getAirlineName());

                        From query = new Select().from(Airline.class);
                        query.where("airline_id = ?", data.getAirlineId());
                        Airline airline = query.executeSingle();

                        if (airline != null) {

                            airline.setAirlineName(data.getAirlineName());
                            airline.setCode(data.getCode());
                            airline.setLogo(data.getLogo());
                            airline.setCountry(data.getCountry());
                            airline.save();
                        } else {

                            data.save();
                        }
                    } catch (Exception e) {
                        // If the lookup or save throws, the parsed object is deleted and saved
                        // again as a second attempt. If that also fails, the failure is logged and
                        // the loop moves on to the next airline.
                        GlobalFunction.log("Api module : " + e.getMessage());

                        try {
                            data.delete();
                            data.save();
                        }  catch (Exception e2) {
                            GlobalFunction.log("Api module 2: "+e.getMessage());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Load airlines from database
                loadAirlinesFromDb();
            }

        } else {
            GlobalFunction.log("Data Airline Kosong");
        }


    }


}
