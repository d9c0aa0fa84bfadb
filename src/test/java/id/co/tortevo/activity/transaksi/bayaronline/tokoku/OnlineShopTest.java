package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import static id.co.tortevo.AppTestSupport.findText;
import static id.co.tortevo.AppTestSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.LoginWithMBayarAC;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.activity.SplashScreenAC;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The online shop (Tokoku), from the home tab's "see all products". */
@RunWith(RobolectricTestRunner.class)
public class OnlineShopTest {

    private static final String AGENT = "081234567801"; // wallet 250,000, wallet PIN 123456

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        Intent login = AppTestSupport.waitForNextActivity(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), 20000);
        assertEquals(LoginWithMBayarAC.class.getName(), login.getComponent().getClassName());
        AppTestSupport.storeSignedInUser(AGENT);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Starts the screen the activity opened, which must be of that kind. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        Intent next = AppTestSupport.waitForNextActivity(from, 5000);
        assertNotNull("nothing opened from " + from.getClass().getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Home tab → "see all products" → the shop. */
    private static NewEcommerceKuWKAND openShop() throws InterruptedException {
        NewDashboardActivity dashboard = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.findViewById(R.id.viewAllProducts).performClick();
        return next(dashboard, NewEcommerceKuWKAND.class);
    }

    /** The list's row showing that text: a click on its view with that id. */
    private static void clickRow(RecyclerView list, String text, int clickable) throws InterruptedException {
        AppTestSupport.waitFor(() -> list.getAdapter() != null && findText(layOut(list), text) != null);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (findText(row, text) != null) {
                row.findViewById(clickable).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static <D extends Dialog> D sheet(Class<D> kind) throws InterruptedException {
        AppTestSupport.waitFor(() -> kind.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        assertTrue("no " + kind.getSimpleName(), kind.isInstance(ShadowDialog.getLatestDialog()));
        return kind.cast(ShadowDialog.getLatestDialog());
    }

    /** Shop → search → the product found → its sheet with the quantity → add to cart. */
    private static NewProductsEcommerceKuWKAND addToCart(String search, String product, int qty) throws InterruptedException {
        NewEcommerceKuWKAND shop = openShop();
        shop.findViewById(R.id.ic_new_ec_edt_search_product).performClick();
        NewProductsEcommerceKuWKAND found = next(shop, NewProductsEcommerceKuWKAND.class);
        ((EditText) found.findViewById(R.id.editTextSearch)).setText(search);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        clickRow(found.findViewById(R.id.rvProduct), product, R.id.contentLinear);
        Dialog detail = sheet(ProductDetailEcommerceBottomSheet.class);
        for (int i = 1; i < qty; i++) detail.findViewById(R.id.btn_plus).performClick();
        detail.findViewById(R.id.btn_add_cart).performClick();
        return found;
    }

    private static JsonArray cart() {
        return StubServer.shop(AGENT).getAsJsonArray("cart");
    }

    @Test
    public void browsesTheShopAndPutsAProductFoundInTheCart() throws Exception {
        NewEcommerceKuWKAND shop = openShop();
        RecyclerView categories = shop.findViewById(R.id.ic_new_ec_category_list);
        AppTestSupport.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 3);
        assertNotNull(findText(layOut(categories), "Sembako"));
        RecyclerView recommended = shop.findViewById(R.id.ic_new_ec_recommend_product_list);
        AppTestSupport.waitFor(() -> findText(layOut(recommended), "Tokoku Bandung") != null);
        // the soap is out of stock: the shop's recommendations leave it out
        assertEquals(null, findText(layOut(recommended), "Sabun Mandi 4 x 85 g"));

        NewProductsEcommerceKuWKAND found = addToCart("telur", "Telur Ayam 1 kg", 2);
        Dialog added = sheet(CartAddedEcommerceBottomSheet.class);
        assertEquals("Telur Ayam 1 kg", ((TextView) added.findViewById(R.id.product_name)).getText().toString());
        JsonObject line = cart().get(0).getAsJsonObject();
        assertEquals(602, line.get("product_id").getAsInt());
        assertEquals(2, line.get("qty").getAsInt());
        TextView badge = found.findViewById(R.id.textBadge);
        AppTestSupport.waitFor(() -> "1".equals(badge.getText().toString()));
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void moreThanTheStockIsRefused() throws Exception {
        addToCart("telur", "Telur Ayam 1 kg", 4);
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Stok Telur Ayam 1 kg tidak mencukupi", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cart().size());
    }
}
