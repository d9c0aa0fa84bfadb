/*
 * A bottom sheet that offers three top-up categories, each routed to its own abstract callback.
 * onCreate inflates the category layout, stretches the sheet to full width, clears its container
 * background and forces it expanded. Each button dismisses the sheet before calling its callback,
 * so whatever the subclass opens next appears while this sheet is closing.
 */
package id.co.tortevo.fragment.mbayar.topup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import id.co.tortevo.R;

public abstract class TopUpMBayarBottomSheet extends BottomSheetDialog {
    public TopUpMBayarBottomSheet(Context context) {
        // Unlike the input and inquiry sheets, this one uses the default bottom sheet theme and
        // does not require the context to be an ActivityCore.
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bsd_topup_category);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        BottomSheetBehavior.from(getWindow().findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);

        findViewById(R.id.btnUser) .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onClickTopUpUser();
            }
        });

        findViewById(R.id.btnWallet) .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onClickTopUpWallet();
            }
        });

        findViewById(R.id.btnMerchant) .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onClickTopUpWMerchant();
            }
        });
    }

    public abstract void onClickTopUpUser();
    public abstract void onClickTopUpWallet();
    public abstract void onClickTopUpWMerchant();
}
