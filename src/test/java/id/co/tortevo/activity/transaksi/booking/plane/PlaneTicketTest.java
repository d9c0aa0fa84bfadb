/*
 * Drives the plane-ticket flow end to end on Robolectric screens, from the dashboard's "Tiket
 * Pesawat" menu to an order paid in my orders. Each test starts from the airline grid and the
 * search form, then picks both airports through the picker screen. The test then goes on through
 * the flight list, the flight detail and the passenger form, using the shared helpers
 * openPlaneSearch, pickAirport and orderForm in that order. Results are checked in two places: on
 * screen, through toasts and list texts, and in the travel orders and account that StubServer
 * keeps for the signed-in merchant.
 */
package id.co.tortevo.activity.transaksi.booking.plane;

import static id.co.tortevo.AppTestSupport.openNext;
import static id.co.tortevo.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.activity.SplashScreenAC;
import id.co.tortevo.activity.transaksi.booking.MaskapaiWKA;
import id.co.tortevo.activity.transaksi.booking.MyListOrderWKAND;
import id.co.tortevo.widget.DialogPin;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Plane ticket from the home tab's "Traveling" card: airline, airports, the flight, passengers, the order paid in my orders. */
@RunWith(RobolectricTestRunner.class)
public class PlaneTicketTest {

    private static final String MERCHANT = "081234567811"; // balance 1,250,000, app PIN 1234

    @Before
    public void setUp() throws Exception {
        // Every test starts signed in as the same merchant, so the balance and order asserts below
        // are relative to that account.
        AppTestSupport.signIn(MERCHANT);
    }

    @After
    public void tearDown() {
        // Runs after each test whether it passed or failed, so the next test does not share this
        // one's server.
        AppTestSupport.stopServer();
    }


