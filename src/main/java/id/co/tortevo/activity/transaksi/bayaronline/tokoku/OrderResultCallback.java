/*
 * Handles an order response in the same way as the payment callback: it dismisses the loading
 * dialog and shows meta.messages or the joined messages for a status of 400 or more. On success it
 * drops the stored voucher and opens the history screen over the activity.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import id.co.tortevo.mart.order.VoucherInfo;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class OrderResultCallback implements Callback<ApiResponse> {
    final NewTransactionDetailEcommerceWKAND activity;

    OrderResultCallback(NewTransactionDetailEcommerceWKAND activity) {
        this.activity = activity;
    }

    @Override
    public void failure(RetrofitError error) {
        GlobalFunction.loadingDialog.dismiss();
        FormValidator.showError(error.getMessage());
    }

    @Override
    public void success(ApiResponse apiResponse, Response response) {
        GlobalFunction.loadingDialog.dismiss();
        try {
            JSONObject data = new JSONObject(apiResponse.getData());
            // Status codes below 400 count as success.
            if (apiResponse.getStatusCode() >= 400) {
                if (data.has("meta"))
                    FormValidator.showError(data.getJSONObject("meta").getString("messages"));
                else
                    FormValidator.showError(apiResponse.joinMessages(""));
            }
            else {
                AppPreferences.remove2(VoucherInfo.class.getName());
                     activity.openActivityNoFinish(NewTransactionHistoryEcommerceKuWKAND.class);
            }
        }
        catch (JSONException e) {
            // A non-JSON body is only printed and leaves the user without a message.
            e.printStackTrace();
        }
    }
}
