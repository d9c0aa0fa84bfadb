/*
 * Shows a list of past payment transactions for the signed-in user, fetched from the MBayar API
 * and limited to a date range. loadData wires the views and listeners. loadHistory runs on every
 * resume, on swipe-to-refresh and after a filter is applied, and all three paths send the same
 * request built from the current startDate and endDate fields. The response callback switches
 * between the list, an empty layout and an error layout, and stops both the loading dialog and the
 * refresh spinner. Merchants and non-merchants call different endpoints with the same request
 * body.
 */
package id.co.tortevo.fragment.mbayar.historymerchant;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.api.transfer.TransactionDetail;
import id.co.tortevo.api.transfer.TransactionHistoryRequest;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.adapter.AdapterMBayarLastTransaction;
import id.co.tortevo.fragment.mbayar.transaction.FilterTransactionMBayarDialog;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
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

public class HistoryMerchantMBayarAC extends ActivityCore {

    private SwipeRefreshLayout refreshLayout;
    private Button filterButton;
    private LinearLayout emptyLayout, errorLayout;
    private RecyclerView recyclerView;


    /**
     * Lower bound sent until the filter dialog replaces it. loadHistory also compares against this
     * exact text to decide whether to cap results.
     */
    private String startDate = "2020-01-01 00:00:00";
    /**
     * The time part is a quoted literal in the pattern, so the result is today's date followed by
     * 23:59:59, covering the whole current day.
     */
    private String endDate = new SimpleDateFormat("yyyy-MM-dd '23:59:59'", Locale.getDefault()).format(Calendar.getInstance().getTime());

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transaction_history_mbayar;
    }

    /**
     * Created in setupViews; afterSuccess replaces its list and calls notifyDataSetChanged rather
     * than building a new adapter.
     */
    private AdapterMBayarLastTransaction adapter;

    @Override
    protected void setupViews() {
        adapter = new AdapterMBayarLastTransaction();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        refreshLayout = findViewById(R.id.refresh_layout);
        filterButton = findViewById(R.id.filterbutton);
        recyclerView = findViewById(R.id.recyclcerview);
        emptyLayout = findViewById(R.id.empty_layout);
        errorLayout = findViewById(R.id.error_layout);

        emptyLayout.findViewById(R.id.reloadbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        errorLayout.findViewById(R.id.retrybtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHistory();
            }
        });
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is subclassed inline so the chosen range is written into the activity
                // fields before reloading. Those values then persist for later refreshes and
                // resumes as well.
                final FilterTransactionMBayarDialog dialog = new FilterTransactionMBayarDialog(HistoryMerchantMBayarAC.this) {
                    @Override
                    public void onClickFilterTransaction(String startDate, String endDate) {
                        HistoryMerchantMBayarAC.this.startDate = startDate;
                        HistoryMerchantMBayarAC.this.endDate = endDate;

                        HistoryMerchantMBayarAC.this.loadHistory();
                    }
                };
                dialog.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen from another activity always refetches, using the last chosen
        // range.
        loadHistory();
    }

    private void loadHistory() {
        // Each of the four callback branches below dismisses GlobalFunction.loadingDialog and
        // stops the swipe spinner, so every outcome clears both indicators.
        GlobalFunction.showLoading(this, R.string.please_wait);
        MyApplication apps = (MyApplication) getApplication();
        TransactionHistoryRequest request = new TransactionHistoryRequest();
        request.setAuthToken(getSessionInfo().getAuthToken());
        request.setTransactionTimestampFrom(startDate);
        request.setTransactionTimestampUntil(endDate);
        // The default start date means no filter was chosen yet
        if (startDate.equals("2020-01-01 00:00:00")) {
            // Caps the unfiltered list at 100 rows, while a filtered range sends no limit. If the
            // user picks a start that matches the default text exactly, the cap still applies.
            request.setLimit(100);
        }
        ApiCallback callback = new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse model) {
                GlobalFunction.loadingDialog.dismiss();
                refreshLayout.setRefreshing(false);
                emptyLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError406(String message, String newToken) {
                GlobalFunction.loadingDialog.dismiss();
                refreshLayout.setRefreshing(false);
                emptyLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                GlobalFunction.loadingDialog.dismiss();
                refreshLayout.setRefreshing(false);
                emptyLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                refreshLayout.setRefreshing(false);
                // Only status 200 changes the layout. Any other code just clears the indicators
                // and leaves the previous views as they were.
                if (apiResponse.getStatusCode() == 200) {
                    try {
                        // data holds a JSON string: its rowCount decides the branch, and its own
                        // data field is a JSON array of transactions.
                        JSONObject result = new JSONObject(apiResponse.getData());
                        if (result.getInt("rowCount") > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // Gson needs the TypeToken to keep the List element type, which is
                            // erased at runtime; without it the items would not be built as
                            // TransactionDetail objects.
                            List<TransactionDetail> details = GlobalFunction.createGson().fromJson(result.getString("data"), new TypeToken<List<TransactionDetail>>() {
                            }.getType());
                            adapter.setDataList(details);
                            adapter.notifyDataSetChanged();
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } catch (JSONException ignore) {
                    }
                }
            }
        };
        // Both endpoints receive the request's toString output as a raw string body through
        // TypedString.
        if (isMerchant()) {
            apps.getMBayarApi().historyHransactionsMerchants(GlobalFunction.getApiKey(), new TypedString(request.toString()), callback);
        } else {
            apps.getMBayarApi().historyHransactions(GlobalFunction.getApiKey(), new TypedString(request.toString()), callback);
        }
    }

}
