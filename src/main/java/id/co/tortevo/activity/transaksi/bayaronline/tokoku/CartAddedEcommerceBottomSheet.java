/*
 * Bottom sheet confirming that a product was added to the cart, showing its image and name. It is
 * built with the product to display and must be given a context that is an ActivityCore, which it
 * later uses to open the cart screen. Close just dismisses the sheet. Buy dismisses it and then
 * opens the cart activity in a new task.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import id.co.tortevo.R;
import id.co.tortevo.mart.order.Product;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.utils.GlobalFunction;

public class CartAddedEcommerceBottomSheet extends BottomSheetDialog {
    private ActivityCore activity;
    private Product product;
    ImageView productImage;
    private TextView productName;
    /**
     * The context is cast to ActivityCore, so passing any other Context throws ClassCastException
     * at construction.
     */
    public CartAddedEcommerceBottomSheet(Context context, Product data) {
        super(context,R.style.SheetDialog);
        this.activity=(ActivityCore)context;
        this.product=data;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bottom_sheet_cart_added_wk_and);
        // Full width and content height. The material sheet container's background is cleared so
        // only the inflated layout's own background shows. It is forced to the expanded state so
        // it opens fully instead of at a peek height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        BottomSheetBehavior.from(getWindow().findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);

        productImage=findViewById(R.id.product_iv);

        productName=findViewById(R.id.product_name);

        // The image URL is taken from getImage and the label from getName; the fallback
        // logo shows when the image cannot load.
        GlobalFunction.loadImage(productImage, product.getImage(), R.drawable.llgo_logo);
        productName.setText(product.getName());

        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.buy_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so the dialog is not left attached to the window while the cart
                // activity starts.
                dismiss();
                activity.openActivityNewTask(activity, NewCartEcommerceWKAND.class);
            }
        });


    }

}
