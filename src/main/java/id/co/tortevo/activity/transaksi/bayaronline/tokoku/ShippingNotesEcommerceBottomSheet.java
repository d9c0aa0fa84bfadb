package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.os.Bundle;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;

/**
 * Sheet for the shipping notes of an order: shows the current notes in the input field; the next
 * button hands the edited text to onClickNext.
 */
public abstract class ShippingNotesEcommerceBottomSheet extends NextStepSheet {

    /**
     * The notes shown in the field when the sheet opens.
     */
    private String notes;

    public ShippingNotesEcommerceBottomSheet(ActivityCore activity, String notes) {
        super(activity);
        this.notes = notes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_sheet_shipping_notes);
        // Sets the inherited inputLayout field to this sheet's notes input.
        inputLayout = findViewById(R.id.til_notes);
        // Prefills the field with the current notes so they can be edited.
        inputLayout.getEditText().setText(notes);
        findViewById(R.id.btn_next).setOnClickListener(new OrderNotesEcommerceBottomSheet$1(this));
    }
}
