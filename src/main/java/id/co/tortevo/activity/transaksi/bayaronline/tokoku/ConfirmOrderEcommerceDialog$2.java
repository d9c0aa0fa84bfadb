/*
 * Click handler that only dismisses the given ActionDialog, without running its action.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.view.View;

class ConfirmOrderEcommerceDialog$2 implements View.OnClickListener {
    ActionDialog dialog;

    ConfirmOrderEcommerceDialog$2(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
