/*
 * Collects a bank and an account number for a withdrawal account in two server steps driven by one
 * button. While the button reads Proses, a click runs an inquiry. A 200 reply stores the request
 * as param and the chosen bank as checkedBank, fills the holder name and relabels the button
 * Simpan Rekening, and the next click saves the account. Editing the number, or changing the bank
 * before a click, sends the form back to the inquiry step through checkInput. Closing the sheet
 * reports onNotAddBankAccount unless a save succeeded.
 */
package id.co.tortevo.fragment.mbayar.withdraw;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.api.transfer.BankAccountRequest;
import id.co.tortevo.api.transfer.BankItem;
import id.co.tortevo.api.transfer.ErrorResponse;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public abstract class AddBankAccountMBayarBottomSheet extends BottomSheetDialog {

    private ActivityCore mActivity;
    private Spinner spinnerBank;
    private TextInputLayout tilNoRek, tilName;
    private TextView txtNote;
    private Button btnNext;

    /**
     * Last account confirmed by a successful inquiry; it is null until then, which is why
     * checkInput is only called once it is set.
     */
    private BankAccountRequest param;
    /**
     * Bank selected when param was confirmed. It is compared by reference with the spinner
     * selection, which works because both come from the same adapter list.
     */
    private BankItem checkedBank;
    /**
     * Set just before dismissing after a successful save, so onDetachedFromWindow skips
     * onNotAddBankAccount.
     */
    private boolean saveData;

    public abstract void onSuccessAddBankAccount();

    public abstract void onNotAddBankAccount();

    private List<BankItem> mList;

    public AddBankAccountMBayarBottomSheet(Context context, List<BankItem> list) {
        super(context, R.style.BottomSheetDialogTheme);
        // The context must be an ActivityCore, or this cast throws ClassCastException; the
        // activity supplies the session token and hosts the loading dialog.
        mActivity = (ActivityCore) context;
        this.mList = list;
    }

    private void checkAccount() {
        GlobalFunction.showLoading(mActivity, R.string.waiting);
        MyApplication app = (MyApplication) mActivity.getApplication();

        // Values go into a temporary request and bank, and are copied to param and checkedBank
        // only after a 200 reply, so a failed inquiry keeps the previously confirmed state.
        final BankAccountRequest tmpParam = new BankAccountRequest();
        final BankItem tmpBank = (BankItem) spinnerBank.getSelectedItem();
        tmpParam.setAuthToken(mActivity.getSessionInfo().getAuthToken());
        tmpParam.setBankId(tmpBank.getBankCode());
        tmpParam.setAccountId(tilNoRek.getEditText().getText().toString());

        app.getMBayarApi().transferOutInquiryMerchant(GlobalFunction.getApiKey(), new TypedString(tmpParam.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
                // Error bodies are parsed as ErrorResponse. The first listed error is shown, or
                // all response messages joined by newlines when that list is empty.
                ErrorResponse error = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<ErrorResponse>(){}.getType());
                if (error.getErrors().length > 0) {
                    FormValidator.showError(error.getErrors()[0]);
                }
                else {
                    FormValidator.showError(apiResponse.joinMessages("\n"));
                }
            }

            @Override
            public void onError406(String error, String message) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                switch (apiResponse.getStatusCode()){
                    case 200: {
                        try {
                            JSONObject data = new JSONObject(apiResponse.getData());
                            // param is set before checkInput because checkInput reads its account
                            // id and name. If the reply lacks a name key, getString throws after
                            // param and checkedBank were already replaced; the exception is
                            // swallowed and checkInput does not run.
                            param = tmpParam;
                            checkedBank = tmpBank;
                            param.setAccountName(data.getString("name"));
                            checkInput();
                        }
                        catch (JSONException je) {

                        }
                        break;
                    }
                    default: {
                        FormValidator.showError(apiResponse.joinMessages("\n"));
                    }
                }
            }
        });
    }

    private void checkInput() {
        // Matches when the typed number equals the confirmed one ignoring case and the same bank
        // object is still selected. For example, confirming 123 and then typing 1234 clears the
        // name and returns the button to Proses, and deleting the 4 restores the name.
        if (tilNoRek.getEditText().getText().toString().equalsIgnoreCase(param.getAccountId())
                && spinnerBank.getSelectedItem() == checkedBank){
            tilName.getEditText().setText(param.getAccountName());
            btnNext.setText("Simpan Rekening");
        }
        else {
            tilName.getEditText().setText("");
            btnNext.setText("Proses");
        }
    }

    private void saveAccount() {
        GlobalFunction.showLoading(mActivity, R.string.waiting);
        MyApplication app = (MyApplication) mActivity.getApplication();

        final BankAccountRequest tmpParam = new BankAccountRequest();
        tmpParam.setAuthToken(mActivity.getSessionInfo().getAuthToken());
        tmpParam.setBankId(((BankItem) spinnerBank.getSelectedItem()).getBankCode());
        tmpParam.setAccountId(tilNoRek.getEditText().getText().toString());
        tmpParam.setAccountName(tilName.getEditText().getText().toString());
        // The name sent is whatever the name field holds, which checkInput filled from the
        // inquiry.
        tmpParam.setCategory("withdrawal");

        app.getMBayarApi().saveBankAccount(GlobalFunction.getApiKey(), new TypedString(tmpParam.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
                ErrorResponse error = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<ErrorResponse>(){}.getType());
                if (error.getErrors().length > 0) {
                    FormValidator.showError(error.getErrors()[0]);
                }
                else {
                    FormValidator.showError(apiResponse.joinMessages("\n"));
                }
            }

            @Override
            public void onError406(String error, String message) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                switch (apiResponse.getStatusCode()){
                    case 200: {
                        // A 200 reply still shows the server messages through
                        // FormValidator.showError. It then sets saveData before dismiss, so the
                        // detach callback does not report a cancelled add.
                        FormValidator.showError(apiResponse.joinMessages("\n"));
                        saveData = true;
                        dismiss();
                        onSuccessAddBankAccount();
                        break;
                    }
                    default: {
                        FormValidator.showError(apiResponse.joinMessages("\n"));
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_bank_account_mbayar);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        BottomSheetBehavior.from(getWindow().findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);

        spinnerBank = findViewById(R.id.spinnerBank);
        tilNoRek = findViewById(R.id.tilNoRek);
        tilName = findViewById(R.id.tilName);
        txtNote = findViewById(R.id.txtNote);
        btnNext = findViewById(R.id.btnNext);

        // The spinner shows mList as given. An empty list leaves no selection, and checkAccount
        // would then fail on the null selected item.
        ArrayAdapter<BankItem> adapter = new ArrayAdapter<BankItem>(getContext(), R.layout.spinner_layout, mList);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
        spinnerBank.setPrompt("Pilih Bank");
        spinnerBank.setAdapter(adapter);

        tilNoRek.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (param != null) {
                    checkInput();
                }
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refreshing the state first catches a bank change made since the last inquiry,
                // because the spinner has no listener of its own.
                if (param != null) {
                    checkInput();
                }
                // The step is chosen by the label text, so any label other than Proses, compared
                // ignoring case, triggers a save.
                if (btnNext.getText().toString().equalsIgnoreCase("Proses")){
                    checkAccount();
                }
                else {
                    saveAccount();
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs on every detach, including after the dismiss that follows a successful save, so
        // saveData decides which outcome is reported.
        if (!saveData) {
            onNotAddBankAccount();
        }
    }

}
