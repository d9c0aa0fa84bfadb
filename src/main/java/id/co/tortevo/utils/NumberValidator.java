/*
 * True only when the whole string is one or more ASCII digits; an empty string fails.
 */
package id.co.tortevo.utils;

import java.util.regex.Pattern;

public class NumberValidator {
    public static boolean isDigitsOnly(final String str) {
        Pattern pattern = Pattern.compile("\\d+");
        return pattern.matcher(str).matches();
    }
}
