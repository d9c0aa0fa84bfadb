/*
 * Abstract bottom sheet for a cash payment choice: subclasses react to a toggled option and run a
 * transaction flagged as with or without cash.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.content.Context;
import android.widget.CheckBox;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import id.co.tortevo.activity.core.ActivityCore;

public abstract class CashPaymentSheet extends BottomSheetDialog {

    /**
     * Package-private state that this constructor leaves unset; subclasses assign these fields.
     */
    CheckBox walletCheckBox, cashCheckBox, saveCheckBox;

    ActivityCore activity;

    long amount;

    protected CashPaymentSheet(Context context) {
        super(context);
    }

    public abstract void onOptionToggled(boolean checked);

    public abstract void transactionWCash(boolean withCash, String trxID);
}
