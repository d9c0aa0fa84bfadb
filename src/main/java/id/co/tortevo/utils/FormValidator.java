/*
 * Checks form input and shows each failure as a short Toast with an Indonesian message built from
 * the field's hint or a given name. Every check returns true when the input fails, so callers
 * treat a true result as a reason to stop. Format checks such as length and email let empty text
 * pass, leaving emptiness to the required checks.
 */
package id.co.tortevo.utils;

import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.MyApplication;

import java.io.File;

public class FormValidator {
    public static boolean checkRequired(TextInputLayout inputLayout, String name) {
        boolean error = false;

        if (inputLayout.getEditText().getText().toString().isEmpty()) {
            showError(inputLayout.getHint()+" harus diisi");
            error = true;
        }

        return error;
    }

    /**
     * Stops at the first empty field so only one Toast shows; later fields are not checked.
     */
    public static boolean checkRequiredFields(EditText... fields) {
        boolean error = false;
        for (EditText field : fields) {
            if (field.getText().toString().isEmpty()) {
                showError(field.getHint()+" harus diisi");
                error = true;
                break;
            }
        }

        return error;
    }

    public static boolean checkRequiredLayouts(TextInputLayout... fields) {
        boolean error = false;
        for (TextInputLayout field : fields) {
            if (field.getEditText().getText().toString().isEmpty()) {
                showError(field.getHint()+" harus diisi");
                error = true;
                break;
            }
        }

        return error;
    }

    public static boolean checkFileRequired(File val, String name) {
        boolean error = false;
        if (val == null) {
            showError(name + " harus diisi.");
            error = true;
        }

        return error;
    }

    /**
     * For example, with length 10 an input of 9 characters fails while an empty one passes.
     */
    public static boolean checkLength(TextInputLayout inputLayout, int length) {
        boolean error = false;
        String text = inputLayout.getEditText().getText().toString();

        boolean isEmpty = text.isEmpty();

        if (text.length() != length & !isEmpty) {
            showError(inputLayout.getHint() +" harus " + length + " digit");
            error = true;
        }

        return error;
    }

    public static boolean checkMinValue(TextInputLayout inputLayout, int minValue) {
        boolean error = false;
        String val = inputLayout.getEditText().getText().toString();

        // Empty input fails before parsing; a value that is not a whole number also fails.
        if (val.isEmpty() || isBelowMin(val, minValue)) {
            showError(inputLayout.getHint() +" minimal harus " + minValue);
            error = true;
        }
        return error;
    }

    /**
     * Parses as long so large inputs compare without int overflow; text with non-digits or beyond
     * the long range counts as below the minimum.
     */
    private static boolean isBelowMin(String val, int minValue) {
        try {
            return Long.parseLong(val) < minValue;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    public static boolean checkEmail(TextInputLayout inputLayout) {
        boolean error = false;
        String email = inputLayout.getEditText().getText().toString();

        boolean isEmpty = email.isEmpty();

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches() & !isEmpty) {
            showError(inputLayout.getHint() +" tidak valid");
            error = true;
        }

        return error;
    }

    public static boolean checkNotNull(String val, String name) {
        boolean error = false;
        if (val == null) {
            showError(name + " harus diisi.");
            error = true;
        }

        return error;
    }

    public static boolean checkMatching(TextInputLayout field1, TextInputLayout field2) {
        boolean error = false;

        // Exact, case-sensitive comparison; the message names the second field.
        if (!field1.getEditText().getText().toString().equals(field2.getEditText().getText().toString())) {
            showError(field2.getHint() +" tidak sesuai");
            error = true;
        }

        return error;
    }

    /**
     * Strips asterisks that mark hints and folds the double space left behind, e.g. hint "Nama *"
     * gives "Nama * harus diisi", then "Nama  harus diisi", then "Nama harus diisi".
     */
    public static void showError(String msg) {
        msg = msg.replaceAll("\\*", "");
        msg = msg.replaceAll("  ", " ");
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
