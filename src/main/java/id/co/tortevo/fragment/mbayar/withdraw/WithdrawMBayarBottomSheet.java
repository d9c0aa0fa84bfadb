/*
 * Shows a full-width bottom sheet with two withdrawal choices, bank and cash, and hands each
 * choice to a subclass hook. onCreate inflates the layout, clears the sheet's own background so
 * the layout's shape shows through, and forces the sheet fully open. Each button dismisses the
 * sheet before it calls its hook, so the hook runs while this sheet is already closing.
 */
package id.co.tortevo.fragment.mbayar.withdraw;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import id.co.tortevo.R;

public abstract class WithdrawMBayarBottomSheet extends BottomSheetDialog {

    public WithdrawMBayarBottomSheet(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_sheet_withdraw);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        // Expanding here shows the whole sheet at once, so it does not stop at the collapsed peek
        // height.
        BottomSheetBehavior.from(getWindow().findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);

        findViewById(R.id.btn_withdraw_bank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                onClickWithdrawBank();
            }
        });
        findViewById(R.id.btn_withdraw_cash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                onClickWithdrawCash();
            }
        });
    }

    /**
     * Called right after dismiss(), so an implementation must not rely on this sheet still being
     * on screen.
     */
    public abstract void onClickWithdrawBank();

    public abstract void onClickWithdrawCash();
}
