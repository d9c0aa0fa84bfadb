/*
 * Finishes a balance-changing API call for an OVOTransactionAC screen, and each overridden
 * callback dismisses the shared loading dialog. On a 200 or 201 status it parses the response data
 * as JSON and stores the new total balance, auth token and store balance through AgentQuery. It
 * then shows a success toast and asks the activity to open the dashboard. Any other status shows
 * the server's messages joined into one toast.
 */
package id.co.tortevo.activity.transaksi;

import android.widget.Toast;

import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.AgentQuery;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

 class BalanceCallback extends ApiCallback<ApiResponse> {
    final OVOTransactionAC activity;

    BalanceCallback(OVOTransactionAC activity) {
        this.activity = activity;
    }

    @Override
    public void success(ApiResponse apiResponse, Response response) {
        super.success(apiResponse, response);
        GlobalFunction.loadingDialog.dismiss();
        if (apiResponse.getStatusCode() == 200 || apiResponse.getStatusCode() == 201) {
            try {
                JSONObject balanceJson = new JSONObject(apiResponse.getData());
                // If the data is not JSON or lacks total_balance, auth_token or balance_toko, the
                // exception is only printed and the stored balance stays as it was. The success
                // toast and dashboard step below still run.
                new AgentQuery().updateBalance(balanceJson.getLong("total_balance"), balanceJson.getString("auth_token"), balanceJson.getLong("balance_toko"));
                GlobalFunction.log("Saved Saldo balance to user");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(activity, "Transaksi Berhasil", Toast.LENGTH_LONG).show();
            activity.openDashboardIfNeeded();
        } else {
            Toast.makeText(activity, apiResponse.joinMessages(""), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void afterSuccess(ApiResponse apiResponse, Response response) {
        GlobalFunction.loadingDialog.dismiss();
    }

    @Override
    public void errorCodeResponse(ApiResponse apiResponse) {
        GlobalFunction.loadingDialog.dismiss();
    }

    @Override
    public void onError406(String message, String response) {
        GlobalFunction.loadingDialog.dismiss();
    }

    @Override
    public void onFailure(RetrofitError error) {
        GlobalFunction.loadingDialog.dismiss();
    }
}
