/*
 * Drives the premium upgrade end to end in Robolectric. It signs in a regular account and walks
 * from the profile's premium item through the upgrade screen, the amount chooser and the
 * pending-payment screen. It then posts the payment notice straight to StubServer and checks the
 * account type, both on the server and on a freshly built dashboard. A second test shows that an
 * account without a verified ID card only gets a dialog, and tearDown stops the server after each
 * test.
 */
package id.co.tortevo.activity;

import static id.co.tortevo.AppTestSupport.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.transaksi.ActivityPendingPaymentWKA;
import id.co.tortevo.activity.transaksi.TopUpBalanceChooseWKA;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.widget.DialogMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** From the profile tab's premium item: the fee paid at Alfamart makes the account premium once the payment notice comes. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeToPremiumWKATest {

    private static final String REGULAR = "081234567841"; // ID card approved, regular account

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /**
     * Signs the phone in and gives the splash screen up to 20 seconds to start its next screen. It
     * builds the dashboard from that intent and asserts that the dashboard starts nothing within 3
     * seconds, so callers get a settled dashboard rather than one still redirecting.
     */
    private static NewDashboardActivity dashboard(String phone) throws Exception {
        AppTestSupport.signIn(phone);
        Intent intent = AppTestSupport.waitForNextActivity(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), 20000);
        NewDashboardActivity dashboard = Robolectric.buildActivity(NewDashboardActivity.class, intent).setup().get();
        assertNull(AppTestSupport.waitForNextActivity(dashboard, 3000));
        return dashboard;
    }


    @Test
    public void theFeePaidAtAlfamartMakesTheAccountPremium() throws Exception {
        NewDashboardActivity profile = dashboard(REGULAR);
        assertTrue(AppTestSupport.shownTexts(profile).contains("( Reguler )"));
        profile.findViewById(R.id.layoutPremium).performClick();
        UpgradeToPremiumWKA upgrade = openNext(profile, UpgradeToPremiumWKA.class);
        upgrade.findViewById(R.id.upgrade_button).performClick();
        TopUpBalanceChooseWKA choose = openNext(upgrade, TopUpBalanceChooseWKA.class);
        // The chooser opens with the premium fee already filled in, formatted with a comma as
        // 500,000.
        assertEquals("500,000", ((TextView) choose.findViewById(R.id.editTextAmount)).getText().toString());
        choose.findViewById(R.id.layoutAlfamart).performClick();
        choose.findViewById(R.id.buttonTopUp).performClick();
        String shown = AppTestSupport.shownTexts(openNext(choose, ActivityPendingPaymentWKA.class));
        // The payment code is read off the pending screen's text. group(1) keeps only the digits
        // after the label, so they can be sent back in the notice below.
        Matcher code = Pattern.compile("Kode Pembayaran : (8877\\d+)").matcher(shown);
        assertTrue(shown, code.find() && shown.contains("Rp. 500,000"));
        // Before the notice the account still has type_id 2. After it, the account has 1, which
        // the premium label on the rebuilt dashboard then reflects.
        assertEquals(2, StubServer.account(REGULAR).get("type_id").getAsInt());
        assertEquals(200, new ApiResponse(AppTestSupport.post("/v3/premium_payments/notify",
                "{\"payment_code\":\"" + code.group(1) + "\",\"amount\":\"500000\"}")).getStatusCode());
        assertEquals(1, StubServer.account(REGULAR).get("type_id").getAsInt());
        NewDashboardActivity again = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        // Waits up to 3 seconds and ignores the result, giving the new dashboard time to load the
        // account before its texts are read.
        AppTestSupport.waitForNextActivity(again, 3000);
        assertTrue(AppTestSupport.shownTexts(again).contains("( Premium User ) "));
    }

    @Test
    public void withoutAVerifiedIdCardThePremiumItemAsksForVerification() throws Exception {
        NewDashboardActivity profile = dashboard("081234567801");
        profile.findViewById(R.id.layoutPremium).performClick();
        // Running the main looper lets the dialog fragment committed by the click attach before
        // the fragments are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        String asked = null;
        // If no DialogMessage is attached, asked stays null and the assertEquals below fails
        // instead of passing on an empty text.
        for (Fragment f : profile.getFragmentManager().getFragments()) {
            if (f instanceof DialogMessage) asked = ((TextView) f.getView().findViewById(R.id.textView5)).getText().toString();
        }
        assertEquals("Anda harus terverifikasi terlebih dahulu untuk menjadi user premium.\n\nLanjutkan verifikasi ID Card ?", asked);
        // Null means no screen was started within a second: the dialog alone answers the tap.
        assertNull(AppTestSupport.waitForNextActivity(profile, 1000));
    }
}
