/*
 * Walks from the splash screen to the login screen. It then opens the help sheet once for each
 * contact button and checks the intent each button starts: a dial, a chat link and an e-mail. The
 * sheet closes after every choice, so the helper reopens it from the help button each time.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.LoginWithMBayarAC;
import id.co.tortevo.activity.SplashScreenAC;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Customer service from the login screen's help button: call, WhatsApp and e-mail. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceDialogTest {

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** Help → the customer service sheet → that contact: the intent it starts. */
    private static Intent contact(LoginWithMBayarAC login, int button) throws InterruptedException {
        login.findViewById(R.id.btnHelp).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomerServiceDialog);
        // The button is looked up on the latest dialog, which the assertion above proved is the
        // customer service sheet.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the next activity started from the login screen off Robolectric's queue, so each
        // later call sees only its own intent.
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void callsWritesAndMailsCustomerServiceFromTheLoginScreen() throws Exception {
        AppTestSupport.startServer();
        // The server starts first. The splash screen then has up to 20 seconds to move on, and it
        // must land on the login screen.
        Intent start = AppTestSupport.waitForNextActivity(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), 20000);
        assertEquals(LoginWithMBayarAC.class.getName(), start.getComponent().getClassName());
        LoginWithMBayarAC login = Robolectric.buildActivity(LoginWithMBayarAC.class, start).setup().get();

        Intent call = contact(login, R.id.btnDialSupport);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:02100000000", call.getDataString());

        Intent chat = contact(login, R.id.btnChatWASupport);
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=+6280000000000", chat.getDataString());

        Intent mail = contact(login, R.id.btnEmailCustomerService);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"customerservice@payapp.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("LAYANAN KONSUMEN PAYAPP", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The send intent carries a selector with "mailto:" data, so only apps that handle mail
        // addresses are offered.
        assertEquals("mailto:", mail.getSelector().getDataString());
        // The sheet is dismissed once a contact is chosen.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
