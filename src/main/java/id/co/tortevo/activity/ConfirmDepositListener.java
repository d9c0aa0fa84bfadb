/*
 * Closes the inquiry dialog on Setor and, if the session balance covers the inquiry's total, asks
 * for the PIN with a handler that keeps this listener's activity and data.
 */
package id.co.tortevo.activity;

import android.view.View;
import android.widget.Toast;

import id.co.tortevo.widget.DialogMessage;

import org.json.JSONObject;

class ConfirmDepositListener implements View.OnClickListener {
    final SetoranTokoAC activity;
    final DialogMessage dialog;
    final JSONObject data;

    ConfirmDepositListener(SetoranTokoAC activity, DialogMessage dialog, JSONObject data) {
        this.activity = activity;
        this.dialog = dialog;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        //Ask for Pin
        try {
            long total = data.getLong("total");
            // Equal amounts pass: a balance of 50000 against a total of 50000 still asks for the
            // PIN.
            if (this.activity.getSessionInfo().getBalance() >= total) {
                this.activity.requirePin(new PinSuccessListener(this));
            }
            else {
                Toast.makeText(this.activity, "Saldo anda tidak cukup untuk transaksi ini", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // A missing total ends here with only a stack trace.
            e.printStackTrace();
        }
    }
}
