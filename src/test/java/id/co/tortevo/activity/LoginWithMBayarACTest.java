/*
 * Walks through the two-step sign-in against the stub server. The phone number goes on the login
 * screen, then the one-time code goes on the verification screen opened from the login's intent.
 * submitPhone and submitOtp each return the next started intent, or null when the screen stays
 * put; the failure tests assert that null together with the toast. Success is checked through the
 * ActiveAndroid User table and the dashboard's text.
 */
package id.co.tortevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.activeandroid.query.Select;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.location.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Log in: phone on the login screen, then the one-time code on the verification screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginWithMBayarACTest {

    private static final String PHONE = "081234567801";

    @Before
    public void setUp() {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** Types the phone on the login screen and presses login; returns the screen it opens. */
    private Intent submitPhone(String phone) throws InterruptedException {
        LoginWithMBayarAC login = Robolectric.buildActivity(LoginWithMBayarAC.class).setup().get();
        ((EditText) login.findViewById(R.id.etPhoneOrEmail)).setText(phone);
        login.findViewById(R.id.btnLogin).performClick();
        return AppTestSupport.waitForNextActivity(login, 5000);
    }

    /** Logs in with the phone, then types the code (null: the one the server sent) on the verification screen. */
    private Intent submitOtp(String otp) throws InterruptedException {
        // Every code test first goes through the fixed phone and checks that the login led to
        // verification.
        Intent next = submitPhone(PHONE);
        assertEquals(VerificationLoginAC.class.getName(), next.getComponent().getClassName());
        // The verification screen is built from the login's intent; when otp is null, the code
        // typed is the one the stub server last sent to this phone.
        VerificationLoginAC verification = Robolectric.buildActivity(VerificationLoginAC.class, next).setup().get();
        ((EditText) verification.findViewById(R.id.otp_input)).setText(otp != null ? otp : StubServer.lastOtp(PHONE));
        verification.findViewById(R.id.submit_button).performClick();
        return AppTestSupport.waitForNextActivity(verification, 5000);
    }

    @Test
    public void phoneThenCodeStoresTheUserAndOpensTheDashboard() throws Exception {
        Intent next = submitOtp(null);
        assertEquals(NewDashboardActivity.class.getName(), next.getComponent().getClassName());
        // A single User row holds the signed-in phone number.
        assertEquals(PHONE, new Select().from(User.class).<User>executeSingle().getPhoneNumber());
        NewDashboardActivity dashboard = Robolectric.buildActivity(NewDashboardActivity.class, next).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.shownTexts(dashboard).contains(PHONE)); // the profile tab shows the phone once its answer has come
        assertTrue(AppTestSupport.shownTexts(dashboard).contains(PHONE));
    }

    @Test
    public void aWrongCodeStaysWithTheServersMessage() throws Exception {
        // A wrong code starts no screen and stores no user; the server's message comes back as a
        // toast.
        assertNull(submitOtp("12345"));
        assertEquals("Kode OTP salah", ShadowToast.getTextOfLatestToast());
        assertNull(new Select().from(User.class).executeSingle());
    }

    @Test
    public void anEmptyPhoneIsRefusedOnTheScreen() throws Exception {
        // An empty phone is refused on the screen itself with its own message, and no screen is
        // started.
        assertNull(submitPhone(""));
        assertEquals("Msg phone or email", ShadowToast.getTextOfLatestToast());
    }
}
