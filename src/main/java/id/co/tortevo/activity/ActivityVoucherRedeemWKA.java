/*
 * Redeems a voucher code the user types in. The button passes the field's text to redeemVoucher,
 * which shows a loading dialog and sends the code along with a body that holds the session token.
 * Each callback (success, refusal, 406 or failure) hands its message to showResult, which closes
 * the loading dialog and shows the message in a single-button dialog. Only success clears the
 * input field.
 */
package id.co.tortevo.activity;

import android.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.request.payment.PaymentRequest;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessage2;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class ActivityVoucherRedeemWKA extends ActivityUserTorteVoND {

    EditText voucherCodeInput;
    Button redeemButton;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_voucher_redeem_wka;
    }

    @Override
    protected void loadData() {
        setTitle("Redeem Voucher");
        voucherCodeInput = findViewById(R.id.et_reason);
        voucherCodeInput.requestFocus();

        redeemButton = findViewById(R.id.btn_ok);
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The text is sent as it stands, even when the field is empty.
               redeemVoucher(voucherCodeInput.getText().toString());
            }
        });
    }

    @Override
    protected void setupViews() {

    }

    public void redeemVoucher(String voucherCode){

        GlobalFunction.showLoading(this, 2131886441);

        PaymentRequest paymentRequest = new PaymentRequest();
        // The token travels in the request body; the code is a separate argument of the call.
        paymentRequest.setToken(getSessionInfo().getAuthToken());
        ((MyApplication) getApplication()).getPosApi().postRedeemCode(GlobalFunction.getApiKey(), voucherCode,
                new TypedString(paymentRequest.toString()), new ApiCallback<ApiResponse>() {
                    @Override
                    public void onFailure(RetrofitError failureReason) {
                        showResult(failureReason.getMessage());
                    }

                    @Override
                    public void onError406(String msg, String data) {
                        showResult(msg);
                    }

                    @Override
                    public void afterSuccess(ApiResponse response, Response httpResponse) {
                        // Cleared only on success, so a refused code stays in the field for
                        // editing.
                        voucherCodeInput.setText("");
                        showResult(response.joinMessages(""));
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse response) {
                        showResult(response.joinMessages(""));
                    }
                });
    }

    /** The server's answer in a one-button dialog that only closes. */
    private void showResult(String message) {
        // Every callback of redeemVoucher ends here, so this is where its loading dialog gets
        // closed.
        GlobalFunction.loadingDialog.dismiss();
        DialogMessage2 dialogMessage = new DialogMessage2();
        dialogMessage.setTitle("Redeem Voucher");
        dialogMessage.setMessage(message);
        dialogMessage.setButtonMode(DialogMessage2.BUTTONS_SINGLE);
        dialogMessage.setFirstClickListener(new CloseDialogClick(this, dialogMessage));
        dialogMessage.show(getFragmentManager(), null);
    }

    /**
     * Dismisses the dialog it was built with; the DialogFragment passed to onClick is not read.
     */
    static class CloseDialogClick implements DialogMessage2.OnClick {
        final ActivityVoucherRedeemWKA activity;
        final DialogMessage2 dialogMessage;

        CloseDialogClick(ActivityVoucherRedeemWKA activity, DialogMessage2 dialogMessage) {
            this.activity = activity;
            this.dialogMessage = dialogMessage;
        }

        @Override
        public void onClick(DialogFragment dialog) {
            this.dialogMessage.dismiss();
        }
    }
}
