/*
 * Abstract bottom sheet holding one text input layout; subclasses handle a string value in
 * onClickNext to move to the next step.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

public abstract class NextStepSheet extends BottomSheetDialog {

    protected NextStepSheet() {
        super(null);
    }

    protected NextStepSheet(Context context) {
        super(context);
    }

    TextInputLayout inputLayout;
    public abstract void onClickNext(String value);
}
