/*
 * Handles the API result for a chosen payment method on the top-up details screen. Every outcome
 * first dismisses the shared GlobalFunction.loadingDialog, and errors and failures do nothing
 * more. On a success with status code 200, it stores a JSON object with payment_id, amount and
 * prod_desc in AppPreferences. It then opens TopupPaymentGatewayMBayarAC, which reads that object
 * back to build its checkout URL.
 */
package id.co.tortevo.fragment.mbayar.topup;

import id.co.tortevo.api.transfer.PaymentMethod;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.GlobalFunction;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

class TopupDetailsCallback extends ApiCallback<ApiResponse> {
    /**
     * Holds the details screen so its amountInput field can be read when the response arrives.
     */
    final TopupDetailsMBayarAC activity;
    final PaymentMethod itemData;

    TopupDetailsCallback(TopupDetailsMBayarAC topupDetailsMBayarAC, PaymentMethod data) {
        activity = topupDetailsMBayarAC;
        itemData = data;

    }

    @Override
    public void errorCodeResponse(ApiResponse apiError) {
        GlobalFunction.loadingDialog.dismiss();
    }

    @Override
    public void onError406(String errMessage, String apiCall) {
        GlobalFunction.loadingDialog.dismiss();
    }

    @Override
    public void onFailure(RetrofitError error) {
        GlobalFunction.loadingDialog.dismiss();
    }

    @Override
    public void afterSuccess(ApiResponse resp, Response rawResponse) {
        GlobalFunction.loadingDialog.dismiss();
        if(resp.getStatusCode() == 200){
            try {
                JSONObject js = new JSONObject();
                js.put("payment_id", itemData.getPaymentId());
                // Reads the amount straight from the screen's field, so the text must still be a
                // whole number within int range; a JSONException here is swallowed and nothing is
                // opened.
                js.put("amount", Integer.parseInt(activity.amountInput.getEditText().getText().toString()));
                js.put("prod_desc", "Top Up");
                AppPreferences.putObject(JSONObject.class, js);
                activity.openActivityClearTop(activity, TopupPaymentGatewayMBayarAC.class);
            } catch (JSONException e) {

            }
        }
    }
}
