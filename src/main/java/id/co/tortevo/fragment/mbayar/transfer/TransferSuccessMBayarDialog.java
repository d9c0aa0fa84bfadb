/*
 * Shows a full-width dialog with a transparent background that summarises a finished transfer from
 * a TransferRequest. onCreate binds five text fields and fills them from the request once, so
 * later changes to the request object do not reach the screen. The Done button only calls the
 * abstract onClickDone and does not dismiss, so the subclass decides whether to close the dialog
 * or navigate away.
 */
package id.co.tortevo.fragment.mbayar.transfer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.R;
import id.co.tortevo.api.transfer.TransferRequest;
import id.co.tortevo.utils.GlobalFunction;

public abstract class TransferSuccessMBayarDialog extends Dialog {

    /**
     * Read only in onCreate, so it must be non-null and filled before show(); its journal id needs
     * at least 16 characters, because StringBuilder.insert at offset 16 throws on anything
     * shorter.
     */
    private TransferRequest param;
    private TextInputLayout tilTransactionId, tilTransferTo, tilAmount, tilTransactionDate, tilNoRef;

    public TransferSuccessMBayarDialog(Context context, TransferRequest param) {
        super(context);
        this.param = param;
    }

    public abstract void onClickDone();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_transfer_success_mbayar);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onClickDone();
            }
        });

        tilTransactionId = findViewById(R.id.tilTransactionId);
        tilTransferTo = findViewById(R.id.tilTransferTo);
        tilAmount = findViewById(R.id.tilAmount);
        tilTransactionDate = findViewById(R.id.tilTransactionDate);
        tilNoRef = findViewById(R.id.tilNoRef);

        // the journal id is broken onto a second line after 16 characters
        tilTransactionId.getEditText().setText(new StringBuilder(param.getJournalId()).insert(16, "\n").toString());
        // Joins name and phone with a spaced hyphen; for example, name A and phone 0811 give A -
        // 0811.
        tilTransferTo.getEditText().setText(param.getAccountName()+" - "+param.getPhoneNumber());
        tilAmount.getEditText().setText("Rp "+ GlobalFunction.formatDouble(param.getAmount()));
        tilTransactionDate.getEditText().setText(param.getTransactionTimestamp());
        tilNoRef.getEditText().setText(param.getClientRef());
    }
}
