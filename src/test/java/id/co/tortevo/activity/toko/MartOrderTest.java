/*
 * Drives a mart order end to end under Robolectric against the stub server. A push intent opens
 * the store list, taps lead from a store to a category, product quantities are raised row by row,
 * and the cart is filled in and checked out. Every helper follows the same pattern: lay out a
 * RecyclerView, find a row by its visible text, act on it, then poll with waitFor until the
 * asynchronous screen catches up. Each test starts the stub server and stores the signed-in agent
 * before any activity is built, so the balances asserted start from the stub's seeded values.
 */
package id.co.tortevo.activity.toko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.ActivityCartMartWKA;
import id.co.tortevo.activity.AcvitityMartProductList;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.activity.transaksi.mart.TortevoMartMapsAC;
import id.co.tortevo.adapter.AdapterCategoryMart;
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

/** Tortevo Mart: the "mart" push opens the stores; a category's products go to the cart, which the store delivers after the PIN, paid from the balance. */
@RunWith(RobolectricTestRunner.class)
public class MartOrderTest {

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

    /** Taps the row of the list that shows the text. */
    private static void tap(RecyclerView list, String text) throws Exception {
        // Polls with a fresh layout until the text appears, because rows arrive from the stub
        // server asynchronously. The found view is then climbed to its nearest ancestor with a
        // click listener, since the text view itself is usually not the clickable row.
        AppTestSupport.waitFor(() -> AppTestSupport.findText(AppTestSupport.layOut(list), text) != null);
        View row = AppTestSupport.findText(list, text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
    }

    /** Adds a piece of the product from the store's product list and waits for the cart to hold that many. */
    private static void plus(RecyclerView products, String name, String pieces) throws Exception {
        // Waits for the product row and taps its plus button, then polls the row's quantity text
        // until it reads the expected count. A second call for the same product, expecting "2",
        // therefore returns only once the first increment has been applied.
        AppTestSupport.waitFor(() -> AppTestSupport.findText(AppTestSupport.layOut(products), name) != null);
        AppTestSupport.tapRow(products, name, R.id.btn_plus);
        AppTestSupport.waitFor(() -> pieces.equals(AppTestSupport.shownTexts(rowOf(products, name).findViewById(R.id.tv_qty)).trim()));
        assertEquals(pieces, AppTestSupport.shownTexts(rowOf(products, name).findViewById(R.id.tv_qty)).trim());
    }

    /**
     * Lays the list out again before searching, because rows can be rebound after a quantity
     * change. Returns the first child whose subtree shows the text and fails the test when no
     * visible row does.
     */
    private static View rowOf(RecyclerView list, String text) {
        AppTestSupport.layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) if (AppTestSupport.findText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    /**
     * From the product list to the cart, which has listed the lines and checked the balance against their total (the
     * warning shown or not), with an address and delivery by the store.
     */
    private static ActivityCartMartWKA cart(Activity products, int lines, int warning) throws Exception {
        products.findViewById(R.id.no_change_layout_nama0).performClick();
        ActivityCartMartWKA cart = AppTestSupport.openNext(products, ActivityCartMartWKA.class);
        RecyclerView list = cart.findViewById(R.id.cart_list);
        View shown = cart.findViewById(R.id.balance_warning);
        // Both conditions are polled together because the cart's lines and its balance check
        // finish loading at different times.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == lines && shown.getVisibility() == warning);
        assertEquals(lines, list.getAdapter().getItemCount());
        assertEquals(warning, shown.getVisibility());
        ((EditText) cart.findViewById(R.id.address_edit)).setText("Jl. Merdeka No. 10, Bandung");
        ((RadioButton) cart.findViewById(R.id.rd_send)).setChecked(true);
        // The address and the store-delivery radio button are set just before returning; the order
        // later carries that choice as shipping_method "send_by_store".
        return cart;
    }

    @Test
    public void groceriesAreOrderedAndASecondSackIsBeyondTheBalance() throws Exception {
        // The push payload is turned into the intent that launches the store list, so the flow
        // starts the way a tapped notification would.
        Intent push = Pushes.open(new JSONObject().put("type_id", 12).put("category", "mart"));
        TortevoMartMapsAC stores = Robolectric.buildActivity(TortevoMartMapsAC.class, push).setup().get();
        RecyclerView list = stores.findViewById(R.id.rv_stores);
        tap(list, "Leumart Dago");
        // The same RecyclerView is reused: tapping a store swaps its adapter for the category
        // adapter, so the category row must not be searched for until that swap has happened.
        AppTestSupport.waitFor(() -> list.getAdapter() instanceof AdapterCategoryMart);
        tap(list, "Sembako");
        AcvitityMartProductList products = AppTestSupport.openNext(stores, AcvitityMartProductList.class);
        RecyclerView grid = products.findViewById(R.id.rv_sapaan_pagi_mom_name);
        // One sack of rice and two bottles of oil make two cart lines; oil is added twice because
        // each plus adds a single piece.
        plus(grid, "Beras Pandan Wangi 25 kg", "1");
        plus(grid, "Minyak Goreng 2 L", "1");
        plus(grid, "Minyak Goreng 2 L", "2");

        // The total is 350,000 + 2 × 38,000 = 426,000, within the 500,000 balance, so the warning
        // must stay GONE.
        ActivityCartMartWKA cart = cart(products, 2, View.GONE);
        cart.findViewById(R.id.checkout_button).performClick();
        // Idling the main looper lets the PIN dialog fragment attach before the loop looks for it
        // and types on its pad.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : cart.getFragmentManager().getFragments()) if (f instanceof DialogPin) AppTestSupport.typeOnPad(f.getView(), "1234");
        Intent next = AppTestSupport.waitForNextActivity(cart, 5000);
        assertNotNull(next);
        assertEquals(NewDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Transaksi Berhasil", ShadowToast.getTextOfLatestToast());
        // The stub's first mart order must carry the chosen store, the delivery method, the
        // 426,000 total and one item per cart line rather than per piece.
        JsonObject order = StubServer.martOrders().get(0).getAsJsonObject();
        assertEquals("LEUMART-DAGO", order.get("store").getAsString());
        assertEquals("send_by_store", order.get("shipping_method").getAsString());
        assertEquals(350000 + 2 * 38000, order.get("total_payment").getAsLong());
        assertEquals(2, order.getAsJsonArray("items").size());
        // 500,000 − 426,000 leaves 74,000, and the newest transaction shares the order's id, which
        // ties the deduction to this order.
        assertEquals(500000 - 426000, StubServer.account(AGENT).get("total_balance").getAsLong());
        JsonObject paid = StubServer.transactions(AGENT).get(StubServer.transactions(AGENT).size() - 1).getAsJsonObject();
        assertEquals(order.get("id").getAsLong(), paid.get("id").getAsLong());

        // A new cart (the store and category are still the chosen ones) with a second sack: the balance left is short.
        products = Robolectric.buildActivity(AcvitityMartProductList.class).setup().get();
        // The product list is built without an intent, so the store and category it shows come
        // from state kept by the first order.
        plus(products.findViewById(R.id.rv_sapaan_pagi_mom_name), "Beras Pandan Wangi 25 kg", "1");
        // A single sack costs 350,000, more than the 74,000 left, so the cart must show the
        // balance warning.
        cart = cart(products, 1, View.VISIBLE);
        cart.findViewById(R.id.checkout_button).performClick();
        assertEquals("Saldo anda tidak cukup untuk melakukan transaksi ini", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, no DialogPin is attached and no activity starts within a second, so the
        // refusal happens before any PIN is asked.
        for (Fragment f : cart.getFragmentManager().getFragments()) assertEquals(false, f instanceof DialogPin);
        assertNull(AppTestSupport.waitForNextActivity(cart, 1000));
        // Nothing reached the server: there is still only one order and the balance stays at
        // 74,000.
        assertEquals(1, StubServer.martOrders().size());
        assertEquals(74000, StubServer.account(AGENT).get("total_balance").getAsLong());
    }
}
