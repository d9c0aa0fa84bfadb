package id.co.tortevo.activity.transaksi.booking.train;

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

/** D1 train ticket from the home tab's "Traveling" card, to the order paid in my orders (D4). */
@RunWith(RobolectricTestRunner.class)
public class TrainTicketTest {

    private static final String MERCHANT = "081234567811"; // balance 1,250,000, app PIN 1234

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.waitForNextActivity(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), 20000);
        AppTestSupport.storeSignedInUser(MERCHANT);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        Intent next = AppTestSupport.waitForNextActivity(from, 10000);
        assertNotNull("nothing started after " + from.getClass().getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void click(View item) {
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
    }

    private static TiketKeretaWKA openTrainSearch() throws Exception {
        // The splash after signing in learns that the account is a merchant's, whose home tab has the travel card.
        Intent home = AppTestSupport.waitForNextActivity(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), 20000);
        NewDashboardActivity dashboard = Robolectric.buildActivity(NewDashboardActivity.class, home).setup().get();
        AppTestSupport.waitForNextActivity(dashboard, 2000);
        click(AppTestSupport.homeMenuItem(dashboard, "Tiket\nKereta"));
        return next(dashboard, TiketKeretaWKA.class);
    }

    /** Taps the station field, searches the picker for the name and picks the station; the form gets the picker's answer. */
    private static void pickStation(TiketKeretaWKA form, int field, String name) throws Exception {
        form.findViewById(field).performClick();
        StasiunSAC picker = next(form, StasiunSAC.class);
        AppTestSupport.waitForNextActivity(picker, 2000);
        SearchView search = (SearchView) ((Toolbar) picker.findViewById(R.id.toolbar3)).getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery(name, false);
        click(findText(AppTestSupport.layOut(picker.findViewById(R.id.stationRecyclerView)), name));
        assertTrue(picker.isFinishing());
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the departure date, goes to next month in the calendar, taps that day and chooses it; the form gets the date. */
    private static String pickDateNextMonth(TiketKeretaWKA form, int day) throws Exception {
        form.findViewById(R.id.departureDateField).performClick();
        DateChooserWKA chooser = next(form, DateChooserWKA.class);
        View calendar = AppTestSupport.layOut(chooser.findViewById(R.id.calendar));
        findText(calendar, ">").performClick();
        GridView days = (GridView) AppTestSupport.layOut(chooser.findViewById(R.id.gvCurrentMonthDayList));
        View cell = findText(days, String.valueOf(day));
        days.performItemClick(cell, days.getPositionForView(cell), 0);
        chooser.findViewById(R.id.btn_choosed).performClick();
        assertTrue(chooser.isFinishing());
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(started, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        return LocalDate.now().plusMonths(1).withDayOfMonth(day).toString();
    }

    private static void typePin(Activity screen, String pin) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            if (f instanceof DialogPin) AppTestSupport.typeOnPad(f.getView(), pin);
        }
    }

    @Test
    public void booksATrainAndPaysItFromMyOrders() throws Exception {
        TiketKeretaWKA form = openTrainSearch();
        pickStation(form, R.id.originField, "Gambir");
        pickStation(form, R.id.destinationField, "Bandung");
        assertEquals("Gambir(Jakarta)", ((EditText) form.findViewById(R.id.originField)).getText().toString());
        ((EditText) form.findViewById(R.id.passengerCountField)).setText("1");
        String date = pickDateNextMonth(form, 15);
        assertEquals(date, ((EditText) form.findViewById(R.id.departureDateField)).getText().toString());
        form.findViewById(R.id.submitButton).performClick();

        ScheduleTrainGoWKAND schedules = next(form, ScheduleTrainGoWKAND.class);
        click(findText(AppTestSupport.layOut(schedules.findViewById(R.id.schedule_list)), "Eksekutif(A)"));
        DetailTripTrainWKAND detail = next(schedules, DetailTripTrainWKAND.class);
        AppTestSupport.waitFor(() -> !((android.widget.TextView) detail.findViewById(R.id.price_text)).getText().toString().isEmpty());
        assertEquals("IDR 157,500", ((android.widget.TextView) detail.findViewById(R.id.price_text)).getText().toString());
        detail.findViewById(R.id.next_text).performClick();

        OrderTrainTicketWKAND order = next(detail, OrderTrainTicketWKAND.class);
        RecyclerView adults = order.findViewById(R.id.passengerRecycler);
        ((EditText) AppTestSupport.layOut(adults).findViewById(R.id.et_fullname)).setText("Rina Wati");
        order.findViewById(R.id.book_button).performClick();
        typePin(order, "1234");

        MyListOrderWKAND orders = next(order, MyListOrderWKAND.class);
        AppTestSupport.waitFor(() -> ((RecyclerView) orders.findViewById(R.id.orderRecyclerView)).getAdapter().getItemCount() > 0);
        JsonObject booked = StubServer.travelOrders(MERCHANT).get(0).getAsJsonObject();
        assertEquals("booked", booked.get("status").getAsString());
        assertEquals("Rina Wati", booked.getAsJsonArray("guests").get(0).getAsJsonObject().get("first_name").getAsString());
        assertEquals(date, booked.getAsJsonObject("orders").getAsJsonArray("orders_departs").get(0).getAsJsonObject().get("date").getAsString());

        View row = AppTestSupport.layOut(orders.findViewById(R.id.orderRecyclerView));
        assertTrue(AppTestSupport.shownTexts(row), AppTestSupport.shownTexts(row).contains("Argo Parahyangan 20 Eksekutif(A)\n"));
        row.findViewById(R.id.img_checkout).performClick();
        typePin(orders, "1234");
        AppTestSupport.waitFor(orders::isFinishing);
        assertEquals("Pembayaran Tiket Kereta " + booked.get("book_id").getAsString() + " berhasil", ShadowToast.getTextOfLatestToast());
        assertEquals(1250000 - 157500, StubServer.account(MERCHANT).get("total_balance").getAsLong());
        assertEquals("paid", StubServer.travelOrders(MERCHANT).get(0).getAsJsonObject().get("status").getAsString());
        JsonArray recorded = StubServer.transactions(MERCHANT);
        assertEquals(157500, recorded.get(recorded.size() - 1).getAsJsonObject().get("sale_price").getAsLong());
    }

    @Test
    public void aSearchWithoutADestinationIsRefusedOnTheScreen() throws Exception {
        TiketKeretaWKA form = openTrainSearch();
        pickStation(form, R.id.originField, "Gambir");
        form.findViewById(R.id.submitButton).performClick();
        assertEquals(form.getString(R.string.destination_station_is_empty), ShadowToast.getTextOfLatestToast());
        assertNull(AppTestSupport.waitForNextActivity(form, 1000));
    }
}
