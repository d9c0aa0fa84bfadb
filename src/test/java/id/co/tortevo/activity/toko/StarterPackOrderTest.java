/*
 * Walks the starter pack ordering flow against the stub server. Each test starts from the push
 * handler registered with OneSignal, so the app's own notification routing opens the providers
 * menu. Products are added with the plus buttons of sideways-scrolling cards, and the cart orders
 * them after the PIN. The stub server records the order, charges the balance and can mark the
 * order shipped so its receipt can be confirmed. The second test checks the stock limit on the
 * product cards and on the category's full list, writing the local CartHistory rows directly to
 * put the cart above stock or to empty it.
 */
package id.co.tortevo.activity.toko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.JsonObject;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.StarterPackMenuWKA;
import id.co.tortevo.activity.transaksi.starterpack.StarterPackCartWKA;
import id.co.tortevo.activity.transaksi.starterpack.StarterPackChooseProductWKA;
import id.co.tortevo.activity.transaksi.starterpack.StarterPackListOrderWKA;
import id.co.tortevo.activity.transaksi.starterpack.StarterPackOrderSuccessWKA;
import id.co.tortevo.activity.transaksi.starterpack.StarterPackProductListViewAllWKA;
import id.co.tortevo.request.payment.CartHistory;
import id.co.tortevo.widget.DialogMessage2;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Starter packs: the "starter_pack" push opens the providers; products go to the cart, which orders them after the PIN; the order's receipt is confirmed from the order list. */
@RunWith(RobolectricTestRunner.class)
public class StarterPackOrderTest {

    private static final String AGENT = "081234567801"; // balance 500,000, app PIN 1234

