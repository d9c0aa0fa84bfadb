/*
 * Acts as the button handler of the inquiry confirm dialog: negative dismisses it, while positive
 * leaves it open and asks the host for a PIN, passing the dialog along so
 * BPJSAyoPopPinSuccessCallback closes it after the PIN.
 */
package id.co.tortevo.activityhelper;

import id.co.tortevo.widget.DialogMessage;

class BPJSAyoPopInquiryDialogCallback implements CoreHelper.OnDialogButtonCallBack {
    final BPJSAyoPopInquiryCallback parent;

    BPJSAyoPopInquiryDialogCallback(BPJSAyoPopInquiryCallback parent) {
        this.parent = parent;
    }

    public void onClickNegative(DialogMessage dialogMessage) {
        dialogMessage.dismiss();
    }

    public void onClickPositive(DialogMessage dialogMessage) {

        this.parent.helper.activityHost.requirePin(new BPJSAyoPopPinSuccessCallback(this, dialogMessage));
    }
}
