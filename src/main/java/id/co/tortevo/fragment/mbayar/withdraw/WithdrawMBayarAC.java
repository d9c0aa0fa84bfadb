/*
 * Sends wallet money to one of the user's saved bank accounts. loadData reads the mode and wires
 * the back, add-account and next buttons. setupViews shows the title and cached balance, then
 * requests the bank list and the saved accounts. Next checks the amount and the picked account and
 * asks for the password. withdraw then builds a TransferRequest2 from the picked account's JSON
 * and posts it to the customer or merchant endpoint, depending on the mode. Every request answers
 * through the inner Answer class. Answer closes the shared loading dialog, hands the data on, or
 * shows the error.
 */
package id.co.tortevo.fragment.mbayar.withdraw;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.api.transfer.BankItem;
import id.co.tortevo.api.transfer.ErrorResponse;
import id.co.tortevo.api.transfer.TransferRequest2;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogPassword;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * Wallet money to a saved bank account. NewHomeFC stores the mode under this class's simple name
 * before opening it: "withdrawal" or "transfer" (merchants), "customer". The saved accounts come
 * from registered_bank_accounts and AddBankAccountMBayarBottomSheet adds one; the amount and the
 * wallet password go to transfer_out_process, whose answer (url_transfer, authorization and the
 * transfer's details) WithdrawConfirmMBayarAC takes as its "data" extra.
 */
public class WithdrawMBayarAC extends ActivityCore {

    private Spinner accountSpinner;
    private TextInputLayout amountInput;
    private String mode;
    /**
     * Replaced as a whole when the bank list arrives. The add-account sheet gets the list held at
     * the moment of the tap, so a tap before the answer passes the empty list.
     */
    private List<BankItem> banks = new ArrayList<>();
    /**
     * Raw account rows in the same order as the spinner labels, so a spinner position indexes this
     * array directly.
     */
    private JSONArray accounts = new JSONArray();

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_withdraw_mbayar;
    }

    @Override
    protected void loadData() {
        // Falls back to "withdrawal" when nothing is stored under the key "WithdrawMBayarAC".
        mode = AppPreferences.getString2(WithdrawMBayarAC.class.getSimpleName(), "withdrawal");
        accountSpinner = findViewById(R.id.spinnerAccount);
        amountInput = findViewById(R.id.tilAmount);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnAddAccount).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new AddBankAccountMBayarBottomSheet(WithdrawMBayarAC.this, banks) {
                    @Override
                    public void onSuccessAddBankAccount() {
                        // A new account reloads the whole list, which rebuilds the spinner's
                        // adapter from the fresh answer.
                        loadAccounts();
                    }

                    @Override
                    public void onNotAddBankAccount() {
                    }
                }.show();
            }
        });
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                askPassword();
            }
        });
    }

    @Override
    protected void setupViews() {
        ((TextView) findViewById(R.id.txtTitle)).setText(mode.equals("transfer") ? "Transfer ke Bank" : "Tarik Saldo");
        ((TextView) findViewById(R.id.txtBalance)).setText("Rp " + GlobalFunction.formatLong((long) getCachedAccount().getBalance()));
        // The bank list and the account list are requested together. Their answers may come in
        // either order, since each fills its own field.
        MyApplication app = (MyApplication) getApplication();
        app.getMBayarApi().bankList(GlobalFunction.getApiKey(), getSessionInfo().getAuthToken(), new Answer() {
            @Override
            void onOk(String data) {
                // Gson reads the data into BankItem objects through the TypeToken. This list only
                // feeds the add-account sheet.
                banks = GlobalFunction.createGson().fromJson(data, new TypeToken<List<BankItem>>(){}.getType());
            }
        });
        loadAccounts();
    }

    private void loadAccounts() {
        MyApplication app = (MyApplication) getApplication();
        // The accounts are asked for with the category "withdrawal", whatever the mode.
        app.getMBayarApi().registeredBankAccounts(GlobalFunction.getApiKey(), getSessionInfo().getAuthToken(), "withdrawal", new Answer() {
            @Override
            void onOk(String data) throws JSONException {
                accounts = new JSONArray(data);
                List<String> labels = new ArrayList<>();
                for (int i = 0; i < accounts.length(); i++) {
                    JSONObject account = accounts.getJSONObject(i);
                    // Each label joins bank name, account id and account name with " - ", for
                    // example "Bank X - 0001 - Holder". A row missing one of these keys throws
                    // JSONException. Answer swallows it, and the spinner keeps its previous
                    // adapter.
                    labels.add(account.getString("bank_name") + " - " + account.getString("account_id") + " - " + account.getString("account_name"));
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(WithdrawMBayarAC.this, R.layout.spinner_layout, labels);
                adapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
                accountSpinner.setAdapter(adapter);
            }
        });
    }

    private void askPassword() {
        final String amount = amountInput.getEditText().getText().toString();
        // Only an empty amount is stopped here.
        if (amount.isEmpty()) {
            FormValidator.showError("Nominal harus diisi");
            return;
        }
        // With no accounts loaded, the spinner has no selection and reports INVALID_POSITION (-1).
        // The form stops here, before the password is asked.
        if (accountSpinner.getSelectedItemPosition() < 0) {
            FormValidator.showError("Pilih rekening tujuan");
            return;
        }
        final DialogPassword dialogPin = DialogPassword.newInstance();
        dialogPin.setTitle("Password");
        dialogPin.setCheckingPinListener(new DialogPassword.CheckingPin() {
            @Override
            public void checkingPin(String password) {
                dialogPin.dismiss();
                // The dialog closes before the request starts. The amount text is parsed here, so
                // "50000" becomes 50000.0. The password is sent as GlobalFunction.md5 of it, in
                // upper case.
                withdraw(Double.parseDouble(amount), GlobalFunction.md5(password).toUpperCase());
            }
        });
        dialogPin.show(getFragmentManager(), null);
    }

    private void withdraw(double amount, String password) {
        TransferRequest2 param = new TransferRequest2();
        try {
            // The spinner position picks the row because the labels were built from accounts in
            // the same order.
            JSONObject account = accounts.getJSONObject(accountSpinner.getSelectedItemPosition());
            param.setAccountDest(account.getString("account_id"));
            param.setAccountName(account.getString("account_name"));
            param.setBankId(account.getString("bank_id"));
            param.setBankName(account.getString("bank_name"));
        } catch (JSONException ignored) {
        }
        // The source account comes from the cached account, not from a fresh request.
        param.setAuthToken(getSessionInfo().getAuthToken());
        param.setAccountSrc(getCachedAccount().getAccountId());
        param.setAmount(amount);
        param.setPassword(password);
        param.setCategory(mode);
        // Shown before the call. Every Answer callback closes GlobalFunction.loadingDialog when it
        // is not null.
        GlobalFunction.showLoading(this, R.string.waiting);
        MyApplication app = (MyApplication) getApplication();
        Answer answer = new Answer() {
            @Override
            void onOk(String data) {
                // The answer's data goes on to the confirm screen as it came, unparsed.
                openActivityNewTaskWithData(WithdrawMBayarAC.this, WithdrawConfirmMBayarAC.class, data);
            }
        };
        // Only "customer" uses transferOutProcess. "withdrawal", "transfer" and any other value go
        // to the merchant endpoint.
        if (mode.equals("customer")) {
            app.getMBayarApi().transferOutProcess(GlobalFunction.getApiKey(), new TypedString(param.toString()), answer);
        } else {
            app.getMBayarApi().transferOutProcessMerchant(GlobalFunction.getApiKey(), new TypedString(param.toString()), answer);
        }
    }

    /** The answers of this screen's calls: data on a 200, the first error (or the messages) otherwise. */
    private abstract class Answer extends ApiCallback<ApiResponse> {

        /**
         * Receives the response's data string. A JSONException thrown here is swallowed by
         * afterSuccess, so a malformed answer changes nothing on screen.
         */
        abstract void onOk(String data) throws JSONException;

        @Override
        public void afterSuccess(ApiResponse apiResponse, Response response) {
            // Every outcome closes the loading dialog, even for the two list requests that never
            // showed one. The null check covers that case.
            if (GlobalFunction.loadingDialog != null) GlobalFunction.loadingDialog.dismiss();
            try {
                onOk(apiResponse.getData());
            } catch (JSONException ignored) {
            }
        }

        @Override
        public void errorCodeResponse(ApiResponse apiResponse) {
            if (GlobalFunction.loadingDialog != null) GlobalFunction.loadingDialog.dismiss();
            // The error data is read as an ErrorResponse, and only its first entry is shown. For
            // example, errors ["A", "B"] show "A". With no ErrorResponse or an empty errors array,
            // the response's messages joined by newlines are shown instead.
            ErrorResponse error = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<ErrorResponse>(){}.getType());
            FormValidator.showError(error != null && error.getErrors().length > 0 ? error.getErrors()[0] : apiResponse.joinMessages("\n"));
        }

        @Override
        public void onError406(String error, String message) {
            // A 406 or a network failure only closes the dialog; nothing is shown here.
            if (GlobalFunction.loadingDialog != null) GlobalFunction.loadingDialog.dismiss();
        }

        @Override
        public void onFailure(RetrofitError error) {
            if (GlobalFunction.loadingDialog != null) GlobalFunction.loadingDialog.dismiss();
        }
    }
}
