/*
 * Handles the reply listing the user's addresses and picks the one to show on the cart screen. The
 * loading dialog is dismissed in every branch. A 200 reply is parsed into MerchantAddress objects
 * through DefaultAddressListType. It then shows the main address, the single address, or the empty
 * address view. Other statuses and failures show an error message instead.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.view.View;

import com.google.gson.Gson;

import id.co.tortevo.mart.order.MerchantAddress;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

class DefaultAddressCallback extends ApiCallback<ApiResponse> {

    /**
     * The cart screen whose package-visible address views and showAddress this callback drives.
     */
    final CartEcommerceKuWKAND cart;

    DefaultAddressCallback(CartEcommerceKuWKAND cart) {
        this.cart = cart;
    }

    @Override
    public void errorCodeResponse(ApiResponse apiResponse) {
        GlobalFunction.loadingDialog.dismiss();
        FormValidator.showError(apiResponse.joinMessages(""));
    }

    @Override
    public void onError406(String message, String title) {
        GlobalFunction.loadingDialog.dismiss();
        FormValidator.showError(message);
    }

    @Override
    public void onFailure(RetrofitError retrofitError) {
        GlobalFunction.loadingDialog.dismiss();
        FormValidator.showError(retrofitError.getMessage());
    }

    @Override
    public void afterSuccess(ApiResponse apiResponse, Response response) {
        GlobalFunction.loadingDialog.dismiss();
        if (apiResponse.getStatusCode() == 200) {
            Gson gson = GlobalFunction.createGson();
            List<MerchantAddress> items =
                    gson.fromJson(apiResponse.getData(), new DefaultAddressListType(this).getType());
            // With several addresses, the first one flagged 1 is shown. If none has that flag,
            // neither address view changes and the checkout button keeps its state.
            if (items.size() > 1) {
                // with several addresses, show the one marked as main
                for (MerchantAddress data : items) {
                    if (data.getIsMain() == 1) {
                        cart.showAddress(data);
                        break;
                    }
                }
            } else if (items.size() == 1) {
                // A lone address is shown whether or not it is flagged as main.
                cart.showAddress(items.get(0));
            } else {
                // An empty list hides the filled address view and shows the empty one, without
                // touching the checkout button.
                cart.addressContainer.setVisibility(View.GONE);
                cart.emptyAddressContainer.setVisibility(View.VISIBLE);
            }
        } else {
            FormValidator.showError(apiResponse.joinMessages(""));
        }
    }
}
