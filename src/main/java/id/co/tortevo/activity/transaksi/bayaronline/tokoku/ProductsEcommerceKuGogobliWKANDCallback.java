/*
 * Handles a shop reply for ProductsEcommerceKuGogobliWKAND: data from a 200 reply is parsed as one
 * Category, and its product list fills the activity's grid. It uses the activity's package-private
 * productList and shimmerLayout fields and its showProducts method, so it must live in the same
 * package. Transport errors, 406 replies and non-200 bodies only show a message.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.view.View;

import id.co.tortevo.mart.order.Category;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.FormValidator;

import retrofit.RetrofitError;
import retrofit.client.Response;

class ProductsEcommerceKuGogobliWKANDCallback extends ApiCallback<ApiResponse> {
    final ProductsEcommerceKuGogobliWKAND activity;
    ProductsEcommerceKuGogobliWKANDCallback(ProductsEcommerceKuGogobliWKAND activity){
        super();
        this.activity = activity;
    }
    @Override
    public void errorCodeResponse(ApiResponse response) {
        FormValidator.showError(response.joinMessages(""));
    }

    @Override
    public void onError406(String message, String data) {
        FormValidator.showError(message);
    }

    @Override
    public void onFailure(RetrofitError error) {
        FormValidator.showError(error.getMessage());
    }

    @Override
    public void afterSuccess(ApiResponse response, Response response2) {
        if (response.getStatusCode() == 200) {
            Category shop = GlobalFunction.createGson().fromJson(response.getData(), Category.class);

            // This path never shows or hides the empty state; an empty product list gives an empty
            // grid.
            activity.productList.setVisibility(View.VISIBLE);
            activity.shimmerLayout.setVisibility(View.GONE);
            activity.shimmerLayout.stopShimmer();
            activity.showProducts(shop.getProducts());
        }else{
            FormValidator.showError(response.joinMessages(""));

        }
    }
}
