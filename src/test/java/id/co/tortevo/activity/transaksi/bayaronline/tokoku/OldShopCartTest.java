/*
 * Exercises the older shop flow, starting from one category's product grid. A product sheet adds a
 * quantity to the cart, the cart checks out to an order screen, a courier is picked, and the order
 * is paid from the wallet through its password pad. Setup signs in and lets the dashboard finish
 * its requests first, because checkout's wallet option reads the account the dashboard stores.
 * Results are read back from the stub server's shop and account records. One test pays, and the
 * other shows the wallet refused for an order above its 250,000.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import static id.co.tortevo.AppTestSupport.layOut;
import static id.co.tortevo.AppTestSupport.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.widget.DialogPassword;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The older shop screens, started by their intent: a category's products into the cart, the cart checked out, the order paid from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class OldShopCartTest {

    private static final String AGENT = "081234567801"; // wallet 250,000, wallet PIN 123456

    @Before
    public void setUp() throws Exception {
        AppTestSupport.signIn(AGENT);
        // The home screen keeps the wallet account that the order's payment options read.
        Robolectric.buildActivity(NewDashboardActivity.class).setup();
        AppTestSupport.waitForAnswers();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /**
     * Waits until the newest dialog is a showing instance of that class. The assertion then names
     * the missing class if the wait ended without it.
     */
    private static Dialog sheet(Class<?> kind) throws InterruptedException {
        AppTestSupport.waitFor(() -> kind.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        assertTrue("no " + kind.getSimpleName(), kind.isInstance(ShadowDialog.getLatestDialog()));
        return ShadowDialog.getLatestDialog();
    }

    /** The "Sembako" products, one product's sheet with that quantity added to the cart, then the cart. */
    private static CartEcommerceKuWKAND toCart(String product, int qty) throws Exception {
        // The products screen takes its category as a JSON string in the "data" extra; id 11 is
        // the Sembako category.
        Intent shop = new Intent(RuntimeEnvironment.getApplication(), ProductsEcommerceKuGogobliWKAND.class).putExtra("data", "{\"id\":11,\"name\":\"Sembako\"}");
        ProductsEcommerceKuGogobliWKAND products = Robolectric.buildActivity(ProductsEcommerceKuGogobliWKAND.class, shop).setup().get();
        RecyclerView grid = products.findViewById(R.id.rv_products);
        // Products load asynchronously, so a row is tapped only once the grid has items.
        AppTestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        AppTestSupport.tapRow(grid, product, R.id.contentLinear);
        Dialog detail = sheet(ProductDetailEcommerceBottomSheet.class);
        // The sheet starts at quantity one, so qty - 1 plus-clicks reach the wanted number: 2
        // needs one click and 4 needs three.
        for (int i = 1; i < qty; i++) detail.findViewById(R.id.btn_plus).performClick();
        detail.findViewById(R.id.btn_add_cart).performClick();
        TextView badge = products.findViewById(R.id.cart_badge);
        // The badge counts cart lines, not units, so two or four of one product still shows "1".
        AppTestSupport.waitFor(() -> "1".equals(badge.getText().toString()));
        assertEquals("1", badge.getText().toString());
        products.findViewById(R.id.btnCart).performClick();
        return openNext(products, CartEcommerceKuWKAND.class);
    }

    /** The cart checked out: the order's screen, its courier (for the address the agent keeps) picked. */
    private static TransactionDetailEcommerceKuWKAND withCourier(CartEcommerceKuWKAND cart) throws Exception {
        cart.findViewById(R.id.checkout_btn).performClick();
        TransactionDetailEcommerceKuWKAND detail = openNext(cart, TransactionDetailEcommerceKuWKAND.class);
        // Each poll clicks the courier button again and succeeds only once the courier sheet is
        // the newest dialog, so clicks made before it can open are simply retried.
        AppTestSupport.waitFor(() -> {
            detail.findViewById(R.id.btn_choose_courier).performClick();
            return ShadowDialog.getLatestDialog() instanceof ChooseCourierEcommerceDialog;
        });
        RecyclerView couriers = sheet(ChooseCourierEcommerceDialog.class).findViewById(R.id.rv_courier);
        layOut(couriers);
        // Only the rows laid out in view are searched here, with no scrolling, and the REG row is
        // clicked wherever it appears among them.
        for (int i = 0; i < couriers.getChildCount(); i++) {
            if (AppTestSupport.findText(couriers.getChildAt(i), "REG (2-3 hari)") != null) couriers.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    @Test
    public void checksOutTheCartAndPaysTheOrderFromTheWallet() throws Exception {
        CartEcommerceKuWKAND cart = toCart("Beras Pandan Wangi 5 kg", 2);
        TextView total = cart.findViewById(R.id.total_price_label);
        // Two at 70,000 each. The total is set after the cart loads, so the test waits for it.
        AppTestSupport.waitFor(() -> total.getText().toString().equals("Rp. 140,000"));
        assertEquals("Rp. 140,000", total.getText().toString());

        TransactionDetailEcommerceKuWKAND detail = withCourier(cart);
        // Choosing the wallet and then pressing pay brings up the password pad fragment.
        detail.findViewById(R.id.ly_wcash_option).performClick();
        detail.findViewById(R.id.btn_5).performClick();
        AppTestSupport.waitFor(() -> detail.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogPassword));
        // If no pad came, the error carries the latest toast text to show what the screen said
        // instead.
        DialogPassword password = (DialogPassword) detail.getFragmentManager().getFragments().stream().filter(f -> f instanceof DialogPassword)
                .findFirst().orElseThrow(() -> new AssertionError("no password pad; toast: " + ShadowToast.getTextOfLatestToast()));
        AppTestSupport.typeOnPad(password.getView(), "123456");

        // Paying opens the order history, which confirms the order went through before the server
        // records are read.
        openNext(detail, NewTransactionHistoryEcommerceKuWKAND.class);
        JsonObject order = StubServer.shop(AGENT).getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("Requested", order.get("status").getAsString());
        assertEquals(2, order.getAsJsonArray("items").get(0).getAsJsonObject().get("qty").getAsInt());
        assertEquals(0, StubServer.shop(AGENT).getAsJsonArray("cart").size());
        // The wallet pays the goods and the shipping separately, so total_payment here holds the
        // goods alone.
        assertEquals(250000 - order.get("total_payment").getAsLong() - order.get("shipping_charges").getAsLong(), StubServer.account(AGENT).get("wallet_balance").getAsLong());
    }

    @Test
    public void theWalletIsRefusedForAnOrderAboveItsBalance() throws Exception {
        // Four at 70,000 make 280,000, above the 250,000 wallet.
        CartEcommerceKuWKAND cart = toCart("Beras Pandan Wangi 5 kg", 4);
        TextView total = cart.findViewById(R.id.total_price_label);
        AppTestSupport.waitFor(() -> total.getText().toString().equals("Rp. 280,000"));
        TransactionDetailEcommerceKuWKAND detail = withCourier(cart);
        detail.findViewById(R.id.ly_wcash_option).performClick();
        // The wallet is refused as soon as it is chosen, so pressing pay next finds no payment
        // option and asks for one. No order reaches the server.
        assertEquals("Saldo anda tidak mencukupi", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.btn_5).performClick();
        assertEquals("Saldo pilih opsi pembayaran", ShadowToast.getTextOfLatestToast());
        assertEquals(0, StubServer.shop(AGENT).getAsJsonArray("orders").size());
    }
}
