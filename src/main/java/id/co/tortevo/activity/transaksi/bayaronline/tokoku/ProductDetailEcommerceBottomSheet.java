/*
 * Bottom sheet for one product that lets the user pick a quantity before adding it to the cart.
 * onCreate fills the views from the product and wires the minus, plus, close and add buttons. qty
 * is the state that minus and plus change and that the add button reads. The add request goes
 * through the overridable addToCart, so a subclass can change the endpoint while keeping the same
 * callback flow. On success the sheet dismisses itself, calls the host's onCartItemAdded, and then
 * opens CartAddedEcommerceBottomSheet.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.mart.order.Product;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Product detail sheet: picture, name, price, description and a quantity picker. "Add to cart"
 * posts the line item; on success the sheet closes, onCartItemAdded runs and the cart-added sheet
 * opens.
 */
public abstract class ProductDetailEcommerceBottomSheet extends BottomSheetDialog {

    /**
     * Host activity; it provides the loading dialog context, the application for the API and the
     * session for the auth token.
     */
    protected ActivityCore activity;
    protected Product product;
    /**
     * Starts at 1; the minus button never takes it below 1.
     */
    private int qty = 1;
    private TextView qtyText;

    public ProductDetailEcommerceBottomSheet(ActivityCore activity, Product product) {
        super(activity, R.style.SheetDialog);
        this.activity = activity;
        this.product = product;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_sheet_product_detail_ecommerce);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Makes the sheet's container transparent so that the layout's own background shows
        // through.
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        // Opens fully expanded, so all the content is visible without dragging.
        BottomSheetBehavior.from(getWindow().findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);

        GlobalFunction.loadImage((ImageView) findViewById(R.id.product_iv), product.getImage(), R.drawable.placeholder_merchant);
        ((TextView) findViewById(R.id.product_name)).setText(product.getName());
        // A positive discount price wins: price 20000 with discount 15000 shows 15000, and a
        // discount of 0 falls back to 20000.
        int price = product.getDiscountPrice() > 0 ? product.getDiscountPrice() : product.getPrice();
        ((TextView) findViewById(R.id.product_price)).setText("Rp " + GlobalFunction.formatInt(price));
        ((TextView) findViewById(R.id.product_description)).setText(product.getDescription());
        qtyText = findViewById(R.id.tv_qty);
        qtyText.setText(String.valueOf(qty));

        findViewById(R.id.btn_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 1 the press is ignored; at 3 it gives 2. The pre-decrement updates the field
                // before it is displayed.
                if (qty > 1) {
                    qtyText.setText(String.valueOf(--qty));
                }
            }
        });
        findViewById(R.id.btn_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper limit here; any stock check is left to the server.
                qtyText.setText(String.valueOf(++qty));
            }
        });
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_add_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown on the host activity; every callback below dismisses it first.
                GlobalFunction.showLoading(activity, R.string.loading_msg);
                addToCart(qty, new ApiCallback<ApiResponse>() {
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
                        // The order is: dismiss this sheet, let the host react, then open the
                        // cart-added sheet with the same product.
                        dismiss();
                        onCartItemAdded();
                        new CartAddedEcommerceBottomSheet(activity, product).show();
                    }
                });
            }
        });
    }

    /**
     * Posts the product with the chosen quantity to the cart (v2 line items).
     */
    protected void addToCart(int qty, ApiCallback<ApiResponse> callback) {
        ((MyApplication) activity.getApplication()).getEcommerceApi().newCartAddItem(activity.getSessionInfo().getAuthToken(), product.getId(), qty, callback);
    }

    /**
     * Host hook, called after a successful add and before the cart-added sheet opens.
     */
    public abstract void onCartItemAdded();
}
