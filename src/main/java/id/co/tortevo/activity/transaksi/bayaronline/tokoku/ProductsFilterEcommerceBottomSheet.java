/*
 * Sheet with a minimum and a maximum price field, prefilled from the bounds the host passes in.
 * Apply dismisses the sheet and passes both fields, parsed through readPrice, to onFilter. Delete
 * dismisses it and calls onFilterDelete without reading the fields. The host implements both
 * callbacks.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;

/**
 * Price range filter of the product lists. An empty field means no bound (null).
 */
public abstract class ProductsFilterEcommerceBottomSheet extends BottomSheetDialog {

    /**
     * The bounds passed in are used only to prefill the fields; a null bound leaves its field
     * empty.
     */
    private Long minPrice;
    private Long maxPrice;
    private TextInputLayout tilMinPrice;
    private TextInputLayout tilMaxPrice;

    public ProductsFilterEcommerceBottomSheet(ActivityCore activity, Long minPrice, Long maxPrice) {
        super(activity, R.style.SheetDialog);
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_sheet_products_filter);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tilMinPrice = findViewById(R.id.til_min_price);
        tilMaxPrice = findViewById(R.id.til_max_price);
        if (minPrice != null) tilMinPrice.getEditText().setText(String.valueOf(minPrice));
        if (maxPrice != null) tilMaxPrice.getEditText().setText(String.valueOf(maxPrice));

        findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Both bounds are read independently, so one can be null while the other is set;
                // no check that min is at most max is made here.
                onFilter(readPrice(tilMinPrice), readPrice(tilMaxPrice));
            }
        });
        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onFilterDelete();
            }
        });
    }

    private Long readPrice(TextInputLayout input) {
        String text = input.getEditText().getText().toString().trim();
        // The text is trimmed first: "  5000 " gives 5000L, and blank text gives null.
        return text.isEmpty() ? null : Long.valueOf(text);
    }

    /**
     * Package-private abstract methods, so implementations must live in this package.
     */
    abstract void onFilter(Long minPrice, Long maxPrice);

    abstract void onFilterDelete();
}
