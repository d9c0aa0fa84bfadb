/*
 * Runs a PLN bill payment in two requests to the biller service. A click on the next button checks
 * that the customer number is filled in and sends an inquiry. A 200 reply is parsed into the
 * inquiry field and shown in a confirmation sheet, whose proceed action opens a wallet sheet. Each
 * wallet choice calls pay with that wallet's total from the inquiry, and pay sends the stored
 * inquiry id with the PIN. Network failures only close the loading dialog, and other status codes
 * show the server messages joined together.
 */
package id.co.tortevo.activityhelper;

import android.view.View;
import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.R;
import id.co.tortevo.api.bill.BillInquiryResponse;
import id.co.tortevo.api.bill.PostpaidPaymentRequest;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.fragment.mbayar.transaction.TransactionPaymentMBayarBottomSheet;
import id.co.tortevo.fragment.sakalaguna.InquirySakalagunaBottomSheet;
import id.co.tortevo.model.WalletType;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class PLNVSI extends CoreHelper implements View.OnClickListener {

    ActivityCore activityHost;
    TextInputLayout numberInput;
    Button payButton;
    /**
     * Last successful inquiry; pay reads its inquiry id, so an inquiry has to succeed before pay
     * is called.
     */
    private BillInquiryResponse inquiry;

    public PLNVSI(ActivityCore activity) {
        super(activity);
        this.activityHost = activity;
        activity.setTitle("");
        numberInput = activity.findViewById(R.id.input_number);

        payButton = activity.findViewById(R.id.button_next);
        payButton.setOnClickListener(this);
    }

    private void inquire() {
        activity.showLoadingWithText(R.string.message_inquiring);
        PostpaidPaymentRequest req = new PostpaidPaymentRequest();
        req.setAuthToken(activityHost.getSessionInfo().getAuthToken());
        // The number is read from the field when the request is built, and pay reads it again the
        // same way.
        req.setCustomerNumber(numberInput.getEditText().getText().toString());
        application.getBillerService().inqPln(
                new TypedString(req.toString()),
                new Callback<ApiResponse>() {
                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // A network failure closes the loading dialog and shows nothing else.
                        activity.dismissLoading();
                    }

                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        activity.dismissLoading();
                        if (apiResponse.getStatusCode() == 200) {

                            // Kept in the field rather than a local so the wallet callbacks and
                            // pay see the same inquiry.
                            inquiry = GlobalFunction.createGson().fromJson(apiResponse.getData(), BillInquiryResponse.class);
                            new InquirySakalagunaBottomSheet(activityHost, inquiry) {


                                @Override
                                public void onClickProccess() {
                                    // The confirmation sheet closes before the wallet sheet opens
                                    // on the same inquiry.
                                    dismiss();
                                    new TransactionPaymentMBayarBottomSheet(activityHost, inquiry) {

                                        @Override
                                        public void transactionWCash(boolean opened, String pin) {
                                            // Wallet cash pays the customer total, wallet merchant
                                            // the plain total, and wallet point the point total,
                                            // each taken from the inquiry.
                                            pay(WalletType.WCASH, inquiry.getTotalAmountCustomer(), pin);

                                        }

                                        @Override
                                        public void transactionWMerchant(boolean opened, String pin) {
                                            pay(WalletType.WMERCHANT, inquiry.getTotalAmount(), pin);

                                        }

                                        @Override
                                        public void transactionWPoint(boolean opened, String pin) {
                                            pay(WalletType.WPOINT, inquiry.getTotalAmountWpoint(), pin);

                                        }
                                    }.show();
                                }

                            }.show();
                        } else {
                            showMessage(apiResponse.joinMessages(""));
                        }
                    }
                }
        );
    }

    /**
     * Pays the inquired bill; the customer number comes from the field again, so an edit after the
     * inquiry changes the number sent with the earlier inquiry id.
     */
    public void pay(WalletType wallet, Long totalAmount, String pin) {
        activity.showLoadingWithText(R.string.message_paying);
        PostpaidPaymentRequest req = new PostpaidPaymentRequest();
        req.setAuthToken(activityHost.getSessionInfo().getAuthToken());
        req.setCustomerNumber(numberInput.getEditText().getText().toString());
        // Only wallet cash and wallet point set a payment code; a wallet merchant payment leaves
        // it unset.
        if (wallet == WalletType.WCASH) {
            req.setPaymentCode("w-cash m-bayar");
        } else if (wallet == WalletType.WPOINT) {
            req.setPaymentCode("wpoint");
        }
        req.setPassword(pin);
        req.setInquiryId(inquiry.getInquiryId());
        req.setTotalAmount(totalAmount);

        application.getBillerService().payPln(
                new TypedString(req.toString()),
                new Callback<ApiResponse>() {
                    @Override
                    public void failure(RetrofitError retrofitError) {
                        activity.dismissLoading();
                    }

                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        activity.dismissLoading();
                        if (apiResponse.getStatusCode() == 200) {

                            // On success the server messages are shown through
                            // FormValidator.showError and the dashboard opens.
                            FormValidator.showError(apiResponse.joinMessages(""));
                            activityHost.openDashboard();
                        } else {
                            showMessage(apiResponse.joinMessages(""));
                        }
                    }
                }
        );
    }


    @Override
    public void onClick(View v) {
        if (v == payButton) {
            // Only an exactly empty string is refused; a field holding only spaces goes on to the
            // inquiry.
            if (numberInput.getEditText().getText().toString().equals("")) {
                FormValidator.showError("Nomor pelanggan tidak boleh Kosong");
            } else {
                inquire();
            }
        }
    }
}
