/*
 * Tests the profile tab: editing the profile, reading the inbox and sending a complaint from a
 * message. Each test signs in through openFromProfileTab, which stores the session token in a
 * field. server() and the profile posts rely on that token, so they only work after that call.
 * Screens are opened one from another by the intents the clicks start, and each result is checked
 * on screen and again on the stub server.
 */
package id.co.tortevo.fragment.slideDashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.activity.EditProfileNewWKA;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.activity.SplashScreenAC;
import id.co.tortevo.activity.menu.HubungiKamiWKA;
import id.co.tortevo.activity.menu.MessageDetailWKA;
import id.co.tortevo.activity.menu.MessageWKA;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The profile tab: editing the profile, reading the inbox and sending a complaint. */
@RunWith(RobolectricTestRunner.class)
public class NewProfileFCTest {

    /**
     * Set by openFromProfileTab; until then it is null, and string concatenation would send the
     * text "null" as the token.
     */
    private String token;

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** A first run, signing in, then the splash opens the dashboard; returns the screen the profile tab's view opens. */
    private <T extends Activity> T openFromProfileTab(int view, Class<T> screen) throws Exception {
        token = AppTestSupport.signIn("081234567801").getToken();
        Intent intent = AppTestSupport.waitForNextActivity(Robolectric.buildActivity(SplashScreenAC.class).setup().get(), 20000);
        NewDashboardActivity dashboard = Robolectric.buildActivity(NewDashboardActivity.class, intent).setup().get();
        // The dashboard must start no other screen within 3000 ms before the profile view is
        // clicked.
        assertNull(AppTestSupport.waitForNextActivity(dashboard, 3000));
        dashboard.findViewById(view).performClick();
        return next(dashboard, screen);
    }

    /**
     * Opens the screen the last click started and gives it up to 1500 ms to load.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        T activity = AppTestSupport.openNext(from, screen);
        AppTestSupport.waitForNextActivity(activity, 1500);
        return activity;
    }

    private String server(String path) throws Exception {
        // The path must end in "?" or "&" because "auth_token=" is appended directly; the whole
        // reply body is read as UTF-8.
        return new String(new URL("http://127.0.0.1:" + StubServer.port() + path + "auth_token=" + token).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void type(Activity a, int field, String text) {
        ((EditText) a.findViewById(field)).setText(text);
    }

    @Test
    public void theEditedProfileIsKeptAndShownOnTheProfileTab() throws Exception {
        EditProfileNewWKA edit = openFromProfileTab(R.id.buttonEditProfile, EditProfileNewWKA.class);
        assertEquals("Budi Santoso", ((TextView) edit.findViewById(R.id.name_txt)).getText().toString());
        type(edit, R.id.name_txt, "Budi S. Wijaya");
        type(edit, R.id.address_txt, "Jl. Asia Afrika 5, Bandung");
        type(edit, R.id.email_txt, "budi.wijaya@example.com");
        edit.findViewById(R.id.btn_save).performClick();
        // Saving must return to the dashboard, whose texts then include the new name.
        NewDashboardActivity dashboard = next(edit, NewDashboardActivity.class);
        assertEquals("Update Profile Success", ShadowToast.getTextOfLatestToast());
        String shown = AppTestSupport.shownTexts(dashboard);
        assertTrue(shown, shown.contains("Budi S. Wijaya"));
        // The server's profile, not the screen, proves that the address and email were kept.
        String kept = AppTestSupport.post("/v2/users/profile", "{\"auth_token\":\"" + token + "\"}");
        assertTrue(kept, kept.contains("Jl. Asia Afrika 5, Bandung") && kept.contains("budi.wijaya@example.com"));
    }

    @Test
    public void anEmptyNameIsRefusedAndTheProfileStays() throws Exception {
        EditProfileNewWKA edit = openFromProfileTab(R.id.buttonEditProfile, EditProfileNewWKA.class);
        type(edit, R.id.name_txt, "");
        edit.findViewById(R.id.btn_save).performClick();
        // No screen opens within 3000 ms, so the edit screen stays, and the server still has the
        // old name.
        assertNull(AppTestSupport.waitForNextActivity(edit, 3000));
        assertTrue(AppTestSupport.post("/v2/users/profile", "{\"auth_token\":\"" + token + "\"}").contains("Budi Santoso"));
    }

    /** Inbox → the message → "contact us" → the message tab of the contact screen. */
    private HubungiKamiWKA openComplaintForm() throws Exception {
        MessageWKA inbox = openFromProfileTab(R.id.layoutSpare, MessageWKA.class);
        String shown = AppTestSupport.shownTexts(inbox);
        assertTrue(shown, shown.contains("Saldo belum masuk") && shown.contains("Top up 100.000 kemarin belum masuk"));
        RecyclerView list = inbox.findViewById(R.id.listView);
        // The first row's view holder exists only after the list is laid out; the click goes to
        // its contentLinear view.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contentLinear).performClick();
        MessageDetailWKA detail = next(inbox, MessageDetailWKA.class);
        shown = AppTestSupport.shownTexts(detail);
        assertTrue(shown, shown.contains("dari Budi Santoso") && shown.contains("Saldo sudah kami tambahkan"));
        // This view of the message detail opens the contact screen.
        detail.findViewById(R.id.break_closeNotification).performClick();
        return next(detail, HubungiKamiWKA.class);
    }

    @Test
    public void aComplaintIsSentFromTheInboxAndAnswered() throws Exception {
        HubungiKamiWKA contact = openComplaintForm();
        type(contact, R.id.input, "Pulsa XL 10.000 belum masuk");
        contact.findViewById(R.id.sendButton).performClick();
        AppTestSupport.waitForNextActivity(contact, 2000);
        assertEquals("Pesan terkirim", ShadowToast.getTextOfLatestToast());
        // A sent message also clears the input field.
        assertEquals("", ((TextView) contact.findViewById(R.id.input)).getText().toString());
        String inbox = server("/v1/get_messages?");
        assertTrue(inbox, inbox.contains("Pulsa XL 10.000 belum masuk") && inbox.contains("Keluhan #2 (Transaksi gagal) kami terima"));
    }

    @Test
    public void anEmptyComplaintIsRefused() throws Exception {
        HubungiKamiWKA contact = openComplaintForm();
        contact.findViewById(R.id.sendButton).performClick();
        AppTestSupport.waitForNextActivity(contact, 2000);
        assertEquals("Pesan tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        // Splitting on "message_id" gives 2 pieces when it occurs exactly once, so the inbox still
        // holds only the one message from before.
        assertTrue(server("/v1/get_messages?").split("message_id").length == 2);
    }
}
