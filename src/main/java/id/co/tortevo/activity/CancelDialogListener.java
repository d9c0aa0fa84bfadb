/*
 * Closes the dialog it was built with when clicked, so choosing Batal in the deposit inquiry
 * dialog ends the flow without submitting anything.
 */
package id.co.tortevo.activity;

import android.view.View;

import id.co.tortevo.widget.DialogMessage;

class CancelDialogListener implements View.OnClickListener {
    final SetoranTokoAC activity;
    final DialogMessage dialog;

    CancelDialogListener(SetoranTokoAC activity, DialogMessage dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
