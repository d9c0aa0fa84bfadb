/*
 * Lets the user pick one of three payment routes (NicePay, bank transfer, Alfamart) and an amount,
 * then sends off the top-up. loadData reads the referral and premium-upgrade flags from the intent
 * and wires the views, and setupViews applies those flags by fixing the amount and hiding the bank
 * option. A tap on buttonTopUp runs validateAmount, the NicePay minimum check and processPayment.
 * processPayment either opens another screen or starts one of three Alfamart requests, and each
 * request, on a 200 status, stores the response under "pay_data" and replaces this screen with
 * ActivityPendingPaymentWKA.
 */
package id.co.tortevo.activity.transaksi;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.model.BankTransferRequest;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.ThousandsTextWatcher;
import id.co.tortevo.widget.DialogMessage;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class TopUpBalanceChooseWKA extends ActivityUserTorteVoND implements View.OnClickListener, RadioButton.OnCheckedChangeListener {

    /**
     * onCheckedChanged keeps these three mutually exclusive, and tapping a layout row checks its
     * radio.
     */
    private RadioButton radioBank, radioNicepay, radioAlfamart;
    private RelativeLayout layoutNicepay, layoutBank, layoutAlfamart;

    /**
     * Assigned in loadData; its getApi() issues all three Alfamart requests.
     */
    MyApplication app;

    private EditText amountInput;
    private TextView buttonTopUp;

    //for referal and premium upgrade payments
    private boolean isFromReferal, isFromUpgradePremium;

    /**
     * Reads layoutBank and amountInput, which loadData assigns, so it must run after loadData;
     * TopUpApiModule also calls it again after a successful request. The referral route fixes the
     * amount at 100000 and the upgrade route at 500000, each disabling the input and hiding the
     * bank row; referral wins if both flags are set.
     */
    @Override
    protected void setupViews() {
        if (isFromReferal) {
            setTitle("Referal Payment");
            layoutBank.setVisibility(View.GONE);
            amountInput.setText("100000");
            amountInput.setEnabled(false);
        } else if(isFromUpgradePremium){
            setTitle("Upgrade Account");
            layoutBank.setVisibility(View.GONE);
            amountInput.setText("500000");
            amountInput.setEnabled(false);
        } else {
            setTitle(R.string.title_top_up_balance_choose);
            layoutBank.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void loadData() {
        app = (MyApplication) getApplication();

        // Both flags default to false when the extra is missing, which selects the normal top-up
        // route in setupViews and processPayment.
        isFromReferal = getIntent().getBooleanExtra("is_from_referal", false);
        isFromUpgradePremium = getIntent().getBooleanExtra("is_from_upgrade_premium", false);

        radioBank = findViewById(R.id.radioBank);
        radioNicepay = findViewById(R.id.radioNicepay);
        radioAlfamart = findViewById(R.id.radioAlfamart);

        buttonTopUp = findViewById(R.id.buttonTopUp);

        amountInput = findViewById(R.id.editTextAmount);

        layoutNicepay = findViewById(R.id.layoutNicepay);
        layoutBank = findViewById(R.id.layoutBank);
        layoutAlfamart = findViewById(R.id.layoutAlfamart);

        radioNicepay.setOnCheckedChangeListener(this);
        radioBank.setOnCheckedChangeListener(this);
        radioAlfamart.setOnCheckedChangeListener(this);

        // Text read back from amountInput can hold "," or "." separators, and every later parse or
        // request in this class strips them first.
        amountInput.addTextChangedListener(new ThousandsTextWatcher(amountInput));

        //set click listener
        buttonTopUp.setOnClickListener(this);
        // Tapping anywhere on a row selects that row's radio through onClick.
        layoutNicepay.setOnClickListener(this);
        layoutAlfamart.setOnClickListener(this);
        layoutBank.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_top_up_balance_choose;
    }

    /**
     * Checking one radio unchecks the other two. Those uncheck calls re-enter this method with
     * isChecked false, which matches no branch, so the cascade stops after one level.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton == radioNicepay && isChecked == true) {
            radioBank.setChecked(false);
            radioAlfamart.setChecked(false);
        } else if (compoundButton == radioBank && isChecked == true) {
            radioNicepay.setChecked(false);
            radioAlfamart.setChecked(false);
        } else if (compoundButton == radioAlfamart && isChecked == true) {
            radioNicepay.setChecked(false);
            radioBank.setChecked(false);
        }
    }

    /**
     * Rejects empty text and any amount that is zero once separators are gone. For example,
     * "10.000" becomes "10000", parses to 10000 and passes, while "0" shows validate_zero_amount.
     * Only "," and "." are removed, so any other non-digit left behind makes Long.valueOf throw
     * NumberFormatException.
     */
    private boolean validateAmount() {
        if (amountInput.getText().toString().isEmpty()) {
            Toast.makeText(this, R.string.validate_empty_amount, Toast.LENGTH_SHORT).show();
            return false;
        }


        String amount = amountInput.getText().toString();
        if (amount.contains(",")) {
            amount = amount.replaceAll(",", "");
        }
        GlobalFunction.log("harga 1 : " + amount);
        if (amount.contains(".")) {
            amount = amount.replaceAll("\\.", "");
        }
        // Text made only of separators, such as ",", is empty after stripping and is read as 0, so
        // the zero check below catches it.
        long amountInt = Long.valueOf(amount.isEmpty() ? "0" : amount);

        if (amountInt <= 0) {
            Toast.makeText(this, R.string.validate_zero_amount, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Receives the raw input text, separators included, and stores it under "nominal" on every
     * route before branching. NicePay and bank transfer move straight on; Alfamart first enforces
     * a 10000 minimum.
     */
    private void processPayment(String amount){
        if (radioNicepay.isChecked()) {
            saveString("nominal", amount);
            // Referral and upgrade routes go through their own navigation methods; the plain route
            // opens the NicePay top-up directly.
            if (isFromReferal) {
                navigateToPayment("nicepay");
            } else if(isFromUpgradePremium) {
                navigateToPremiumPayment("nicepay");
            } else {
                openTopUpNicePay();
            }
        } else if(radioBank.isChecked()) {
            saveString("nominal", amount);
            openTopUpBalance();
        } else {
            saveString("nominal", amount);
            // Strips commas when there are any, otherwise dots. So "9.500" becomes 9500 and gets
            // the minimum-amount toast, while "10.000" becomes 10000 and proceeds.
            if (amount.contains(",")) {
                if(Long.valueOf(amount.replace(",", "")) < 10000) {
                    Toast.makeText(this, "Minimal Nominal Top Up adalah Rp.10.000", Toast.LENGTH_LONG).show();
                } else {
                    if (isFromReferal) {
                        navigateToPayment("alfamart");
                    } else if(isFromUpgradePremium) {
                        navigateToPremiumPayment("alfamart");
                    } else {
                        registerAlfamartVa();
                    }
                }
            } else {
                if(Long.valueOf(amount.replace(".", "")) < 10000) {
                    Toast.makeText(this, "Minimal Nominal Top Up adalah Rp.10.000", Toast.LENGTH_LONG).show();
                } else {
                    if (isFromReferal) {
                        navigateToPayment("alfamart");
                    } else if(isFromUpgradePremium) {
                        navigateToPremiumPayment("alfamart");
                    } else {
                        registerAlfamartVa();
                    }
                }
            }
        }
    }

    /**
     * Sends the Alfamart request for the normal route, reached only from processPayment when
     * neither flag is set. The loading dialog shown here is dismissed in every callback, and the
     * request body is the BankTransferRequest's toString wrapped in a TypedString.
     */
    private void registerAlfamartVa() {
        GlobalFunction.showLoading(this, R.string.message_loading_request_payment);

        BankTransferRequest bankTransferRequest = new BankTransferRequest();
        bankTransferRequest.auth_token = getSessionInfo().getAuthToken();
        // Same separator rule as processPayment: commas are removed if any exist, else dots.
        if (amountInput.getText().toString().contains(",")) {
            bankTransferRequest.amount = amountInput.getText().toString().replace(",", "");
        } else {
            bankTransferRequest.amount = amountInput.getText().toString().replace(".", "");
        }
        // bankCode is left empty and paymentMethod set to "03" on all three Alfamart requests in
        // this class.
        bankTransferRequest.bankCode = "";
        bankTransferRequest.paymentMethod = "03";

        app.getApi().registerVAAlfamart(GlobalFunction.getApiKey(), new TypedString(bankTransferRequest.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String code, String message) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void success(ApiResponse apiResponse, Response response) {
                // The base ApiCallback handling runs before the status check below.
                super.success(apiResponse, response);

                GlobalFunction.loadingDialog.dismiss();


                // Only status 200 leads on. The response data must parse as a JSON object;
                // otherwise the exception is printed and the user stays on this screen with the
                // loading dialog already closed.
                if (apiResponse.getStatusCode() == 200) {
                    try {
                        JSONObject resObj = new JSONObject(apiResponse.getData());

                        //navigate to pending payment activity
                        Intent intent = new Intent(TopUpBalanceChooseWKA.this, ActivityPendingPaymentWKA.class);
                        // pay_data and is_alfamart are saved before startActivity, and this screen
                        // is then finished so it does not stay beneath the pending-payment screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        saveString("pay_data", resObj.toString());
                        saveBoolean("is_alfamart", true);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other status shows the joined server messages in a dialog with a single
                    // left button, labelled "Tutup", that only closes it.
                    final DialogMessage dialogMessage = new DialogMessage();
                    dialogMessage.setTittle(getString(R.string.title_dialog));
                    dialogMessage.setMessage(apiResponse.joinMessages(""));
                    dialogMessage.setButtonLayout(DialogMessage.VIEWBUTTON_LEFT);

                    //setup button
                    dialogMessage.setOnClickLeft(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogMessage.dismiss();
                        }
                    });
                    dialogMessage.setTextLeft("Tutup");
                    dialogMessage.show(getFragmentManager(), null);
                }
            }
        });
    }

    /**
     * For NicePay the 10000 minimum is checked here, before processPayment, stripping "." if the
     * text has one, else ","; "5.000" parses to 5000 and is refused. Other routes reach
     * processPayment after validateAmount alone, and the Alfamart minimum is applied there.
     */
    @Override
    public void onClick(View view) {
        if (view == buttonTopUp) {
            if (validateAmount()) {
                if (radioNicepay.isChecked()) {
                    if(amountInput.getText().toString().contains(".")) {
                        if(Long.parseLong(amountInput.getText().toString().replace(".", "")) < 10000) {
                            Toast.makeText(this, "Minimal nominal Top Up adalah Rp. 10.000", Toast.LENGTH_LONG).show();
                        } else {
                            processPayment(amountInput.getText().toString());
                        }
                    } else if(amountInput.getText().toString().contains(",")) {
                        if(Long.parseLong(amountInput.getText().toString().replace(",", "")) < 10000) {
                            Toast.makeText(this, "Minimal nominal Top Up adalah Rp. 10.000", Toast.LENGTH_LONG).show();
                        } else {
                            processPayment(amountInput.getText().toString());
                        }
                    }
                } else {
                    processPayment(amountInput.getText().toString());
                }
            }
        } else if (view == layoutNicepay) {
            // Checking the radio fires onCheckedChanged, which clears the other two.
            radioNicepay.setChecked(true);
        } else if (view == layoutBank) {
            radioBank.setChecked(true);
        } else if (view == layoutAlfamart) {
            radioAlfamart.setChecked(true);
        }
    }

    /**
     * Referral route. "nicepay" opens TopUpNicePaySelection with is_from_referal and finishes this
     * screen; "alfamart" sends paymentCashAlfamart. Any other type does nothing.
     */
    public void navigateToPayment(String type) {
        if (type.equals("nicepay")) {
            Intent intent = new Intent(this, TopUpNicePaySelection.class);
            intent.putExtra("is_from_referal", isFromReferal);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            finish();
        } else if (type.equals("alfamart")) {
            GlobalFunction.showLoading(this, R.string.message_loading_request_payment);

            BankTransferRequest bankTransferRequest = new BankTransferRequest();
            bankTransferRequest.auth_token = getSessionInfo().getAuthToken();
            if (amountInput.getText().toString().contains(",")) {
                bankTransferRequest.amount = amountInput.getText().toString().replace(",", "");
            } else {
                bankTransferRequest.amount = amountInput.getText().toString().replace(".", "");
            }
            bankTransferRequest.bankCode = "";
            bankTransferRequest.paymentMethod = "03";

            // Unlike registerAlfamartVa, a non-200 status here is reported with a long toast
            // instead of a dialog.
            app.getApi().paymentCashAlfamart(GlobalFunction.getApiKey(), new TypedString(bankTransferRequest.toString()), new ApiCallback<ApiResponse>() {
                @Override
                public void errorCodeResponse(ApiResponse apiResponse) {
                    GlobalFunction.loadingDialog.dismiss();
                }

                @Override
                public void onError406(String code, String message) {
                    GlobalFunction.loadingDialog.dismiss();
                }

                @Override
                public void onFailure(RetrofitError error) {
                    GlobalFunction.loadingDialog.dismiss();
                }

                @Override
                public void afterSuccess(ApiResponse apiResponse, Response response) {
                    GlobalFunction.loadingDialog.dismiss();
                }

                // Like registerAlfamartVa, only a 200 status moves on to the pending-payment
                // screen.
                @Override
                public void success(ApiResponse apiResponse, Response response) {
                    super.success(apiResponse, response);

                    GlobalFunction.loadingDialog.dismiss();

                    if (apiResponse.getStatusCode() != 200) {
                        Toast.makeText(TopUpBalanceChooseWKA.this, apiResponse.joinMessages(""), Toast.LENGTH_LONG).show();
                        return;
                    }

                    try {
                        // As in registerAlfamartVa, a JSON parse failure is only printed and this
                        // screen stays open.
                        JSONObject resObj = new JSONObject(apiResponse.getData());

                        //navigate to pending payment activity
                        Intent intent = new Intent(TopUpBalanceChooseWKA.this, ActivityPendingPaymentWKA.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        saveString("pay_data", resObj.toString());
                        saveBoolean("is_alfamart", true);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Upgrade counterpart of navigateToPayment. The NicePay branch passes is_from_upgrade_premium
     * instead of is_from_referal, and the Alfamart branch calls registerVAPremiumAlfa with the
     * same request fields.
     */
    public void navigateToPremiumPayment(String payment_type) {
        if (payment_type.equals("nicepay")) {
            Intent intent = new Intent(this, TopUpNicePaySelection.class);
            intent.putExtra("is_from_upgrade_premium", isFromUpgradePremium);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            finish();
        } else if(payment_type.equals("alfamart")) {
            GlobalFunction.showLoading(this, R.string.message_loading_request_payment);

            BankTransferRequest bankTransferRequest = new BankTransferRequest();
            bankTransferRequest.auth_token = getSessionInfo().getAuthToken();
            if (amountInput.getText().toString().contains(",")) {
                bankTransferRequest.amount = amountInput.getText().toString().replace(",", "");
            } else {
                bankTransferRequest.amount = amountInput.getText().toString().replace(".", "");
            }
            bankTransferRequest.bankCode = "";
            bankTransferRequest.paymentMethod = "03";

            app.getApi().registerVAPremiumAlfa(GlobalFunction.getApiKey(), new TypedString(bankTransferRequest.toString()), new ApiCallback<ApiResponse>() {
                @Override
                public void errorCodeResponse(ApiResponse apiResponse) {
                    GlobalFunction.loadingDialog.dismiss();
                }

                @Override
                public void onError406(String code, String message) {
                    GlobalFunction.loadingDialog.dismiss();
                }

                @Override
                public void onFailure(RetrofitError error) {
                    GlobalFunction.loadingDialog.dismiss();
                }

                @Override
                public void afterSuccess(ApiResponse apiResponse, Response response) {
                    GlobalFunction.loadingDialog.dismiss();
                }

                // Only a 200 status moves on to the pending-payment screen.
                @Override
                public void success(ApiResponse apiResponse, Response response) {
                    super.success(apiResponse, response);

                    GlobalFunction.loadingDialog.dismiss();

                    if (apiResponse.getStatusCode() != 200) {
                        Toast.makeText(TopUpBalanceChooseWKA.this, apiResponse.joinMessages(""), Toast.LENGTH_LONG).show();
                        return;
                    }

                    try {
                        // A parse failure is printed and the user stays here, with the loading
                        // dialog already dismissed above.
                        JSONObject resObj = new JSONObject(apiResponse.getData());

                        //navigate to pending payment activity
                        Intent intent = new Intent(TopUpBalanceChooseWKA.this, ActivityPendingPaymentWKA.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        saveString("pay_data", resObj.toString());
                        saveBoolean("is_alfamart", true);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
