/*
 * Lists the hotels of the search stored under BOOKING_HOTEL, taken from the first response in that
 * JSON list. A tap stores the hotel and posts a detail request built from its business URI,
 * TOKEN_TIKET and the auth token. The success handler stores the returned data and opens the
 * detail screen, which can then read both DETAIL_BOOKING_HOTEL and DETAIL_BOOKING_HOTEL2.
 */
package id.co.tortevo.activity.transaksi.booking.hotel;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterHotel;
import id.co.tortevo.hotel.HotelResponse;
import id.co.tortevo.hotel.HotelSearchItem;
import id.co.tortevo.hotel.HotelUrlRequest;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * Hotels of the search stored under BOOKING_HOTEL. A picked hotel is stored
 * (DETAIL_BOOKING_HOTEL2), its detail is fetched (POST /v2/tiket/hotel/detail) and stored
 * (DETAIL_BOOKING_HOTEL), then the hotel detail screen opens.
 */
public class ListHotelWKAND extends ActivityUserTorteVoND {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_list_hotel;
    }

    @Override
    protected void loadData() {
        setTitle("Hotel");
        List<HotelSearchItem> hotels = new ArrayList<>();
        // An empty default skips parsing, so the list starts empty.
        String search = getPreferenceString("BOOKING_HOTEL", "");
        if (!search.isEmpty()) {
            // Only the first response is used; any later ones are ignored.
            List<HotelResponse> responses = GlobalFunction.createGson().fromJson(search, new TypeToken<List<HotelResponse>>(){}.getType());
            if (!responses.isEmpty() && responses.get(0).getHotel() != null) {
                hotels.addAll(responses.get(0).getHotel().getResults().getResult());
            }
        }
        RecyclerView list = findViewById(R.id.rv_hotels);
        list.setLayoutManager(new LinearLayoutManager(this));
        AdapterHotel adapter = new AdapterHotel(this, hotels, list);
        adapter.setOnClickDownline(new AdapterHotel.OnClickDownline() {
            @Override
            public void onClick(View v, HotelSearchItem hotel) {
                openHotel(hotel);
            }
        });
        list.setAdapter(adapter);
    }

    private void openHotel(HotelSearchItem hotel) {
        // Stored before the request, so it stays saved even if the detail call fails.
        saveString("DETAIL_BOOKING_HOTEL2", hotel.toJson());
        showLoadingWithText(R.string.please_wait);
        new ApiModule(this, (MyApplication) getApplication()) {
            @Override
            public void onSuccess(ApiResponse response) {
                super.onSuccess(response);
                dismissLoading();
                // The detail data must be stored before the screen opens, since the next screen
                // reads it from preferences.
                saveString("DETAIL_BOOKING_HOTEL", response.getData());
                openHotelDetail();
            }
        }.postHotelDetail(new HotelUrlRequest(hotel.getBusinessUri(), getPreferenceString("TOKEN_TIKET", ""), getSessionInfo().getAuthToken()).toJson());
    }
}
