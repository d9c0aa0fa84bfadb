/*
 * Shows the merchant's balance and a list of three top-up methods, and sends each tapped option to
 * its own flow: a Sales / CR info sheet, the bank-transfer screen, or an Alfamart amount sheet.
 * For Alfamart, the entered amount goes into a BankTransferRequest and is sent to the
 * registerVAAlfamart endpoint. A 200 status opens the confirmation screen with the response data.
 * Any other result shows the server's messages.
 */
package id.co.tortevo.fragment.mbayar.topupwmerchant;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.api.transfer.TopUpOption;
import id.co.tortevo.model.BankTransferRequest;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.adapter.AdapterMBayarTopupOptions;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.FormValidator;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class TopUpOptionsWMerchantAC extends ActivityCore {
    private AdapterMBayarTopupOptions optionsAdapter;
    private RecyclerView optionsRecyclerView;

    private TextView balanceText;

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_m_bayar_top_up_options;
    }

    /**
     * Only wires the back button and looks up views here; setupViews reads balanceText and
     * optionsRecyclerView, so it relies on this having run first.
     */
    @Override
    protected void loadData() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        optionsRecyclerView = findViewById(R.id.recycler_options);

        balanceText = findViewById(R.id.text_balance);
    }

    @Override
    protected void setupViews() {
        // The balance shown comes from the session as cached, not from a fresh request.
        balanceText.setText(GlobalFunction.formatLong(getSessionInfo().getBalance()));

        setupOptionsList();
    }

    private void setupOptionsList() {
        // Clicks are routed by comparing the option title with the exact literals used when the
        // list is built below. Renaming "Alfamart" or the Sales / CR title in the list without
        // changing it here sends that option to the bank-transfer branch.
        optionsAdapter = new AdapterMBayarTopupOptions() {
            @Override
            public void onClickTopupOptions(TopUpOption value) {
                if (value.getTitle().equals("Top Up via Sales / CR")) {
                    new TopUpSalesCRWMerchantBottomSheet(TopUpOptionsWMerchantAC.this).show();
                } else if (value.getTitle().equals("Alfamart")) {
                    // The anonymous subclass links the sheet's send button to the network request
                    // in this activity.
                    new TopUpAlfamartWMerchantBottomSheet(TopUpOptionsWMerchantAC.this) {
                        @Override
                        void onClickSendRequest(String amount) {
                            requestAlfamartTopup(amount);
                        }
                    }.show();
                } else {
                    // Reached by every title other than the two above, which in this list is only
                    // the bank-transfer option.
                    openActivityClearTop(TopUpOptionsWMerchantAC.this, TopUpBankWMerchantAC.class);
                }
            }
        };

        List<TopUpOption> topUpOptions = new ArrayList<>();
        topUpOptions.add(new TopUpOption(R.drawable.logo_saldo, "Top Up via Sales / CR", "Lakukan pengisian saldo melalui sales / CR anda."));
        topUpOptions.add(new TopUpOption(R.drawable.logo_bank, "Top Up via Transfer Bank", "Lakukan pengisian saldo melalui transfer bank."));
        topUpOptions.add(new TopUpOption(R.drawable.alfamart, "Alfamart", "Lakukan pengisian saldo melalui Alfamart."));

        optionsAdapter.setDataList(topUpOptions);
        optionsRecyclerView.setAdapter(optionsAdapter);
    }

    @Override
    public void onBackPressed() {
        // Back navigation goes through openDashboardIfNeeded instead of the default Activity
        // behaviour, including for the header back button, which calls this method.
        openDashboardIfNeeded();
    }

    /**
     * The amount is passed through exactly as the sheet gave it; no parsing or range check happens
     * here.
     */
    private void requestAlfamartTopup(String amount) {
        MyApplication application = ((MyApplication) this.getApplication());

        // The loading dialog is shown before the call, and each callback below dismisses
        // GlobalFunction.loadingDialog so it cannot stay on screen after any outcome.
        GlobalFunction.showLoading(TopUpOptionsWMerchantAC.this, R.string.loading);
        BankTransferRequest payload = new BankTransferRequest();

        payload.auth_token = getSessionInfo().getAuthToken();
        payload.amount = amount;
        payload.bankCode = "";
        // payment method code used for Alfamart top up
        payload.paymentMethod = "03";

        // The payload is turned into a string with toString and sent as a raw TypedString body
        // together with the API key.
        application.getApi().registerVAAlfamart(GlobalFunction.getApiKey(), new TypedString(payload.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String error, String status) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void success(ApiResponse apiResponse, Response response) {
                super.success(apiResponse, response);
                GlobalFunction.loadingDialog.dismiss();

                // A successful HTTP call can still carry a failing status code in the body, so
                // only 200 moves on to the confirmation screen with the returned data.
                if (apiResponse.getStatusCode() == 200) {
                    openActivityClearTopWithData(TopUpOptionsWMerchantAC.this, TopUpConfirmationWMerchantAC.class, apiResponse.getData());
                } else {
                    FormValidator.showError(apiResponse.joinMessages(""));
                }
            }
        });
    }
}
