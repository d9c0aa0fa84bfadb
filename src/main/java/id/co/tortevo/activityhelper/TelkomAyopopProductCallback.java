/*
 * Handles the Telkom product list reply. Every outcome closes the loading dialog. A 200 reply
 * either sends the user back when the products array is empty, or stores the first product's code
 * in the helper's productCode for later inquiries.
 */
package id.co.tortevo.activityhelper;

import android.widget.Toast;

import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

class TelkomAyopopProductCallback extends ApiCallback<ApiResponse> {

    final TelkomAyopop helper;

    TelkomAyopopProductCallback(TelkomAyopop helper) {
        this.helper = helper;
    }

    @Override
    public void errorCodeResponse(ApiResponse response) {
        GlobalFunction.loadingDialog.dismiss();
    }

    @Override
    public void onError406(String s, String s1) {
        GlobalFunction.loadingDialog.dismiss();

    }

    @Override
    public void onFailure(RetrofitError retrofitError) {
        GlobalFunction.loadingDialog.dismiss();

    }

    @Override
    public void afterSuccess(ApiResponse apiResponse, Response response) {
        GlobalFunction.loadingDialog.dismiss();
        if (apiResponse.getStatusCode() == 200) {
            try {
                JSONObject jObjData = new JSONObject(apiResponse.getData());
                JSONArray products = jObjData.getJSONArray("products");
                // An empty list leaves no Telkom product to pay, so a toast is shown and the host
                // activity goes back.
                if (products.length() == 0) {
                    Toast.makeText(helper.activityHost, "Produk Telkom Sedang Maintenance", Toast.LENGTH_LONG).show();
                    helper.activityHost.onBackPressed();
                } else {
                    // Only the first product is used; any others are ignored.
                    JSONObject product = products.getJSONObject(0);
                    helper.productCode = product.getString("code");

                    GlobalFunction.log("MAMANG : " + helper.productCode);
                }

            } catch (Exception e) {
                // A missing key or bad JSON is printed and dropped, leaving productCode as it was.
                e.printStackTrace();
            }
        }
    }
}
