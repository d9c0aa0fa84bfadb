/*
 * Lists the user's store-wallet transactions in a vertical RecyclerView. loadData binds an adapter
 * to the transactions list. setupViews shows a loading dialog and requests the data with the API
 * key and session token. Every reply path closes the dialog. The error paths show a message, while
 * success refills the shared list from the response data, read as a JSON array of objects, and
 * refreshes the adapter.
 */
package id.co.tortevo.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterHistoryToko;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * W-Cash Toko transactions of the user (GET /v3/trx/walletkumart), newest as the server sends
 * them.
 */
public class WCashTokoHistoryAC extends ActivityUserTorteVoND {

    /**
     * The same list object is given to the adapter and refilled in place by the success callback.
     */
    private List<JSONObject> transactions = new ArrayList<>();
    private AdapterHistoryToko adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wcash_toko_history;
    }

    @Override
    protected void loadData() {
        setTitle("Riwayat W-Cash Toko");
        RecyclerView list = findViewById(R.id.history_list);
        adapter = new AdapterHistoryToko(this, transactions);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    protected void setupViews() {
        GlobalFunction.showLoading(this, R.string.please_wait);
        ((MyApplication) getApplication()).getApi().getTransactionsWcashToko(GlobalFunction.getApiKey(), getSessionInfo().getAuthToken(), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                // Each outcome dismisses the shared loading dialog before it reports anything.
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(apiResponse.joinMessages(""));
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

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                // Cleared before parsing. If the data is not an array, the list ends empty; if a
                // later element is not an object, only the items read before it remain, with no
                // old rows mixed in.
                transactions.clear();
                try {
                    JSONArray items = new JSONArray(apiResponse.getData());
                    for (int i = 0; i < items.length(); i++) {
                        transactions.add(items.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    // A parse error only logs, and the list still refreshes with whatever was
                    // added.
                    e.printStackTrace();
                }
                adapter.setItems(transactions);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
