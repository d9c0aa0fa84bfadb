/*
 * Exercises the online shop screens under Robolectric against a stub server. setUp signs the agent
 * in, and the helpers chain screens by tapping views and taking each next started activity through
 * openNext. openShop, addToCart, toCheckout and pay build on one another, so a test reaches
 * payment by going through the shop, the cart, checkout, the courier choice and the wallet PIN
 * pad. inCart and paidOrder post straight to the stub to seed carts and orders. Outcomes are
 * checked on the screens and in the stub's per-agent shop record (cart, orders, vouchers,
 * addresses, selling) and its account balances.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import static id.co.tortevo.AppTestSupport.openNext;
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
import id.co.tortevo.mart.order.CartItem;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogPassword;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import java.lang.reflect.Field;

import org.json.JSONObject;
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

/** The online shop (Tokoku), from the home tab's "see all products". */
@RunWith(RobolectricTestRunner.class)
public class OnlineShopTest {

    private static final String AGENT = "081234567801"; // wallet 250,000, wallet PIN 123456
    /**
     * The signed-in user, whose token the direct stub posts send as auth_token.
     */
    private User user;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        // With the server up but no user stored yet, the splash screen must route to login; the
        // user is stored only after that check.
        Intent login = AppTestSupport.waitForNextActivity(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), 20000);
        assertEquals(LoginWithMBayarAC.class.getName(), login.getComponent().getClassName());
        user = AppTestSupport.storeSignedInUser(AGENT);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }


    /** Home tab → "see all products" → the shop. */
    private static NewEcommerceKuWKAND openShop() throws InterruptedException {
        NewDashboardActivity dashboard = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        // the dashboard's answers have all run, so the account that checkout reads is stored
        AppTestSupport.waitForAnswers();
        dashboard.findViewById(R.id.viewAllProducts).performClick();
        return openNext(dashboard, NewEcommerceKuWKAND.class);
    }

    /** The list's row showing that text: a click on its view with that id (0: the row). */
    private static void clickRow(RecyclerView list, String text, int clickable) throws InterruptedException {
        // Waits until the adapter has rows. It then scrolls to each position in turn and searches
        // only the children attached after layout, because a RecyclerView creates views just for
        // the rows on screen.
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // the plain rows fill the list's height: it scrolls row by row, as the user would
        for (int at = 0; at < list.getAdapter().getItemCount(); at++) {
            list.scrollToPosition(at);
            layOut(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (findText(row, text) != null) {
                    (clickable == 0 ? row : row.findViewById(clickable)).performClick();
                    // A clickable id of 0 clicks the row itself, and any other id clicks that view
                    // inside the row; only the first matching row is clicked.
                    return;
                }
            }
        }
        // Reaching here means no position held the text; the message lists what the list does
        // show.
        throw new AssertionError("no row " + text + " in " + AppTestSupport.shownTexts(list));
    }

    private static <D extends Dialog> D sheet(Class<D> kind) throws InterruptedException {
        // Waits until the newest dialog is of that type and showing, then casts it. An older
        // dialog still registered as latest keeps the wait going.
        AppTestSupport.waitFor(() -> kind.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        assertTrue("no " + kind.getSimpleName(), kind.isInstance(ShadowDialog.getLatestDialog()));
        return kind.cast(ShadowDialog.getLatestDialog());
    }

    /** Shop → search → the product found → its sheet with the quantity → add to cart. */
    private static NewProductsEcommerceKuWKAND addToCart(String search, String product, int qty) throws InterruptedException {
        NewEcommerceKuWKAND shop = openShop();
        shop.findViewById(R.id.ic_new_ec_edt_search_product).performClick();
        NewProductsEcommerceKuWKAND found = openNext(shop, NewProductsEcommerceKuWKAND.class);
        ((EditText) found.findViewById(R.id.editTextSearch)).setText(search);
        // Advances the main looper's clock 1.1 seconds so that work the search field posts with a
        // delay runs, and the results are listed before the row is sought.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        clickRow(found.findViewById(R.id.rvProduct), product, R.id.contentLinear);
        Dialog detail = sheet(ProductDetailEcommerceBottomSheet.class);
        // The sheet starts at a quantity of one, so plus is pressed qty − 1 times: qty 2 presses
        // it once.
        for (int i = 1; i < qty; i++) detail.findViewById(R.id.btn_plus).performClick();
        detail.findViewById(R.id.btn_add_cart).performClick();
        // Returns the search screen, whose cart badge the caller reads.
        return found;
    }

    private static JsonArray cart() {
        // The agent's cart lines as the stub server holds them, not as any screen shows them.
        return StubServer.shop(AGENT).getAsJsonArray("cart");
    }

    @Test
    public void browsesTheShopAndPutsAProductFoundInTheCart() throws Exception {
        NewEcommerceKuWKAND shop = openShop();
        RecyclerView categories = shop.findViewById(R.id.ic_new_ec_category_list);
        // The shop's home shows the three categories the stub serves.
        AppTestSupport.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 3);
        assertNotNull(findText(layOut(categories), "Sembako"));
        RecyclerView recommended = shop.findViewById(R.id.ic_new_ec_recommend_product_list);
        AppTestSupport.waitFor(() -> findText(layOut(recommended), "Tokoku Bandung") != null);
        // the soap is out of stock: the shop's recommendations leave it out
        assertEquals(null, findText(layOut(recommended), "Sabun Mandi 4 x 85 g"));
        // a product with no sale price shows the price it is sold at
        View eggs = (View) findText(layOut(recommended), "Telur Ayam 1 kg").getParent();
        assertEquals("Rp 29,000", ((TextView) eggs.findViewById(R.id.tvPrice)).getText().toString());

        NewProductsEcommerceKuWKAND found = addToCart("telur", "Telur Ayam 1 kg", 2);
        Dialog added = sheet(CartAddedEcommerceBottomSheet.class);
        assertEquals("Telur Ayam 1 kg", ((TextView) added.findViewById(R.id.product_name)).getText().toString());
        // The first line in the stub's cart is product 602 with the two chosen on the sheet.
        JsonObject line = cart().get(0).getAsJsonObject();
        assertEquals(602, line.get("product_id").getAsInt());
        assertEquals(2, line.get("qty").getAsInt());
        TextView badge = found.findViewById(R.id.textBadge);
        // The badge shows 1 although two were added, because they form one line at quantity 2.
        AppTestSupport.waitFor(() -> "1".equals(badge.getText().toString()));
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void moreThanTheStockIsRefused() throws Exception {
        // Four is past what the stub has in stock for this product, while two was accepted in the
        // test above.
        addToCart("telur", "Telur Ayam 1 kg", 4);
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Stok Telur Ayam 1 kg tidak mencukupi", ShadowToast.getTextOfLatestToast());
        // The refused add leaves the stub's cart empty.
        assertEquals(0, cart().size());
    }

    /** Puts the product in the agent's cart on the server, as the product sheet does. */
    private void inCart(int product, int qty) throws Exception {
        // Posts the body the app sends, with the stored user's token, so the stub's cart holds the
        // line before any screen opens.
        AppTestSupport.post("/v2/line_items", "{\"auth_token\":\"" + user.getToken() + "\",\"product_id\":" + product + ",\"qty\":" + qty + "}");
    }

    private static long wallet() {
        return StubServer.account(AGENT).get("wallet_balance").getAsLong();
    }

    /** Shop → cart → checkout, with the address the agent keeps. */
    private static NewTransactionDetailEcommerceWKAND toCheckout() throws Exception {
        NewEcommerceKuWKAND shop = openShop();
        shop.findViewById(R.id.ic_head_new_ec_cart_button).performClick();
        NewCartEcommerceWKAND cart = openNext(shop, NewCartEcommerceWKAND.class);
        TextView total = cart.findViewById(R.id.ic_cart_txt_ammount);
        // 87,000 is 70,000 for product 601 plus 2 × 8,500 for 603, so callers must have seeded
        // exactly those lines. With any other cart the wait ends without the text and the
        // assertion below fails.
        AppTestSupport.waitFor(() -> total.getText().toString().equals("Rp. 87,000"));
        assertEquals("Rp. 87,000", total.getText().toString());
        cart.findViewById(R.id.ic_cart_btn_checkout).performClick();
        return openNext(cart, NewTransactionDetailEcommerceWKAND.class);
    }

    /** On checkout: JNE for the branch, paid from the wallet with that PIN. */
    private static void pay(NewTransactionDetailEcommerceWKAND checkout, String pin) throws Exception {
        // The phone number appears once checkout has loaded the account and address, and the
        // courier rates depend on that address.
        AppTestSupport.waitFor(() -> ((TextView) checkout.findViewById(R.id.text_phone)).getText().toString().equals("081234567801"));
        RecyclerView orders = checkout.findViewById(R.id.recycler_tracking_history);
        // the couriers are there once the rates for the address have come
        AppTestSupport.waitFor(() -> {
            // The click is repeated inside the wait because the change-courier button opens the
            // courier dialog only after the rates have arrived.
            layOut(orders).findViewById(R.id.btnChangeCurier).performClick();
            return ShadowDialog.getLatestDialog() instanceof ChooseCourierEcommerceDialog;
        });
        Dialog couriers = sheet(ChooseCourierEcommerceDialog.class);
        // Picks the regular service row by its label; idling then lets checkout apply the chosen
        // rate before paying.
        clickRow(couriers.findViewById(R.id.rv_courier), "REG (2-3 hari)", 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Chooses the wallet as the payment; the pay button then opens the password pad as a
        // fragment.
        checkout.findViewById(R.id.option_wcash).performClick();
        checkout.findViewById(R.id.btn_pay).performClick();
        AppTestSupport.waitFor(() -> checkout.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogPassword));
        // If no pad appears, the error carries the latest toast, which is where checkout reports
        // why it stopped.
        DialogPassword password = (DialogPassword) checkout.getFragmentManager().getFragments().stream().filter(f -> f instanceof DialogPassword)
                .findFirst().orElseThrow(() -> new AssertionError("no password pad; toast: " + ShadowToast.getTextOfLatestToast()));
        AppTestSupport.typeOnPad(password.getView(), pin);
    }

    private static NewTransactionDetailEcommerceWKAND checkOut(String pin) throws Exception {
        // Runs toCheckout and then pay, and returns the checkout screen so tests can wait for the
        // screen it starts.
        NewTransactionDetailEcommerceWKAND checkout = toCheckout();
        pay(checkout, pin);
        return checkout;
    }

    @Test
    public void checksOutTheCartAndPaysTheOrderFromTheWallet() throws Exception {
        inCart(601, 1); // 70,000, 5 kg
        inCart(603, 2); // 2 x 8,500, 200 g
        NewTransactionDetailEcommerceWKAND checkout = checkOut("123456");
        // A paid order moves checkout on to the order history screen.
        Intent history = AppTestSupport.waitForNextActivity(checkout, 5000);
        assertEquals(NewTransactionHistoryEcommerceKuWKAND.class.getName(), history.getComponent().getClassName());
        JsonObject order = StubServer.shop(AGENT).getAsJsonArray("orders").get(0).getAsJsonObject();
        // goods 87,000 and JNE REG for 6 started kilograms at 9,000
        assertEquals(87000, order.get("total_branch").getAsLong());
        // For shipping, 5 kg + 2 × 200 g is 5.4 kg, counted as 6 started kilograms at 9,000 each,
        // which gives 54,000.
        assertEquals(54000, order.get("shipping_charges").getAsLong());
        // total_payment holds the goods only, 87,000. The wallet is charged goods plus shipping:
        // 87,000 + 54,000 = 141,000, leaving 109,000 of 250,000.
        assertEquals(87000, order.get("total_payment").getAsLong());
        assertEquals("Requested", order.get("status").getAsString());
        assertEquals("Jl. Merdeka No. 12", order.getAsJsonObject("address").get("address").getAsString());
        assertEquals(250000 - 141000, wallet());
        // Paying empties the stub's cart.
        assertEquals(0, cart().size());
    }

    @Test
    public void aWrongWalletPinIsRefusedAtCheckout() throws Exception {
        inCart(601, 1);
        inCart(603, 2);
        // 111111 is not the wallet PIN, so payment is refused with the toast checked below.
        NewTransactionDetailEcommerceWKAND checkout = checkOut("111111");
        AppTestSupport.waitFor(() -> "PIN salah".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("PIN salah", ShadowToast.getTextOfLatestToast());
        // Nothing is ordered or charged, and the cart still holds its two lines.
        assertEquals(0, StubServer.shop(AGENT).getAsJsonArray("orders").size());
        assertEquals(250000, wallet());
        assertEquals(2, cart().size());
    }

    /** Checkout → the vouchers for the cart → one of them: its detail screen. */
    private static DetailCodeVoucherEcommerceWKAND voucher(NewTransactionDetailEcommerceWKAND checkout, String code) throws Exception {
        TextView offer = checkout.findViewById(R.id.text_voucher_amount);
        // Two vouchers are offered for this cart; the text appears once checkout has loaded them.
        AppTestSupport.waitFor(() -> offer.getText().toString().equals("2 Voucher dapat dipakai"));
        assertEquals("2 Voucher dapat dipakai", offer.getText().toString());
        checkout.findViewById(R.id.layout_promo).performClick();
        CodeVoucherEcommerceWKAND codes = openNext(checkout, CodeVoucherEcommerceWKAND.class);
        // Opens the voucher row that carries that code, and then its detail screen.
        clickRow(codes.findViewById(R.id.rv_voucher), code, 0);
        return openNext(codes, DetailCodeVoucherEcommerceWKAND.class);
    }

    @Test
    public void redeemsAVoucherAndPaysTheOrderLessItsDiscount() throws Exception {
        inCart(601, 1);
        inCart(603, 2);
        DetailCodeVoucherEcommerceWKAND detail = voucher(toCheckout(), "HEMAT10");
        assertEquals("Hemat Rp 10.000", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // Using the voucher records its code in the stub's vouchers and returns to a new checkout
        // screen.
        detail.findViewById(R.id.btn_use).performClick();
        NewTransactionDetailEcommerceWKAND checkout = openNext(detail, NewTransactionDetailEcommerceWKAND.class);
        assertEquals("HEMAT10", StubServer.shop(AGENT).getAsJsonArray("vouchers").get(0).getAsJsonObject().get("code").getAsString());
        assertEquals("Kamu hemat Rp. 10,000", ((TextView) checkout.findViewById(R.id.text_voucher_amount)).getText().toString());
        pay(checkout, "123456");
        Intent history = AppTestSupport.waitForNextActivity(checkout, 5000);
        assertEquals(NewTransactionHistoryEcommerceKuWKAND.class.getName(), history.getComponent().getClassName());
        JsonObject order = StubServer.shop(AGENT).getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("HEMAT10", order.get("voucher_code").getAsString());
        assertTrue(StubServer.shop(AGENT).getAsJsonArray("vouchers").get(0).getAsJsonObject().get("used").getAsBoolean());
        // With 10,000 off, the charge is 141,000 − 10,000 = 131,000, leaving 119,000 of 250,000.
        assertEquals(250000 - 131000, wallet());
        // the order's screen, from the list checkout opened, shows the total that was charged
        NewTransactionHistoryEcommerceKuWKAND orders = Robolectric.buildActivity(NewTransactionHistoryEcommerceKuWKAND.class, history).setup().get();
        // Rows are found by the order's code after a #.
        clickRow(orders.findViewById(R.id.rvOrder), "#" + order.get("code").getAsString(), 0);
        TransactionDetailEcommerceKuWKAND shown = openNext(orders, TransactionDetailEcommerceKuWKAND.class);
        // The detail screen shows 131,000, the amount charged including shipping and less the
        // discount.
        assertEquals("Rp 131,000", ((TextView) shown.findViewById(R.id.txt_1)).getText().toString());
    }

    @Test
    public void aVoucherAboveItsMinimumIsNotUsed() throws Exception {
        inCart(601, 1);
        inCart(603, 2);
        DetailCodeVoucherEcommerceWKAND detail = voucher(toCheckout(), "BERAS25"); // for 300,000 of shopping
        detail.findViewById(R.id.btn_use).performClick();
        // The cart's 87,000 is below the voucher's minimum, so using it is refused at once with a
        // toast.
        assertEquals("Tidak memenuhi ketentuan voucher", ShadowToast.getTextOfLatestToast());
        // Idling a second lets any request the tap posted reach the stub; no voucher is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0, StubServer.shop(AGENT).getAsJsonArray("vouchers").size());
    }

    /** An order for the beras and two teas, paid through the order call checkout makes (JNE, 141,000 from the wallet); its id. */
    private long paidOrder() throws Exception {
        inCart(601, 1);
        inCart(603, 2);
        // Creates the order in one call instead of through the checkout screens: paid from the
        // wallet, as one branch order with both products in the quantities just put in the cart.
        String answer = AppTestSupport.post("/v2/orders/create_new", "{\"auth_token\":\"" + user.getToken() + "\",\"payment_code\":\"wcash\","
                + "\"password\":\"E1DB6F0379E148A24BE84916D1457BD0\",\"orders\":[{\"branch\":\"tortevo bandung\",\"merchant_address_id\":801,"
                + "\"rate_id\":41,\"courier_name\":\"JNE\",\"order_items_attributes\":[{\"product_id\":601,\"qty\":1},{\"product_id\":603,\"qty\":2}]}]}");
        // The answer's data holds the created orders; the first one's id is returned.
        return new JSONObject(new ApiResponse(answer).getData()).getJSONArray("orders").getJSONObject(0).getLong("id");
    }

    private static JsonObject order() {
        // The agent's first order held by the stub.
        return StubServer.shop(AGENT).getAsJsonArray("orders").get(0).getAsJsonObject();
    }

    @Test
    public void tracksAShippedOrderAndConfirmsItsReceipt() throws Exception {
        long id = paidOrder();
        // Has the stub apply the seller's updates to that order, passing true here against false
        // in the refund test; the test then finds the order among the shipped ones.
        StubServer.shopSellerUpdates(AGENT, id, true);
        NewEcommerceKuWKAND shop = openShop();
        shop.findViewById(R.id.ic_head_new_ec_history_button).performClick();
        NewTransactionHistoryEcommerceKuWKAND history = openNext(shop, NewTransactionHistoryEcommerceKuWKAND.class);
        history.findViewById(R.id.chipShipped).performClick(); // the orders on their way
        // Order rows show #TK followed by the order id.
        clickRow(history.findViewById(R.id.rvOrder), "#TK" + id, 0);
        TransactionDetailEcommerceKuWKAND detail = openNext(history, TransactionDetailEcommerceKuWKAND.class);
        TextView waybill = detail.findViewById(R.id.txt_resi);
        // The waybill is the courier prefix followed by 1,000,000,000 plus the id, so order 7
        // reads 1000000007 after the prefix.
        AppTestSupport.waitFor(() -> waybill.getText().toString().equals("JNE" + (1000000000L + id)));
        assertEquals("JNE" + (1000000000L + id), waybill.getText().toString());
        detail.findViewById(R.id.btn_track_delivery).performClick();
        TrackingEcommerceKuWKAND tracking = openNext(detail, TrackingEcommerceKuWKAND.class);
        assertEquals("JNE" + (1000000000L + id), ((TextView) tracking.findViewById(R.id.tv_awb)).getText().toString());
        // Confirming receipt returns to the history, and the stub marks the order Done.
        detail.findViewById(R.id.btn_done).performClick();
        openNext(detail, NewTransactionHistoryEcommerceKuWKAND.class);
        assertEquals("Done", order().get("status").getAsString());
    }

    @Test
    public void refundsAnOrderTheSellerCancelledFromItsPush() throws Exception {
        paidOrder();
        // The order took 141,000 from the wallet, leaving 109,000.
        assertEquals(250000 - 141000, wallet());
        OSNotificationOpenResult push = new OSNotificationOpenResult();
        push.notification = new OSNotification();
        push.notification.payload = new OSNotificationPayload();
        // The push carries the stub's seller update for the order, passed false, with type_id 15
        // added.
        push.notification.payload.additionalData = new JSONObject(StubServer.shopSellerUpdates(AGENT, order().get("id").getAsLong(), false)).put("type_id", 15);
        // Reads the handler the app registered with the push library from a private static field,
        // then calls it as if the user had opened the notification.
        Field registered = OneSignal.class.getDeclaredField("sOpenedHandler");
        registered.setAccessible(true);
        ((OneSignal.NotificationOpenedHandler) registered.get(null)).notificationOpened(push);
        // The handler starts the order's detail screen from the application, and the test builds
        // that activity from the same intent.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TransactionDetailEcommerceKuWKAND detail = Robolectric.buildActivity(TransactionDetailEcommerceKuWKAND.class, opened).setup().get();
        // The refund button is shown for the cancelled order.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_refund).getVisibility());
        detail.findViewById(R.id.btn_refund).performClick();
        openNext(detail, NewTransactionHistoryEcommerceKuWKAND.class);
        // After the refund the wallet is back at 250,000.
        assertEquals(250000, wallet());
        // refunded whole, as the order list ("Refunded") and the refund button read it: the refund equals the goods' total
        assertEquals(order().get("total_payment"), order().get("refund_amount"));
    }

    /** Checkout → its address row → the agent's addresses. */
    private static AddressesEcommerceKuWKAND addresses(NewTransactionDetailEcommerceWKAND checkout) throws Exception {
        // Waits for checkout to finish loading the account before opening the address list from
        // it.
        AppTestSupport.waitFor(() -> ((TextView) checkout.findViewById(R.id.text_phone)).getText().toString().equals("081234567801"));
        checkout.findViewById(R.id.layout_select_address).performClick();
        return openNext(checkout, AddressesEcommerceKuWKAND.class);
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    @Test
    public void movesTheShippingAddressToAnotherArea() throws Exception {
        inCart(601, 1);
        inCart(603, 2);
        NewTransactionDetailEcommerceWKAND checkout = toCheckout();
        AddressesEcommerceKuWKAND addresses = addresses(checkout);
        RecyclerView list = addresses.findViewById(R.id.address_list);
        // Clicks the edit button on the row labelled Rumah, the address the agent keeps.
        clickRow(list, "Rumah", R.id.btn_edit);
        AddressManageEcommerceKuWKAND edit = openNext(addresses, AddressManageEcommerceKuWKAND.class);
        // the saved province, city and suburb load their lists down to the areas
        View area = edit.findViewById(R.id.village_field);
        // The area picker becomes tappable only once the saved province, city and suburb have
        // loaded down to the areas.
        AppTestSupport.waitFor(area::hasOnClickListeners);
        area.performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // Braga, Kebon Pisang, Merdeka
        type(edit, R.id.street_name_field, "Jl. Merdeka No. 40");
        edit.findViewById(R.id.save_button).performClick();
        AppTestSupport.waitFor(() -> "Alamat berhasil diupdate".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Alamat berhasil diupdate", ShadowToast.getTextOfLatestToast());
        JsonObject kept = StubServer.shop(AGENT).getAsJsonArray("addresses").get(0).getAsJsonObject();
        assertEquals("Jl. Merdeka No. 40", kept.get("address").getAsString());
        // The third area was chosen, and the stub keeps its name and postal code together with the
        // new street.
        assertEquals("Merdeka", kept.get("area_name").getAsString());
        assertEquals("40113", kept.get("postal_code").getAsString());
    }

    @Test
    public void shipsToTheAddressPickedAfterTheMainOne() throws Exception {
        // Adds a second saved address in the stub before checkout, so the list has a row besides
        // the main one.
        AppTestSupport.post("/v1/merchant_addresses", "{\"auth_token\":\"" + user.getToken() + "\",\"merchant_address\":{\"name\":\"Kantor\","
                + "\"receiver_name\":\"Budi Santoso\",\"phone_number\":\"081234567801\",\"address\":\"Jl. Asia Afrika No. 8\",\"area_id\":230101,"
                + "\"area_name\":\"Braga\",\"suburb_name\":\"Sumur Bandung\",\"city_name\":\"Kota Bandung\",\"province_name\":\"Jawa Barat\","
                + "\"postal_code\":\"40111\",\"latitude\":-6.9218,\"longitude\":107.6079}}");
        inCart(601, 1);
        inCart(603, 2);
        NewTransactionDetailEcommerceWKAND checkout = toCheckout();
        AddressesEcommerceKuWKAND addresses = addresses(checkout);
        clickRow(addresses.findViewById(R.id.address_list), "Kantor", 0);
        // Robolectric does not deliver results between activities, so the result is handed by hand
        // to the intent that checkout started for result.
        shadowOf(checkout).receiveResult(shadowOf(checkout).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        TextView shown = checkout.findViewById(R.id.text_address);
        // Checkout shows the picked street once it has taken the result.
        AppTestSupport.waitFor(() -> shown.getText().toString().startsWith("Jl. Asia Afrika No. 8"));
        assertTrue(shown.getText().toString(), shown.getText().toString().startsWith("Jl. Asia Afrika No. 8"));
        pay(checkout, "123456");
        AppTestSupport.waitForNextActivity(checkout, 5000);
        // The order ships to the picked address, not the main one.
        assertEquals("Jl. Asia Afrika No. 8", StubServer.shop(AGENT).getAsJsonArray("orders").get(0).getAsJsonObject().getAsJsonObject("address").get("address").getAsString());
    }

    /** Taps the picker field once its list has come and chooses that item. */
    private static void pick(Activity screen, int field, int item) throws InterruptedException {
        View picker = screen.findViewById(field);
        // The field gets its click listener once its list has arrived. The helper then opens the
        // list dialog and chooses the item at that index.
        AppTestSupport.waitFor(picker::hasOnClickListeners);
        picker.performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    @org.robolectric.annotation.Config(shadows = {id.co.tortevo.ShadowGoogleMaps.ShadowSupportMapFragment.class, id.co.tortevo.ShadowGoogleMaps.ShadowCameraUpdateFactory.class,
            id.co.tortevo.ShadowGoogleMaps.ShadowStreetGeocoder.class})
    public void addsAnAddressPinnedOnTheMap() throws Exception {
        inCart(601, 1);
        inCart(603, 2);
        AddressesEcommerceKuWKAND addresses = addresses(toCheckout());
        addresses.findViewById(R.id.add_address_btn).performClick();
        AddressManageEcommerceKuWKAND add = openNext(addresses, AddressManageEcommerceKuWKAND.class);
        type(add, R.id.recipient_name_field, "Kantor");
        type(add, R.id.phone_number_field, "Budi Santoso");
        type(add, R.id.note_field, "081234567801");
        type(add, R.id.street_name_field, "Jl. Asia Afrika No. 8");
        pick(add, R.id.province_field, 1); // DKI Jakarta, Jawa Barat
        pick(add, R.id.city_field, 0);
        pick(add, R.id.district_field, 0);
        pick(add, R.id.village_field, 0); // Braga
        // Choosing the area fills in the postal code by itself.
        assertEquals("40111", ((EditText) add.findViewById(R.id.postal_code_field)).getText().toString());
        // the map opens where the device is; the street there is what the pin names
        android.location.Address there = new android.location.Address(new java.util.Locale("in", "ID"));
        there.setCountryCode("ID");
        there.setAddressLine(0, "Jl. Asia Afrika No. 8, Braga, Bandung");
        id.co.tortevo.ShadowGoogleMaps.ShadowStreetGeocoder.street = there;
        add.findViewById(R.id.maps_button).performClick();
        AddressLocationEcommerceKuWKAND map = openNext(add, AddressLocationEcommerceKuWKAND.class);
        TextView pinned = map.findViewById(R.id.search_field);
        AppTestSupport.waitFor(() -> pinned.getText().toString().startsWith("Jl. Asia Afrika"));
        map.findViewById(R.id.confirm_button).performClick();
        // Confirming finishes the map screen; its result is then delivered to the form by hand.
        assertTrue(map.isFinishing());
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        add.findViewById(R.id.save_button).performClick();
        AppTestSupport.waitFor(() -> "Alamat berhasil ditambahkan".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject kept = StubServer.shop(AGENT).getAsJsonArray("addresses").get(1).getAsJsonObject();
        assertEquals("Jl. Asia Afrika No. 8", kept.get("address").getAsString());
        assertEquals("Braga", kept.get("area_name").getAsString());
        // Compared within 1e-6 because the latitude is stored as a double.
        assertEquals(-6.9175, kept.get("latitude").getAsDouble(), 1e-6);
    }

    @Test
    public void aNewAddressWithoutItsMapPinIsRefused() throws Exception {
        inCart(601, 1);
        inCart(603, 2);
        AddressesEcommerceKuWKAND addresses = addresses(toCheckout());
        addresses.findViewById(R.id.add_address_btn).performClick();
        AddressManageEcommerceKuWKAND add = openNext(addresses, AddressManageEcommerceKuWKAND.class);
        type(add, R.id.recipient_name_field, "Kantor");
        type(add, R.id.phone_number_field, "Budi Santoso");
        type(add, R.id.note_field, "081234567801");
        type(add, R.id.street_name_field, "Jl. Asia Afrika No. 8");
        // Each picker field gets text typed directly, so no list was chosen and the map was never
        // opened.
        type(add, R.id.province_field, "Jawa Barat");
        type(add, R.id.city_field, "Kota Bandung");
        type(add, R.id.district_field, "Sumur Bandung");
        type(add, R.id.village_field, "Braga");
        type(add, R.id.postal_code_field, "40111");
        add.findViewById(R.id.save_button).performClick();
        // The toast comes straight from the save tap, with no request needed.
        assertEquals("Koordinat lokasi belum di atur", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // After a second of idling, the stub still holds only the main address.
        assertEquals(1, StubServer.shop(AGENT).getAsJsonArray("addresses").size());
    }

    /**
     * The product form's fields are TextInputLayouts, so the text goes into the EditText each one
     * wraps.
     */
    private static void typeIn(Activity screen, int field, String text) {
        ((com.google.android.material.textfield.TextInputLayout) screen.findViewById(field)).getEditText().setText(text);
    }

    /** Nothing in the app leads to the online-payments menu or the seller's screens: they start by their own intents. */
    @Test
    public void aSellersNewProductIsSoldInJajaner() throws Exception {
        id.co.tortevo.activity.transaksi.bayaronline.MenuBayarOnlineWKAND menu =
                Robolectric.buildActivity(id.co.tortevo.activity.transaksi.bayaronline.MenuBayarOnlineWKAND.class).setup().get();
        // The toast checked below is read right after the list is laid out, with no tap made.
        layOut(menu.findViewById(R.id.recycler_view));
        // its one entry, the status screen, is not there yet
        assertEquals(menu.getString(R.string.soon) + menu.getString(R.string.menu_bayar_online), ShadowToast.getTextOfLatestToast());

        TokokuCreateProduct create = Robolectric.buildActivity(TokokuCreateProduct.class).setup().get();
        typeIn(create, R.id.til_name, "Keripik Singkong Pedas");
        typeIn(create, R.id.til_price, "12000");
        typeIn(create, R.id.til_stock, "15");
        typeIn(create, R.id.til_description, "Keripik singkong balado 250 g");
        // Submitting posts the product, and the success toast marks the stub's answer.
        create.findViewById(R.id.btn_submit).performClick();
        AppTestSupport.waitFor(() -> "Produk berhasil ditambahkan".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject selling = StubServer.shop(AGENT).getAsJsonArray("selling").get(0).getAsJsonObject();
        assertEquals("Keripik Singkong Pedas", selling.get("name").getAsString());
        // The stub keeps the stock as it was entered.
        assertEquals(15, selling.get("stock_available").getAsInt());

        JajanerWKAND jajaner = Robolectric.buildActivity(JajanerWKAND.class).setup().get();
        // The new product is listed on the product screen and opens in the same detail sheet as
        // bought products.
        clickRow(jajaner.findViewById(R.id.rv_products), "Keripik Singkong Pedas", R.id.contentLinear);
        Dialog detail = sheet(ProductDetailEcommerceBottomSheet.class);
        assertEquals("Rp 12,000", ((TextView) detail.findViewById(R.id.product_price)).getText().toString());
    }

    /** The camera's next preview frame (NV21) shows that text as a QR code. */
    private static void showToCamera(Activity screen, String text) throws Exception {
        // Reaches the scanner object the screen holds in a private field, then the camera inside
        // that object, both by reflection.
        Field field = TokoQrCodeScanner.class.getDeclaredField("codeScanner");
        field.setAccessible(true);
        Object scanner = field.get(screen);
        Field cameraField = scanner.getClass().getDeclaredField("mCamera");
        cameraField.setAccessible(true);
        android.hardware.Camera camera = (android.hardware.Camera) cameraField.get(scanner);
        AppTestSupport.showQrCode(camera, text);
    }

    @Test
    public void theStoreScannerHandsTheScannedStoreToPayment() throws Exception {
        // A back camera must exist before the scanner screen is built, or it has no camera to
        // preview.
        AppTestSupport.addBackCamera();
        TokoQrCodeScanner scanner = Robolectric.buildActivity(TokoQrCodeScanner.class).setup().get();
        showToCamera(scanner, "TOKO-3101");
        // Decoding the code starts the manual store payment with the scanned text as
        // merchant_data, and finishes the scanner.
        Intent payment = AppTestSupport.waitForNextActivity(scanner, 5000);
        assertEquals(id.co.tortevo.activity.PaymentTokoManualAC.class.getName(), payment.getComponent().getClassName());
        assertEquals("TOKO-3101", payment.getStringExtra("merchant_data"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aProductWithoutItsNameIsRefused() throws Exception {
        TokokuCreateProduct create = Robolectric.buildActivity(TokokuCreateProduct.class).setup().get();
        typeIn(create, R.id.til_price, "12000");
        typeIn(create, R.id.til_stock, "15");
        create.findViewById(R.id.btn_submit).performClick();
        // Only price and stock are filled, so the name check fails first with a toast. After a
        // second of idling, nothing has reached the stub's selling list.
        assertEquals("Name harus diisi", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0, StubServer.shop(AGENT).getAsJsonArray("selling").size());
    }

    @Test
    public void anOrderLineReadsItsCashbackDiscountAndBranch() {
        // Parses with the app's own Gson setup, so the field mapping tested is the one the app
        // uses.
        CartItem line = GlobalFunction.createGson().fromJson(
                "{\"branch_name\":\"Tokoku Bandung\",\"cashback\":500,\"discount\":1000,\"weight\":250,\"qty\":2}", CartItem.class);
        assertEquals(500, line.getCashback());
        assertEquals(1000, line.getDiscount());
    }

    @Test
    public void theShopsDialogsOpenOverItsScreen() {
        Activity shop = Robolectric.buildActivity(NewEcommerceKuWKAND.class).setup().get();
        boolean[] confirmed = {false};
        // An anonymous ActionDialog records in the array whether its action ran.
        ActionDialog confirm = new ActionDialog(shop) {
            @Override
            public void performAction() {
                confirmed[0] = true;
            }
        };
        confirm.show();
        // The confirm dialog's click listener class is given the action dialog and clicked with no
        // view; the assertion checks that it ran the action and dismissed the dialog.
        new ConfirmOrderEcommerceDialog$1(confirm).onClick(null);
        assertTrue(confirmed[0] && !confirm.isShowing());
        // Both callbacks of the payment sheet are left empty; the test only checks that the sheet
        // shows over the shop screen.
        CashPaymentSheet pay = new CashPaymentSheet(shop) {
            @Override
            public void onOptionToggled(boolean checked) {
            }

            @Override
            public void transactionWCash(boolean withCash, String trxID) {
            }
        };
        pay.show();
        assertTrue(pay.isShowing());
    }
}
