/*
 * Shows a QR code built from the user's account data, and the user's name, above a list of recent
 * transactions. The QR encodes a JSON object with the session token, transaction code 22, and the
 * cached account's name, phone number and account id. History is fetched on every onResume and on
 * each pull-to-refresh, using the same code and a date window. The reply either fills the adapter
 * or swaps in the empty layout. setupViews uses views that loadData binds, so loadData must run
 * first.
 */
package id.co.tortevo.fragment.mbayar.withdraw;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.api.transfer.TransactionDetail;
import id.co.tortevo.api.transfer.TransactionHistoryRequest;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.adapter.AdapterMBayarLastTransaction;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class WithdrawCashMBayarAC extends ActivityCore {

    private SwipeRefreshLayout swipeRefresh;
    private ImageView qrCodeView;
    private TextView userNameView;
    private LinearLayout emptyLayout;
    private RecyclerView transactionList;

    private AdapterMBayarLastTransaction transactionAdapter;
    /**
     * Lower bound of the history window; it is not reassigned in this class, so the limit of 10
     * below is applied on every request.
     */
    private String startDate = "2020-01-01 00:00:00";
    /**
     * Today's date in yyyy-MM-dd followed by the literal 23:59:59, fixed when the activity object
     * is created, so a screen kept open past midnight keeps the old end date.
     */
    private String endDate = new SimpleDateFormat("yyyy-MM-dd '23:59:59'", Locale.getDefault()).format(Calendar.getInstance().getTime());

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_withdraw_cash_mbayar;
    }

    @Override
    protected void setupViews() {
        try {
            // Any failure building the JSON or the bitmap is swallowed and leaves the image empty;
            // 400 is the size argument passed to GlobalFunction.generateQrBitmap.
            JSONObject qrData = new JSONObject();
            qrData.put("authToken", getSessionInfo().getAuthToken());
            qrData.put("transactionCode", "22");
            qrData.put("name", getCachedAccount().getName());
            qrData.put("phoneNumber", getCachedAccount().getPhoneNumber());
            qrData.put("accountId", getCachedAccount().getAccountId());
            qrCodeView.setImageBitmap(GlobalFunction.generateQrBitmap(qrData.toString(), 400));
        }
        catch (Exception ignored) {}

        // Unlike the QR block, this call is not guarded, so userNameView must already be bound by
        // loadData.
        userNameView.setText(getCachedAccount().getName());

        transactionAdapter = new AdapterMBayarLastTransaction();
        transactionList.setAdapter(transactionAdapter);
    }

    @Override
    protected void loadData() {
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        swipeRefresh = findViewById(R.id.swipe_refresh);
        qrCodeView = findViewById(R.id.image_barcode);
        userNameView = findViewById(R.id.txtUsername);
        emptyLayout = findViewById(R.id.layoutKosong);
        transactionList = findViewById(R.id.recyclerView);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTransactionHistory();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list each time the screen returns to the foreground, not
        // only on first display.
        loadTransactionHistory();
    }

    private void loadTransactionHistory() {
        GlobalFunction.showLoading(this, R.string.waiting);
        MyApplication app = (MyApplication) getApplication();

        TransactionHistoryRequest param = new TransactionHistoryRequest();
        param.setAuthToken(getSessionInfo().getAuthToken());
        // Uses the same transaction code as the QR payload, so the list and the QR refer to one
        // transaction type.
        param.setTransactionCode("22");
        param.setTransactionTimestampFrom(startDate);
        param.setTransactionTimestampUntil(endDate);

        // with the default start date only the latest entries are requested
        if (startDate.equals("2020-01-01 00:00:00")) {
            param.setLimit(10);
        }

        app.getMBayarApi().historyHransactionsMerchants(GlobalFunction.getApiKey(), new TypedString(param.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                // Every outcome dismisses the shared loading dialog and stops the refresh spinner;
                // otherwise a failed request would leave both visible.
                GlobalFunction.loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onError406(String error, String message) {
                GlobalFunction.loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);
                if (apiResponse.getStatusCode() == 200) {
                    try {
                        JSONObject data = new JSONObject(apiResponse.getData());
                        // rowCount decides visibility: above zero, the parsed data array replaces
                        // the adapter contents; at zero, the empty layout is shown. Non-200
                        // replies and malformed JSON leave the screen as it was.
                        if (data.getInt("rowCount") > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            transactionList.setVisibility(View.VISIBLE);
                            // The anonymous TypeToken subclass keeps the List<TransactionDetail>
                            // type, so Gson builds TransactionDetail objects instead of maps.
                            List<TransactionDetail> listData = GlobalFunction.createGson().fromJson(data.getString("data"), new TypeToken<List<TransactionDetail>>(){}.getType());
                            transactionAdapter.setDataList(listData);
                            transactionAdapter.notifyDataSetChanged();
                        }
                        else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            transactionList.setVisibility(View.GONE);
                        }
                    }
                    catch (JSONException je) {}
                }
            }
        });
    }
}
