/*
 * Drives the disinfectant-spraying order flow end to end under Robolectric against the stub
 * server. cart() walks from the dashboard tile through two category screens to the services list,
 * sets a quantity, and opens the cart with address and city filled in. checkOut() taps checkout
 * and types the PIN on the DialogPin fragment. Each test signs in through setUp, and tearDown
 * stops the server, so no server state carries between tests. Assertions read both the screens and
 * the stub server's records of the agent's transactions and balance.
 */
package id.co.tortevo.activity.transaksi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.menu.DashboardWKA;
import id.co.tortevo.activity.transaksi.disinfectant.DisinfektanCategory2WKA;
import id.co.tortevo.activity.transaksi.disinfectant.DisinfektanCategoryWKA;
import id.co.tortevo.activity.transaksi.disinfectant.DisinfektanProdukList;
import id.co.tortevo.activity.transaksi.disinfectant.DisinfektantCartWKA;
import id.co.tortevo.activity.transaksi.disinfectant.DisinfektantListOrderWKA;
import id.co.tortevo.activity.transaksi.disinfectant.DisinfektantOrderSuccessWKA;
import id.co.tortevo.model.CartItem2;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessage2;
import id.co.tortevo.widget.DialogPin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Disinfectant spraying: the old dashboard's "POS Indonesia" tile, the categories, the services, the cart paid after the PIN, the order list. */
@RunWith(RobolectricTestRunner.class)
public class DisinfectantOrderTest {

    private static final String AGENT = "081234567801"; // balance 500,000, app PIN 1234

