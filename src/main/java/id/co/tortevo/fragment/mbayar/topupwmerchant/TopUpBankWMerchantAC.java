/*
 * Lets the user top up a balance by bank transfer, first loading a list of banks and then
 * registering a virtual account for the chosen one. setupViews builds the bank adapter and fetches
 * the list, and loadData wires the back and next buttons. Choosing a bank fills tvAmount with that
 * bank's admin fee. Pressing next checks that a bank is selected and that an amount is entered,
 * then sends the amount plus the fee. A status 200 reply opens TopUpConfirmationWMerchantAC with
 * the reply data. The adapter is shared by the list callback, the item click and the request
 * builder.
 */
package id.co.tortevo.fragment.mbayar.topupwmerchant;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.AdminFeeInfo;
import id.co.tortevo.model.VAccountResponse;
import id.co.tortevo.model.BankTransferRequest;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.adapter.AdapterWMerchantTopupBank;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.FormValidator;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class TopUpBankWMerchantAC extends ActivityCore {

    private RecyclerView rvBankList;
    /**
     * The adapter holds both the loaded bank list and the selected index, and
     * registerVirtualAccount reads both from it.
     */
    private AdapterWMerchantTopupBank adapter;
    private TextInputLayout tilAmount;
    /**
     * Shows the selected bank's admin fee, and is filled in by the adapter's onClickItem override.
     */
    private TextView tvAmount;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_top_up_bank_wmerchant;
    }

    @Override
    protected void setupViews() {
        setupBankList();
        // setupBankList must run first, because the list callback writes into the adapter it
        // creates.
        loadVirtualAccounts();
    }

    @Override
    protected void loadData() {
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tilAmount = findViewById(R.id.tilAmount);
        tvAmount = findViewById(R.id.tvAmount);
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative checked index means no bank is selected. Rejecting it here is what
                // keeps registerVirtualAccount's list lookups in range.
                if (adapter.getChecked() < 0)
                    FormValidator.showError("Bank Tujuan harus dipilih");
                else if (!FormValidator.checkRequiredLayouts(new TextInputLayout[]{tilAmount}))
                    registerVirtualAccount(tilAmount.getEditText().getText().toString());
            }
        });
    }

    /**
     * Fetches the virtual account list with the API key and the session's auth token. On a 200
     * status it deserializes the data into VAccountResponse and replaces the adapter's list, and
     * any other status shows the joined server messages.
     */
    private void loadVirtualAccounts() {
        final MyApplication mApp = (MyApplication) getApplication();
        GlobalFunction.showLoading(this, R.string.message_please_wait);
        mApp.getApi().getListVA(GlobalFunction.getApiKey(), getSessionInfo().getAuthToken(),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        super.success(apiResponse, response);
                        // The loading dialog is dismissed in every callback path shown, so the
                        // spinner closes whether the call succeeds, returns an error code, gets a
                        // 406 or fails.
                        GlobalFunction.loadingDialog.dismiss();
                        if (apiResponse.getStatusCode() == 200) {
                            VAccountResponse vaResponse = GlobalFunction.createGson()
                                    .fromJson(apiResponse.getData(), new TypeToken<VAccountResponse>(){}.getType());
                            adapter.setDataList(vaResponse.getVAccountList());
                            adapter.notifyDataSetChanged();
                        } else {
                            FormValidator.showError(apiResponse.joinMessages(""));
                        }
                    }

                    @Override
                    public void afterSuccess(ApiResponse apiResponse, Response response) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onError406(String errorDesc, String errorDescEN) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        GlobalFunction.loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Precondition: a bank is selected and amount is a whole number in decimal digits.
     * Long.parseLong throws NumberFormatException on anything else, such as "50.000".
     */
    private void registerVirtualAccount(String amount) {
        final MyApplication mApp = (MyApplication) getApplication();
        GlobalFunction.showLoading(this, R.string.message_please_wait);
        BankTransferRequest request = new BankTransferRequest();
        request.auth_token = getSessionInfo().getAuthToken();
        // the requested amount includes the selected bank's admin fee
        long totalAmount = Long.parseLong(amount) + adapter.getDataList().get(adapter.getChecked()).getAdminFee();
        request.amount = String.valueOf(totalAmount);
        request.bankCode = adapter.getDataList().get(adapter.getChecked()).getBankCode();
        request.paymentMethod = "02";
        ApiCallback<ApiResponse> cb = new ApiCallback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse, Response response) {
                super.success(apiResponse, response);
                GlobalFunction.loadingDialog.dismiss();
                if (apiResponse.getStatusCode() == 200) {
                    // The reply data goes straight to the confirmation screen, which opens with
                    // the clear-top flag rather than being stacked on top.
                    openActivityClearTopWithData(TopUpBankWMerchantAC.this, TopUpConfirmationWMerchantAC.class, apiResponse.getData());
                } else {
                    FormValidator.showError(apiResponse.joinMessages(""));
                }
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String errorDesc, String errorDescEN) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }
        };
        // Approved cached accounts use the premium registration endpoint, and all others use the
        // user endpoint. Both send the request's toString output as the body and share the same
        // callback.
        if (getCachedAccount().isApproved()) {
            mApp.getApi().registerVAPremium(GlobalFunction.getApiKey(),
                    new TypedString(request.toString()), cb);
        } else {
            mApp.getApi().registerVAUser(GlobalFunction.getApiKey(),
                    new TypedString(request.toString()), cb);
        }
    }

    private void setupBankList() {
        rvBankList = findViewById(R.id.rvBankList);
        // The anonymous subclass only adds the click reaction. Selection tracking stays in the
        // adapter.
        adapter = new AdapterWMerchantTopupBank(this) {
            @Override
            public void onClickItem(AdminFeeInfo item) {
                // show the admin fee of the selected bank
                tvAmount.setText("Rp. " + GlobalFunction.formatLong(item.getAdminFee()));
            }
        };
        rvBankList.setAdapter(adapter);
    }


}
