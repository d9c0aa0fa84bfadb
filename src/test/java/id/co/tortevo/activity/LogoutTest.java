/*
 * Covers the ways a session ends or is renewed, against the stub server. Each logout test stores a
 * signed-in User, triggers the screen's logout or start-up, and follows the started screens with
 * openNext. It then checks that the User table is empty. serverAnswerTo posts the old token to the
 * profile endpoint to show that the server has ended that session too. The renewal test expires
 * the server's sessions first and checks that the dashboard carries on with a new token.
 */
package id.co.tortevo.activity;

import static id.co.tortevo.AppTestSupport.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;

import com.activeandroid.query.Select;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.location.User;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.widget.DialogMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Log out: from the profile tab, as a store owner, forced by a 401; and the home tab renewing an expired session. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private static final String AGENT = "081234567801";

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** The server, and a user signed in. */
    private static User signedIn(String phone) throws Exception {
        AppTestSupport.startServer();
        return AppTestSupport.storeSignedInUser(phone);
    }


    /** Presses the left button ("yes") of the confirmation dialog that the screen shows. */
    private static void confirm(Activity activity) {
        // Idling first lets the dialog fragment be added before the fragments are searched; if no
        // dialog is shown, nothing is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof DialogMessage) f.getView().findViewById(R.id.button_topup).performClick();
        }
    }

    private static int serverAnswerTo(String token) throws Exception {
        // The token is written into the JSON body and the answer's status code is returned; the
        // tests expect 401 once the session has ended.
        return new ApiResponse(AppTestSupport.post("/v2/users/profile", "{\"auth_token\":\"" + token + "\"}")).getStatusCode();
    }

    @Test
    public void profileTabLogoutEndsTheSessionAndReturnsToLogin() throws Exception {
        String token = signedIn(AGENT).getToken();
        NewDashboardActivity dashboard = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        AppTestSupport.waitForAnswers(); // the user logs out once the loaded screen's answers have all run
        dashboard.findViewById(R.id.buttonLogout).performClick();
        confirm(dashboard);
        // The dashboard's logout goes through the splash screen, which then opens login.
        openNext(openNext(dashboard, SplashScreenAC.class), LoginWithMBayarAC.class);
        assertNull(new Select().from(User.class).executeSingle());
        assertEquals(401, serverAnswerTo(token));
    }

    @Test
    public void storeOwnerLogoutEndsTheSessionAndReturnsToLogin() throws Exception {
        // This number signs in as a store owner, whose management screen logs out straight to
        // login.
        String token = signedIn("081234567811").getToken();
        ManageTokoAC toko = Robolectric.buildActivity(ManageTokoAC.class).setup().get();
        AppTestSupport.waitForAnswers(); // the user logs out once the loaded screen's answers have all run
        toko.findViewById(R.id.logount_button).performClick();
        confirm(toko);
        openNext(toko, LoginWithMBayarAC.class);
        assertNull(new Select().from(User.class).executeSingle());
        assertEquals(401, serverAnswerTo(token));
    }

    @Test
    public void theHomeTabRenewsAnExpiredSession() throws Exception {
        String token = signedIn(AGENT).getToken();
        StubServer.expireSessions();
        NewDashboardActivity dashboard = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        // No screen starts within 3 s, because the expired session is renewed instead of ending in
        // a logout.
        assertNull(AppTestSupport.waitForNextActivity(dashboard, 3000));
        // The stored token is replaced by the renewed one, and the balance on screen shows that
        // the home tab loaded with it.
        assertNotEquals(token, new Select().from(User.class).<User>executeSingle().getToken());
        assertTrue(AppTestSupport.shownTexts(dashboard).contains("500,000"));
    }

    @Test
    public void aSessionRefusedAtStartLogsOutAndRestarts() throws Exception {
        AppTestSupport.startServer();
        // The first run clears what an earlier install left; the user signs in after it.
        openNext(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), LoginWithMBayarAC.class);
        AppTestSupport.storeSignedInUser(AGENT);
        StubServer.expireSessions();
        SplashScreenAC splash = Robolectric.buildActivity(SplashScreenAC.class).setup().get();
        // With the session refused, the splash screen restarts itself and then sends the user to
        // login.
        openNext(openNext(splash, SplashScreenAC.class), LoginWithMBayarAC.class);
        assertNull(new Select().from(User.class).executeSingle());
    }
}
