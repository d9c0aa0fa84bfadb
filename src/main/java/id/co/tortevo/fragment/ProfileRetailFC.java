/*
 * Second page of the new-partner form, which captures the owner's identity, birth data,
 * background, and the store's surroundings. Fixed option lists feed the spinners, and the
 * kind-of-activity list is rebuilt whenever the activity spinner changes. A date picker writes
 * both a display label and an ISO date. On submit, validateForm must return "success". Every value
 * is then appended to the multipart body on the hosting InputMitraBaruAC, and the pager is moved
 * to item 2. Otherwise the returned message is shown as a toast.
 */
package id.co.tortevo.fragment;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import id.co.tortevo.R;
import id.co.tortevo.activity.InputMitraBaruAC;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit.mime.TypedString;

public class ProfileRetailFC extends BaseFC {
    /**
     * One checkbox per kind of surrounding place. getSurroundings reads them in its own fixed
     * order, not in the order of this declaration.
     */
    CheckBox warungCheck, pasarCheck, perkantoranCheck, perumahanCheck, sekolahCheck, tempatIbadahCheck,
            pertokoanCheck, fasilitasUmumCheck, pangkalanOjekCheck, miniMarketCheck;
    Spinner genderSpinner, educationSpinner, activitySpinner, kindActivitySpinner, electricitySpinner, accessSpinner;
    EditText identityNumberInput, birthPlaceInput, birthDateInput;
    Button submitButton;
    /**
     * Each spinner's selected position is used as an index into the matching list on submit, so a
     * list must keep the same order as its adapter.
     */
    List<String> genderOptions, educationOptions, activityOptions, kindActivityOptions, electricityOptions, accessOptions;
    /**
     * Holds the last picked birth date. It starts at the current date, so the first time the
     * picker opens it shows today.
     */
    private Calendar calendar;

