package id.co.tortevo.activity.menu;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.activeandroid.query.Select;
import com.google.gson.JsonObject;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.location.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The old profile edit, started by its own intent: the name, e-mail and phone it shows are saved to the account. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditWKATest {

    private static final String AGENT = "081234567801";
    private ProfileEditWKA screen;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.signIn(AGENT);
        screen = Robolectric.buildActivity(ProfileEditWKA.class, new Intent(RuntimeEnvironment.getApplication(), ProfileEditWKA.class)).setup().get();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    /** Types the name and e-mail, saves, and waits for the answer's toast. */
    private String save(String name, String email) throws InterruptedException {
        field(R.id.nameField).setText(name);
        field(R.id.emailField).setText(email);
        ShadowToast.reset();
        screen.findViewById(R.id.buttonSimpan).performClick();
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theEditedNameAndEmailAreKeptByTheServerAndTheSession() throws Exception {
        assertEquals("budi.agen@example.com", field(R.id.emailField).getText().toString());
        assertEquals(AGENT, field(R.id.phoneField).getText().toString());
        assertEquals("Profil berhasil diubah", save("Budi Santoso Putra", "budi.putra@example.com"));
        JsonObject account = StubServer.account(AGENT);
        assertEquals("Budi Santoso Putra", account.get("name").getAsString());
        assertEquals("budi.putra@example.com", account.get("email").getAsString());
        User stored = new Select().from(User.class).executeSingle();
        assertEquals("Budi Santoso Putra", stored.getName());
        assertEquals("budi.putra@example.com", stored.getEmail());
    }

    @Test
    public void anEmailOfAnotherAccountIsRefused() throws Exception {
        assertEquals("Email sudah dipakai akun lain", save("Budi", "dewi.agen@example.com"));
        assertEquals("budi.agen@example.com", StubServer.account(AGENT).get("email").getAsString());
        User stored = new Select().from(User.class).executeSingle();
        assertEquals("budi.agen@example.com", stored.getEmail());
    }
}
