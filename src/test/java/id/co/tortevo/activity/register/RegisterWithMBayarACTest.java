/*
 * Tests registration from the login screen's register link through to the OTP dialog, against the
 * stub server. submitForm() fills the form, opens and closes both terms dialogs, ticks both boxes
 * and submits, leaving the OTP dialog as the newest dialog. submitOtp() enters the PIN twice plus
 * the code, and returns the screen started next, or null. A correct code after a resend must
 * verify the account, store the user locally and open the dashboard. A wrong code or a phone
 * already in use must be refused.
 */
package id.co.tortevo.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.LoginWithMBayarAC;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.location.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Registering from the login screen: the form, the terms, the OTP dialog, then the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class RegisterWithMBayarACTest {

    /**
     * A phone the stub server does not know yet, so registering it can succeed.
     */
    private static final String PHONE = "081299990001";
    private RegisterWithMBayarAC register;

    @Before
    public void setUp() {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** From the login screen's register link, fills the form, reads both terms and sends it. */
    private void submitForm(String phone) throws Exception {
        LoginWithMBayarAC login = Robolectric.buildActivity(LoginWithMBayarAC.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.tvRegister).performClick();
        Intent next = AppTestSupport.waitForNextActivity(login, 2000);
        // The register screen is built from the intent the login link started, as Android would
        // launch it.
        register = Robolectric.buildActivity(RegisterWithMBayarAC.class, next).setup().get();
        ((EditText) register.findViewById(R.id.register_input_username)).setText("Siti Aminah");
        ((EditText) register.findViewById(R.id.register_input_email)).setText("siti@example.com");
        ((EditText) register.findViewById(R.id.register_input_phone)).setText(phone);
        ((EditText) register.findViewById(R.id.register_input_name)).setText("Bandung");
        ((EditText) register.findViewById(R.id.register_input_birthdate)).setText("05-03-1990");
        register.findViewById(R.id.register_input_gender2).performClick();
        // Each brand's terms are opened by tapping its text, checked to name that brand's account,
        // and closed with the dialog's button.
        for (String brand : new String[]{"PayNest", "MBayar"}) {
            register.findViewById(brand.equals("PayNest") ? R.id.register_cbox_terms_text : R.id.register_cbox_terms_mbayar_text).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The terms dialog is a plain Dialog, so ShadowDialog finds it as the newest one
            // shown.
            Dialog terms = ShadowDialog.getLatestDialog();
            assertTrue(((TextView) terms.findViewById(R.id.textView5)).getText().toString().contains("akun " + brand));
            terms.findViewById(R.id.button_topup).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(terms.isShowing());
        }
        // The boxes are ticked only after both terms were read.
        register.findViewById(R.id.register_cbox_terms).performClick();
        register.findViewById(R.id.register_cbox_terms_mbayar).performClick();
        register.findViewById(R.id.register_btn_submit).performClick();
        // Used only as a pause for the server's answer; by then either the OTP dialog or the
        // refusal toast is shown.
        AppTestSupport.waitForNextActivity(register, 1500);
    }

    /** Types the PIN twice and the code into the OTP dialog, then sends it. */
    private Intent submitOtp(Dialog otp, String code) throws InterruptedException {
        // The PIN and its confirmation get the same six digits.
        for (int field : new int[]{R.id.tilPassword, R.id.tilConfirmPassword}) {
            ((TextInputLayout) otp.findViewById(field)).getEditText().setText("123456");
        }
        ((TextInputLayout) otp.findViewById(R.id.tilOTP)).getEditText().setText(code);
        otp.findViewById(R.id.btnSubmit).performClick();
        // Returns null when the screen stays, as it does after a wrong code.
        return AppTestSupport.waitForNextActivity(register, 1500);
    }

    @Test
    public void registersWithTheResentOtpAndOpensTheDashboard() throws Exception {
        submitForm(PHONE);
        Dialog otp = ShadowDialog.getLatestDialog();
        // The OTP prefix shown before the resend, kept to compare with the one after it.
        String firstPrefix = ((TextInputLayout) otp.findViewById(R.id.tilOTPPrefix)).getEditText().getText().toString();
        otp.findViewById(R.id.btnResendOTP).performClick();
        AppTestSupport.waitForNextActivity(register, 1000);
        assertEquals("Re-Send OTP berhasil", ShadowToast.getTextOfLatestToast());
        // A resend must bring a new prefix.
        assertFalse(firstPrefix.equals(((TextInputLayout) otp.findViewById(R.id.tilOTPPrefix)).getEditText().getText().toString()));

        // lastOtp gives the code from the resend, which must be the one the server accepts.
        Intent next = submitOtp(otp, StubServer.lastOtp(PHONE));
        assertEquals(NewDashboardActivity.class.getName(), next.getComponent().getClassName());
        User stored = new Select().from(User.class).executeSingle();
        assertEquals(PHONE, stored.getPhone());
        assertTrue(StubServer.account(PHONE).get("is_verified").getAsBoolean());
        // The birth place typed in the form reaches the account.
        assertEquals("Bandung", StubServer.account(PHONE).get("birth_place").getAsString());
    }

    @Test
    public void aWrongOtpIsRefusedAndTheDialogStays() throws Exception {
        submitForm(PHONE);
        Dialog otp = ShadowDialog.getLatestDialog();
        String code = StubServer.lastOtp(PHONE);
        // Picks a code sure to differ from the real one: "000000", unless that is the real code,
        // in which case "111111".
        assertNull(submitOtp(otp, code.equals("000000") ? "111111" : "000000"));
        // The error shows in a new message dialog over the OTP dialog, which stays open.
        assertEquals("Kode OTP salah", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewMessage)).getText().toString());
        assertTrue(otp.isShowing());
        // The account exists but is still not verified.
        assertFalse(StubServer.account(PHONE).get("is_verified").getAsBoolean());
    }

    @Test
    public void aPhoneAlreadyRegisteredIsRefused() throws Exception {
        submitForm("081234567801");
        assertEquals("Nomor HP sudah terdaftar", ShadowToast.getTextOfLatestToast());
    }
}
