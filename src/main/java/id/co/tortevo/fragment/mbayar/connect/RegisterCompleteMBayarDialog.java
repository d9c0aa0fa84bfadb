/*
 * An abstract dialog for the final registration step, asking for a new password, its confirmation
 * and an OTP. Subclasses supply what submit and resend do. The OTP passed to onClickSubmit is the
 * current prefix followed by the typed code. The prefix is shown in its own field and can be
 * replaced through updatePrefix. Neither the back key nor a touch outside closes the dialog.
 */
package id.co.tortevo.fragment.mbayar.connect;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;

import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.R;
import id.co.tortevo.utils.FormValidator;

public abstract class RegisterCompleteMBayarDialog extends Dialog {

    private TextInputLayout tilPassword, tilConfirmPassword, tilPrefix, tilOTP;
    /**
     * Set by the constructor and by updatePrefix, and placed in front of the typed OTP on submit.
     */
    private String prefix;

    public RegisterCompleteMBayarDialog(Context context, String prefix) {
        super(context);
        this.prefix = prefix;
    }

    private boolean isValid() {
        // True only when every check returns false. Because && stops at the first check that
        // returns true, later checks are skipped. For example, a five-character password fails the
        // length-6 check before matching is compared.
        return !FormValidator.checkRequiredLayouts(tilPassword, tilConfirmPassword) &&
                !FormValidator.checkLength(tilPassword, 6) &&
                !FormValidator.checkLength(tilConfirmPassword, 6) &&
                !FormValidator.checkMatching(tilPassword, tilConfirmPassword) &&
                !FormValidator.checkRequired(tilOTP, "Kode OTP");
    }


    @Override
    public void onBackPressed() {
        // back press is ignored so the dialog stays open
    }

    public abstract void onClickResendOtp();

    public abstract void onClickSubmit(String password, String otp);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_register_mbayar);

        // The window spans the full width and only as tall as its content, with a transparent
        // background so the layout's own shape shows.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setCanceledOnTouchOutside(false);

        tilPassword = findViewById(R.id.tilPassword);
        tilConfirmPassword = findViewById(R.id.tilConfirmPassword);
        tilPrefix = findViewById(R.id.tilOTPPrefix);
        tilOTP = findViewById(R.id.tilOTP);

        // The fields are looked up here, so updatePrefix called before onCreate would dereference
        // a null tilPrefix.
        tilPrefix.getEditText().setText(prefix);
        tilPassword.getEditText().setTransformationMethod(new PasswordTransformationMethod());
        tilConfirmPassword.getEditText().setTransformationMethod(new PasswordTransformationMethod());

        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    // With prefix "AB" and typed code "1234", the OTP passed on is "AB1234". The
                    // password is passed as typed.
                    onClickSubmit(tilPassword.getEditText().getText().toString(), prefix + tilOTP.getEditText().getText().toString());
                }
            }
        });

        findViewById(R.id.btnResendOTP).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickResendOtp();
            }
        });

    }

    /**
     * Updates both the stored prefix used on submit and the visible prefix field, keeping them the
     * same.
     */
    public void updatePrefix(String prefix) {
        this.prefix = prefix;
        tilPrefix.getEditText().setText(prefix);
    }
}