    private DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * The date in yyyy-MM-dd form, sent as date_of_birth. It stays null until a date is picked,
     * and validation ensures one has been picked, because the label it checks is only filled
     * together with this field.
     */
    private String dateOfBirth;
    InputMitraBaruAC mitraActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.profile_retail_fc;
    }

    @Override
    protected void initViews(View view) {
        mitraActivity = (InputMitraBaruAC) coreActivity;

        miniMarketCheck = view.findViewById(R.id.checkboxMiniMarket);
        pasarCheck = view.findViewById(R.id.checkboxPasar);
        warungCheck = view.findViewById(R.id.checkboxWarung);
        perkantoranCheck = view.findViewById(R.id.checkboxPerkantoran);
        perumahanCheck = view.findViewById(R.id.checkboxPerumahan);
        sekolahCheck = view.findViewById(R.id.checkboxSekolah);
        tempatIbadahCheck = view.findViewById(R.id.checkboxTempatIbadah);
        pertokoanCheck = view.findViewById(R.id.checkboxPertokoan);
        fasilitasUmumCheck = view.findViewById(R.id.checkboxFasilitasUmum);
        pangkalanOjekCheck = view.findViewById(R.id.checkboxPangkalanOjek);

        // Define Gender Spinner Content
        genderSpinner = view.findViewById(R.id.spinnerGender);
        genderOptions = new ArrayList<>();
        genderOptions.add("Laki - Laki");
        genderOptions.add("Perempuan");
        ArrayAdapter<String> aaGender= new ArrayAdapter<String>(coreActivity, android.R.layout.simple_spinner_item, genderOptions);
        aaGender.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(aaGender);

        // Define Education Spinner Content
        educationSpinner = view.findViewById(R.id.spinnerTingkatPendidikan);
        educationOptions = new ArrayList<>();
        educationOptions.add("SD");
        educationOptions.add("SMP");
        educationOptions.add("SMA");
        educationOptions.add("D3");
        educationOptions.add("S1");
        educationOptions.add("S2");
        educationOptions.add("S3");
        educationOptions.add("Lain Lain");
        ArrayAdapter<String> aaEducation = new ArrayAdapter<String>(coreActivity, android.R.layout.simple_spinner_item, educationOptions);
        aaEducation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        educationSpinner.setAdapter(aaEducation);

        // Define Activity Spinner Content
        activitySpinner = view.findViewById(R.id.spinnerAktivitas);
        activityOptions = new ArrayList<>();
        activityOptions.add("Bekerja");
        activityOptions.add("Usaha");
        activityOptions.add("Lain Lain");
        ArrayAdapter<String> aaActivity = new ArrayAdapter<String>(coreActivity, android.R.layout.simple_spinner_item, activityOptions);
        aaActivity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activitySpinner.setAdapter(aaActivity);

        // The kind-of-activity choices depend on the activity. For example, choosing "Usaha"
        // (position 1) loads Perdagangan, Jasa, Pertanian/Perkebunan/Perikanan and Usaha Lainnya,
        // and choosing Jasa then sends "Jasa". Each change replaces kindActivityOptions and the
        // adapter together, so the index read on submit always refers to the current list.
        activitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The positions 0, 1 and 2 follow the order of activityOptions above: Bekerja,
                // Usaha, Lain Lain.
                if (position == 0){
                    kindActivityOptions = new ArrayList<>();
                    kindActivityOptions.add("Karyawan Swasta");
                    kindActivityOptions.add("Ojek Online");
                    kindActivityOptions.add("Tenaga Profesional");
                    kindActivityOptions.add("Buruh");
                    kindActivityOptions.add("Freelance");
                    kindActivityOptions.add("Pekerjaan Lainnya");
                    ArrayAdapter<String> aaKindActivity = new ArrayAdapter<String>(coreActivity, android.R.layout.simple_spinner_item, kindActivityOptions);
                    aaKindActivity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // kindActivitySpinner is read when the callback runs, not when the listener is
                    // created, so the callback uses the view assigned a few lines below.
                    kindActivitySpinner.setAdapter(aaKindActivity);
                }
                else if (position == 1) {
                    kindActivityOptions = new ArrayList<>();
                    kindActivityOptions.add("Perdagangan");
                    kindActivityOptions.add("Jasa");
                    kindActivityOptions.add("Pertanian/Perkebunan/Perikanan");
                    kindActivityOptions.add("Usaha Lainnya");
                    ArrayAdapter<String> aaKindActivity = new ArrayAdapter<String>(coreActivity, android.R.layout.simple_spinner_item, kindActivityOptions);
                    aaKindActivity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    kindActivitySpinner.setAdapter(aaKindActivity);
                }else if (position == 2) {
                    kindActivityOptions = new ArrayList<>();
                    kindActivityOptions.add("Lain Lain");
                    ArrayAdapter<String> aaKindActivity = new ArrayAdapter<String>(coreActivity, android.R.layout.simple_spinner_item, kindActivityOptions);
                    aaKindActivity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    kindActivitySpinner.setAdapter(aaKindActivity);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Define Kind Activity Spinner Content
        kindActivitySpinner = view.findViewById(R.id.spinnerJenisAktivitas);

        // Define Electricity Spinner Content
        electricitySpinner = view.findViewById(R.id.spinnerDayaListrik);
        electricityOptions = new ArrayList<>();
        electricityOptions.add("Tidak Ada Listrik");
        // The option strings are sent as shown, for example "900 VA", not as numbers.
        electricityOptions.add("450 VA");
        electricityOptions.add("900 VA");
        electricityOptions.add("1300 VA");
        electricityOptions.add("Diatas 1300 VA");
        ArrayAdapter<String> aaElectricity = new ArrayAdapter<String>(coreActivity, android.R.layout.simple_spinner_item, electricityOptions);
        aaElectricity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        electricitySpinner.setAdapter(aaElectricity);

        // Define Access Spinner Content
        accessSpinner = view.findViewById(R.id.spinnerAksesToko);
        accessOptions = new ArrayList<>();
        accessOptions.add("1 Motor");
        accessOptions.add("2 Motor");
        accessOptions.add("1 Mobil");
        accessOptions.add("1 Mobil 1 Motor");
        accessOptions.add("2 Mobil");
        accessOptions.add("Lebih Besar dari 2 Mobil");
        ArrayAdapter<String> aaAccess = new ArrayAdapter<String>(coreActivity, android.R.layout.simple_spinner_item, accessOptions);
        aaAccess.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        accessSpinner.setAdapter(aaAccess);

        identityNumberInput = view.findViewById(R.id.editTextKTP);
        birthPlaceInput = view.findViewById(R.id.editTextTempatLahir);

        calendar = Calendar.getInstance();
        // DatePicker months are zero-based, like Calendar.MONTH, so monthOfYear is stored without
        // adjustment.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The argument 1 is the only value for which updateDateLabel does anything.
                updateDateLabel(1);
            }
        };

        birthDateInput = view.findViewById(R.id.editTextTanggalLahir);
        birthDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on the last picked date, or on today before any pick.
                DatePickerDialog datePickerDialog = new DatePickerDialog(coreActivity, dateSetListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        submitButton = view.findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is appended only when every check passes, so a failed validation
                // adds nothing to the shared body.
                if (validateForm().equals("success")) {
                    mitraActivity.multipartOutput.addPart("[partner][no_identity]", new TypedString(identityNumberInput.getText().toString()));
                    mitraActivity.multipartOutput.addPart("[partner][place_of_birth]", new TypedString(birthPlaceInput.getText().toString()));
                    // dateOfBirth is non-null here, because the birth-date label checked in
                    // validateForm is only set alongside it.
                    mitraActivity.multipartOutput.addPart("[partner][date_of_birth]", new TypedString(dateOfBirth));
                    mitraActivity.multipartOutput.addPart("[partner][gender]", new TypedString(genderOptions.get(genderSpinner.getSelectedItemPosition())));
                    mitraActivity.multipartOutput.addPart("[partner][education]", new TypedString(educationOptions.get(educationSpinner.getSelectedItemPosition())));
                    mitraActivity.multipartOutput.addPart("[partner][activity]", new TypedString(activityOptions.get(activitySpinner.getSelectedItemPosition())));
                    // The index refers to the list that the activity spinner last loaded. For
                    // example, Bekerja with "Ojek Online" selected gives index 1 and sends "Ojek
                    // Online".
                    mitraActivity.multipartOutput.addPart("[partner][kind_activity]", new TypedString(kindActivityOptions.get(kindActivitySpinner.getSelectedItemPosition())));
                    mitraActivity.multipartOutput.addPart("[partner][electricity]", new TypedString(electricityOptions.get(electricitySpinner.getSelectedItemPosition())));
                    mitraActivity.multipartOutput.addPart("[partner][access_to_store]", new TypedString(accessOptions.get(accessSpinner.getSelectedItemPosition())));
                    // The surroundings go out as one comma-joined string, not as separate parts.
                    mitraActivity.multipartOutput.addPart("[partner][around_store]", new TypedString(getSurroundings()));
                    ((InputMitraBaruAC) coreActivity).viewPager.setCurrentItem(2);
                } else {
                    // validateForm is run again only to fetch the message, and with unchanged
                    // fields it returns the same text.
                    Toast.makeText(coreActivity, validateForm(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a comma-separated list of the checked places, each followed by a comma. For example,
     * checking Pasar and Warung gives "Warung,Pasar,", because Warung is tested before Pasar. With
     * nothing checked the result is the empty string, which validateForm treats as missing.
     */
    public String getSurroundings(){
        List<String> stringList = new ArrayList<>();
        if (miniMarketCheck.isChecked()){
            stringList.add("Mini Market");
        }
        if (warungCheck.isChecked()){
            stringList.add("Warung");
        }
        if (pasarCheck.isChecked()){
            stringList.add("Pasar");
        }
        if (perkantoranCheck.isChecked()){
            stringList.add("Perkantoran");
        }
        if (perumahanCheck.isChecked()){
            stringList.add("Perumahan");
        }
        if (sekolahCheck.isChecked()){
            stringList.add("Sekolah");
        }
        if (pertokoanCheck.isChecked()){
            stringList.add("Pertokoan");
        }
        if (fasilitasUmumCheck.isChecked()){
            stringList.add("Fasilitas Umum");
        }
        if (tempatIbadahCheck.isChecked()){
            stringList.add("Tempat Ibadah");
        }
        if (pangkalanOjekCheck.isChecked()){
            stringList.add("Pangkalan Ojek");
        }
        StringBuilder builder = new StringBuilder();
        for (String s:stringList){
            builder.append(s + ",");
        }
        return builder.toString();
    }

    /**
     * Writes the picked date in two formats: a label such as "05 March 1990", and a value such as
     * "1990-03-05" kept for sending. Locale.US keeps the month names in English. Any argument
     * other than 1 leaves both unchanged.
     */
    public void updateDateLabel(int by){
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        if (by == 1) {
            birthDateInput.setText(sdf.format(calendar.getTime()));
            dateOfBirth = sdf2.format(calendar.getTime());
        }
    }

    /**
     * Returns either the message for the first empty field, checked in this order, or the literal
     * "success". Only these four inputs are checked; the spinners always have a selection. A value
     * that is only spaces counts as filled.
     */
    public String validateForm(){
        if (identityNumberInput.getText().toString().equals("")){
            return "NO KTP tidak boleh kosong";
        }
        else if (birthPlaceInput.getText().toString().equals("")){
            return "Tempat Lahir tidak boleh kosong";
        }
        else if (birthDateInput.getText().toString().equals("")){
            return "Tanggal Lahir tidak boleh kosong";
        }
        else if (getSurroundings().equals("")){
            return "Silahkan Pilih Lingkungan Sekitar";
        }else {
            return "success";
        }
    }

    @Override
    public void refreshData() {

    }
}
