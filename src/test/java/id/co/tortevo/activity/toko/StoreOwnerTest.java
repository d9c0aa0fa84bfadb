/*
 * Checks what a store-owner account sees. First, another agent pays the store over the API, once
 * with store credit it lacks and once from its wallet. Then the local users are deleted and the
 * store owner is stored as signed in, so the splash routes to ManageTokoAC. The test reads that
 * screen's takings, credit, period, store number and history list. Its inbound and downline
 * buttons then open the incoming-payment list and a two-tab portal.
 */
package id.co.tortevo.activity.toko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.google.android.material.tabs.TabLayout;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.InboundTokoAC;
import id.co.tortevo.activity.ManageTokoAC;
import id.co.tortevo.activity.PembayaranDownlineTokoAC;
import id.co.tortevo.activity.SplashScreenAC;
import id.co.tortevo.location.User;
import id.co.tortevo.retrofit.ApiResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The store owner (user type 11): the start opens store management, with the takings an agent's payment adds to, and the incoming payments. */
@RunWith(RobolectricTestRunner.class)
public class StoreOwnerTest {

    /**
     * The expected 107,500 on screen is these seeded 87,500 plus the 20,000 the test pays.
     */
    private static final String STORE = "081234567811"; // Toko Sinar Jaya: 87,500 taken by W-Cash in the last two days

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        // The splash runs once with no stored user before any account is set up. The 20-second
        // limit covers the app's startup.
        AppTestSupport.waitForNextActivity(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), 20000);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /**
     * This reads a TextView's current text as a String, for exact comparisons.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theStoreSeesItsTakingsAndIncomingPayments() throws Exception {
        // An agent on another phone pays the store 20,000 from store credit it does not have, then from the wallet.
        String agent = AppTestSupport.storeSignedInUser("081234567801").getToken();
        // The JSON ends right after "payment_method":, so the two posts differ only in the method
        // that closes it.
        String pay = "{\"auth_token\":\"" + agent + "\",\"store_id\":1011,\"amount\":20000,\"items\":[],\"payment_method\":";
        // The agent has no store credit, so this payment is refused with 400 and adds nothing to
        // the store.
        assertEquals(400, new ApiResponse(AppTestSupport.post("/v3/trx/walletkumart", pay + "\"w-cash toko\"}")).getStatusCode());
        // The wallet payment succeeds, which adds 20,000 to the store's W-Cash takings.
        assertEquals(200, new ApiResponse(AppTestSupport.post("/v3/trx/walletkumart", pay + "\"w-cash\"}")).getStatusCode());
        // Deleting every User row signs the agent out locally, so the store owner stored next is
        // the only signed-in user.
        new Delete().from(User.class).execute();

        AppTestSupport.storeSignedInUser(STORE);
        // For this account, the splash routes to store management instead of the dashboard.
        Intent start = AppTestSupport.waitForNextActivity(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), 20000);
        assertEquals(ManageTokoAC.class.getName(), start.getComponent().getClassName());
        ManageTokoAC toko = Robolectric.buildActivity(ManageTokoAC.class, start).setup().get();
        AppTestSupport.waitForNextActivity(toko, 2000);
        // The takings are 87,500 + 20,000 = 107,500. Store credit stays at 0 because the 400
        // payment took nothing.
        assertEquals("RP. 107,500", text(toko, R.id.wcash_text));
        assertEquals("RP. 0", text(toko, R.id.wcash_toko_text));
        assertTrue(text(toko, R.id.periode_text).startsWith("PERIODE : "));
        assertEquals("NO TOKO : 1011", text(toko, R.id.no_toko_text));
        String list = AppTestSupport.shownTexts(AppTestSupport.layOut(toko.findViewById(R.id.history_list)));
        // The newest entry is the 20,000 wallet payment with its reference number, and an earlier
        // payment by another payer must still be listed.
        assertTrue(list, list.startsWith("Rp. 20,000\nPembayaran Budi Santoso ke Toko Sinar Jaya\nW-CASH\nWKT-880004") && list.contains("Pembayaran Dewi Lestari ke Toko Sinar Jaya"));

        toko.findViewById(R.id.inbound_button).performClick();
        InboundTokoAC inbound = Robolectric.buildActivity(InboundTokoAC.class, AppTestSupport.waitForNextActivity(toko, 2000)).setup().get();
        AppTestSupport.waitForNextActivity(inbound, 2000);
        assertEquals("Pembayaran Masuk", inbound.getTitle().toString());
        // The inbound list shows four incoming payments.
        assertEquals(4, ((androidx.recyclerview.widget.RecyclerView) inbound.findViewById(R.id.history_list)).getAdapter().getItemCount());

        // A new ManageTokoAC is built without an intent, which shows the downline button works
        // without the splash's extras.
        toko = Robolectric.buildActivity(ManageTokoAC.class).setup().get();
        toko.findViewById(R.id.downline_button).performClick();
        PembayaranDownlineTokoAC portal = Robolectric.buildActivity(PembayaranDownlineTokoAC.class, AppTestSupport.waitForNextActivity(toko, 2000)).setup().get();
        assertEquals(2, ((TabLayout) portal.findViewById(R.id.tabs)).getTabCount());
    }
}
