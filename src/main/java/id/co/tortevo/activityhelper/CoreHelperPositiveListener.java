/*
 * Forwards a click to the callback's onClickPositive with the stored dialog, like
 * CoreHelperPositiveDialogListener but also holding the helper passed in; the dialog is not
 * dismissed here.
 */
package id.co.tortevo.activityhelper;

import android.view.View;

import id.co.tortevo.widget.DialogMessage;

class CoreHelperPositiveListener implements View.OnClickListener {

    final CoreHelper helper;
    final CoreHelper.OnDialogButtonCallBack callback;
    final DialogMessage dialogMessage;

    CoreHelperPositiveListener(CoreHelper helper, CoreHelper.OnDialogButtonCallBack callback, DialogMessage dialogMessage) {
        this.helper = helper;
        this.callback = callback;
        this.dialogMessage = dialogMessage;
    }

    public void onClick(View view) {
        this.callback.onClickPositive(this.dialogMessage);
    }
}
