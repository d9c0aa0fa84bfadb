/*
 * First page of the new-partner form, which records the store, its owner and its sales contact.
 * The warung spinner shows or hides the rent-related fields. On submit, validateForm must return
 * "success". The text fields, the ownership choice, flags derived from the logged-in session,
 * income and product count are then appended to the multipart body on the hosting
 * InputMitraBaruAC. Finally, the pager moves to item 1.
 */
package id.co.tortevo.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.InputMitraBaruAC;

import java.util.ArrayList;
import java.util.List;

import retrofit.mime.TypedString;

public class ProfileTokoFC extends BaseFC {
    Spinner warungSpinner, ownershipSpinner;
    EditText storeNameInput, ownerNameInput, phoneInput, addressInput, cityInput, storeAreaInput, salesNameInput,
            rentTimeInput, incomeInput, productCountInput;
    Button submitButton;
    List<String> ownershipOptions, warungOptions;
    CardView rentCard, rentDurationCard;
    TextView rentLabel, rentDurationLabel;
    InputMitraBaruAC mitraActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.profile_toko_fc;
    }

    @Override
    protected void initViews(View view) {
        MyApplication application = (MyApplication) coreActivity.getApplication();
        mitraActivity = (InputMitraBaruAC) coreActivity;

        incomeInput = view.findViewById(R.id.editTextIncome);
        productCountInput = view.findViewById(R.id.editTextProductCount);

        // The rent card and label fields are bound to the ids named TingkatPendidikan and
        // TingkatPendidikan2 in this layout.
        rentCard = view.findViewById(R.id.cardTingkatPendidikan);
        rentDurationCard = view.findViewById(R.id.cardTingkatPendidikan2);

        rentLabel = view.findViewById(R.id.labelTingkatPendidikan);
        rentDurationLabel = view.findViewById(R.id.labelTingkatPendidikan2);

        ownershipOptions = new ArrayList<>();
        // The order matters: the ownership spinner's selected position indexes this list on
        // submit.
        ownershipOptions.add("MILIK SENDIRI");
        ownershipOptions.add("SEWA");

        warungOptions = new ArrayList<>();
        // Position 0 is BUKAN WARUNG and position 1 is WARUNG. That position is sent directly as
        // is_warung, so "0" or "1".
        warungOptions.add("BUKAN WARUNG");
        warungOptions.add("WARUNG");

        // Define Warung Spinner Content
        warungSpinner = view.findViewById(R.id.spinnerWarung);
        ArrayAdapter<String> aaWarung = new ArrayAdapter<String>(coreActivity, android.R.layout.simple_spinner_item, warungOptions);
        aaWarung.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        warungSpinner.setAdapter(aaWarung);

        warungSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 hides the rent labels and cards, and any other position shows them.
                // Visibility is all that changes: rent_time is still sent from its input either
                // way.
                if (position == 0){
                    rentLabel.setVisibility(View.GONE);
                    rentDurationLabel.setVisibility(View.GONE);
                    rentCard.setVisibility(View.GONE);
                    rentDurationCard.setVisibility(View.GONE);
                }
                else {
                    rentLabel.setVisibility(View.VISIBLE);
                    rentDurationLabel.setVisibility(View.VISIBLE);
                    rentCard.setVisibility(View.VISIBLE);
                    rentDurationCard.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Define Ownership Spinner Content
        ownershipSpinner = view.findViewById(R.id.spinnerOwnershipStatus);
        ArrayAdapter<String> aaOwnership = new ArrayAdapter<String>(coreActivity, android.R.layout.simple_spinner_item, ownershipOptions);
        aaOwnership.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ownershipSpinner.setAdapter(aaOwnership);

        ownershipSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        storeNameInput = view.findViewById(R.id.editTextStoreName);
        ownerNameInput = view.findViewById(R.id.editTextOwnerName);
        phoneInput = view.findViewById(R.id.editTextPhone);
        addressInput = view.findViewById(R.id.editTextAlamatToko);
        cityInput = view.findViewById(R.id.editTextKotaTokoName);
        storeAreaInput = view.findViewById(R.id.editTextStoreArea);
        salesNameInput = view.findViewById(R.id.editTextSalesName);
        rentTimeInput = view.findViewById(R.id.editTextRentTime);

        submitButton = view.findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parts are appended only after validation passes, so a failed check leaves the
                // shared body untouched.
                if (validateForm().equals("success")) {
                    mitraActivity.multipartOutput.addPart("[partner][name]", new TypedString(storeNameInput.getText().toString()));
                    mitraActivity.multipartOutput.addPart("[partner][owner]", new TypedString(ownerNameInput.getText().toString()));
                    mitraActivity.multipartOutput.addPart("[partner][phone]", new TypedString(phoneInput.getText().toString()));
                    mitraActivity.multipartOutput.addPart("[partner][address]", new TypedString(addressInput.getText().toString()));
                    mitraActivity.multipartOutput.addPart("[partner][city_name]", new TypedString(cityInput.getText().toString()));
                    mitraActivity.multipartOutput.addPart("[partner][store_area]", new TypedString(storeAreaInput.getText().toString()));
                    // Sends the label text, either "MILIK SENDIRI" or "SEWA", rather than the
                    // position.
                    mitraActivity.multipartOutput.addPart("[partner][ownership_status]", new TypedString(ownershipOptions.get(ownershipSpinner.getSelectedItemPosition())));
                    // Sent even when the rent fields are hidden, so it may be an empty string.
                    mitraActivity.multipartOutput.addPart("[partner][rent_time]", new TypedString(String.valueOf(rentTimeInput.getText().toString())));
                    mitraActivity.multipartOutput.addPart("[partner][sales_name]", new TypedString(salesNameInput.getText().toString()));
                    // cr_recruit is "1" only when the logged-in account id is 69584
                    if (coreActivity.getSessionInfo().getUserId() == 69584) {
                        mitraActivity.multipartOutput.addPart("[partner][cr_recruit]", new TypedString("1"));
                    } else {
                        mitraActivity.multipartOutput.addPart("[partner][cr_recruit]", new TypedString("0"));
                    }
                    // The logged-in user's id is sent as text alongside the store data.
                    mitraActivity.multipartOutput.addPart("[partner][tortevo_id]", new TypedString(coreActivity.getSessionInfo().getUserId() + ""));
                    mitraActivity.multipartOutput.addPart("[partner][is_warung]", new TypedString(warungSpinner.getSelectedItemPosition() + ""));
                    // The appended "" does not change the value; an empty input is sent as an
                    // empty string.
                    mitraActivity.multipartOutput.addPart("[partner][income]", new TypedString(incomeInput.getText().toString() + ""));
                    mitraActivity.multipartOutput.addPart("[partner][total_product]", new TypedString(productCountInput.getText().toString() + ""));
                    // The next pager item is only reached through a successful submit.
                    moveToNextPage();
                }
                else {
                    Toast.makeText(coreActivity, validateForm(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void refreshData() {

    }

    public void moveToNextPage(){
        ((InputMitraBaruAC) coreActivity).viewPager.setCurrentItem(1);
    }

    /**
     * Returns the message for the first empty required field, in the order shown, or the literal
     * "success". Sales name, rent time, income and product count are not required.
     */
    public String validateForm(){
        if (storeNameInput.getText().toString().equals("")){
            return "Nama Toko Tidak Boleh Kosong";
        }
        else if (ownerNameInput.getText().toString().equals("")){
            return "Nama Pemilik Tidak Boleh Kosong";
        }
        else if (phoneInput.getText().toString().equals("")){
            return "Kontak Pemilik Tidak Boleh Kosong";
        }
        else if (addressInput.getText().toString().equals("")){
            return "Alamat Toko Tidak Boleh Kosong";
        }
        else if (cityInput.getText().toString().equals("")){
            return "Kota Tidak Boleh Kosong";
        }
        else if (storeAreaInput.getText().toString().equals("")){
            return "Luas Toko Tidak Boleh Kosong";
        }
        else {
            return "success";
        }
    }
}
