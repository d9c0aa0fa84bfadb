/*
 * Bottom sheet that shows the fixed Sales / CR top-up layout with a close button. It has no data
 * or callback of its own.
 */
package id.co.tortevo.fragment.mbayar.topupwmerchant;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import id.co.tortevo.R;

public class TopUpSalesCRWMerchantBottomSheet extends BottomSheetDialog {
    public TopUpSalesCRWMerchantBottomSheet(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bs_m_bayar_trx_top_up_sales_cr);

        // Full width with a transparent sheet background, so the layout's own background and
        // corners show, and it starts fully expanded rather than peeking.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().findViewById(R.id.design_bottom_sheet)
                .setBackgroundResource(android.R.color.transparent);
        BottomSheetBehavior.from(getWindow().findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the sheet; nothing is reported back to the activity.
                dismiss();
            }
        });
    }
}
