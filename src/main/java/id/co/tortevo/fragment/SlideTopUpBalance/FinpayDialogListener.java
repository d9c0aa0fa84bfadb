/*
 * Reacts to the confirm click of a DialogMessage2 tied to a Finpay callback. It closes the dialog
 * and, only when the callback fragment's activity is a TopUpBalanceFinpayWKA, posts a LOAD DATA
 * message on the default EventBus and moves that activity to page 1.
 */
package id.co.tortevo.fragment.SlideTopUpBalance;

import android.app.DialogFragment;

import id.co.tortevo.activity.transaksi.TopUpBalanceFinpayWKA;
import id.co.tortevo.model.ResultMessage;
import id.co.tortevo.widget.DialogMessage2;

import org.greenrobot.eventbus.EventBus;

class FinpayDialogListener implements DialogMessage2.OnClick {
    final FinpayApiCallback callback;
    FinpayDialogListener(FinpayApiCallback callback) {
        this.callback = callback;
    }
    @Override
    public void onClick(DialogFragment dialog) {
        dialog.dismiss();
        if(callback.fragment.coreActivity instanceof TopUpBalanceFinpayWKA){
            EventBus.getDefault().post(new ResultMessage("LOAD DATA"));
            ((TopUpBalanceFinpayWKA) callback.fragment.coreActivity).setCurrentPage(1);
        }
    }
}
