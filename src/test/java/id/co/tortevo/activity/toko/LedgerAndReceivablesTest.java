/*
 * Checks two web-page screens: the ledger opened from the new dashboard, and the store's
 * receivables opened from a push notification. Both screens only hand a URL to their WebView, so
 * shownPage fetches that URL from the server started in setUp and the assertions read the returned
 * HTML. The ledger test changes the start date through the screen's date picker and searches
 * again. The receivables test calls the push handler registered with OneSignal, then switches the
 * screen to payment history.
 */
package id.co.tortevo.activity.toko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.ARMerchantListAC;
import id.co.tortevo.activity.MutasiTransaksiWKA;
import id.co.tortevo.activity.NewDashboardActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The ledger from the home tab and the store's receivables from their push: web pages the stand-in computes. */
@RunWith(RobolectricTestRunner.class)
public class LedgerAndReceivablesTest {

    private static final String AGENT = "081234567801"; // owes its sales collector 350,000

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        // Stores the signed-in user directly, skipping the sign-in screens.
        AppTestSupport.storeSignedInUser(AGENT);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** Robolectric's WebView loads nothing: the page at the address the screen loaded, fetched as the WebView would. */
    private static String shownPage(WebView view) throws Exception {
        // Reads the last URL the WebView was asked to load, decoding the body as UTF-8.
        try (InputStream in = new URL(shadowOf(view).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theHomeTabsLedgerListsTheDaysChosen() throws Exception {
        NewDashboardActivity dashboard = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        // Idling lets the home tab build before its ledger item is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.findViewById(R.id.mutasiLayout).performClick();
        MutasiTransaksiWKA ledger = Robolectric.buildActivity(MutasiTransaksiWKA.class,
                AppTestSupport.waitForNextActivity(dashboard, 2000)).setup().get();
        String today = shownPage(ledger.findViewById(R.id.transaction_history));
        assertTrue(today, today.contains("Telkomsel 10.000") && today.contains("XL 25.000"));
        // The reference number from a transaction two days ago must not appear on today's default
        // page.
        assertFalse("two days ago", today.contains("532110012345"));
        // Today's page ends with the total of today's successful transactions.
        assertTrue(today, today.contains("Total transaksi sukses: Rp 10,500"));

        // From two days ago: the start date on the screen's date picker, then search.
        ledger.findViewById(R.id.start_date_button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate from = LocalDate.now().minusDays(2);
        // DatePicker months are zero-based, hence the minus 1.
        picker.updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the date set by the OK button reach the screen's start date before searching.
        shadowOf(Looper.getMainLooper()).idle();
        ledger.findViewById(R.id.search_button).performClick();
        String days = shownPage(ledger.findViewById(R.id.transaction_history));
        // With the earlier start date, the older transaction and a larger total of Rp 163,000
        // appear.
        assertTrue(days, days.contains("532110012345") && days.contains("Total transaksi sukses: Rp 163,000"));
    }

    @Test
    public void theReceivablesPushShowsWhatIsOwedThenThePayments() throws Exception {
        OSNotificationOpenResult push = new OSNotificationOpenResult();
        push.notification = new OSNotification();
        push.notification.payload = new OSNotificationPayload();
        // The handler reads type_id and category from additionalData to pick the receivables
        // screen.
        push.notification.payload.additionalData = new JSONObject().put("type_id", 12).put("category", "hutang_toko");
        // The registered handler sits in a private static field on OneSignal, so it is read by
        // reflection.
        Field registered = OneSignal.class.getDeclaredField("sOpenedHandler");
        registered.setAccessible(true);
        ((OneSignal.NotificationOpenedHandler) registered.get(null)).notificationOpened(push);
        // The handler starts the screen through the application, so the intent is taken from the
        // application's started list.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ARMerchantListAC ar = Robolectric.buildActivity(ARMerchantListAC.class, next).setup().get();
        String debts = shownPage(ar.findViewById(R.id.webView));
        // The page shows a remaining debt of 350,000 and 0 paid, matching what the agent owes.
        assertTrue(debts, debts.contains("Sisa utang</td><td>Rp 350,000") && debts.contains("Sudah dibayar</td><td>Rp 0"));
        ar.findViewById(R.id.action).performClick();
        // The action button switches the screen to payment history, with its own title and page.
        assertEquals("History Pembayaran", ar.getTitle().toString());
        assertTrue(shownPage(ar.findViewById(R.id.webView)).contains("Belum ada pembayaran"));
    }
}
