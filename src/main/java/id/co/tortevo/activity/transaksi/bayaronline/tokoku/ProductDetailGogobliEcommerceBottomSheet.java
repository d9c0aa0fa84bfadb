/*
 * Same product detail sheet, except that addToCart posts through cartItemAdd instead of
 * newCartAddItem. It sends the same auth token, product id and quantity, and all display and
 * callback behaviour is inherited.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import id.co.tortevo.MyApplication;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.mart.order.Product;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;

/**
 * Product detail sheet of the Gogobli shop, whose cart (CartEcommerceKuWKAND) uses the v1 line
 * items.
 */
public abstract class ProductDetailGogobliEcommerceBottomSheet extends ProductDetailEcommerceBottomSheet {

    public ProductDetailGogobliEcommerceBottomSheet(ActivityCore activity, Product product) {
        super(activity, product);
    }

    /**
     * The only point of difference from the parent.
     */
    @Override
    protected void addToCart(int qty, ApiCallback<ApiResponse> callback) {
        ((MyApplication) activity.getApplication()).getEcommerceApi().cartItemAdd(activity.getSessionInfo().getAuthToken(), product.getId(), qty, callback);
    }
}
