/*
 * First page of the merchant KYC form. It collects level, owner and company data plus up to four
 * document photos, validates them, and appends them as parts to the request body the host activity
 * also hands to page two. The chosen level is stored on the host activity, and both updateHints
 * and isFormValid read it; only a level containing "Legal" makes company fields and photos
 * required. Camera captures are compressed, shown, and their file paths kept in image-view tags
 * for submission. refreshData must run before the level dialog or the submit button, because
 * activity is assigned only there.
 */
package id.co.tortevo.fragment.mbayar.kycmerchant;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.R;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;
import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedString;

public class UpgradeAccountPage1MBayarFC extends BaseFC {

    /**
     * Package-private so the host activity can swap in a fresh body when the user goes back. This
     * page only ever appends parts and never removes them.
     */
    MultipartTypedOutput requestBody;
    private View.OnClickListener nextListener;
    private TextInputLayout levelLayout, nameLayout, phoneLayout, companyTypeLayout, companyNameLayout,
            establishedLayout, streetLayout, provinceLayout, cityLayout, subDistrictLayout,
            villageLayout, postCodeLayout, npwpLayout, deedLayout, tradeLicenseLayout, registrationLayout;
    private ImageView npwpImage, deedImage, tradeLicenseImage, registrationImage;
    /**
     * Host activity, cast from coreActivity in refreshData. It owns merchantLevel, which this page
     * both writes and reads.
     */
    private UpgradeAccountMBayarAC activity;

    /**
     * Both values are kept directly on the instance. The host passes the same body object to page
     * two, so both pages append to one request.
     */
    public static UpgradeAccountPage1MBayarFC newInstance(MultipartTypedOutput requestBody,
                                                          View.OnClickListener nextListener) {
        UpgradeAccountPage1MBayarFC fc = new UpgradeAccountPage1MBayarFC();
        fc.requestBody = requestBody;
        fc.nextListener = nextListener;
        return fc;
    }

    /**
     * Appends " *" to every company and document hint when the level contains "Legal", matching
     * the fields isFormValid then requires. "Personal Merchant" leaves every hint plain. The
     * level, name and phone hints are never changed here.
     */
    private void updateHints() {
        if (activity.merchantLevel.contains("Legal")) {
            companyTypeLayout.setHint("Jenis Perusahaan *");
            companyNameLayout.setHint("Nama Perusahaan *");
            establishedLayout.setHint("Tanggal Berdiri *");
            streetLayout.setHint("Nama Jalan *");
            provinceLayout.setHint("Provinsi *");
            cityLayout.setHint("Kota *");
            subDistrictLayout.setHint("Kecamatan *");
            villageLayout.setHint("Kelurahan *");
            postCodeLayout.setHint("Kode Pos *");
            npwpLayout.setHint("NPWP *");
            deedLayout.setHint("Deed of Establishment *");
            tradeLicenseLayout.setHint("Business Trade License *");
            registrationLayout.setHint("Business Registration on Certificate *");
        } else {
            companyTypeLayout.setHint("Jenis Perusahaan");
            companyNameLayout.setHint("Nama Perusahaan");
            establishedLayout.setHint("Tanggal Berdiri");
            streetLayout.setHint("Nama Jalan");
            provinceLayout.setHint("Provinsi");
            cityLayout.setHint("Kota");
            subDistrictLayout.setHint("Kecamatan");
            villageLayout.setHint("Kelurahan");
            postCodeLayout.setHint("Kode Pos");
            npwpLayout.setHint("NPWP");
            deedLayout.setHint("Deed of Establishment");
            tradeLicenseLayout.setHint("Business Trade License");
            registrationLayout.setHint("Business Registration on Certificate");
        }
    }

    /**
     * Assigns activity before anything reads merchantLevel. Name and phone are filled from the
     * cached account, and each call replaces whatever the user typed in those two fields.
     */
    @Override
    public void refreshData() {
        activity = (UpgradeAccountMBayarAC) coreActivity;
        nameLayout.getEditText().setText(coreActivity.getCachedAccount().getName());
        phoneLayout.getEditText().setText(coreActivity.getCachedAccount().getPhoneNumber());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fc_upgrade_account_1_mbayar;
    }

