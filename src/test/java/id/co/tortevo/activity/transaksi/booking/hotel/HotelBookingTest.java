/*
 * Drives the hotel booking screens end to end under Robolectric, with a stub server holding the
 * signed-in merchant's data. Two helpers chain the screens. hotelDetail goes from the city search
 * through the city's hotel list to one hotel's detail. guestForm carries on from that detail
 * through the room list and the nights dialog to the guest form. Each step passes the current
 * activity to openNext to get the one it started, so the calls must run in screen order. The tests
 * then check the order the stub server recorded, or that none was recorded.
 */
package id.co.tortevo.activity.transaksi.booking.hotel;

import static id.co.tortevo.AppTestSupport.openNext;
import static id.co.tortevo.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.transaksi.booking.MyListOrderWKAND;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Hotel: nothing in the app leads to the city search, so it starts by its intent; hotel, detail, room and the guest's order, listed in my orders. */
@RunWith(RobolectricTestRunner.class)
public class HotelBookingTest {

    /**
     * The account signed in before every test; the stub server's orders are later looked up under
     * this same key, so the two must match.
     */
    private static final String MERCHANT = "081234567811";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.signIn(MERCHANT);
    }

    @After
    public void tearDown() {
        // Stops the stub server that the sign-in brought up, pairing every setUp with a teardown.
        AppTestSupport.stopServer();
    }


    /** City search, the city's hotels, the hotel's detail. */
    private static HotelDetailViewWKAND hotelDetail(String city, String hotel) throws Exception {
        // The activity is built from an explicit intent and setup() drives it to the resumed
        // state, so its menu and list exist before the search.
        HotelSAC cities = Robolectric.buildActivity(HotelSAC.class, new Intent(RuntimeEnvironment.getApplication(), HotelSAC.class)).setup().get();
        RecyclerView found = cities.findViewById(R.id.city_activity_hotel_rv);
        SearchView search = (SearchView) ((Toolbar) cities.findViewById(R.id.toolbar3)).getMenu().findItem(R.id.action_search).getActionView();
        // Only the first four characters are typed, so the city row comes from the list's
        // filtering, not from an exact query; false filters without submitting, and a city name
        // shorter than four characters would make substring throw.
        search.setQuery(city.substring(0, 4), false);
        // The filtered rows arrive asynchronously from the stub server, so the tap waits until at
        // least one row exists.
        AppTestSupport.waitFor(() -> found.getAdapter().getItemCount() > 0);
        AppTestSupport.tapRow(found, city, R.id.layout_header_container);

        // openNext takes the activity that the tapped row started and brings it up; it is only
        // valid after the tap above.
        ListHotelWKAND hotels = openNext(cities, ListHotelWKAND.class);
        AppTestSupport.tapRow(hotels.findViewById(R.id.rv_hotels), hotel, R.id.contentLinear);
        HotelDetailViewWKAND detail = openNext(hotels, HotelDetailViewWKAND.class);
        // The appended newline requires the hotel name to end a shown line; the collected texts
        // double as the failure message, so a mismatch prints what the screen showed.
        assertTrue(AppTestSupport.shownTexts(detail), AppTestSupport.shownTexts(detail).contains(hotel + "\n"));
        return detail;
    }

    /** The hotel's detail, its rooms for the nights picked there, the room's guest form. */
    private static OrderHotelWKAND guestForm(String city, String hotel, String room, int nights) throws Exception {
        HotelDetailViewWKAND detail = hotelDetail(city, hotel);
        detail.findViewById(R.id.detail_hotel_roomBT).performClick();
        ListHotelRoomWKAND rooms = openNext(detail, ListHotelRoomWKAND.class);
        // This layout opens the nights dialog; nights are chosen before the room is tapped,
        // because tapping the room opens the guest form.
        rooms.findViewById(R.id.hotel_room_layout3).performClick();
        // The dialog appears only after queued main-thread work runs, so the wait checks that it
        // both exists and is showing.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Dialog rows are labelled with the count and a fixed suffix; for 2 nights the row tapped
        // is "2 Malam".
        AppTestSupport.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.recycler), nights + " Malam", R.id.contentLinear);
        AppTestSupport.tapRow(rooms.findViewById(R.id.hotel_room_rv), room, R.id.contentLinear);
        return openNext(rooms, OrderHotelWKAND.class);
    }

    @Test
    public void booksARoomForTheGuestAndListsItInMyOrders() throws Exception {
        // Two nights in the Deluxe room; the expected total below implies 650,000 a night.
        OrderHotelWKAND order = guestForm("Denpasar, Bali", "Hotel Puri Sanur", "Deluxe", 2);
        // The guest list is laid out first so the view holder at position 0 exists; without
        // layout, findViewHolderForAdapterPosition returns null.
        View form = ((RecyclerView) AppTestSupport.layOut(order.findViewById(R.id.rv_guests))).findViewHolderForAdapterPosition(0).itemView;
        ((EditText) form.findViewById(R.id.et_fullname)).setText("Rina Wati");
        ((EditText) form.findViewById(R.id.et_phone_number)).setText("081299990000");
        order.findViewById(R.id.btn_order).performClick();

        // A successful order opens my orders; its list loads asynchronously, so the test waits for
        // a row before reading the stub server.
        MyListOrderWKAND orders = openNext(order, MyListOrderWKAND.class);
        AppTestSupport.waitFor(() -> ((RecyclerView) orders.findViewById(R.id.orderRecyclerView)).getAdapter().getItemCount() > 0);
        // get(0) relies on this being the merchant's only order at this point.
        JsonObject booked = StubServer.travelOrders(MERCHANT).get(0).getAsJsonObject();
        assertEquals("hotel", booked.get("transaction_type").getAsString());
        assertEquals("Rina Wati", booked.getAsJsonArray("guests").get(0).getAsJsonObject().get("first_name").getAsString());
        // 2 nights × 650,000 gives an expected ticket_price of 1,300,000.
        assertEquals(2 * 650000, booked.get("ticket_price").getAsLong());
        // For hotels, orders_departs is a single object holding the room and the nights.
        assertEquals("Deluxe", booked.getAsJsonObject("orders").getAsJsonObject("orders_departs").get("room_name").getAsString());
        assertEquals(2, booked.getAsJsonObject("orders").getAsJsonObject("orders_departs").get("nights").getAsInt());
    }

    @Test
    public void anOrderWithoutTheGuestsNameIsRefusedOnTheScreen() throws Exception {
        // The guest form is submitted untouched, so both the name and the phone number are empty.
        OrderHotelWKAND order = guestForm("Denpasar, Bali", "Hotel Kuta Asri", "Standard", 1);
        order.findViewById(R.id.btn_order).performClick();
        assertEquals("Nama dan nomor ponsel tamu harus diisi", ShadowToast.getTextOfLatestToast());
        // No new activity within one second and no order on the server show that the form refused
        // the order before sending anything.
        assertNull(AppTestSupport.waitForNextActivity(order, 1000));
        assertEquals(0, StubServer.travelOrders(MERCHANT).size());
    }

    /** The detail leads to the hotel's reviews and, back on the detail, to its facilities by kind. */
    @Test
    public void theHotelDetailShowsItsReviewsAndFacilities() throws Exception {
        HotelDetailViewWKAND detail = hotelDetail("Denpasar, Bali", "Hotel Puri Sanur");
        detail.findViewById(R.id.detail_hotel_reviewBT).performClick();
        ReviewCommentWKAND reviews = openNext(detail, ReviewCommentWKAND.class);
        // The review list is laid out first so its rows exist and their texts can be collected.
        String shown = AppTestSupport.shownTexts(AppTestSupport.layOut(reviews.findViewById(R.id.rv_reviews)));
        assertTrue(shown, shown.contains("Wayan\n") && shown.contains("Kamar bersih, dekat pantai\n"));

        // Going back is expected to start the detail as a new activity, which openNext then picks
        // up.
        reviews.onBackPressed();
        HotelDetailViewWKAND again = openNext(reviews, HotelDetailViewWKAND.class);
        again.findViewById(R.id.detail_hotel_facilityBT).performClick();
        HotelDetailFacilitiesWKAND facilities = openNext(again, HotelDetailFacilitiesWKAND.class);
        // Facilities are read from the whole window rather than from one list; a label from each
        // kind must be shown.
        shown = AppTestSupport.shownTexts(AppTestSupport.layOut(facilities.getWindow().getDecorView()));
        assertTrue(shown, shown.contains("Kolam renang\n") && shown.contains("Parking\n"));
    }
}
