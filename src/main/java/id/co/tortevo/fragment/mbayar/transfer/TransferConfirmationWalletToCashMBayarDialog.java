/*
 * Shows a confirmation dialog for a wallet-to-cash transfer, showing only the request's account
 * name and amount. Unlike the phone-transfer dialog, it has no password field and no dismiss hook.
 * Send only forwards to the subclass's onClickSend; the dialog never dismisses itself.
 */
package id.co.tortevo.fragment.mbayar.transfer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.R;
import id.co.tortevo.api.transfer.TransferRequest;
import id.co.tortevo.utils.GlobalFunction;

public abstract class TransferConfirmationWalletToCashMBayarDialog extends Dialog {

    private TextInputLayout tilName, tilAmount;
    /**
     * Read only in onCreate, so a null request fails when the dialog is first shown, not in the
     * constructor.
     */
    private TransferRequest param;

    public TransferConfirmationWalletToCashMBayarDialog(@NonNull Context context, TransferRequest param) {
        super(context);

        this.param = param;
    }

    public abstract void onClickSend();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_transfer_wallet_to_cash_mbayar);

        // Applied after setContentView so the window fills the screen width and fits the content
        // height; the transparent background lets the layout draw its own shape.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSend();
            }
        });

        tilName = findViewById(R.id.tilName);
        tilAmount = findViewById(R.id.tilAmount);

        // The fields are filled once at creation, so later changes to param are not shown.
        tilName.getEditText().setText(param.getAccountName());
        tilAmount.getEditText().setText("Rp "+ GlobalFunction.formatDouble(param.getAmount()));
    }
}
