/*
 * Drives the referral screen opened from an "mgm" push for an agent with no upline, against the
 * stub server. setUp starts the server, stores the signed-in agent, and turns a push payload into
 * an intent through Pushes.open. It checks that the intent targets MgMActivityWKA before building
 * that activity. Each test types a number into the referral dialog through enterReferral, then
 * reads the agent's stub account through parent() to see whether an upline was stored.
 */
package id.co.tortevo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.receiver.Pushes;
import id.co.tortevo.widget.DialogMessageInput;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** From the "mgm" push: an agent without an upline enters the referral number of the agent who brought them. */
@RunWith(RobolectricTestRunner.class)
public class MgMActivityWKATest {

    private static final String AGENT = "081234567841"; // no parent referral yet
    private MgMActivityWKA mgm;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.storeSignedInUser(AGENT);
        // The payload carries only type_id and category, and the assertion below proves that
        // Pushes.open routes this pair to the referral screen.
        Intent intent = Pushes.open(new JSONObject().put("type_id", 12).put("category", "mgm"));
        assertEquals(MgMActivityWKA.class.getName(), intent.getComponent().getClassName());
        mgm = Robolectric.buildActivity(MgMActivityWKA.class, intent).setup().get();
        // Waits up to 1.5 s for any screen the activity starts and ignores the result, so the
        // screen's start-up has run before a test acts.
        AppTestSupport.waitForNextActivity(mgm, 1500);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    private void enterReferral(String number) {
        mgm.findViewById(R.id.btnReferral).performClick();
        // Idling the main looper lets the dialog fragment be added; without it the loop below
        // finds no DialogMessageInput and the method silently does nothing.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : mgm.getFragmentManager().getFragments()) {
            if (!(f instanceof DialogMessageInput)) continue;
            // The form is reached as the parent of textView5, and every EditText in it receives
            // the number.
            ViewGroup form = (ViewGroup) f.getView().findViewById(R.id.textView5).getParent();
            for (int i = 0; i < form.getChildCount(); i++) {
                if (form.getChildAt(i) instanceof EditText) ((EditText) form.getChildAt(i)).setText(number);
            }
            f.getView().findViewById(R.id.button_topup).performClick();
        }
    }

    private static String parent() {
        return StubServer.account(AGENT).get("parent_referral").getAsString();
    }

    @Test
    public void theUplinesNumberBecomesTheParentReferral() throws Exception {
        enterReferral("081234567801");
        Intent next = AppTestSupport.waitForNextActivity(mgm, 5000);
        assertEquals(NewDashboardActivity.class.getName(), next.getComponent().getClassName());
        // The stub account stores the upline's referral code, not the phone number that was typed.
        assertEquals("BUDI1001", parent());
        assertEquals("Budi Santoso", StubServer.account(AGENT).get("parent_name").getAsString());
    }

    @Test
    public void anUnknownReferralIsRefused() throws Exception {
        enterReferral("0899999999");
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Parent Referral Anda belum terverifikasi, Silahkan hubungi Parent Referral Anda terlebih dahulu", ShadowToast.getTextOfLatestToast());
        // A refused number leaves parent_referral as the empty string, so no upline is recorded.
        assertEquals("", parent());
    }
}