    private static NewTiketPesawatWKA openPlaneSearch(String airline) throws Exception {
        // The splash screen gets up to 20 seconds to hand over the intent that opens the
        // dashboard.
        Intent home = AppTestSupport.waitForNextActivity(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), 20000);
        NewDashboardActivity dashboard = Robolectric.buildActivity(NewDashboardActivity.class, home).setup().get();
        // The returned intent is ignored: the call only gives the dashboard up to two seconds to
        // settle before its menu is read.
        AppTestSupport.waitForNextActivity(dashboard, 2000);
        View item = AppTestSupport.homeMenuItem(dashboard, "Tiket\nPesawat");
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        MaskapaiWKA airlines = openNext(dashboard, MaskapaiWKA.class);
        RecyclerView grid = airlines.findViewById(R.id.rvMaskapai);
        // Rows are matched by text, so the grid must have loaded its airlines before tapping one.
        AppTestSupport.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        AppTestSupport.tapRow(grid, airline, R.id.panel_content);
        return openNext(airlines, NewTiketPesawatWKA.class);
    }

    /** Taps the airport field, searches the picker and picks the airport; the form gets the picker's answer. */
    private static void pickAirport(NewTiketPesawatWKA form, int field, String search, String shown) throws Exception {
        form.findViewById(field).performClick();
        AirportSAC picker = openNext(form, AirportSAC.class);
        RecyclerView list = picker.findViewById(R.id.airportRecyclerView);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The search box is the action view of the toolbar's search menu item, not a view in the
        // layout.
        SearchView query = (SearchView) ((Toolbar) picker.findViewById(R.id.toolbar3)).getMenu().findItem(R.id.action_search).getActionView();
        query.setQuery(search, false);
        // Typing the query filters the list, so the row showing the airport's full name can be
        // tapped among few rows.
        AppTestSupport.tapRow(list, shown, R.id.layout_header_container);
        // Tapping a row is expected to set the picker's result and finish it at once.
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver results between activities by itself, so the request the
        // form started is taken and the picker's code and data are fed back to the form by hand.
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void typePin(Activity screen, String pin) {
        // Runs pending main-thread work so the PIN dialog fragment is attached and has a view
        // before keys are typed.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            // The PIN is typed on every attached DialogPin, not only the newest one.
            if (f instanceof DialogPin) AppTestSupport.typeOnPad(f.getView(), pin);
        }
    }

    /** Searches from the filled form, books the IDR 850,000 flight for passenger Rina Wati, and waits for my orders to list it. */
    static MyListOrderWKAND bookTheFlight(Activity form) throws Exception {
        OrderPlaneTicketWKAND order = orderForm(form);
        // Sends the booking; the app then opens my orders.
        order.findViewById(R.id.btn_order).performClick();

        MyListOrderWKAND orders = openNext(order, MyListOrderWKAND.class);
        // The order list loads asynchronously, so the caller only gets the screen once at least
        // one order row is there.
        AppTestSupport.waitFor(() -> ((RecyclerView) orders.findViewById(R.id.orderRecyclerView)).getAdapter().getItemCount() > 0);
        return orders;
    }

    /** Searches from the filled form and opens the IDR 850,000 flight's passenger forms, the adult's named Rina Wati. */
    private static OrderPlaneTicketWKAND orderForm(Activity form) throws Exception {
        // The form must already have both airports; without a departure airport the search is
        // refused (see the last test).
        form.findViewById(R.id.btn_search).performClick();

        NewFlightListGoWKAND flights = openNext(form, NewFlightListGoWKAND.class);
        RecyclerView list = flights.findViewById(R.id.fad_list_protip);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The flight is chosen by its price text, IDR 850,000, which the payment assert later
        // subtracts from the balance.
        AppTestSupport.tapRow(list, "IDR 850,000", R.id.layout_header);

        FlightDetailWKAND detail = openNext(flights, FlightDetailWKAND.class);
        // The detail screen's flight list must have loaded before ordering, or the order screen
        // may open without a flight.
        AppTestSupport.waitFor(() -> ((RecyclerView) detail.findViewById(R.id.rv_flights)).getAdapter().getItemCount() > 0);
        detail.findViewById(R.id.btn_order).performClick();

        OrderPlaneTicketWKAND order = openNext(detail, OrderPlaneTicketWKAND.class);
        // layOut forces a layout pass so the first adult's view holder exists; without it
        // findViewHolderForAdapterPosition(0) can return null.
        RecyclerView adults = (RecyclerView) AppTestSupport.layOut(order.findViewById(R.id.adult_passangerList));
        ((EditText) adults.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_fullname)).setText("Rina Wati");
        return order;
    }

    @Test
    public void booksAFlightAndPaysItFromMyOrders() throws Exception {
        NewTiketPesawatWKA form = openPlaneSearch("Citilink");
        pickAirport(form, R.id.departure_airport_layout, "Jakarta", "Soekarno-Hatta - Jakarta");
        pickAirport(form, R.id.arrival_airport_layout, "Denpasar", "I Gusti Ngurah Rai - Denpasar");
        MyListOrderWKAND orders = bookTheFlight(form);
        // The newest booking is read back from the server record, not from the screen.
        JsonObject booked = StubServer.travelOrders(MERCHANT).get(0).getAsJsonObject();
        assertEquals("flight", booked.get("transaction_type").getAsString());
        assertEquals("Rina Wati", booked.getAsJsonArray("guests").get(0).getAsJsonObject().get("first_name").getAsString());
        View row = AppTestSupport.layOut(orders.findViewById(R.id.orderRecyclerView));
        // The shown texts are passed as the failure message, so a failing run prints what the row
        // did show.
        assertTrue(AppTestSupport.shownTexts(row), AppTestSupport.shownTexts(row).contains("CGK - DPS\n"));
        row.findViewById(R.id.img_checkout).performClick();
        // The checkout button asks for the app PIN; 1234 is the merchant's PIN.
        typePin(orders, "1234");
        AppTestSupport.waitFor(orders::isFinishing);
        // The success toast names the booking id the server gave, read from the stored order
        // above.
        assertEquals("Pembayaran Tiket Pesawat " + booked.get("book_id").getAsString() + " berhasil", ShadowToast.getTextOfLatestToast());
        // 1,250,000 - 850,000 = 400,000 left after paying for the flight.
        assertEquals(1250000 - 850000, StubServer.account(MERCHANT).get("total_balance").getAsLong());
        assertEquals("paid", StubServer.travelOrders(MERCHANT).get(0).getAsJsonObject().get("status").getAsString());
    }

    /** The infant's birth date is checked against the flight's day (under two years old) and sent as the birth date. */
    @Test
    public void anInfantsBirthDateIsCheckedAndSent() throws Exception {
        NewTiketPesawatWKA form = openPlaneSearch("Citilink");
        pickAirport(form, R.id.departure_airport_layout, "Jakarta", "Soekarno-Hatta - Jakarta");
        pickAirport(form, R.id.arrival_airport_layout, "Denpasar", "I Gusti Ngurah Rai - Denpasar");
        ((EditText) form.findViewById(R.id.infant_count)).setText("1");
        OrderPlaneTicketWKAND order = orderForm(form);
        View infant = ((RecyclerView) AppTestSupport.layOut(order.findViewById(R.id.infant_passangerList))).findViewHolderForAdapterPosition(0).itemView;
        ((EditText) infant.findViewById(R.id.et_amount)).setText("Bima");
        Calendar born = Calendar.getInstance();
        // A birth date three years back is over the two-year limit, so the picker's age check
        // refuses it with a toast.
        born.add(Calendar.YEAR, -3);
        pickDate(infant, born);
        assertEquals(order.getString(R.string.validators_exp_infant_date_1), ShadowToast.getTextOfLatestToast());
        // Adding two years gives a birth date one year back, which is accepted and is the date
        // expected in the request.
        born.add(Calendar.YEAR, 2);
        pickDate(infant, born);
        order.findViewById(R.id.btn_order).performClick();
        openNext(order, MyListOrderWKAND.class);
        // Guest 0 is the adult Rina Wati, so the infant is guest 1.
        JsonObject guest = StubServer.travelOrders(MERCHANT).get(0).getAsJsonObject().getAsJsonArray("guests").get(1).getAsJsonObject();
        assertEquals("infant", guest.get("pax_type").getAsString());
        // The birth date is expected in yyyy-MM-dd form, formatted here from the same Calendar the
        // picker got.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(born.getTime()), guest.get("birthdate").getAsString());
    }

    /** Picks the date on the infant form's age-checked date picker. */
    private static void pickDate(View infant, Calendar date) {
        infant.findViewById(R.id.layout_date).performClick();
        // Tapping the date row opens a DatePickerDialog, which is taken as the newest dialog
        // shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // The positive button runs the date listener, which holds the age check.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the toast or list update posted by the listener happen before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSearchWithoutADepartureAirportIsRefusedOnTheScreen() throws Exception {
        NewTiketPesawatWKA form = openPlaneSearch("Garuda Indonesia");
        pickAirport(form, R.id.arrival_airport_layout, "Denpasar", "I Gusti Ngurah Rai - Denpasar");
        form.findViewById(R.id.btn_search).performClick();
        // The refusal is a toast naming the missing departure airport.
        assertEquals(form.getString(R.string.ticket_flight_error_ap_dep), ShadowToast.getTextOfLatestToast());
        // No next screen may open within one second after the refused search.
        assertNull(AppTestSupport.waitForNextActivity(form, 1000));
    }
}
