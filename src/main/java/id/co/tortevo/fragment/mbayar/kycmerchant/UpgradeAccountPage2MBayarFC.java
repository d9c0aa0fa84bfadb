/*
 * Collects the second page of a merchant account upgrade: the owner's ID number (KTP or SIM,
 * chosen by tab), an ID photo and a selfie, the owner's name and address, and, for "Legal"
 * merchant levels, a contact person. The caller passes in a multipart output and a submit listener
 * through newInstance. refreshData binds the hosting activity and marks the contact fields as
 * required. Camera results are compressed into files and shown as previews. The next button runs
 * isFormValid, appends every field to the multipart output, and then hands control to the
 * listener.
 */
package id.co.tortevo.fragment.mbayar.kycmerchant;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.R;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import java.io.File;
import java.io.IOException;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedString;

public class UpgradeAccountPage2MBayarFC extends BaseFC {
    /**
     * Assigned only in refreshData, and isFormValid reads its merchantLevel, so refreshData must
     * have run before the next button is pressed.
     */
    UpgradeAccountMBayarAC upgradeActivity;
    private TabLayout tabLayout;
    private ViewAnimator idTypeAnimator;
    private TextInputLayout ktpNumberInput, simNumberInput;
    private ImageView ktpImageView, selfieImageView;
    private TextInputLayout ownerNameInput,
            ownerPositionInput,
            streetInput,
            provinceInput,
            cityInput,
            subDistrictInput,
            villageInput,
            postCodeInput;
    private TextInputLayout picNameInput, picPositionInput, picEmailInput, picPhoneInput;
    private View.OnClickListener submitListener;
    /**
     * Each stays null until a camera result is compressed successfully; a failed compression
     * leaves the previous file in place.
     */
    private File idFrontFile, selfieFile;
    /**
     * This is the caller's object, filled in here, not a copy.
     */
    MultipartTypedOutput multipartOutput;
    /**
     * The two codes are passed to EasyImage.openCamera and come back as the callback's type, which
     * is how a result is routed to the ID photo or the selfie.
     */
    private int ktpRequestCode = 11;
    private int selfieRequestCode = 12;

    /**
     * Checks run in order and the first failure returns false. Each FormValidator call is read as
     * true meaning the check failed, so it takes at most one error to stop. Displayed child 0 is
     * the KTP form and child 1 is the SIM form.
     */
    private boolean isFormValid() {
        if (idTypeAnimator.getDisplayedChild() == 0 && FormValidator.checkRequiredLayouts(ktpNumberInput)) {
            return false;
        } else if (idTypeAnimator.getDisplayedChild() == 0 && FormValidator.checkLength(ktpNumberInput, 16)) {
            return false;
        } else if (idTypeAnimator.getDisplayedChild() == 1 && FormValidator.checkRequiredLayouts(simNumberInput)) {
            return false;
        } else if (idTypeAnimator.getDisplayedChild() == 1 && simNumberInput.getEditText().getText().toString().length() < 12) {
            FormValidator.showError(simNumberInput.getHint().toString() + " minimal 12 digit");
            return false;
        } else if (FormValidator.checkNotNull(idFrontFile == null ? null : idFrontFile.getPath(), "Foto KTP / SIM")) {
            return false;
        } else if (FormValidator.checkRequiredLayouts(ownerNameInput, ownerPositionInput, streetInput, provinceInput, subDistrictInput, cityInput, villageInput, postCodeInput)) {
            return false;
        } else if (upgradeActivity.merchantLevel.contains("Legal")) {
            if (FormValidator.checkRequiredLayouts(picNameInput, picPositionInput, picEmailInput, picPhoneInput)) {
                return false;
            } else return !FormValidator.checkEmail(picEmailInput);
        } else {
            return true;
        }
    }