    @Before
    public void setUp() throws Exception {
        // The server is started and the signed-in user is stored directly, without signing in
        // through the screens.
        AppTestSupport.startServer();
        AppTestSupport.storeSignedInUser(AGENT);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** Taps the row of the list under that view that shows the text. */
    private static void tap(View list, String text) {
        // The text's view is usually a child of the clickable row, so this climbs parents until
        // one has a click listener; text that is not found leaves item null and fails there.
        View item = AppTestSupport.findText(AppTestSupport.layOut(list), text);
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
    }

    /** The plus button of the product card showing that name; the cards of a category scroll sideways, one a screen. */
    private static void plus(View list, String product) {
        View row = null;
        // Scrolls the sideways list one card at a time until the name is laid out, trying at most
        // ten cards; a product past the tenth card is never found.
        for (int card = 0; row == null && card < 10; card++) {
            ((RecyclerView) AppTestSupport.layOut(list).findViewById(R.id.rcvw_more_productHero)).scrollToPosition(card);
            row = AppTestSupport.findText(AppTestSupport.layOut(list), product);
        }
        while (row.findViewById(R.id.plusButton) == null) row = (View) row.getParent();
        row.findViewById(R.id.plusButton).performClick();
    }

    /**
     * Opens the screen the last tap started and gives it up to 1000 ms through waitForNextActivity
     * before it is used.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        T opened = AppTestSupport.openNext(from, screen);
        AppTestSupport.waitForNextActivity(opened, 1000);
        return opened;
    }

    /** The "starter_pack" push opens the providers; Telkomsel's products follow. */
    private static StarterPackChooseProductWKA openTelkomsel() throws Exception {
        // A push with category starter_pack is built by hand and passed to the handler stored in
        // OneSignal's private static sOpenedHandler, as if the agent had opened the notification.
        OSNotificationOpenResult push = new OSNotificationOpenResult();
        push.notification = new OSNotification();
        push.notification.payload = new OSNotificationPayload();
        push.notification.payload.additionalData = new JSONObject().put("type_id", 12).put("category", "starter_pack");
        Field registered = OneSignal.class.getDeclaredField("sOpenedHandler");
        registered.setAccessible(true);
        ((OneSignal.NotificationOpenedHandler) registered.get(null)).notificationOpened(push);
        // The handler starts its screen from the application, so the next activity is taken from
        // the application's shadow.
        StarterPackMenuWKA menu = Robolectric.buildActivity(StarterPackMenuWKA.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        AppTestSupport.waitForNextActivity(menu, 1000);
        tap(menu.findViewById(R.id.rv_menu), "Telkomsel");
        return next(menu, StarterPackChooseProductWKA.class);
    }

    @Test
    public void threePacksAreOrderedFromTheCart() throws Exception {
        StarterPackChooseProductWKA choose = openTelkomsel();
        View products = choose.findViewById(R.id.recyclerView);
        plus(products, "Perdana Telkomsel 0 GB");
        plus(products, "Perdana Telkomsel 5 GB");
        // Two pieces are fewer than an order takes.
        choose.findViewById(R.id.rl_cart).performClick();
        assertEquals("Minimal Order StarterPack adalah 3 pcs akumulasi semua produk", ShadowToast.getTextOfLatestToast());
        // The refused cart tap starts no screen.
        assertNull(shadowOf(choose).getNextStartedActivity());
        plus(products, "Perdana Telkomsel 0 GB");
        // Two 0 GB packs and one 5 GB pack give Rp. 41,000, and the second test's one 0 GB and two
        // 5 GB give Rp. 58,000; both totals fit prices of 8,000 and 25,000.
        assertEquals("Rp. 41,000", ((TextView) choose.findViewById(R.id.tv_price)).getText().toString());
        choose.findViewById(R.id.rl_cart).performClick();

        StarterPackCartWKA cart = next(choose, StarterPackCartWKA.class);
        assertEquals("Rp. 41,000", ((TextView) cart.findViewById(R.id.tv_total)).getText().toString());
        cart.findViewById(R.id.btn_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The order tap shows a PIN dialog once the looper is idled; typing the app PIN on it
        // places the order.
        for (Fragment f : cart.getFragmentManager().getFragments()) {
            if (f instanceof id.co.tortevo.widget.DialogPin) AppTestSupport.typeOnPad(f.getView(), "1234");
        }
        StarterPackOrderSuccessWKA done = next(cart, StarterPackOrderSuccessWKA.class);
        // This order is the first on the stub server. Its code is the status the success screen
        // shows, and the balance falls from 500,000 to 459,000.
        JsonObject order = StubServer.starterPackOrders().get(0).getAsJsonObject();
        assertEquals(order.get("code").getAsString(), ((TextView) done.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("Rp. 41,000", ((TextView) done.findViewById(R.id.tv_value_total_price)).getText().toString());
        assertEquals(500000 - 41000, StubServer.account(AGENT).get("total_balance").getAsLong());

        // The order list; once the supplier sends it, the agent confirms receipt there.
        done.findViewById(R.id.rl_check_order_list).performClick();
        // The order list is built twice from the same intent: first it shows the order awaiting
        // delivery, then, after the server ships it, it reloads with the new status.
        Intent list = AppTestSupport.waitForNextActivity(done, 2000);
        StarterPackListOrderWKA orders = Robolectric.buildActivity(StarterPackListOrderWKA.class, list).setup().get();
        AppTestSupport.waitForNextActivity(orders, 1000);
        String shown = AppTestSupport.shownTexts(AppTestSupport.layOut(orders.findViewById(R.id.recyclerView_list_order)));
        assertTrue(shown, shown.contains("Order ID " + order.get("code").getAsString() + "\n(Menunggu Pengiriman)"));
        assertTrue(StubServer.shipStarterPackOrder(order.get("id").getAsLong()));
        orders = Robolectric.buildActivity(StarterPackListOrderWKA.class, list).setup().get();
        AppTestSupport.waitForNextActivity(orders, 1000);
        AppTestSupport.layOut(orders.findViewById(R.id.recyclerView_list_order)).findViewById(R.id.iv_terima_barang).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming receipt goes through a DialogMessage2 whose right button agrees; the server
        // then stores Diterima, and the list shows it.
        for (Fragment f : orders.getFragmentManager().getFragments()) {
            if (f instanceof DialogMessage2) f.getView().findViewById(R.id.textViewBtnRight).performClick();
        }
        AppTestSupport.waitForNextActivity(orders, 1000);
        assertEquals("Diterima", StubServer.starterPackOrders().get(0).getAsJsonObject().get("status").getAsString());
        shown = AppTestSupport.shownTexts(AppTestSupport.layOut(orders.findViewById(R.id.recyclerView_list_order)));
        assertTrue(shown, shown.contains("(Diterima)"));
    }

    @Test
    public void aPackBeyondItsStockIsRefusedOnTheScreen() throws Exception {
        StarterPackChooseProductWKA choose = openTelkomsel();
        View products = choose.findViewById(R.id.recyclerView);
        // A cleared quantity counts as none.
        ((TextView) rowOf(products, "Perdana Telkomsel 0 GB", R.id.quantityEdittext).findViewById(R.id.quantityEdittext)).setText("");
        plus(products, "Perdana Telkomsel 0 GB");
        // Two pieces of the 5 GB pack are in stock.
        plus(products, "Perdana Telkomsel 5 GB");
        plus(products, "Perdana Telkomsel 5 GB");
        plus(products, "Perdana Telkomsel 5 GB");
        assertEquals("Pemesanan anda melebihi stok yg ada, silahkan cek di sebelah nama produk untuk mengetahui stok yang tersedia", ShadowToast.getTextOfLatestToast());
        assertEquals("Rp. 58,000", ((TextView) choose.findViewById(R.id.tv_price)).getText().toString());
        // The refused third tap leaves the quantity at the stock of two.
        assertEquals("2", quantity(products, "Perdana Telkomsel 5 GB", R.id.quantityEdittext));

        // The category's full list refuses a third one too, and keeps showing two.
        AppTestSupport.layOut(products).findViewById(R.id.lbl_sp_txt_view_all).performClick();
        StarterPackProductListViewAllWKA all = next(choose, StarterPackProductListViewAllWKA.class);
        View listed = all.findViewById(R.id.recyclerView_view_all);
        // Toasts are cleared so that the refusal below is known to come from this screen.
        ShadowToast.reset();
        AppTestSupport.waitFor(() -> AppTestSupport.findText(AppTestSupport.layOut(listed), "Perdana Telkomsel 5 GB") != null);
        rowOf(listed, "Perdana Telkomsel 5 GB", R.id.button_plus).findViewById(R.id.button_plus).performClick();
        assertEquals("Pemesanan anda melebihi stok yg ada, silahkan cek di sebelah nama produk untuk mengetahui stok yang tersedia", ShadowToast.getTextOfLatestToast());
        assertEquals("2", quantity(listed, "Perdana Telkomsel 5 GB", R.id.edittext_quantity));
        assertEquals("Rp. 58,000", ((TextView) all.findViewById(R.id.tv_price)).getText().toString());

        // Where the stock fell below the cart (three kept, two in stock), minus brings it down to two.
        CartHistory kept = new Select().from(CartHistory.class).where("product_name = ?", "Perdana Telkomsel 5 GB").executeSingle();
        kept.setQuantity(3);
        kept.save();
        // A changed row's old view stays in the list until its change animation ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((RecyclerView) listed).getAdapter().notifyDataSetChanged();
        assertEquals("3", quantity(listed, "Perdana Telkomsel 5 GB", R.id.edittext_quantity));
        // Minus from three brings the quantity back to the stock of two, and the total stays at
        // Rp. 58,000.
        rowOf(listed, "Perdana Telkomsel 5 GB", R.id.button_minus).findViewById(R.id.button_minus).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2", quantity(listed, "Perdana Telkomsel 5 GB", R.id.edittext_quantity));
        assertEquals("Rp. 58,000", ((TextView) all.findViewById(R.id.tv_price)).getText().toString());
        // A row bound again with no cart row behind it shows none.
        new Delete().from(CartHistory.class).execute();
        ((RecyclerView) listed).getAdapter().notifyDataSetChanged();
        // With every cart row deleted, rebinding shows zero.
        assertEquals("0", quantity(listed, "Perdana Telkomsel 5 GB", R.id.edittext_quantity));
    }

    /** The product card or row showing that name: the nearest of its parents holding that view. */
    private static View rowOf(View list, String product, int view) {
        // Climbs from the view showing the name to the nearest parent containing the wanted id;
        // cards and rows use different ids, so each caller passes the id its list uses.
        View row = AppTestSupport.findText(AppTestSupport.layOut(list), product);
        while (row.findViewById(view) == null) row = (View) row.getParent();
        return row;
    }

    /** The quantity field of the product card or row showing that name. */
    private static String quantity(View list, String product, int field) {
        return ((TextView) rowOf(list, product, field).findViewById(field)).getText().toString();
    }
}
