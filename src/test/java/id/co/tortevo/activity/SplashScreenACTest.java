/*
 * Checks how the splash routes once its start-up calls are done: to login when no user is stored,
 * and by the stored user's kind otherwise. Each test starts the stub server and launches through
 * launch(), which waits up to 20 seconds for the next screen and fails if none starts. The first
 * launch clears state from an earlier install, so a user has to be stored after it. For that
 * reason the routing tests launch twice.
 */
package id.co.tortevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import id.co.tortevo.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start job: the splash runs its queued calls against the server, then routes by the stored session. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenACTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    private Intent launch() throws InterruptedException {
        ActivityController<SplashScreenAC> controller = Robolectric.buildActivity(SplashScreenAC.class).setup();
        Intent next = AppTestSupport.waitForNextActivity(controller.get(), 20000);
        // The message names the failure when the wait runs out.
        assertNotNull("the splash opened no screen", next);
        return next;
    }

    @Test
    public void withoutAStoredUserOpensLogin() throws Exception {
        assertEquals(LoginWithMBayarAC.class.getName(), launch().getComponent().getClassName());
    }

    /** The first run clears what an earlier install left; a user is stored by signing in after it. */
    private void firstRunThenSignIn(String phone) throws Exception {
        assertEquals(LoginWithMBayarAC.class.getName(), launch().getComponent().getClassName());
        // Storing the user after the first launch keeps the first-run clean-up from wiping the
        // session.
        AppTestSupport.storeSignedInUser(phone);
    }

    @Test
    public void aStoredAgentOpensTheDashboard() throws Exception {
        firstRunThenSignIn("081234567801");
        // The second launch sees the stored agent and opens the dashboard.
        assertEquals(NewDashboardActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void aStoredStoreOwnerOpensStoreManagement() throws Exception {
        firstRunThenSignIn("081234567811");
        // A store owner's account routes to store management instead.
        assertEquals(ManageTokoAC.class.getName(), launch().getComponent().getClassName());
    }
}
