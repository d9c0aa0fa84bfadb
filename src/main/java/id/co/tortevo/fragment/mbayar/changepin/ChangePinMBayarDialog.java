package id.co.tortevo.fragment.mbayar.changepin;

import android.content.Context;

import id.co.tortevo.fragment.mbayar.connect.RegisterCompleteMBayarDialog;

/**
 * Merchant PIN reset: the same form as the registration-complete dialog (new PIN twice, the OTP
 * after the server's token prefix); submit gives the new PIN and the full OTP.
 */
public abstract class ChangePinMBayarDialog extends RegisterCompleteMBayarDialog {

    /**
     * The prefix is the server's token prefix placed before the OTP entry. The parent dialog
     * builds the whole form.
     */
    public ChangePinMBayarDialog(Context context, String prefix) {
        super(context, prefix);
    }
}
