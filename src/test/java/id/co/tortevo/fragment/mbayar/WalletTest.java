/*
 * Drives the mBayar wallet screens end to end under Robolectric against the stub server. Each test
 * signs a user in and passes through the splash to the dashboard. From there it either reads the
 * wallet tab and its history, or reaches the transfer screen through the home tab. The helpers run
 * in a fixed order (openDashboard, then openTransfer, then send), and every click is followed by a
 * bounded wait so the screen's server calls finish before the next step. Results are checked on
 * screen and again in the stub server's account records, and the server is stopped after every
 * test.
 */
package id.co.tortevo.fragment.mbayar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.activity.SplashScreenAC;
import id.co.tortevo.fragment.mbayar.historymerchant.HistoryMerchantMBayarAC;
import id.co.tortevo.fragment.mbayar.transfer.TransferMBayarAC;
import id.co.tortevo.widget.DialogPassword;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The mBayar wallet: balance and history on the wallet tab, sending money wallet-to-wallet. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * CUSTOMER owns the wallet read on the wallet tab and receives transfers; MERCHANT is the
     * sender who reaches the transfer screen. The tests expect them to start at 250,000 and
     * 750,000.
     */
    private static final String CUSTOMER = "081234567801";
    private static final String MERCHANT = "081234567811";

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** A first run, signing in, then the splash opens the dashboard; the user picks a tab in the bottom bar. */
    static NewDashboardActivity openDashboard(String phone, int tab) throws Exception {
        AppTestSupport.signIn(phone);
        // The splash may take up to 20000 ms to start the dashboard; its intent is passed on so
        // the dashboard is built with the same extras.
        Intent intent = AppTestSupport.waitForNextActivity(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), 20000);
        NewDashboardActivity dashboard = Robolectric.buildActivity(NewDashboardActivity.class, intent).setup().get();
        // A bounded wait for the dashboard's loading whose returned intent is not used; the wait
        // after the tab change lets that tab's content arrive before it is read.
        AppTestSupport.waitForNextActivity(dashboard, 3000);
        ((BottomNavigationView) dashboard.findViewById(R.id.bottom_nav)).setSelectedItemId(tab);
        AppTestSupport.waitForNextActivity(dashboard, 1000);
        return dashboard;
    }

    @Test
    public void theWalletTabShowsTheBalanceAndTheHistoryListsTheLedger() throws Exception {
        NewDashboardActivity dashboard = openDashboard(CUSTOMER, R.id.wallet);
        // Balances are shown with thousands separators, so the stub's 250000 reads "250,000".
        assertEquals("250,000", ((TextView) dashboard.findViewById(R.id.textBalance)).getText().toString());
        assertEquals("Budi Santoso", ((TextView) dashboard.findViewById(R.id.textAccountName)).getText().toString());

        dashboard.findViewById(R.id.btnHistoryMerchant).performClick();
        // Robolectric does not launch the next screen by itself, so the intent the click produced
        // is checked and then built into an activity by hand.
        Intent next = AppTestSupport.waitForNextActivity(dashboard, 1000);
        assertEquals(HistoryMerchantMBayarAC.class.getName(), next.getComponent().getClassName());
        HistoryMerchantMBayarAC history = Robolectric.buildActivity(HistoryMerchantMBayarAC.class, next).setup().get();
        AppTestSupport.waitForNextActivity(history, 2000);
        String shown = AppTestSupport.shownTexts(history);
        // Each entry is matched by its signed amount and its description; the payment's
        // description and its Ref ID are one text joined by a newline.
        assertTrue(shown, shown.contains("- Rp 50,000") && shown.contains("Pembayaran tagihan PLN sebesar Rp 50,000\nRef ID : PY2026111502"));
        assertTrue(shown, shown.contains("+ Rp 300,000") && shown.contains("Top Up sebesar Rp 300,000"));
        // Order check: the 50,000 payment must appear in the list's text before the 300,000
        // top-up.
        assertTrue(shown, shown.indexOf("50,000") < shown.indexOf("300,000"));
    }

    /** Home tab, "transfer", then "send cash" in the merchant's sheet: the transfer screen. */
    private static TransferMBayarAC openTransfer() throws Exception {
        NewDashboardActivity dashboard = openDashboard(MERCHANT, R.id.home);
        dashboard.findViewById(R.id.transferLayout).performClick();
        // The transfer view opens a dialog, and the latest dialog is that sheet; its send-cash
        // button starts the transfer screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSendCash).performClick();
        Intent next = AppTestSupport.waitForNextActivity(dashboard, 1000);
        TransferMBayarAC transfer = Robolectric.buildActivity(TransferMBayarAC.class, next).setup().get();
        AppTestSupport.waitForNextActivity(transfer, 2000);
        return transfer;
    }

    /** Types the receiver and amount, sends, and when the confirmation comes, sends it with the password on the key pad. */
    private static void send(TransferMBayarAC transfer, String phone, String amount, String password) throws Exception {
        ((EditText) transfer.findViewById(R.id.phoneInput)).setText(phone);
        ((TextInputLayout) transfer.findViewById(R.id.tilAmount)).getEditText().setText(amount);
        transfer.findViewById(R.id.btnSend).performClick();
        AppTestSupport.waitForNextActivity(transfer, 2000);
        // If the send was refused before any confirmation, no dialog with a password field is up,
        // so the method returns and the caller reads the toast instead.
        if (ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.tilPassword) == null) return;
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSend).performClick();
        // Idling the main looper lets the password fragment be attached before the fragment
        // manager is searched for it.
        shadowOf(Looper.getMainLooper()).idle();
        // Every DialogPassword found gets the password typed on its key pad.
        for (Fragment f : transfer.getFragmentManager().getFragments()) {
            if (f instanceof DialogPassword) {
                AppTestSupport.typeOnPad(f.getView(), password);
            }
        }
        AppTestSupport.waitForNextActivity(transfer, 2000);
    }

    @Test
    public void aMerchantSendsWalletMoneyToACustomer() throws Exception {
        TransferMBayarAC transfer = openTransfer();
        assertEquals("750,000", ((TextView) transfer.findViewById(R.id.balanceAmount)).getText().toString());
        send(transfer, CUSTOMER, "100000", "123456");
        // The result dialog's whole window is read, so the receiver's name is found wherever it
        // sits in that dialog.
        String shown = AppTestSupport.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("Budi Santoso"));
        // Worked: the merchant has 750,000 − 100,000 = 650,000 and the customer 250,000 + 100,000
        // = 350,000, read from the stub server rather than the screen.
        assertEquals(650000, StubServer.account(MERCHANT).get("wallet_balance").getAsLong());
        assertEquals(350000, StubServer.account(CUSTOMER).get("wallet_balance").getAsLong());

        // Closing the result dialog goes back to the transfer screen, which must then show the new
        // balance and the outgoing line naming the receiver.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDone).performClick();
        AppTestSupport.waitForNextActivity(transfer, 2000);
        assertEquals("650,000", ((TextView) transfer.findViewById(R.id.balanceAmount)).getText().toString());
        shown = AppTestSupport.shownTexts(transfer);
        assertTrue(shown, shown.contains("- Rp 100,000") && shown.contains("kepada Budi Santoso"));
    }

    @Test
    public void anUnknownReceiverAShortBalanceAndAWrongPasswordAreRefused() throws Exception {
        TransferMBayarAC transfer = openTransfer();
        // Three refusals in turn are each read from the latest toast: a number the server does not
        // know, 900,000 against a balance of 750,000, and a wrong password.
        send(transfer, "089999999999", "100000", "123456");
        assertEquals("Nomor 089999999999 tidak terdaftar di mBayar", ShadowToast.getTextOfLatestToast());
        send(transfer, CUSTOMER, "900000", "123456");
        assertEquals("Saldo tidak mencukupi", ShadowToast.getTextOfLatestToast());
        send(transfer, CUSTOMER, "100000", "654321");
        assertEquals("Password mBayar salah", ShadowToast.getTextOfLatestToast());
        // Nothing moved: both balances are still the starting ones.
        assertEquals(750000, StubServer.account(MERCHANT).get("wallet_balance").getAsLong());
        assertEquals(250000, StubServer.account(CUSTOMER).get("wallet_balance").getAsLong());
    }
}
