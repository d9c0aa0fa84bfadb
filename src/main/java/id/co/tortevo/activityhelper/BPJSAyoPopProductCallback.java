/*
 * Handles the product-list reply. Every hook dismisses the loading dialog. On status 200,
 * afterSuccess reads the products array and stores the first product's code in helper.number,
 * which BPJSAyoPopPinSuccessCallback later passes to pay.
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

class BPJSAyoPopProductCallback extends ApiCallback<ApiResponse> {
    ActivityHelperBase helper;

    BPJSAyoPopProductCallback(ActivityHelperBase helper) {
        this.helper = helper;
    }

    public void errorCodeResponse(ApiResponse apiResponse) {
        GlobalFunction.loadingDialog.dismiss();
    }

    public void onError406(String code, String message) {
        GlobalFunction.loadingDialog.dismiss();
    }

    public void onFailure(RetrofitError error) {
        GlobalFunction.loadingDialog.dismiss();
    }

    public void afterSuccess(ApiResponse apiResponse, Response response) {
        GlobalFunction.loadingDialog.dismiss();
        if (apiResponse.getStatusCode() == 200) {
            try {
                JSONObject json = new JSONObject(apiResponse.getData());
                JSONArray products = json.getJSONArray("products");
                // An empty list leaves nothing to pay for, so the user gets the maintenance toast
                // and the screen is closed with onBackPressed.
                if (products.length() == 0) {
                    Toast.makeText(this.helper.activityHost, "Produk BPJS Sedang Maintenance", Toast.LENGTH_LONG).show();
                    this.helper.activityHost.onBackPressed();
                } else {
                    // Only index 0 is read: with products [{"code":"A"},{"code":"B"}],
                    // helper.number becomes "A".
                    JSONObject product = products.getJSONObject(0);
                    this.helper.number = product.getString("code");
                    GlobalFunction.log("MAMANG : " + this.helper.number);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }
}
