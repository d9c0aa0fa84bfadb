/*
 * Checks FormValidator's static field checks. Each returns true when the field fails and shows a
 * toast naming the field by its hint, and returns false when it passes. The length and email
 * checks pass an empty value and leave it to the required check, while the minimum-value check
 * fails it.
 */
package id.co.tortevo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The form checks that the account and payment forms run before they call the server. */
@RunWith(RobolectricTestRunner.class)
public class FormValidatorTest {

    /**
     * TextInputLayout needs a Material theme, so the application context is wrapped in AppTheme.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    private TextInputLayout field(String hint, String text) {
        TextInputLayout layout = new TextInputLayout(context);
        layout.addView(new TextInputEditText(context));
        layout.setHint(hint);
        layout.getEditText().setText(text);
        return layout;
    }

    @Test
    public void requiredFieldsStopAtTheFirstEmptyOneAndNameIt() {
        EditText phone = new EditText(context);
        // The trailing " *" of the hint is dropped from the message, as the toast below shows.
        phone.setHint("Nomor HP *");
        EditText name = new EditText(context);
        name.setHint("Nama");
        // Both fields are empty, but the toast names only the phone, so the check stops at the
        // first empty field.
        assertTrue(FormValidator.checkRequiredFields(phone, name));
        assertEquals("Nomor HP harus diisi", ShadowToast.getTextOfLatestToast());
        phone.setText("0812");
        name.setText("Budi");
        assertFalse(FormValidator.checkRequiredFields(phone, name));
    }

    @Test
    public void lengthAndEmailLeaveEmptyValuesToTheRequiredCheck() {
        assertFalse(FormValidator.checkLength(field("PIN", ""), 6));
        // Three digits against a required 6 fails, and the message is the hint plus the required
        // count.
        assertTrue(FormValidator.checkLength(field("PIN", "123"), 6));
        assertEquals("PIN harus 6 digit", ShadowToast.getTextOfLatestToast());
        assertFalse(FormValidator.checkEmail(field("Email", "")));
        assertTrue(FormValidator.checkEmail(field("Email", "budi@")));
    }

    @Test
    public void minimumValueAndMatchingFields() {
        assertTrue(FormValidator.checkMinValue(field("Nominal", ""), 10000));
        assertTrue(FormValidator.checkMinValue(field("Nominal", "9999"), 10000));
        // 10000 against a minimum of 10000 passes, so the minimum is inclusive.
        assertFalse(FormValidator.checkMinValue(field("Nominal", "10000"), 10000));
        // A mismatch names the second field by its hint.
        assertTrue(FormValidator.checkMatching(field("PIN", "123456"), field("Ulangi PIN", "123465")));
        assertEquals("Ulangi PIN tidak sesuai", ShadowToast.getTextOfLatestToast());
    }
}
