/*
 * Shows four sort buttons, each tied by index to a sort value. The button whose value equals the
 * current sort is marked selected. A tap dismisses the sheet and passes that button's value to
 * onSort.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;

/**
 * Sort choices of the product lists; the chosen value is the "sort" query of the product list
 * call (the lists start with "name_asc"). The current choice is shown selected.
 */
public abstract class ProductsSortEcommerceBottomSheet extends BottomSheetDialog {

    /**
     * BUTTONS and SORTS are parallel arrays: index i of one goes with index i of the other, so
     * btn_price_low sends "price_asc". Both must keep the same length and order.
     */
    private static final int[] BUTTONS = {R.id.btn_name_asc, R.id.btn_name_desc, R.id.btn_price_low, R.id.btn_price_high};
    private static final String[] SORTS = {"name_asc", "name_desc", "price_asc", "price_desc"};

    private String sort;

    public ProductsSortEcommerceBottomSheet(ActivityCore activity, String sort) {
        super(activity, R.style.SheetDialog);
        this.sort = sort;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_sheet_products_sort);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < BUTTONS.length; i++) {
            // A final copy per iteration, so each listener captures its own value.
            final String value = SORTS[i];
            View button = findViewById(BUTTONS[i]);
            // equals is called on the constant, so a null current sort just leaves every button
            // unselected.
            button.setSelected(value.equals(sort));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    onSort(value);
                }
            });
        }
    }

    /**
     * Package-private, so the host implementation must be in this package.
     */
    abstract void onSort(String sort);
}
