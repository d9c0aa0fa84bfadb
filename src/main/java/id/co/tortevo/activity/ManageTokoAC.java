/*
 * Shows a shop's management screen: the shop number from the session, a period and two balances
 * fetched from the API, and a transaction history list. Loading runs as a fixed chain: setupViews
 * calls loadSummary, and the summary's success callback always ends with loadTransactions in its
 * finally block, so the history is requested even when the summary body cannot be parsed. Both
 * requests share the loading dialog held by GlobalFunction; it is shown before each call and
 * dismissed in every callback. The three buttons either confirm a logout or replace this screen
 * with another activity.
 */
package id.co.tortevo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVo;
import id.co.tortevo.adapter.AdapterHistoryToko;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ManageTokoAC extends ActivityUserTorteVo {

    TextView
            noTokoText,
            periodeText,
            wcashText,
            wcashTokoText;

    LinearLayout
            logoutButton,
            downlineButton,
            inboundButton;

    RecyclerView historyList;
    AdapterHistoryToko historyAdapter;

    /**
     * Page number sent with every transaction request. It starts at 1 and nothing in this class
     * changes it, so each load asks for the first page.
     */
    int page = 1;

    MyApplication app;
    /**
     * Backing list shared with historyAdapter. The adapter is built around this same list, and
     * loadTransactions clears and refills it in place before handing it back and notifying the
     * adapter.
     */
    List<JSONObject> transactions = new ArrayList<>();


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_manage_toko;
    }

    /**
     * Binds views, listeners and the adapter without any network call. The request callbacks later
     * use app and the three summary text views assigned here, so those must be set before
     * loadSummary runs.
     */
    @Override
    protected void loadData() {
        setTitle("Kelola Toko");

        app = (MyApplication) getApplication();

        noTokoText = findViewById(R.id.no_toko_text);
        noTokoText.setText("NO TOKO : " + getSessionInfo().getTokoNumber());

        periodeText = findViewById(R.id.periode_text);
        wcashText = findViewById(R.id.wcash_text);
        wcashTokoText = findViewById(R.id.wcash_toko_text);

        logoutButton = findViewById(R.id.logount_button);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left button, labelled yes, shows a loading message and logs out through
                // logoutAfterDeleteAuth. The right button, labelled no, dismisses the loading
                // indicator and this dialog and leaves the session as it is.
                final DialogMessage dialogMessage = new DialogMessage();
                dialogMessage.setTittle(getString(R.string.dialog_message));
                dialogMessage.setMessage("Are you want to Logout");
                dialogMessage.setOnClickLeft(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLoadingWithText(R.string.please_wait);
                        logoutAfterDeleteAuth();
                    }
                });
                dialogMessage.setOnClickRight(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissLoading();
                        dialogMessage.dismiss();
                    }
                });
                dialogMessage.setTextLeft(MyApplication.getInstance().getString(R.string.ya));
                dialogMessage.setTextRight(MyApplication.getInstance().getString(R.string.no));
                dialogMessage.setButtonLayout(DialogMessage.VIEWBUTTON_DEFAULT);
                dialogMessage.show(getFragmentManager(), null);
            }
        });

        downlineButton = findViewById(R.id.downline_button);
        downlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDownlinePayments();
            }
        });

        inboundButton = findViewById(R.id.inbound_button);
        inboundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInbound();
            }
        });

        historyList = findViewById(R.id.history_list);
        // The adapter wraps the transactions list itself, so in-place changes made by
        // loadTransactions appear once notifyDataSetChanged is called.
        historyAdapter = new AdapterHistoryToko(this, transactions);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        historyList.setLayoutManager(layoutManager);
        historyList.setItemAnimator(new DefaultItemAnimator());
        historyList.setAdapter(historyAdapter);

    }

    /**
     * finish() removes this screen after the inbound screen starts, so pressing back does not
     * return here. The slide animation is applied to that switch.
     */
    public void openInbound() {
        Intent intent = new Intent(this, InboundTokoAC.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        finish();
    }

    /**
     * Same switch pattern as openInbound, but it targets the downline payments screen.
     */
    public void openDownlinePayments() {
        Intent intent = new Intent(this, PembayaranDownlineTokoAC.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        finish();
    }

    /**
     * onLoadComplete runs as soon as loadSummary returns. That is before either asynchronous
     * response arrives, not after the data is shown.
     */
    @Override
    protected void setupViews() {
        loadSummary();
        onLoadComplete();
    }

    /**
     * Requests the shop summary with the API key and the session auth token. Every callback
     * dismisses the shared loading dialog. success also fills the period text and the two
     * balances; each balance is prefixed with RP. and formatted by formatLong.
     */
    public void loadSummary() {
        GlobalFunction.showLoading(this, R.string.please_wait);
        app.getApi().getSummaryToko(GlobalFunction.getApiKey(),
                getSessionInfo().getAuthToken(),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onError406(String message, String data) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(RetrofitError e) {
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
                        // A missing key or a body that is not a JSON object stops the remaining
                        // text updates at that point. The finally block still calls
                        // loadTransactions, so the history is requested whatever the summary
                        // contained.
                        try {
                            JSONObject data = new JSONObject(apiResponse.getData());
                            periodeText.setText("PERIODE : " + data.getString("periode"));
                            wcashText.setText("RP. " + GlobalFunction.formatLong(data.getLong("wcash")));
                            wcashTokoText.setText("RP. " + GlobalFunction.formatLong(data.getLong("wcash_toko")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            loadTransactions();
                        }
                    }
                });
    }

    /**
     * The list is cleared before the request is sent, so results never pile up on top of an
     * earlier load. On success, each element of the returned array is appended in server order.
     */
    public void loadTransactions() {
        transactions.clear();
        GlobalFunction.showLoading(this, R.string.please_wait);
        app.getApi().getTransactionToko(GlobalFunction.getApiKey(),
                getSessionInfo().getAuthToken(),
                page,
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onError406(String message, String data) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(RetrofitError e) {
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
                        // If the data is not a JSON array, or an element is not an object, the
                        // objects added before the failure stay in the list. The finally block
                        // hands the list to the adapter and refreshes it in either case.
                        try {
                            JSONArray trx = new JSONArray(apiResponse.getData());
                            for (int i = 0; i < trx.length(); i++) {
                                transactions.add(trx.getJSONObject(i));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            historyAdapter.setItems(transactions);
                            historyAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    public void onLoadComplete() {

    }
}
