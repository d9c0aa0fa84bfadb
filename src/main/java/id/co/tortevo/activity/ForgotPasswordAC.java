/*
 * Password-reset request screen. loadData binds the input and the two buttons; setupViews then
 * builds the API module and registers this activity as the buttons' click listener, so it relies
 * on loadData having run. Submit validates the text, strips spaces, tags the input as email or
 * phone, and posts it. On success it clears the input, toasts the server messages and leaves
 * through onBackPressed, which redirects to login.
 */
package id.co.tortevo.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.location.KeyValue;
import id.co.tortevo.location.UserRequest;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.NumberValidator;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

import retrofit.RetrofitError;

public class ForgotPasswordAC extends ActivityCore implements View.OnClickListener {

    private EditText emailOrPhoneField;
    private Button submitButton, backButton;
    private ApiModule apiModule;

    /**
     * Returns false, with a toast and focus on the field, when the text is empty or is neither all
     * digits nor contains "@". The check runs on the raw text, so "0812 3456" is rejected for its
     * space. "a@" passes, since only the presence of "@" is tested.
     */
    private boolean validateInput() {
        if (emailOrPhoneField.getText().toString().isEmpty()) {
            emailOrPhoneField.requestFocus();
            Toast.makeText(this, R.string.email_hp_empty, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!emailOrPhoneField.getText().toString().isEmpty()) {
            String emailOrPhone = emailOrPhoneField.getText().toString();
            boolean isDigits = Pattern.compile("\\d+").matcher(emailOrPhone).matches(); // digit only
            boolean hasAt = emailOrPhone.contains("@");

            if (!isDigits && !hasAt) {
                emailOrPhoneField.requestFocus();
                Toast.makeText(this, R.string.word_invalid_phoneEmail, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    @Override
    protected void setupViews() {

        MyApplication app = (MyApplication) getApplication();


        apiModule = new ApiModule(this, app) {
            @Override
            public void onError(RetrofitError error) {
                // The dialog opened in onClick is closed on both the error and the success
                // outcome.
                dismissLoading();
                super.onError(error);
            }

            @Override
            public void onSuccess(ApiResponse response) {
                dismissLoading();
                emailOrPhoneField.setText("");
                Toast.makeText(ForgotPasswordAC.this, response.joinMessages(""), Toast.LENGTH_SHORT).show();
                // onBackPressed is overridden below to redirect to login, so a successful request
                // returns the user there.
                onBackPressed();
            }
        };

        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    protected void loadData() {

        emailOrPhoneField = findViewById(R.id.email_or_phone_form);
        submitButton = findViewById(R.id.btn_submit);
        backButton = findViewById(R.id.btn_back);
    }

    @Override
    public void onBackPressed() {
        redirectToLogin();
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            if (validateInput()) {
                String emailOrHP = emailOrPhoneField.getText().toString().replace(" ", "");

                // 1 = email, 2 = phone number
                int loginType = 1;
                if (NumberValidator.isDigitsOnly(emailOrHP)) {
                    loginType = 2;
                }

                KeyValue keyValue = new KeyValue(loginType, emailOrHP);
                UserRequest userRequest = new UserRequest(keyValue);
                try {
                    showLoadingWithText(R.string.loading_please_wait);
                    apiModule.postForgotPassword(userRequest.toJson());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // toJson can fail before the request is sent, so the dialog shown just above
                    // is closed here.
                    dismissLoading();
                }
            }
        } else if (v == backButton) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added to the window, so this call
        // comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}
