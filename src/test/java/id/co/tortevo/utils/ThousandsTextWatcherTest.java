/*
 * Checks that ThousandsTextWatcher regroups an EditText's digits with commas, both when text is
 * set and when a digit is appended.
 */
package id.co.tortevo.utils;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThousandsTextWatcherTest {

    @Test
    public void groupsThousandsWhileTyping() {
        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        amount.addTextChangedListener(new ThousandsTextWatcher(amount));
        amount.setText("1234567");
        assertEquals("1,234,567", amount.getText().toString());
        // Appending to "1,234,567" first gives "1,234,5678", which the watcher regroups into
        // "12,345,678".
        amount.getText().append("8");
        assertEquals("12,345,678", amount.getText().toString());
    }
}
