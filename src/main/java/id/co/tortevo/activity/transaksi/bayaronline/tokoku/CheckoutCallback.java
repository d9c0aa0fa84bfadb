/*
 * Handles the reply to a checkout request for the cart screen. Each outcome first dismisses the
 * shared loading dialog. A 201 reply is parsed as an Order and stored in AppPreferences, then the
 * transaction detail screen opens and the cart screen closes. Any other status, a 406 reply or a
 * transport failure shows an error message and leaves the cart open.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import com.google.gson.Gson;

import id.co.tortevo.mart.order.Order;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import retrofit.RetrofitError;
import retrofit.client.Response;

class CheckoutCallback extends ApiCallback<ApiResponse> {

    /**
     * The cart activity used to open the next screen and to finish itself on success.
     */
    final CartEcommerceKuWKAND cart;

    CheckoutCallback(CartEcommerceKuWKAND cart) {
        this.cart = cart;
    }

    @Override
    public void errorCodeResponse(ApiResponse apiResponse) {
        GlobalFunction.loadingDialog.dismiss();
        FormValidator.showError(apiResponse.joinMessages(""));
    }

    @Override
    public void onError406(String msg, String title) {
        GlobalFunction.loadingDialog.dismiss();
        FormValidator.showError(msg);
    }

    @Override
    public void onFailure(RetrofitError retrofitError) {
        GlobalFunction.loadingDialog.dismiss();
        FormValidator.showError(retrofitError.getMessage());
    }

    @Override
    public void afterSuccess(ApiResponse result, Response response) {
        GlobalFunction.loadingDialog.dismiss();
        // Only 201 counts as success here; a 200 reply falls into the error branch.
        if (result.getStatusCode() == 201) {
            Gson gson = GlobalFunction.createGson();
            Order order = gson.fromJson(result.getData(), Order.class);
            AppPreferences.putObject(Order.class, order);
            cart.openActivity(TransactionDetailEcommerceKuWKAND.class);
            cart.finish();
        } else {
            FormValidator.showError(result.joinMessages(""));
        }
    }
}
