/*
 * Runs a Telkom bill payment in two steps: an inquiry through the biller service, then a payment
 * through the biller or the point service depending on the wallet. The product code is filled in
 * by TelkomAyopopProductCallback, and the customer number comes from the text field, which
 * setNumber can also fill. A click on the next button with a non-empty number sends the inquiry. A
 * 200 reply is parsed into inquiryData and shown in a confirmation sheet whose proceed action
 * opens the wallet sheet, and each wallet choice calls pay. Every reply, failed or not, first
 * closes the shared loading dialog held in GlobalFunction.
 */
package id.co.tortevo.activityhelper;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.R;
import id.co.tortevo.api.bill.BillInquiryResponse;
import id.co.tortevo.api.bill.PostpaidPaymentRequest;
import id.co.tortevo.activity.core.ActivityCore;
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

public class TelkomAyopop extends CoreHelper implements View.OnClickListener {

    /**
     * Null until TelkomAyopopProductCallback stores the first product's code; inquire sends
     * whatever it holds.
     */
    String productCode;
    TextInputLayout numberInput;
    Button payButton;
    ActivityCore activityHost;
    private TransactionPaymentMBayarBottomSheet paymentSheet;
    /**
     * Result of the last successful inquiry; pay takes its inquiry id, so it must be set before
     * any payment.
     */
    private BillInquiryResponse inquiryData;

    public TelkomAyopop(ActivityCore activityHost) {
        super(activityHost);
        this.activityHost = activityHost;
        activityHost.setTitle("");
        numberInput = activityHost.findViewById(R.id.input_number);
        activityHost.findViewById(R.id.button_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                // The pick is limited to phone entries, and request code 5 is what the host sees
                // when the result comes back.
                activityHost.startActivityForResult(intent, 5);
            }
        });
        payButton = activityHost.findViewById(R.id.button_next);
        payButton.setOnClickListener(this);
    }

    /**
     * Builds the payment from the given product code, the field's current number and the stored
     * inquiry id, then sends it to the service for the chosen wallet.
     */
    public void pay(String productCode, WalletType wallet, Long totalAmount, String pin) {
        GlobalFunction.showLoading(activityHost, R.string.message_inquiring);
        PostpaidPaymentRequest req = new PostpaidPaymentRequest();
        req.setProductCode(productCode);
        req.setCustomerNumber(numberInput.getEditText().getText().toString());
        req.setAuthToken(activityHost.getSessionInfo().getAuthToken());
        // Wallet cash and wallet point get a payment code; wallet merchant sends none.
        if (wallet == WalletType.WCASH) {
            req.setPaymentCode("w-cash m-bayar");
        } else if (wallet == WalletType.WPOINT) {
            req.setPaymentCode("wpoint");
        }
        req.setPassword(pin);
        req.setInquiryId(inquiryData.getInquiryId());
        req.setTotalAmount(totalAmount);

        // One callback serves both services: a 200 reply shows the messages and opens the
        // dashboard, while another status only shows them.
        Callback callback = new Callback<ApiResponse>() {
            @Override
            public void failure(RetrofitError retrofitError) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void success(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                if (apiResponse.getStatusCode() == 200) {
                    FormValidator.showError(apiResponse.joinMessages(""));
                    activityHost.openDashboard();
                } else {
                    showMessage(apiResponse.joinMessages(""));
                }

            }
        };

        // WPOINT is reached through the variable but still names the enum constant; point payments
        // go to the point service and all others to payTelkom.
        if (wallet == wallet.WPOINT) {
            application.getWPointService().postWPointTelkom(new TypedString(req.toString()), callback);
        } else {
            application.getBillerService().payTelkom(new TypedString(req.toString()), callback);
        }

    }

    public void inquire() {
        GlobalFunction.showLoading(activityHost, R.string.message_inquiring);
        PostpaidPaymentRequest req = new PostpaidPaymentRequest();
        req.setAuthToken(activityHost.getSessionInfo().getAuthToken());
        req.setProductCode(productCode);
        req.setCustomerNumber(numberInput.getEditText().getText().toString());
        application.getBillerService().inqTelkom(
                new TypedString(req.toString()),
                new Callback<ApiResponse>() {
                    @Override
                    public void failure(RetrofitError retrofitError) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        GlobalFunction.loadingDialog.dismiss();
                        if (apiResponse.getStatusCode() == 200) {
                            // Stored in the field because pay runs later, from the wallet sheet,
                            // and reads the inquiry id there.
                            inquiryData = GlobalFunction.createGson().fromJson(apiResponse.getData(), BillInquiryResponse.class);

                            new TransactionInquiryBPJSMBayarBottomSheet(activityHost, inquiryData) {
                                @Override
                                public void transactionProccess() {
                                    dismiss();

                                    paymentSheet = new TransactionPaymentMBayarBottomSheet(activityHost, inquiryData) {
                                        @Override
                                        public void transactionWCash(boolean opened, String pin) {
                                            // Each wallet pays its own total from the inquiry:
                                            // customer total for cash, plain total for merchant,
                                            // point total for points.
                                            pay(productCode, WalletType.WCASH, inquiryData.getTotalAmountCustomer(), pin);

                                        }

                                        @Override
                                        public void transactionWMerchant(boolean opened, String pin) {
                                            pay(productCode, WalletType.WMERCHANT, inquiryData.getTotalAmount(), pin);

                                        }

                                        @Override
                                        public void transactionWPoint(boolean opened, String pin) {
                                            pay(productCode, WalletType.WPOINT, inquiryData.getTotalAmountWpoint(), pin);

                                        }
                                    };
                                    paymentSheet.show();
                                }

                            }.show();
                        } else {
                            // A refused inquiry is shown as a toast, while a refused payment goes
                            // through showMessage.
                            Toast.makeText(activityHost, apiResponse.joinMessages(""), Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
    }

    /**
     * Writes into the field, so the next inquiry and payment send this number.
     */
    public void setNumber(String number) {
        numberInput.getEditText().setText(number);
    }

    @Override
    public void onClick(View v) {
        if (v == payButton) {
            // Only an exactly empty field is refused; a field holding only spaces passes through
            // to the inquiry.
            if (numberInput.getEditText().getText().toString().equals("")) {
                Toast.makeText(activityHost, "Masukan Nomor Pelanggan", Toast.LENGTH_LONG).show();
            } else {
                inquire();
            }
        }
    }
}
