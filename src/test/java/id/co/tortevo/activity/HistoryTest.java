/*
 * Exercises the dashboard's transactions tab and the transaction result screen for the seeded
 * agent on the stub server. historyTab signs in, waits for the home list to load, switches to page
 * 1 and returns the list's text. choose and reloaded then pick a status and wait until the list is
 * rebuilt. Every list read depends on the screen replacing the adapter. resultScreen builds the
 * result screen directly from a JSON intent extra so that its status check can be tested on its
 * own.
 */
package id.co.tortevo.activity;

import static id.co.tortevo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.widget.DialogMessage;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The transactions tab (lists by status, downline bonus), checking a transaction's status. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HistoryTest {

    private NewDashboardActivity dashboard;
    private RecyclerView list;

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** The seeded agent, signed in after a first run. */
    private static void signedIn() throws Exception {
        AppTestSupport.signIn("081234567801");
    }

    /** Opens the dashboard and goes to its transactions tab; returns what the list shows. */
    private String historyTab() throws Exception {
        signedIn();
        dashboard = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        list = dashboard.findViewById(R.id.recylerview);
        // Waiting for TRX5001 makes the tab switch happen only after the dashboard's first answer
        // has filled the list.
        waitFor(() -> AppTestSupport.shownTexts(list).contains("TRX5001"));
        dashboard.findViewById(R.id.activity).performClick();
        // Page 1 of the view pager is the transactions tab.
        assertEquals(1, dashboard.getViewPager().getCurrentItem());
        return reloaded();
    }

    /** Waits for the list to be built anew from the server's answer; returns what it shows. */
    private String reloaded() throws InterruptedException {
        // The current adapter is kept so that the wait ends only when the screen sets a new one;
        // an answer that reused the same adapter would leave the wait running.
        Object before = list.getAdapter();
        waitFor(() -> list.getAdapter() != before);
        // The new adapter's rows are bound on the main looper, so it is idled before the texts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return AppTestSupport.shownTexts(list);
    }

    /** Picks a status (0 success, 1 pending, 4 bonus) in the tab's chooser. */
    private String choose(int position) throws InterruptedException {
        ((Spinner) dashboard.findViewById(R.id.filter_spinner)).setSelection(position);
        return reloaded();
    }

    private static TransactionResultAC resultScreen(String product, long amount, String number, String ref) {
        // The extra is a JSON object string holding the four fields this test passes, under the
        // key data.
        String data = "{\"productName\":\"" + product + "\",\"amount\":" + amount + ",\"accountNumber\":\"" + number
                + "\",\"refNumber\":\"" + ref + "\"}";
        return Robolectric.buildActivity(TransactionResultAC.class, new Intent().putExtra("data", data)).setup().get();
    }

    @Test
    public void theTabListsMySuccessfulTransactionsNewestFirst() throws Exception {
        String shown = historyTab();
        assertTrue(shown, shown.contains("Pulsa Telkomsel 10,000 ke 081311112222 sukses\n"));
        // A row reads as id, product, price, print button and status, with the price formatted
        // using a thousands comma.
        assertTrue(shown, shown.contains("TRX5001\nPulsa\nRp 10,500\nPRINT / PDF\nsuccess"));
        assertTrue(shown, shown.indexOf("TRX5001") < shown.indexOf("TRX5002"));
        // TRX5003 and TRX5004 are the pending and failed transactions, so they are left out of the
        // success list.
        assertFalse(shown, shown.contains("TRX5003") || shown.contains("TRX5004"));
    }

    @Test
    public void theBonusChoiceListsWhatMyDownlinesSalesEarned() throws Exception {
        historyTab();
        // Position 4 is the bonus choice; each row shows a downline with today's and this month's
        // bonus, which is Rp. 0 when it sold nothing.
        String shown = choose(4);
        assertTrue(shown, shown.contains("Dewi Lestari (1021) \nBonus Hari Ini : Rp. 200\nBonus Bulan Ini : Rp. 200"));
        assertTrue(shown, shown.contains("Toko Sinar Jaya (1011) \nBonus Hari Ini : Rp. 0\nBonus Bulan Ini : Rp. 0"));
    }

    @Test
    public void checkingAPendingTransactionMovesItToSuccess() throws Exception {
        historyTab();
        assertTrue(choose(1).contains("TRX5003\nPulsa\nRp 25,500\n"));
        // The pending list's first row is checked by its id text before its badge is tapped to run
        // the status check.
        View row = list.getChildAt(0);
        assertEquals("TRX5003", ((TextView) row.findViewById(R.id.tv_profile_info)).getText().toString());
        row.findViewById(R.id.tv_badge).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each DialogMessage shown after the status check is confirmed through its Ok button.
        for (Fragment f : dashboard.getFragmentManager().getFragments()) {
            if (!(f instanceof DialogMessage)) continue;
            TextView ok = f.getView().findViewById(R.id.button_topup);
            assertEquals("Ok", ok.getText().toString());
            ok.performClick();
        }
        // After confirming, the pending list is rebuilt without TRX5003, and the success list at
        // position 0 then holds it.
        assertFalse(reloaded().contains("TRX5003"));
        String shown = choose(0);
        assertTrue(shown, shown.contains("TRX5003\nPulsa\nRp 25,500\nPRINT / PDF\nsuccess"));
    }

    @Test
    public void theResultScreenChecksThePendingStatusWithTheServer() throws Exception {
        signedIn();
        TransactionResultAC result = resultScreen("XL 25.000", 25500, "081799990000", "TRX5003");
        // Before any check, the screen shows the pending state using nothing but the intent data.
        assertTrue(AppTestSupport.shownTexts(result).contains("SEDANG DALAM PROSES"));
        result.findViewById(R.id.status_button).performClick();
        waitFor(() -> AppTestSupport.shownTexts(result).contains("TRANSAKSI SUKSES"));
        // The amount 25500 from the extra is shown as Rp. 25,500.
        assertTrue(AppTestSupport.shownTexts(result).contains("081799990000\nRp. 25,500\nTRX5003\nXL 25.000\n"));
        assertEquals("TRX5003", ((TextView) result.findViewById(R.id.token_text)).getText().toString());
    }

    @Test
    public void theResultScreenShowsAFailedTransactionWithItsReason() throws Exception {
        signedIn();
        TransactionResultAC result = resultScreen("Indosat 5.000", 5800, "085600001111", "TRX5004");
        result.findViewById(R.id.status_button).performClick();
        waitFor(() -> AppTestSupport.shownTexts(result).contains("TRANSAKSI GAGAL"));
        assertTrue(AppTestSupport.shownTexts(result).contains("Pesan :\nNomor tujuan salah\n"));
        // A failed transaction hides the status button, so no further check can be started from
        // this screen.
        assertEquals(View.GONE, result.findViewById(R.id.status_button).getVisibility());
    }
}
