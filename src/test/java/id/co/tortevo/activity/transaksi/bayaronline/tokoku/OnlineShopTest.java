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
import id.co.tortevo.location.User;
import id.co.tortevo.widget.DialogPassword;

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
    private User user;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        Intent login = AppTestSupport.waitForNextActivity(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), 20000);
        assertEquals(LoginWithMBayarAC.class.getName(), login.getComponent().getClassName());
        user = AppTestSupport.storeSignedInUser(AGENT);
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

    /** The list's row showing that text: a click on its view with that id (0: the row). */
    private static void clickRow(RecyclerView list, String text, int clickable) throws InterruptedException {
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // the plain rows fill the list's height: it scrolls row by row, as the user would
        for (int at = 0; at < list.getAdapter().getItemCount(); at++) {
            list.scrollToPosition(at);
            layOut(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (findText(row, text) != null) {
                    (clickable == 0 ? row : row.findViewById(clickable)).performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no row " + text + " in " + AppTestSupport.shownTexts(list));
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

    /** Puts the product in the agent's cart on the server, as the product sheet does. */
    private void inCart(int product, int qty) throws Exception {
        AppTestSupport.post("/v2/line_items", "{\"auth_token\":\"" + user.getToken() + "\",\"product_id\":" + product + ",\"qty\":" + qty + "}");
    }

    private static long wallet() {
        return StubServer.account(AGENT).get("wallet_balance").getAsLong();
    }

    /** Shop → cart → checkout, with the address the agent keeps. */
    private static NewTransactionDetailEcommerceWKAND toCheckout() throws Exception {
        NewEcommerceKuWKAND shop = openShop();
        shop.findViewById(R.id.ic_head_new_ec_cart_button).performClick();
        NewCartEcommerceWKAND cart = next(shop, NewCartEcommerceWKAND.class);
        TextView total = cart.findViewById(R.id.ic_cart_txt_ammount);
        AppTestSupport.waitFor(() -> total.getText().toString().equals("Rp. 87,000"));
        assertEquals("Rp. 87,000", total.getText().toString());
        cart.findViewById(R.id.ic_cart_btn_checkout).performClick();
        return next(cart, NewTransactionDetailEcommerceWKAND.class);
    }

    /** On checkout: JNE for the branch, paid from the wallet with that PIN. */
    private static void pay(NewTransactionDetailEcommerceWKAND checkout, String pin) throws Exception {
        AppTestSupport.waitFor(() -> ((TextView) checkout.findViewById(R.id.text_phone)).getText().toString().equals("081234567801"));
        RecyclerView orders = checkout.findViewById(R.id.recycler_tracking_history);
        // the couriers are there once the rates for the address have come
        AppTestSupport.waitFor(() -> {
            layOut(orders).findViewById(R.id.btnChangeCurier).performClick();
            return ShadowDialog.getLatestDialog() instanceof ChooseCourierEcommerceDialog;
        });
        Dialog couriers = sheet(ChooseCourierEcommerceDialog.class);
        clickRow(couriers.findViewById(R.id.rv_courier), "REG (2-3 hari)", 0);
        shadowOf(Looper.getMainLooper()).idle();
        checkout.findViewById(R.id.option_wcash).performClick();
        checkout.findViewById(R.id.btn_pay).performClick();
        AppTestSupport.waitFor(() -> checkout.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogPassword));
        DialogPassword password = (DialogPassword) checkout.getFragmentManager().getFragments().stream().filter(f -> f instanceof DialogPassword)
                .findFirst().orElseThrow(() -> new AssertionError("no password pad; toast: " + ShadowToast.getTextOfLatestToast()));
        AppTestSupport.typeOnPad(password.getView(), pin);
    }

    private static NewTransactionDetailEcommerceWKAND checkOut(String pin) throws Exception {
        NewTransactionDetailEcommerceWKAND checkout = toCheckout();
        pay(checkout, pin);
        return checkout;
    }

    @Test
    public void checksOutTheCartAndPaysTheOrderFromTheWallet() throws Exception {
        inCart(601, 1); // 70,000, 5 kg
        inCart(603, 2); // 2 x 8,500, 200 g
        NewTransactionDetailEcommerceWKAND checkout = checkOut("123456");
        Intent history = AppTestSupport.waitForNextActivity(checkout, 5000);
        assertEquals(NewTransactionHistoryEcommerceKuWKAND.class.getName(), history.getComponent().getClassName());
        JsonObject order = StubServer.shop(AGENT).getAsJsonArray("orders").get(0).getAsJsonObject();
        // goods 87,000 and JNE REG for 6 started kilograms at 9,000
        assertEquals(87000, order.get("total_branch").getAsLong());
        assertEquals(54000, order.get("shipping_charges").getAsLong());
        assertEquals(141000, order.get("total_payment").getAsLong());
        assertEquals("Requested", order.get("status").getAsString());
        assertEquals("Jl. Merdeka No. 12", order.getAsJsonObject("address").get("address").getAsString());
        assertEquals(250000 - 141000, wallet());
        assertEquals(0, cart().size());
    }

    @Test
    public void aWrongWalletPinIsRefusedAtCheckout() throws Exception {
        inCart(601, 1);
        inCart(603, 2);
        NewTransactionDetailEcommerceWKAND checkout = checkOut("111111");
        AppTestSupport.waitFor(() -> "PIN salah".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("PIN salah", ShadowToast.getTextOfLatestToast());
        assertEquals(0, StubServer.shop(AGENT).getAsJsonArray("orders").size());
        assertEquals(250000, wallet());
        assertEquals(2, cart().size());
    }

    /** Checkout → the vouchers for the cart → one of them: its detail screen. */
    private static DetailCodeVoucherEcommerceWKAND voucher(NewTransactionDetailEcommerceWKAND checkout, String code) throws Exception {
        TextView offer = checkout.findViewById(R.id.text_voucher_amount);
        AppTestSupport.waitFor(() -> offer.getText().toString().equals("2 Voucher dapat dipakai"));
        assertEquals("2 Voucher dapat dipakai", offer.getText().toString());
        checkout.findViewById(R.id.layout_promo).performClick();
        CodeVoucherEcommerceWKAND codes = next(checkout, CodeVoucherEcommerceWKAND.class);
        clickRow(codes.findViewById(R.id.rv_voucher), code, 0);
        return next(codes, DetailCodeVoucherEcommerceWKAND.class);
    }

    @Test
    public void redeemsAVoucherAndPaysTheOrderLessItsDiscount() throws Exception {
        inCart(601, 1);
        inCart(603, 2);
        DetailCodeVoucherEcommerceWKAND detail = voucher(toCheckout(), "HEMAT10");
        assertEquals("Hemat Rp 10.000", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        detail.findViewById(R.id.btn_use).performClick();
        NewTransactionDetailEcommerceWKAND checkout = next(detail, NewTransactionDetailEcommerceWKAND.class);
        assertEquals("HEMAT10", StubServer.shop(AGENT).getAsJsonArray("vouchers").get(0).getAsJsonObject().get("code").getAsString());
        assertEquals("Kamu hemat Rp. 10,000", ((TextView) checkout.findViewById(R.id.text_voucher_amount)).getText().toString());
        pay(checkout, "123456");
        Intent history = AppTestSupport.waitForNextActivity(checkout, 5000);
        assertEquals(NewTransactionHistoryEcommerceKuWKAND.class.getName(), history.getComponent().getClassName());
        JsonObject order = StubServer.shop(AGENT).getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals(141000 - 10000, order.get("total_payment").getAsLong());
        assertEquals("HEMAT10", order.get("voucher_code").getAsString());
        assertTrue(StubServer.shop(AGENT).getAsJsonArray("vouchers").get(0).getAsJsonObject().get("used").getAsBoolean());
        assertEquals(250000 - 131000, wallet());
    }

    @Test
    public void aVoucherAboveItsMinimumIsNotUsed() throws Exception {
        inCart(601, 1);
        inCart(603, 2);
        DetailCodeVoucherEcommerceWKAND detail = voucher(toCheckout(), "BERAS25"); // for 300,000 of shopping
        detail.findViewById(R.id.btn_use).performClick();
        assertEquals("Tidak memenuhi ketentuan voucher", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0, StubServer.shop(AGENT).getAsJsonArray("vouchers").size());
    }
}
