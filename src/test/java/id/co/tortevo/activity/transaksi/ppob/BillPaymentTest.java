/*
 * Drives the PLN postpaid and BPJS Kesehatan bill screens under Robolectric against a stub server,
 * from the dashboard tap through the inquiry sheet, the payment sheet and the PIN pad to the
 * result. Each test starts the server and a signed-in agent in setUp, opens a screen with
 * openFromHome and types into its fields. It then polls the main looper with sheet or fragment
 * until the next dialog or fragment appears, because the server's answers arrive on that looper.
 * Outcomes are checked on toasts, on the message dialog, and on the stub server's wallet balance
 * and transaction list. BillersTest reuses these static helpers.
 */
package id.co.tortevo.activity.transaksi.ppob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import com.google.gson.JsonArray;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.LoginWithMBayarAC;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.activity.SplashScreenAC;
import id.co.tortevo.fragment.mbayar.transaction.TransactionInquiryBPJSMBayarBottomSheet;
import id.co.tortevo.fragment.mbayar.transaction.TransactionPaymentMBayarBottomSheet;
import id.co.tortevo.fragment.sakalaguna.InquirySakalagunaBottomSheet;
import id.co.tortevo.widget.DialogMessage;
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

/** Bill payments from the home tab's "Tagihan" menu: PLN postpaid and BPJS Kesehatan, paid from the mBayar wallet. */
@RunWith(RobolectricTestRunner.class)
public class BillPaymentTest {

    private static final String AGENT = "081234567801"; // wallet 250,000, wallet PIN 123456
    /**
     * Count of the agent's transactions on the stub server when setUp ends; paid() skips that
     * many, so records from before the test are never counted.
     */
    private int seeded;

    @Before
    public void setUp() throws Exception {
        // Started before any screen is built, so every screen in the test can reach it; tearDown
        // stops it after each test.
        AppTestSupport.startServer();
        // The first run clears what an earlier install left; the agent signs in after it.
        Intent login = AppTestSupport.waitForNextActivity(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), 20000);
        // Setup fails unless the splash screen hands off to the login screen within the 20-second
        // wait.
        assertEquals(LoginWithMBayarAC.class.getName(), login.getComponent().getClassName());
        // The login screen is never driven; the agent is recorded as signed in directly, and every
        // later screen runs as that agent.
        AppTestSupport.storeSignedInUser(AGENT);
        // Read only after sign-in, so paid() holds just what the test itself causes.
        seeded = StubServer.transactions(AGENT).size();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** Taps the home tab's menu item with that label and starts the screen it opens. */
    static <T extends Activity> T openFromHome(String label, Class<T> screen) throws Exception {
        // A new dashboard is built on every call and taken through the full Robolectric lifecycle.
        NewDashboardActivity dashboard = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        // the dashboard's answers have all run, so the account that the wallet payment reads is stored
        AppTestSupport.waitForAnswers();
        View item = AppTestSupport.homeMenuItem(dashboard, label);
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        // Captures the Intent started by the tap, waiting up to 5 seconds; the check below fails
        // if it targets a different screen.
        Intent next = AppTestSupport.waitForNextActivity(dashboard, 5000);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from that Intent, so any extras the dashboard put into it reach the
        // new activity.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Sets the text of the EditText inside the TextInputLayout with that id; the id must belong to
     * a TextInputLayout, or the cast fails.
     */
    static void type(Activity screen, int field, String text) {
        ((TextInputLayout) screen.findViewById(field)).getEditText().setText(text);
    }

    /** Idles the main looper (the server answers on it) until a sheet of that kind shows. */
    static Dialog sheet(Class<? extends Dialog> kind) throws InterruptedException {
        // Up to 100 rounds, each idling 100 ms of looper time and sleeping 30 ms of real time,
        // before the method gives up. The real sleep gives other threads time to post an answer,
        // because idling only advances the simulated clock.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Dialog d = ShadowDialog.getLatestDialog();
            // Only the latest dialog is examined. It must be of that class and still showing, so a
            // sheet that was already dismissed does not count.
            if (kind.isInstance(d) && d.isShowing()) return d;
            Thread.sleep(30);
        }
        throw new AssertionError("no " + kind.getSimpleName() + " shown");
    }

