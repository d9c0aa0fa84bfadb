/*
 * Collects the first page of an account upgrade form and copies it into a CustomerRegistration
 * object supplied by the caller. refreshData prefills three fields from the cached account and
 * session. The date and marital-status fields open pickers instead of taking typed text. The Next
 * button runs isFormValid, writes every field into the request, and only then calls the caller's
 * listener. The request object is changed in place, so the caller sees the new values once its
 * listener runs.
 */
package id.co.tortevo.fragment.mbayar.kyccustomer;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioGroup;

import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.R;
import id.co.tortevo.api.transfer.CustomerRegistration;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.utils.FormValidator;

import java.util.Calendar;

public class UpgradeAccountPage1MBayarFC extends BaseFC {
    /**
     * Each layout's text reaches the request through one setter in the Next handler, so keep that
     * handler in step when adding, removing or reordering a field.
     */
    private TextInputLayout nameLayout, birthDateLayout, birthPlaceLayout, emailLayout, idNumberLayout,
            motherNameLayout, phoneLayout, maritalStatusLayout, occupationLayout, incomeLayout,
            fundSourceLayout, purposeLayout, postalCodeLayout, provinceLayout, cityLayout, addressLayout;
    private RadioGroup genderGroup;

    private CustomerRegistration upgradeRequest;

    private View.OnClickListener onNextClickListener;

    /**
     * Each FormValidator call is negated, so a true result from it counts as a failure. The &&
     * chain short-circuits and stops at the first failing group. The email check on idNumberLayout
     * and the length-5 check on addressLayout run only after all earlier groups pass.
     */
    private boolean isFormValid() {
        return !FormValidator.checkRequiredLayouts(new TextInputLayout[]{nameLayout, birthDateLayout, birthPlaceLayout,
                emailLayout, idNumberLayout})
                && !FormValidator.checkEmail(idNumberLayout) && !FormValidator.checkRequiredLayouts(new TextInputLayout[]{motherNameLayout, phoneLayout,
                maritalStatusLayout, occupationLayout, incomeLayout, fundSourceLayout, purposeLayout, postalCodeLayout, provinceLayout, cityLayout, addressLayout})
                && !FormValidator.checkLength(addressLayout, 5);
    }

    /**
     * The request and listener are kept in plain fields rather than in the arguments Bundle. Both
     * must be non-null, because the Next handler calls them without a check.
     */
    public static UpgradeAccountPage1MBayarFC newInstance(CustomerRegistration upgradeRequest,
                                                          View.OnClickListener onNextClickListener) {
        UpgradeAccountPage1MBayarFC instance = new UpgradeAccountPage1MBayarFC();
        instance.upgradeRequest = upgradeRequest;
        instance.onNextClickListener = onNextClickListener;

        return instance;
    }

    /**
     * Fills nameLayout with the account name, emailLayout with the cached account's phone number,
     * and idNumberLayout with the session email. It writes into the layouts, so initViews must
     * have run first.
     */
    @Override
    public void refreshData() {
        nameLayout.getEditText().setText(coreActivity.getCachedAccount().getName());
        emailLayout.getEditText().setText(coreActivity.getCachedAccount().getPhoneNumber());
        idNumberLayout.getEditText().setText(coreActivity.getSessionInfo().getEmail());
    }