    @Override
    protected void initViews(View view) {
        // All views are looked up in this page's inflated view. The four image views start with no
        // tag, and a tag appears only after a successful capture.
        levelLayout = view.findViewById(R.id.layout_level);
        nameLayout = view.findViewById(R.id.layout_name);
        phoneLayout = view.findViewById(R.id.layout_phone);
        companyTypeLayout = view.findViewById(R.id.layout_company_type);
        companyNameLayout = view.findViewById(R.id.layout_company_name);
        establishedLayout = view.findViewById(R.id.layout_established);
        streetLayout = view.findViewById(R.id.layout_street);
        provinceLayout = view.findViewById(R.id.layout_province);
        cityLayout = view.findViewById(R.id.layout_city);
        subDistrictLayout = view.findViewById(R.id.layout_sub_district);
        villageLayout = view.findViewById(R.id.layout_village);
        postCodeLayout = view.findViewById(R.id.layout_post_code);
        npwpLayout = view.findViewById(R.id.layout_npwp);
        npwpImage = view.findViewById(R.id.image_npwp);
        deedLayout = view.findViewById(R.id.layout_deed);
        deedImage = view.findViewById(R.id.image_deed);
        tradeLicenseLayout = view.findViewById(R.id.layout_trade_license);
        tradeLicenseImage = view.findViewById(R.id.image_trade_license);
        registrationLayout = view.findViewById(R.id.layout_registration);
        registrationImage = view.findViewById(R.id.image_registration);
        // Parts are appended with addPart; going back gives both pages a new body, so pressing
        // this again sends each field once.
        view.findViewById(R.id.button_previous).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isFormValid()) {
                    // Text parts are added even when empty. A personal merchant therefore still
                    // sends every company key, just with blank values.
                    requestBody.addPart("[merchant_kyc][merchant_level]", new TypedString(levelLayout.getEditText().getText().toString()));
                    requestBody.addPart("[merchant_kyc][merchant_name]", new TypedString(nameLayout.getEditText().getText().toString()));
                    requestBody.addPart("[merchant_kyc][phone_number]", new TypedString(phoneLayout.getEditText().getText().toString()));
                    requestBody.addPart("[merchant_kyc][merchant_company_type]", new TypedString(companyTypeLayout.getEditText().getText().toString()));
                    requestBody.addPart("[merchant_kyc][merchant_company_name]", new TypedString(companyNameLayout.getEditText().getText().toString()));
                    requestBody.addPart("[merchant_kyc][date_of_establishment]", new TypedString(establishedLayout.getEditText().getText().toString()));
                    requestBody.addPart("[merchant_kyc][merchant_stree_name]", new TypedString(streetLayout.getEditText().getText().toString()));
                    requestBody.addPart("[merchant_kyc][merchant_province]", new TypedString(provinceLayout.getEditText().getText().toString()));
                    requestBody.addPart("[merchant_kyc][merchant_city]", new TypedString(cityLayout.getEditText().getText().toString()));
                    requestBody.addPart("[merchant_kyc][merchant_sub_district]", new TypedString(subDistrictLayout.getEditText().getText().toString()));
                    requestBody.addPart("[merchant_kyc][merchant_village]", new TypedString(villageLayout.getEditText().getText().toString()));
                    requestBody.addPart("[merchant_kyc][merchant_post_code]", new TypedString(postCodeLayout.getEditText().getText().toString()));
                    requestBody.addPart("[merchant_kyc][npwp]", new TypedString(npwpLayout.getEditText().getText().toString()));
                    // A photo part is added only when its tag holds a compressed file path.
                    // Without a capture the key is left out entirely, while the matching document
                    // number above is still sent.
                    if (npwpImage.getTag() != null) {
                        requestBody.addPart("[merchant_kyc][npwp_pic]", GlobalFunction.createImagePart(npwpImage.getTag().toString()));
                    }
                    requestBody.addPart("[merchant_kyc][deed_of_establishment]", new TypedString(deedLayout.getEditText().getText().toString()));
                    if (deedImage.getTag() != null) {
                        requestBody.addPart("[merchant_kyc][deed_of_establishment_pic]", GlobalFunction.createImagePart(deedImage.getTag().toString()));
                    }
                    requestBody.addPart("[merchant_kyc][business_trade_license]", new TypedString(tradeLicenseLayout.getEditText().getText().toString()));
                    if (tradeLicenseImage.getTag() != null) {
                        requestBody.addPart("[merchant_kyc][business_trade_license_pic]", GlobalFunction.createImagePart(tradeLicenseImage.getTag().toString()));
                    }
                    requestBody.addPart("[merchant_kyc][business_registration_on_certificate]", new TypedString(registrationLayout.getEditText().getText().toString()));
                    if (registrationImage.getTag() != null) {
                        requestBody.addPart("[merchant_kyc][business_registration_on_certificate_pic]", GlobalFunction.createImagePart(registrationImage.getTag().toString()));
                    }
                    // The pager moves on only after every part is added, so the shared body
                    // already holds this page's data when page two appears.
                    nextListener.onClick(v);
                }
            }
        });
        // Picking an item stores the label on the activity, shows it in the field and refreshes
        // the hints. Closing the dialog without a choice changes nothing.
        levelLayout.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Of these two labels, only the first contains "Legal", so choosing it switches on
                // the stricter validation.
                final String[] dataArray = new String[] {
                        "Legal Entity Merchant",
                        "Personal Merchant",
                };
                new AlertDialog.Builder(coreActivity)
                        .setTitle("Level Merchant")
                        .setItems(dataArray, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // merchantLevel must be set before updateHints, which reads it
                                // back from the activity.
                                activity.merchantLevel = dataArray[which];
                                levelLayout.getEditText().setText(activity.merchantLevel);
                                updateHints();
                            }
                        })
                        .create()
                        .show();
            }
        });
        // Company type can only be one of these three labels, and the label itself is what gets
        // sent.
        companyTypeLayout.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] dataArray = new String[] {
                        "CV",
                        "PT",
                        "TBK",
                };
                new AlertDialog.Builder(coreActivity)
                        .setTitle("Jenis Perusahaan")
                        .setItems(dataArray, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                companyTypeLayout.getEditText().setText(dataArray[which]);
                            }
                        })
                        .create()
                        .show();
            }
        });
        establishedLayout.getEditText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1. Day and month are padded
                        // to two digits, so day 5 with month index 0 produces "05/01/" followed by
                        // the year.
                        int actualMonth = month + 1;
                        StringBuilder dateString = new StringBuilder();
                        dateString.append(dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth)
                                .append("/")
                                .append(actualMonth < 10 ? "0" + actualMonth : actualMonth)
                                .append("/")
                                .append(year);
                        establishedLayout.getEditText().setText(dateString.toString());
                    }
                };
                // The picker opens on today's day and month, 18 years back. No minimum or maximum
                // is set, so the user can still scroll to any date.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 18);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), AlertDialog.THEME_HOLO_LIGHT,
                        dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                datePickerDialog.setTitle("Date of Establishment");
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                datePickerDialog.show();
            }
        });
        view.findViewById(R.id.button_npwp_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button id doubles as the EasyImage type, which onImagePicked compares to
                // choose the image view for the photo. Only camera capture is offered on this
                // page.
                EasyImage.openCamera(UpgradeAccountPage1MBayarFC.this, R.id.button_npwp_choose);
            }
        });
        view.findViewById(R.id.button_deed_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyImage.openCamera(UpgradeAccountPage1MBayarFC.this, R.id.button_deed_choose);
            }
        });
        view.findViewById(R.id.button_trade_license_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyImage.openCamera(UpgradeAccountPage1MBayarFC.this, R.id.button_trade_license_choose);
            }
        });
        view.findViewById(R.id.button_registration_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyImage.openCamera(UpgradeAccountPage1MBayarFC.this, R.id.button_registration_choose);
            }
        });
    }

    // Legal entity merchants also have to fill in the company data and pick the document photos.
    private boolean isFormValid() {
        // Each FormValidator call returns true when its check fails, so any true makes the form
        // invalid, and short-circuit || skips the checks after the first failure. For a level
        // without "Legal", only level, name and phone are checked. For a legal entity, the company
        // and address fields come next, then a length check of 5 on the post code. After that each
        // document number is checked, followed by its photo tag.
        if (FormValidator.checkRequiredLayouts(new TextInputLayout[]{levelLayout, nameLayout, phoneLayout})
                || (activity.merchantLevel.contains("Legal") && (FormValidator.checkRequiredLayouts(new TextInputLayout[]{companyTypeLayout, companyNameLayout, establishedLayout, streetLayout,
                        provinceLayout, subDistrictLayout, cityLayout, villageLayout, postCodeLayout}) || FormValidator.checkLength(postCodeLayout, 5)
                        || FormValidator.checkRequiredLayouts(new TextInputLayout[]{npwpLayout}) || FormValidator.checkNotNull(String.valueOf(npwpImage.getTag()), "Foto NPWP")
                        || FormValidator.checkRequiredLayouts(new TextInputLayout[]{deedLayout}) || FormValidator.checkNotNull(String.valueOf(deedImage.getTag()), "Foto Deed of Establishment")
                        || FormValidator.checkRequiredLayouts(new TextInputLayout[]{tradeLicenseLayout}) || FormValidator.checkNotNull(String.valueOf(tradeLicenseImage.getTag()), "Foto Bussiness Trade License")
                        || FormValidator.checkRequiredLayouts(new TextInputLayout[]{registrationLayout}) || FormValidator.checkNotNull(String.valueOf(registrationImage.getTag()), "Foto Bussiness Registration on CertificateTrade License")))) {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage resolves the camera result and passes the captured file and the type given to
        // openCamera into the callback.
        EasyImage.handleActivityResult(requestCode, resultCode, data, coreActivity, new DefaultCallback() {

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                try {
                    // Scales the photo to fit within 720 by 720 and re-encodes it as JPEG before
                    // it is shown or uploaded.
                    Compressor compressor = new Compressor(coreActivity);
                    compressor.setMaxHeight(720);
                    compressor.setMaxWidth(720);
                    compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
                    File compressedFile = compressor.compressToFile(imageFile);
                    // A type matching none of the four buttons leaves every image view and tag
                    // unchanged.
                    if (type == R.id.button_npwp_choose) {
                        Glide.with(UpgradeAccountPage1MBayarFC.this)
                                .load(compressedFile)
                                .apply(RequestOptions.centerCropTransform())
                                .into(npwpImage);
                        // The tag, not the displayed image, is what isFormValid and the submit
                        // handler read. If compression throws, the catch below only prints the
                        // trace, so any earlier tag stays in place.
                        npwpImage.setTag(compressedFile.getPath());
                    } else if (type == R.id.button_deed_choose) {
                        Glide.with(UpgradeAccountPage1MBayarFC.this)
                                .load(compressedFile)
                                .apply(RequestOptions.centerCropTransform())
                                .into(deedImage);
                        deedImage.setTag(compressedFile.getPath());
                    } else if (type == R.id.button_trade_license_choose) {
                        Glide.with(UpgradeAccountPage1MBayarFC.this)
                                .load(compressedFile)
                                .apply(RequestOptions.centerCropTransform())
                                .into(tradeLicenseImage);
                        tradeLicenseImage.setTag(compressedFile.getPath());
                    } else if (type == R.id.button_registration_choose) {
                        Glide.with(UpgradeAccountPage1MBayarFC.this)
                                .load(compressedFile)
                                .apply(RequestOptions.centerCropTransform())
                                .into(registrationImage);
                        registrationImage.setTag(compressedFile.getPath());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
