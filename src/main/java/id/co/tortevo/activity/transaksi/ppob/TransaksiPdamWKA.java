/*
 * Pays a postpaid water bill in two server steps: an inquiry by customer number, then a payment
 * from one of three wallets. The next button checks that the number isn't empty and calls inquire.
 * A 200 answer is parsed into a BillInquiryResponse and shown in an inquiry sheet, whose proceed
 * action opens the payment sheet, and each wallet choice calls pay with that bill and the entered
 * PIN. getProductCode, inquiry and payment are protected, so a subclass can change the product
 * code and endpoints while keeping this flow.
 */
package id.co.tortevo.activity.transaksi.ppob;

import android.view.View;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.api.bill.BillInquiryResponse;
import id.co.tortevo.api.bill.PostpaidPaymentRequest;
import id.co.tortevo.fragment.mbayar.transaction.TransactionInquiryBPJSMBayarBottomSheet;
import id.co.tortevo.fragment.mbayar.transaction.TransactionPaymentMBayarBottomSheet;
import id.co.tortevo.model.WalletType;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * PDAM water bill: inquiry by customer number, the bill in the inquiry sheet, then payment from
 * the chosen wallet; a paid bill returns to the dashboard. Same flow as the PGN bill.
 */
public class TransaksiPdamWKA extends ActivityUserTorteVoND {

    /**
     * Read again at each request build, so each request sends whatever the field holds at that
     * moment.
     */
    protected TextInputLayout customerInput;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transaksi_pdam_wka;
    }

    protected String getProductCode() {
        return "PDAMAYP";
    }

    /**
     * Hook for the inquiry endpoint; the callback gets the answer in success or a RetrofitError in
     * failure.
     */
    protected void inquiry(TypedString body, Callback<ApiResponse> callback) {
        ((MyApplication) getApplication()).getMsPpobApi().inqPdam(body, callback);
    }

    protected void payment(TypedString body, Callback<ApiResponse> callback) {
        ((MyApplication) getApplication()).getMsPpobApi().payPdam(body, callback);
    }

    @Override
    protected void loadData() {
        customerInput = findViewById(R.id.input_customer_number);
        findViewById(R.id.button_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getEditText is used without a null check, so the layout's TextInputLayout must
                // contain an EditText.
                if (customerInput.getEditText().getText().toString().isEmpty()) {
                    Toast.makeText(TransaksiPdamWKA.this, "Nomor pelanggan tidak boleh Kosong", Toast.LENGTH_LONG).show();
                } else {
                    inquire();
                }
            }
        });
    }

    /**
     * Shared base of the inquiry and payment bodies: the auth token, product code and customer
     * number.
     */
    private PostpaidPaymentRequest newRequest() {
        PostpaidPaymentRequest request = new PostpaidPaymentRequest();
        request.setAuthToken(getSessionInfo().getAuthToken());
        request.setProductCode(getProductCode());
        request.setCustomerNumber(customerInput.getEditText().getText().toString());
        return request;
    }

    private void inquire() {
        GlobalFunction.showLoading(this, R.string.message_inquiring);
        // The body is the request's toString, wrapped as a TypedString.
        inquiry(new TypedString(newRequest().toString()), new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse, Response response) {
                // The loading is dismissed on both outcomes before anything else is shown.
                GlobalFunction.loadingDialog.dismiss();
                // Only status 200 counts as success; any other status shows the server's messages
                // joined with no separator.
                if (apiResponse.getStatusCode() == 200) {
                    showInquiry(GlobalFunction.createGson().fromJson(apiResponse.getData(), BillInquiryResponse.class));
                } else {
                    FormValidator.showError(apiResponse.joinMessages(""));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(error.getMessage());
            }
        });
    }

    private void showInquiry(final BillInquiryResponse bill) {
        // The inquiry sheet dismisses itself before the payment sheet opens, so only one sheet
        // shows at a time.
        new TransactionInquiryBPJSMBayarBottomSheet(this, bill) {
            @Override
            public void transactionProccess() {
                dismiss();
                new TransactionPaymentMBayarBottomSheet(TransaksiPdamWKA.this, bill) {
                    @Override
                    public void transactionWCash(boolean opened, String pin) {
                        pay(bill, WalletType.WCASH, pin);
                    }

                    @Override
                    public void transactionWMerchant(boolean opened, String pin) {
                        pay(bill, WalletType.WMERCHANT, pin);
                    }

                    @Override
                    public void transactionWPoint(boolean opened, String pin) {
                        pay(bill, WalletType.WPOINT, pin);
                    }
                }.show();
            }
        }.show();
    }

    /**
     * Each wallet pays its own total from the inquiry, as in the PGN payment.
     */
    private void pay(BillInquiryResponse bill, WalletType wallet, String pin) {
        GlobalFunction.showLoading(this, R.string.process_message);
        PostpaidPaymentRequest request = newRequest();
        if (wallet == WalletType.WCASH) {
            request.setPaymentCode("w-cash m-bayar");
            request.setTotalAmount(bill.getTotalAmountCustomer());
        } else if (wallet == WalletType.WPOINT) {
            request.setPaymentCode("wpoint");
            request.setTotalAmount(bill.getTotalAmountWpoint());
        } else {
            // W-Merchant lands in this branch: it pays getTotalAmount and sets no payment code,
            // leaving the request's own default.
            request.setTotalAmount(bill.getTotalAmount());
        }
        // The PIN entered in the payment sheet is sent as the request's password.
        request.setPassword(pin);
        request.setInquiryId(bill.getInquiryId());
        payment(new TypedString(request.toString()), new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                // The server's messages are shown whatever the status. Only a 200 then returns to
                // the dashboard, and other statuses keep the user on this screen.
                FormValidator.showError(apiResponse.joinMessages(""));
                if (apiResponse.getStatusCode() == 200) {
                    openDashboard();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(error.getMessage());
            }
        });
    }
}
