/*
 * Books a flight and a hotel through the travel API as the merchant, then works the order list
 * through one sequence. The list shows both as one order of 2,300,000, which is refused against
 * the 1,250,000 balance. The hotel is then removed through its close button and a confirm dialog,
 * and the screen finishes. A fresh list shows only the flight at 850,000, which is paid. call adds
 * the auth token to each request, and open builds the list screen and waits for its rows. tearDown
 * stops the stub server.
 */
package id.co.tortevo.activity.transaksi.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.location.User;
import id.co.tortevo.widget.DialogMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The older order list, started by its intent: the booked flight and hotel as one order, refused above the balance, an item removed, the rest paid. */
@RunWith(RobolectricTestRunner.class)
public class MyListOrderWKANDTiketTest {

    private static final String MERCHANT = "081234567811"; // balance 1,250,000
    private User user;

    @Before
    public void setUp() throws Exception {
        user = AppTestSupport.signIn(MERCHANT);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    private JsonObject call(String path, String json) throws Exception {
        // The request literals use unquoted keys and single quotes; Gson's parser accepts them,
        // and toString writes the body back out as standard JSON.
        JsonObject body = JsonParser.parseString(json).getAsJsonObject();
        body.addProperty("auth_token", user.getToken());
        return JsonParser.parseString(AppTestSupport.post(path, body.toString())).getAsJsonObject();
    }

    /** A Citilink seat (850,000) and a Puri Sanur suite (1,450,000), booked as the plane and hotel screens book them. */
    private void bookFlightAndHotel() throws Exception {
        // The session from the first search result ties the detail and order calls to that flight.
        String session = call("/v2/tiket/flight/search", "{airline:'QG',origin:'CGK',destination:'DPS',depart_date:'2027-01-10',adult:'1',child:'0',infant:'0'}")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("session_id").getAsString();
        call("/v2/tiket/flight/search_detail", "{session_id:'" + session + "',flight_number:'QG-684'}");
        call("/v2/tiket/flight/order/add", "{session_id:'" + session + "',adults:[{full_name:'Rina Wati'}]}");
        // The hotel is booked without a session, with its room, stay and guest given directly.
        call("/v2/tiket/hotel/add_order", "{room_id:'PS-STE',room_detail:{startdate:'2027-01-10',night:1,room:1},guest:{firstName:'Budi',lastName:'Santoso',phone:'0811'}}");
    }

    private static MyListOrderWKANDTiket open() throws Exception {
        MyListOrderWKANDTiket screen = Robolectric.buildActivity(MyListOrderWKANDTiket.class,
                new Intent(RuntimeEnvironment.getApplication(), MyListOrderWKANDTiket.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.orderRecyclerView);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Laying out binds the rows, so tapRow can find them by their text.
        AppTestSupport.layOut(list);
        return screen;
    }

    @Test
    public void removesTheHotelWhenTheOrderIsAboveTheBalanceThenPaysTheFlight() throws Exception {
        bookFlightAndHotel();
        MyListOrderWKANDTiket screen = open();
        // 850,000 for the flight plus 1,450,000 for the hotel gives 2,300,000.
        assertEquals("IDR 2300000", ((TextView) screen.findViewById(R.id.value_amount)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.orderRecyclerView);
        // Expanding the flight row shows the hotel line and the passenger details that are checked
        // next.
        AppTestSupport.tapRow(list, "QG-684 CGK - DPS", R.id.img_expand);
        String shown = AppTestSupport.shownTexts(AppTestSupport.layOut(list));
        assertTrue(shown, shown.contains("Hotel Puri Sanur - Denpasar\n") && shown.contains("ADULT\nname : Mr Rina Wati"));

        screen.findViewById(R.id.payButton).performClick();
        // The refusal toast may come after the click returns, so the test waits for it; the
        // balance stays at 1,250,000.
        AppTestSupport.waitFor(() -> "Saldo tidak mencukupi".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Saldo tidak mencukupi", ShadowToast.getTextOfLatestToast());
        assertEquals(1250000, StubServer.account(MERCHANT).get("total_balance").getAsLong());

        // The hotel is the second travel order because it was booked after the flight; its book ID
        // names its row.
        String hotelId = StubServer.travelOrders(MERCHANT).get(1).getAsJsonObject().get("book_id").getAsString();
        AppTestSupport.tapRow(list, hotelId, R.id.img_close);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            // The close button of the message dialog confirms the removal.
            if (f instanceof DialogMessage) f.getView().findViewById(R.id.button_close).performClick();
        }
        // The screen finishes after the removal, so a new list screen is opened to see the
        // remaining order.
        AppTestSupport.waitFor(screen::isFinishing);
        assertEquals("cancelled", StubServer.travelOrders(MERCHANT).get(1).getAsJsonObject().get("status").getAsString());

        MyListOrderWKANDTiket again = open();
        // The amount reloads asynchronously: 2,300,000 - 1,450,000 = 850,000.
        AppTestSupport.waitFor(() -> "IDR 850000".equals(((TextView) again.findViewById(R.id.value_amount)).getText().toString()));
        assertEquals("IDR 850000", ((TextView) again.findViewById(R.id.value_amount)).getText().toString());
        again.findViewById(R.id.payButton).performClick();
        // The empty text appears once the only remaining order is paid.
        AppTestSupport.waitFor(() -> again.findViewById(R.id.emptyTextView).getVisibility() == View.VISIBLE);
        // 1,250,000 - 850,000 = 400,000 is left, and the flight, the first travel order, is marked
        // paid.
        assertEquals(1250000 - 850000, StubServer.account(MERCHANT).get("total_balance").getAsLong());
        assertEquals("paid", StubServer.travelOrders(MERCHANT).get(0).getAsJsonObject().get("status").getAsString());
    }
}
