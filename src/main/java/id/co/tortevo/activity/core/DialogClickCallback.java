/*
 * Click handler for a DialogMessage2 button. It closes the dialog and then passes the fragment's
 * view to a plain View.OnClickListener, so an ordinary view listener can serve as the button's
 * action.
 */
package id.co.tortevo.activity.core;

import android.app.DialogFragment;
import android.view.View;

import id.co.tortevo.widget.DialogMessage2;

class DialogClickCallback implements DialogMessage2.OnClick{

    final ActivityCore core;
    final DialogMessage2 dialogMessage;
    final View.OnClickListener clickListener;

    DialogClickCallback(ActivityCore core, DialogMessage2 dialogMessage , View.OnClickListener listener) {
        this.core = core;
        this.dialogMessage = dialogMessage;
        this.clickListener = listener;
    }

    @Override
    public void onClick(DialogFragment dialogFragment) {
        dialogMessage.dismiss();
        // The dismiss comes first, so the listener runs with the dialog already closing.
        clickListener.onClick(dialogFragment.getView());
    }
}
