/*
 * Checks that a voucher code raises the signed-in agent's balance in the stub server exactly once.
 * redeem types the code, waits for the answer dialog, reads its message and closes it, so each
 * call starts with no dialog open. The test redeems the same code twice, first in lowercase and
 * then in uppercase, and reads the server-side balance after each attempt.
 */
package id.co.tortevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.widget.DialogMessage2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Voucher redeem, started by its own intent: a code credits its amount to the balance once. */
@RunWith(RobolectricTestRunner.class)
public class ActivityVoucherRedeemWKATest {

    private static final String AGENT = "081234567801"; // balance 500,000
    private ActivityVoucherRedeemWKA screen;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.signIn(AGENT);
        screen = Robolectric.buildActivity(ActivityVoucherRedeemWKA.class).setup().get();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** Types the code, taps OK and closes the answer's dialog; returns the message it showed. */
    private String redeem(String code) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.et_reason)).setText(code);
        screen.findViewById(R.id.btn_ok).performClick();
        // A one-element array lets the lambda store the dialog it finds, because a local captured
        // by a lambda must be effectively final; if several dialogs are listed, the last one wins.
        DialogMessage2[] shown = new DialogMessage2[1];
        AppTestSupport.waitFor(() -> {
            for (Fragment f : screen.getFragmentManager().getFragments()) if (f instanceof DialogMessage2) shown[0] = (DialogMessage2) f;
            return shown[0] != null;
        });
        String message = ((TextView) shown[0].getView().findViewById(R.id.textViewMessage)).getText().toString();
        shown[0].getView().findViewById(R.id.textViewBtnRight).performClick();
        // Idling runs the close, so the next redeem does not find this dialog again.
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    @Test
    public void aCodeCreditsItsAmountOnce() throws Exception {
        // Lowercase input is accepted and echoed in uppercase; the starting 500,000 plus the
        // voucher's 50,000 gives the 550,000 checked below.
        assertEquals("Voucher HEMAT50 berhasil ditukar, saldo bertambah Rp 50000", redeem("hemat50"));
        assertEquals(550000, StubServer.account(AGENT).get("total_balance").getAsLong());
        // The fragment list is passed as the failure message, so it shows which dialog stayed
        // open.
        assertTrue(screen.getFragmentManager().getFragments().toString(), screen.getFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DialogMessage2));
        assertEquals("Voucher HEMAT50 sudah digunakan", redeem("HEMAT50"));
        assertEquals(550000, StubServer.account(AGENT).get("total_balance").getAsLong());
    }
}
