/*
 * After a correct PIN, reads "inq_key" from the confirmed inquiry data and submits the deposit
 * through the confirming listener's activity; a missing key is only printed.
 */
package id.co.tortevo.activity;

import id.co.tortevo.activity.core.ActivityCore;

class PinSuccessListener implements ActivityCore.OnPinSuccess {
    final ConfirmDepositListener listener;

    PinSuccessListener(ConfirmDepositListener confirmListener) {
        listener = confirmListener;
    }
    @Override
    public void pinSuccess() {
        try {
            listener.activity.submitDeposit(listener.data.getString("inq_key"));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
