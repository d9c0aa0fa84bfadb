/*
 * Runs a two-step sign-up screen. The form is checked and sent to the registration API together
 * with device identifiers and the last known location. A 200 or 201 reply caches a UserStatus,
 * records the merchant flag and opens a dialog that collects a code and a PIN. That dialog's
 * submit and resend actions use the merchant flag to pick the merchant or customer endpoints. A
 * successful completion saves a User built from the cached status, clears the cache and opens the
 * dashboard. Meanwhile a Google Play services client is connected in onStart and disconnected in
 * onStop, and onResume supplies the location sent with the registration.
 */
package id.co.tortevo.activity.register;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.api.transfer.CustomerRegistration;
import id.co.tortevo.api.transfer.ErrorResponse;
import id.co.tortevo.api.transfer.UserStatus;
import id.co.tortevo.location.DeviceLocation;
import id.co.tortevo.location.DeviceLocationRequest;
import id.co.tortevo.location.User;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.fragment.mbayar.connect.RegisterCompleteMBayarDialog;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.LocationUtils;
import id.co.tortevo.widget.DialogTermPolicy;
import id.co.tortevo.widget.DialogTermPolicyMBayar;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * Besides handling the form, the activity itself is the listener for the Google API client's
 * connection callbacks and for fused location updates.
 */
