/*
 * Runs a bill screen through an inquiry and then a payment. onClick checks that the customer
 * number and month count are filled, and inquireBpjs sends them. On status 200 it stores the
 * parsed bill and opens an inquiry sheet, whose process action opens a payment sheet. Its three
 * wallet actions call payBpjs with that wallet's amount, and payBpjs resends the inputs plus the
 * PIN and stored inquiry id, opening the dashboard on status 200. Non-200 replies go to
 * showMessage, while network failures only close the loading dialog.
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
import id.co.tortevo.utils.GlobalFunction;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class BPJSMBayar extends CoreHelper implements View.OnClickListener {
    ActivityCore activityHost;
    TextInputLayout accountInput;
    TextInputLayout amountInput;
    Button submitButton;
    /**
     * Set only by a successful inquiry; payBpjs reads its inquiry id and amounts, so payment must
     * follow an inquiry.
     */
    BillInquiryResponse bill;
    private TransactionPaymentMBayarBottomSheet paymentSheet;

    public BPJSMBayar(ActivityCore activityCore) {
        super(activityCore);
        this.activityHost = activityCore;

        this.activityHost.setTitle("");

        this.accountInput = this.activityHost.findViewById(R.id.til_customer_code);
        // amountInput holds the number of months that is sent as the request period, not a money
        // amount.
        this.amountInput = this.activityHost.findViewById(R.id.til_mounth_number);
        this.submitButton = this.activityHost.findViewById(R.id.btnSubmit);
        this.submitButton.setOnClickListener(this);
    }

    /**
     * The caller picks wAmount per wallet from the stored bill: WCASH passes
     * getTotalAmountCustomer, WMERCHANT getTotalAmount, WPOINT getTotalAmountWpoint. The customer
     * number and period are read from the fields again here, so they reflect the fields at pay
     * time, not at inquiry.
     */
    public void payBpjs(WalletType wType, Long wAmount, String pin) {
        GlobalFunction.showLoading(this.activityHost, 2131886441);
        PostpaidPaymentRequest req = new PostpaidPaymentRequest();
        req.setProductCode("BPJSAYP");
        req.setCustomerNumber(this.accountInput.getEditText().getText().toString());
        req.setAuthToken(this.activityHost.getSessionInfo().getAuthToken());
        // Integer.parseInt turns "3" into period 3 and throws NumberFormatException for text such
        // as "2a".
        req.setPeriod(Integer.valueOf(Integer.parseInt(this.amountInput.getEditText().getText().toString())));
        if (wType == WalletType.WCASH) {
            req.setPaymentCode("w-cash m-bayar");
        } else if (wType == WalletType.WPOINT) {
            req.setPaymentCode("wpoint");
        }

        req.setPassword(pin);
        req.setInquiryId(this.bill.getInquiryId());
        req.setTotalAmount(wAmount);
        // The body is the request's toString text wrapped in TypedString, so
        // PostpaidPaymentRequest.toString defines what is sent.
        this.application.getMsPpobApi().payBpjs(new TypedString(req.toString()), new Callback<ApiResponse>() {
            public void failure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            public void success(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                if (apiResponse.getStatusCode() == 200) {
                    Toast.makeText(BPJSMBayar.this.activityHost, apiResponse.joinMessages(""), Toast.LENGTH_LONG).show();
                    // After a long toast of the server messages the host opens the dashboard
                    // instead of going back.
                    BPJSMBayar.this.activityHost.openDashboard();
                } else {
                    BPJSMBayar.this.showMessage(apiResponse.joinMessages(""));
                }

            }
        });
    }

    /**
     * Sends the same product code, customer number and period that payBpjs later sends; the
     * inquiry id in the reply is what ties the payment to this inquiry.
     */
    public void inquireBpjs() {
        GlobalFunction.showLoading(this.activityHost, 2131886441);
        PostpaidPaymentRequest req = new PostpaidPaymentRequest();
        req.setAuthToken(this.activityHost.getSessionInfo().getAuthToken());
        req.setProductCode("BPJSAYP");
        req.setCustomerNumber(this.accountInput.getEditText().getText().toString());
        // Parsed the same way as in payBpjs; onClick checks only for an empty field, not a
        // numeric one.
        req.setPeriod(Integer.valueOf(Integer.parseInt(this.amountInput.getEditText().getText().toString())));
        this.application.getMsPpobApi().inqBpjs(new TypedString(req.toString()), new Callback<ApiResponse>() {
            public void failure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            public void success(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                if (apiResponse.getStatusCode() == 200) {
                    // Replaces any earlier bill. The wallet actions below read
                    // BPJSMBayar.this.bill when clicked, so a newer inquiry changes what an
                    // already open payment sheet pays with.
                    BPJSMBayar.this.bill = GlobalFunction.createGson().fromJson(apiResponse.getData(), BillInquiryResponse.class);
                    new TransactionInquiryBPJSMBayarBottomSheet(BPJSMBayar.this.activityHost, BPJSMBayar.this.bill) {
                        public void transactionProccess() {
                            // The inquiry sheet closes before the payment sheet is built and
                            // shown.
                            dismiss();
                            BPJSMBayar.this.paymentSheet = new TransactionPaymentMBayarBottomSheet(BPJSMBayar.this.activityHost, BPJSMBayar.this.bill) {
                                public void transactionWCash(boolean opened, String pin) {
                                    BPJSMBayar.this.payBpjs(WalletType.WCASH, BPJSMBayar.this.bill.getTotalAmountCustomer(), pin);
                                }

                                public void transactionWMerchant(boolean opened, String pin) {
                                    BPJSMBayar.this.payBpjs(WalletType.WMERCHANT, BPJSMBayar.this.bill.getTotalAmount(), pin);
                                }

                                public void transactionWPoint(boolean opened, String pin) {
                                    BPJSMBayar.this.payBpjs(WalletType.WPOINT, BPJSMBayar.this.bill.getTotalAmountWpoint(), pin);
                                }
                            };
                            BPJSMBayar.this.paymentSheet.show();
                        }
                    }.show();
                } else {
                    BPJSMBayar.this.showMessage(apiResponse.joinMessages(""));
                }

            }
        });
    }

    /**
     * Checks stop at the first empty field, customer number before months; inquireBpjs runs only
     * when both fields have text.
     */
    public void onClick(View view) {
        if (view == this.submitButton) {
            if (this.accountInput.getEditText().getText().toString().equals("")) {
                Toast.makeText(this.activityHost, "Masukan Nomor Pelanggan", Toast.LENGTH_LONG).show();
            } else if (this.amountInput.getEditText().getText().toString().equals("")) {
                Toast.makeText(this.activityHost, "Masukan Jumlah Bulan", Toast.LENGTH_LONG).show();
            } else {
                inquireBpjs();
            }
        }
    }
}
