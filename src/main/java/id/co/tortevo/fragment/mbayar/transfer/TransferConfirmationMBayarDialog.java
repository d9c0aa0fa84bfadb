/*
 * Shows a confirmation dialog for a transfer request. It copies the request's account name, phone
 * number and amount into the layout's text fields and masks the password field. Subclasses must
 * supply onClickSend, which runs when Send is pressed, and may override
 * onDismissIsExecuteTransaction. That hook runs on every dismissal and receives a flag saying
 * whether Send was pressed first.
 */
package id.co.tortevo.fragment.mbayar.transfer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.R;
import id.co.tortevo.api.transfer.TransferRequest;
import id.co.tortevo.utils.GlobalFunction;

public abstract class TransferConfirmationMBayarDialog extends Dialog {

    /**
     * Starts false and only the Send button sets it true; nothing resets it, so once Send is
     * pressed every later dismissal of this instance reports true.
     */
    private boolean isExcecute;

    private TextInputLayout tilName, tilNoHP, tilAmount, tilPassword;
    private TransferRequest param;

    public TransferConfirmationMBayarDialog(@NonNull Context context, TransferRequest param) {
        super(context);
        this.param = param;
    }

    public abstract void onClickSend();

    /**
     * Empty by default; subclasses override it to tell a closed-after-Send dismissal from a
     * cancel.
     */
    public void onDismissIsExecuteTransaction(boolean isExecute){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_transfer_myt);

        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Fires for any dismissal, such as a back press, an outside tap or a dismiss() call made
        // from onClickSend.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismissIsExecuteTransaction(isExcecute);
            }
        });

        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before onClickSend so that if the subclass dismisses inside that call, the
                // dismiss hook already sees true.
                isExcecute = true;
                onClickSend();
            }
        });

        tilName = findViewById(R.id.tilName);
        tilNoHP = findViewById(R.id.tilNoHP);
        tilAmount = findViewById(R.id.tilAmount);
        tilPassword = findViewById(R.id.tilPassword);

        tilPassword.getEditText().setTransformationMethod(new PasswordTransformationMethod());

        tilName.getEditText().setText(param.getAccountName());
        tilNoHP.getEditText().setText(param.getPhoneNumber());
        tilAmount.getEditText().setText("Rp "+ GlobalFunction.formatDouble(param.getAmount()));
    }

}