    /**
     * Both values are set directly on the fragment's fields rather than stored in its arguments.
     */
    public static UpgradeAccountPage2MBayarFC newInstance(MultipartTypedOutput multipartTypedOutput, View.OnClickListener clickListener) {
        UpgradeAccountPage2MBayarFC fragment = new UpgradeAccountPage2MBayarFC();
        fragment.multipartOutput = multipartTypedOutput;
        fragment.submitListener = clickListener;
        return fragment;
    }

    @Override
    public void refreshData() {
        // Casts the host to UpgradeAccountMBayarAC, so this fragment only works inside that
        // activity.
        upgradeActivity = (UpgradeAccountMBayarAC) coreActivity;
        if (upgradeActivity.merchantLevel.contains("Legal")) {
            // The trailing asterisks mark these fields as required, matching the extra check in
            // isFormValid.
            picNameInput.setHint("Nama Lengkap *");
            picPositionInput.setHint("Jabatan *");
            picEmailInput.setHint("Email *");
            picPhoneInput.setHint("Nomor Handphone *");
        }
    }

    @Override
    protected void initViews(View view) {
        tabLayout = view.findViewById(R.id.tab_layout);
        idTypeAnimator = view.findViewById(R.id.id_type_animator);
        ktpNumberInput = view.findViewById(R.id.ktp_number_input);
        simNumberInput = view.findViewById(R.id.sim_number_input);
        ktpImageView = view.findViewById(R.id.ktp_image_view);
        selfieImageView = view.findViewById(R.id.selfie_image_view);
        ownerNameInput = view.findViewById(R.id.owner_name_input);
        ownerPositionInput = view.findViewById(R.id.owner_position_input);
        streetInput = view.findViewById(R.id.street_input);
        provinceInput = view.findViewById(R.id.province_input);
        cityInput = view.findViewById(R.id.city_input);
        subDistrictInput = view.findViewById(R.id.sub_district_input);
        villageInput = view.findViewById(R.id.village_input);
        postCodeInput = view.findViewById(R.id.post_code_input);
        picNameInput = view.findViewById(R.id.pic_name_input);
        picPositionInput = view.findViewById(R.id.pic_position_input);
        picEmailInput = view.findViewById(R.id.pic_email_input);
        picPhoneInput = view.findViewById(R.id.pic_phone_input);

        // Every press that passes validation adds another set of parts to the shared multipart
        // output, so pressing it twice on this page sends duplicate keys; going back to page one
        // gives both pages a new output.
        view.findViewById(R.id.next_btn).setOnClickListener(v -> {
            // The ID type and number come from whichever tab is showing. Image parts are added
            // only when a file exists. The contact-person parts are always added, even as empty
            // strings for merchants that are not Legal.
            if (isFormValid()) {
                if (idTypeAnimator.getDisplayedChild() == 0) {
                    multipartOutput.addPart("[merchant_kyc][id_type]", new TypedString("KTP"));
                    multipartOutput.addPart("[merchant_kyc][owner_id_number]", new TypedString(ktpNumberInput.getEditText().getText().toString()));
                } else if (idTypeAnimator.getDisplayedChild() == 1) {
                    multipartOutput.addPart("[merchant_kyc][id_type]", new TypedString("SIM"));
                    multipartOutput.addPart("[merchant_kyc][owner_id_number]", new TypedString(simNumberInput.getEditText().getText().toString()));
                }
                if (idFrontFile != null)
                    multipartOutput.addPart("[merchant_kyc][id_front_image]",
                            GlobalFunction.createImagePart(idFrontFile.getPath()));
                if (selfieFile != null)
                    multipartOutput.addPart("[merchant_kyc][id_selfie_image]",
                            GlobalFunction.createImagePart(selfieFile.getPath()));
                multipartOutput.addPart("[merchant_kyc][owner_fullname]", new TypedString(ownerNameInput.getEditText().getText().toString()));
                multipartOutput.addPart("[merchant_kyc][owner_position]", new TypedString(ownerPositionInput.getEditText().getText().toString()));
                multipartOutput.addPart("[merchant_kyc][street_name]", new TypedString(streetInput.getEditText().getText().toString()));
                multipartOutput.addPart("[merchant_kyc][province]", new TypedString(provinceInput.getEditText().getText().toString()));
                multipartOutput.addPart("[merchant_kyc][city]", new TypedString(cityInput.getEditText().getText().toString()));
                multipartOutput.addPart("[merchant_kyc][sub_district]", new TypedString(subDistrictInput.getEditText().getText().toString()));
                multipartOutput.addPart("[merchant_kyc][village]", new TypedString(villageInput.getEditText().getText().toString()));
                multipartOutput.addPart("[merchant_kyc][post_code]", new TypedString(postCodeInput.getEditText().getText().toString()));
                multipartOutput.addPart("[merchant_kyc][pic_fullname]", new TypedString(picNameInput.getEditText().getText().toString()));
                multipartOutput.addPart("[merchant_kyc][pic_position]", new TypedString(picPositionInput.getEditText().getText().toString()));
                multipartOutput.addPart("[merchant_kyc][pic_email]", new TypedString(picEmailInput.getEditText().getText().toString()));
                multipartOutput.addPart("[merchant_kyc][pic_phone_number]", new TypedString(picPhoneInput.getEditText().getText().toString()));
                // Runs only after every part is in the shared output, so the listener sees the
                // complete page.
                submitListener.onClick(v);
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position maps straight to the animator child, so the tab order must match
                // the KTP-then-SIM order of the animator's children.
                idTypeAnimator.setDisplayedChild(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        view.findViewById(R.id.guide_btn).setOnClickListener(v ->
                coreActivity.openActivityNewTask(coreActivity, id.co.tortevo.fragment.mbayar.kyccustomer.VerificationGuideanceMBayarAC.class));
        // Passing the fragment rather than the activity makes the camera result come back to this
        // fragment's onActivityResult.
        view.findViewById(R.id.take_ktp_btn).setOnClickListener(v -> EasyImage.openCamera(UpgradeAccountPage2MBayarFC.this, ktpRequestCode));
        view.findViewById(R.id.take_selfie_btn).setOnClickListener(v -> EasyImage.openCamera(UpgradeAccountPage2MBayarFC.this, selfieRequestCode));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mbayarkyccustomer_upgrade_account2_fragment;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EasyImage.handleActivityResult(requestCode, resultCode, data, coreActivity, new DefaultCallback() {
            @Override
            public void onImagePicked(File file, EasyImage.ImageSource imageSource, int type) {
                // type is the code passed when the camera was opened
                if (type == ktpRequestCode) {
                    try {
                        id.zelory.compressor.Compressor compressor = new id.zelory.compressor.Compressor(coreActivity);
                        // Scales the picture to fit within 720 by 720 pixels as JPEG. The
                        // compressed file, not the original, is what gets stored and later
                        // uploaded.
                        compressor.setMaxHeight(720);
                        compressor.setMaxWidth(720);
                        compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
                        idFrontFile = compressor.compressToFile(file);
                        // Center-crop fills the preview box without distortion.
                        Glide.with(UpgradeAccountPage2MBayarFC.this).load(idFrontFile).apply(RequestOptions.centerCropTransform()).into(ktpImageView);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (type == selfieRequestCode) {
                    try {
                        id.zelory.compressor.Compressor compressor = new id.zelory.compressor.Compressor(coreActivity);
                        compressor.setMaxHeight(720);
                        compressor.setMaxWidth(720);
                        compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
                        selfieFile = compressor.compressToFile(file);
                        // The builder loads the same file twice, and the second call replaces the
                        // first before the crop is applied.
                        RequestBuilder<Drawable> builder = Glide.with(UpgradeAccountPage2MBayarFC.this).load(selfieFile);
                        builder.load(selfieFile);
                        builder.apply(RequestOptions.centerCropTransform()).into(selfieImageView);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The bitwise & evaluates both sides. Data is refreshed only when the page is both visible
        // and resumed.
        if (isVisibleToUser & isResumed()) {
            refreshData();
        }
    }
}
