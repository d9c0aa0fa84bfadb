/*
 * Drives train bookings under Robolectric. Each path starts at the splash screen and dashboard and
 * runs through the train search form, the station pickers, the calendar, the schedule list, the
 * trip detail and the passenger form. It ends in my orders, where orders are paid or cancelled
 * with the app PIN. The helpers chain: schedules fills the form and returns the schedule list,
 * tripDetail taps a fare class on it, passengers types names into the order form, and book submits
 * it with the PIN. schedules also stores the chosen departure date in the date field, which later
 * checks compare with what the stub server recorded. Pickers and the calendar hand back their
 * choices as activity results that the test forwards to the form.
 */
package id.co.tortevo.activity.transaksi.booking.train;

import static id.co.tortevo.AppTestSupport.openNext;
import static id.co.tortevo.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.DateChooserWKA;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.activity.SplashScreenAC;
import id.co.tortevo.activity.transaksi.booking.MyListOrderWKAND;
import id.co.tortevo.widget.DialogMessage;
import id.co.tortevo.widget.DialogPin;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Train ticket from the home tab's "Traveling" card, to the order paid or cancelled in my orders. */
@RunWith(RobolectricTestRunner.class)
public class TrainTicketTest {

    private static final String MERCHANT = "081234567811"; // balance 1,250,000, app PIN 1234
    /**
     * Only valid after schedules has run, since that method assigns it.
     */
    private String date; // the departure date picked in the calendar

    @Before
    public void setUp() throws Exception {
        AppTestSupport.signIn(MERCHANT);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }


    /**
     * Climbs from a view to its nearest ancestor with a click listener and clicks that one,
     * because views found by their text usually sit inside the clickable row.
     */
    static void click(View item) {
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
    }

