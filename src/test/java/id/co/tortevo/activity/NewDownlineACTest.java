/*
 * Exercises the downline screen: transferring balance to a downline, activating one, verifying
 * one, and refusing bad transfers. setUp signs the agent in, passes the splash screen and opens
 * NewDownlineAC from the dashboard view with id layoutLogout. The helpers then find a list row by
 * its text, fetch a dialog fragment of a given type once the main looper has run, and read
 * balances straight from the stub server's account records. Each test checks both what the app
 * shows and what the server stored.
 */
package id.co.tortevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.menu.downline.ActivationDownlineWKA;
import id.co.tortevo.widget.DialogMessage2;
import id.co.tortevo.widget.DialogMessageInput;
import id.co.tortevo.widget.DialogPin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** From the profile tab's downline item: activate a new downline, transfer balance to one. */
@RunWith(RobolectricTestRunner.class)
public class NewDownlineACTest {

    private static final String AGENT = "081234567801"; // balance 500,000, PIN 1234
    private NewDownlineAC downlines;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.signIn(AGENT);
        Intent intent = AppTestSupport.waitForNextActivity(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), 20000);
        NewDashboardActivity dashboard = Robolectric.buildActivity(NewDashboardActivity.class, intent).setup().get();
        assertNull(AppTestSupport.waitForNextActivity(dashboard, 3000));
        dashboard.findViewById(R.id.layoutLogout).performClick();
        downlines = next(dashboard, NewDownlineAC.class);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        T activity = AppTestSupport.openNext(from, screen);
        // Waiting after building gives the new screen's server calls time to finish; the intent it
        // may return is ignored.
        AppTestSupport.waitForNextActivity(activity, 1500);
        return activity;
    }

    /** The list row showing that name. */
    private View row(String name) {
        // The list is laid out first so its rows exist as children; only those children are
        // searched, and a miss fails with every text the list shows.
        RecyclerView list = (RecyclerView) AppTestSupport.layOut(downlines.findViewById(R.id.recyclerView));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppTestSupport.findText(list.getChildAt(i), name) != null) return list.getChildAt(i);
        }
        throw new AssertionError(name + " not listed: " + AppTestSupport.shownTexts(list));
    }

    private static <F extends Fragment> F dialog(Activity screen, Class<F> kind) {
        // Idling the main looper commits pending fragment transactions, so a dialog shown just
        // before is already in the fragment manager.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getFragmentManager().getFragments()) if (kind.isInstance(f)) return kind.cast(f);
        throw new AssertionError("no " + kind.getSimpleName());
    }

    private static long balance(String phone) {
        return StubServer.account(phone).get("total_balance").getAsLong();
    }

    /** Transfer on the row, the amount in the input dialog, then the PIN. */
    private void transfer(String name, String amount) {
        row(name).findViewById(R.id.btn_transfer).performClick();
        DialogMessageInput input = dialog(downlines, DialogMessageInput.class);
        // The amount field is found among the siblings of textView5, and every EditText there
        // receives the amount.
        ViewGroup form = (ViewGroup) input.getView().findViewById(R.id.textView5).getParent();
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i) instanceof EditText) ((EditText) form.getChildAt(i)).setText(amount);
        }
        // The view with id button_topup submits the amount; whether a PIN dialog follows is
        // checked by the caller.
        input.getView().findViewById(R.id.button_topup).performClick();
    }

    @Test
    public void transfersBalanceToADownlineAndActivatesANewOne() throws Exception {
        String shown = AppTestSupport.shownTexts(downlines);
        assertTrue(shown, shown.contains("Dewi Lestari") && shown.contains("Toko Sinar Jaya") && shown.contains("1031 - 081234567831"));
        // The store row has no activation button, while another row has one, which is used further
        // down.
        assertEquals(View.GONE, row("Toko Sinar Jaya").findViewById(R.id.btn_aktivasi).getVisibility());
        transfer("Dewi Lestari", "75000");
        AppTestSupport.typeOnPad(dialog(downlines, DialogPin.class).getView(), "1234");
        AppTestSupport.waitFor(() -> balance("081234567821") == 75000);
        // 500,000 minus the 75,000 sent leaves 425,000.
        assertEquals(425000, balance(AGENT));
        row("Rina Marlina").findViewById(R.id.btn_aktivasi).performClick();
        ActivationDownlineWKA activation = next(downlines, ActivationDownlineWKA.class);
        assertTrue(AppTestSupport.shownTexts(activation).contains("rina.agen@example.com"));
        activation.findViewById(R.id.btn_aktivasi).performClick();
        AppTestSupport.typeOnPad(dialog(activation, DialogPin.class).getView(), "1234");
        next(activation, NewDashboardActivity.class);
        assertEquals("Downline Rina Marlina berhasil diaktivasi", ShadowToast.getTextOfLatestToast());
        // status_id 1 is what the server holds for the downline once activation succeeds.
        assertEquals(1, StubServer.account("081234567831").get("status_id").getAsInt());
        // Activation costs a further 50,000: 425,000 becomes 375,000.
        assertEquals(375000, balance(AGENT));

        // The activation shows up as the record at index 5 of the agent's transactions.
        assertEquals("Aktivasi Downline", StubServer.transactions(AGENT).get(5).getAsJsonObject().get("transaction_name").getAsString());
    }

    @Test
    public void anUnverifiedDownlineIsVerifiedWithTheFeePaidInCash() throws Exception {
        assertEquals(View.GONE, row("Toko Sinar Jaya").findViewById(R.id.btn_verifikasi).getVisibility());
        row("Dewi Lestari").findViewById(R.id.btn_verifikasi).performClick();
        // The right button of DialogMessage2 confirms paying the fee, after which the PIN dialog
        // appears.
        dialog(downlines, DialogMessage2.class).getView().findViewById(R.id.textViewBtnRight).performClick();
        AppTestSupport.typeOnPad(dialog(downlines, DialogPin.class).getView(), "1234");
        next(downlines, NewDashboardActivity.class);
        assertEquals("Aktivasi Downline Berhasil, Saldo anda berkurang Rp. 100.000", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.account("081234567821").get("is_verified").getAsBoolean());
        // The 100,000 fee named in the toast leaves 500,000 − 100,000 = 400,000.
        assertEquals(400000, balance(AGENT));
    }

    @Test
    public void aTransferAboveTheBalanceIsRefused() throws Exception {
        // 600,000 is more than the 500,000 balance, so the app refuses before asking for a PIN: no
        // DialogPin is added and the balance stays whole.
        transfer("Dewi Lestari", "600000");
        assertEquals("Insufficent balance", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : downlines.getFragmentManager().getFragments()) assertTrue(!(f instanceof DialogPin));
        assertEquals(500000, balance(AGENT));
    }

    @Test
    public void aTransferWithoutAnAmountIsNotSent() throws Exception {
        // Unlike the refusal above, no toast is checked here; the test only proves no PIN dialog
        // appears and nothing leaves the balance.
        transfer("Dewi Lestari", "");
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : downlines.getFragmentManager().getFragments()) assertTrue(!(f instanceof DialogPin));
        assertEquals(500000, balance(AGENT));
    }
}
