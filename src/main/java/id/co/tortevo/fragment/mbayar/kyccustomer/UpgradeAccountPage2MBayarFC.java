/*
 * Collects the identity part of the upgrade form: an identity number typed under one of two tabs,
 * plus two camera photos, one of the document and one of the user. The tab position picks the
 * ViewAnimator child, and that child index decides both which number is validated and which
 * identity type is sent. Photos come back through onActivityResult and are shrunk and kept as
 * files. On submit, the number and Base64 copies of both photos go into the caller's
 * CustomerRegistration, and only then does the caller's listener run.
 */
package id.co.tortevo.fragment.mbayar.kyccustomer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.R;
import id.co.tortevo.api.transfer.CustomerRegistration;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.ImageEncoder;

import java.io.File;
import java.io.IOException;

import pl.aprilapps.easyphotopicker.EasyImage;

public class UpgradeAccountPage2MBayarFC extends BaseFC {
    private TabLayout tabLayout;
    private ViewAnimator flipper;
    private TextInputLayout ktpNumberLayout, simNumberLayout;
    private ImageView ktpPhotoView, selfPhotoView;
    private Button submitButton;

    private CustomerRegistration upgradeRequest;
    /**
     * Both stay null until a photo has been compressed successfully. isInputValid checks both
     * through FormValidator.checkFileRequired.
     */
    private File ktpPhotoFile, selfPhotoFile;
    /**
     * Request codes handed to EasyImage when the camera opens and compared with the type it
     * reports back, so the two must differ.
     */
    private int ktpRequestCode = 11, selfRequestCode = 12;
    private View.OnClickListener onNextClickListener;

    /**
     * Each number check applies only to the displayed child. On child 0 the KTP number must pass
     * the required check and then the length-16 check; on child 1 the SIM number must pass the
     * required check. A true FormValidator result counts as a failure, and any failure falls
     * through to false.
     */
    private boolean isInputValid() {
        if (!(flipper.getDisplayedChild() == 0 && FormValidator.checkRequiredLayouts(new TextInputLayout[]{ktpNumberLayout})) &&
                !(flipper.getDisplayedChild() == 0 && FormValidator.checkLength(ktpNumberLayout, 16))
                && !(flipper.getDisplayedChild() == 1 && FormValidator.checkRequiredLayouts(new TextInputLayout[]{simNumberLayout}))) {
            // For example, a SIM number of 11 characters shows the minimum-length error and
            // returns false without checking the photos.
            if (flipper.getDisplayedChild() == 1 && simNumberLayout.getEditText().getText().toString().length() < 12) {
                FormValidator.showError(simNumberLayout.getHint().toString() + " minimal 12 digit");
            } else if (!FormValidator.checkFileRequired(ktpPhotoFile, "Foto identitas") &&
                    !FormValidator.checkFileRequired(selfPhotoFile, "Foto diri")) {
                return true;
            }
        }
        return false;
    }

    /**
     * As on the first page, the request and listener live only in fields, and the submit handler
     * calls both without a null check.
     */
    public static UpgradeAccountPage2MBayarFC newInstance(CustomerRegistration upgradeRequest,
            View.OnClickListener onNextClickListener) {
        UpgradeAccountPage2MBayarFC instance = new UpgradeAccountPage2MBayarFC();
        instance.upgradeRequest = upgradeRequest;
        instance.onNextClickListener = onNextClickListener;

        return instance;
    }

    @Override
    public void refreshData() {}

    @Override
    protected void initViews(View root) {
        tabLayout = root.findViewById(R.id.tabLayoutUpgradeAccountPage2Identity);
        flipper = root.findViewById(R.id.flipperUpgradeAccountPage2Identity);
        ktpNumberLayout = root.findViewById(R.id.layoutUpgradeAccountPage2KtpNumber);
        simNumberLayout = root.findViewById(R.id.layoutUpgradeAccountPage2SimNumber);
        ktpPhotoView = root.findViewById(R.id.imgUpgradeAccountPage2KtpPhoto);
        selfPhotoView = root.findViewById(R.id.imgUpgradeAccountPage2SelfPhoto);
        submitButton = root.findViewById(R.id.btnUpgradeAccountPage2Next);

        root.findViewById(R.id.btnUpgradeAccountPage2Guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coreActivity.openActivityNewTask(coreActivity, VerificationGuideanceMBayarAC.class);
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions map directly to flipper children, so tab 0 must hold the KTP panel
                // and tab 1 the SIM panel.
                flipper.setDisplayedChild(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //insert image
        root.findViewById(R.id.btnUpgradeAccountPage2KtpPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyImage.openCamera(UpgradeAccountPage2MBayarFC.this, ktpRequestCode);
            }
        });

        root.findViewById(R.id.btnUpgradeAccountPage2SelfPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyImage.openCamera(UpgradeAccountPage2MBayarFC.this, selfRequestCode);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInputValid()) {
                    // The displayed child is read here, not the tab. A child other than 0 or 1
                    // leaves the identity type and number unset.
                    if (flipper.getDisplayedChild() == 0) {
                        upgradeRequest.setIdentityType("KTP");
                        upgradeRequest.setIdentityNumber(ktpNumberLayout.getEditText().getText().toString());
                    } else if (flipper.getDisplayedChild() == 1) {
                        upgradeRequest.setIdentityType("SIM");
                        upgradeRequest.setIdentityNumber(simNumberLayout.getEditText().getText().toString());
                    }

                    // Each photo is sent as a Base64 string produced by ImageEncoder from the
                    // compressed file.
                    upgradeRequest.setIdentityFile(ImageEncoder.encodeImageToBase64(ktpPhotoFile));
                    upgradeRequest.setPicFile(ImageEncoder.encodeImageToBase64(selfPhotoFile));

                    onNextClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // EasyImage resolves the camera result and reports the request code as type. A result with
        // any other code changes nothing.
        EasyImage.handleActivityResult(requestCode, resultCode, data, coreActivity, new pl.aprilapps.easyphotopicker.DefaultCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                if (type == ktpRequestCode) {
                    try {
                        id.zelory.compressor.Compressor compressor = new id.zelory.compressor.Compressor(coreActivity);
                        // The photo is limited to 720 pixels in height and width and saved as JPEG
                        // before it is kept or shown.
                        compressor.setMaxHeight(720);
                        compressor.setMaxWidth(720);
                        compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
                        ktpPhotoFile = compressor.compressToFile(imageFile);

                        Glide.with(UpgradeAccountPage2MBayarFC.this)
                                .load(ktpPhotoFile)
                                .apply(com.bumptech.glide.request.RequestOptions.centerCropTransform())
                                .into(ktpPhotoView);
                    } catch (IOException e) {
                        // On a compression failure only the stack trace is logged. ktpPhotoFile
                        // keeps its previous value, either an earlier photo or null.
                        e.printStackTrace();
                    }
                } else if (type == selfRequestCode) {
                    try {
                        id.zelory.compressor.Compressor compressor = new id.zelory.compressor.Compressor(coreActivity);
                        compressor.setMaxHeight(720);
                        compressor.setMaxWidth(720);
                        compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
                        // Same compression as the KTP photo; the result replaces any earlier self
                        // photo.
                        selfPhotoFile = compressor.compressToFile(imageFile);

                        RequestBuilder<Drawable> builder = Glide.with(UpgradeAccountPage2MBayarFC.this)
                                .load(selfPhotoFile);
                        builder.load(selfPhotoFile);
                        builder.apply(com.bumptech.glide.request.RequestOptions.centerCropTransform())
                                .into(selfPhotoView);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_upgrade_account_page_2;
    }
}
