/*
 * Runs a step-by-step registration wizard: a fixed list of form steps is shown one at a time, and
 * the next, back and choice taps move a shared step index while each answer is stored on its step.
 * A fused location client, connected in onStart, supplies device coordinates, and the last step
 * needs them before a terms dialog leads to submitRegistration. Submission posts a JSON request
 * through ApiModule. On success the two captured photos are queued as outbox rows for an upload
 * service and the activation screen opens. Steps use text fields, a password field, a city picker
 * activity, a camera capture and a server-side referral check.
 */
package id.co.tortevo.activity.register;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.activeandroid.query.Select;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.AreaInfo;
import id.co.tortevo.location.DeviceLocation;
import id.co.tortevo.location.DeviceLocationRequest;
import id.co.tortevo.location.User;
import id.co.tortevo.request.payment.PaymentRequest;
import id.co.tortevo.api.voice.Tutorial;
import id.co.tortevo.api.request.model.OutboxImage;
import id.co.tortevo.activity.LocationRegisterSAC;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.service.GPSTracker;
import id.co.tortevo.service.UploadingService;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.NumberValidator;
import id.co.tortevo.widget.DialogMessage;
import id.co.tortevo.widget.DialogTermPolicy;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * Acts as its own Google API connection and fused-location listener, so the connect in onStart
 * leads to onConnected, and each position reading arrives in onLocationChanged.
 */
public class RegisterNewAC extends ActivityCore implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {


    /**
     * Index of the step being shown in container. The handlers step it back whenever a move would
     * leave the range 0 to container.size() - 1, so showStep is handed a valid index.
     */
    private int currentStep = 0;
    /**
     * Passed to EasyImage.openCamera and compared with the type handed back in onImagePicked, so
     * only captures started here fill the current step's file.
     */
    private int imageRequestCode = 11;
    private ImageView nextButton;
    private ImageView backButton;
    private TextView titleText;
    private EditText inputEditText;
    private EditText passwordEditText;
    private RelativeLayout cityLayout;
    private TextView cityText;
    private LinearLayout choiceLayout;
    private LinearLayout choiceOneLayout;
    private LinearLayout choiceTwoLayout;
    private TextView loginLink;
    private LinearLayout imageLayout;
    private ImageView imagePreview;
    private TextView minTopupText;
    private TextView termsText;
    private TextView skipButton;

    /**
     * Posts the registration; the overrides built in setupViews handle the reply.
     */
    private ApiModule apiModule;
    private MyApplication app;

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Coordinates built by refreshLocation. They stay null until a non-zero reading arrives, and
     * the final step refuses to finish while they are null.
     */
    private DeviceLocation locationCoords;
    /**
     * Raw reading from the fused provider, kept for refreshLocation and for the mock-location
     * check on the final step.
     */
    private Location lastLocation;
    private ImageView imagePlaceholder;
    private TextView infoText;

    /**
     * The request code is forwarded as EasyImage's type value, which onActivityResult matches
     * against imageRequestCode.
     */
    private void openPicker(int requestCode) {
        EasyImage.openCamera(this, requestCode);
    }

