/*
 * Tests topping up the agent balance from the home tab's chooser with three methods. openTopUp
 * reaches the chooser through a first run, sign-in and the dashboard; ask fills the amount, picks
 * a method and submits. A payment is simulated by posting to the top-up notify endpoint with the
 * code or account shown, and a freshly loaded home tab must then show the raised balance. Other
 * tests cover the reminder alarm and confirmation of a bank transfer, the confirm and cancel
 * buttons with nothing pending, and amounts refused as too low, empty or for an unavailable bank.
 */
package id.co.tortevo.activity.transaksi;

import static id.co.tortevo.AppTestSupport.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.LoginWithMBayarAC;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.activity.SplashScreenAC;
import id.co.tortevo.api.voice.TransactionHistory;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.widget.DialogActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** Top up the agent balance from the home tab: Alfamart code, bank virtual account, transfer request; paying credits the balance. */
@RunWith(RobolectricTestRunner.class)
public class TopUpBalanceChooseWKATest {

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }


    /** From the start: first run, sign in, the splash opens the dashboard, the home tab's top-up button the chooser. */
    private static TopUpBalanceChooseWKA openTopUp() throws Exception {
        AppTestSupport.startServer();
        // With no stored user, the first splash run leads to the login screen, as on a first
        // install.
        openNext(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), LoginWithMBayarAC.class);
        AppTestSupport.storeSignedInUser("081234567801");
        // After a user is stored, a second splash run goes straight to the dashboard.
        NewDashboardActivity home = openNext(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), NewDashboardActivity.class);
        home.findViewById(R.id.topUpButton).performClick();
        return openNext(home, TopUpBalanceChooseWKA.class);
    }

    /**
     * The method must be picked after the amount is set and before the submit tap, which reads
     * both.
     */
    private static void ask(TopUpBalanceChooseWKA choose, int method, String amount) {
        ((EditText) choose.findViewById(R.id.editTextAmount)).setText(amount);
        choose.findViewById(method).performClick();
        choose.findViewById(R.id.buttonTopUp).performClick();
    }

    /**
     * This posts the payment notification that a payment provider would send. The amount goes as a
     * JSON string, and the HTTP status is returned for the test to assert.
     */
    private static int pay(String code, long amount) throws Exception {
        return new ApiResponse(AppTestSupport.post("/v3/topup_payments/notify",
                "{\"payment_code\":\"" + code + "\",\"amount\":\"" + amount + "\"}")).getStatusCode();
    }

    /** The home tab as the agent sees it once it has loaded. */
    private static String homeTexts() throws Exception {
        // A new dashboard is built on each call so the balance is fetched again and not taken from
        // an earlier screen.
        NewDashboardActivity home = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        // The wait only gives the home tab time to load; its result is ignored.
        AppTestSupport.waitForNextActivity(home, 3000);
        return AppTestSupport.shownTexts(home);
    }

    @Test
    public void alfamartCodeIsShownAndPayingItRaisesTheBalance() throws Exception {
        TopUpBalanceChooseWKA choose = openTopUp();
        ask(choose, R.id.layoutAlfamart, "50000");
        ActivityPendingPaymentWKA pending = openNext(choose, ActivityPendingPaymentWKA.class);
        String shown = AppTestSupport.shownTexts(pending);
        // The payment code is captured as the digits after the fixed prefix, and group(1) is
        // reused for the preference check and the payment.
        Matcher code = Pattern.compile("Kode Pembayaran : (8893\\d+)").matcher(shown);
        assertTrue(shown, code.find());
        assertTrue(shown.contains("Silahkan Bayar di Alfamart dengan Nominal sebesar Rp. 50,000"));
        // The pending payment is also saved in the "pay_data" preference, which must contain the
        // same code.
        assertTrue(pending.getPreferenceString("pay_data", "").contains(code.group(1)));
        assertTrue(homeTexts().contains("500,000"));
        assertEquals(200, pay(code.group(1), 50000));
        // Paying the code credits the full amount: 500,000 + 50,000 = 550,000.
        assertTrue(homeTexts().contains("550,000"));
    }

    @Test
    public void aBankVirtualAccountAddsTheBanksFeeAndCreditsTheRest() throws Exception {
        TopUpBalanceChooseWKA choose = openTopUp();
        ask(choose, R.id.layoutNicepay, "100000");
        TopUpNicePaySelection banks = openNext(choose, TopUpNicePaySelection.class);
        AppTestSupport.waitForNextActivity(banks, 1000);
        RecyclerView list = banks.findViewById(R.id.recyclerView);
        // The first bank row is tapped, and the next button's label then names that bank.
        list.getChildAt(0).findViewById(R.id.clickArea).performClick();
        assertEquals("TOPUP DENGAN MANDIRI", ((TextView) banks.findViewById(R.id.next_button)).getText().toString());
        banks.findViewById(R.id.next_button).performClick();
        String shown = AppTestSupport.shownTexts(openNext(banks, ActivityPendingPaymentWKA.class));
        assertTrue(shown, shown.contains("No VA : 8950881234567801"));
        // The transfer amount is the requested 100,000 plus a bank fee of 4,000, giving 104,000.
        assertTrue(shown.contains("Silahkan Transfer dengan Nominal sebesar Rp. 104,000"));
        assertEquals(200, pay("8950881234567801", 104000));
        // Only the requested amount is credited: 500,000 + 100,000 = 600,000, while the fee is not
        // added.
        assertTrue(homeTexts().contains("600,000"));
    }

    /** The dialog that the screen shows now (message dialogs are fragments of the activity). */
    private static DialogFragment dialog(Activity activity) {
        // This keeps the last DialogFragment in the fragment list, or null when none is attached.
        DialogFragment shown = null;
        for (Fragment f : activity.getFragmentManager().getFragments()) if (f instanceof DialogFragment) shown = (DialogFragment) f;
        return shown;
    }

    @Test
    public void aTransferRequestWaitsForTheBankThenRaisesTheBalance() throws Exception {
        TopUpBalanceChooseWKA choose = openTopUp();
        ask(choose, R.id.layoutBank, "75000");
        TopUpBalanceWKA topUp = openNext(choose, TopUpBalanceWKA.class);
        // Idling finishes the work the form posts while it starts, before the fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) topUp.findViewById(R.id.requestBalance_editName)).setText("Budi Santoso");
        ((EditText) topUp.findViewById(R.id.requestBalance_editAccountNumber)).setText("1234567890");
        topUp.findViewById(R.id.btn_submit).performClick();
        // The wait gives the transfer request time to finish; its result is ignored.
        AppTestSupport.waitForNextActivity(topUp, 3000);
        // The pending top-up is stored (the reminder's query finds it) and the confirmation page shows it.
        TransactionHistory stored = ((MyApplication) topUp.getApplication()).getTopUpTransaction();
        assertEquals(75000L, stored.getSalePrice().longValue());
        // The reminder alarm, when it goes off, finds it and opens the reminder dialog.
        ShadowApplication app = shadowOf(topUp.getApplication());
        // This drains every activity already started, so the next one read can only come from the
        // alarm.
        while (app.getNextStartedActivity() != null) {
            // earlier screens, already seen
        }
        // The earliest scheduled alarm's PendingIntent is fired directly, without moving the clock
        // forward.
        shadowOf(topUp.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The reminder found the stored pending top-up and opened DialogActivity.
        assertEquals(DialogActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        dialog(topUp).getView().findViewById(R.id.textViewBtnRight).performClick();
        // After the dialog's right button is tapped, the page shows the pending 75,000.
        assertTrue(AppTestSupport.shownTexts(topUp).contains("Rp 75,000"));
        topUp.findViewById(R.id.btn_confirm).performClick();
        AppTestSupport.waitForNextActivity(topUp, 500);
        // The confirm tap opens a dialog, and its top-up button sends the confirmation.
        dialog(topUp).getView().findViewById(R.id.button_topup).performClick();
        AppTestSupport.waitForNextActivity(topUp, 2000);
        // The confirmation message carries the stored top-up's serial number.
        assertEquals("Konfirmasi top up " + stored.getSerialNumber() + " diterima. Saldo bertambah setelah transfer diterima bank.",
                ((TextView) dialog(topUp).getView().findViewById(R.id.textViewMessage)).getText().toString());
        // Confirming alone does not change the balance.
        assertTrue(homeTexts().contains("500,000"));
        assertEquals(200, pay(stored.getSerialNumber(), 75000));
        // Paying the serial number credits 75,000: 500,000 + 75,000 = 575,000.
        assertTrue(homeTexts().contains("575,000"));
    }

    @Test
    public void withNoTopUpWaitingConfirmAndCancelAskNothing() throws Exception {
        TopUpBalanceChooseWKA choose = openTopUp();
        ask(choose, R.id.layoutBank, "75000");
        TopUpBalanceWKA topUp = openNext(choose, TopUpBalanceWKA.class);
        shadowOf(Looper.getMainLooper()).idle();
        topUp.findViewById(R.id.btn_confirm).performClick();
        topUp.findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no pending top-up, neither confirm nor cancel leaves a dialog attached.
        assertNull(dialog(topUp));
    }

    @Test
    public void amountsBelowTheMinimumOrEmptyAreRefused() throws Exception {
        TopUpBalanceChooseWKA choose = openTopUp();
        ask(choose, R.id.layoutAlfamart, "9000");
        // Each method has its own minimum check with different wording, and both reject amounts
        // below 10,000.
        assertEquals("Minimal Nominal Top Up adalah Rp.10.000", ShadowToast.getTextOfLatestToast());
        ask(choose, R.id.layoutNicepay, "9500");
        assertEquals("Minimal nominal Top Up adalah Rp. 10.000", ShadowToast.getTextOfLatestToast());
        ask(choose, R.id.layoutNicepay, "");
        // An empty amount gets the app's own empty-amount message.
        assertEquals(choose.getString(R.string.validate_empty_amount), ShadowToast.getTextOfLatestToast());
        // None of the three refusals started a screen.
        assertNull(AppTestSupport.waitForNextActivity(choose, 1000));
        // BCA's virtual account is listed but not taken yet.
        ask(choose, R.id.layoutNicepay, "100000");
        TopUpNicePaySelection banks = openNext(choose, TopUpNicePaySelection.class);
        AppTestSupport.waitForNextActivity(banks, 1000);
        RecyclerView list = banks.findViewById(R.id.recyclerView);
        // Row 4 is off screen. It is scrolled to and the looper idled so that its view holder
        // exists.
        list.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.clickArea).performClick();
        banks.findViewById(R.id.next_button).performClick();
        // This bank is listed, but choosing it only shows this toast and opens no screen.
        assertEquals("Top Up dengan BCA belum tersedia saat ini", ShadowToast.getTextOfLatestToast());
        assertNull(AppTestSupport.waitForNextActivity(banks, 1000));
    }
}
