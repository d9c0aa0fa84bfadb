/*
 * Shows the details of a prepaid purchase passed in through intent extras, looks up the customer's
 * name and power by customer id, and posts the purchase after the user enters a PIN. loadData
 * binds the views and the pay button. setupViews reads the extras, fills the fixed labels and
 * starts the lookup, so it writes to views that loadData must already have bound. The raw "param"
 * JSON goes unchanged to postTransaction. After a successful payment the stored balance is updated
 * and the user goes either to a proof-sending screen or to the transaction list.
 */
package id.co.tortevo.activity.transaksi.ppob;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.request.pln.PlnInquiryData;
import id.co.tortevo.api.voice.TransactionHistory;
import id.co.tortevo.location.User;
import id.co.tortevo.model.CustomerRequest;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.AgentQuery;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessage;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class TransaksiDetailPPOBWKA extends ActivityUserTorteVoND {
    private MyApplication application;
    private User userLogin;
    private ApiModule apiModule;
    TextView tvCustomerId, tvProvider, tvType, tvNominal, tvCustomerName, tvPower;
    Button payButton;
    /**
     * Read from the "send_notif" extra, default false. After a successful payment it chooses
     * between the proof-sending screen and the transaction list.
     */
    Boolean sendNotif;
    /**
     * Raw JSON from the "param" extra, posted unchanged as the transaction body in
     * postTransaction.
     */
    String paramJson;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transaksi_detail_ppob_wka;
    }

    @Override
    protected void setupViews() {
        String customerId = getIntent().getStringExtra("id_pelanggan");
        sendNotif = getIntent().getBooleanExtra("send_notif", false);
        paramJson = getIntent().getStringExtra("param");
        String nominal = getIntent().getStringExtra("nominal");

        PlnInquiryData plnInquiryData = GlobalFunction.createGson().fromJson(paramJson, new TypeToken<PlnInquiryData>() {
        }.getType());

        tvCustomerId.setText(customerId);

        // Example: "Rp. 20,000" becomes "20,000", then ["20", "000"], so the provider label reads
        // "PLN20". Text without the "Rp. " prefix is only split on commas, and a null "nominal"
        // extra throws here.
        String[] nominalSplit = nominal.replace("Rp. ", "").split(",");

        tvProvider.setText("PLN" + nominalSplit[0]);
        tvType.setText("PLN PREPAID");
        tvNominal.setText(nominal);


        // The lookup runs asynchronously, so the name and power labels stay empty until it
        // returns.
        inquiryPln(customerId);
    }

    @Override
    protected void loadData() {
        application = (MyApplication) getApplication();
        tvCustomerId = findViewById(R.id.tvCustomerId);
        tvProvider = findViewById(R.id.tvProvider);
        tvType = findViewById(R.id.tvType);
        tvNominal = findViewById(R.id.tvNominal);
        tvCustomerName = findViewById(R.id.tvCustomerName);
        tvPower  = findViewById(R.id.tvPower);

        payButton = findViewById(R.id.payButton);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled before the PIN prompt so repeated taps cannot start a
                // second payment. Only postTransaction's callbacks turn it back on.
                payButton.setEnabled(false);

                requirePin(new ActivityCore.OnPinSuccess() {
                    @Override
                    public void pinSuccess() {


                        postTransaction();
                    }
                });
            }
        });


    }

    /**
     * Sends the customer id and session token as a text body to the lookup endpoint under the
     * shared loading dialog. Every overridden callback dismisses that dialog. Only success changes
     * the screen: it fills the name and power labels, or shows the error dialog when the status
     * code is not 200.
     */
    public void inquiryPln(String key) {
        CustomerRequest inquiryPln = new CustomerRequest();
        inquiryPln.setIdPelanggan(key);
        inquiryPln.setAuth_token(getSessionInfo().getToken());

        GlobalFunction.showLoading(this, R.string.loading_request_text);
        application.getStockApi().getINQPLN(GlobalFunction.getApiKey(), new TypedString(inquiryPln.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void afterSuccess(ApiResponse responseObject, Response response) {
                GlobalFunction.loadingDialog.dismiss();

            }

            @Override
            public void errorCodeResponse(ApiResponse responseObject) {
                GlobalFunction.loadingDialog.dismiss();

            }

            @Override
            public void onError406(String message, String className) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void success(ApiResponse apiResponse, Response response) {
                super.success(apiResponse, response);
                GlobalFunction.loadingDialog.dismiss();
                GlobalFunction.log("HASIL "+apiResponse.getData());

                JSONObject object= null;
                try {
                    // The data is parsed before the status is checked. If the data is not a JSON
                    // object, or "name" or "daya" is missing, the exception is printed and neither
                    // the labels nor the dialog change.
                    object = new JSONObject(apiResponse.getData());
                    if(apiResponse.getStatusCode() != 200) {
                        showErrorDialog();
                    } else {
                        tvCustomerName.setText(object.getString("name"));
                        tvPower.setText(object.getString("daya"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Dialog with a single OK button, which leaves the screen through onBackPressed and then
     * dismisses itself.
     */
    public void showErrorDialog() {
        final DialogMessage dialogMessage = new DialogMessage();
        dialogMessage.setTittle(getString(R.string.information_text));
        dialogMessage.setButtonLayout(DialogMessage.VIEWBUTTON_LEFT);
        dialogMessage.setMessage(getString(R.string.inquiryplndata_failed_text));
        dialogMessage.setOnClickLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                dialogMessage.dismiss();
            }
        });
        dialogMessage.setTextLeft(getString(R.string.ok_text));
        dialogMessage.show(getFragmentManager(), null);
    }

    /**
     * Builds a new ApiModule on each call and overrides its result handlers, then posts paramJson.
     * The loading text appears only after postTransaction2 returns without throwing. An encoding
     * error is only printed, and loading is cleared.
     */
    public void postTransaction() {
        apiModule = new ApiModule(this, (MyApplication) getApplication()) {
            @Override
            public void onError(RetrofitError error) {

                payButton.setEnabled(true);
                super.onError(error);
                dismissLoading();


            }

            @Override
            public void onSuccess(ApiResponse apiResponse) {
                super.onSuccess(apiResponse);
                payButton.setEnabled(true);
                // Stays -1 unless the response carries a non-zero API id, and is passed on
                // unchanged to the proof screen.
                long transaction_id = -1;
                if (apiResponse.getStatusCode() == 200) {

                    // The same data string is parsed twice: once as user data for the new balances
                    // and token, and once as the transaction record for its id.
                    User userModel = GlobalFunction.createGson().fromJson(apiResponse.getData(), User.class);
                    TransactionHistory transactionHistory = GlobalFunction.createGson().fromJson(apiResponse.getData(), TransactionHistory.class);

                    if (transactionHistory.getIdApi() != 0) {
                        transaction_id = transactionHistory.getIdApi();
                    }


                    GlobalFunction.log("Saldo balance:" + userModel.getTotalBalance());

                    AgentQuery userQuery = new AgentQuery();
                    // Writes the response's total balance, token and store balance through
                    // AgentQuery.
                    userQuery.updateBalance(userModel.getTotalBalance(), userModel.getToken(), userModel.getBalanceToko());

                    GlobalFunction.log("Saved Saldo balance to user");


                    // Read only for the token comparison logged below.
                    userLogin = getUserLogin();

                    GlobalFunction.log(userLogin.getToken() + "==" + userModel.getToken());
                    Toast.makeText(TransaksiDetailPPOBWKA.this, apiResponse.joinMessages(""), Toast.LENGTH_SHORT).show();

                    if (sendNotif) {
                        openSendBukti(2, transaction_id, 0);
                    } else {
                        openTransactions();


                    }
                }

                // Runs for every status code, so a non-200 reply only clears loading; the button
                // has already been re-enabled above.
                dismissLoading();
            }
        };

        try {
            this.apiModule.postTransaction2(paramJson);
            showLoadingWithText(R.string.payment_process_text);
        } catch (UnsupportedEncodingException exception) {
            exception.printStackTrace();
            dismissLoading();

        }


    }


}
