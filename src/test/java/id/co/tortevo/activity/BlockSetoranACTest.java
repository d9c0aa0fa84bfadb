/*
 * Runs the blocked-outlet deposit screen in Robolectric against the stub server and checks two
 * outcomes: a deposit entered and confirmed with the PIN, and a day with no collector visit. Each
 * test signs in first, then calls open(), which builds the launch intent from the signed-in user.
 * open() returns only after the first server answer has arrived and the main looper has run what
 * that answer posted. The server is stopped after every test, so each test starts from its own
 * sign-in.
 */
package id.co.tortevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import id.co.tortevo.AppTestSupport;
import id.co.tortevo.R;
import id.co.tortevo.location.User;
import id.co.tortevo.widget.DialogMessage;
import id.co.tortevo.widget.DialogPin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The blocked outlet's deposit screen (BlockSetoranAC), started by its own intent with the account's id and token. */
@RunWith(RobolectricTestRunner.class)
public class BlockSetoranACTest {

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /**
     * Puts the account under "data" as a JSON string. For example, id 7 and token "t" give
     * {"id":7,"auth_token":"t"}: the token is quoted and the id is not.
     */
    private static BlockSetoranAC open(User user) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlockSetoranAC.class)
                .putExtra("data", "{\"id\":" + user.getUserId() + ",\"auth_token\":\"" + user.getAuthToken() + "\"}");
        // setup() takes the activity through create, start and resume, so its loading calls are
        // already under way when it returns.
        BlockSetoranAC screen = Robolectric.buildActivity(BlockSetoranAC.class, intent).setup().get();
        // The profile and today's collection load at once under one loading dialog, which the first answer closes.
        AppTestSupport.waitFor(() -> screen.collectionJson != null);
        // Runs what the answer posted to the main thread, such as closing the loading dialog,
        // before the test touches the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void theDepositIsEnteredAfterThePinAndKeptForTheCollector() throws Exception {
        User agent = AppTestSupport.signIn("081234567801"); // owes 350,000 to Andi Sales, PIN 1234
        BlockSetoranAC screen = open(agent);
        ((EditText) screen.findViewById(R.id.amount_input)).setText("150000");
        // The pay button opens the PIN pad as a dialog fragment. Idling the looper lets it attach,
        // so the loop below can find it.
        screen.findViewById(R.id.pay_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            if (f instanceof DialogPin) AppTestSupport.typeOnPad(f.getView(), "1234");
        }
        // The toast shows the amount as typed, with no grouping. The reopened field below shows
        // the same amount formatted as "Rp. 150,000".
        AppTestSupport.waitFor(() -> "Setoran Rp. 150000 tercatat, tunjukkan kode OTP ke sales anda".equals(ShadowToast.getTextOfLatestToast()));

        // Opened again, the screen shows the deposit the server keeps and takes no other.
        EditText amount = open(agent).findViewById(R.id.amount_input);
        // The kept deposit may arrive after open() returns, so the test waits for the field to be
        // locked before reading it.
        AppTestSupport.waitFor(() -> !amount.isEnabled());
        assertEquals("Rp. 150,000", amount.getText().toString());
        assertFalse(amount.isEnabled());
    }

    @Test
    public void withoutTheCollectorsVisitTodayTheScreenSendsTheOutletBackToTheLogin() throws Exception {
        BlockSetoranAC screen = open(AppTestSupport.signIn("081234567841")); // no sales collector visits it
        // The message dialog appears once the load reports no visit. The loop below keeps the last
        // one the fragment manager lists.
        AppTestSupport.waitFor(() -> screen.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogMessage));
        DialogMessage info = null;
        for (Fragment f : screen.getFragmentManager().getFragments()) if (f instanceof DialogMessage) info = (DialogMessage) f;
        String shown = AppTestSupport.shownTexts(info.getView());
        assertTrue(shown, shown.contains("Tidak ada Kunjungan dari Sales anda Hari ini"));
        // Closing the message starts the login screen. getNextStartedActivity reads the intent the
        // activity recorded.
        AppTestSupport.findText(info.getView(), "Tutup").performClick();
        assertEquals(LoginWithMBayarAC.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
