/*
 * Shows the banks available for a virtual-account top-up, lets the user pick one, and then
 * requests payment details for the saved amount plus that bank's admin fee. setupViews loads the
 * bank list with getListVA and appends one entry per account to several lists that share the same
 * index. onTapObject uses that index to record the chosen bank code, name and fee, and to show the
 * next button. The next button picks one of three endpoints from the intent extras. A successful
 * reply is stored as "pay_data", ActivityPendingPaymentWKA is started, and this screen finishes.
 */
package id.co.tortevo.activity.transaksi;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.AdminFeeInfo;
import id.co.tortevo.model.VAccountResponse;
import id.co.tortevo.model.BankTransferRequest;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.TopUpNicepayAdapter;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class TopUpNicePaySelection extends ActivityUserTorteVoND implements TopUpNicepayAdapter.TopUpNicepayListener
{
    /**
     * Positions stored as strings; onTapObject toggles entries here, and an empty list hides the
     * next button.
     */
    List<String> selectedIds = new ArrayList<>();
    /**
     * Child positions, also stored as strings, toggled by onTapChildObject and cleared whenever a
     * parent row is tapped.
     */
    List<String> selectedChildIds = new ArrayList<>();

    /**
     * The next five lists are parallel: index i in each one describes the same bank from the
     * getListVA reply.
     */
    List<String> bankNames = new ArrayList<>();
    List<String> bankCodes = new ArrayList<>();
    List<String> bankKeys = new ArrayList<>();
    /**
     * Holds each account's admin fee exactly as returned; onTapObject parses the chosen entry
     * through toString.
     */
    List fees = new ArrayList<>();
    /**
     * Despite its name, this list holds the value returned by getBankLogoResId for each bank, and
     * it goes into the adapter in that slot.
     */
    List amounts = new ArrayList<>();

    /**
     * Both stay null until the first row tap.
     */
    String selectedBankCode;
    String selectedBankName;

    MyApplication app;

    RecyclerView recyclerView;
    TopUpNicepayAdapter adapter;

    Button nextButton;

    /**
     * Stays null until a row is tapped and is then set from the fees list. The next button only
     * becomes visible after a tap, so the sum on the button path runs with a fee already set.
     */
    Long fee;
    /**
     * Parsed once in loadData from the "nominal" preference.
     */
    Long amount;

    /**
     * Read from the intent extras in loadData and used to route the request in the next button
     * handler.
     */
    boolean isFromReferral;
    boolean isFromUpgradePremium;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_top_up_nicepay_list;
    }

    @Override
    protected void setupViews() {
        // The loading dialog shown here is dismissed at the start of success, before the reply is
        // parsed.
        GlobalFunction.showLoading(TopUpNicePaySelection.this,R.string.loading_message);
        app.getApiService().getListVA(GlobalFunction.getRequestHeader(), getSessionInfo().getToken(), new ApiCallback<ApiResponse>() {
            @Override
            public void afterSuccess(ApiResponse result, Response response) {

            }

            @Override
            public void errorCodeResponse(ApiResponse result) {

            }

            @Override
            public void onError406(String type, String message) {

            }

            @Override
            public void success(ApiResponse result, Response response) {
                super.success(result, response);
                GlobalFunction.loadingDialog.dismiss();

                try {
                    // The data payload is parsed as a JSON object and then re-serialized to a
                    // string so that Gson can map it onto VAccountResponse.
                    String payData = new JSONObject(result.getData()).toString();

                    Gson gson =  GlobalFunction.getGson();
                    VAccountResponse data = gson.fromJson(payData, new TypeToken<VAccountResponse>() {}.getType());

                    try {

                        // Each account appends to all five lists in the same order, which keeps
                        // one index pointing at the same bank in every list.
                        for (AdminFeeInfo vAccount : data.getVAccountList()) {
                            bankNames.add(getBankName(vAccount.getBankCode()));
                            amounts.add(getBankLogoResId(vAccount.getBankCode()));
                            fees.add(vAccount.getAdminFee());
                            bankKeys.add(vAccount.getBankCode());
                            bankCodes.add(vAccount.getBankCode());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The adapter is refreshed in finally, so rows added before any exception
                        // in the loop are still displayed.
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        });
    }

    @Override
    protected void loadData() {
        // setupViews uses app for the list request, so this assignment has to happen before
        // setupViews runs.
        app = (MyApplication)getApplication();

        isFromReferral = getIntent().getBooleanExtra("is_from_referal",false);
        isFromUpgradePremium = getIntent().getBooleanExtra("is_from_upgrade_premium",false);
        // If the saved amount contains a comma, only commas are removed; otherwise only dots are
        // removed. For example, "50,000" gives 50000 and "50.000" gives 50000.
        if(getPreferenceString("nominal","").contains(","))
            amount = Long.parseLong(getPreferenceString("nominal", "").replace(",", ""));
        else
            amount = Long.parseLong(getPreferenceString("nominal", "").replace(".", ""));

        setTitle("Channel Pembayaran");

        nextButton = findViewById(R.id.next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking the bank named "BCA" only shows a toast, and no request is sent.
                if(selectedBankName.equals("BCA")){
                    Toast.makeText(TopUpNicePaySelection.this, "Top Up dengan BCA belum tersedia saat ini", Toast.LENGTH_LONG).show();
                } else {
                    GlobalFunction.showLoading(TopUpNicePaySelection.this, R.string.loading_message);
                    BankTransferRequest bankTransferRequest = new BankTransferRequest();
                    bankTransferRequest.auth_token = getSessionInfo().getToken();
                    // The amount sent is the saved amount plus the chosen bank's admin fee,
                    // written as a string. For example, 50000 plus 4000 gives "54000".
                    bankTransferRequest.amount = String.valueOf(amount + fee);
                    bankTransferRequest.bankCode = selectedBankCode;
                    bankTransferRequest.paymentMethod = "02";

                    // Routing: without the referral flag the request goes to registerVAUser. With
                    // the referral flag it goes to paymentReferal, unless the upgrade-premium flag
                    // is also set, in which case it goes to registerVAPremium. The premium flag is
                    // only read inside the referral branch.
                    if(!isFromReferral) {
                        app.getApiService().registerVAUser(GlobalFunction.getRequestHeader(), new TypedString(bankTransferRequest.toString()), new ApiCallback<ApiResponse>() {
                            @Override
                            public void afterSuccess(ApiResponse result, Response response) {
                                GlobalFunction.loadingDialog.dismiss();
                            }

                            @Override
                            public void errorCodeResponse(ApiResponse result) {
                                GlobalFunction.loadingDialog.dismiss();
                            }

                            @Override
                            public void onError406(String type, String message) {
                                GlobalFunction.loadingDialog.dismiss();
                            }

                            @Override
                            public void success(ApiResponse result, Response response) {
                                super.success(result, response);

                                GlobalFunction.loadingDialog.dismiss();
                                // This is the only one of the three endpoints whose success
                                // handler checks for status code 200. Any other code shows the
                                // joined server messages in a dialog with a single close button.
                                if (result.getStatusCode() == 200) {
                                    try {
                                        String payData = new JSONObject(result.getData()).toString();

                                        Intent intent = new Intent(TopUpNicePaySelection.this, ActivityPendingPaymentWKA.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        // The raw reply is saved to preferences before the
                                        // pending-payment screen starts. This branch also sets
                                        // "is_alfamart" to false, which the two referral branches
                                        // do not do.
                                        saveString("pay_data", payData);
                                        saveBoolean("is_alfamart", false);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
                                        finish();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    final DialogMessage dialogMessage = new DialogMessage();
                                    dialogMessage.setTittle(TopUpNicePaySelection.this.getString(R.string.info_message));
                                    dialogMessage.setMessage(result.joinMessages(""));
                                    dialogMessage.setButtonLayout(DialogMessage.VIEWBUTTON_LEFT);
                                    dialogMessage.setOnClickLeft(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialogMessage.dismiss();
                                        }
                                    });
                                    dialogMessage.setTextLeft("Tutup");
                                    dialogMessage.show(TopUpNicePaySelection.this.getFragmentManager(), null);
                                }
                            }

                            @Override
                            public void onFailure(RetrofitError error) {
                                GlobalFunction.loadingDialog.dismiss();
                            }
                        });
                    } else {
                        if(!isFromUpgradePremium) {
                            app.getApiService().paymentReferal(GlobalFunction.getRequestHeader(), new TypedString(bankTransferRequest.toString()), new ApiCallback<ApiResponse>() {
                                @Override
                                public void afterSuccess(ApiResponse result, Response response) {
                                    GlobalFunction.loadingDialog.dismiss();
                                }

                                @Override
                                public void errorCodeResponse(ApiResponse result) {
                                    GlobalFunction.loadingDialog.dismiss();
                                }

                                @Override
                                public void onError406(String type, String message) {
                                    GlobalFunction.loadingDialog.dismiss();
                                }

                                @Override
                                public void success(ApiResponse result, Response response) {
                                    super.success(result, response);

                                    GlobalFunction.loadingDialog.dismiss();
                                    try {
                                        // If the data payload is not a JSON object, the exception
                                        // is printed and the user stays on this screen after the
                                        // loading dialog closes.
                                        String payData = new JSONObject(result.getData()).toString();

                                        Intent intent = new Intent(TopUpNicePaySelection.this, ActivityPendingPaymentWKA.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        saveString("pay_data", payData);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
                                        finish();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(RetrofitError error) {
                                    GlobalFunction.loadingDialog.dismiss();
                                }
                            });
                        } else {
                            app.getApiService().registerVAPremium(GlobalFunction.getRequestHeader(), new TypedString(bankTransferRequest.toString()), new ApiCallback<ApiResponse>() {
                                @Override
                                public void afterSuccess(ApiResponse result, Response response) {
                                    GlobalFunction.loadingDialog.dismiss();
                                }

                                @Override
                                public void errorCodeResponse(ApiResponse result) {
                                    GlobalFunction.loadingDialog.dismiss();
                                }

                                @Override
                                public void onError406(String type, String message) {
                                    GlobalFunction.loadingDialog.dismiss();
                                }

                                @Override
                                public void success(ApiResponse result, Response response) {
                                    super.success(result, response);

                                    GlobalFunction.loadingDialog.dismiss();
                                    try {
                                        // Same hand-off as the referral branch: the payload is
                                        // saved as "pay_data", the pending-payment screen starts,
                                        // and this activity finishes.
                                        String payData = new JSONObject(result.getData()).toString();

                                        Intent intent = new Intent(TopUpNicePaySelection.this, ActivityPendingPaymentWKA.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        saveString("pay_data", payData);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
                                        finish();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(RetrofitError error) {
                                    GlobalFunction.loadingDialog.dismiss();
                                }
                            });
                        }
                    }
                }
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        // The lists are still empty at this point and are filled later in setupViews, which calls
        // notifyDataSetChanged. selectedBankName is still null when it is passed here.
        adapter = new TopUpNicepayAdapter(this, selectedIds, selectedChildIds, bankNames, amounts, selectedBankName, bankKeys);
        adapter.setListener(this);

        LinearLayoutManager  mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onTapChildObject(int position) {
        // Because the list holds Strings, remove(Object) removes by value, so each tap toggles
        // whether this position is in the list.
        String value = String.valueOf(position);
        if(selectedChildIds.contains(value))
            selectedChildIds.remove(value);
        else
            selectedChildIds.add(value);

        adapter.notifyDataSetChanged();
    }

    /**
     * Toggles the tapped position, then records that row's bank code, name and fee even when the
     * tap just deselected it. For example, tapping row 2 twice empties selectedIds and hides the
     * button, but selectedBankCode still holds row 2's code.
     */
    @Override
    public void onTapObject(int position) {
        String value = String.valueOf(position);
        // Removal goes by the string value rather than by index, so this is a true toggle.
        if(selectedIds.contains(value))
            selectedIds.remove(value);
        else
            selectedIds.add(value);

        selectedBankCode = bankCodes.get(position);
        selectedBankName = bankNames.get(position);

        // The fee is parsed from the stored object's string form. For example, a stored "4000"
        // becomes 4000L.
        fee = Long.parseLong(fees.get(position).toString());

        if(selectedIds.size() == 0)
            nextButton.setVisibility(View.GONE);
        else {
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText("TOPUP DENGAN "+selectedBankName);
        }

        // Tapping any parent row clears every child selection before the list is redrawn.
        selectedChildIds.clear();
        adapter.notifyDataSetChanged();
    }

}
