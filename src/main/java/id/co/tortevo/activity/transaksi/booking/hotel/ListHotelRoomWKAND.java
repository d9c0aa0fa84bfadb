/*
 * Reads BOOKING_HOTEL as a list of search responses and takes the first one's search body to show
 * check-in, nights and rooms, then reads DETAIL_BOOKING_HOTEL for the title and the room options.
 * loadData binds the views, creates the room list and adapter, and wires the three selectors and
 * the room tap, so it has to run before setupViews. The date row opens DateChooserWKA for a
 * result, while nights and rooms are picked from in-screen dialogs. Each choice updates the label,
 * and also searchBody when one exists.
 */
package id.co.tortevo.activity.transaksi.booking.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;

import id.co.tortevo.R;
import id.co.tortevo.hotel.HotelResponse;
import id.co.tortevo.hotel.HotelSearchBody;
import id.co.tortevo.hotel.HotelRoomDetail;
import id.co.tortevo.hotel.detail.HotelDetail;
import id.co.tortevo.hotel.detail.RoomOption;
import id.co.tortevo.activity.DateChooserWKA;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterHotelRoom;
import id.co.tortevo.adapter.AdapterListText;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogList;

import java.util.ArrayList;
import java.util.List;

/**
 * Room list for the selected hotel. Date, nights and rooms chosen here are written into
 * searchBody; a tapped room is saved as BOOKING_ROOM, and the search with them as BOOKING_HOTEL,
 * before the order screen opens.
 */
public class ListHotelRoomWKAND extends ActivityUserTorteVoND implements View.OnClickListener {

    private RecyclerView roomsRecyclerView;
    protected SwipeRefreshLayout swipeRefresh;
    protected AdapterHotelRoom roomAdapter;
    /**
     * Created as an ArrayList in loadData and shared with roomAdapter, so setupViews refills it in
     * place and then notifies the adapter.
     */
    protected List<RoomOption> roomOptions;

    private RelativeLayout dateLayout, nightsLayout, roomsLayout;

    private TextView dateView, nightsView, roomsView;

    private HotelSearchBody searchBody;

    /**
     * Kept whole so the room tap can write it back to BOOKING_HOTEL.
     */
    private List<HotelResponse> hotelResponses;

    /**
     * Labels of whichever dialog was opened last; each dialog rebuilds the list.
     */
    private ArrayList<String> listItems;

