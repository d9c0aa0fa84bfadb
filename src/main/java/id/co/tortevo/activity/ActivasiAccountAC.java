/*
 * Activates a pending account with a code that the user types or that arrives by local broadcast.
 * setupViews reads the pending user as JSON from the USER_AKTIVASI preference, fills the email and
 * phone fields, and registers the broadcast receiver; onDestroy unregisters it. setupViews uses
 * the views found in loadData, so it must run after loadData. A successful activation starts a
 * queue of follow-up API calls, and the next success opens login. Resending asks for a phone
 * number in a dialog, posts a confirmation request and starts a one-minute countdown on the resend
 * control.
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

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.location.User;
import id.co.tortevo.model.request.activation.ActivationRequest;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessageInput;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;

public class ActivasiAccountAC extends ActivityCore implements View.OnClickListener {

    private EditText emailInput, phoneInput, codeInput;
    private Button submitButton;

    private TextView resendButton, loginLink;
    /**
     * Replaced on each activateAccount or confirmAccount call by a new anonymous subclass whose
     * callbacks belong to that request.
     */
    private ApiModule apiModule;
    /**
     * Stays null when the stored JSON is empty or missing, since Gson returns null for empty
     * input; validateInput then refuses to submit.
     */
    private User userData;


    /**
     * Copies the USER_AKTIVASI extra of a BC_SMS local broadcast into the code field; the null
     * check covers a broadcast that arrives before the views are found.
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("USER_AKTIVASI");
            GlobalFunction.log("receiver Got message: " + code);
            if (codeInput != null) codeInput.setText(code);
        }
    };


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_activasi_account;
    }

    /**
     * Returns true only when the code field is non-empty and userData is loaded; otherwise it
     * shows a toast and returns false, also focusing the code field when it is empty.
     */
    private boolean validateInput(){
        boolean valid = false;

        if (codeInput.getText().toString().isEmpty()){
            codeInput.requestFocus();
            Toast.makeText(this, R.string.login_error, Toast.LENGTH_SHORT).show();
        }else{
            if (userData == null){
                Toast.makeText(this, R.string.masalah_wkuid, Toast.LENGTH_SHORT).show();
            }else {
                valid = true;
            }
        }

        return valid;
    }

    /**
     * Posts the code together with the pending user's token to that user's API id; it relies on
     * validateInput having confirmed userData is non-null.
     */
    private void activateAccount(String code){
        MyApplication myApplication = (MyApplication) getApplication();
        apiModule = new ApiModule(this, myApplication) {

            // Tells the activation reply, which is the first success, apart from every later
            // success handled by this same ApiModule.
            boolean activated = false;
            @Override
            public void onSuccess(ApiResponse response) {
                // Any success after the first, whichever request it answers, takes the else
                // branch, closes the spinner, stores fromLogin as true and opens login.
                if (!activated) {
                    // queue the follow-up API calls to run after activation
                    LinkedList<Integer> queueRequest = new LinkedList<>();
                    // The calls are queued in this order and handed to setQueueApi; the order is
                    // kept as given.
                    queueRequest.add(ApiModule.CALL_GET_DOWNLINE);
                    queueRequest.add(ApiModule.CALL_GET_MARKUP_PRICE);
                    queueRequest.add(ApiModule.CALL_GET_TITLEMESSAGE);
                    queueRequest.add(ApiModule.CALL_GET_TRANSACTION);

                    setQueueApi(queueRequest);
                    nextCallApi(response);
                    // activated is set only after queuing, so the follow-up response takes the else
                    // branch.
                    activated = true;
                }else {
                    dismissLoading();
                    saveBoolean("fromLogin", true);
                    openLogin();
                }
            }

            @Override
            public void onError(RetrofitError error) {
                // The spinner is closed before the base error handling runs, so it never stays up
                // after a failed call.
                dismissLoading();
                super.onError(error);
            }
        };

        try {
            showLoadingWithText(R.string.loading);
            // If building the request throws UnsupportedEncodingException, nothing is posted and
            // the catch closes the spinner that was just shown.
            ActivationRequest activationRequest = new ActivationRequest(code, userData.getToken());
            apiModule.postUserActivationV3(userData.getIdApi(), activationRequest.getBody());
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            dismissLoading();
        }
    }

    /**
     * Sends the phone number with an empty second value as a confirmation request; on success it
     * reruns setupViews, which reloads the stored pending user into the form.
     */
    private void confirmAccount(String phoneNumber){
        MyApplication myApplication = (MyApplication) getApplication();
        apiModule = new ApiModule(this, myApplication) {

            @Override
            public void onSuccess(ApiResponse response) {
                dismissLoading();
                setupViews();
            }

            @Override
            public void onError(RetrofitError error) {
                dismissLoading();
                super.onError(error);
            }
        };

        try {
            showLoadingWithText(R.string.loading);
            ActivationRequest activationRequest = new ActivationRequest(phoneNumber,"");
            apiModule.postKonfirmasiAccountV3(activationRequest.getBody());
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            dismissLoading();
        }

    }

    /**
     * Disables resend for 60000 ms with a tick every 1000 ms, showing the remaining time in the
     * label, then re-enables the control and restores its plain text.
     */
    private void startResendTimer() {
        resendButton.setEnabled(false);
        CountDownTimer countDownTimer = new CountDownTimer(1000*60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: with 45300 ms left, toHours gives 0, so the first field is 00;
                // toSeconds gives 45 and toMinutes gives 0, so 45 − 0 = 45 and the label reads
                // "Resend Confirmation (00:45)".
                resendButton.setText("Resend Confirmation (" + String.format("%02d:%02d",
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) + ")");
            }

            @Override
            public void onFinish() {
                resendButton.setEnabled(true);
                resendButton.setText("Resend Confirmation");
            }

        };
        countDownTimer.start();
    }

    @Override
    protected void setupViews() {
        String userJson = getPreferenceString("USER_AKTIVASI", "");
        userData = GlobalFunction.createGson().fromJson(userJson, User.class);
        if (userData == null){
            emailInput.setText("");
            phoneInput.setText("");
        }else{
            emailInput.setText(userData.getEmail());
            phoneInput.setText(userData.getReferral());
        }

        submitButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        loginLink.setOnClickListener(this);

        // Paired with the unregister call in onDestroy; the receiver only sees broadcasts sent
        // through LocalBroadcastManager with the BC_SMS action.
        LocalBroadcastManager.getInstance(this).registerReceiver(smsReceiver, new IntentFilter("BC_SMS"));
    }

    @Override
    protected void loadData() {
        emailInput = findViewById(R.id.emailInput);
        phoneInput = findViewById(R.id.phoneInput);
        codeInput = findViewById(R.id.codeInput);

        submitButton = findViewById(R.id.submitButton);
        TextView informationLabel = findViewById(R.id.informationLabel);
        resendButton = findViewById(R.id.resendButton);
        loginLink = findViewById(R.id.loginLink);

        // Lets the caller open this screen with the resend countdown already running.
        boolean startTimer = getIntent().getBooleanExtra("startTimer", false);
        if (startTimer) {
            startResendTimer();
        }

        // Opens the same phone-number dialog as the resend control right away: the left button
        // dismisses it, sends the confirmation and starts the countdown, and the right button only
        // dismisses.
        if (getIntent().getBooleanExtra("is_from_activation", false)) {
            DialogMessageInput dialogInput = new DialogMessageInput();
            dialogInput.onAttach(this);
            dialogInput.setTittle(getString(R.string.phone_number_insert_label));
            dialogInput.setMessage(getString(R.string.phone_number_insert_title));
            dialogInput.setOnClickLeft(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogInput.dismiss();
                    confirmAccount(dialogInput.getValue());
                    startResendTimer();
                }
            });
            dialogInput.setOnClickRight(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogInput.dismiss();
                }
            });
            dialogInput.show(getFragmentManager(), null);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always redirects to login instead of returning to the previous screen.
        redirectToLogin();
    }

    /**
     * Dispatches by view identity among the three controls registered in setupViews; submit goes
     * on only when validateInput passes.
     */
    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            if (validateInput()) {
                activateAccount(codeInput.getText().toString());
            }
        }else if (v == resendButton) {
            DialogMessageInput dialogInput = new DialogMessageInput();
            dialogInput.onAttach(this);
            dialogInput.setTittle(getString(R.string.phone_number_insert_label));
            dialogInput.setMessage(getString(R.string.phone_number_insert_title));
            dialogInput.setOnClickLeft(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogInput.dismiss();
                    confirmAccount(dialogInput.getValue());
                    startResendTimer();
                }
            });
            dialogInput.setOnClickRight(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogInput.dismiss();
                }
            });
            dialogInput.show(getFragmentManager(), null);

        }else if(v == loginLink) {
            openLogin();
        }
    }
}
