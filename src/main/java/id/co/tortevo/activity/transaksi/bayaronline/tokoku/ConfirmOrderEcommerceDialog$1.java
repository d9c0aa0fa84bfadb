/*
 * Click handler that closes the given ActionDialog and only then runs its performAction.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.view.View;

class ConfirmOrderEcommerceDialog$1 implements View.OnClickListener {
    ActionDialog dialog;

    ConfirmOrderEcommerceDialog$1(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.performAction();
    }
}
