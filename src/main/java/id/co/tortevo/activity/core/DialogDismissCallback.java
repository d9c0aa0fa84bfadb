/*
 * Click handler for a DialogMessage2 button whose only effect is to close that dialog, for buttons
 * that need no further action.
 */
package id.co.tortevo.activity.core;

import android.app.DialogFragment;

import id.co.tortevo.widget.DialogMessage2;

class DialogDismissCallback implements DialogMessage2.OnClick {

    final ActivityCore core;
    final DialogMessage2 dialogMessage;


    DialogDismissCallback(ActivityCore core, DialogMessage2 dialogMessage ) {
        this.core = core;
        this.dialogMessage = dialogMessage;
     }

    @Override
    public void onClick(DialogFragment dialogFragment) {
        dialogMessage.dismiss();
     }
}
