/*
 * Checks how Pushes.open turns a push's JSON into an Intent, and that each target screen shows the
 * push's data. A push carries a type_id and, for most types, a data string. Type 12 uses a
 * category name instead, and type 15 uses a data_order. Pushes.open returns null when a push has
 * nothing to open. Every test first starts the stub server and stores a signed-in agent; screens
 * are then built from the returned intent and given up to 1500 ms to load.
 */
package id.co.tortevo.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.MgMActivityWKA;
import id.co.tortevo.R;
import id.co.tortevo.activity.ARMerchantListAC;
import id.co.tortevo.activity.ActivityVoucherGameCatAC;
import id.co.tortevo.activity.AdvertisePushNotifWKA;
import id.co.tortevo.activity.HPPascaBayarAC;
import id.co.tortevo.activity.KYCExplanationWKA;
import id.co.tortevo.activity.MutasiTransaksiWKA;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.activity.PaymentWcashAC;
import id.co.tortevo.activity.SplashScreenAC;
import id.co.tortevo.activity.StarterPackMenuWKA;
import id.co.tortevo.activity.WebviewInternalAC;
import id.co.tortevo.activity.menu.DownlineWKA;
import id.co.tortevo.activity.menu.MessageDetailWKA;
import id.co.tortevo.activity.transaksi.OVOTransactionAC;
import id.co.tortevo.activity.transaksi.TopUpBalanceChooseWKA;
import id.co.tortevo.activity.transaksi.bayaronline.tokoku.TransactionDetailEcommerceKuWKAND;
import id.co.tortevo.activity.transaksi.booking.MaskapaiWKA;
import id.co.tortevo.activity.transaksi.booking.train.TiketKeretaWKA;
import id.co.tortevo.activity.transaksi.mart.TortevoMartMapsAC;
import id.co.tortevo.activity.transaksi.ppob.TransaksiBpjsKesWKA;
import id.co.tortevo.activity.transaksi.ppob.TransaksiChooserTypeWKA;
import id.co.tortevo.activity.transaksi.ppob.TransaksiLeasingWKA;
import id.co.tortevo.activity.transaksi.ppob.TransaksiPdamWKA;
import id.co.tortevo.fragment.SlideDownline.DownlineLamaFC;
import id.co.tortevo.mart.order.Order;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.AppPreferences;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Each push the app handles opens its screen with the push's data, for the signed-in agent. */
@RunWith(RobolectricTestRunner.class)
public class PushScreensTest {

