/*
 * Runs once the host accepts the PIN: it dismisses the confirm dialog, then calls pay on the
 * helper reached through owner.parent.helper, passing helper.number, which
 * BPJSAyoPopProductCallback set from the product list. Exceptions from pay are only printed.
 */
package id.co.tortevo.activityhelper;

import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.widget.DialogMessage;

class BPJSAyoPopPinSuccessCallback implements ActivityCore.OnPinSuccess {
    final DialogMessage dialogMessage;

    final BPJSAyoPopInquiryDialogCallback owner;

    BPJSAyoPopPinSuccessCallback(BPJSAyoPopInquiryDialogCallback owner, DialogMessage dialogMessage) {
        this.owner = owner;
        this.dialogMessage = dialogMessage;
    }

    public void pinSuccess() {
        this.dialogMessage.dismiss();

        try {
            ActivityHelperBase helper = this.owner.parent.helper;
            helper.pay(helper.number);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
