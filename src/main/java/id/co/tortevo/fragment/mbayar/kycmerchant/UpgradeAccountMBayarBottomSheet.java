/*
 * Abstract bottom-sheet dialog with an update action and a remind-me-later action, both left to
 * subclasses. onCreate inflates the layout and stretches the window to full width with wrapped
 * height. It then clears the sheet container's background and forces the expanded state. Finally
 * it wires the two text views to the abstract methods.
 */
package id.co.tortevo.fragment.mbayar.kycmerchant;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import id.co.tortevo.R;

public abstract class UpgradeAccountMBayarBottomSheet extends BottomSheetDialog {

    public UpgradeAccountMBayarBottomSheet(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_bottom_sheet);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        // Opening in the expanded state shows the whole sheet at once rather than a partial peek.
        BottomSheetBehavior.from(getWindow().findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);
        // Neither click dismisses the dialog here; closing it is up to the subclass's handler.
        findViewById(R.id.txt_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickUpdate();
            }
        });
        findViewById(R.id.txt_remind_me_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRemindMeLater();
            }
        });
    }

    public abstract void onClickUpdate();

    public abstract void onClickRemindMeLater();
}
