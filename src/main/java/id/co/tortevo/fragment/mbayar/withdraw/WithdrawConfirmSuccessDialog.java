/*
 * Success dialog variant used by WithdrawConfirmCallback: it passes the context and transaction to
 * WithdrawSuccessMBayarDialog and, on Done, opens the dashboard of the callback's activity.
 */
package id.co.tortevo.fragment.mbayar.withdraw;

import android.content.Context;

import id.co.tortevo.api.transfer.TransactionDetail;

class WithdrawConfirmSuccessDialog extends WithdrawSuccessMBayarDialog {

    final WithdrawConfirmCallback callback;

    WithdrawConfirmSuccessDialog(WithdrawConfirmCallback callback, Context context, TransactionDetail transactionDetail) {
        super(context, transactionDetail);
        this.callback = callback;
    }

    @Override
    public void onClickDone() {
        callback.activity.openDashboard();
    }
}
