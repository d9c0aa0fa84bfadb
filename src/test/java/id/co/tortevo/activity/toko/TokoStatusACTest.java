/*
 * Opens the status screen with the status extra "waiting" and checks its survey title and the
 * start of its message; no stub server is started and no one is signed in.
 */
package id.co.tortevo.activity.toko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import id.co.tortevo.R;
import id.co.tortevo.activity.TokoStatusAC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store application's status screen, started by its own intent with the status to show. */
@RunWith(RobolectricTestRunner.class)
public class TokoStatusACTest {

    @Test
    public void aStoreApplicationUnderSurveyIsShownAsWaiting() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TokoStatusAC.class).putExtra("status", "waiting");
        TokoStatusAC screen = Robolectric.buildActivity(TokoStatusAC.class, intent).setup().get();
        assertEquals("SEDANG DALAM SURVEI", ((TextView) screen.findViewById(R.id.txt_toko_status_title)).getText().toString());
        // Only the prefix is checked, so the rest of the message text may change without failing
        // the test.
        assertTrue(((TextView) screen.findViewById(R.id.txt_toko_status_message)).getText().toString().startsWith("Status pengajuan anda"));
    }
}
