/*
 * Robolectric tests drive the dashboard's home tab against the stub server for one agent. Each
 * test signs in, lets the splash screen start the dashboard, and then reads the texts it shows. A
 * deposit goes through the amount dialog and then the PIN pad. With the right PIN, the collection
 * OTP sheet shows a code; the stub collector checks out with it, and the test replays the server's
 * push through OneSignal's registered opened handler to reach the confirmation screen. The stub
 * server is stopped after every test.
 */
package id.co.tortevo.fragment.slideDashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.ConfirmCollectionAC;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.activity.SplashScreenAC;
import id.co.tortevo.activity.menu.historycollection.HistoryCollectionUserActivity;
import id.co.tortevo.widget.DialogMessageInput;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The home tab: what it shows and the cash deposit to the sales collector. */
@RunWith(RobolectricTestRunner.class)
public class NewHomeFCTest {

    /**
     * Sign-in number of the agent, also the key for reading the account back from the stub server.
     */
    private static final String AGENT = "081234567801";

    @After
    public void tearDown() {
        // JUnit runs this even after a failed test, so a server started by one test does not stay
        // running into the next.
        AppTestSupport.stopServer();
    }

    /** The start as the user meets it: a first run, signing in, then the splash opens the dashboard. */
    private static NewDashboardActivity openDashboard() throws Exception {
        AppTestSupport.signIn(AGENT);
        // The splash is given up to 20000 to start its next activity; the returned intent must be
        // the dashboard's.
        return dashboard(AppTestSupport.waitForNextActivity(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), 20000));
    }

    private static NewDashboardActivity dashboard(Intent intent) throws Exception {
        // Fails here if the splash routed the signed-in agent anywhere other than the dashboard.
        assertEquals(NewDashboardActivity.class.getName(), intent.getComponent().getClassName());
        NewDashboardActivity dashboard = Robolectric.buildActivity(NewDashboardActivity.class, intent).setup().get();
        // Asserts that the dashboard starts no further activity within 3000, so it stays on its
        // own screen.
        assertNull(AppTestSupport.waitForNextActivity(dashboard, 3000));
        return dashboard;
    }

    private static String text(View root, int id) {
        // Throws if the id is missing or is not a TextView, which fails the calling test.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theHomeTabShowsTheAccountFromTheServer() throws Exception {
        NewDashboardActivity dashboard = openDashboard();
        assertEquals("500,000", text(dashboard.getWindow().getDecorView(), R.id.totalBalance));
        assertEquals("250,000", text(dashboard.getWindow().getDecorView(), R.id.balanceText));
        assertEquals("WPoint 120", text(dashboard.getWindow().getDecorView(), R.id.pointText));
        // Owed amount with its "Rp. " prefix; the deposit test expects it to fall from this
        // 350,000.
        assertEquals("Rp. 350,000", text(dashboard.getWindow().getDecorView(), R.id.arBalanceLabel));
        assertEquals(3, ((ViewPager) dashboard.findViewById(R.id.pager)).getAdapter().getCount());
        String shown = AppTestSupport.shownTexts(dashboard);
        // The joined shown texts are the failure message, so a miss shows what was listed instead.
        assertTrue(shown, shown.contains("Beras Premium 5 kg") && shown.contains("Kopi Bubuk 3 in 1 (10 sachet)"));
        assertFalse("out of stock", shown.contains("Gula Pasir 1 kg"));
    }

    /** Types the amount into the deposit dialog, then the PIN on the PIN pad. */
    private static void deposit(NewDashboardActivity dashboard, String amount, String pin) throws Exception {
        dashboard.findViewById(R.id.depositLayout).performClick();
        // Idling the main looper lets the dialog fragment attach before the fragments are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : dashboard.getFragmentManager().getFragments()) {
            if (f instanceof DialogMessageInput) {
                // The amount field is reached through the parent of the textView5 label, and every
                // EditText in that form gets the amount.
                ViewGroup form = (ViewGroup) f.getView().findViewById(R.id.textView5).getParent();
                for (int i = 0; i < form.getChildCount(); i++) {
                    if (form.getChildAt(i) instanceof EditText) ((EditText) form.getChildAt(i)).setText(amount);
                }
                f.getView().findViewById(R.id.button_topup).performClick();
            }
        }
        // Idles again so the PIN dialog opened by the submit is attached before the pad is typed
        // on.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : dashboard.getFragmentManager().getFragments()) {
            if (f instanceof id.co.tortevo.widget.DialogPin) {
                AppTestSupport.typeOnPad(f.getView(), pin);
            }
        }
        // The result is ignored; the wait gives the server's reply time to arrive and show its
        // toast.
        AppTestSupport.waitForNextActivity(dashboard, 2000);
    }

    /** Profile tab, "collection OTP": the sheet that asks the server for the code, after asking. */
    private static Dialog askForCollectionOtp(NewDashboardActivity dashboard) throws Exception {
        dashboard.findViewById(R.id.layoutCollectionOtp).performClick();
        // Captured before the click, so the caller gets this sheet and not a dialog opened later.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btn_close).performClick();
        AppTestSupport.waitForNextActivity(dashboard, 2000);
        return sheet;
    }

    @Test
    public void aConfirmedDepositLowersWhatIsOwed() throws Exception {
        NewDashboardActivity dashboard = openDashboard();
        deposit(dashboard, "150000", "1234");
        assertEquals("Setoran Rp. 150000 tercatat, tunjukkan kode OTP ke sales anda", ShadowToast.getTextOfLatestToast());
        askForCollectionOtp(dashboard);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Rp. 150,000", text(sheet, R.id.txt_amount));
        assertEquals("Andi Sales", text(sheet, R.id.txt_reference));
        // The code is read as four single-digit views and joined in order.
        String otp = text(sheet, R.id.txt_digit1) + text(sheet, R.id.txt_digit2) + text(sheet, R.id.txt_digit3) + text(sheet, R.id.txt_digit4);

        // The collector checks out with that code; the server's type-13 push opens the confirmation.
        OSNotificationOpenResult push = new OSNotificationOpenResult();
        push.notification = new OSNotification();
        push.notification.payload = new OSNotificationPayload();
        // type_id 13 marks a collector checkout; its data comes from the stub server checking out
        // with the shown OTP.
        push.notification.payload.additionalData = new JSONObject().put("type_id", 13).put("data", StubServer.collectorCheckout(otp));
        // The handler the app registered is kept in a private static field, so reflection reads
        // it; if the app never registered one, the call below throws.
        Field registered = OneSignal.class.getDeclaredField("sOpenedHandler");
        registered.setAccessible(true);
        ((OneSignal.NotificationOpenedHandler) registered.get(null)).notificationOpened(push);
        // The handler starts the confirmation through the application, so the intent is taken from
        // the application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity confirm = Robolectric.buildActivity(ConfirmCollectionAC.class, next).setup().get();
        assertEquals("Rp. 150,000", text(confirm.getWindow().getDecorView(), R.id.amount_text));
        // Cancel leaves it unconfirmed and goes to the dashboard; the push opens it again.
        confirm.findViewById(R.id.cancel_button).performClick();
        assertEquals(NewDashboardActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        // Rebuilding from the same intent stands for the push opening the screen again after the
        // cancel.
        confirm = Robolectric.buildActivity(ConfirmCollectionAC.class, next).setup().get();
        confirm.findViewById(R.id.confirm_button).performClick();
        // Confirming must lead back to a dashboard that starts nothing else.
        dashboard = dashboard(AppTestSupport.waitForNextActivity(confirm, 5000));
        // 350,000 owed minus the 150,000 deposit leaves 200,000, both on screen and in the
        // server's account below.
        assertEquals("Rp. 200,000", text(dashboard.getWindow().getDecorView(), R.id.arBalanceLabel));
        assertEquals("Rp. 150,000", text(dashboard.getWindow().getDecorView(), R.id.lastPayment));
        assertEquals(200000, StubServer.account(AGENT).get("ar_balance").getAsLong());
        dashboard.findViewById(R.id.historyCollectionLayout).performClick();
        Activity history = Robolectric.buildActivity(HistoryCollectionUserActivity.class,
                AppTestSupport.waitForNextActivity(dashboard, 2000)).setup().get();
        // Waits for the history screen to load its list before its texts are read.
        AppTestSupport.waitForNextActivity(history, 2000);
        assertTrue(AppTestSupport.shownTexts(history).contains("Rp. 150,000"));
    }

    @Test
    public void aWrongPinRecordsNoDepositSoNoCodeIsGiven() throws Exception {
        NewDashboardActivity dashboard = openDashboard();
        deposit(dashboard, "150000", "9999");
        assertEquals("PIN salah", ShadowToast.getTextOfLatestToast());
        // No deposit was recorded, so the OTP sheet shows this message instead of a code.
        assertEquals("Belum ada setoran hari ini", text(askForCollectionOtp(dashboard).getWindow().getDecorView(), R.id.txt_error_message));
    }
}