    /**
     * Polls the same way as sheet, but looks through the activity's platform fragment manager and
     * returns the first fragment of that class.
     */
    static <F extends Fragment> F fragment(Activity screen, Class<F> kind) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            for (Fragment f : screen.getFragmentManager().getFragments()) if (kind.isInstance(f)) return kind.cast(f);
            Thread.sleep(30);
        }
        throw new AssertionError("no " + kind.getSimpleName() + " shown");
    }

    /** On the payment sheet: the mBayar wallet, buy, then the wallet PIN on the password pad. */
    static void payFromWallet(Activity screen, Dialog payment, String pin) throws InterruptedException {
        // The order matters: the wallet option is chosen first, then buy. Only after that is the
        // password pad awaited with fragment rather than read at once.
        payment.findViewById(R.id.btnContinueWCash).performClick();
        payment.findViewById(R.id.btnBuy).performClick();
        View pad = fragment(screen, DialogPassword.class).getView();
        AppTestSupport.typeOnPad(pad, pin);
    }

    static String serverMessage(Activity screen) throws InterruptedException {
        // Waits for the message dialog fragment and returns the text of its textView5 view.
        return ((TextView) fragment(screen, DialogMessage.class).getView().findViewById(R.id.textView5)).getText().toString();
    }

    /** Nothing was asked of the server: no bill sheet opens. */
    static void assertNoSheet() {
        // Gives any pending answer a full second of looper time to open a sheet; if the latest
        // dialog is still not a bottom sheet, none was opened.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
    }

    private static long wallet() {
        // Read from the stub server's account record rather than from the screen, so it shows what
        // the server actually deducted.
        return StubServer.account(AGENT).get("wallet_balance").getAsLong();
    }

    static String text(Dialog sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    @Test
    public void paysAPlnBillFromTheHomeTab() throws Exception {
        TransaksiChooserTypeWKA pln = openFromHome("PLN\nPascabayar", TransaksiChooserTypeWKA.class);
        type(pln, R.id.input_number, "531234567890");
        pln.findViewById(R.id.button_next).performClick();
        Dialog inquiry = sheet(InquirySakalagunaBottomSheet.class);
        assertEquals("Ahmad Fauzi", text(inquiry, R.id.txt_name));
        assertEquals("Rp 185,000", text(inquiry, R.id.txt_invoice));
        inquiry.findViewById(R.id.btn_proccess).performClick();
        payFromWallet(pln, sheet(TransactionPaymentMBayarBottomSheet.class), "123456");
        Intent next = AppTestSupport.waitForNextActivity(pln, 5000);
        assertEquals(NewDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Pembayaran PLN Pascabayar 531234567890 berhasil", ShadowToast.getTextOfLatestToast());
        // 62,000 is expected: 250,000 minus the 185,000 shown on the inquiry sheet, minus 3,000
        // more.
        assertEquals(250000 - 185000 - 3000, wallet());
        // Index 0 of paid() is the first transaction recorded during this test.
        assertEquals("531234567890", paid().get(0).getAsJsonObject().get("customer_number").getAsString());
    }

    @Test
    public void anEmptyPlnNumberIsRefusedOnTheScreen() throws Exception {
        TransaksiChooserTypeWKA pln = openFromHome("PLN\nPascabayar", TransaksiChooserTypeWKA.class);
        // Tapped with the customer number field left empty.
        pln.findViewById(R.id.button_next).performClick();
        assertEquals("Nomor pelanggan tidak boleh Kosong", ShadowToast.getTextOfLatestToast());
        assertNoSheet();
    }

    @Test
    public void anUnknownPlnNumberShowsTheServersMessage() throws Exception {
        TransaksiChooserTypeWKA pln = openFromHome("PLN\nPascabayar", TransaksiChooserTypeWKA.class);
        type(pln, R.id.input_number, "539999999999");
        pln.findViewById(R.id.button_next).performClick();
        // This refusal comes from the server and is read from the message dialog, not from a
        // toast.
        assertEquals("Nomor pelanggan 539999999999 tidak ditemukan", serverMessage(pln));
    }

    @Test
    public void aPlnBillAboveTheWalletBalanceIsRefusedAtPayment() throws Exception {
        TransaksiChooserTypeWKA pln = openFromHome("PLN\nPascabayar", TransaksiChooserTypeWKA.class);
        // A different number from the one in the paid test; its bill on the stub server is above
        // the agent's balance.
        type(pln, R.id.input_number, "531234567891");
        pln.findViewById(R.id.button_next).performClick();
        sheet(InquirySakalagunaBottomSheet.class).findViewById(R.id.btn_proccess).performClick();
        payFromWallet(pln, sheet(TransactionPaymentMBayarBottomSheet.class), "123456");
        assertEquals("Saldo tidak mencukupi", serverMessage(pln));
        // The balance is unchanged and nothing was recorded, so the refusal left no partial
        // charge.
        assertEquals(250000, wallet());
        assertEquals(0, paid().size());
    }

    @Test
    public void paysBpjsKesehatanForThreeMonthsFromTheHomeTab() throws Exception {
        TransaksiBpjsKesWKA bpjs = openFromHome("BPJS", TransaksiBpjsKesWKA.class);
        type(bpjs, R.id.til_customer_code, "0001234567890");
        type(bpjs, R.id.til_mounth_number, "3");
        bpjs.findViewById(R.id.btnSubmit).performClick();
        Dialog inquiry = sheet(TransactionInquiryBPJSMBayarBottomSheet.class);
        assertEquals("Siti Aminah", text(inquiry, R.id.text_name));
        // 126,000 is three months at 42,000 each, the same rate the balance check below uses.
        assertEquals("Rp 126,000", text(inquiry, R.id.text_invoice));
        inquiry.findViewById(R.id.btn_submit).performClick();
        payFromWallet(bpjs, sheet(TransactionPaymentMBayarBottomSheet.class), "123456");
        Intent next = AppTestSupport.waitForNextActivity(bpjs, 5000);
        assertEquals(NewDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Pembayaran BPJS Kesehatan 0001234567890 berhasil", ShadowToast.getTextOfLatestToast());
        // 121,500 is expected: 250,000 minus 3 × 42,000, minus 2,500 more.
        assertEquals(250000 - 3 * 42000 - 2500, wallet());
        assertEquals("3 bulan", paid().get(0).getAsJsonObject().get("description").getAsString());
    }

    @Test
    public void bpjsWithoutMonthsIsRefusedOnTheScreen() throws Exception {
        TransaksiBpjsKesWKA bpjs = openFromHome("BPJS", TransaksiBpjsKesWKA.class);
        type(bpjs, R.id.til_customer_code, "0001234567890");
        // The customer code is typed, but the months field is left empty.
        bpjs.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Masukan Jumlah Bulan", ShadowToast.getTextOfLatestToast());
        assertNoSheet();
    }

    @Test
    public void aWrongWalletPinIsRefusedAtBpjsPayment() throws Exception {
        TransaksiBpjsKesWKA bpjs = openFromHome("BPJS", TransaksiBpjsKesWKA.class);
        type(bpjs, R.id.til_customer_code, "0001234567890");
        type(bpjs, R.id.til_mounth_number, "1");
        bpjs.findViewById(R.id.btnSubmit).performClick();
        sheet(TransactionInquiryBPJSMBayarBottomSheet.class).findViewById(R.id.btn_submit).performClick();
        payFromWallet(bpjs, sheet(TransactionPaymentMBayarBottomSheet.class), "111111");
        // The PIN differs from the agent's wallet PIN, so the server refuses and the balance stays
        // at 250,000.
        assertEquals("PIN salah", serverMessage(bpjs));
        assertEquals(250000, wallet());
    }

    /** The transactions recorded since the agent signed in (the server holds earlier ones too). */
    private JsonArray paid() {
        // Copies the entries from index seeded to the end; with seeded at 4 and 6 entries on the
        // server, entries 4 and 5 are returned.
        JsonArray all = StubServer.transactions(AGENT), recorded = new JsonArray();
        for (int i = seeded; i < all.size(); i++) recorded.add(all.get(i));
        return recorded;
    }
}