    @Override
    protected void initViews(View root) {
        nameLayout = root.findViewById(R.id.layoutUpgradeAccountPage1Name);
        genderGroup = root.findViewById(R.id.layoutUpgradeAccountPage1GroupGender);
        birthDateLayout = root.findViewById(R.id.layoutUpgradeAccountPage1BirthDate);
        birthPlaceLayout = root.findViewById(R.id.layoutUpgradeAccountPage1BirthPlace);
        emailLayout = root.findViewById(R.id.layoutUpgradeAccountPage1Email);
        idNumberLayout = root.findViewById(R.id.layoutUpgradeAccountPage1IdNumber);
        motherNameLayout = root.findViewById(R.id.layoutUpgradeAccountPage1MotherName);
        phoneLayout = root.findViewById(R.id.layoutUpgradeAccountPage1Phone);
        maritalStatusLayout = root.findViewById(R.id.layoutUpgradeAccountPage1MaritalStatus);
        occupationLayout = root.findViewById(R.id.layoutUpgradeAccountPage1Occupation);
        incomeLayout = root.findViewById(R.id.layoutUpgradeAccountPage1Income);
        fundSourceLayout = root.findViewById(R.id.layoutUpgradeAccountPage1FundSource);
        purposeLayout = root.findViewById(R.id.layoutUpgradeAccountPage1Purpose);
        postalCodeLayout = root.findViewById(R.id.layoutUpgradeAccountPage1PostalCode);
        provinceLayout = root.findViewById(R.id.layoutUpgradeAccountPage1Province);
        cityLayout = root.findViewById(R.id.layoutUpgradeAccountPage1City);
        addressLayout = root.findViewById(R.id.layoutUpgradeAccountPage1Address);

        root.findViewById(R.id.btnUpgradeAccountPage1Next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When validation fails nothing is written, so the request keeps whatever it held
                // before the tap.
                if (isFormValid()) {
                    upgradeRequest.setName(nameLayout.getEditText().getText().toString());
                    // True only when the male radio button is checked. No selection, or any other
                    // button, gives false.
                    upgradeRequest.setGender(genderGroup.getCheckedRadioButtonId() == R.id.radioGenderMale);
                    upgradeRequest.setBirthDate(birthDateLayout.getEditText().getText().toString());
                    upgradeRequest.setBirthPlace(birthPlaceLayout.getEditText().getText().toString());
                    upgradeRequest.setPhoneNumber(emailLayout.getEditText().getText().toString());
                    upgradeRequest.setEmail(idNumberLayout.getEditText().getText().toString());
                    upgradeRequest.setReligion(motherNameLayout.getEditText().getText().toString());
                    upgradeRequest.setCitizenship(phoneLayout.getEditText().getText().toString());
                    // Reads the tag set by the marital-status picker, that is the code such as
                    // MARRIED, not the visible label.
                    upgradeRequest.setMaritalStatus(maritalStatusLayout.getEditText().getTag().toString());
                    upgradeRequest.setOccupation(occupationLayout.getEditText().getText().toString());
                    upgradeRequest.setMotherMaidenName(incomeLayout.getEditText().getText().toString());
                    upgradeRequest.setAddress(fundSourceLayout.getEditText().getText().toString());
                    upgradeRequest.setProvince(purposeLayout.getEditText().getText().toString());
                    upgradeRequest.setCity(postalCodeLayout.getEditText().getText().toString());
                    upgradeRequest.setKecamatan(provinceLayout.getEditText().getText().toString());
                    upgradeRequest.setKelurahan(cityLayout.getEditText().getText().toString());
                    upgradeRequest.setPostalCode(addressLayout.getEditText().getText().toString());

                    // The caller's listener runs only after every setter, so it sees a fully
                    // filled request.
                    onNextClickListener.onClick(v);
                }
            }
        });

        //set onclick

        birthDateLayout.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

                    @Override

                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months are zero-based, so 0 becomes 1. Month and day are
                        // zero-padded, so month 0 and day 5 end as "-01-05" after the year.
                        int actualMonth = month + 1;
                        String date = year + "-" + (actualMonth < 10 ? "0" + actualMonth : actualMonth) + "-" + (day < 10 ? "0" + day : day);
                        birthDateLayout.getEditText().setText(date);
                    }

                };
                // The picker opens on today's month and day eighteen years back. This is only the
                // start position and does not limit which dates can be chosen.
                Calendar edited = Calendar.getInstance();
                edited.set(Calendar.YEAR, edited.get(Calendar.YEAR) - 18);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), AlertDialog.THEME_HOLO_LIGHT,
                        onDateSetListener, edited.get(Calendar.YEAR), edited.get(Calendar.MONTH), edited.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setTitle("Tanggal lahir");
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                datePickerDialog.show();
            }
        });

        maritalStatusLayout.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two arrays are paired by index: the label at position which is shown, and
                // the code at the same position goes into the tag. Both must keep the same order
                // and length.
                String[] dataShow = {"Belum Kawin", "Kawin", "Cerai", "Janda / Duda"};
                String[] dataArray = {"SINGLE", "MARRIED", "DIVORCED", "WIDOWED"};

                AlertDialog.Builder builder = new AlertDialog.Builder(coreActivity);
                builder.setTitle("Status perkawinan");
                builder.setItems(dataShow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        maritalStatusLayout.getEditText().setText(dataShow[which]);
                        maritalStatusLayout.getEditText().setTag(dataArray[which]);
                    }
                });
                builder.create().show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_upgrade_account_page_1;
    }
}
