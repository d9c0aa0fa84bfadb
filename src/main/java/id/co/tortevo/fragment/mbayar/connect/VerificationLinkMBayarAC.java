/*
 * Shows the session's email and phone number, with two buttons that resend either the registration
 * OTP or the email verification link. Both requests build a CustomerRegistration holding only the
 * session auth token. They send its toString output as a TypedString body along with the API key.
 * Each shows the loading dialog first, and every callback dismisses it. Server messages are shown
 * on success and on error-code replies, while 406 and transport failures only close the dialog.
 */
package id.co.tortevo.fragment.mbayar.connect;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.api.transfer.CustomerRegistration;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.utils.GlobalFunction;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class VerificationLinkMBayarAC extends ActivityCore {
    TextView primaryText, secondaryText;
    Button resendOtpButton, resendLinkButton;

    /**
     * Set in loadData and used by both resend methods; a click can reach them only after loadData
     * has attached the listeners.
     */
    MyApplication app;

    @Override
    protected void setupViews() {
        // Both labels read from the session info, not from intent extras.
        primaryText.setText(getSessionInfo().getEmail());
        secondaryText.setText(getSessionInfo().getPhoneNumber());
    }

    private void resendEmailLink() {
        GlobalFunction.showLoading(this, R.string.loading);
        CustomerRegistration reg = new CustomerRegistration();
        // The auth token is the only field set, so the request identifies the user by token alone.
        reg.setAuthToken(getSessionInfo().getToken());
        // The body is exactly reg.toString(), so its format depends on how CustomerRegistration
        // serializes itself.
        app.getMBayarApi().resendRegistrationEmail(GlobalFunction.getApiKey(), new TypedString(reg.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse ar) {
                GlobalFunction.loadingDialog.dismiss();
                // Unlike the 406 and failure callbacks, error-code replies also show the server's
                // messages.
                Toast.makeText(VerificationLinkMBayarAC.this, ar.joinMessages("\n"), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError406(String message, String detail) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse ar, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                Toast.makeText(VerificationLinkMBayarAC.this, ar.joinMessages("\n"), Toast.LENGTH_LONG).show();

            }
        });
    }

    private void resendOtp() {
        GlobalFunction.showLoading(this, R.string.loading);
        CustomerRegistration reg = new CustomerRegistration();
        reg.setAuthToken(getSessionInfo().getToken());
        // Same body and callback handling as resendEmailLink; only the endpoint differs.
        app.getMBayarApi().resendRegistrationOtpCustomer(GlobalFunction.getApiKey(), new TypedString(reg.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse ar) {
                GlobalFunction.loadingDialog.dismiss();
                Toast.makeText(VerificationLinkMBayarAC.this, ar.joinMessages("\n"), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError406(String message, String detail) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse ar, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                Toast.makeText(VerificationLinkMBayarAC.this, ar.joinMessages("\n"), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void loadData() {
        // Stored first, so it is in place before any button listener below can fire.
        app = (MyApplication) getApplication();
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        primaryText = findViewById(R.id.tvPrimaryText);
        secondaryText = findViewById(R.id.tvSecondaryText);
        resendOtpButton = findViewById(R.id.btnResendOtpCustomer);
        resendLinkButton = findViewById(R.id.btnResendLink);
        // Each button is tied to a single request method; repeated taps send repeated requests.
        resendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOtp();
            }
        });

        resendLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendEmailLink();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_verification_link_mbayar;
    }
}
