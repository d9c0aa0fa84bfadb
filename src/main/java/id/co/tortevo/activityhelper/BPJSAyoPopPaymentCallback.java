/*
 * Handles the reply to a payment request. Every hook dismisses the shared loading dialog, and
 * errorCodeResponse and non-200 successes show the joined server messages as a short toast. On
 * status 200 the messages are shown as a long toast and the host is sent back with onBackPressed,
 * which leaves the screen once payment has gone through.
 */
package id.co.tortevo.activityhelper;

import android.widget.Toast;

import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import retrofit.RetrofitError;
import retrofit.client.Response;

class BPJSAyoPopPaymentCallback extends ApiCallback<ApiResponse> {
    ActivityHelperBase helper;

    BPJSAyoPopPaymentCallback(ActivityHelperBase helper) {
        this.helper = helper;
    }

    public void errorCodeResponse(ApiResponse apiResponse) {
        GlobalFunction.loadingDialog.dismiss();
        Toast.makeText(this.helper.activityHost, apiResponse.joinMessages(""), Toast.LENGTH_SHORT).show();
    }

    public void onError406(String code, String message) {
        GlobalFunction.loadingDialog.dismiss();
    }

    public void onFailure(RetrofitError error) {
        GlobalFunction.loadingDialog.dismiss();
    }

    public void afterSuccess(ApiResponse apiResponse, Response response) {
        GlobalFunction.loadingDialog.dismiss();
    }

    public void success(ApiResponse apiResponse, Response response) {
        // super.success runs first, as in the inquiry callback, before this class reads the status
        // code.
        super.success(apiResponse, response);
        GlobalFunction.loadingDialog.dismiss();
        if (apiResponse.getStatusCode() == 200) {
            Toast.makeText(this.helper.activityHost, apiResponse.joinMessages(""), Toast.LENGTH_LONG).show();
            this.helper.activityHost.onBackPressed();
        } else {
            Toast.makeText(this.helper.activityHost, apiResponse.joinMessages(""), Toast.LENGTH_SHORT).show();
        }

    }
}
