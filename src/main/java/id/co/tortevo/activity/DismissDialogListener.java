/*
 * Closes the dialog it was built with when its button is clicked; SetoranTokoAC uses it for the
 * Tutup button of the deposit result dialog.
 */
package id.co.tortevo.activity;

import android.view.View;

import id.co.tortevo.widget.DialogMessage;

class DismissDialogListener implements View.OnClickListener {
    final SetoranTokoAC activity;
    final DialogMessage dialog;

    DismissDialogListener(SetoranTokoAC activity, DialogMessage dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
