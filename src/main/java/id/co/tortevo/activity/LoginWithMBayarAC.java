/*
 * Runs the login screen: after the input check and the location permission pass, login makes sure
 * OneSignal user and registration ids are stored in preferences, fetching them first through
 * registerOneSignalIds, which calls login again once a registration id arrives. It then gathers
 * device account names that look like email addresses and the last known location, builds a
 * SessionRequest, stores its JSON under LOGIN_SAVE and posts it. A body status of 200 stores the
 * merchant flag, auth token and phone number and opens verification. onCreate deletes stored User
 * rows and customer auth and account data. onResume builds a new LocationUtils each time, so the
 * location checks in onClick and login rely on onResume having run.
 */
package id.co.tortevo.activity;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.onesignal.OneSignal;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.location.RegistrationRequest;
import id.co.tortevo.location.SessionRequest;
import id.co.tortevo.location.User;
import id.co.tortevo.api.transfer.UserStatus;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityPermission;
import id.co.tortevo.activity.transaksi.bayaronline.tokoku.CustomerServiceDialog;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.LocationUtils;
import id.co.tortevo.utils.RuntimePermissionHelper;
import id.co.tortevo.widget.DialogMessage;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 Login screen: registers the OneSignal ids, checks the location permission
 and sends the login request.
 */

public class LoginWithMBayarAC extends ActivityCore implements View.OnClickListener{

    /**
     * Holds the phone number or email; isInputValid reads it, and login sends its raw text, with
     * any '+' kept, as the login id.
     */
    private EditText etPhoneOrEmail;
    private Button btnLogin;
    private ImageView imgClearCache;

    /**
     * Set in setupViews and used by login to reach the registration API.
     */
    private MyApplication application;
    private TextView tvRegister;
    private TextView tvForgotPassword, tvHelp, tvContact;
    /**
     * Null until the first onResume, and replaced on every later resume; onClick and login only
     * poll its getLocation.
     */
    private LocationUtils locationUtils;

    /**
     * The layout must contain every id that loadData looks up, or findViewById returns null and
     * the listener calls that follow throw.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.ac_login;
    }


    /**
     * Returns true only for non-empty text that is all digits once every '+' is removed, or that
     * contains '@' anywhere. For example "+62812" becomes "62812" and passes, "a@b" passes, while
     * "0812 345" fails on the space and shows the invalid-input toast.
     */
    private boolean isInputValid() {

        boolean result = false;
        if (etPhoneOrEmail.getText().toString().isEmpty()) {
            etPhoneOrEmail.requestFocus();
            Toast.makeText(this, R.string.msg_phone_or_email, Toast.LENGTH_SHORT).show();
        } else if (etPhoneOrEmail.getText().toString().isEmpty()
                || Pattern.compile("\\d+").matcher(etPhoneOrEmail.getText().toString().replaceAll("\\+", "")).matches()
                || etPhoneOrEmail.getText().toString().replaceAll("\\+", "").contains("@")) {
            result = true;
        } else {
            etPhoneOrEmail.requestFocus();
            Toast.makeText(this, R.string.msg_invalid_phone_or_email, Toast.LENGTH_SHORT).show();
        }

        return result;
    }

