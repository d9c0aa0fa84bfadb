/*
 * Runs the activation flow against the stub server, which is started before each test and stopped
 * after it. askForCode drives the login link into the activation screen and fills in its phone
 * dialog. submitCode types a code and waits for the next screen. The tests then check toasts, the
 * email shown and the account stored by the stub.
 */
package id.co.tortevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Activating an account from the login screen's link: the phone asks for a code, the code activates. */
@RunWith(RobolectricTestRunner.class)
public class ActivasiAccountACTest {

    private static final String PHONE = "081234567821";
    private ActivasiAccountAC activation;

    @Before
    public void setUp() {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** Login's link opens the activation screen, which asks for the phone number and has a code sent. */
    private void askForCode(String phone) throws Exception {
        LoginWithMBayarAC login = Robolectric.buildActivity(LoginWithMBayarAC.class).setup().get();
        login.findViewById(R.id.tvForgotPassword).performClick();
        Intent next = AppTestSupport.waitForNextActivity(login, 2000);
        activation = Robolectric.buildActivity(ActivasiAccountAC.class, next).setup().get();
        // Pending main-looper work runs first, so the activation screen's phone dialog exists
        // before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        View message = ask.findViewById(R.id.textView5);
        ViewGroup box = (ViewGroup) message.getParent();
        ((EditText) box.getChildAt(box.indexOfChild(message) + 1)).setText(phone);
        ask.findViewById(R.id.button_topup).performClick();
        // This wait only lets the request finish, and its result is unused, because the tests read
        // the toast instead.
        AppTestSupport.waitForNextActivity(activation, 1000);
    }

    private Intent submitCode(String code) throws InterruptedException {
        ((EditText) activation.findViewById(R.id.codeInput)).setText(code);
        activation.findViewById(R.id.submitButton).performClick();
        // The result is null when no next screen opened in time, which is how a refused code shows
        // here.
        return AppTestSupport.waitForNextActivity(activation, 3000);
    }

    @Test
    public void theSentCodeActivatesTheAccountAndOpensLogin() throws Exception {
        askForCode(PHONE);
        assertEquals("Kode aktivasi telah dikirim ke " + PHONE, ShadowToast.getTextOfLatestToast());
        assertEquals("dewi.agen@example.com", ((EditText) activation.findViewById(R.id.emailInput)).getText().toString());
        Intent next = submitCode(StubServer.lastOtp(PHONE));
        assertEquals(LoginWithMBayarAC.class.getName(), next.getComponent().getClassName());
        // The stub's stored account is read to confirm the activation reached the server, not only
        // the screen.
        assertTrue(StubServer.account(PHONE).get("is_verified").getAsBoolean());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        askForCode(PHONE);
        String code = StubServer.lastOtp(PHONE);
        // This picks a code certain to differ from the one sent. If the stub sent 000000, then
        // 111111 is submitted; otherwise 000000 is submitted.
        assertNull(submitCode(code.equals("000000") ? "111111" : "000000"));
        assertEquals("Kode aktivasi salah", ShadowToast.getTextOfLatestToast());
        assertFalse(StubServer.account(PHONE).get("is_verified").getAsBoolean());
    }

    @Test
    public void anUnknownPhoneGetsNoCode() throws Exception {
        askForCode("081200000000");
        assertEquals("Nomor HP atau email tidak terdaftar", ShadowToast.getTextOfLatestToast());
    }
}
