/*
 * Displays the receipt of a finished withdrawal from the TransactionDetail passed to the
 * constructor, filling six read-only text fields once in onCreate. The Done button only dismisses
 * the dialog. The dismiss listener then calls onClickDone, so the hook fires on every path that
 * dismisses the dialog, not only on the button.
 */
package id.co.tortevo.fragment.mbayar.withdraw;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.R;
import id.co.tortevo.api.transfer.TransactionDetail;
import id.co.tortevo.utils.GlobalFunction;

public abstract class WithdrawSuccessMBayarDialog extends Dialog {

    /**
     * Kept from construction and read only in onCreate. It and its custom data are dereferenced
     * without checks, so both must be non-null by the time the dialog is shown.
     */
    private TransactionDetail param;
    private TextInputLayout tilTransactionId;
    private TextInputLayout tilTransferTo;
    private TextInputLayout tilAmount;
    private TextInputLayout tilAdminFee;
    private TextInputLayout tilTransactionDate;
    private TextInputLayout tilNoRef;

    public WithdrawSuccessMBayarDialog(Context context, TransactionDetail data) {
        super(context);
        this.param = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_withdraw_success_mbayar);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tilTransactionId = findViewById(R.id.til_transaction_id);
        tilTransferTo = findViewById(R.id.til_transfer_to);
        tilAmount = findViewById(R.id.til_amount);
        tilAdminFee = findViewById(R.id.til_admin_fee);
        tilTransactionDate = findViewById(R.id.til_transaction_date);
        tilNoRef = findViewById(R.id.til_no_ref);

        // break the long transaction id after the 16th character
        String journalId = param.getJournalId() == null ? "" : param.getJournalId();
        // For example, a 20-character id gets a newline after its 16th character, giving lines of
        // 16 and 4. An id of exactly 16 characters ends with a trailing newline, and a null id
        // shows as empty.
        tilTransactionId.getEditText().setText(journalId.length() >= 16 ? new StringBuilder(journalId).insert(16, "\n").toString() : journalId);
        // Recipient block on three lines: account name, account number, then bank name.
        tilTransferTo.getEditText().setText(param.getCustomData().getAccountDstName() + "\n" + param.getCustomData().getAccountDst() + "\n" + param.getCustomData().getBankName());
        // The amount and the fee are formatted separately with an "Rp " prefix, and the fee is not
        // added into the amount here.
        tilAmount.getEditText().setText("Rp " + GlobalFunction.formatNumericString(param.getAmount()));
        tilAdminFee.getEditText().setText("Rp " + GlobalFunction.formatNumericString(param.getFeeAmount()));
        tilTransactionDate.getEditText().setText(param.getTransactionTimestamp());
        tilNoRef.getEditText().setText(param.getClientRef());

        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Set inside onCreate, so it replaces any dismiss listener a caller set before the first
        // show. A listener set later replaces this one, and then onClickDone is no longer called.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onClickDone();
            }
        });
    }

    public abstract void onClickDone();
}
