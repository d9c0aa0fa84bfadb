/*
 * Tests the profile edit screen for an agent and for a type-2 member. open() signs the account in
 * and builds the screen with an explicit intent. save() and upgrade() each clear the toasts, act,
 * and return the text of the toast the answer shows. Every change is checked in two places: on the
 * stub server's account, and on the User row stored on the device, read with an ActiveAndroid
 * select that takes a single row. A refused change must leave both untouched.
 */
package id.co.tortevo.activity.menu;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.activeandroid.query.Select;
import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.location.User;
import id.co.tortevo.widget.DialogMessageInput;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The old profile edit, started by its own intent: the name, e-mail and phone it shows are saved to the account; a member
 * (type 2) upgrades with the referral code the member picks.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditWKATest {

    private static final String AGENT = "081234567801";
    private static final String MEMBER = "081234567841"; // type 2
    private ProfileEditWKA screen;

    private void open(String phone) throws Exception {
        AppTestSupport.signIn(phone);
        // Signing in before setup() gives the screen an account to show in its fields.
        screen = Robolectric.buildActivity(ProfileEditWKA.class, new Intent(RuntimeEnvironment.getApplication(), ProfileEditWKA.class)).setup().get();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    /** Types the name and e-mail, saves, and waits for the answer's toast. */
    private String save(String name, String email) throws InterruptedException {
        field(R.id.nameField).setText(name);
        field(R.id.emailField).setText(email);
        // Reset so the wait below ends on this save's toast.
        ShadowToast.reset();
        screen.findViewById(R.id.buttonSimpan).performClick();
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theEditedNameAndEmailAreKeptByTheServerAndTheSession() throws Exception {
        open(AGENT);
        // The fields start filled from the signed-in account.
        assertEquals("budi.agen@example.com", field(R.id.emailField).getText().toString());
        assertEquals(AGENT, field(R.id.phoneField).getText().toString());
        assertEquals("Profil berhasil diubah", save("Budi Santoso Putra", "budi.putra@example.com"));
        JsonObject account = StubServer.account(AGENT);
        assertEquals("Budi Santoso Putra", account.get("name").getAsString());
        assertEquals("budi.putra@example.com", account.get("email").getAsString());
        // The stored session user must carry the new values as well as the server.
        User stored = new Select().from(User.class).executeSingle();
        assertEquals("Budi Santoso Putra", stored.getName());
        assertEquals("budi.putra@example.com", stored.getEmail());
    }

    @Test
    public void anEmailOfAnotherAccountIsRefused() throws Exception {
        open(AGENT);
        // The e-mail belongs to a different seeded account, so the server refuses it.
        assertEquals("Email sudah dipakai akun lain", save("Budi", "dewi.agen@example.com"));
        assertEquals("budi.agen@example.com", StubServer.account(AGENT).get("email").getAsString());
        User stored = new Select().from(User.class).executeSingle();
        // The local user keeps its old e-mail, so a refused save does not reach the session.
        assertEquals("budi.agen@example.com", stored.getEmail());
    }

    /** The upgrade dialog from the sales code section: types the code and sends it; the answer's toast. */
    private String upgrade(String code) throws InterruptedException {
        // The upgrade entry must be visible for this account; the assertion fails here otherwise.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.salesCodeLayout).getVisibility());
        screen.findViewById(R.id.buttonDm).performClick();
        // Idling attaches the input dialog fragment before the loop searches for it.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            // A dialog from an earlier call may still be listed while it is being removed.
            // Skipping it sends the code to the dialog opened now.
            if (!(f instanceof DialogMessageInput) || f.isRemoving()) continue;
            View message = f.getView().findViewById(R.id.textView5);
            // The input is reached through its position next to the message view inside the
            // message's parent.
            ViewGroup box = (ViewGroup) message.getParent();
            ((EditText) box.getChildAt(box.indexOfChild(message) + 1)).setText(code); // the field the dialog puts under its message
            ShadowToast.reset();
            f.getView().findViewById(R.id.button_topup).performClick();
        }
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aMemberUpgradesWithTheReferralCodeItPicks() throws Exception {
        open(MEMBER);
        // A code already in use is refused, and the account stays type 2.
        assertEquals("Kode referral sudah dipakai", upgrade("BUDI1001"));
        assertEquals(2, StubServer.account(MEMBER).get("type_id").getAsInt());
        // The second code succeeds: the account becomes type 1 and the picked code becomes its
        // referral.
        assertEquals("Akun berhasil di-upgrade, kode referral Anda AGUSJAYA", upgrade("AGUSJAYA"));
        JsonObject account = StubServer.account(MEMBER);
        assertEquals(1, account.get("type_id").getAsInt());
        assertEquals("AGUSJAYA", account.get("referral").getAsString());
        // The local session user must show the same upgrade as the server.
        User stored = new Select().from(User.class).executeSingle();
        assertEquals(1, stored.getTypeId());
        assertEquals("AGUSJAYA", stored.getReferral());
    }
}
