/*
 * Reformats an EditText's number with grouping separators as the user types. onTextChanged records
 * whether a decimal separator is present, and afterTextChanged then strips grouping separators,
 * parses, reformats and moves the cursor by the change in length. Separator characters come from
 * the default locale's symbols.
 */
package id.co.tortevo.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.ParseException;

public class ThousandsTextWatcher implements TextWatcher {
	private EditText editText;
	private boolean decimalEntered;
	private DecimalFormat decimalFormat = new DecimalFormat("#,###");
	private DecimalFormat integerFormat;
	public ThousandsTextWatcher(EditText editText) {
		decimalFormat.setDecimalSeparatorAlwaysShown(true);
		integerFormat = new DecimalFormat("#,###");
		this.editText = editText;
		this.decimalEntered = false;
	}
	@Override
	public void afterTextChanged(Editable s) {
		// Detached while rewriting so setText does not call back into this method; it is re-added
		// at the end even when parsing fails.
		editText.removeTextChangedListener(this);

		try {
			int inilen, endlen;
			inilen = editText.getText().length();

			String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().getGroupingSeparator()), "");
			Number number = decimalFormat.parse(unformatted);
			int cp = editText.getSelectionStart();
			if (decimalEntered) {
				editText.setText(decimalFormat.format(number));
			} else {
				editText.setText(integerFormat.format(number));
			}
			endlen = editText.getText().length();
			// Shifts the cursor by the characters added, e.g. "1234" with the cursor at 4 becomes
			// "1,234" and the cursor moves to 5.
			int sel = (cp + (endlen - inilen));
			if (sel > 0 && sel <= editText.getText().length()) {
				editText.setSelection(sel);
			} else {
				// place cursor before the last character
				editText.setSelection(editText.getText().length() - 1);
			}
		} catch (NumberFormatException nfe) {
			// ignore unparsable input
		} catch (ParseException e) {
			// ignore unparsable input
		}

		editText.addTextChangedListener(this);
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.toString().contains(String.valueOf(decimalFormat
				.getDecimalFormatSymbols().getDecimalSeparator()))) {
			decimalEntered = true;
		} else {
			decimalEntered = false;
		}
	}
}