    @Before
    public void setUp() throws Exception {
        // The server must be running before the user is stored and before any screen loads its
        // data.
        AppTestSupport.startServer();
        AppTestSupport.storeSignedInUser("081234567801");
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /**
     * Wraps the type and the data string into the push's JSON and returns whatever Pushes.open
     * gives, which may be null.
     */
    private static Intent push(int type, String data) throws Exception {
        return Pushes.open(new JSONObject().put("type_id", type).put("data", data));
    }

    private static <T extends Activity> T open(Intent intent, Class<T> screen) throws Exception {
        // The intent must target the expected screen before it is built, so a wrong route fails
        // here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppTestSupport.waitForNextActivity(activity, 1500);
        return activity;
    }

    @Test
    public void aMessageOpensItsDetail() throws Exception {
        // Type 4 with a message's fields opens its detail, which must show the title and text from
        // the push.
        MessageDetailWKA detail = open(push(4, "{\"message_id\":77,\"title\":\"Promo Pulsa\",\"message\":\"Diskon 10% pulsa hari ini\",\"from\":\"Tortevo\"}"), MessageDetailWKA.class);
        String shown = AppTestSupport.shownTexts(detail);
        assertTrue(shown, shown.contains("Promo Pulsa") && shown.contains("Diskon 10% pulsa hari ini"));
    }

    @Test
    public void anAdvertisementOpensWithItsLink() throws Exception {
        // The advertisement comes from the stub server's list, so its url_advertise is one the
        // server knows; the response's data is parsed as a JSON array.
        JSONArray ads = new JSONArray(new ApiResponse(new String(new URL("http://127.0.0.1:" + StubServer.port() + "/v2/advertises")
                .openStream().readAllBytes(), StandardCharsets.UTF_8)).getData());
        // The second advertisement gets a new title and description, which shows the screen takes
        // them from the push.
        JSONObject ad = ads.getJSONObject(1).put("title", "Bayar PLN").put("description", "Cashback tagihan PLN");
        AdvertisePushNotifWKA screen = open(push(6, ad.toString()), AdvertisePushNotifWKA.class);
        assertTrue(AppTestSupport.shownTexts(screen).contains("Cashback tagihan PLN"));
        screen.findViewById(R.id.no_change_img_back).performClick();
        // The click on this view starts a view intent for the advertisement's address.
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(ad.getString("url_advertise"), link.getDataString());
    }

    @Test
    public void pagesOpenInsideOrOutsideTheApp() throws Exception {
        String page = "http://127.0.0.1:" + StubServer.port() + "/static/promo-pln.html";
        // Type 10 loads the address in the app's own WebView, while type 11 hands it to another
        // app as a view intent.
        WebviewInternalAC inside = open(push(10, "{\"url\":\"" + page + "\"}"), WebviewInternalAC.class);
        assertEquals(page, shadowOf((WebView) inside.findViewById(R.id.webview)).getLastLoadedUrl());
        Intent outside = push(11, "{\"url\":\"https://example.com/promo\"}");
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://example.com/promo", outside.getDataString());
        // A page push without its address opens nothing.
        assertNull(push(10, "{}"));
    }

    @Test
    public void theDashboardAndTheDownlinesOpen() throws Exception {
        // A push with no type_id opens the dashboard, and so does type 2 with empty data.
        assertEquals(NewDashboardActivity.class.getName(), Pushes.open(new JSONObject().put("title", "Halo")).getComponent().getClassName());
        assertEquals(NewDashboardActivity.class.getName(), push(2, "").getComponent().getClassName());
        // Type 3 without data opens the downlines with the pager on item 1, the second page.
        DownlineWKA downlines = open(Pushes.open(new JSONObject().put("type_id", 3)), DownlineWKA.class);
        assertEquals(1, ((ViewPager) downlines.findViewById(R.id.viewpager_downline)).getCurrentItem());
        // The agent pulls the older downlines' list to refresh it from the server.
        View older = null;
        // The older-downlines fragment is found by its type; if it is absent, older stays null and
        // the next line fails.
        for (androidx.fragment.app.Fragment f : downlines.getSupportFragmentManager().getFragments()) if (f instanceof DownlineLamaFC) older = f.getView();
        SwipeRefreshLayout pull = older.findViewById(R.id.swipe_refresh);
        // The refresh listener is held in a private field, so reflection reads mListener and calls
        // it as a pull gesture would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        View list = older.findViewById(R.id.recyclerview);
        // Waits until the list, laid out again on each check, shows a downline loaded by the
        // refresh.
        AppTestSupport.waitFor(() -> AppTestSupport.shownTexts(AppTestSupport.layOut(list)).contains("Dewi Lestari"));
        String shown = AppTestSupport.shownTexts(list);
        // The refreshed list must hold these two downlines but not the third.
        assertTrue(shown, shown.contains("Dewi Lestari") && shown.contains("Toko Sinar Jaya") && !shown.contains("Rina Marlina"));
    }

    @Test
    public void aWcashPaymentOpensItsConfirmation() throws Exception {
        PaymentWcashAC pay = open(push(14, "{\"id\":9,\"transaction_code\":\"WC0009\",\"payment_method\":1,\"amount\":45000,\"store_id\":1011,\"items\":[]}"), PaymentWcashAC.class);
        // The amount 45000 from the push is shown as "RP. 45,000".
        assertTrue(AppTestSupport.shownTexts(pay), AppTestSupport.shownTexts(pay).contains("RP. 45,000"));
    }

    @Test
    public void eachCategoryOpensItsScreen() throws Exception {
        // Each pair is a category name and the screen it must open; tv_berlangganan and leasing
        // share TransaksiLeasingWKA, and pulsa opens the dashboard.
        Object[][] categories = {{"voucher_game", ActivityVoucherGameCatAC.class}, {"tv_berlangganan", TransaksiLeasingWKA.class},
                {"listrik", TransaksiChooserTypeWKA.class}, {"pdam", TransaksiPdamWKA.class}, {"bpjs", TransaksiBpjsKesWKA.class},
                {"leasing", TransaksiLeasingWKA.class}, {"plane_ticket", MaskapaiWKA.class}, {"train_ticket", TiketKeretaWKA.class},
                {"starter_pack", StarterPackMenuWKA.class}, {"mart", TortevoMartMapsAC.class}, {"mgm", MgMActivityWKA.class},
                {"id_card_verification", KYCExplanationWKA.class}, {"topup_channel", TopUpBalanceChooseWKA.class},
                {"pulsa", NewDashboardActivity.class}, {"mutasi_transaksi", MutasiTransaksiWKA.class}, {"hutang_toko", ARMerchantListAC.class},
                {"grab_ovo", OVOTransactionAC.class}, {"hp_pascabayar", HPPascaBayarAC.class}};
        for (Object[] c : categories) {
            Intent opened = Pushes.open(new JSONObject().put("type_id", 12).put("category", c[0]));
            // The category is the assertion message, so a failure names the category that was
            // misrouted.
            assertEquals((String) c[0], ((Class<?>) c[1]).getName(), opened.getComponent().getClassName());
        }
        Intent tv = Pushes.open(new JSONObject().put("type_id", 12).put("category", "tv_berlangganan"));
        // The TV category is told apart from leasing by the is_tv_cable extra.
        assertTrue(tv.getBooleanExtra("is_tv_cable", false));
        // Category names are matched case-sensitively: "pulsa" opens the dashboard, "Pulsa" opens
        // nothing.
        assertNull(Pushes.open(new JSONObject().put("type_id", 12).put("category", "Pulsa")));
    }

    @Test
    public void aHomeBannerOpensItsPage() throws Exception {
        // A first run clears what an earlier install left; signed in again, the splash opens the home tab.
        AppTestSupport.waitForNextActivity(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), 20000);
        AppTestSupport.storeSignedInUser("081234567801");
        Intent intent = AppTestSupport.waitForNextActivity(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), 20000);
        NewDashboardActivity home = Robolectric.buildActivity(NewDashboardActivity.class, intent).setup().get();
        AppTestSupport.waitForNextActivity(home, 3000);
        ViewPager banners = home.findViewById(R.id.pager);
        // Selecting the third banner and laying out the pager gives its pages views to search.
        banners.setCurrentItem(2);
        AppTestSupport.layOut(banners);
        View banner = null;
        // Of the pager's children, the last one whose image has a click listener is kept; if none
        // has one, banner stays null and the click fails.
        for (int i = 0; i < banners.getChildCount(); i++) {
            View image = banners.getChildAt(i).findViewById(R.id.image);
            if (image.hasOnClickListeners()) banner = image;
        }
        banner.performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The address must be a promo page on the local stub server, with any port and a page name
        // made of word characters.
        assertTrue(page.getDataString(), page.getDataString().matches("http://127\\.0\\.0\\.1:\\d+/static/promo-\\w+\\.html"));
    }

    @Test
    public void aShopOrderIsKeptAndItsDetailOpens() throws Exception {
        // Type 15 carries the order in data_order rather than in data.
        Intent opened = Pushes.open(new JSONObject().put("type_id", 15).put("data_order", "{\"invoice\":\"INV/2026/0042\",\"status\":\"paid\",\"total\":87000}"));
        assertEquals(TransactionDetailEcommerceKuWKAND.class.getName(), opened.getComponent().getClassName());
        // The order is also stored in AppPreferences, and is read back by its class.
        assertEquals("INV/2026/0042", AppPreferences.getObject(Order.class, null).getInvoice());
    }
}
