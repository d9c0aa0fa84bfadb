/*
 * Reads one address from seven text inputs, hands it to the host activity and moves the host's
 * pager forward one page. pagePosition is 0 unless setPagePosition is called, and it chooses both
 * the activity slot that receives the address and the next page. Five inputs are checked as
 * required, while subdistrict and notes may be left empty.
 */
package id.co.tortevo.fragment;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.R;
import id.co.tortevo.activity.MLoketInputDataAC;
import id.co.tortevo.model.ShippingAddress;
import id.co.tortevo.utils.FormValidator;

/**
 * Customer form of the M-Loket parcel entry: page 0 is the sender, page 1 the recipient. "Save"
 * stores the address on the activity (sender as user balance, recipient as toko balance, which
 * submitTransaction sends as pengirim/penerima) and moves to the next page.
 */
public class DataPelangganFC extends BaseFC {

    /**
     * 0 fills the sender slot; any other value fills the recipient slot.
     */
    private int pagePosition;
    private TextInputLayout tilName, tilPhone, tilAddress, tilCity, tilSubdistrict, tilZipcode, tilNotes;

    public void setPagePosition(int pagePosition) {
        this.pagePosition = pagePosition;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data_pelanggan;
    }

    @Override
    protected void initViews(View view) {
        tilName = view.findViewById(R.id.til_name);
        tilPhone = view.findViewById(R.id.til_phone);
        tilAddress = view.findViewById(R.id.til_address);
        tilCity = view.findViewById(R.id.til_city);
        tilSubdistrict = view.findViewById(R.id.til_subdistrict);
        tilZipcode = view.findViewById(R.id.til_zipcode);
        tilNotes = view.findViewById(R.id.til_notes);
        view.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving happens only when checkRequiredLayouts returns false for the five listed
                // inputs; subdistrict and notes are not checked.
                if (!FormValidator.checkRequiredLayouts(new TextInputLayout[]{tilName, tilPhone, tilAddress, tilCity, tilZipcode})) {
                    save();
                }
            }
        });
    }

    private void save() {
        ShippingAddress address = new ShippingAddress();
        address.setNama(text(tilName));
        address.setNoHP(text(tilPhone));
        address.setAlamat(text(tilAddress));
        address.setKota(text(tilCity));
        address.setKecamatan(text(tilSubdistrict));
        address.setKodePos(text(tilZipcode));
        address.setCatatan(text(tilNotes));
        // The country is fixed because the form has no input for it.
        address.setNegara("Indonesia");
        // On page 0, the address goes to setUserBalance and the pager moves to item 1. On page 1,
        // it goes to setTokoBalance and the pager moves to item 2.
        if (pagePosition == 0) {
            coreActivity.setUserBalance(address);
        } else {
            coreActivity.setTokoBalance(address);
        }
        ((MLoketInputDataAC) coreActivity).viewPager.setCurrentItem(pagePosition + 1);
    }

    /**
     * Returns the text exactly as typed, without trimming.
     */
    private static String text(TextInputLayout input) {
        return input.getEditText().getText().toString();
    }

    @Override
    public void refreshData() {
    }
}