    /**
     * The request code passed here comes back in onActivityResult; the date row uses 99.
     */
    private void openDateChooser(int id) {
        Intent intent = new Intent(this, DateChooserWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivityForResult(intent, id);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    private void showNightsDialog() {
        DialogList dialogList = new DialogList();
        dialogList.setTitle("Pilih Durasi");

        listItems = new ArrayList<>();
        // Offers 1 to 15 nights; the row's position plus one is the number of nights.
        for (int i = 1; i <= 15; i++) {
            listItems.add(i+" Malam");
        }

        dialogList.setActivity(this);
        AdapterListText adapter = new AdapterListText(this, listItems);
        dialogList.setAdapter(adapter);
        adapter.setAfterOnClickListener(new AdapterListText.AfterOnClick() {
            @Override
            public void afterOnClick(View view, String data, int position) {
                // The label shows the row text, and the tag keeps the zero-based position. Nights
                // are stored as text, so the third row (position 2) sets nights to "3". Without a
                // searchBody, only the label changes.
                nightsView.setText(data);
                nightsView.setTag(position);
                if (searchBody != null) searchBody.getSearchQueries().setNights((position + 1) + "");
                dialogList.dismiss();
            }
        });

        dialogList.setMessage(getString(R.string.pick_an_item));

        dialogList.show(getFragmentManager(), null);
    }

    private void openOrderHotel() {
        Intent intentExtra = new Intent(this, OrderHotelWKAND.class);
        intentExtra.putExtra(ActivityCore.classNameExtra, getClass().getName());
        intentExtra.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentExtra);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hotel_room_activity;
    }

    @Override
    protected void setupViews() {
        roomOptions.clear();

        final String bookingHotel = getPreferenceString("BOOKING_HOTEL", "");
        // With nothing saved, the screen stops here, leaving the room list empty and the selectors
        // without values.
        if (bookingHotel.isEmpty()) return;

        GlobalFunction.createGson();
        GlobalFunction.log("--> get From pref : " + bookingHotel);

        hotelResponses = GlobalFunction.createGson().fromJson(bookingHotel, new TypeToken<List<HotelResponse>>(){}.getType());
        // Only the first response's search body is used.
        HotelResponse hotelResponse = hotelResponses.get(0);

        searchBody = hotelResponse.getHotel();

        // Without a search body, the labels show one night and one room, and later picks change
        // only the labels.
        if (searchBody != null) {
            HotelRoomDetail roomDetail = searchBody.getSearchQueries();
            dateView.setText(roomDetail.getCheckInDate());
            nightsView.setText(roomDetail.getNights() + "");
            roomsView.setText(roomDetail.getRooms()+"");
        } else {
            dateView.setText("");
            nightsView.setText(1+"");
            roomsView.setText(1+"");
        }

        final String detailHotel = getPreferenceString("DETAIL_BOOKING_HOTEL", "");
        // Missing detail leaves the title and the room list unset, while the search values above
        // are already shown.
        if (detailHotel.isEmpty()) return;

        HotelDetail hotelDetail = GlobalFunction.createGson().fromJson(detailHotel, HotelDetail.class);

        setTitle(hotelDetail.getBreadcrumb().getBusinessName());

        roomOptions.addAll(hotelDetail.getResults().getResult());
        roomAdapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {
        roomsRecyclerView = findViewById(R.id.hotel_room_rv);
        swipeRefresh = findViewById(R.id.hotel_room_srl);

        dateLayout = findViewById(R.id.hotel_room_layout1);
        dateView = findViewById(R.id.hotel_room_layout1_tv);

        nightsLayout = findViewById(R.id.hotel_room_layout3);
        nightsView = findViewById(R.id.hotel_room_layout3_tv);

        roomsLayout = findViewById(R.id.hotel_room_layout5);
        roomsView = findViewById(R.id.hotel_room_layout5_tv);

        dateLayout.setOnClickListener(this);
        nightsLayout.setOnClickListener(this);
        roomsLayout.setOnClickListener(this);

        roomOptions = new ArrayList<>();
        // The cast holds because roomOptions is created as an ArrayList on the line above.
        roomAdapter = new AdapterHotelRoom(this, (ArrayList<RoomOption>) roomOptions);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        roomsRecyclerView.setLayoutManager(layoutManager);
        roomsRecyclerView.setAdapter(roomAdapter);

        // Pulling to refresh only stops the spinner; nothing is reloaded.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(false);
            }
        });

        roomAdapter.setListener(new AdapterHotelRoom.OnClickDownline() {
            @Override
            public void onClick(View view, RoomOption roomOption) {
                // The tapped room and the whole response list are saved before the order screen
                // opens and this one finishes.
                saveString("BOOKING_ROOM", roomOption.toJson());
                saveString("BOOKING_HOTEL", GlobalFunction.createGson().toJson(hotelResponses));
                openOrderHotel();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the date chooser's request code 99 is handled, and only when it returns data; any
        // result code with data is accepted. A missing date extra gives an empty string.
        if (requestCode == 99 && data != null) {
            Bundle bundle = data.getExtras();
            String date = bundle.getString(DateChooserWKA.RESULT_DATE_KEY, "");
            dateView.setText(date);
            if (searchBody != null) searchBody.getSearchQueries().setCheckInDate(date);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by comparing the clicked view with the three selector layouts.
        if (view == dateLayout) openDateChooser(99);
        else if (view == roomsLayout) {
            showRoomsDialog();
        } else if (view == nightsLayout) showNightsDialog();
    }

    private void showRoomsDialog() {
        DialogList dialogList = new DialogList();
        dialogList.setTitle("Pilih room");

        listItems = new ArrayList<>();
        // Offers 1 to 15 rooms; the row's position plus one is the number of rooms.
        for (int i = 1; i <= 15; i++) {
            listItems.add(i + " Kamar");
        }

        dialogList.setActivity(this);
        AdapterListText adapter = new AdapterListText(this, listItems);
        dialogList.setAdapter(adapter);
        adapter.setAfterOnClickListener(new AdapterListText.AfterOnClick() {
            @Override
            public void afterOnClick(View view, String data, int position) {
                roomsView.setText(data);
                roomsView.setTag(position);
                // Unlike nights, rooms are stored as a number: position 4 gives 5 rooms and the
                // label "5 Kamar".
                if (searchBody != null) searchBody.getSearchQueries().setRooms(position + 1);
                dialogList.dismiss();
            }
        });

        dialogList.setMessage(getString(R.string.pick_an_item));

        dialogList.show(getFragmentManager(), null);
    }
}
