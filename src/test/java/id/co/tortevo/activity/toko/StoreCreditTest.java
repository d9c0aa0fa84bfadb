/*
 * Drives the store-credit flow against StubServer in three stages. First, while an application is
 * pending, the dashboard's apply button only shows a toast. After StubServer rejects that
 * application, the agent fills ApplyCreditAC with two gallery photos and a reference number and
 * submits it. After approval, the dashboard shows the approved layout and opens the W-Cash Toko
 * history. The dashboard is rebuilt after every server-side decision, because it reads the credit
 * status only when it loads the profile.
 */
package id.co.tortevo.activity.toko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.ApplyCreditAC;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.activity.WCashTokoHistoryAC;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Store credit: refused while an application waits; applied for again from the home tab with two photos; its W-Cash Toko history once approved. */
@RunWith(RobolectricTestRunner.class)
public class StoreCreditTest {

    /**
     * The first assertions depend on this account's seeded state, which is a pending application
     * and one wallet payment to a store.
     */
    private static final String AGENT = "081234567801"; // an application waits for approval; paid a store with W-Cash

    @Before
    public void setUp() throws Exception {
        // This is paired with tearDown's stopServer, so each test begins signed in and sees the
        // server's seeded data again.
        AppTestSupport.signIn(AGENT);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** The dashboard once the home tab has the profile (and with it the credit status). */
    private static NewDashboardActivity dashboard() throws Exception {
        NewDashboardActivity dashboard = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        // The wait also serves as a pause for the profile load. Asserting null checks that the
        // home tab started no other screen during that time.
        assertNull(AppTestSupport.waitForNextActivity(dashboard, 3000));
        return dashboard;
    }

    /** Taps the photo card and picks that photo in the gallery the picker opened. */
    private static void pickPhoto(Activity screen, int card, String name) throws Exception {
        // The JPEG is written to the activity's cache directory so a file Uri can point at it. A
        // 64x48 bitmap keeps it small but still a real image.
        File photo = new File(screen.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        screen.findViewById(card).performClick();
        // This read takes the gallery intent that the card launched for a result, because
        // receiveResult needs that exact intent.
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The same launch is also queued as a plain started activity. Popping it here stops later
        // waits from taking it for the next screen.
        shadowOf(screen).getNextStartedActivity();
        // This delivers RESULT_OK with the photo's Uri to the screen, as if the gallery had
        // returned it.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Idling runs the work posted while the result is handled before the caller taps the next
        // card.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anApplicationWaitsForApprovalThenTheHistoryOpens() throws Exception {
        // Applying twice: the home tab refuses while an application waits.
        NewDashboardActivity home = dashboard();
        // The account has a pending application, so the tap must only toast.
        home.findViewById(R.id.applyCreditButton).performClick();
        assertEquals("Pengajuan permintaan Modal anda sedang dalam Proses.", ShadowToast.getTextOfLatestToast());
        // A null here proves the refusal opened no screen.
        assertNull(shadowOf(home).getNextStartedActivity());

        // Rejected by the back office, the agent applies again.
        StubServer.decideStoreCredit(AGENT, false);
        home = dashboard();
        home.findViewById(R.id.applyCreditButton).performClick();
        // Robolectric does not launch started activities itself, so the intent the dashboard
        // started is used to build ApplyCreditAC.
        ApplyCreditAC apply = Robolectric.buildActivity(ApplyCreditAC.class, AppTestSupport.waitForNextActivity(home, 2000)).setup().get();
        pickPhoto(apply, R.id.ktp_card, "ktp.jpg");
        pickPhoto(apply, R.id.kk_card, "kk.jpg");
        ((EditText) apply.findViewById(R.id.reference_input)).setText("1012");
        // The 5-second wait below covers sending both photos before the screen returns to the
        // dashboard.
        apply.findViewById(R.id.pay_button).performClick();
        Intent back = AppTestSupport.waitForNextActivity(apply, 5000);
        assertEquals(NewDashboardActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Pengajuan Modal telah dikirim", ShadowToast.getTextOfLatestToast());
        // Submitting puts the server-side status back to "Waiting Approval".
        assertEquals("Waiting Approval", StubServer.account(AGENT).get("balance_toko_status").getAsString());

        // Approval returns the application as it was stored, so the test can check that the
        // reference and both photos reached the server.
        JsonObject application = StubServer.decideStoreCredit(AGENT, true);
        assertEquals("1012", application.get("refer_user_id").getAsString());
        assertTrue(application.has("ktp") && application.has("kk"));
        home = dashboard();
        // Only a dashboard built after approval reads the new status and shows the approved
        // layout.
        assertEquals(View.VISIBLE, home.findViewById(R.id.creditApprovedLayout).getVisibility());
        home.findViewById(R.id.cashHistoryButton).performClick();
        WCashTokoHistoryAC history = Robolectric.buildActivity(WCashTokoHistoryAC.class, AppTestSupport.waitForNextActivity(home, 2000)).setup().get();
        // The wait lets the history load; its result is not needed.
        AppTestSupport.waitForNextActivity(history, 2000);
        String shown = AppTestSupport.shownTexts(AppTestSupport.layOut(history.findViewById(R.id.history_list)));
        // Passing shown as the message prints the whole list on failure. The list must hold the
        // agent's own 30,000 store payment and no payment by another payer.
        assertTrue(shown, shown.contains("Rp. 30,000") && shown.contains("Pembayaran Budi Santoso ke Toko Sinar Jaya") && !shown.contains("Dewi"));
    }
}
