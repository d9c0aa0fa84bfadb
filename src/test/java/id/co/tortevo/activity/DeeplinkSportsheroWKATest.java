/*
 * Checks the ticket link end to end: the link activity routes by the stored session, and the shop
 * it opens confirms the pack, asks for the app PIN and charges the agent on the stub server. setUp
 * starts the server and lets the splash finish its start-up calls before any test runs. After
 * that, storeSignedInUser is what gives the link a session. follow() builds the link activity with
 * a VIEW intent and returns the screen it started, which each test checks by class name.
 */
package id.co.tortevo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.transaksi.BuySportHeroTicketWKA;
import id.co.tortevo.widget.DialogMessage2;
import id.co.tortevo.widget.DialogPin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The SportsHero link (started by its own intent, with the link as its data): the player's ticket pack, bought after the app PIN. */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkSportsheroWKATest {

    private static final String AGENT = "081234567801"; // balance 500,000, app PIN 1234
    /**
     * The userId and ticketSize query values are what the sale below must carry as its customer
     * number and description.
     */
    private static final Uri LINK = Uri.parse("https://sportshero.example/buy?userId=SH5150&ticketSize=5");

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        // Waits up to 20 seconds for the splash to open its next screen. The returned intent is
        // not needed here.
        AppTestSupport.waitForNextActivity(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), 20000);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    private static Intent follow() throws InterruptedException {
        DeeplinkSportsheroWKA link = Robolectric.buildActivity(DeeplinkSportsheroWKA.class, new Intent(Intent.ACTION_VIEW, LINK)).setup().get();
        // Returns the intent of the next started screen, or null if none appears within 2 seconds.
        return AppTestSupport.waitForNextActivity(link, 2000);
    }

    @Test
    public void theLinkBuysThePlayersPackAfterThePin() throws Exception {
        AppTestSupport.storeSignedInUser(AGENT);
        Intent next = follow();
        assertEquals(BuySportHeroTicketWKA.class.getName(), next.getComponent().getClassName());
        BuySportHeroTicketWKA shop = Robolectric.buildActivity(BuySportHeroTicketWKA.class, next).setup().get();
        // A one-element array lets the waiting lambda store the dialog it finds, because a lambda
        // can only read effectively final locals.
        DialogMessage2[] confirm = new DialogMessage2[1];
        AppTestSupport.waitFor(() -> {
            for (Fragment f : shop.getFragmentManager().getFragments()) if (f instanceof DialogMessage2) confirm[0] = (DialogMessage2) f;
            return confirm[0] != null;
        });
        // The right-hand button confirms the purchase, after which the shop shows the PIN pad.
        confirm[0].getView().findViewById(R.id.textViewBtnRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : shop.getFragmentManager().getFragments()) {
            if (f instanceof DialogPin) AppTestSupport.typeOnPad(f.getView(), "1234");
        }
        assertEquals(NewDashboardActivity.class.getName(), AppTestSupport.waitForNextActivity(shop, 5000).getComponent().getClassName());
        // The pack costs 47,500, so the agent's 500,000 must fall to 452,500.
        assertEquals(500000 - 47500, StubServer.account(AGENT).get("total_balance").getAsLong());
        JsonArray all = StubServer.transactions(AGENT);
        // The newest transaction is taken as the last element of the list.
        JsonObject sale = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("SH5150", sale.get("customer_number").getAsString());
        assertEquals("5 Tiket SportsHero", sale.get("description").getAsString());
    }

    @Test
    public void withoutASessionTheLinkOpensTheLogin() throws Exception {
        assertEquals(LoginWithMBayarAC.class.getName(), follow().getComponent().getClassName());
    }
}
