package id.co.tortevo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.request.payment.PaymentRequest;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.utils.GlobalFunction;

/**
 * Screen for entering a voucher code to redeem; shows the loading dialog and builds a payment
 * request holding the session token.
 */
public class ActivityVoucherRedeemWKA extends ActivityUserTorteVoND {

    EditText voucherCodeInput;
    Button redeemButton;

    @Override
    protected int getLayoutResId() {
        return 2131558551;
    }

    @Override
    protected void loadData() {
        setTitle("Redeem Voucher");
        MyApplication application = (MyApplication) getApplication();
        // Gets focus at once so the user can type the code without tapping the field.
        voucherCodeInput = (EditText) findViewById(R.id.et_reason);
        voucherCodeInput.requestFocus();

        redeemButton = (Button) findViewById(R.id.btn_ok);
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        paymentRequest.setToken(getSessionInfo().getAuthToken());

    }

}
