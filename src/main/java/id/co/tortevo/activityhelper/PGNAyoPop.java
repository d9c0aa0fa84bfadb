package id.co.tortevo.activityhelper;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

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

/**
 * PGN bill flow: inquiry by customer number, then payment by wallet type. Wallet points use a
 * separate API.
 */
public class PGNAyoPop extends CoreHelper implements View.OnClickListener {
    ActivityCore activityHost;
    TextInputLayout customerInput;
    /**
     * Used for the inquiry and passed on to payment through showPgnInquiry.
     */
    String productCode = "PGNAYP";
    Button submitButton;
    private TransactionPaymentMBayarBottomSheet paymentSheet;

    public PGNAyoPop(ActivityCore activityCore) {
        super(activityCore);
        this.activityHost = activityCore;

        this.activityHost.setTitle("");

        this.customerInput = (TextInputLayout) this.activityHost.findViewById(2131363415);
        this.submitButton = (Button) this.activityHost.findViewById(2131361949);
        this.submitButton.setOnClickListener(this);
    }

    /**
     * Each wallet type sends its own total from the inquiry response. WMERCHANT sets no payment
     * code and uses getTotalAmount.
     */
    public void payPgn2(String pCode, BillInquiryResponse bResponse, WalletType wType, String pin) {
        GlobalFunction.showLoading(this.activityHost, 2131886441);
        PostpaidPaymentRequest fuck = new PostpaidPaymentRequest();

        fuck.setAuthToken(this.activityHost.getSessionInfo().getAuthToken());
        fuck.setProductCode(pCode);
        fuck.setCustomerNumber(this.customerInput.getEditText().getText().toString());
        if (wType == WalletType.WCASH) {
            fuck.setPaymentCode("w-cash m-bayar");
            fuck.setTotalAmount(bResponse.getTotalAmountCustomer());
        } else if (wType == WalletType.WPOINT) {
            fuck.setPaymentCode("wpoint");
            fuck.setTotalAmount(bResponse.getTotalAmountWpoint());
        } else {
            fuck.setTotalAmount(bResponse.getTotalAmount());
        }

        fuck.setPassword(pin);
        fuck.setInquiryId(bResponse.getInquiryId());

        // One callback serves both endpoints, so success and failure are handled the same way
        // whichever API runs.
        Callback<ApiResponse> stockCallback = new Callback<ApiResponse>() {
            public void failure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
                PGNAyoPop.this.showMessage("Status pembayaran belum dapat dipastikan, silakan cek riwayat transaksi sebelum membayar lagi.");
            }

            public void success(ApiResponse b, retrofit.client.Response response) {

                GlobalFunction.loadingDialog.dismiss();
                if (b.getStatusCode() == 200) {
                    FormValidator.showError(b.joinMessages(""));
                    PGNAyoPop.this.activityHost.openDashboard();
                } else {
                    PGNAyoPop.this.showMessage(b.joinMessages(""));
                }
            }
        };
        // The points payment goes to the stock API; every other wallet goes to the PPOB pgn
        // endpoint.
        if (wType == WalletType.WPOINT) {
            this.application.getStockApi().postWPointPGN(new TypedString(fuck.toString()), stockCallback);
        } else {
            this.application.getMsPpobApi().payPgn(new TypedString(fuck.toString()), stockCallback);
        }
    }

    public void inquirePgn() {
        GlobalFunction.showLoading(this.activityHost, 2131886441);
        PostpaidPaymentRequest fuck = new PostpaidPaymentRequest();
        fuck.setProductCode(this.productCode);
        fuck.setCustomerNumber(this.customerInput.getEditText().getText().toString());
        fuck.setAuthToken(this.activityHost.getSessionInfo().getAuthToken());
        this.application.getMsPpobApi().inqPgn(new TypedString(fuck.toString()), new Callback<ApiResponse>() {
            public void failure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            public void success(ApiResponse b, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                if (b.getStatusCode() == 200) {
                    PGNAyoPop.this.showPgnInquiry(b.getData(), PGNAyoPop.this.productCode);
                } else {
                    PGNAyoPop.this.showMessage(b.joinMessages(""));
                }

            }
        });
    }

    /**
     * Parses the inquiry data into a BillInquiryResponse and binds it to the sheets below. That
     * object is the only one passed to payPgn2, so all payment amounts and the inquiry id come
     * from this inquiry.
     */
    public void showPgnInquiry(String str, final String productCode) {
        final BillInquiryResponse bResponse = (BillInquiryResponse) GlobalFunction.createGson().fromJson(str, BillInquiryResponse.class);
        new TransactionInquiryBPJSMBayarBottomSheet(this.activityHost, bResponse) {
            public void transactionProccess() {
                // Closes the inquiry sheet before the payment sheet opens so only one sheet is
                // shown at a time.
                dismiss();
                PGNAyoPop.this.paymentSheet = new TransactionPaymentMBayarBottomSheet(PGNAyoPop.this.activityHost, bResponse) {
                    public void transactionWCash(boolean z, String pin) {
                        PGNAyoPop.this.payPgn2(productCode, bResponse, WalletType.WCASH, pin);
                    }

                    public void transactionWMerchant(boolean z, String pin) {
                        PGNAyoPop.this.payPgn2(productCode, bResponse, WalletType.WMERCHANT, pin);
                    }

                    public void transactionWPoint(boolean z, String pin) {
                        PGNAyoPop.this.payPgn2(productCode, bResponse, WalletType.WPOINT, pin);
                    }
                };
                PGNAyoPop.this.paymentSheet.show();
            }
        }.show();
    }

    public void onClick(View view) {
        if (view == this.submitButton) {
            // Only emptiness is checked; the server does any further validation through the
            // inquiry.
            if (this.customerInput.getEditText().getText().toString().equals("")) {
                Toast.makeText(this.activityHost, "Nomor pelanggan tidak boleh Kosong", Toast.LENGTH_LONG).show();
            } else {
                inquirePgn();
            }
        }
    }
}