    /**
     * Reached from the login button only after isInputValid, permissions and a non-null location,
     * and again from the OneSignal callback. Any exception thrown inside falls to the outer catch,
     * which wipes app data after a delay.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private void login() {
        try {
            String oneSignalUserId = AppPreferences.getPrefs().getString("OS USERID", "");
            String oneSignalRegistrationId = getPreferenceString("OS REGISTERID", "");

            // An empty string here means the id was never stored. This call then only starts the
            // id fetch and returns, and the request is sent by the later call that the callback
            // makes.
            if (oneSignalUserId.equals("") || oneSignalRegistrationId.equals("")){
                registerOneSignalIds();
            }else{

                // Sent exactly as typed, so a leading '+' or spaces reach the server unchanged.
                String loginId = etPhoneOrEmail.getText().toString();

                // The imei field takes the stored OS USERID value. If reading it throws, the user
                // sees a toast, permissions are requested with an empty granted handler, and
                // nothing is sent until the button is pressed again.
                String imei = null;
                try {
                    imei = getPreferenceString("OS USERID", "");
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), R.string.msg_wait_checking_device, Toast.LENGTH_LONG).show();
                    checkPermissions(new ActivityPermission.OnPermissionCheckedListener() {
                        @Override
                        public void onAllPermissionGranted() {
                        }

                        @Override
                        public void onSomePermissionDenied() {
                            Toast.makeText(getApplicationContext(), R.string.msg_give_permission_device, Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }

        // Every stored User row is removed before the new session is built, so a failed login
        // leaves no cached user behind.
        new Delete().from(User.class).execute();

        String simImei = getPreferenceString("OS USERID", "");
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;

        // Only account names that match Patterns.EMAIL_ADDRESS are kept; with no matching accounts
        // an empty list is sent.
        Account[] accounts = AccountManager.get(this).getAccounts();

        ArrayList<String> possibleEmails = new ArrayList<String>();

        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()){
                possibleEmails.add(account.name);
            }

        }

        // These zeros are sent when there is no fix: string concatenation turns them into "0.0",
        // "0.0" and "0.0".
        double longitude = 0;
        double latitude = 0;
        float accuracy = 0;

        Location location = locationUtils.getLocation();
        if (location != null){
            latitude = locationUtils.getLocation().getLatitude();
            longitude = locationUtils.getLocation().getLongitude();
            accuracy = locationUtils.getLocation().getAccuracy();
        }



        String longitudeText = ""+longitude;
        String latitudeText = ""+latitude;
        String accuracyText = ""+accuracy;

            // The leading empty string and this argument order must match the RegistrationRequest
            // constructor, since every value is a plain String except the email list.
            RegistrationRequest registrationRequest = new RegistrationRequest(
                    "",
                    loginId,
                    oneSignalUserId,
                    oneSignalRegistrationId,
                    imei,
                    simImei,
                    possibleEmails,
                    longitudeText,
                    latitudeText,
                    accuracyText
            );

        SessionRequest sessionRequest =
                new SessionRequest(registrationRequest, ((MyApplication) getApplication()).getAppVersion());
        // The JSON saved here is the same text posted below, so later screens can reread the
        // request that was sent.
        saveString("LOGIN_SAVE", sessionRequest.toJson());
        showLoadingWithText(R.string.text_loading_withdot);
        application.getRegistrationApi().login(GlobalFunction.getApiKey(), new TypedString(sessionRequest.toJson()),
                new Callback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        dismissLoading();
                        // The status code is read from the parsed ApiResponse body, so a transport
                        // success can still end here with the joined server messages shown as a
                        // toast.
                        if (apiResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {

                            try {

                                // The data must hold is_merchant, auth_token and phone_number. A
                                // missing key throws JSONException, which is only printed, so the
                                // spinner is already gone and no screen opens.
                                JSONObject json = new JSONObject(apiResponse.getData());
                                setMerchant(json.getBoolean("is_merchant"));

                                UserStatus userStatus = new UserStatus();
                                userStatus.setAccessToken(json.getString("auth_token"));
                                userStatus.setPhoneNumber(json.getString("phone_number"));

                                // The token and phone number are cached before verification opens,
                                // so that screen can read them.
                                cacheStatus(userStatus);

                                dismissLoading();
                                openVerificationLogin();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(LoginWithMBayarAC.this, apiResponse.joinMessages(""), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network or conversion failure only hides the spinner; the user gets no
                        // message and can press login again.
                        dismissLoading();

                    }
                });

            }
        }catch (Exception e){
            // Any exception from the steps above ends with clearAppData running 3000 ms later on a
            // Handler posted to the calling thread.
            e.printStackTrace();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clearAppData();
                }
            }, 3000);
        }
    }

    /**
     * The callback stores the user id every time. The registration id is stored only when it is
     * non-null. Only then does it call login again to continue the login.
     */
    private void registerOneSignalIds() {

        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                GlobalFunction.log("debugUser:" + userId);

                SharedPreferences sharedPreferences = AppPreferences.getPrefs();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("OS USERID", userId);

                if (registrationId != null) {

                    GlobalFunction.log("debugregistrationId:" + registrationId);
                    editor.putString("OS REGISTERID", registrationId);
                }
                // commit() writes synchronously, so login sees the new values when it reads the
                // preferences right after.
                editor.commit();
                if (registrationId != null) {
                    login();
                }
            }
        });

    }


    /**
     * Resets LOCATION_STATUS to false on every setup. The buttons and text views must already be
     * bound by loadData, or these listener calls throw NullPointerException.
     */
    @Override
    protected void setupViews() {
        saveBoolean("LOCATION_STATUS", false);
        application = ((MyApplication) getApplication());
        btnLogin.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        tvContact.setOnClickListener(this);
    }

    /**
     * Binds the views and wires two dialogs. The clear-cache image asks for confirmation: the left
     * button shows a long toast and calls clearAppData 3000 ms later, while the right button only
     * dismisses. The help button opens CustomerServiceDialog.
     */
    @Override
    protected void loadData() {
        etPhoneOrEmail = findViewById(R.id.etPhoneOrEmail);
        btnLogin = findViewById(R.id.btnLogin);
        tvRegister = findViewById(R.id.tvRegister);
        tvForgotPassword = findViewById(R.id.tvForgotPassword);
        tvHelp = findViewById(R.id.tvHelp);
        tvContact = findViewById(R.id.tvContact);

        imgClearCache = findViewById(R.id.imgClearCache);
        imgClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final DialogMessage dialogMessage = new DialogMessage();
                dialogMessage.setTittle(LoginWithMBayarAC.this.getString(R.string.app_name));
                dialogMessage.setMessage("Apakah anda ingin menghapus data chache ?");
                dialogMessage.setOnClickRight(new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        dialogMessage.dismiss();
                    }
                });

                dialogMessage.setOnClickLeft(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Toast.makeText(LoginWithMBayarAC.this,
                                    "Aplikasi akan di Tutup untuk melakukan Clear Data dan Chache\n" +
                                            "Silahkan Buka Kembali Aplikasi kembali.", Toast.LENGTH_LONG).show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    clearAppData();
                                }
                            }, 3000);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                dialogMessage.setTextRight("Tidak");
                dialogMessage.setTextLeft("Ya");
                dialogMessage.show(getFragmentManager(), null);

            }
        });
        findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomerServiceDialog dialog = new CustomerServiceDialog(LoginWithMBayarAC.this);
                dialog.show();
            }
        });
    }

    /**
     * The returned helper asks for fine and coarse location, each paired by index with its
     * rationale string.
     */
    @Override
    public RuntimePermissionHelper createPermissionHelper() {

        new RuntimePermissionHelper(this) {
            @Override
            public Dialog initPermissionDetailDialog(String title, String content, int positiveButton, int negativeButton) {
                Dialog dialog = super.initPermissionDetailDialog(title, content, positiveButton, R.style.DialogPermission);
                dialog.setTitle(R.string.title_permission);
                return dialog;
            }
        }.setDetailDialogPositiveButton(R.string.btn_pos_permission);

        RuntimePermissionHelper permissionHelper = new RuntimePermissionHelper(this);
        // Both arrays must have the same length and order, since each rationale belongs to the
        // permission at the same index.
        permissionHelper.setPermissions(
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new String[]{getResources().getString(R.string.rationale_location), getResources().getString(R.string.rationale_location_coarse)});

        return permissionHelper;
    }

    /**
     * Back calls redirectToLogin instead of the default finish, so it never simply closes this
     * screen.
     */
    @Override
    public void onBackPressed() {
        redirectToLogin();
    }

    /**
     * Login and register both need granted permissions and a non-null location before they
     * proceed. A null location shows msg_get_location_first, and a denied permission shows
     * msg_give_permission. The contact link opens openLoginWithMBayar, and forgot-password opens
     * openActivasiAccount(false, true).
     */
    @Override
    public void onClick(View v) {
        if (v == btnLogin) {
            if (isInputValid()) {
                checkPermissions(new ActivityPermission.OnPermissionCheckedListener() {
                    @Override
                    public void onAllPermissionGranted() {
                        if (locationUtils.getLocation() != null) {
                            login();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.msg_get_location_first, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onSomePermissionDenied() {
                        Toast.makeText(getApplicationContext(), R.string.msg_give_permission, Toast.LENGTH_LONG).show();
                    }
                });

            }
        } else if (v == tvRegister) {
            checkPermissions(new ActivityPermission.OnPermissionCheckedListener() {
                @Override
                public void onAllPermissionGranted() {
                    if (locationUtils.getLocation() == null) {
                        Toast.makeText(getApplicationContext(), R.string.msg_get_location_first, Toast.LENGTH_LONG).show();
                    } else {
                        openRegister();
                    }
                }

                @Override
                public void onSomePermissionDenied() {
                    Toast.makeText(getApplicationContext(), R.string.msg_give_permission, Toast.LENGTH_LONG).show();
                }
            });

        } else if (v == tvContact) {
            openLoginWithMBayar();
        } else if (v == tvForgotPassword) {
            openActivasiAccount(false, true);
        }
    }

    /**
     * requestWindowFeature must run before any content view is set, so it comes before
     * super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Local user rows and customer auth and account data are cleared each time the screen is
        // created. Any failure is swallowed so the screen still opens.
        try {
            new Delete().from(User.class).execute();
            clearCustomerAuth();
            clearCustomerAccount();
        }catch (Exception e){}
    }

    /**
     * A fresh LocationUtils with an empty onHaveLocation is made on each resume. Location is
     * therefore only read by polling getLocation, never pushed to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        locationUtils = new LocationUtils(this) {
            @Override
            public void onHaveLocation(Location location) {}
        };
    }
}