    /**
     * Runs its checks only when the step cannot be skipped and its trimmed value is empty; a
     * filled or skippable step passes as valid. An image step that already has a file also passes,
     * since its answer is the file rather than valueText.
     */
    private boolean validateField(FormRegister form) {
        boolean valid = true;
        if (!form.canSkip && form.valueText.trim().isEmpty()) {
            if (form.typeInputText.equals("Spinner")) {
                Toast.makeText(RegisterNewAC.this, "Pilih " + form.fieldText, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (form.typeInputField == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                if (!form.valueText.isEmpty()) {
                    Toast.makeText(RegisterNewAC.this, R.string.validation_email, Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (!form.valueText.contains("@")) {
                    Toast.makeText(RegisterNewAC.this, R.string.invalid_email_form, Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else if (form.typeInputText.equals("Spinner")) {
                if (form.valueText.equals("Pilih Kota (Provinsi)")) {
                    Toast.makeText(RegisterNewAC.this, R.string.validation_city, Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else if (form.typeInputText.equals("EditText")) {
                if (form.valueText.trim().equals(""))
                    Toast.makeText(RegisterNewAC.this, "Masukan " + form.fieldText, Toast.LENGTH_SHORT).show();
                return false;
            } else if (form.typeInputText.equals("Image")) {
                if (form.file == null) {
                    Toast.makeText(RegisterNewAC.this, "Masukan " + form.fieldText, Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                Toast.makeText(RegisterNewAC.this, "Masukan " + form.fieldText, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return valid;
    }

    /**
     * Shows an information dialog with a single left button that only dismisses it; used for the
     * server's registration message.
     */
    private void showDialogMessage(String data) {
        final DialogMessage dialogMessage = new DialogMessage();
        dialogMessage.setTittle(getString(R.string.title_information));
        dialogMessage.setMessage(data);
        dialogMessage.setOnClickLeft(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMessage.dismiss();
            }
        });
        dialogMessage.setTextLeft(getString(R.string.dissmiss));
        dialogMessage.setButtonLayout(DialogMessage.VIEWBUTTON_LEFT);
        dialogMessage.show(getFragmentManager(), null);
    }

    /**
     * Opens the area picker for a result; onActivityResult recognises the reply by the request
     * code 100 passed in from the city row click.
     */
    private void openLocationPicker(int requestCode) {
        Intent i = new Intent(this, LocationRegisterSAC.class);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivityForResult(i, requestCode);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    /**
     * Agreeing dismisses the dialog and sends the registration, so submission only starts from
     * this dialog.
     */
    private void showTermsDialog() {
        final DialogTermPolicy dialogTermPolicy = new DialogTermPolicy();
        dialogTermPolicy.setAgreeListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTermPolicy.dismiss();
                submitRegistration();
            }
        });
        dialogTermPolicy.onAttach(RegisterNewAC.this);
        dialogTermPolicy.show(getFragmentManager(), null);
    }

    /**
     * Builds the User from container by position, so the order of steps added in loadData must not
     * change. The account type at index 0 is "1" or "2" from the choice taps, and index 6 holds
     * the picked area id; both are parsed with Integer.valueOf, which needs those steps to have
     * been filled. The request also carries the current locationCoords and the stored "OS USERID"
     * preference.
     */
    private void submitRegistration() {
        int accountType = Integer.valueOf(container.get(0).valueText);
        // A blank email is replaced with a unique placeholder built from the current epoch
        // milliseconds, in the form member<millis>@register.example.
        String email = container.get(1).valueText.trim().isEmpty() ? "member" + new Date().getTime() + "@register.example" :
                container.get(1).valueText;
        User user = new User(
                container.get(3).valueText,
                email,
                container.get(4).valueText,
                container.get(5).valueText,
                container.get(7).valueText,
                container.get(8).valueText,
                container.get(2).valueText,
                accountType,
                container.get(9).valueText,
                Integer.valueOf(container.get(6).valueText)
        );
        // Any earlier loading indicator is cleared first. A new one is shown only after the post
        // is issued, and ApiModule's onError or onSuccess clears it.
        dismissLoading();
        String osUserId = getPreferenceString("OS USERID", "");
        DeviceLocationRequest request = new DeviceLocationRequest(user, locationCoords, osUserId);
        GlobalFunction.log("sending registration");
        try {
            apiModule.postRegisterV3(request.toExposedJson());
            showLoadingWithText(R.string.please_wait);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            dismissLoading();
        }
    }

    /**
     * Queues both captured photos as OutboxImage rows tied to the new account's id and token, then
     * starts UploadingService so the images are sent in the background. Indices 10 and 11 are the
     * two image steps; both must hold a file here, because getPath is called on each.
     */
    private void uploadPhotos(long idApi, String token) {
        File file = container.get(10).file;
        OutboxImage photo = new OutboxImage();
        photo.setIdApi(idApi);
        photo.setToken(token);
        photo.setPath(file.getPath());
        photo.save();
        File fileShop = container.get(11).file;
        OutboxImage shop = new OutboxImage();
        shop.setIdApi(idApi);
        shop.setToken(token);
        shop.setPath(fileShop.getPath());
        shop.save();
        GlobalFunction.showToast(this, "Foto outlet akan dikirim otomatis");
        // The id is passed under SERVICE_OUTBOX, matching the idApi stored on both rows just
        // saved.
        Intent service = new Intent(getApplicationContext(), UploadingService.class);
        service.putExtra("SERVICE_OUTBOX", idApi);
        startService(service);
        dismissLoading();
    }

    /**
     * Resets the panel for one step. It picks the visible input widget from typeInputText, fills
     * it from the stored valueText so going back shows earlier answers, and sets the title. Choice
     * steps hide the next button because tapping a choice advances by itself.
     */
    private void showStep(int step) {
        FormRegister currentForm = container.get(step);
        infoText.setText("");
        // Skip is offered only for skippable steps that are not the last; with the twelve steps
        // from loadData, only the referral step at index 9 qualifies.
        if (currentForm.canSkip && step < container.size() - 1) {
            skipButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.GONE);
        }
        titleText.setText(currentForm.fieldText);
        if (currentForm.typeInputText.equals("choosed")) {
            choiceLayout.setVisibility(View.VISIBLE);
            inputEditText.setVisibility(View.GONE);
            cityLayout.setVisibility(View.GONE);
            passwordEditText.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
            nextButton.setVisibility(View.INVISIBLE);
        } else {
            if (currentForm.typeInputText.equals("EditText")) {
                choiceLayout.setVisibility(View.GONE);
                inputEditText.setVisibility(View.VISIBLE);
                cityLayout.setVisibility(View.GONE);
                imageLayout.setVisibility(View.GONE);
                passwordEditText.setVisibility(View.GONE);
            } else if (currentForm.typeInputText.equals("Password")) {
                choiceLayout.setVisibility(View.GONE);
                inputEditText.setVisibility(View.GONE);
                cityLayout.setVisibility(View.GONE);
                imageLayout.setVisibility(View.GONE);
                passwordEditText.setVisibility(View.VISIBLE);
            } else if (currentForm.typeInputText.equals("Spinner")) {
                choiceLayout.setVisibility(View.GONE);
                inputEditText.setVisibility(View.GONE);
                cityLayout.setVisibility(View.VISIBLE);
                passwordEditText.setVisibility(View.GONE);
            } else if (currentForm.typeInputText.equals("Image")) {
                choiceLayout.setVisibility(View.GONE);
                inputEditText.setVisibility(View.GONE);
                imageLayout.setVisibility(View.VISIBLE);
                imagePlaceholder.setVisibility(View.VISIBLE);
                // A step without a file clears the preview to transparent. A step with a file
                // reloads it, so returning to an image step shows the earlier capture.
                if (currentForm.file == null) {
                    imagePreview.setImageResource(R.color.transparent);
                    imagePlaceholder.setVisibility(View.VISIBLE);
                } else {
                    Glide.with(this).load(currentForm.file).into(imagePreview);
                    imagePlaceholder.setVisibility(View.GONE);
                }

                cityLayout.setVisibility(View.GONE);
                passwordEditText.setVisibility(View.GONE);
            }
            // Re-enabled on every step, since the referral step may have locked it.
            inputEditText.setEnabled(true);
            // On the referral step, a stored all-digit REFERER_APP value is filled in and locked
            // so the user cannot change it. Empty or non-digit values are ignored and the field
            // stays editable.
            if (currentForm.fieldText.equals(getString(R.string.referer))) {
                String data = getPreferenceString("REFERER_APP", "");
                if (data != null && !data.isEmpty() && NumberValidator.isDigitsOnly(data)) {
                    inputEditText.setText(data);
                    inputEditText.setEnabled(false);
                }
                infoText.setText(R.string.ask_referal);
            }
            nextButton.setVisibility(View.VISIBLE);
            // Password steps fill the password field. All other steps fill the shared text field
            // and switch its input type to the step's InputType.
            if (currentForm.typeInputField == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                passwordEditText.setHint(currentForm.fieldText);
                passwordEditText.setText(currentForm.valueText.trim().isEmpty() ? "" : currentForm.valueText);
            } else {
                inputEditText.setHint(currentForm.fieldText);
                inputEditText.setText(currentForm.valueText.trim().isEmpty() ? "" : currentForm.valueText);
                inputEditText.setInputType(currentForm.typeInputField);
            }
            // The city row shows the stored value, or the field label when nothing is stored yet.
            cityText.setText(currentForm.valueText.trim().isEmpty() ? currentForm.fieldText : currentForm.valueText);
        }
    }

    /**
     * Moves to the next step only when the server returns code 200 inside the response data. Any
     * other code shows a toast and keeps the user on the referral step. Because the next-button
     * handler returns before storing the value, the typed referral is copied into the form here
     * on success.
     */
    public void checkReferral(String referralCode) {
        // Every callback overridden below dismisses this shared loading dialog, so it closes
        // whichever of them runs.
        GlobalFunction.showLoading(RegisterNewAC.this, R.string.please_wait_referral);
        PaymentRequest request = new PaymentRequest();
        // The token and order id are sent blank and zero; the request carries the referral code
        // for the check.
        request.setToken("");
        request.setOrderId(0);
        request.setReferal(referralCode);
        app.getApi().checkReferal(new TypedString(request.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse response) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String message, String data) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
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
                try {
                    // The code checked is the one inside the response's data JSON, not the HTTP
                    // status. A data string that is not JSON only prints the stack trace and
                    // leaves the step unchanged.
                    JSONObject result = new JSONObject(apiResponse.getData());
                    if (result.getInt("code") == 200) {
                        // Stores the code and advances from the referral step to the first image
                        // step, index 9 to 10.
                        container.get(currentStep).valueText = referralCode;
                        currentStep++;
                        showStep(currentStep);
                    } else {
                        Toast.makeText(RegisterNewAC.this, "Referal Code Invalid / Upline belum terverifikasi", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });
    }

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // Sets the desired interval for location interval
        mLocationRequest.setInterval(5000);
        // Sets the priority of the request
        mLocationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
    }

    /**
     * Builds the client once, then tries to update coordinates from any reading already held;
     * connecting is left to onStart.
     */
    public void initLocationClient() {

        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(RegisterNewAC.this)
                    .addConnectionCallbacks(RegisterNewAC.this)
                    .addOnConnectionFailedListener(RegisterNewAC.this)
                    .addApi(LocationServices.API)
                    .build();
        }
        refreshLocation();
    }

    /**
     * Turns lastLocation into locationCoords when location services are on. A missing reading, or
     * one at exactly 0,0, is ignored and the previous coordinates are kept. With services off, the
     * settings alert is shown instead.
     */
    public void refreshLocation() {
        GPSTracker gpsTracker = new GPSTracker(this);
        if (gpsTracker.isLocationEnabled()) {
            if (lastLocation == null) return;
            double latitude = lastLocation.getLatitude();
            double longitude = lastLocation.getLongitude();
            if (latitude == 0 && longitude == 0) return;
            locationCoords = new DeviceLocation(latitude, longitude);
        } else {
            gpsTracker.showSettingsAlert(); // serve to show setting GPS
        }
    }

    @Override
    protected void onStart() {
        // Requires mGoogleApiClient to have been built by initLocationClient. The connection leads
        // to onConnected, which starts updates.
        mGoogleApiClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Updates are removed only while connected, then the client is disconnected, so no
        // readings arrive while the activity is stopped.
        if (mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }
        mGoogleApiClient.disconnect();
        super.onStop();

    }

    /**
     * One wizard step: its label, input kind, stored answer, whether it may be skipped, and for
     * image steps the captured file. typeInputText is one of choosed, EditText, Password, Spinner
     * or Image and drives both showStep and the next handler. typeInputField is the Android
     * InputType for text steps, or -1 for the choice step.
     */
    private class FormRegister {
        String fieldText;
        String fieldTextHint;
        String typeInputText;
        /**
         * The answer as text. It starts empty, and for the city step it holds the area id rather
         * than the shown name.
         */
        String valueText;
        int typeInputField;
        boolean canSkip;
        /**
         * Set only from onImagePicked; null until a capture is made for the step.
         */
        File file;

        public FormRegister(String fieldText, String fieldTextHint, int typeInputField, String typeInputText,
                            String valueText, boolean canSkip) {
            this.fieldText = fieldText;
            this.fieldTextHint = fieldTextHint;
            this.typeInputField = typeInputField;
            this.typeInputText = typeInputText;
            this.valueText = valueText;
            this.canSkip = canSkip;
        }

        public void setFile(File file) {
            this.file = file;
        }
    }

    /**
     * Ordered steps filled by loadData. Positions are fixed because submitRegistration and
     * uploadPhotos read answers by index.
     */
    private List<FormRegister> container = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register_new;
    }

    @Override
    protected void setupViews() {

        Tutorial tutorial;
        try {
            tutorial = new Select().from(Tutorial.class).where("id_api = ?", 1).executeSingle();
        } catch (Exception e) {

        }

        MyApplication application = (MyApplication) getApplication();
        // Registration replies arrive here. On success the server message is shown and the stored
        // referral is cleared. The User JSON read from the USER_AKTIVASI preference then supplies
        // the id and token for queuing the photos, and the activation screen opens.
        apiModule = new ApiModule(this, application) {
            @Override
            public void onError(RetrofitError retrofitError) {
                dismissLoading();
            }

            @Override
            public void onSuccess(ApiResponse apiResponse) {
                dismissLoading();
                showDialogMessage(apiResponse.joinMessages(""));
                saveString("REFERER_APP", "");
                String userJson = getPreferenceString("USER_AKTIVASI", "");
                User user = GlobalFunction.createGson().fromJson(userJson, User.class);
                uploadPhotos(user.getIdApi(), user.getToken());
                openActivasiAccount(true, false);
            }
        };

        // Building the location client here lets onStart connect it.
        initLocationClient();
    }

    @Override
    protected void loadData() {

        // The order below sets the step indices used elsewhere: 0 account type, 1 email, 2 phone,
        // 6 city, 7 and 8 the two password steps, 9 referral, 10 and 11 the photos.
        app = (MyApplication) getApplication();

        container.add(new FormRegister(getString(R.string.type_account), "Pilih type akun", -1, "choosed", "", false));
        container.add(new FormRegister(getString(R.string.email), "Masukan Email Anda", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, "EditText", "", false));
        container.add(new FormRegister(getString(R.string.number_phone), "Masukan No Handphone Anda", InputType.TYPE_CLASS_PHONE, "EditText", "", false));
        container.add(new FormRegister(getString(R.string.confirm_email), "Masukan Email Anda", InputType.TYPE_CLASS_NUMBER, "EditText", "", false));
        container.add(new FormRegister(getString(R.string.fullname), "Masukan Nama Anda", InputType.TYPE_CLASS_TEXT, "EditText", "", false));
        container.add(new FormRegister(getString(R.string.address), "Masukan Alamat Anda", InputType.TYPE_CLASS_TEXT, "EditText", "", false));
        container.add(new FormRegister(getString(R.string.city), "Pilih Kota (Provinsi)", InputType.TYPE_CLASS_TEXT, "Spinner", "", false));
        container.add(new FormRegister(getString(R.string.password), "Masukan Password Anda", InputType.TYPE_TEXT_VARIATION_PASSWORD, "Password", "", false));
        container.add(new FormRegister(getString(R.string.repassword), "Masukan Password Anda", InputType.TYPE_TEXT_VARIATION_PASSWORD, "Password", "", false));
        // The only skippable step. An empty referral passes validation and skips the server check.
        container.add(new FormRegister(getString(R.string.referer), "Masukan No Referral upline Anda", InputType.TYPE_CLASS_NUMBER, "EditText", "", true));
        container.add(new FormRegister(getString(R.string.ktp_no_hint), "Masukan Photo KTP", InputType.TYPE_CLASS_TEXT, "Image", "", false));
        container.add(new FormRegister(getString(R.string.ktp_with_me), "Photo Selfie dengan KTP", InputType.TYPE_CLASS_TEXT, "Image", "", false));
        choiceLayout = findViewById(R.id.choice_layout);
        choiceOneLayout = findViewById(R.id.choice_one_layout);
        choiceTwoLayout = findViewById(R.id.choice_two_layout);
        minTopupText = findViewById(R.id.min_topup_text);
        termsText = findViewById(R.id.terms_text);
        infoText = findViewById(R.id.info_text);
        termsText.setText(Html.fromHtml(getString(R.string.terms)));
        // When a positive minimum top-up is stored, the literal 500.000 in the message resource is
        // replaced with that amount formatted by GlobalFunction.formatLong. Otherwise the resource
        // text stays as it is.
        long minTopup = getPreferenceInt("KEY MINTOPUP", 0);
        String minTopupMessage = getString(R.string.minimum_topup);
        if (minTopup > 0) {
            minTopupMessage = minTopupMessage.replace("500.000", GlobalFunction.formatLong(minTopup));
        }
        minTopupText.setText(Html.fromHtml(minTopupMessage));
        titleText = findViewById(R.id.title_text);
        inputEditText = findViewById(R.id.input_edittext);
        cityLayout = findViewById(R.id.city_layout);
        cityText = findViewById(R.id.city_text);
        passwordEditText = findViewById(R.id.password_edittext);
        imageLayout = findViewById(R.id.image_layout);
        imagePreview = findViewById(R.id.image_preview);
        imagePlaceholder = findViewById(R.id.image_placeholder);
        nextButton = findViewById(R.id.next_button);
        backButton = findViewById(R.id.back_button);
        loginLink = findViewById(R.id.login_link);
        skipButton = findViewById(R.id.skip_button);
        // Shared by both choice rows on the account-type step. The first row stores "1" and any
        // other view stores "2", then the wizard moves on without validation.
        View.OnClickListener choiceListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                FormRegister form = container.get(currentStep);
                if (v == choiceOneLayout) {
                    form.valueText = "1";
                } else {
                    form.valueText = "2";
                }
                currentStep++;
                if (currentStep < container.size()) {
                    showStep(currentStep);
                }
            }
        };
        choiceOneLayout.setOnClickListener(choiceListener);
        choiceTwoLayout.setOnClickListener(choiceListener);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FormRegister form = container.get(currentStep);
                // The confirm step compares its text with the answer stored on the step just
                // before it, and on a mismatch the user stays here. For example, password abc123
                // with confirmation abc124 shows the mismatch toast.
                if (form.fieldText.equals(getString(R.string.repassword))) {
                    if (!container.get(currentStep - 1).valueText.equals(passwordEditText.getText().toString())) {
                        Toast.makeText(RegisterNewAC.this, R.string.masukan_password_tidak_sama, Toast.LENGTH_SHORT).show();
                        passwordEditText.requestFocus();
                        return;
                    }
                } else if (form.fieldText.equals(getString(R.string.referer))) {
                    if (!inputEditText.getText().toString().equals("")) {
                        checkReferral(inputEditText.getText().toString());
                        return;
                    } else {
                        GlobalFunction.log("No Need Checking");
                    }

                }
                if (form.typeInputText.equals("EditText")) {
                    form.valueText = inputEditText.getText().toString();
                } else if (form.typeInputText.equals("Password")) {
                    form.valueText = passwordEditText.getText().toString();
                } else if (form.typeInputText.equals("Spinner")) {
                    // The area chosen in the picker travels as the city text's tag. Without a pick
                    // the value stays empty and validation holds the step.
                    AreaInfo info = (AreaInfo) cityText.getTag();
                    if (info != null) {
                        form.valueText = info.getId() + "";
                    }
                } else if (form.typeInputText.equals("choosed")) {

                } else if (form.typeInputText.equals("Image")) {
                    if (form.file == null) {
                        Toast.makeText(RegisterNewAC.this, R.string.ask_choose_picture, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The last step skips validateField; its file was checked above. It finishes only
                // with coordinates that do not look mocked, after which the terms dialog appears.
                // Each refusal calls refreshLocation again so a later tap may succeed.
                if (currentStep == container.size() - 1) {
                    if (locationCoords == null) {
                        Toast.makeText(RegisterNewAC.this, R.string.error_gps, Toast.LENGTH_SHORT).show();
                        refreshLocation();
                    } else if (GlobalFunction.isMockLocation(RegisterNewAC.this, lastLocation, locationCoords)) {
                        Toast.makeText(RegisterNewAC.this, R.string.unsupported_gps, Toast.LENGTH_SHORT).show();
                        refreshLocation();
                    } else
                        showTermsDialog();
                } else {
                    // Other steps advance only after validateField passes, and the advance redraws
                    // the next step.
                    if (validateField(form)) {
                        currentStep++;
                        if (currentStep < container.size()) {
                            showStep(currentStep);
                        } else {
                            currentStep--;
                            showTermsDialog();
                        }
                    }
                }
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back from step 0 would give -1, so the index is restored and nothing is
                // redrawn.
                currentStep--;
                if (currentStep >= 0) {
                    showStep(currentStep);
                } else {
                    currentStep++;
                }
            }
        });
        cityLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openLocationPicker(100);
            }
        });
        loginLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openLogin();
            }
        });
        // Tapping the image area opens the camera; the capture comes back through
        // onActivityResult.
        imageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openPicker(imageRequestCode);
            }
        });
        // Draws the first step, the account-type choice, once every view and listener is ready.
        showStep(currentStep);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used by openLocationPicker. Every other result is passed to
        // EasyImage.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            // The picker returns the area as JSON under EXTRA_AREA. An empty extra leaves the
            // previous city untouched.
            String areaJson = data.getExtras().getString(LocationRegisterSAC.EXTRA_AREA, "");
            if (!areaJson.isEmpty()) {
                AreaInfo area = GlobalFunction.createGson().fromJson(areaJson, AreaInfo.class);
                // Shows kelurahan, kecamatan and province, and stores the AreaInfo as the tag that
                // the next handler reads for its id.
                cityText.setText(area.getKelurahan() + ", " + area.getKecamatan() + "(" + area.getProvinsi() + ")");
                cityText.setTag(area);
            }
        } else {
            EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
                @Override
                public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {

                    if (type == imageRequestCode) {
                        // The picked file is attached to whichever step is showing. That is an
                        // image step, because only the image layout opens the camera.
                        container.get(currentStep).setFile(imageFile);
                        Glide.with(RegisterNewAC.this).load(imageFile).into(imagePreview);
                        imagePlaceholder.setVisibility(View.GONE);
                        GlobalFunction.log(imageFile.getPath());
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Location updates start only after the client connects, with a fresh request each time.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        createLocationRequest();
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    protected void startLocationUpdates() {
        // Without fine or coarse location permission, no updates are requested and no error is
        // shown. locationCoords then stays null and the last step keeps showing the GPS error.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);
    }

    /**
     * Called from onStop only while the client is connected.
     */
    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        refreshLocation();
    }
}
