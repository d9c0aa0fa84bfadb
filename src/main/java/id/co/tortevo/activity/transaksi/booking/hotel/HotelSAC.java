/*
 * Lets the user pick a city and then searches its hotels. searchCities posts the current keyword
 * with the saved TOKEN_TIKET and the session's auth token, and fills the list from the first
 * response entry. setupViews runs it once with an empty keyword, and onQueryChanged reruns it for
 * keywords of two or more characters. Tapping a city returns its JSON as the result, then posts a
 * hotel search whose raw response is saved as BOOKING_HOTEL before openHotelList runs.
 */
package id.co.tortevo.activity.transaksi.booking.hotel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.hotel.HotelSearchRequest;
import id.co.tortevo.hotel.LocationItem;
import id.co.tortevo.hotel.SearchRequest;
import id.co.tortevo.hotel.HotelSearchResponse;
import id.co.tortevo.activity.core.SearchActivityCore;
import id.co.tortevo.adapter.AdapterCitiesHotel;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.RetrofitError;

public class HotelSAC extends SearchActivityCore {

    /**
     * Extra key for the picked city's JSON, or for an empty string when the user backs out.
     */
    public static String RESULT_HOTEL_KEY = "Hotel";

    private String keyword = "";

    private RecyclerView citiesRecyclerView;
    private List<LocationItem> cities = new ArrayList<>();
    private AdapterCitiesHotel citiesAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.city_activity_hotel;
    }

    @Override
    protected void setupViews() {
        // An empty title extra falls back to "Hotel".
        setTitle(getExtraTitle().isEmpty() ? "Hotel" : getExtraTitle());
        searchCities();
    }

    private void searchCities() {
        // The list is cleared and the adapter notified before the request is sent. onSuccess clears
        // the list again because results from earlier requests may arrive out of order.
        cities.clear();
        // The adapter is made in loadData, so this guard only matters if a search starts before it
        // exists.
        if (citiesAdapter != null) {
            citiesAdapter.notifyDataSetChanged();
        }
        final MyApplication app = (MyApplication) getApplication();
        ApiModule api = new ApiModule(this, app) {
            @Override
            public void onError(RetrofitError retrofitError) {
                super.onError(retrofitError);
                dismissProgress();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                super.onSuccess(response);
                cities.clear();

                GlobalFunction.log("Cities Hotel response : " + response.getData());
                List<HotelSearchResponse> responses = GlobalFunction.createGson().fromJson(response.getData(), new TypeToken<List<HotelSearchResponse>>(){}.getType());
                // Only the first entry of the response list supplies cities; an empty list leaves
                // the cleared list empty, and the adapter is still refreshed.
                if (responses.size() > 0) {
                    HotelSearchResponse searchResponse = responses.get(0);
                    cities.addAll(searchResponse.getHotel().getResults().getResult());
                }
                citiesAdapter.notifyDataSetChanged();
                dismissProgress();

            }
        };
        final String token = getPreferenceString("TOKEN_TIKET", "");
        SearchRequest searchRequest = new SearchRequest(keyword, token, getSessionInfo().getAuthToken());
        api.postSearchCitiHotel(searchRequest.toJson());
    }

    @Override
    protected void loadData() {

        citiesRecyclerView = findViewById(R.id.city_activity_hotel_rv);

        citiesAdapter = new AdapterCitiesHotel(this, cities);
        citiesAdapter.setClickListener(new AdapterCitiesHotel.OnClickDownline() {
            @Override
            public void onClick(View view, LocationItem locationItem) {
                Intent intent = new Intent();
                intent.putExtra(RESULT_HOTEL_KEY, locationItem.toJson());
                // When this activity runs inside a parent, the result is set on the parent
                // instead.
                if (getParent() == null) {
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    getParent().setResult(Activity.RESULT_OK, intent);
                }
                // The result is set first, but this screen is not finished here; the hotel search
                // carries on from it.
                searchHotels(locationItem);
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        citiesRecyclerView.setLayoutManager(layoutManager);
        citiesRecyclerView.setAdapter(citiesAdapter);

    }

    /**
     * The hotels of the picked city, from tomorrow for one night and one room, are searched and
     * shown in the hotel list (which finishes this screen); the room list changes the stay.
     */
    private void searchHotels(LocationItem city) {
        // Dates are relative to today: check-in is tomorrow and check-out the day after, for one
        // night. Calendar.add rolls over months and years, so on the last day of a month check-in
        // falls on the 1st of the next month.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        String checkIn = format.format(day.getTime());
        day.add(Calendar.DATE, 1);
        showLoadingWithText(R.string.please_wait);
        new ApiModule(this, (MyApplication) getApplication()) {
            @Override
            public void onError(RetrofitError retrofitError) {
                super.onError(retrofitError);
                dismissLoading();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                super.onSuccess(response);
                dismissLoading();
                // The raw response is saved before openHotelList, so the next screen can read it
                // from preferences.
                saveString("BOOKING_HOTEL", response.getData());
                openHotelList();
            }
        }.postHotelSearch(new HotelSearchRequest(city.getLabel(), checkIn, "1", format.format(day.getTime()), "1", "1", "0",
                "", "", "", "", "", "", "", getPreferenceString("TOKEN_TIKET", "")).toJson());
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Backing out reports RESULT_CANCELED with an empty city extra, set on the parent when
        // there is one.
        intent.putExtra(RESULT_HOTEL_KEY, "");
        if (getParent() == null) {
            setResult(Activity.RESULT_CANCELED, intent);
        } else {
            getParent().setResult(Activity.RESULT_CANCELED, intent);
        }
        finish();
    }

    @Override
    public boolean onQueryChanged(String newText) {
        GlobalFunction.log(newText);
        keyword = newText;
        // Keywords shorter than two characters send no request and leave the current list as it
        // is; false is returned either way.
        if (keyword.length() >= 2) {
            searchCities();
        }
        return false;
    }
}
