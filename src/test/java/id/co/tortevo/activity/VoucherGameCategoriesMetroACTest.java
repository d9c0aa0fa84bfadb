/*
 * Buys a game voucher through the category and product screens, each built in Robolectric from the
 * intent the previous screen started. openGame signs in, records how many transactions StubServer
 * already holds for the agent, and returns the loaded product screen. bought() then reports only
 * transactions added after that count, so seeded history never counts as a purchase. A purchase
 * goes through a bottom sheet and a PIN pad dialog. Success is read from the toast, the screen
 * started afterwards, StubServer's transaction list and the wallet balance.
 */
package id.co.tortevo.activity;

import static id.co.tortevo.AppTestSupport.findText;
import static id.co.tortevo.AppTestSupport.layOut;
import static id.co.tortevo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.widget.DialogPassword;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Game vouchers from the home tab's "Entertainment" menu: game category, product, paid from the mBayar wallet. */
@RunWith(RobolectricTestRunner.class)
public class VoucherGameCategoriesMetroACTest {

    private static final String AGENT = "081234567801"; // wallet 250,000, wallet PIN 123456
    /**
     * Index of the first transaction the test itself adds. It is set in openGame before any tap,
     * and bought() starts copying from here.
     */
    private int seeded;

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** First run, sign in, home tab's "Voucher Games", then the game's category; returns the game's product screen, loaded. */
    private VoucherGameProductsMetroAC openGame(String game) throws Exception {
        AppTestSupport.signIn(AGENT);
        // Must come after signIn, whose server already holds the seeded rows.
        seeded = StubServer.transactions(AGENT).size();
        NewDashboardActivity dashboard = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        // Idling the main looper lets the home tab build its menu before homeMenuItem looks for
        // the tile.
        shadowOf(Looper.getMainLooper()).idle();
        View item = AppTestSupport.homeMenuItem(dashboard, "Voucher\nGames");
        VoucherGameCategoriesMetroAC categories = Robolectric.buildActivity(VoucherGameCategoriesMetroAC.class, next(dashboard, item)).setup().get();
        RecyclerView list = categories.findViewById(R.id.categories_recycler);
        // The category list fills asynchronously. Waiting on the adapter count keeps findText from
        // searching an empty list.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        VoucherGameProductsMetroAC products = Robolectric.buildActivity(VoucherGameProductsMetroAC.class,
                next(categories, findText(layOut(list), game))).setup().get();
        RecyclerView productList = products.findViewById(R.id.products_recycler);
        waitFor(() -> productList.getAdapter().getItemCount() > 0);
        return products;
    }

    /** Taps the view (or the row holding it) and returns the screen it starts. */
    private static Intent next(android.app.Activity from, View tapped) throws InterruptedException {
        tap(tapped);
        // Waits up to 5 seconds for the screen the tap starts and returns its intent, which the
        // caller builds the next activity from.
        return AppTestSupport.waitForNextActivity(from, 5000);
    }

    /** Taps the row that holds the view. */
    private static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // findText yields the label inside a row, which usually has no listener of its own. The
        // loop above climbs parents to the first view that has one before clicking.
        view.performClick();
    }

    private JsonArray bought() {
        JsonArray all = StubServer.transactions(AGENT), recorded = new JsonArray();
        // Example: with 3 seeded transactions and one purchase, all has 4 entries and only index 3
        // is copied.
        for (int i = seeded; i < all.size(); i++) recorded.add(all.get(i));
        return recorded;
    }

    @Test
    public void buysAFreeFireVoucherFromTheHomeTab() throws Exception {
        VoucherGameProductsMetroAC game = openGame("Free Fire");
        ((EditText) game.findViewById(R.id.game_id_input)).setText("12345678");
        tap(findText(layOut(game.findViewById(R.id.products_recycler)), "140 Diamonds"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Clearing toasts first makes the wait below end on the purchase's own toast, not an
        // earlier one.
        ShadowToast.reset();
        sheet.findViewById(R.id.btnContinueWCash).performClick();
        sheet.findViewById(R.id.btnBuy).performClick();
        // Lets the PIN dialog fragment opened by Buy attach, so the loop below can find it and
        // type the wallet PIN.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : game.getFragmentManager().getFragments()) {
            if (f instanceof DialogPassword) AppTestSupport.typeOnPad(f.getView(), "123456");
        }
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Transaksi Berhasil", ShadowToast.getTextOfLatestToast());
        // After a successful purchase, the product screen starts NewDashboardActivity.
        assertEquals(NewDashboardActivity.class.getName(), AppTestSupport.waitForNextActivity(game, 5000).getComponent().getClassName());
        assertEquals(1, bought().size());
        JsonObject t = bought().get(0).getAsJsonObject();
        assertEquals("Free Fire 140 Diamonds", t.get("product_name").getAsString());
        assertEquals("12345678", t.get("identifier_number").getAsString());
        // The wallet drops from 250,000 to 230,000, so the 140-diamond product costs 20,000 from
        // it.
        assertEquals(250000 - 20000, StubServer.account(AGENT).get("wallet_balance").getAsLong());
    }

    @Test
    public void aProductIsNotSoldWithoutAGameId() throws Exception {
        VoucherGameProductsMetroAC game = openGame("Free Fire");
        // Kept so assertSame can show that the tap opened no new purchase sheet while the game ID
        // field is empty.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(findText(layOut(game.findViewById(R.id.products_recycler)), "140 Diamonds"));
        assertEquals("Nomor ID Game harus diisi.", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
        // No transaction reached StubServer either.
        assertEquals(0, bought().size());
    }
}
