/*
 * Collects photos for the ktp and kk slots, plus an optional other slot, together with a reference
 * number, and uploads them as one multipart credit-application request. Tapping a card starts the
 * EasyImage chooser and passes that card's request constant as the type. onActivityResult receives
 * the pick, compresses it into the matching file field and shows a preview. The submit button
 * checks the reference text and the two required files in order. Then uploadApplication builds the
 * multipart body from those same fields, so the file fields are the state that picking and sending
 * share.
 */
package id.co.tortevo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.zelory.compressor.Compressor;

import java.io.File;

import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class ApplyCreditAC extends ActivityUserTorteVoND {

    MyApplication app;
    ImageView ktpPreview, kkPreview, otherPreview;
    CardView ktpCard, kkCard, otherCard;

    Button submitButton;
    EditText referenceInput;

    /**
     * Null until a pick is compressed successfully, and the submit check treats null as not yet
     * chosen. If compression throws, the field keeps its earlier value.
     */
    File ktpFile = null, kkFile = null, otherFile = null;

    /**
     * These values go to EasyImage as the type and come back in onImagePicked, which routes the
     * file by comparing against them, so they must stay distinct. They are public static and not
     * final, so reassigning one would send picks to the wrong slot.
     */
    public static int requestKtp = 1;
    public static int requestKk = 2;
    public static int requestOther = 3;

    /**
     * Wraps a path as a TypedFile with a wildcard image MIME type. The paths passed in come from
     * the compressed file fields, so the upload sends the compressed copies.
     */
    private TypedFile createImagePart(String path){
        File file = new File(path);
        return new TypedFile("image/*", file);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_apply_credit;
    }

    /**
     * All view lookups and listeners are wired here, since setupViews is empty.
     */
    @Override
    protected void loadData() {
        setTitle("Pengajuan Modal");
        app = (MyApplication) getApplication();

        ktpPreview = findViewById(R.id.ktp_preview);
        kkPreview = findViewById(R.id.kk_preview);
        otherPreview = findViewById(R.id.other_preview);

        referenceInput = findViewById(R.id.reference_input);

        ktpCard = findViewById(R.id.ktp_card);
        ktpCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage(requestKtp);
            }
        });

        kkCard = findViewById(R.id.kk_card);
        kkCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage(requestKk);
            }
        });

        otherCard = findViewById(R.id.other_card);
        otherCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage(requestOther);
            }
        });

        submitButton = findViewById(R.id.pay_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure: empty reference, then missing
                // ktp file, then missing kk file. The other file is optional and never checked.
                // The text is not trimmed, so a reference of only spaces passes.
                if(referenceInput.getText().toString().equals("")){
                    Toast.makeText(ApplyCreditAC.this, "Nomor Referensi Tidak Boleh Kosong", Toast.LENGTH_LONG).show();
                }else if(ktpFile == null){
                    Toast.makeText(ApplyCreditAC.this, "Silahkan Pilih Foto KTP terlebih dahulu.", Toast.LENGTH_LONG).show();
                }else if(kkFile == null){
                    Toast.makeText(ApplyCreditAC.this, "Silahkan Pilih Foto Kartu Keluarga terlebih dahulu.", Toast.LENGTH_LONG).show();
                }else{
                    uploadApplication();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage resolves the picked file and hands back the type that was given to pickImage.
        // Picker errors and cancellations are ignored, so the file fields stay as they were.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new EasyImage.Callbacks() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {

            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                if(type == requestKtp) {
                    try {
                        // Compression writes a new file. If it fails, the stack trace is printed
                        // and ktpFile keeps its previous value, yet the preview below still
                        // appears. A first pick that fails therefore keeps the submit check
                        // blocking.
                        ktpFile = new Compressor(ApplyCreditAC.this).compressToFile(imageFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ktpPreview.setVisibility(View.VISIBLE);
                    // The preview loads the original picked file, not the compressed one.
                    Glide.with(ApplyCreditAC.this).load(imageFile).into(ktpPreview);
                }else if(type == requestKk){
                    try {
                        kkFile = new Compressor(ApplyCreditAC.this).compressToFile(imageFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    kkPreview.setVisibility(View.VISIBLE);
                    Glide.with(ApplyCreditAC.this).load(imageFile).into(kkPreview);

                }else if(type == requestOther){
                    try {
                        otherFile = new Compressor(ApplyCreditAC.this).compressToFile(imageFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    otherPreview.setVisibility(View.VISIBLE);
                    Glide.with(ApplyCreditAC.this).load(imageFile).into(otherPreview);
                }
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {

            }
        });
    }

    /**
     * Opens a chooser that includes the gallery. The type is echoed back to onImagePicked to pick
     * the slot.
     */
    public void pickImage(int type){
        EasyImage.openChooserWithGallery(this, "Pilih Foto Lewat", type);
    }

    /**
     * Reached only after the submit checks, so ktpFile and kkFile are non-null here. The loading
     * dialog stays up until one of the callbacks dismisses it.
     */
    public void uploadApplication(){
        GlobalFunction.showLoading(this, R.string.loading);
        MultipartTypedOutput multipart = new MultipartTypedOutput();
        multipart.addPart("ktp", createImagePart(ktpFile.getPath()));
        multipart.addPart("kk", createImagePart(kkFile.getPath()));
        // The other part is added only when a photo was picked for that slot.
        if(otherFile != null) {
            multipart.addPart("other", createImagePart(otherFile.getPath()));
        }
        // The reference text is sent under refer_user_id as a plain string part.
        multipart.addPart("refer_user_id", new TypedString(referenceInput.getText().toString()));

        // Sends the request with the global API key and the session token. Of the error callbacks,
        // only onFailure shows a message; the rest just dismiss the dialog.
        app.getApi().postActivateCredit(GlobalFunction.getApiKey(), getSessionInfo().getAuthToken(), multipart, new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String message, String data) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                Toast.makeText(ApplyCreditAC.this, retrofitError.getMessage(), Toast.LENGTH_LONG).show();
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void success(ApiResponse apiResponse, Response response) {
                super.success(apiResponse, response);
                GlobalFunction.loadingDialog.dismiss();

                // Both 200 and 201 count as accepted. Any other status in the body only dismisses
                // the dialog and leaves the screen open.
                if(apiResponse.getStatusCode() == 200 || apiResponse.getStatusCode() == 201) {
                    Toast.makeText(ApplyCreditAC.this, "Pengajuan Modal telah dikirim", Toast.LENGTH_LONG).show();
                    openDashboardIfNeeded();
                }
            }
        });
    }

}
