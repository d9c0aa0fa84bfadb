/*
 * Tests the old plane search. openOldSearch picks an airline on the airline menu, checks that the
 * menu started the newer search, and builds the old search screen directly. pickAirport opens the
 * airport picker from a form field, filters it, taps the airport, and hands the picker's result to
 * the form by hand with receiveResult, because the two activities are built separately. One test
 * picks both airports and a date in the next month, books through PlaneTicketTest.bookTheFlight
 * and checks the stored order; the other checks that a search without a departure airport is
 * refused.
 */
package id.co.tortevo.activity.transaksi.booking.plane;

import static id.co.tortevo.AppTestSupport.findText;
import static id.co.tortevo.AppTestSupport.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.DateChooserWKA;
import id.co.tortevo.activity.transaksi.booking.MaskapaiWKA;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The old plane search, started by its intent once the airline menu kept the airline picked: airports, the date in the calendar, the flight booked. */
@RunWith(RobolectricTestRunner.class)
public class TiketPesawatWKATest {

    private static final String MERCHANT = "081234567811";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.signIn(MERCHANT);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    private static TiketPesawatWKA openOldSearch(String airline) throws Exception {
        MaskapaiWKA airlines = Robolectric.buildActivity(MaskapaiWKA.class, new Intent(RuntimeEnvironment.getApplication(), MaskapaiWKA.class)).setup().get();
        RecyclerView grid = airlines.findViewById(R.id.rvMaskapai);
        AppTestSupport.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        // The row whose text matches the airline is tapped on its content panel.
        AppTestSupport.tapRow(grid, airline, R.id.panel_content);
        // The menu keeps the airline and opens the newer search; the old one is started in its place.
        assertEquals(NewTiketPesawatWKA.class.getName(), shadowOf(airlines).getNextStartedActivity().getComponent().getClassName());
        // The intent carries no airline, so the search works from the airline the menu kept.
        return Robolectric.buildActivity(TiketPesawatWKA.class, new Intent(RuntimeEnvironment.getApplication(), TiketPesawatWKA.class)).setup().get();
    }

    private static void pickAirport(TiketPesawatWKA form, int field, String shown) throws Exception {
        form.findViewById(field).performClick();
        AirportSAC picker = openNext(form, AirportSAC.class);
        RecyclerView list = picker.findViewById(R.id.airportRecyclerView);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        SearchView query = (SearchView) ((Toolbar) picker.findViewById(R.id.toolbar3)).getMenu().findItem(R.id.action_search).getActionView();
        // The first five characters of the name filter the list, e.g. "Soeka" for "Soekarno-Hatta
        // - Jakarta", so the row to tap is among those shown.
        query.setQuery(shown.substring(0, 5), false);
        AppTestSupport.tapRow(list, shown, R.id.layout_header_container);
        // The intent the form started for a result is paired with the picker's result code and
        // data, as if the picker had returned.
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void searchesTheAirlinesFlightOnTheDatePickedAndBooksIt() throws Exception {
        TiketPesawatWKA form = openOldSearch("Citilink");
        pickAirport(form, R.id.layout_depart, "Soekarno-Hatta - Jakarta");
        pickAirport(form, R.id.layout_arrive, "I Gusti Ngurah Rai - Denpasar");
        form.findViewById(R.id.layout_date).performClick();
        DateChooserWKA chooser = openNext(form, DateChooserWKA.class);
        // The ">" arrow moves the calendar to the next month, so the day tapped below is in that
        // month.
        findText(AppTestSupport.layOut(chooser.findViewById(R.id.calendar)), ">").performClick();
        GridView days = (GridView) AppTestSupport.layOut(chooser.findViewById(R.id.gvCurrentMonthDayList));
        View cell = findText(days, "20");
        // The item click goes through the grid with the cell's own position, as a real tap would.
        days.performItemClick(cell, days.getPositionForView(cell), 0);
        chooser.findViewById(R.id.btn_choosed).performClick();
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(started, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // The expected date is built the same way from today in ISO form: the 20th of next month,
        // and a run in December expects January of the next year.
        String date = LocalDate.now().plusMonths(1).withDayOfMonth(20).toString();
        assertEquals(date, ((TextView) form.findViewById(R.id.tv_date_go)).getText().toString());
        PlaneTicketTest.bookTheFlight(form);
        JsonObject booked = StubServer.travelOrders(MERCHANT).get(0).getAsJsonObject();
        // The first departing schedule of the stored order holds the flight number and date that
        // were booked.
        JsonObject schedule = booked.getAsJsonObject("orders").getAsJsonObject("orders_departs").getAsJsonArray("schedule").get(0).getAsJsonObject();
        assertEquals("QG-684", schedule.get("schedule_flight_no").getAsString());
        assertEquals(date, schedule.get("schedule_date").getAsString());
        assertEquals("booked", booked.get("status").getAsString());
    }

    @Test
    public void aSearchWithoutADepartureAirportIsRefused() throws Exception {
        TiketPesawatWKA form = openOldSearch("Garuda Indonesia");
        pickAirport(form, R.id.layout_arrive, "I Gusti Ngurah Rai - Denpasar");
        form.findViewById(R.id.btn_search).performClick();
        // The refusal is this string resource shown as a toast.
        assertEquals(form.getString(R.string.notification_chooose_depart_airport), ShadowToast.getTextOfLatestToast());
        // Null means no activity was started within one second.
        assertNull(AppTestSupport.waitForNextActivity(form, 1000));
    }
}
