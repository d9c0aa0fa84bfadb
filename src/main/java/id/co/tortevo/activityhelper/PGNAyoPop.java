/*
 * Runs a bill screen through an inquiry and then a payment. onClick requires a customer number and
 * calls inquirePgn, which sends it with the fixed product code. A status-200 reply goes to
 * showPgnInquiry, which parses the bill and opens an inquiry sheet, then a payment sheet. Each
 * wallet action there calls payPgn with that same parsed bill; payPgn picks one of two APIs by
 * wallet type and opens the dashboard on success, and non-200 replies show a message dialog.
 */
package id.co.tortevo.activityhelper;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.R;
import id.co.tortevo.model.WalletType;
import id.co.tortevo.api.bill.BillInquiryResponse;
import id.co.tortevo.api.bill.PostpaidPaymentRequest;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.fragment.mbayar.transaction.TransactionInquiryBPJSMBayarBottomSheet;
import id.co.tortevo.fragment.mbayar.transaction.TransactionPaymentMBayarBottomSheet;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class PGNAyoPop extends CoreHelper implements View.OnClickListener {
    ActivityCore activityHost;
    TextInputLayout customerInput;
    /**
     * Sent by inquirePgn and passed through showPgnInquiry to every payPgn call, so the payment
     * uses the same product code as the inquiry.
     */
    String productCode = "PGNAYP";
    Button submitButton;
    private TransactionPaymentMBayarBottomSheet paymentSheet;

    public PGNAyoPop(ActivityCore activityCore) {
        super(activityCore);
        this.activityHost = activityCore;

        this.activityHost.setTitle("");

        this.customerInput = this.activityHost.findViewById(R.id.til_customer_code);
        this.submitButton = this.activityHost.findViewById(R.id.btnSubmit);
        this.submitButton.setOnClickListener(this);
    }

    /**
     * The amount comes from bResponse by wallet: WCASH takes getTotalAmountCustomer, WPOINT
     * getTotalAmountWpoint, and any other type, such as WMERCHANT, getTotalAmount. The customer
     * number is read from the field again at pay time.
     */
    public void payPgn(String pCode, BillInquiryResponse bResponse, WalletType wType, String pin) {
        GlobalFunction.showLoading(this.activityHost, 2131886441);
        PostpaidPaymentRequest req = new PostpaidPaymentRequest();

        req.setAuthToken(this.activityHost.getSessionInfo().getAuthToken());
        req.setProductCode(pCode);
        req.setCustomerNumber(this.customerInput.getEditText().getText().toString());
        if (wType == WalletType.WCASH) {
            req.setPaymentCode("w-cash m-bayar");
            req.setTotalAmount(bResponse.getTotalAmountCustomer());
        } else if (wType == WalletType.WPOINT) {
            req.setPaymentCode("wpoint");
            req.setTotalAmount(bResponse.getTotalAmountWpoint());
        } else {
            req.setTotalAmount(bResponse.getTotalAmount());
        }

        req.setPassword(pin);
        req.setInquiryId(bResponse.getInquiryId());

        // Shared by both endpoints below, so either one gets the same loading, message and
        // dashboard handling.
        Callback<ApiResponse> stockCallback = new Callback<ApiResponse>() {
            // A network failure does not show whether the payment went through, so unlike the
            // inquiry failure this one tells the user to check transaction history before paying
            // again.
            public void failure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
                PGNAyoPop.this.showMessage("Status pembayaran belum dapat dipastikan, silakan cek riwayat transaksi sebelum membayar lagi.");
            }

            public void success(ApiResponse apiResponse, retrofit.client.Response response) {

                GlobalFunction.loadingDialog.dismiss();
                if (apiResponse.getStatusCode() == 200) {
                    FormValidator.showError(apiResponse.joinMessages(""));
                    PGNAyoPop.this.activityHost.openDashboard();
                } else {
                    PGNAyoPop.this.showMessage(apiResponse.joinMessages(""));
                }
            }
        };
        // WPOINT payments go to the stock API's postWPointPGN; every other wallet type goes to the
        // PPOB API's payPgn.
        if (wType == WalletType.WPOINT) {
            this.application.getStockApi().postWPointPGN(new TypedString(req.toString()), stockCallback);
        } else {
            this.application.getMsPpobApi().payPgn(new TypedString(req.toString()), stockCallback);
        }
    }

    /**
     * No period is sent here, only product code, customer number and auth token.
     */
    public void inquirePgn() {
        GlobalFunction.showLoading(this.activityHost, 2131886441);
        PostpaidPaymentRequest req = new PostpaidPaymentRequest();
        req.setProductCode(this.productCode);
        req.setCustomerNumber(this.customerInput.getEditText().getText().toString());
        req.setAuthToken(this.activityHost.getSessionInfo().getAuthToken());
        this.application.getMsPpobApi().inqPgn(new TypedString(req.toString()), new Callback<ApiResponse>() {
            public void failure(RetrofitError error) {
                // On failure only the loading dialog closes; no message or sheet appears.
                GlobalFunction.loadingDialog.dismiss();
            }

            public void success(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                if (apiResponse.getStatusCode() == 200) {
                    PGNAyoPop.this.showPgnInquiry(apiResponse.getData(), PGNAyoPop.this.productCode);
                } else {
                    PGNAyoPop.this.showMessage(apiResponse.joinMessages(""));
                }

            }
        });
    }

    /**
     * Parses the inquiry data into a BillInquiryResponse and binds it to the sheets below. That
     * object is the only one passed to payPgn, so all payment amounts and the inquiry id come
     * from this inquiry.
     */
    public void showPgnInquiry(String inquiryJson, final String productCode) {
        // Declared final so both anonymous sheets capture this one instance; a later inquiry
        // builds a new object and leaves sheets already open on the old one.
        final BillInquiryResponse bResponse = GlobalFunction.createGson().fromJson(inquiryJson, BillInquiryResponse.class);
        new TransactionInquiryBPJSMBayarBottomSheet(this.activityHost, bResponse) {
            public void transactionProccess() {
                dismiss();
                PGNAyoPop.this.paymentSheet = new TransactionPaymentMBayarBottomSheet(PGNAyoPop.this.activityHost, bResponse) {
                    public void transactionWCash(boolean opened, String pin) {
                        PGNAyoPop.this.payPgn(productCode, bResponse, WalletType.WCASH, pin);
                    }

                    public void transactionWMerchant(boolean opened, String pin) {
                        PGNAyoPop.this.payPgn(productCode, bResponse, WalletType.WMERCHANT, pin);
                    }

                    public void transactionWPoint(boolean opened, String pin) {
                        PGNAyoPop.this.payPgn(productCode, bResponse, WalletType.WPOINT, pin);
                    }
                };
                PGNAyoPop.this.paymentSheet.show();
            }
        }.show();
    }

    /**
     * Only an empty customer number is rejected, with a long toast; any other text, however short,
     * goes to inquirePgn.
     */
    public void onClick(View view) {
        if (view == this.submitButton) {
            if (this.customerInput.getEditText().getText().toString().equals("")) {
                Toast.makeText(this.activityHost, "Nomor pelanggan tidak boleh Kosong", Toast.LENGTH_LONG).show();
            } else {
                inquirePgn();
            }
        }
    }
}
