/*
 * Tests both tabs of the security screen against the stub server. setUp signs in, builds the
 * screen, idles the main looper so the tab fragments attach, and keeps each tab's root view. The
 * tabs live in the support fragment manager, while the PIN pads are framework dialog fragments
 * found through getFragmentManager(). change() drives the password tab, and pad() types into
 * whichever PIN pad is newest. Results are read from the toast and from the hashes the stub server
 * keeps for the account.
 */
package id.co.tortevo.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.fragment.SlideSecurity.PasswordFC;
import id.co.tortevo.fragment.SlideSecurity.PinFC;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogPin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The security screen, started by its own intent: its password tab changes the password once the app PIN is right; its
 * PIN tab checks the app PIN, then changes it (the old PIN, the new one twice).
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityWKATest {

    private static final String AGENT = "081234567801"; // app PIN 1234
    private SecurityWKA screen;
    private View passwordTab;
    private View pinTab;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.signIn(AGENT);
        screen = Robolectric.buildActivity(SecurityWKA.class).setup().get();
        // Idling lets the tab fragments attach; without it, their getView() would return null
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        // Fully qualified because the android.app Fragment is the one imported.
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof PasswordFC) passwordTab = f.getView();
            if (f instanceof PinFC) pinTab = f.getView();
        }
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** Types both passwords, saves, and types the PIN on the pad the screen asks for; waits for the answer. */
    private void change(String password, String confirmation, String pin) throws InterruptedException {
        ((EditText) passwordTab.findViewById(R.id.newPasswordInput)).setText(password);
        ((EditText) passwordTab.findViewById(R.id.confirm)).setText(confirmation);
        // Reset so the wait ends on this change's toast.
        ShadowToast.reset();
        passwordTab.findViewById(R.id.saveButton).performClick();
        // Lets the PIN pad attach before the loop types into it.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            if (f instanceof DialogPin) AppTestSupport.typeOnPad(f.getView(), pin);
        }
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void changesThePasswordAfterTheAppPin() throws Exception {
        change("rahasia99", "rahasia99", "1234");
        assertEquals("Password berhasil diubah", ShadowToast.getTextOfLatestToast());
        JsonObject account = StubServer.account(AGENT);
        // The server keeps the password as upper-case hex MD5. "%032X" pads with zeros to 32
        // digits because BigInteger drops leading zeros, so a digest starting with byte 0x0A gives
        // "0A..." rather than "A...".
        String md5 = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest("rahasia99".getBytes(StandardCharsets.UTF_8))));
        assertEquals(md5, account.get("password_md5").getAsString());
        // A saved password clears the input.
        assertEquals("", ((EditText) passwordTab.findViewById(R.id.newPasswordInput)).getText().toString());
    }

    @Test
    public void mismatchedPasswordsAreRefusedBeforeThePin() throws Exception {
        change("rahasia99", "rahasia98", "1234");
        // The refusal text must equal the string the screen loads from its resources.
        assertEquals(screen.getString(0x7f1201a3), ShadowToast.getTextOfLatestToast());
        // No password_md5 key means the server never received a change.
        assertFalse(StubServer.account(AGENT).has("password_md5"));
    }

    /** Types the digits on the PIN pad open now (the newest one shown); waits for what follows. */
    private void pad(String digits) throws InterruptedException {
        // The last matching fragment in the list is taken as the newest pad; pads already being
        // removed are skipped.
        Fragment open = null;
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            if (f instanceof DialogPin && f.isAdded() && !f.isRemoving()) open = f;
        }
        AppTestSupport.typeOnPad(open.getView(), digits);
        // Used only as a wait for the answer to the digits; the returned intent is ignored.
        AppTestSupport.waitForNextActivity(screen, 1500);
    }

    @Test
    public void thePinTabChangesTheAppPinOnceItIsChecked() throws Exception {
        pinTab.findViewById(R.id.pinButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The four pads in order are the check, the old PIN, the new PIN, and the new PIN again.
        pad("1234");
        pad("1234");
        pad("5678");
        // Reset only before the last pad, so the wait ends on the result of the change rather than
        // on any earlier toast.
        ShadowToast.reset();
        pad("5678");
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("PIN berhasil diubah", ShadowToast.getTextOfLatestToast());
        // Both sides are upper-cased, so the comparison ignores the letter case each MD5 is
        // written in.
        assertEquals(GlobalFunction.md5("5678").toUpperCase(), StubServer.account(AGENT).get("app_pin_md5").getAsString().toUpperCase());
    }

    @Test
    public void aWrongPinOnThePinTabIsRefusedAndOpensNoChange() throws Exception {
        // Keeps the stored hash so the end of the test can prove it did not change.
        String kept = StubServer.account(AGENT).get("app_pin_md5").getAsString();
        pinTab.findViewById(R.id.pinButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowToast.reset();
        pad("9999");
        assertEquals("PIN salah", ShadowToast.getTextOfLatestToast());
        // only the pad of the check stays open: the old-PIN pad of the change did not follow
        assertEquals(1, screen.getFragmentManager().getFragments().stream().filter(f -> f instanceof DialogPin).count());
        assertEquals(kept, StubServer.account(AGENT).get("app_pin_md5").getAsString());
    }
}
