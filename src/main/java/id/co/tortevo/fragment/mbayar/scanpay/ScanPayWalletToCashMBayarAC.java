/*
 * Runs a three-step cash withdrawal against the mBayar API, all on one TransferRequest parsed from
 * the intent. Send fills in the amount and the cached source account, then calls inquire. A 200
 * inquiry stores the client reference and opens a confirmation dialog, whose send asks for a
 * password. The hashed password is stored and process is called. A 200 process reply stores the
 * journal id and timestamp, closes the confirmation and shows the success dialog. Each request
 * shows the loading dialog first, and every reply path dismisses it.
 */
package id.co.tortevo.fragment.mbayar.scanpay;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.api.transfer.TransferRequest;
import id.co.tortevo.fragment.mbayar.transfer.TransferConfirmationWalletToCashMBayarDialog;
import id.co.tortevo.fragment.mbayar.transfer.TransferSuccessWalletToCashMBayarDialog;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogPassword;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * Cash withdrawal at a merchant whose QR was scanned: the transfer (merchant name and account in
 * the "data" extra) gets an amount, is inquired, confirmed with the wallet password and
 * processed; the success dialog leads back to the dashboard.
 */
public class ScanPayWalletToCashMBayarAC extends ActivityCore {

    /**
     * One request object is reused through all steps. Each step adds fields, and its toString is
     * the body of every call, so later requests carry everything set earlier.
     */
    private TransferRequest transaction;
    private TextInputLayout tilAmount;
    /**
     * Kept so that process can dismiss it on success; it is set only after a 200 inquiry.
     */
    private TransferConfirmationWalletToCashMBayarDialog confirmationDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_scan_pay_wallet_to_cash_mbayar;
    }

    @Override
    protected void loadData() {
        // The data extra must hold TransferRequest JSON; loadData reads the account name from the
        // result straight away.
        transaction = GlobalFunction.createGson().fromJson(getIntent().getStringExtra("data"), TransferRequest.class);
        tilAmount = findViewById(R.id.tilAmount);
        ((TextView) findViewById(R.id.txtName)).setText(transaction.getAccountName());
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds only when checkRequired returns false for the Nominal field.
                if (!FormValidator.checkRequired(tilAmount, "Nominal")) {
                    // The amount is parsed as a double, so "50000" becomes 50000.0. Text that is
                    // not a number makes parseDouble throw NumberFormatException.
                    transaction.setAmount(Double.parseDouble(tilAmount.getEditText().getText().toString()));
                    // The source account is taken from the cached account on every send, not from
                    // the scanned data.
                    transaction.setAccountSrc(getCachedAccount().getAccountId());
                    inquire();
                }
            }
        });
    }

    @Override
    protected void setupViews() {
    }

    private void inquire() {
        GlobalFunction.showLoading(this, R.string.process_message);
        ((MyApplication) getApplication()).getMBayarApi().walletToCashInquiry(GlobalFunction.getApiKey(), new TypedString(transaction.toString()), new Callback() {
            @Override
            public void afterSuccess(ApiResponse result, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                // A non-200 status inside a successful reply shows the joined messages instead of
                // opening the confirmation.
                if (result.getStatusCode() == 200) {
                    try {
                        // A missing or malformed client_ref is ignored, and the request keeps
                        // whatever value it had before.
                        transaction.setClientRef(new JSONObject(result.getData()).getString("client_ref"));
                    } catch (JSONException ignored) {
                    }
                    confirmationDialog = new TransferConfirmationWalletToCashMBayarDialog(ScanPayWalletToCashMBayarAC.this, transaction) {
                        @Override
                        public void onClickSend() {
                            final DialogPassword dialogPin = DialogPassword.newInstance();
                            dialogPin.setTitle("Password");
                            dialogPin.setCheckingPinListener(new DialogPassword.CheckingPin() {
                                @Override
                                public void checkingPin(String pin) {
                                    dialogPin.dismiss();
                                    // The PIN is stored as the upper-cased result of
                                    // GlobalFunction.md5, not as typed.
                                    transaction.setPassword(GlobalFunction.md5(pin).toUpperCase());
                                    process();
                                }
                            });
                            dialogPin.show(getFragmentManager(), null);
                        }
                    };
                    confirmationDialog.show();
                } else {
                    FormValidator.showError(result.joinMessages("\n"));
                }
            }
        });
    }

    private void process() {
        GlobalFunction.showLoading(this, R.string.process_message);
        ((MyApplication) getApplication()).getMBayarApi().walletToCashProcess(GlobalFunction.getApiKey(), new TypedString(transaction.toString()), new Callback() {
            @Override
            public void afterSuccess(ApiResponse result, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                if (result.getStatusCode() == 200) {
                    try {
                        JSONObject answer = new JSONObject(result.getData());
                        // These keys are camelCase, unlike the inquiry's client_ref. Parsing stops
                        // at the first missing key, so a missing journalId also leaves the
                        // timestamp unset.
                        transaction.setJournalId(answer.getString("journalId"));
                        transaction.setTransactionTimestamp(answer.getString("transactionTimestamp"));
                    } catch (JSONException ignored) {
                    }
                    // The confirmation closes only after a 200 process reply; on any other status
                    // or error it stays open.
                    confirmationDialog.dismiss();
                    new TransferSuccessWalletToCashMBayarDialog(ScanPayWalletToCashMBayarAC.this, transaction) {
                        @Override
                        public void onClickDone() {
                            dismiss();
                            // Done leads to the dashboard rather than back to this screen.
                            openDashboard();
                        }
                    }.show();
                } else {
                    FormValidator.showError(result.joinMessages("\n"));
                }
            }
        });
    }

    /**
     * Errors close the loading dialog and show the server's message.
     */
    private abstract static class Callback extends ApiCallback<ApiResponse> {
        /**
         * loadingDialog is dismissed without a null check, so these handlers rely on every call
         * having shown it first.
         */
        @Override
        public void errorCodeResponse(ApiResponse result) {
            GlobalFunction.loadingDialog.dismiss();
            FormValidator.showError(result.joinMessages("\n"));
        }

        @Override
        public void onError406(String message, String data) {
            GlobalFunction.loadingDialog.dismiss();
            FormValidator.showError(message);
        }

        @Override
        public void onFailure(RetrofitError error) {
            GlobalFunction.loadingDialog.dismiss();
            FormValidator.showError(error.getMessage());
        }
    }
}
