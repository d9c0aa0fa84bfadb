/*
 * Shows the user's WPoint balance and a list of point transactions, fetched by two independent
 * requests started in setupViews. setupViews writes to views bound in loadData, so it must run
 * after loadData. The balance reply is also stored in AppPreferences, and each transaction becomes
 * one text line. The two replies may arrive in either order, and each updates only its own view.
 */
package id.co.tortevo.fragment.mbayar.setting;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.adapter.AdapterListText;
import id.co.tortevo.model.wpoint.WpointSummary;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.AppPreferences;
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
 * The user's WPoint: the current point balance and the point transactions, one line each.
 */
public class WPointMBayarAC extends ActivityCore {

    private TextView pointText;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place before
     * notifyDataSetChanged.
     */
    private List<String> transactions = new ArrayList<>();
    private AdapterListText adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_wpoint_mbayar;
    }

    @Override
    protected void loadData() {
        pointText = findViewById(R.id.tvPoint);
        RecyclerView list = findViewById(R.id.rvTransactions);
        adapter = new AdapterListText(this, transactions);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void setupViews() {
        MyApplication app = (MyApplication) getApplication();
        // Both requests take the session token directly as an argument, with no JSON body.
        String authToken = getSessionInfo().getToken();
        app.getWPointApi().getMyPoint(authToken, new Callback() {
            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                // A non-200 status inside a successful reply is ignored, leaving the previous
                // balance text.
                if (apiResponse.getStatusCode() == 200) {
                    WpointSummary summary = GlobalFunction.createGson().fromJson(apiResponse.getData(), WpointSummary.class);
                    // The parsed summary is also stored in AppPreferences under the WpointSummary
                    // class.
                    AppPreferences.putObject(WpointSummary.class, summary);
                    pointText.setText("WPoint " + GlobalFunction.formatDouble(summary.getPointAmount()));
                }
            }
        });
        app.getWPointApi().getTransactionWPoints(authToken, new Callback() {
            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                // A non-200 reply returns before the list is cleared, so the old rows stay.
                if (apiResponse.getStatusCode() != 200) return;
                transactions.clear();
                try {
                    JSONArray items = new JSONArray(apiResponse.getData());
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        // Each row joins created_at, description and the formatted point_amount
                        // with two spaces. A missing key gives an empty string from optString or
                        // NaN from optDouble instead of ending the loop.
                        transactions.add(item.optString("created_at") + "  " + item.optString("description") + "  "
                                + GlobalFunction.formatDouble(item.optDouble("point_amount")));
                    }
                } catch (JSONException e) {
                    // A malformed array or element stops the loop; rows added before it stay and
                    // are still shown.
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private abstract static class Callback extends ApiCallback<ApiResponse> {
        @Override
        public void errorCodeResponse(ApiResponse apiResponse) {
            // Server messages are joined with no separator. This screen never shows a loading
            // dialog, so there is none to close.
            FormValidator.showError(apiResponse.joinMessages(""));
        }

        @Override
        public void onError406(String message, String data) {
            FormValidator.showError(message);
        }

        @Override
        public void onFailure(RetrofitError error) {
            FormValidator.showError(error.getMessage());
        }
    }
}
