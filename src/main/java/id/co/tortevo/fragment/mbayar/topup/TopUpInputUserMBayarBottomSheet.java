/*
 * A bottom sheet that asks for a phone number to top up and hands it to a subclass. onCreate
 * inflates the layout, stretches the sheet to full width, clears its container background and
 * opens it fully expanded. It then wires two buttons. Next hides the keyboard and passes the typed
 * text to onClickNext without checking it. Contact calls onClickContact only when
 * FormValidator.checkMinValue(tilNoHp, 12) returns false. A picked contact comes back through
 * onPickContact, which overwrites the field.
 */
package id.co.tortevo.fragment.mbayar.topup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.utils.FormValidator;

public abstract class TopUpInputUserMBayarBottomSheet extends BottomSheetDialog {
    private ActivityCore mActivity;

    private TextInputLayout tilNoHp;

    public TopUpInputUserMBayarBottomSheet(Context context) {
        super(context, R.style.NoBackgroundDialogTheme);
        // The context must be an ActivityCore; any other context fails this cast with a
        // ClassCastException at construction.
        mActivity = (ActivityCore) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bsd_topup_master);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // design_bottom_sheet is the Material library's sheet container; clearing its default
        // background leaves only the inflated layout drawn.
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        // Forcing STATE_EXPANDED opens the sheet at full height rather than at a partial peek.
        BottomSheetBehavior.from(getWindow().findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);


        tilNoHp = findViewById(R.id.tilNoHp);

        findViewById(R.id.btnNext) .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The field's window token is used to close the keyboard before the subclass takes
                // over.
                imm.hideSoftInputFromWindow(tilNoHp.getWindowToken(), 0);
                onClickNext(tilNoHp.getEditText().getText().toString());
            }
        });
        findViewById(R.id.btnContact) .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!FormValidator.checkMinValue(tilNoHp, 12)) {
                    onClickContact();
                }
            }
        });

    }

    public abstract void onClickNext(String noHp);

    public abstract void onClickContact();

    /**
     * tilNoHp is only assigned in onCreate, so calling this before the dialog is created fails on
     * a null field.
     */
    public void onPickContact(String selectedPhone) {
        tilNoHp.getEditText().setText(selectedPhone);
    }
}
