/*
 * Shows a bottom sheet that asks for the amount to send to a named recipient and checks it against
 * the cached account balance. The subclass supplies what happens on a valid send and on dismissal.
 * A flag set just before a valid send's dismiss lets the dismiss listener tell the caller whether
 * the sheet closed by sending or by being cancelled.
 */
package id.co.tortevo.fragment.mbayar.scanpay;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.utils.FormValidator;

public abstract class ScanPayNominalMBayarBottomSheet extends BottomSheetDialog {

    private ActivityCore mActivity;
    private String name;

    private TextView txtName;
    private TextInputLayout tilAmount;

    /**
     * Stays false unless the send button passes validation, so dismissing by back or swipe reports
     * false.
     */
    private boolean isExcecute = false;

    public ScanPayNominalMBayarBottomSheet(Context context, int theme, String name) {
        super(context, theme);

        // The context must be an ActivityCore, because the balance check reads its cached account;
        // any other context makes this cast throw.
        this.mActivity = (ActivityCore) context;
        this.name = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.scan_pay_nominal_mbayar_bottom_sheet);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Makes the Material sheet container transparent so the layout's own background is what
        // shows.
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);


        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismissIsExecuteTransaction(isExcecute);
            }
        });


        txtName = findViewById(R.id.txtName);
        tilAmount = findViewById(R.id.tilAmount);

        txtName.setText(name);

        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: empty, then zero, then above balance. For example, with a
                // balance of 50000, "0" gives the "tidak boleh kosong" error and "75000" gives
                // "Saldo tidak mencukupi".
                if (tilAmount.getEditText().getText().toString().isEmpty()) {
                    FormValidator.showError(tilAmount.getHint().toString() + " harus diisi");
                } else if (Double.parseDouble(tilAmount.getEditText().getText().toString()) == 0) {
                    FormValidator.showError(tilAmount.getHint().toString() + " tidak boleh kosong");
                } else if (Double.parseDouble(tilAmount.getEditText().getText().toString()) > mActivity.getCachedAccount().getBalance()) {
                    FormValidator.showError("Saldo tidak mencukupi");
                } else {
                    // The flag is set before dismiss so the dismiss listener reports a send rather
                    // than a cancel.
                    isExcecute = true;
                    dismiss();
                    onClickProccess(tilAmount.getEditText().getText().toString());
                }
            }
        });
    }

    /**
     * Receives the raw field text, already checked to be non-empty, non-zero and no more than the
     * balance.
     */
    public abstract void onClickProccess(String nominal);
    /**
     * Called on every dismissal; the argument is true only when the sheet closed through a valid
     * send.
     */
    public abstract void onDismissIsExecuteTransaction(boolean isExcecute);

}
