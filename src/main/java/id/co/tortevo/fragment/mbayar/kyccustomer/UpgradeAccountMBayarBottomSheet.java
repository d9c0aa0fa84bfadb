/*
 * Bottom sheet offering an account upgrade, with two buttons whose actions subclasses supply
 * through onClickUpdate and onClickRemindMeLater. It opens fully expanded at full width, with the
 * container background cleared.
 */
package id.co.tortevo.fragment.mbayar.kyccustomer;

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
        setContentView(R.layout.bottomsheet_upgrade_account_mbayar);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // design_bottom_sheet is the Material library's container view. Clearing its background
        // lets the layout's own shape and corners show.
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        // Forcing STATE_EXPANDED shows the whole sheet at once instead of a collapsed peek height.
        BottomSheetBehavior.from(getWindow().findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);
        findViewById(R.id.updatebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickUpdate();
            }
        });
        findViewById(R.id.laterbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRemindMeLater();
            }
        });
    }

    /**
     * Neither click handler dismisses the sheet, so the subclass decides whether to close it.
     */
    public abstract void onClickUpdate();

    public abstract void onClickRemindMeLater();
}
