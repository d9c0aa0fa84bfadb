/*
 * Tests buying a game-ticket pack. A type-12 push with category voucher_game is turned into an
 * intent by Pushes.open, and that intent opens the game category list. The list's first row opens
 * BuySportHeroTicketWKA, which loads ticket packs from the server. In one test the agent enters a
 * player ID, buys the first pack and confirms with the PIN; the test then checks the toast, the
 * balance and the recorded sale. In the other the ID is left empty, and the test checks that no
 * transaction is added.
 */
package id.co.tortevo.activity.transaksi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.ActivityVoucherGameCatAC;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.receiver.Pushes;
import id.co.tortevo.widget.DialogPin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** SportsHero tickets: the voucher-game push opens the game categories, whose first entry is the ticket shop. */
@RunWith(RobolectricTestRunner.class)
public class BuySportHeroTicketWKATest {

    private static final String AGENT = "081234567801"; // balance 500,000, app PIN 1234

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.storeSignedInUser(AGENT);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** Opens a type-12 push of that category and starts the screen it opens. */
    public static <T extends Activity> T openPush(String category, Class<T> screen) throws Exception {
        // Pushes.open turns the payload into the intent. Checking its target class first makes a
        // routing change fail with a clear message instead of building the wrong screen.
        Intent next = Pushes.open(new JSONObject().put("type_id", 12).put("category", category));
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** From the push: the categories, SportsHero, then the ticket shop with its packs listed. */
    private static BuySportHeroTicketWKA openShop() throws Exception {
        ActivityVoucherGameCatAC games = openPush("voucher_game", ActivityVoucherGameCatAC.class);
        RecyclerView list = games.findViewById(R.id.category_list);
        // The game categories loaded after it show their descriptions (each row fills the screen).
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Each row fills the screen, so only the row scrolled to is laid out. That is why each
        // description is checked right after scrolling to its row.
        list.scrollToPosition(1);
        assertTrue(AppTestSupport.shownTexts(AppTestSupport.layOut(list)).contains("Diamond Free Fire untuk ID pemain Anda\nFree Fire"));
        list.scrollToPosition(2);
        assertTrue(AppTestSupport.shownTexts(AppTestSupport.layOut(list)).contains("Diamond Mobile Legends untuk ID dan zona pemain\nMobile Legends"));
        list.scrollToPosition(0);
        // After scrolling back to position 0, the first entry is found by its title text.
        View item = AppTestSupport.findText(AppTestSupport.layOut(list), "SportsHero");
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        Intent next = AppTestSupport.waitForNextActivity(games, 5000);
        assertEquals(BuySportHeroTicketWKA.class.getName(), next.getComponent().getClassName());
        BuySportHeroTicketWKA shop = Robolectric.buildActivity(BuySportHeroTicketWKA.class, next).setup().get();
        RecyclerView packs = shop.findViewById(R.id.rvTicket);
        // The packs also load asynchronously.
        AppTestSupport.waitFor(() -> packs.getAdapter().getItemCount() > 0);
        // Laying out the list creates the view holders that buyFirstPack fetches by position.
        AppTestSupport.layOut(packs);
        return shop;
    }

    private static void buyFirstPack(BuySportHeroTicketWKA shop) {
        RecyclerView packs = shop.findViewById(R.id.rvTicket);
        // Position 0 has a view holder only because openShop laid out the list. Without that,
        // findViewHolderForAdapterPosition would have nothing to return.
        packs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_shticket_buy).performClick();
    }

    @Test
    public void buysATicketPackForASportsHeroPlayer() throws Exception {
        BuySportHeroTicketWKA shop = openShop();
        ((EditText) shop.findViewById(R.id.etTicketId)).setText("SH778899");
        buyFirstPack(shop);
        // Idling lets the PIN dialog that the buy tap posted become attached, so the loop below
        // can find it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // DialogPin is a platform fragment on the activity's fragment manager. Typing the
        // account's PIN 1234 on its pad confirms the purchase.
        for (Fragment f : shop.getFragmentManager().getFragments()) {
            if (f instanceof DialogPin) AppTestSupport.typeOnPad(f.getView(), "1234");
        }
        Intent next = AppTestSupport.waitForNextActivity(shop, 5000);
        assertEquals(NewDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Transaksi anda Berhasil", ShadowToast.getTextOfLatestToast());
        // The first pack costs 10,000, so the balance falls from 500,000 to 490,000.
        assertEquals(500000 - 10000, StubServer.account(AGENT).get("total_balance").getAsLong());
        JsonArray all = StubServer.transactions(AGENT);
        // The last element of the transaction list is the newest, which is this sale.
        JsonObject sale = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("SH778899", sale.get("customer_number").getAsString());
        assertEquals("1 Tiket SportsHero", sale.get("description").getAsString());
    }

    @Test
    public void aPackWithoutAPlayerIdIsRefusedOnTheScreen() throws Exception {
        BuySportHeroTicketWKA shop = openShop();
        // The count taken before the tap lets the test prove that the refusal sent no sale.
        int before = StubServer.transactions(AGENT).size();
        buyFirstPack(shop);
        // With no player ID, the screen refuses with this toast before any request is made.
        assertEquals("Silahkan isi Id SportsHero terlebih dahulu", ShadowToast.getTextOfLatestToast());
        assertEquals(before, StubServer.transactions(AGENT).size());
    }
}
