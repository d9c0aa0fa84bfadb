/*
 * Confirmation bottom sheet for a BPJS bill inquiry. It shows the customer and product details,
 * plus the admin fee, service fee and total price, each as a single amount or a min–max range
 * taken over the price tiers that apply. Merchants see three tiers (merchant, customer and
 * Wpoint); other users see the last two. It also shows the bonus, hides the service-fee label when
 * no tier has a positive fee, and hands the submit tap to the abstract transactionProccess.
 */
package id.co.tortevo.fragment.mbayar.transaction;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import id.co.tortevo.R;
import id.co.tortevo.api.bill.BillInquiryResponse;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class TransactionInquiryBPJSMBayarBottomSheet extends BottomSheetDialog {
    private TextView txtUserId, txtName, txtProduct, txtInvoice;

    private TextView txtAdminFee, txtServiceFee, txtPrice;

    private TextView txtBonus;

    /**
     * The constructor's context is cast to ActivityCore, so the sheet must be created from such an
     * activity or construction throws ClassCastException; it is used only for isMerchant.
     */
    private ActivityCore mActivity;

    private BillInquiryResponse data;

    public TransactionInquiryBPJSMBayarBottomSheet(@NonNull Context context, BillInquiryResponse data) {
        super(context);

        mActivity = (ActivityCore) context;
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bs_m_bayar_trx_inquiry_confirmation_bpjs);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().findViewById(R.id.design_bottom_sheet)
                .setBackgroundResource(android.R.color.transparent);
        BottomSheetBehavior.from(getWindow().findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);

        txtUserId = findViewById(R.id.text_user_id);
        txtName = findViewById(R.id.text_name);
        txtProduct = findViewById(R.id.text_product);
        txtInvoice = findViewById(R.id.text_invoice);
        txtAdminFee = findViewById(R.id.text_admin_fee);
        txtServiceFee = findViewById(R.id.text_service_fee);
        txtPrice = findViewById(R.id.text_price);
        txtBonus = findViewById(R.id.text_bonus);

        txtUserId.setText(data.getAccountNumber());
        txtName.setText(data.getCustomerName());
        txtProduct.setText(data.getProductName());
        txtInvoice.setText("Rp " + GlobalFunction.formatLong(data.getBillAmount()));

        // Each list holds the merchant value only for merchants, then the customer and Wpoint
        // values. Every list therefore has at least two entries, so Collections.min and max below
        // never see an empty list.
        List<Long> adminFee = new ArrayList<>();
        if (mActivity.isMerchant()) {
            adminFee.add(data.getAdminFee());
        }
        adminFee.add(data.getAdminFeeCustomer());
        adminFee.add(data.getAdminFeeWpoint());

        List<Long> serviceFee = new ArrayList<>();
        if (mActivity.isMerchant()) {
            serviceFee.add(data.getServiceFee());
        }
        serviceFee.add(data.getServiceFeeCustomer());
        serviceFee.add(data.getServiceFeeWpoint());

        List<Long> price =  new ArrayList<>();
        if (mActivity.isMerchant()) {
            price.add(data.getTotalAmount());
        }
        price.add(data.getTotalAmountCustomer());
        price.add(data.getTotalAmountWpoint());

        long minAdminFee = Collections.min(adminFee);
        long maxAdminFee = Collections.max(adminFee);

        long minServiceFee = Collections.min(serviceFee);
        long maxServiceFee = Collections.max(serviceFee);

        long minPrice = Collections.min(price);
        long maxPrice = Collections.max(price);

        // Equal tiers collapse to one amount. Merchant admin fees of 2000, 2500 and 2500 give min
        // 2000 and max 2500, shown as a range; a non-merchant with 2500 and 2500 sees a single
        // amount.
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

        if (minPrice < maxPrice) {
            txtPrice.setText("Rp " + GlobalFunction.formatLong(minPrice) + " - Rp " + GlobalFunction.formatLong(maxPrice));
        } else {
            txtPrice.setText("Rp " + GlobalFunction.formatLong(minPrice));
        }

        // Only the label is toggled; txtServiceFee keeps its text, which is "Rp " plus zero when
        // every tier is zero.
        if (maxServiceFee > 0) {
            findViewById(R.id.text_label_service_fee).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.text_label_service_fee).setVisibility(View.GONE);
        }

        // The bonus is narrowed with intValue before formatting, so a value outside int range
        // would wrap.
        txtBonus.setText("Anda akan mendapatkan bonus Rp " + GlobalFunction.formatInt(data.getBonus().intValue()) + " dari transaksi ini.");

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transactionProccess();
            }
        });
    }

    /**
     * Called on each submit tap. The sheet does not dismiss itself, so the implementer decides
     * whether to close it.
     */
    public abstract void transactionProccess();
}
