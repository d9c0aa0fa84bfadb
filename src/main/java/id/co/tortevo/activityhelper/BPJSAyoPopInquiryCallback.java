/*
 * Handles the reply to an inquiry request for the helper it was given. On status 200 it parses the
 * data as JSON and opens a confirm dialog listing customer, account, product, bill, admin fee,
 * total and bonus. That dialog's positive button leads through BPJSAyoPopInquiryDialogCallback and
 * a PIN prompt to helper.pay. Other statuses, and errorCodeResponse, show the joined server
 * messages as a toast, and every error and after-success hook dismisses the shared
 * GlobalFunction.loadingDialog.
 */
package id.co.tortevo.activityhelper;

import android.widget.Toast;

import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

class BPJSAyoPopInquiryCallback extends ApiCallback<ApiResponse> {
    ActivityHelperBase helper;

    BPJSAyoPopInquiryCallback(ActivityHelperBase helper) {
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
        // super.success runs before the status check, so whatever the base class does on every
        // success still happens here.
        super.success(apiResponse, response);
        if (apiResponse.getStatusCode() == 200) {
            try {
                // getString and getLong throw if a key is missing or not numeric; the catch below
                // only prints the trace, so no confirm dialog is shown in that case.
                JSONObject json = new JSONObject(apiResponse.getData());
                this.helper.showConfirm("INQUIRY", "Nama Pelanggan : " + json.getString("customerName") + "\nID Pelanggan : " + json.getString("accountNumber") + "\nProduk : " + json.getString("productName") + "\nTagihan : Rp. " + GlobalFunction.formatLong(json.getLong("bill_amount")) + "\nAdmin Fee : Rp. " + GlobalFunction.formatLong(json.getLong("admin_fee")) + "\nTotal Harga : Rp. " + GlobalFunction.formatLong(json.getLong("total_amount")) + "\n\nAnda Akan Mendapatkan Bonus Rp. " + GlobalFunction.formatLong(json.getLong("bonus")) + " dari Transaksi Ini.", new BPJSAyoPopInquiryDialogCallback(this));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Toast.makeText(this.helper.activityHost, apiResponse.joinMessages(""), Toast.LENGTH_LONG).show();
        }

    }
}