public class RegisterWithMBayarAC extends ActivityCore implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    private EditText usernameInput;
    private EditText emailInput;
    private EditText phoneInput;
    private EditText birthDateInput;
    private EditText passwordInput;
    private EditText nameInput;
    /**
     * Created only after the first registration call succeeds, so completeCustomerRegistration,
     * completeMerchantRegistration and resendOtp rely on it being non-null when their callbacks
     * dismiss it or update its prefix.
     */
    private RegisterCompleteMBayarDialog completeDialog;

    private RadioGroup genderGroup;

    private CheckBox termsTortevoCheck;
    private TextView termsTortevoText;

    private CheckBox termsMbayarCheck;
    private TextView termsMbayarText;

    private Button submitButton;

    private MyApplication app;

    /**
     * Stays null until the LocationUtils callback started in onResume reports a position, so a
     * registration sent before then passes a null location into DeviceLocationRequest.
     */
    private DeviceLocation userLocation;

    /**
     * Built once in buildGoogleApiClient and then connected and disconnected by the lifecycle
     * methods; onStart dereferences it without a null check.
     */
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;

    /**
     * The email is taken as typed. A blank value is replaced by "member" plus the current time in
     * milliseconds, so two blank submissions a millisecond apart still produce different
     * addresses.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private void submitRegistration(){
        String email=emailInput.getText().toString();
        String username=usernameInput.getText().toString();
        // Spaces are removed before sending, so "0812 3456 789" is sent as "08123456789". The
        // completion calls later read the phone field again with the same stripping.
        String phoneNumber=phoneInput.getText().toString().replace(" ", "");
        String password=passwordInput.getText().toString();
        String deviceId, deviceRegisteredId;

        //create random email if email field was empty
        if (email.trim().isEmpty()) {
            email = "member" + new Date().getTime() + "@paynest.example";
        }

        // The same "OS USERID" preference is read twice: here as the user's device id and again
        // below as the separate osUserId argument of the request; an unset key yields "" in both
        // places.
        deviceId = getPreferenceString("OS USERID", "");
        deviceRegisteredId = getPreferenceString("OS REGISTERID", "");

        User user= new User(email, username, phoneNumber, password);
        user.setBirthPlace(nameInput.getText().toString());
        user.setBirthDate(birthDateInput.getText().toString());
        // Gender is sent as a boolean that is true only when the second gender radio button is
        // checked, so having no selection counts the same as the first option.
        user.setGender(genderGroup.getCheckedRadioButtonId() == R.id.register_input_gender2);
        user.setDeviceId(deviceId);
        user.setDeviceRegisterId(deviceRegisteredId);

        String osUserId = getPreferenceString("OS USERID","");

        DeviceLocationRequest request=new DeviceLocationRequest(user, userLocation,osUserId);


        showLoading();
        // An effectively final copy is needed because the anonymous callback captures the email,
        // and email may have been reassigned above.
        final String finalEmail = email;

        app=(MyApplication)getApplication();
        app.getRegistrationApi().registration(GlobalFunction.getApiKey(), new TypedString(request.toExposedJson()), new Callback<ApiResponse>() {
            @Override
            public void failure(RetrofitError error) {
                // A transport failure only hides the loading indicator; no message is shown and
                // the form stays as it was.
                dismissLoading();
            }

            @Override
            public void success(ApiResponse apiResponse, Response response) {
                dismissLoading();
                // Only 200 and 201 count as success here. Any other status shows the server
                // messages joined by newlines, one per line, in a long toast.
                if (apiResponse.getStatusCode() == 200 || apiResponse.getStatusCode() == 201) {
                    try {
                        final JSONObject data=new JSONObject(apiResponse.getData());
                        // The merchant flag stored here is read again later by the dialog's submit
                        // and by resendOtp, which use it to choose between the merchant and
                        // customer endpoints.
                        setMerchant(data.getBoolean("is_merchant"));

                        UserStatus userStatus = new UserStatus();
                        userStatus.setAccessToken(data.getString("auth_token"));
                        userStatus.setPhoneNumber(phoneNumber);
                        userStatus.setEmail(finalEmail);
                        userStatus.setName(username);
                        userStatus.setRedirectUri(data.getString("redirect_uri"));
                        userStatus.setLoginRedirectUri(data.getString("login_redirect_uri"));

                        // The cached status holds the token, phone, email and name that the
                        // completion and resend calls read back through getCachedStatus, so it has
                        // to be stored before the dialog can be used.
                        cacheStatus(userStatus);

                        // Show dialog complete
                        completeDialog = new RegisterCompleteMBayarDialog(RegisterWithMBayarAC.this, data.getString("tokenPrefix")) {
                            @Override
                            public void onClickResendOtp() {
                                // The full registration response is passed on so that the merchant
                                // resend can read accountGroupId from it.
                                resendOtp(data);
                            }

                            @Override
                            public void onClickSubmit(String pin, final String prefixedOtp) {
                                // The dialog hands back the PIN first and then its current
                                // prefix followed by the typed code.
                                if(isMerchant()) {
                                    completeMerchantRegistration(prefixedOtp, pin);
                                }else{
                                    completeCustomerRegistration(prefixedOtp, pin);
                                }
                            }
                        };

                        completeDialog.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(RegisterWithMBayarAC.this, apiResponse.joinMessages("\n"), Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    /**
     * Completes a customer account using the cached auth token, the phone number read again from
     * the form without spaces, the prefixed code and the hashed PIN. The result is reported
     * through the ApiCallback hooks below.
     */
    private void completeCustomerRegistration(final String prefixedOtp, String pin){
        GlobalFunction.showLoading(RegisterWithMBayarAC.this, R.string.loading_common);
        CustomerRegistration registration = new CustomerRegistration();
        registration.setAuthToken(getCachedStatus().getAccessToken());
        registration.setPhoneNumber(phoneInput.getText().toString().replace(" ", ""));
        registration.setPrefix(prefixedOtp);

        // "prefix" carries the prefix and the typed code; the PIN goes in the password field as
        // an uppercase hex MD5 digest.
        registration.setPassword(GlobalFunction.md5(pin).toUpperCase());
        MyApplication application = (MyApplication) getApplication();
        application.getMBayarApi().completeRegistrationCustomer(GlobalFunction.getApiKey(), new TypedString(registration.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
                // For an error status, the response data is parsed as an ErrorResponse. Its errors
                // are shown joined with ", " (["a", "b"] becomes "a, b"), or the server messages
                // are shown in a toast if the list is empty.
                ErrorResponse errorResponse = GlobalFunction.getGson().fromJson(apiResponse.getData(), new TypeToken<ErrorResponse>() {
                }.getType());
                if(errorResponse.getErrors().length > 0){
                    GlobalFunction.showMessage(RegisterWithMBayarAC.this, "Info", TextUtils.join(", ", errorResponse.getErrors()));
                }else{
                    Toast.makeText(RegisterWithMBayarAC.this, apiResponse.joinMessages("\n"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError406(String message, String data) {
                // A 406 or a network failure only hides the loading dialog; the completion dialog
                // stays open so the user can try again.
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                // Even with status 200, a non-empty errors array means the code or PIN was
                // rejected. Only the first error is shown, and the completion dialog stays open.
                if (apiResponse.getStatusCode() == 200) {
                    ErrorResponse errorResponse = GlobalFunction.getGson().fromJson(apiResponse.getData(), new TypeToken<ErrorResponse>() {
                    }.getType());
                    if(errorResponse.getErrors().length > 0){
                        Toast.makeText(RegisterWithMBayarAC.this, errorResponse.getErrors()[0], Toast.LENGTH_SHORT).show();
                    }else{
                        completeDialog.dismiss();
                        User user = new User();
                        user.setToken(getCachedStatus().getAccessToken());
                        user.setPhoneNumber(getCachedStatus().getPhoneNumber());
                        user.setEmail(getCachedStatus().getEmail());
                        user.setName(getCachedStatus().getName());
                        // The saved user is built from the cached status and not from the form
                        // fields. The cache is cleared only after the save, because these
                        // getCachedStatus calls need it.
                        user.save();
                        cacheStatus(null);

                        openDashboard();
                    }
                }else{
                    Toast.makeText(RegisterWithMBayarAC.this, apiResponse.joinMessages("\n"), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Same request and handling as completeCustomerRegistration, but sent to the merchant
     * completion endpoint; the two differ only in the API method called.
     */
    private void completeMerchantRegistration(final String prefixedOtp, String pin){
        GlobalFunction.showLoading(RegisterWithMBayarAC.this, R.string.loading_common);
        CustomerRegistration registration = new CustomerRegistration();
        registration.setAuthToken(getCachedStatus().getAccessToken());
        registration.setPhoneNumber(phoneInput.getText().toString().replace(" ", ""));
        registration.setPrefix(prefixedOtp);

        // This is the same encoding as the customer path: an uppercase MD5 hex digest of the PIN.
        registration.setPassword(GlobalFunction.md5(pin).toUpperCase());
        MyApplication application = (MyApplication) getApplication();
        application.getMBayarApi().completeRegistrationMerchant(GlobalFunction.getApiKey(), new TypedString(registration.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
                ErrorResponse errorResponse = GlobalFunction.getGson().fromJson(apiResponse.getData(), new TypeToken<ErrorResponse>() {
                }.getType());
                if(errorResponse.getErrors().length > 0){
                    GlobalFunction.showMessage(RegisterWithMBayarAC.this, "Info", TextUtils.join(", ", errorResponse.getErrors()));
                }else{
                    Toast.makeText(RegisterWithMBayarAC.this, apiResponse.joinMessages("\n"), Toast.LENGTH_LONG).show();
                }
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
                if (apiResponse.getStatusCode() == 200) {
                    ErrorResponse errorResponse = GlobalFunction.getGson().fromJson(apiResponse.getData(), new TypeToken<ErrorResponse>() {
                    }.getType());
                    if(errorResponse.getErrors().length > 0){
                        // As on the customer path, a 200 reply with errors keeps the dialog open
                        // and shows only the first error.
                        Toast.makeText(RegisterWithMBayarAC.this, errorResponse.getErrors()[0], Toast.LENGTH_SHORT).show();
                    }else{
                        completeDialog.dismiss();
                        User user = new User();
                        user.setToken(getCachedStatus().getAccessToken());
                        user.setPhoneNumber(getCachedStatus().getPhoneNumber());
                        user.setEmail(getCachedStatus().getEmail());
                        user.setName(getCachedStatus().getName());
                        user.save();
                        // Clearing the cached status after a successful save means a later
                        // getCachedStatus call in this activity gets whatever cacheStatus(null)
                        // leaves.
                        cacheStatus(null);

                        openDashboard();
                    }
                }else{
                    Toast.makeText(RegisterWithMBayarAC.this, apiResponse.joinMessages("\n"), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Requests a new code for the pending registration. The same callback serves both endpoints,
     * and the merchant flag decides which one is called and whether accountGroupId is added.
     */
    private void resendOtp(final JSONObject data){
        MyApplication application = (MyApplication) getApplication();

        GlobalFunction.showLoading(RegisterWithMBayarAC.this, R.string.loading_common);
        final CustomerRegistration registration = new CustomerRegistration();
        registration.setAuthToken(getCachedStatus().getAccessToken());

        // afterSuccess does not check the status code. It reads a new "prefix" from the data and
        // pushes it into the dialog, so later submits send the new prefix. A JSONException there
        // is ignored, which leaves the old prefix in place.
        ApiCallback<ApiResponse> callback = new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
                Toast.makeText(RegisterWithMBayarAC.this, apiResponse.joinMessages("\n"), Toast.LENGTH_LONG).show();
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
                try {
                    final JSONObject data=new JSONObject(apiResponse.getData());

                    FormValidator.showError("Re-Send OTP berhasil");

                    completeDialog.updatePrefix(data.getString("prefix"));
                } catch (JSONException e) {
                }
            }
        };

        if(isMerchant()) {
            try {
                // If accountGroupId is missing from the original registration data, the stack
                // trace is printed and the merchant request is still sent without it.
                registration.setAccountGroupId(data.getString("accountGroupId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            application.getMBayarApi().resendRegistrationOtpMerchant(GlobalFunction.getApiKey(), new TypedString(registration.toString()), callback);
        }else{
            application.getMBayarApi().resendRegistrationOtpCustomer(GlobalFunction.getApiKey(), new TypedString(registration.toString()), callback);
        }
    }

    private void showMbayarTerms() {
        final DialogTermPolicyMBayar dialog = new DialogTermPolicyMBayar();
        dialog.setAgreeListener(v -> dialog.dismiss());
        // The dialog is attached to this activity by hand before being shown through the platform
        // FragmentManager. Pressing agree only closes it and does not tick the matching checkbox.
        dialog.onAttach(RegisterWithMBayarAC.this);
        dialog.show(this.getFragmentManager(), null);
    }

    private void showTortevoTerms() {
        final DialogTermPolicy dialog = new DialogTermPolicy();
        dialog.setAgreeListener(v -> dialog.dismiss());
        dialog.onAttach(RegisterWithMBayarAC.this);
        dialog.show(this.getFragmentManager(), null);
    }

    /**
     * Checks the fields in order and returns the first failure message, or the sentinel "sukses"
     * that onSubmitClick compares against. A two-letter username such as "ab" fails with the same
     * message as an empty one.
     */
    private String validateInputs() {
        if (usernameInput.getText().toString().equals("")) {
            return getResources().getString(R.string.login_message_emptyname);
        } else if (usernameInput.getText().toString().length() < 3) {
            return getResources().getString(R.string.login_message_emptyname);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches()) {
            return getResources().getString(R.string.login_message_emptyemail);
        } else if (phoneInput.getText().toString().equals("")) {
            return getResources().getString(R.string.login_message_emptyphone);
        } else if (nameInput.getText().toString().equals("")) {
            // The required-field message is built from the field's hint, so changing the layout
            // hint changes the error text.
            return getString(R.string.error_base_required_field, nameInput.getHint());
        } else if (birthDateInput.getText().toString().equals("")) {
            return getString(R.string.error_base_required_field, birthDateInput.getHint());
        }

        return "sukses";
    }

    private void showBirthDatePicker(View view) {

        final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The picker reports months from zero, so the month is incremented before
                // formatting. Day 5 in the third month of year Y gives "05-03-Y", with day and
                // month padded to two digits.
                monthOfYear++;
                final String value = ((dayOfMonth < 10) ? "0" + dayOfMonth
                        : dayOfMonth)
                        + "-"
                        + ((monthOfYear < 10) ? "0" + monthOfYear
                        : monthOfYear) + "-" + year;
                birthDateInput.setText(value);
            }
        };

        Calendar cal = Calendar.getInstance();
        // The picker opens on the same day and month eighteen years before today. This only sets
        // the starting point; earlier or later dates can still be picked.
        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 18);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                AlertDialog.THEME_HOLO_LIGHT, dateListener,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setTitle("Tanggal lahir");
        datePickerDialog.getDatePicker().setCalendarViewShown(false);
        datePickerDialog.show();
    }

    private void onTortevoTermsChecked(CompoundButton buttonView, boolean isChecked) {
        // Both checkbox listeners use the same rule: submit is enabled only while both terms boxes
        // are checked, whichever one changed.
        submitButton.setEnabled(termsTortevoCheck.isChecked() && termsMbayarCheck.isChecked());
    }

    private void onTortevoTermsClick(View view) {
        showTortevoTerms();
    }

    private void onMbayarTermsClick(View view) {
        showMbayarTerms();
    }

    private void onMbayarTermsChecked(CompoundButton buttonView, boolean isChecked) {
        submitButton.setEnabled(termsTortevoCheck.isChecked() && termsMbayarCheck.isChecked());
    }

    /**
     * Registration is sent only when validateInputs returns exactly "sukses"; any other string is
     * treated as an error message and shown in a toast.
     */
    private void onSubmitClick(View view) {
        String validationResult = validateInputs();

        if (validationResult.equals("sukses")) {
            submitRegistration();
        } else {
            Toast.makeText(RegisterWithMBayarAC.this,
                    validationResult, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Updates are requested only if fine or coarse location permission is granted; otherwise this
     * returns quietly and the client stays connected with no updates.
     */
    protected void startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(RegisterWithMBayarAC.this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(RegisterWithMBayarAC.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    googleApiClient, locationRequest, this);
        }
    }

    protected void stopLocationUpdates() {
        // Updates are removed on every stop of a connected client, even if they were never
        // requested because permission was missing.
        LocationServices.FusedLocationApi.removeLocationUpdates(
                googleApiClient, this);
    }

    @Override
    protected void setupViews() {
        // The return button goes through onBackPressed, so it uses the same navigation as the
        // system back key.
        findViewById(R.id.btnReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        buildGoogleApiClient();
    }

    @Override
    protected void loadData() {
        // The views are looked up here rather than in setupViews, and the listeners are attached
        // right after, so nothing on the form responds until this has run.
        this.usernameInput = findViewById(R.id.register_input_username);
        this.emailInput = findViewById(R.id.register_input_email);
        this.phoneInput = findViewById(R.id.register_input_phone);
        this.birthDateInput = findViewById(R.id.register_input_birthdate);
        this.nameInput = findViewById(R.id.register_input_name);
        this.genderGroup = findViewById(R.id.register_input_gender);
        this.passwordInput = findViewById(R.id.register_input_passsword);
        this.termsTortevoCheck = findViewById(R.id.register_cbox_terms);
        this.termsTortevoText = findViewById(R.id.register_cbox_terms_text);
        this.termsMbayarCheck = findViewById(R.id.register_cbox_terms_mbayar);
        this.termsMbayarText = findViewById(R.id.register_cbox_terms_mbayar_text);
        this.submitButton = findViewById(R.id.register_btn_submit);

        this.birthDateInput.setOnClickListener(view -> showBirthDatePicker(view));

        this.termsTortevoCheck.setOnCheckedChangeListener((compoundButton, isChecked) -> onTortevoTermsChecked(compoundButton, isChecked));

        // The terms labels are built from HTML so that part of each label is drawn colored and
        // underlined; tapping a label opens the matching terms dialog without changing its
        // checkbox.
        this.termsTortevoText.setText(Html.fromHtml("Saya setuju dengan <font color=#24a5bf><u>Syarat &amp; Ketentuan PayNest</u></font>"));
        this.termsTortevoText.setOnClickListener(view -> onTortevoTermsClick(view));

        this.termsMbayarText.setText(Html.fromHtml("Saya setuju dengan <font color=#24a5bf><u>Syarat &amp; Ketentuan MBayar</u></font>"));
        this.termsMbayarText.setOnClickListener(view -> onMbayarTermsClick(view));

        this.termsMbayarCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onMbayarTermsChecked(buttonView, isChecked));

        this.submitButton.setOnClickListener(view -> onSubmitClick(view));
    }

    protected void createLocationRequest() {
        // The request asks for updates about every 5000 milliseconds at low-power priority.
        // onConnected creates it just before requesting updates, so it is never null there.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
    }

    public void buildGoogleApiClient() {
        // The null check keeps the client from being rebuilt if setupViews runs again, which would
        // leave the old connected client behind.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API).build();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    @Override
    public void onBackPressed() {
        // Back does not finish this screen the usual way; it always goes to the login screen
        // through openLoginWithMBayar.
        openLoginWithMBayar();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        createLocationRequest();
        // Updates from this client are sent to onLocationChanged, which ignores them; the location
        // used for registration comes only from the LocationUtils callback set in onResume.
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any window content is added, so it is called
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_core_register_mbayar;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new LocationUtils is created on every resume, and each reported position replaces
        // userLocation with a new DeviceLocation holding only its latitude and longitude.
        new LocationUtils(this) {
            @Override
            public void onHaveLocation(Location location) {
                userLocation = new DeviceLocation(location.getLatitude(), location.getLongitude());
            }
        };
    }

    @Override
    protected void onStart() {
        // connect is called on the client that buildGoogleApiClient created from setupViews, so
        // setupViews must have run before the activity starts.
        googleApiClient.connect();

        super.onStart();
    }

    @Override
    protected void onStop() {
        // stopLocationUpdates is called only while connected, because removing updates needs a
        // connected client; disconnect then runs in both cases.
        if (googleApiClient.isConnected()) {
            stopLocationUpdates();
        }
        googleApiClient.disconnect();

        super.onStop();
    }
}
