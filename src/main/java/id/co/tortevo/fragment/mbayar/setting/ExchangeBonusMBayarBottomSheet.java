/*
 * A bottom sheet that takes an amount and passes it, as typed text, to one of two abstract
 * handlers. The W-Merchant button shows only when isMerchant was true at construction. Both
 * buttons run the same required-field check before calling their handler.
 */
package id.co.tortevo.fragment.mbayar.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.R;
import id.co.tortevo.utils.FormValidator;

/**
 * Bonus exchange: the amount, then W-Cash or (merchants only) W-Merchant. The subclass checks the
 * amount and dismisses the sheet.
 */
public abstract class ExchangeBonusMBayarBottomSheet extends BottomSheetDialog {

    private boolean isMerchant;
    private TextInputLayout tilAmount;

    public ExchangeBonusMBayarBottomSheet(Context context, int theme, boolean isMerchant) {
        super(context, theme);
        this.isMerchant = isMerchant;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_sheet_exchange_bonus);
        // Width is set to match the parent after setContentView. The sheet's container is made
        // transparent, so only the layout's own background shows.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);

        tilAmount = findViewById(R.id.til_amount_exchange);
        View wMerchantButton = findViewById(R.id.btn_exchange_wmerchant);
        // GONE also frees the button's space. Its click listener is still attached below, but it
        // cannot be tapped while hidden.
        wMerchantButton.setVisibility(isMerchant ? View.VISIBLE : View.GONE);

        findViewById(R.id.btn_exchange_wcash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FormValidator.checkRequired(tilAmount, "Nominal")) {
                    // The amount is passed on untrimmed and unparsed; for example, "10000" reaches
                    // the handler as the string "10000".
                    onClickWCash(tilAmount.getEditText().getText().toString());
                }
            }
        });
        wMerchantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FormValidator.checkRequired(tilAmount, "Nominal")) {
                    onClickWMerchant(tilAmount.getEditText().getText().toString());
                }
            }
        });
    }

    public abstract void onClickWCash(String amount);

    public abstract void onClickWMerchant(String amount);
}
