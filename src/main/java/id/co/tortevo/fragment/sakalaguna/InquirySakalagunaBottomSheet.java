/*
 * Shows a bill inquiry result in an expanded bottom sheet before payment: customer name, account
 * number, product and bill amount, then admin fee, service fee and total. Each of the last three
 * appears as one value or as a min-max range. A range is taken over the customer and Wpoint
 * variants of that figure, plus the base variant when the hosting activity reports a merchant. The
 * service fee row hides when the largest service fee is not above zero. The process button only
 * forwards to the subclass hook and leaves the sheet open.
 */
package id.co.tortevo.fragment.sakalaguna;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.api.bill.BillInquiryResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class InquirySakalagunaBottomSheet extends BottomSheetDialog {

    private ActivityCore mActivity;
    private TextView txtProduct;
    private TextView txtAdminFee;
    private TextView txtServiceFee;
    private TextView txtInvoice;
    private TextView txtPrice;
    private TextView txtUserId;
    private TextView txtName;
    private BillInquiryResponse data;


    public InquirySakalagunaBottomSheet(Context context, BillInquiryResponse data) {
        super(context);
        // The context is cast here, so it must be an ActivityCore or construction throws
        // ClassCastException. Its isMerchant flag is read later, in onCreate.
        mActivity = (ActivityCore) context;
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_sheet_inquiry_sakala_guna);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        BottomSheetBehavior.from(getWindow().findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);

        txtUserId = findViewById(R.id.txt_user_id);
        txtName = findViewById(R.id.txt_name);
        txtProduct = findViewById(R.id.txt_product);
        txtInvoice = findViewById(R.id.txt_invoice);
        txtAdminFee = findViewById(R.id.txt_admin_fee);
        txtServiceFee = findViewById(R.id.txt_service_fee);
        txtPrice = findViewById(R.id.txt_price);

        txtName.setText(data.getCustomerName());
        txtUserId.setText(data.getAccountNumber());
        txtProduct.setText(data.getProductName());
        // The bill amount is always shown as a single value, with no range.
        txtInvoice.setText("Rp " + GlobalFunction.formatLong(data.getBillAmount()));

        // merchants also see the merchant price, so the shown range includes it
        List<Long> adminFee = new ArrayList<>();
        if (mActivity.isMerchant()) {
            adminFee.add(data.getAdminFee());
        }
        // Each of the three lists ends up holding two values, or three for a merchant. It is never
        // empty, so Collections.min and max below do not throw NoSuchElementException.
        adminFee.add(data.getAdminFeeCustomer());
        adminFee.add(data.getAdminFeeWpoint());

        List<Long> serviceFee = new ArrayList<>();
        if (mActivity.isMerchant()) {
            serviceFee.add(data.getServiceFee());
        }
        serviceFee.add(data.getServiceFeeCustomer());
        serviceFee.add(data.getServiceFeeWpoint());

        List<Long> totalAmount = new ArrayList<>();
        if (mActivity.isMerchant()) {
            totalAmount.add(data.getTotalAmount());
        }
        totalAmount.add(data.getTotalAmountCustomer());
        totalAmount.add(data.getTotalAmountWpoint());

        // Min and max are taken over every variant in the list, so a merchant's range can be wider
        // than a customer's for the same bill.
        long minAdminFee = Collections.min(adminFee);
        long maxAdminFee = Collections.max(adminFee);

        long minServiceFee = Collections.min(serviceFee);
        long maxServiceFee = Collections.max(serviceFee);

        long minTotalAmount = Collections.min(totalAmount);
        long maxTotalAmount = Collections.max(totalAmount);

        // For example, admin fees of 2500, 2500 and 3000 show a range from 2500 to 3000. Three
        // equal fees make min equal to max, so a single value is shown.
        if (minAdminFee < maxAdminFee) {
            txtAdminFee.setText("Rp " + GlobalFunction.formatLong(minAdminFee) + " - Rp " + GlobalFunction.formatLong(maxAdminFee));
        } else {
            txtAdminFee.setText("Rp " + GlobalFunction.formatLong(minAdminFee));
        }

        if (minServiceFee < maxServiceFee) {
            txtServiceFee.setText("Rp " + GlobalFunction.formatLong(minServiceFee) + " - Rp " + GlobalFunction.formatLong(maxServiceFee));
        } else {
            txtServiceFee.setText("Rp " + GlobalFunction.formatLong(minServiceFee));
        }

        if (minTotalAmount < maxTotalAmount) {
            txtPrice.setText("Rp " + GlobalFunction.formatLong(minTotalAmount) + " - Rp " + GlobalFunction.formatLong(maxTotalAmount));
        } else {
            txtPrice.setText("Rp " + GlobalFunction.formatLong(minTotalAmount));
        }

        // The decision rests on the maximum, so the row stays visible if any variant carries a
        // service fee. With fees of 0 and 1000, the row shows a range starting at 0.
        if (maxServiceFee > 0) {
            findViewById(R.id.layout_service_fee).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_service_fee).setVisibility(View.GONE);
        }

        findViewById(R.id.btn_proccess).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is not dismissed here, so the implementation decides whether to close
                // it.
                onClickProccess();
            }
        });
    }

    public abstract void onClickProccess();
}
