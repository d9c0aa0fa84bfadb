/*
 * One-time-password step of login. loadData binds the views, and setupViews wires the clicks,
 * registers a local receiver for "BC_SMS" that fills the OTP field, and starts a 60-second resend
 * lock. onDestroy unregisters that receiver. Submit checks that the field is not empty, then
 * loginWithOtp sends the app version, the OTP and the cached access token. On status 200 it
 * replaces the stored User row with the returned profile and opens the dashboard. Both network
 * calls send the user to openLoginWithMBayar on status 402.
 */
package id.co.tortevo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.activeandroid.Cache;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.AuthTokenConverter;
import id.co.tortevo.location.AuthenticatedSessionRequest;
import id.co.tortevo.location.User;
import id.co.tortevo.api.transfer.BaseModel;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class VerificationLoginAC extends ActivityCore implements View.OnClickListener {

    private EditText otpInput;
    private TextView resendOtpView;
    private Button submitButton;
    private TextView cancelView;

    /**
     * This uses views bound in loadData, so loadData must run first.
     */
    @Override
    protected void setupViews() {
        resendOtpView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        LocalBroadcastManager.getInstance(this).registerReceiver(smsReceiver,
                new IntentFilter("BC_SMS"));

        // The resend link starts disabled, so a new OTP can be requested only after the first 60
        // seconds.
        startResendCountdown();
    }

    @Override
    protected void loadData() {

        otpInput = findViewById(R.id.otp_input);
        TextView phoneNumberText = findViewById(R.id.phone_number_label);

        resendOtpView = findViewById(R.id.resend_otp_view);
        submitButton = findViewById(R.id.submit_button);
        cancelView = findViewById(R.id.login_with_membeli_view);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_verification_code_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in setupViews so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the OTP step and returns to the login flow.
        redirectToLogin();
    }

    @Override
    public void onClick(View v) {
        if (v == resendOtpView) {
            resendOtp();
        }

        else if (v == submitButton) {
            if (validateInput()) {
                loginWithOtp(otpInput.getText().toString());
            }
        }

        else if (v == cancelView) {
            openLoginWithMBayar();
        }
    }

    /**
     * Only an empty field is rejected. Whitespace counts as input and is sent to the server as
     * typed.
     */
    private boolean validateInput() {
        boolean inputValid = true;
        if (otpInput.getText().toString().isEmpty()) {
            otpInput.requestFocus();
            Toast.makeText(this, R.string.otp_empty, Toast.LENGTH_SHORT).show();
            inputValid = false;
        }
        return inputValid;
    }

    private void resendOtp() {
        MyApplication app = (MyApplication) getApplication();
        showLoadingWithText(R.string.loading);

        // The request carries the access token from the cached status. The body is this model's
        // toString output.
        BaseModel model = new AuthTokenConverter(getCachedStatus().getAccessToken());

        app.getRegistrationApi().resendOtp(GlobalFunction.getApiKey(),
                new TypedString(model.toString()), new Callback<ApiResponse>() {

            @Override
            public void failure(RetrofitError error) {
                dismissLoading();
            }

            @Override
            public void success(ApiResponse apiResponse, Response response) {
                dismissLoading();
                // The server message is shown whatever the status code is.
                Toast.makeText(VerificationLoginAC.this, apiResponse.joinMessages(""), Toast.LENGTH_SHORT).show();
                if (apiResponse.getStatusCode() == 200) {
                    // The countdown restarts only on 200. The link is disabled while a countdown
                    // runs, so a new one starts only after the previous one has ended.
                    startResendCountdown();
                }
                else if (apiResponse.getStatusCode() == 402) {
                    openLoginWithMBayar();
                }
            }

        });
    }

    private void loginWithOtp(String otp) {
        MyApplication app = (MyApplication) getApplication();
        showLoadingWithText(R.string.loading);

        AuthenticatedSessionRequest model = new AuthenticatedSessionRequest(
                app.getAppVersion(), otp,
                getCachedStatus().getAccessToken());

        app.getRegistrationApi().loginOtp(GlobalFunction.getApiKey(),
                new TypedString(model.toJson()), new Callback<ApiResponse>() {

            @Override
            public void failure(RetrofitError error) {
                // A network failure only closes the dialog, and the user can submit again.
                dismissLoading();
            }

            @Override
            public void success(ApiResponse apiResponse, Response response) {
                dismissLoading();
                Toast.makeText(VerificationLoginAC.this, apiResponse.joinMessages(""), Toast.LENGTH_SHORT).show();

                if (apiResponse.getStatusCode() == 200) {
                    try {
                        // All User rows are deleted before the new one is saved, so at most one
                        // user is stored. If a key below is missing, the exception is caught after
                        // this delete, and no user is saved.
                        Cache.openDatabase()
                                .execSQL("DELETE FROM User");

                        // The response data must include auth_token, phone_number, email and name.
                        JSONObject responseData = new JSONObject(apiResponse.getData());
                        User user = new User();
                        user.setToken(responseData.getString("auth_token"));
                        user.setPhoneNumber(responseData.getString("phone_number"));
                        user.setEmail(responseData.getString("email"));
                        user.setName(responseData.getString("name"));
                        user.save();

                        cacheStatus(null);

                        openDashboard();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // This is a separate check, not an else. Status 402 sends the user back to login
                // with MBayar.
                if (apiResponse.getStatusCode() == 402) {
                    openLoginWithMBayar();
                }
            }

        });
    }

    //region RECEIVE SMS

    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The OTP arrives in the "USER_AKTIVASI" extra. The null guard skips filling the field
            // when it is not bound.
            String otp = intent.getStringExtra("USER_AKTIVASI");
            GlobalFunction.log("receiver Got message");
            if (otpInput != null) {
                otpInput.setText(otp);
            }
        }
    };

    //endregion

    private void startResendCountdown() {
        resendOtpView.setEnabled(false);
        // A 60-second lock that ticks every second. At 60,000 ms it shows 01:00 (1 minute, 60 % 60
        // = 0 seconds); at 45,000 ms it shows 00:45.
        new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String text = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                resendOtpView.setText("Kirim ulang OTP (" + text + ")");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the link can be tapped again and its timer text is
                // cleared.
                resendOtpView.setEnabled(true);
                resendOtpView.setText("Kirim ulang OTP");
            }
        }.start();
    }

}
