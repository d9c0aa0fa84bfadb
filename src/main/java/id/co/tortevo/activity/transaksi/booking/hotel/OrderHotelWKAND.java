/*
 * Hotel booking form built around one guest profile, which the adapter edits in place. The order
 * button requires the first guest's name and phone. order then combines the stored room
 * (BOOKING_ROOM), the stored search queries (BOOKING_HOTEL), the guest and the user's email into a
 * BookingRequest and posts it. On success the orders screen opens. Only the first guest in the
 * list is ever sent.
 */
package id.co.tortevo.activity.transaksi.booking.hotel;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterPassangerAdaultHotel;
import id.co.tortevo.hotel.BookingGuest;
import id.co.tortevo.hotel.BookingRequest;
import id.co.tortevo.hotel.GuestProfile;
import id.co.tortevo.hotel.HotelResponse;
import id.co.tortevo.hotel.HotelRoomDetail;
import id.co.tortevo.hotel.RoomDetail;
import id.co.tortevo.hotel.detail.RoomOption;
import id.co.tortevo.location.User;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * Books the room stored under BOOKING_ROOM for the search stored under BOOKING_HOTEL: the guest
 * form (title, name, phone) is posted with the room (POST /v2/tiket/hotel/add_order) and the
 * orders screen opens.
 */
public class OrderHotelWKAND extends ActivityUserTorteVoND {

    /**
     * The guest's salutation position indexes this array, so it must be 0, 1 or 2.
     */
    private static final String[] SALUTATIONS = {"Mr", "Mrs", "Ms"};

    /**
     * Shared with the adapter, which writes the form input into these objects.
     */
    private List<GuestProfile> guests = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_hotel;
    }

    @Override
    protected void loadData() {
        setTitle("Pesan Hotel");
        // The single blank profile the form edits; order reads index 0.
        guests.add(new GuestProfile());
        RecyclerView list = findViewById(R.id.rv_guests);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new AdapterPassangerAdaultHotel(this, guests, getSessionInfo()));
        findViewById(R.id.btn_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so fields holding only spaces count as empty.
                if (guests.get(0).getFullName().trim().isEmpty() || guests.get(0).getPhone().trim().isEmpty()) {
                    FormValidator.showError("Nama dan nomor ponsel tamu harus diisi");
                } else {
                    order();
                }
            }
        });
    }

    private void order() {
        GuestProfile guest = guests.get(0);
        // Splits at the first space into at most two parts: "John Paul Smith" gives first name
        // "John" and last name "Paul Smith". A single word gives a last name of "".
        String[] names = guest.getFullName().trim().split(" ", 2);
        String lastName = names.length > 1 ? names[1] : "";
        String salutation = SALUTATIONS[guest.getPosSalutation()];
        String token = getPreferenceString("TOKEN_TIKET", "");
        User user = getSessionInfo();
        // With the "{}" default, the RoomOption is created with no field values set.
        RoomOption room = GlobalFunction.createGson().fromJson(getPreferenceString("BOOKING_ROOM", "{}"), RoomOption.class);
        List<HotelResponse> search = GlobalFunction.createGson().fromJson(getPreferenceString("BOOKING_HOTEL", "[]"), new TypeToken<List<HotelResponse>>(){}.getType());
        // With an empty search list, a new HotelRoomDetail is used in place of stored queries.
        HotelRoomDetail query = search.isEmpty() ? new HotelRoomDetail() : search.get(0).getHotel().getSearchQueries();
        // The number of nights is stored as text and parsed here with Integer.parseInt.
        RoomDetail roomDetail = new RoomDetail(query.getCheckInDate(), "", Integer.parseInt(query.getNights()), query.getRooms(),
                1, 0, 0, 5, 0, "", "", room.getRoomId(), 0, "", "");
        // The same salutation, names and phone are passed twice, with the user's account email
        // filling the email slot.
        BookingGuest bookingGuest = new BookingGuest(token, salutation, names[0], lastName, guest.getPhone(),
                salutation, names[0], lastName, user.getEmail(), guest.getPhone());
        showLoadingWithText(R.string.please_wait);
        new ApiModule(this, (MyApplication) getApplication()) {
            @Override
            public void onSuccess(ApiResponse response) {
                super.onSuccess(response);
                dismissLoading();
                // Only the success path is handled here; the orders screen opens as soon as the
                // call succeeds.
                openMyOrders();
            }
        }.postHotelOrderAdd(new BookingRequest(token, user.getAuthToken(), roomDetail, bookingGuest, 2).toJson());
    }
}
