/*
 * Handles a transaction-list reply for WithdrawConfirmMBayarAC and dismisses the shared loading
 * dialog on every outcome. Only a 200 reply whose rowCount is above zero goes further: its data
 * array is parsed, and the first entry opens a WithdrawConfirmSuccessDialog on the held activity.
 * Error codes, other statuses, zero rows and malformed JSON all end silently.
 */
package id.co.tortevo.fragment.mbayar.withdraw;

import id.co.tortevo.api.transfer.TransactionDetail;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

class WithdrawConfirmCallback extends ApiCallback<ApiResponse> {

    final WithdrawConfirmMBayarAC activity;

    WithdrawConfirmCallback(WithdrawConfirmMBayarAC activity) {
        this.activity = activity;
    }


    @Override
    public void errorCodeResponse(ApiResponse apiResponse) {
        GlobalFunction.loadingDialog.dismiss();
    }

    @Override
    public void onError406(String error, String message) {
        GlobalFunction.loadingDialog.dismiss();
    }

    @Override
    public void onFailure(RetrofitError error) {
        GlobalFunction.loadingDialog.dismiss();
    }

    @Override
    public void afterSuccess(ApiResponse apiResponse, Response response) {
        GlobalFunction.loadingDialog.dismiss();
        if (apiResponse.getStatusCode() == 200) {
            try {
                JSONObject data = new JSONObject(apiResponse.getData());
                if (data.getInt("rowCount") > 0) {
                    List<TransactionDetail> listData = GlobalFunction.createGson().fromJson(data.getString("data"), new TransactionListTypeToken(this).getType());
                    // get(0) relies on rowCount; an empty data array with a positive count would
                    // throw IndexOutOfBoundsException.
                    new WithdrawConfirmSuccessDialog(this, activity, listData.get(0)).show();
                }
            }
            catch (JSONException je) {}
        }
    }
}
