/*
 * Handles the result of a last-transactions request for a NewWalletFC by writing straight into
 * that fragment's package-visible fields. Every outcome first dismisses the shared loading dialog
 * and stops the fragment's pull-to-refresh spinner. Only a successful response with code 200 goes
 * on to parse the body and switch between the empty-history layout and the transaction list.
 */
package id.co.tortevo.fragment.slideDashboard;

import android.view.View;

import id.co.tortevo.api.transfer.TransactionDetail;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

class LastTransactionCallback extends ApiCallback<ApiResponse> {

    /**
     * Owning fragment. Its swipeRefresh, layoutEmptyHistory, recyclerLastTransaction and
     * adapterLastTransaction must already be set before any callback here runs.
     */
    final NewWalletFC fragment;

    LastTransactionCallback(NewWalletFC fragment) {
        this.fragment = fragment;
    }

    @Override
    public void errorCodeResponse(ApiResponse error) {
        GlobalFunction.loadingDialog.dismiss();
        fragment.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onError406(String error, String reason) {
        GlobalFunction.loadingDialog.dismiss();
        fragment.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onFailure(RetrofitError error) {
        GlobalFunction.loadingDialog.dismiss();
        fragment.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void afterSuccess(ApiResponse apiResponse, Response response) {
        GlobalFunction.loadingDialog.dismiss();
        fragment.swipeRefresh.setRefreshing(false);
        // Any other code leaves the list and the empty layout as they were.
        if (apiResponse.getCode() == 200) {
            try {
                JSONObject json = new JSONObject(apiResponse.getBody());
                // A rowCount of 0 or less shows the empty layout. A missing rowCount or data key
                // throws JSONException, which is swallowed and leaves the views unchanged.
                if (json.getInt("rowCount") > 0) {
                    fragment.layoutEmptyHistory.setVisibility(View.GONE);
                    fragment.recyclerLastTransaction.setVisibility(View.VISIBLE);
                    // The data value is taken as text and parsed again by Gson into
                    // TransactionDetail objects, with the TypeToken subclass keeping the generic
                    // list type.
                    List<TransactionDetail> listTransaction = GlobalFunction.createGson().fromJson(json.getString("data"), new TransactionListTypeToken(this).getType());
                    fragment.adapterLastTransaction.setDataList(listTransaction);
                    fragment.adapterLastTransaction.notifyDataSetChanged();
                } else {
                    fragment.layoutEmptyHistory.setVisibility(View.VISIBLE);
                    fragment.recyclerLastTransaction.setVisibility(View.GONE);
                }
            } catch (JSONException e) {}
        }
    }
}