    @Before
    public void setUp() throws Exception {
        AppTestSupport.signIn(AGENT);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** Taps the part that takes taps in the row of the list under that view showing the text. */
    private static void tap(View list, String text) throws InterruptedException {
        // The list fills only after its data arrives, so this waits for the text; the search is
        // then run again so the view used belongs to the laid-out rows.
        AppTestSupport.waitFor(() -> AppTestSupport.findText(AppTestSupport.layOut(list), text) != null);
        View item = AppTestSupport.findText(AppTestSupport.layOut(list), text);
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        // The matched view is usually a label inside the row, so the loop above climbs to the
        // nearest ancestor with a click listener and clicks that.
        item.performClick();
    }

    /** From the dashboard to the cart holding that many of the house spraying service, with the address and city given. */
    private static DisinfektantCartWKA cart(int pieces, String address) throws Exception {
        DashboardWKA dashboard = Robolectric.buildActivity(DashboardWKA.class).setup().get();
        tap(dashboard.findViewById(R.id.rv_disinfektan), "POS Indonesia");
        DisinfektanCategoryWKA categories = AppTestSupport.openNext(dashboard, DisinfektanCategoryWKA.class);
        tap(categories.findViewById(R.id.rv_categories), "Penyemprotan Disinfektan");
        DisinfektanCategory2WKA kinds = AppTestSupport.openNext(categories, DisinfektanCategory2WKA.class);
        tap(kinds.findViewById(R.id.rv_categories), "Rumah Tinggal");
        DisinfektanProdukList services = AppTestSupport.openNext(kinds, DisinfektanProdukList.class);
        // The matched label sits inside the service row, and the loop after this climbs to the
        // view that holds the plus button and quantity field.
        View row = AppTestSupport.findText(AppTestSupport.layOut(services.findViewById(R.id.rv_products)), "Semprot Rumah s.d. 100 m2");
        while (row.findViewById(R.id.sp_btn_plus) == null) row = (View) row.getParent();
        ((EditText) row.findViewById(R.id.et_quantity_sp)).setText(""); // a cleared field counts as zero
        // Clearing the field first makes the count start at zero, so the presses leave that many
        // pieces. With 2 pieces the cart shows Rp. 300,000, which is 150,000 each.
        for (int i = 0; i < pieces; i++) row.findViewById(R.id.sp_btn_plus).performClick();
        services.findViewById(R.id.btn_cart).performClick();
        DisinfektantCartWKA cart = AppTestSupport.openNext(services, DisinfektantCartWKA.class);
        // The balance label is filled by a server answer, so seeing the agent's 500,000 there
        // shows the cart screen has loaded before the address and city are set.
        AppTestSupport.waitFor(() -> ((TextView) cart.findViewById(R.id.balanceLabel)).getText().toString().contains("500"));
        ((EditText) cart.findViewById(R.id.addressInput)).setText(address);
        ((Spinner) cart.findViewById(R.id.spinnerCity)).setSelection(1);
        // Running the main looper lets the spinner's choice of its second entry reach the screen
        // before the caller taps checkout.
        shadowOf(Looper.getMainLooper()).idle();
        return cart;
    }

    /** Taps checkout and types the PIN on the PIN pad that opens. */
    private static void checkOut(DisinfektantCartWKA cart, String pin) throws InterruptedException {
        // Checkout opens the PIN pad as a fragment; idling commits it so the loop below can find
        // it among the activity's fragments.
        cart.findViewById(R.id.layoutCheckout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only a DialogPin gets the PIN; if none opened, nothing is typed and the caller's later
        // assertions fail instead.
        for (Fragment f : cart.getFragmentManager().getFragments()) {
            if (f instanceof DialogPin) AppTestSupport.typeOnPad(f.getView(), pin);
        }
    }

    @Test
    public void aSprayingOrderIsPaidAndListed() throws Exception {
        DisinfektantCartWKA cart = cart(2, "Jl. Merdeka No. 10");
        assertEquals("Rp. 300,000", ((TextView) cart.findViewById(R.id.totalPriceLabel)).getText().toString());
        checkOut(cart, "1234");
        DisinfektantOrderSuccessWKA done = AppTestSupport.openNext(cart, DisinfektantOrderSuccessWKA.class);
        // The charge is the newest transaction the stub server recorded for the agent.
        JsonObject charge = StubServer.transactions(AGENT).get(StubServer.transactions(AGENT).size() - 1).getAsJsonObject();
        assertEquals(300000, charge.get("sale_price").getAsLong());
        // The success screen shows the order id with a DSF prefix, built from that same
        // transaction.
        assertEquals("DSF" + charge.get("id").getAsLong(), ((TextView) done.findViewById(R.id.tv_order_info)).getText().toString());
        // 500,000 less the 300,000 charged leaves 200,000.
        assertEquals(200000, StubServer.account(AGENT).get("total_balance").getAsLong());

        done.findViewById(R.id.btn_list_order).performClick();
        DisinfektantListOrderWKA orders = AppTestSupport.openNext(done, DisinfektantListOrderWKA.class);
        View list = orders.findViewById(R.id.recyclerOrders);
        // The list loads from the server, so this waits until a DSF row has been laid out.
        AppTestSupport.waitFor(() -> AppTestSupport.shownTexts(AppTestSupport.layOut(list)).contains("DSF"));
        String shown = AppTestSupport.shownTexts(list);
        // The row pairs the order id with its waiting status on a second line.
        assertTrue(shown, shown.contains("Order ID DSF" + charge.get("id").getAsLong() + "\n(Menunggu Jadwal)"));

        // The order opens read-only, also where no city list was loaded (as from the dashboard's row),
        // with its own items only, whatever the local cart holds by then.
        orders.saveString("CITIES_DISINFEKTANT", "");
        // A different service saved in the local cart must not appear on the opened order, which
        // the item count of 1 below checks.
        CartItem2 other = new CartItem2();
        other.setProductName("Semprot Kantor");
        other.setQuantity(1);
        other.save();
        AppTestSupport.layOut(list).findViewById(R.id.imgOrderCekStatus).performClick();
        DisinfektantCartWKA placed = AppTestSupport.openNext(orders, DisinfektantCartWKA.class);
        AppTestSupport.waitFor(() -> !((TextView) placed.findViewById(R.id.destinationLabel)).getText().toString().isEmpty());
        // With the saved city list blanked, the destination shown must come from the order itself.
        assertEquals("BDG", ((TextView) placed.findViewById(R.id.destinationLabel)).getText().toString());
        assertEquals("Jl. Merdeka No. 10", ((TextView) placed.findViewById(R.id.addressInput)).getText().toString());
        assertEquals(1, ((RecyclerView) placed.findViewById(R.id.rvListCart)).getAdapter().getItemCount());

        // With the server out of reach, the order's screen still takes its loading dialog away.
        StubServer.stop();
        AppTestSupport.layOut(list).findViewById(R.id.imgOrderCekStatus).performClick();
        AppTestSupport.openNext(orders, DisinfektantCartWKA.class);
        AppTestSupport.waitFor(() -> !GlobalFunction.loadingDialog.isShowing());
        assertFalse(GlobalFunction.loadingDialog.isShowing());
    }

    @Test
    public void anOrderAboveTheBalanceIsRefused() throws Exception {
        // Four pieces at 150,000 cost 600,000, more than the 500,000 balance.
        DisinfektantCartWKA cart = cart(4, "Jl. Merdeka No. 10");
        checkOut(cart, "1234");
        AppTestSupport.waitFor(() -> dialog(cart) != null);
        assertTrue(dialog(cart), dialog(cart).contains("Saldo anda tidak mencukupi"));
        // A refusal starts no success screen, and the stub's balance stays whole.
        assertNull(shadowOf(cart).getNextStartedActivity());
        assertEquals(500000, StubServer.account(AGENT).get("total_balance").getAsLong());
    }

    /**
     * Returns the texts of the first message dialog fragment that has a view, or null while none
     * is showing; the refusal test polls it until it is non-null.
     */
    private static String dialog(DisinfektantCartWKA cart) {
        for (Fragment f : cart.getFragmentManager().getFragments()) {
            if (f instanceof DialogMessage2 && f.getView() != null) return AppTestSupport.shownTexts(f.getView());
        }
        return null;
    }
}