    private static TiketKeretaWKA openTrainSearch() throws Exception {
        // The splash after signing in learns that the account is a merchant's, whose home tab has the travel card.
        Intent home = AppTestSupport.waitForNextActivity(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), 20000);
        NewDashboardActivity dashboard = Robolectric.buildActivity(NewDashboardActivity.class, home).setup().get();
        // Used only as a wait of up to two seconds while the dashboard settles; the returned
        // intent is ignored.
        AppTestSupport.waitForNextActivity(dashboard, 2000);
        // The menu label holds a line break between its two words.
        click(AppTestSupport.homeMenuItem(dashboard, "Tiket\nKereta"));
        return openNext(dashboard, TiketKeretaWKA.class);
    }

    /** Taps the station field, searches the picker for the name and picks the station; the form gets the picker's answer. */
    private static void pickStation(TiketKeretaWKA form, int field, String name) throws Exception {
        form.findViewById(field).performClick();
        StasiunSAC picker = openNext(form, StasiunSAC.class);
        // Used here only as a wait of up to two seconds while the picker loads its stations.
        AppTestSupport.waitForNextActivity(picker, 2000);
        SearchView search = (SearchView) ((Toolbar) picker.findViewById(R.id.toolbar3)).getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery(name, false);
        // The list is laid out after filtering so the row showing the name exists; click then
        // climbs to its clickable ancestor.
        click(findText(AppTestSupport.layOut(picker.findViewById(R.id.stationRecyclerView)), name));
        assertTrue(picker.isFinishing());
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        // Passes the picker's result code and data back to the form, which fills the station
        // field.
        shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the departure date, goes to next month in the calendar, taps that day and chooses it; the form gets the date. */
    private static String pickDateNextMonth(TiketKeretaWKA form, int day) throws Exception {
        form.findViewById(R.id.departureDateField).performClick();
        DateChooserWKA chooser = openNext(form, DateChooserWKA.class);
        View calendar = AppTestSupport.layOut(chooser.findViewById(R.id.calendar));
        // The ">" control moves the calendar one month ahead, so the day picked is in the next
        // month.
        findText(calendar, ">").performClick();
        GridView days = (GridView) AppTestSupport.layOut(chooser.findViewById(R.id.gvCurrentMonthDayList));
        View cell = findText(days, String.valueOf(day));
        // The day grid reacts to item clicks, not to clicks on a cell, so the cell's position is
        // passed with it.
        days.performItemClick(cell, days.getPositionForView(cell), 0);
        // The choose button finishes the chooser with the picked date as its result.
        chooser.findViewById(R.id.btn_choosed).performClick();
        assertTrue(chooser.isFinishing());
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(started, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // Works out the expected date the same way, as today plus one month with the day set, in
        // ISO year-month-day form; a day beyond that month's length would make withDayOfMonth
        // throw.
        return LocalDate.now().plusMonths(1).withDayOfMonth(day).toString();
    }

    private static void typePin(Activity screen, String pin) {
        // Drains the main looper so the PIN dialog fragment is attached before it is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            if (f instanceof DialogPin) AppTestSupport.typeOnPad(f.getView(), pin);
        }
    }

    /** From the home tab: the trains from Gambir to Bandung on the 15th of next month for that many adults. */
    private ScheduleTrainGoWKAND schedules(String adults) throws Exception {
        TiketKeretaWKA form = openTrainSearch();
        pickStation(form, R.id.originField, "Gambir");
        pickStation(form, R.id.destinationField, "Bandung");
        // The picker fills the field with the station name followed by its city in parentheses.
        assertEquals("Gambir(Jakarta)", ((EditText) form.findViewById(R.id.originField)).getText().toString());
        ((EditText) form.findViewById(R.id.passengerCountField)).setText(adults);
        // Stored on the instance so the later tests can compare it with the stub server's order.
        date = pickDateNextMonth(form, 15);
        assertEquals(date, ((EditText) form.findViewById(R.id.departureDateField)).getText().toString());
        // The schedule list opens only if the origin, destination and date are filled, as the
        // refused-search test shows.
        form.findViewById(R.id.submitButton).performClick();

        return openNext(form, ScheduleTrainGoWKAND.class);
    }

    private static View fareRow(ScheduleTrainGoWKAND schedules, String fare) {
        // Finds the fare label in the laid-out schedule list and climbs to the row that takes
        // clicks.
        View label = findText(AppTestSupport.layOut(schedules.findViewById(R.id.schedule_list)), fare);
        while (!label.hasOnClickListeners()) label = (View) label.getParent();
        return label;
    }

    /** The train's fare of that label, then its priced detail. */
    private DetailTripTrainWKAND tripDetail(String adults, String fare) throws Exception {
        ScheduleTrainGoWKAND schedules = schedules(adults);
        fareRow(schedules, fare).performClick();
        DetailTripTrainWKAND detail = openNext(schedules, DetailTripTrainWKAND.class);
        // The price is filled asynchronously; the detail is returned once the text is non-empty,
        // so the callers can read it right away.
        AppTestSupport.waitFor(() -> !price(detail).isEmpty());
        return detail;
    }

    private static String price(DetailTripTrainWKAND detail) {
        return ((TextView) detail.findViewById(R.id.price_text)).getText().toString();
    }

    /** Goes on to the order form and types the adults' names. */
    private static OrderTrainTicketWKAND passengers(DetailTripTrainWKAND detail, String... names) throws Exception {
        // Opens the order form, which shows one passenger form per adult.
        detail.findViewById(R.id.next_text).performClick();
        OrderTrainTicketWKAND order = openNext(detail, OrderTrainTicketWKAND.class);
        RecyclerView adults = order.findViewById(R.id.passengerRecycler);
        for (int i = 0; i < names.length; i++) {
            // Each plain form fills the list's height: scrolled to form by form, as the user would.
            adults.scrollToPosition(i);
            AppTestSupport.layOut(adults);
            ((EditText) adults.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.et_fullname)).setText(names[i]);
        }
        // The order is returned unsubmitted, so a test can book it or pick a seat first.
        return order;
    }

    /** Books with the app PIN; my orders opens and lists the orders. */
    private static MyListOrderWKAND book(OrderTrainTicketWKAND order) throws Exception {
        order.findViewById(R.id.book_button).performClick();
        // Booking asks for the PIN before the order is sent.
        typePin(order, "1234");
        MyListOrderWKAND orders = openNext(order, MyListOrderWKAND.class);
        // My orders loads asynchronously; the caller gets it only once a row is shown.
        AppTestSupport.waitFor(() -> ((RecyclerView) orders.findViewById(R.id.orderRecyclerView)).getAdapter().getItemCount() > 0);
        return orders;
    }

    private static JsonObject order(int index) {
        // Reads the merchant's orders recorded by the stub server by position; index 0 is the
        // first order booked in the test.
        return StubServer.travelOrders(MERCHANT).get(index).getAsJsonObject();
    }

    @Test
    public void booksATrainAndPaysItFromMyOrders() throws Exception {
        DetailTripTrainWKAND detail = tripDetail("1", "Eksekutif(A)");
        // One adult in this class is priced at IDR 157,500, the amount paid below.
        assertEquals("IDR 157,500", price(detail));
        MyListOrderWKAND orders = book(passengers(detail, "Rina Wati"));
        JsonObject booked = order(0);
        // Booking alone leaves the order unpaid.
        assertEquals("booked", booked.get("status").getAsString());
        assertEquals("Rina Wati", booked.getAsJsonArray("guests").get(0).getAsJsonObject().get("first_name").getAsString());
        // Train orders keep orders_departs as an array; its first entry must carry the date picked
        // in the calendar.
        assertEquals(date, booked.getAsJsonObject("orders").getAsJsonArray("orders_departs").get(0).getAsJsonObject().get("date").getAsString());

        View row = AppTestSupport.layOut(orders.findViewById(R.id.orderRecyclerView));
        assertTrue(AppTestSupport.shownTexts(row), AppTestSupport.shownTexts(row).contains("Argo Parahyangan 20 Eksekutif(A)\n"));
        // The first checkout icon in the list belongs to the only order.
        row.findViewById(R.id.img_checkout).performClick();
        typePin(orders, "1234");
        AppTestSupport.waitFor(orders::isFinishing);
        assertEquals("Pembayaran Tiket Kereta " + booked.get("book_id").getAsString() + " berhasil", ShadowToast.getTextOfLatestToast());
        // 1,250,000 − 157,500 leaves 1,092,500 as the expected balance.
        assertEquals(1250000 - 157500, StubServer.account(MERCHANT).get("total_balance").getAsLong());
        assertEquals("paid", order(0).get("status").getAsString());
        JsonArray recorded = StubServer.transactions(MERCHANT);
        // The newest recorded transaction is this payment, at the ticket's price.
        assertEquals(157500, recorded.get(recorded.size() - 1).getAsJsonObject().get("sale_price").getAsLong());
    }

    /** The order's seat is picked on the coach map: a taken seat is refused there, a free one (dropped and picked again) replaces the seat the order got. */
    @Test
    public void booksATrainAndPicksTheSeatOnTheCoachMap() throws Exception {
        OrderTrainTicketWKAND order = passengers(tripDetail("1", "Eksekutif(A)"), "Rina Wati");
        // Seat picking also asks for the PIN, and the seat map opens after it.
        order.findViewById(R.id.book_seat_button).performClick();
        typePin(order, "1234");
        SeatTrainWKAND seats = openNext(order, SeatTrainWKAND.class);
        AppTestSupport.layOut(seats.getWindow().getDecorView());
        // The window is laid out and the looper drained so the coach's seat list is filled before
        // the map is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView firstCoach = (RecyclerView) AppTestSupport.layOut(seats.findViewById(R.id.seatRecycler));
        View firstRow = firstCoach.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1A", ((TextView) firstRow.findViewById(R.id.tv_product)).getText().toString());
        // Seat 1A is already taken, so tapping it only shows the booked-seat notice and changes
        // nothing.
        firstRow.findViewById(R.id.iv_issuer).performClick();
        assertEquals(seats.getString(R.string.notifBookedSeat), ShadowToast.getTextOfLatestToast());
        // Three taps pick, drop and pick the second seat again, so it ends chosen.
        firstRow.findViewById(R.id.iv_issuer2).performClick();
        firstRow.findViewById(R.id.iv_issuer2).performClick();
        firstRow.findViewById(R.id.iv_issuer2).performClick();
        seats.findViewById(R.id.tv_next_seat).performClick();
        openNext(seats, MyListOrderWKAND.class);
        // The stored seats hold only the new seat, so it replaced the seat the order had instead
        // of being added to it.
        assertEquals("[\"EKS-1-1B\"]", order(0).getAsJsonObject("orders").getAsJsonArray("orders_departs").get(0).getAsJsonObject().get("seats").toString());
    }

    /** The class's last two seats are booked, so the schedule refuses it, until my orders cancels that order. */
    @Test
    public void aSoldOutClassIsRefusedUntilMyOrdersCancelsTheOrderHoldingTheSeats() throws Exception {
        // Two adults take the class's last two seats, so a later one-adult search sees none left.
        MyListOrderWKAND orders = book(passengers(tripDetail("2", "Ekonomi(C)"), "Rina Wati", "Agus Salim"));
        ScheduleTrainGoWKAND full = schedules("1");
        // The seat count is read from the fare row's texts, where it must show zero.
        assertTrue(AppTestSupport.shownTexts(fareRow(full, "Ekonomi(C)")).contains("\nSeat 0\n"));
        fareRow(full, "Ekonomi(C)").performClick();
        assertEquals("Tempat Penuh", ShadowToast.getTextOfLatestToast());
        // The refusal is only a toast; no detail screen is started.
        assertNull(AppTestSupport.waitForNextActivity(full, 1000));

        // The close icon on the order row asks to cancel that order.
        AppTestSupport.layOut(orders.findViewById(R.id.orderRecyclerView)).findViewById(R.id.img_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is a DialogMessage fragment, attached only after the looper drain
        // above; pressing its close button lets the cancellation go through.
        for (Fragment f : orders.getFragmentManager().getFragments()) {
            if (f instanceof DialogMessage) f.getView().findViewById(R.id.button_close).performClick();
        }
        // A cancelled order leaves the list, so the wait ends when the list is empty.
        AppTestSupport.waitFor(() -> ((RecyclerView) orders.findViewById(R.id.orderRecyclerView)).getAdapter().getItemCount() == 0);
        assertEquals("cancelled", order(0).get("status").getAsString());
        // Cancelling frees both seats, so a fresh search shows two again.
        assertTrue(AppTestSupport.shownTexts(fareRow(schedules("1"), "Ekonomi(C)")).contains("\nSeat 2\n"));
    }

    @Test
    public void aTicketAboveTheBalanceIsRefusedAtPayment() throws Exception {
        // This class costs more than the 1,250,000 balance.
        MyListOrderWKAND orders = book(passengers(tripDetail("1", "Luxury(L)"), "Rina Wati"));
        AppTestSupport.layOut(orders.findViewById(R.id.orderRecyclerView)).findViewById(R.id.img_checkout).performClick();
        typePin(orders, "1234");
        // The refusal comes back from the payment call asynchronously, so the test waits for that
        // exact toast.
        AppTestSupport.waitFor(() -> "Saldo tidak mencukupi".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Saldo tidak mencukupi", ShadowToast.getTextOfLatestToast());
        // A refused payment takes nothing from the balance and leaves the order booked.
        assertEquals(1250000, StubServer.account(MERCHANT).get("total_balance").getAsLong());
        assertEquals("booked", order(0).get("status").getAsString());
    }

    @Test
    public void aSearchWithoutADestinationIsRefusedOnTheScreen() throws Exception {
        TiketKeretaWKA form = openTrainSearch();
        pickStation(form, R.id.originField, "Gambir");
        // Only the origin is picked, so the destination is empty.
        form.findViewById(R.id.submitButton).performClick();
        assertEquals(form.getString(R.string.destination_station_is_empty), ShadowToast.getTextOfLatestToast());
        // No activity started within one second shows that the form refused the search itself.
        assertNull(AppTestSupport.waitForNextActivity(form, 1000));
    }
}
