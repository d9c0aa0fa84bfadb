/*
 * Collects a top-up amount in a full-width bottom sheet and hands it to a subclass through
 * onClickSendRequest. Subclasses decide what sending a request means. This class only shows the
 * sheet and checks that the amount field is filled.
 */
package id.co.tortevo.fragment.mbayar.topupwmerchant;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.R;
import id.co.tortevo.utils.FormValidator;

public abstract class TopUpAlfamartWMerchantBottomSheet extends BottomSheetDialog {

    private TextInputLayout tilAmount;

    public TopUpAlfamartWMerchantBottomSheet(Context context) {
        super(context, R.style.BaseBottomSheetDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_sheet_top_up_wmerchant_alfamart);
        // Stretching the window to the full width while wrapping its height lets the sheet span
        // the screen without covering it vertically.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        View viewParent = getWindow().findViewById(R.id.design_bottom_sheet);
        // Clearing the background of the material sheet container lets the inflated layout supply
        // its own background and shape.
        viewParent.setBackgroundResource(android.R.color.transparent);
        // Forcing the expanded state opens the sheet fully instead of stopping at its peek height.
        BottomSheetBehavior.from(getWindow().findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);
        tilAmount = findViewById(R.id.tilAmount);
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is forwarded only when checkRequiredLayouts returns false for the
                // amount layout, and it is passed as raw text without any parsing.
                if (!FormValidator.checkRequiredLayouts(new TextInputLayout[]{tilAmount}))
                    onClickSendRequest(tilAmount.getEditText().getText().toString());
            }
        });
    }

    /**
     * Package-private, so only subclasses in this package can supply the send behaviour.
     */
    abstract void onClickSendRequest(String amount);

}
