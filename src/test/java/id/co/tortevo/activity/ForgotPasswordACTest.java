/*
 * Tests the password-reset request screen against the stub server. setUp starts the server, lets
 * the splash finish its start-up run, then builds the screen with no extras. send() fills the
 * single field, submits it and reports where the screen went. A known phone must produce a reset
 * code and lead back to login. Text that is neither a phone nor an e-mail must be refused without
 * leaving the screen.
 */
package id.co.tortevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The forgotten-password screen, started by its own intent: a reset code for a known phone, then back to the login. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordACTest {

    private ForgotPasswordAC screen;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.waitForNextActivity(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), 20000);
        screen = Robolectric.buildActivity(ForgotPasswordAC.class).setup().get();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** Types the e-mail or phone, sends it and waits for the answer's toast; returns the screen started after it, or null. */
    private Intent send(String emailOrPhone) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.email_or_phone_form)).setText(emailOrPhone);
        // Clearing the toasts first means the wait below ends on this answer's toast, not one left
        // by an earlier step.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_submit).performClick();
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        // Gives the screen half a second to start another one. Null means it stayed.
        return AppTestSupport.waitForNextActivity(screen, 500);
    }

    @Test
    public void aKnownPhoneGetsAResetCodeAndReturnsToTheLogin() throws Exception {
        Intent next = send("081234567801");
        assertEquals("Kode reset password telah dikirim ke 081234567801", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginWithMBayarAC.class.getName(), next.getComponent().getClassName());
        // The stub server records the code sent to the phone, and the reset code must have six
        // characters.
        assertEquals(6, StubServer.lastOtp("081234567801").length());
    }

    @Test
    public void textThatIsNeitherAPhoneNorAnEmailIsRefused() throws Exception {
        // The refusal is shown as a toast, and no other screen starts.
        assertNull(send("budi"));
        assertEquals(screen.getString(R.string.word_invalid_phoneEmail), ShadowToast.getTextOfLatestToast());
    }
}
