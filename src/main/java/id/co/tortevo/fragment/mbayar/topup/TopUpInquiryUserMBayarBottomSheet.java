/*
 * A bottom sheet that shows the name and phone of the account found for a top-up and asks for the
 * amount. The JSON passed to the constructor supplies accountName and phone, which onCreate copies
 * into the two labels. The Next button calls isValid, which checks the amount against the cached
 * account balance. Only when every check passes does it hand the raw amount text to onClickNext.
 * The context must be an ActivityCore, because the balance comes from its getCachedAccount().
 */
package id.co.tortevo.fragment.mbayar.topup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.utils.FormValidator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TopUpInquiryUserMBayarBottomSheet extends BottomSheetDialog {
    private ActivityCore mActivity;
    private final JSONObject data;

    private TextInputLayout tilAmount;
    private TextView txtName;
    private TextView txtNoHp;

    public TopUpInquiryUserMBayarBottomSheet(Context context, JSONObject data) {
        super(context, R.style.NoBackgroundDialogTheme);
        mActivity = (ActivityCore) context;
        this.data = data;
    }

    /**
     * Returns false when FormValidator.checkRequiredLayouts flags the field, when the amount plus
     * the fixed 1500 is over the cached balance, or when the amount is zero. For example, with a
     * balance of 10000, an amount of 8500 passes because 8500 + 1500 = 10000 is not greater, while
     * 8600 fails. The balance check runs first, so a zero amount reaches its own check only when
     * the balance is at least 1500.
     */
    private boolean isValid() {
        boolean valid = true;

        if (FormValidator.checkRequiredLayouts(tilAmount)) {
            valid = false;
        } else {
            Double topUpAmount = Double.parseDouble(tilAmount.getEditText().getText().toString());

            // the amount plus 1500 must not exceed the balance
            if (topUpAmount + 1500 > mActivity.getCachedAccount().getBalance()) {
                valid = false;
                FormValidator.showError("Saldo tidak mencukupi");
            }
            else if (topUpAmount == 0) {
                valid = false;
                FormValidator.showError(tilAmount.getHint().toString() + " tidak boleh kosong");
            }
        }

        return valid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bsd_topup_inquiry);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        BottomSheetBehavior.from(getWindow().findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);

        txtName = findViewById(R.id.txtName);
        txtNoHp = findViewById(R.id.txtNoHp);
        tilAmount = findViewById(R.id.tilAmount);

        // getString throws when a key is absent; if accountName is missing, phone is skipped too,
        // and the exception is only printed, so the sheet still opens.
        try {
            txtName.setText(data.getString("accountName"));
            txtNoHp.setText(data.getString("phone"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        findViewById(R.id.btnNext) .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isValid()) {
                    onClickNext(tilAmount.getEditText().getText().toString());
                }
            }
        });
    }

    public abstract void onClickNext(String amount);
}
