/*
 * Bottom sheet for choosing how an order ships. Courier rates come from CourierAdapter, and fixed
 * pickup or free-shipping options are shown according to the order's branch name and the user's
 * role. Every choice that succeeds dismisses the sheet and reports one ShippingRate through the
 * abstract onSelectedShipperService, which the caller implements. The fixed options are built here
 * with zero insurance. The constructor stores the inputs and the adapter, and onCreate binds the
 * views and sets which options are visible.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.mart.order.CartItem;
import id.co.tortevo.mart.order.Order;
import id.co.tortevo.shipping.SalesInfo;
import id.co.tortevo.shipping.ShippingRate;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import java.util.List;

public abstract class  ChooseCourierEcommerceDialog extends BottomSheetDialog {
    /**
     * Sales pickup data. The sales option is shown only when this is non-null.
     */
    private SalesInfo salesRates;
    private CourierAdapter adapter;

    private ActivityCore activity;
    /**
     * The default Order is replaced by the one passed to the constructor, whose branch name and
     * items drive the option logic.
     */
    Order order = new Order();

    RecyclerView rvCourier;
    FrameLayout viewSalesPickup, viewSelfPickup;
    FrameLayout viewSalesGogobli;
    View viewCourierTortevo, viewFreeOngkirGogobli;
    TextView txtSalesRates, txtSalesName;
    View viewShipper;

    public ChooseCourierEcommerceDialog(ActivityCore activity, List<ShippingRate> data, SalesInfo sales, Order order) {
        super(activity);
        this.activity = activity;
        this.salesRates = sales;
        this.order = order;

        // A courier tap closes the sheet first and then reports the chosen rate to the subclass.
        adapter = new CourierAdapter(data) {
            @Override
            public void onClickItem(ShippingRate shipping) {
                dismiss();
                onSelectedShipperService(shipping);
            }
        };

        adapter.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_courier_tokoku);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // The Material design_bottom_sheet container is made transparent so the layout's own
        // background shows, and it is forced expanded so the sheet opens at full height.
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        BottomSheetBehavior.from(getWindow().findViewById(R.id.design_bottom_sheet))
                .setState(BottomSheetBehavior.STATE_EXPANDED);

        rvCourier = findViewById(R.id.rv_courier);
        viewSalesPickup = findViewById(R.id.layout_sales_pickup);
        viewSelfPickup = findViewById(R.id.layout_self_pickup);
        viewCourierTortevo = findViewById(R.id.layout_ongkir);
        viewFreeOngkirGogobli = findViewById(R.id.layout_free_ongkir);
        txtSalesRates = findViewById(R.id.txt_sales_rates);
        txtSalesName = findViewById(R.id.txt_sales_name);
        viewShipper = findViewById(R.id.layout_shipper);

        rvCourier.setAdapter(adapter);
        // Branches are matched by case-sensitive substring in this order, so a name matching both
        // markers takes this first path.
        if (order.getBranchName().contains("gogobli")) {
            viewSelfPickup.setVisibility(View.GONE);

            viewFreeOngkirGogobli.setVisibility(View.VISIBLE);
            // Order total is the sum of price times quantity. For example, three items at 500000
            // give 1500000, which meets the 1200000 limit, so the shipper list is hidden and the
            // free-shipping option stands alone.
            long totalAmount = 0L;
            for (CartItem cart : order.getItems()) {
                totalAmount += cart.getPrice() * cart.getQty();
            }
            // Free shipping hides the other shippers once the order total reaches the minimum
            if (totalAmount >= 1200000L) {
                viewShipper.setVisibility(View.GONE);
            }
        } else if (order.getBranchName().contains("tortevo")) {
            viewSelfPickup.setVisibility(View.VISIBLE);

            // Sales pickup is offered only for role id 2 and only when sales info was supplied.
            // Otherwise the view is hidden.
            if (activity.getSessionInfo().getRoleId() == 2 && salesRates != null) {
                viewSalesPickup.setVisibility(View.VISIBLE);

                txtSalesRates.setText("Rp. " + GlobalFunction.formatInt(salesRates.rates));
                txtSalesName.setText(salesRates.salesName);
            } else viewSalesPickup.setVisibility(View.GONE);

        } else {
            // Other branches hide the shipping-fee view and self pickup, leaving only the courier
            // list.
            viewCourierTortevo.setVisibility(View.GONE);
            viewSelfPickup.setVisibility(View.GONE);
        }

        // Listeners are set whatever the visibility; a view set to GONE receives no taps.
        viewSalesPickup.setOnClickListener(v -> onSalesPickupClick(v));
        viewSelfPickup.setOnClickListener(v -> onSelfPickupClick(v));
        viewFreeOngkirGogobli.setOnClickListener(v -> onGogobliClick(v));
    }

    private void onSalesPickupClick(View view) {
        dismiss();

        ShippingRate shippingRate = new ShippingRate();
        shippingRate.name = "Pickup by Sales";
        shippingRate.finalRate = salesRates.rates;
        // The chained assignment sets both insurance fields to 0, so the sales pickup costs only
        // the sales rate.
        shippingRate.insuranceRate = shippingRate.compulsory_insurance = 0;

        onSelectedShipperService(shippingRate);
    }

    private void onSelfPickupClick(View view) {
        dismiss();

        ShippingRate shippingRate = new ShippingRate();
        shippingRate.name = "Self Pickup";
        // Self pickup is reported with rate and both insurance fields at 0.
        shippingRate.finalRate = shippingRate.compulsory_insurance = shippingRate.insuranceRate = 0;

        onSelectedShipperService(shippingRate);
    }

    /**
     * The total is recomputed at tap time with the same 1200000 limit used in onCreate. Below it,
     * an error is shown and the sheet stays open.
     */
    private void onGogobliClick(View view) {
        long totalAmount = 0L;
        for (CartItem cart : order.getItems()) {
            totalAmount += cart.getPrice() * cart.getQty();
        }

        if (totalAmount >= 1200000L) {
            dismiss();

            ShippingRate shippingRate = new ShippingRate();
            shippingRate.name = "gogobli";
            shippingRate.finalRate = shippingRate.compulsory_insurance = shippingRate.insuranceRate = 0;

            onSelectedShipperService(shippingRate);
        } else
            FormValidator.showError("Belum memenuhi syarat ketentuan yang berlaku");
    }

    /**
     * Called after the sheet is dismissed, once per choice, with either an adapter rate or a rate
     * built here.
     */
    public abstract void onSelectedShipperService(ShippingRate shippingRate);

    public interface CourierInterface {
        void onChooseService();
    }
}
