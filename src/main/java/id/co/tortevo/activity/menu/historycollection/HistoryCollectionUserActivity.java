/*
 * Fetches the signed-in user's collection history and shows each entry as one text line in a
 * vertical list. loadData creates the adapter over the shared collections list, and setupViews
 * starts the request. Each of the four callbacks first dismisses the loading dialog that
 * setupViews opened. The success path refills that same list in place and notifies the adapter
 * created in loadData, so the adapter must exist before a response arrives.
 */
package id.co.tortevo.activity.menu.historycollection;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterListText;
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
 * The user's cash deposits (setoran) paid to the sales collector (GET /v3/history_collections):
 * one line per deposit with its date and paid amount.
 */
public class HistoryCollectionUserActivity extends ActivityUserTorteVoND {

    /**
     * Backing list shared with the adapter; it is cleared and refilled, never replaced, so the
     * adapter keeps pointing at the same object.
     */
    private List<String> collections = new ArrayList<>();
    private AdapterListText adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_history_collection_user;
    }

    @Override
    protected void loadData() {
        setTitle("Riwayat Setoran");
        RecyclerView list = findViewById(R.id.history_list);
        adapter = new AdapterListText(this, collections);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    protected void setupViews() {
        // The dialog shown here is dismissed in every callback below, on both the error and the
        // success paths.
        GlobalFunction.showLoading(this, R.string.please_wait);
        ((MyApplication) getApplication()).getApi().getCollectionHistory(GlobalFunction.getApiKey(), getSessionInfo().getAuthToken(), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
                // joinMessages with an empty separator runs all server messages together into one
                // error text.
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
                // Clearing first means a parse failure leaves the list holding only the lines
                // added before the failing item.
                collections.clear();
                try {
                    JSONArray items = new JSONArray(apiResponse.getData());
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        // Missing fields fall back to optString's "" and optLong's 0, so an item
                        // without paid_amount still adds a line: the date, three spaces, "Rp. "
                        // and formatLong(0).
                        collections.add(item.optString("collection_date") + "   Rp. " + GlobalFunction.formatLong(item.optLong("paid_amount")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSONException, so the list shows whatever was parsed.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
