/*
 * Forwards a click to the callback's onClickNegative with the dialog it was built for; showConfirm
 * sets it on the left button and leaves closing the dialog to the callback.
 */
package id.co.tortevo.activityhelper;

import android.view.View;

import id.co.tortevo.widget.DialogMessage;

class CoreHelperNegativeDialogListener implements View.OnClickListener {

    final CoreHelper.OnDialogButtonCallBack callback;
    final DialogMessage dialogMessage;

    CoreHelperNegativeDialogListener(CoreHelper.OnDialogButtonCallBack callback, DialogMessage dialogMessage) {
        this.callback = callback;
        this.dialogMessage = dialogMessage;
    }

    public void onClick(View view) {
        this.callback.onClickNegative(this.dialogMessage);
    }
}
