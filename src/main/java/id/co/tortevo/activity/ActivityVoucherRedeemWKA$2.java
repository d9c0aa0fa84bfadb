package id.co.tortevo.activity;

import android.app.DialogFragment;

import id.co.tortevo.widget.DialogMessage2;

/**
 * Click handler for a DialogMessage2 that closes the dialog. It keeps a reference to the activity
 * but never uses it.
 */
class ActivityVoucherRedeemWKA$2 implements DialogMessage2.OnClick {
    final ActivityVoucherRedeemWKA activity;
    final DialogMessage2 dialogMessage;

    ActivityVoucherRedeemWKA$2(ActivityVoucherRedeemWKA activityVoucherRedeemWKA, DialogMessage2 dialogMessage2) {
        this.activity = activityVoucherRedeemWKA;
        this.dialogMessage = dialogMessage2;
    }

    @Override
    public void onClick(DialogFragment dialog) {
        this.dialogMessage.dismiss();
    }
}
