/*
 * Lets the user pay a store a typed amount by one of two cards. bindData parses the merchant_data
 * JSON extra to fill the store name, address and store id and to show both balances. Each card's
 * click handler validates the amount, highlights the chosen card, asks for the PIN through
 * requirePin and then calls submitPayment with that card's method string. submitPayment posts a
 * PaymentRequest through paymentToko; on a 200 or 201 status it opens PaymentSuccessTokoAC with
 * the same merchant data and the paid amount and finishes this screen, and on other statuses it
 * shows the server messages.
 */
package id.co.tortevo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.PaymentRequest;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class PaymentTokoManualAC extends ActivityUserTorteVoND {
    MyApplication app;
    TextView merchantNameView;
    TextView merchantAddressView;
    /**
     * Store id read from the "userID" key of merchant_data in bindData and sent as storeID; it
     * stays 0 if parsing fails before that key.
     */
    long userId;
    /**
     * Amount typed by the user; it is parsed with Long.valueOf at check time, again in
     * submitPayment, and once more when the success screen is opened.
     */
    EditText amountInput;
    TextView creditBalanceView;
    TextView walletBalanceView;
    CardView walletCard;
    CardView creditCard;

    @Override
    protected void initViews() {
        setTitle("Payment");
        app = (MyApplication) getApplication();
        merchantNameView = findViewById(R.id.merchantNamet);
        merchantAddressView = findViewById(R.id.merchantAdd);
        amountInput = findViewById(R.id.amount);
        creditBalanceView = findViewById(R.id.creditBalancet);
        walletBalanceView = findViewById(R.id.walletBalancet);
        walletCard = findViewById(R.id.walletCard);
        // This listener refers to creditCard, which is only assigned further down; that works
        // because clicks can only arrive after initViews has returned.
        walletCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is rejected here because Long.valueOf("") would throw
                // NumberFormatException in the check below and in submitPayment.
                if (amountInput.getText().toString().equals("")) {
                    Toast.makeText(PaymentTokoManualAC.this, "Silahkan isi nominal pembelian anda", Toast.LENGTH_LONG).show();
                    return;
                }
                if (getSessionInfo().getCreditBalance() < Long.valueOf(amountInput.getText().toString())) {
                    Toast.makeText(PaymentTokoManualAC.this, "Saldo anda tidak cukup untuk melakukan transaksi ini",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Colors mark the chosen card before the PIN prompt appears: the selected one gets
                // color_primary and the other gets text_black_body.
                walletCard.setBackgroundColor(getResources().getColor(R.color.color_primary));
                creditCard.setBackgroundColor(getResources().getColor(R.color.text_black_body));
                // submitPayment runs only from the PIN callback, so no request is sent unless
                // requirePin reports success; this card sends "w-cash toko".
                requirePin(new OnPinSuccess() {
                    @Override
                    public void pinSuccess() {
                        submitPayment("w-cash toko");
                    }
                });
            }
        });

        creditCard = findViewById(R.id.creditCard);
        creditCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (amountInput.getText().toString().equals("")) {
                    Toast.makeText(PaymentTokoManualAC.this, "Silahkan isi nominal pembelian anda", Toast.LENGTH_LONG).show();
                    return;
                }
                if (getSessionInfo().getWalletBalance() <Long.valueOf(amountInput.getText().toString())) {
                    Toast.makeText(PaymentTokoManualAC.this, "Saldo anda tidak cukup untuk melakukan transaksi ini", Toast.LENGTH_SHORT).show();
                    return;
                }
                walletCard.setBackgroundColor(getResources().getColor(R.color.text_black_body));
                creditCard.setBackgroundColor(getResources().getColor(R.color.color_primary));
                // Same flow as the other card, but with the method "w-cash" and the highlight
                // colors swapped.
                requirePin(new OnPinSuccess() {
                    @Override
                    public void pinSuccess() {
                        submitPayment("w-cash");
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_payment_toko_manual;
    }



    @Override
    protected void bindData() {
        try {
            // All reads happen inside one try, so a missing extra or key stops at that step and
            // leaves the later views and userId untouched; the exception is only printed.
            JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("merchant_data"));
            userId = jsonObject.getLong("userID");
            merchantNameView.setText(jsonObject.getString("merchantName"));
            merchantAddressView.setText(jsonObject.getString("merchantAddress"));
            // Balances come from the session info and are formatted by GlobalFunction.formatLong
            // with an "Rp. " prefix.
            walletBalanceView.setText("Rp. " + GlobalFunction.formatLong(getSessionInfo().getWalletBalance()));
            creditBalanceView.setText("Rp. " + GlobalFunction.formatLong(getSessionInfo().getCreditBalance()));

            // walletCard is shown only when the stored preference credit_status equals "approved";
            // a missing preference defaults to an empty string and so hides it.
            if (getPreferenceString("credit_status", "").equals("approved")) {
                walletCard.setVisibility(View.VISIBLE);
            } else {
                walletCard.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void submitPayment(String paymentMethod) {
        // The loading dialog is shown before the request is built, and every callback below
        // dismisses it, so no path leaves it open.
        GlobalFunction.showLoading(this, R.string.loading);
        PaymentRequest paymentRequest = new PaymentRequest();
        paymentRequest.setAuthToken(getSessionInfo().getAuthToken());
        paymentRequest.setAmount(Long.valueOf(amountInput.getText().toString()));
        paymentRequest.setPaymentMethod(paymentMethod);
        paymentRequest.setStoreID(userId);
        // Manual payments carry no line items, so an empty list is sent.
        paymentRequest.setItems(new ArrayList<>());
        // The request body is the PaymentRequest's toString output wrapped in a TypedString, sent
        // with the api key from GlobalFunction.
        app.getApi().paymentToko(GlobalFunction.getApiKey(), new TypedString(paymentRequest.toString()), new ApiCallback<ApiResponse>() {
                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onError406(String statusCode, String statusMessage) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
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
                        // Both 200 and 201 count as success; any other status shows the server
                        // messages joined by newlines and keeps this screen open.
                        if (apiResponse.getStatusCode() == 200 || apiResponse.getStatusCode() == 201) {
                            Intent intent = new Intent(PaymentTokoManualAC.this, PaymentSuccessTokoAC.class);
                            // merchant_data is forwarded unchanged, and total_payment is the
                            // amount parsed again from the input field, so the success screen
                            // shows what was typed here.
                            intent.putExtra("merchant_data", getIntent().getStringExtra("merchant_data"));
                            intent.putExtra("total_payment", Long.valueOf(amountInput.getText().toString()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // The class name extra tells the next screen which activity started
                            // it; finish then removes this screen after the transition.
                            intent.putExtra(classNameExtra, getClass().getName());
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_from_top, R.anim.slide_to_top);
                            finish();
                        } else {
                            Toast.makeText(PaymentTokoManualAC.this, apiResponse.joinMessages("\n"), Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
    }
}
