/*
 * Shows a bottom sheet offering two transfer methods and hands each choice to an abstract callback
 * that a subclass supplies. onCreate inflates the layout, stretches the window to full width,
 * makes the sheet container transparent and forces it expanded. The cash button dismisses the
 * sheet before calling onClickSendCash, while the bank button leaves it open, so the sheet stays
 * up unless onClickSendBank closes it.
 */
package id.co.tortevo.fragment.mbayar.transfer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import id.co.tortevo.R;

public abstract class TransferMBayarBottomSheet extends BottomSheetDialog {

    public TransferMBayarBottomSheet(Context context) {
        super(context);
    }

    public abstract void onClickSendCash();

    public abstract void onClickSendBank();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_transfer_method_mbayar);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        // Forcing the expanded state shows the whole content at once instead of a partial peek
        // height.
        BottomSheetBehavior.from(getWindow().findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);
        findViewById(R.id.btnSendCash).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                onClickSendCash();
            }
        });
        findViewById(R.id.btnSendBank).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onClickSendBank();
            }
        });
    }
}
