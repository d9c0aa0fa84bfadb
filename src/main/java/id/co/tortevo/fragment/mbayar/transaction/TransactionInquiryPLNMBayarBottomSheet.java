/*
 * Confirmation bottom sheet for a PLN purchase. It shows the customer id, name and power class
 * from a JSON inquiry result, plus the price from the chosen Product. Merchants see a range when
 * their sale price differs from the customer price. Submit is handed to the abstract
 * transactionProccess.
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
import id.co.tortevo.api.transfer.Product;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.utils.GlobalFunction;

import org.json.JSONObject;

public abstract class TransactionInquiryPLNMBayarBottomSheet extends BottomSheetDialog {
    private TextView txtUserId, txtName, txtDaya;

    private TextView txtPrice;

    private ActivityCore mActivity;

    private JSONObject data;

    private Product product;

    public TransactionInquiryPLNMBayarBottomSheet(@NonNull Context context, JSONObject data, Product product) {
        super(context);

        // The context must be an ActivityCore; it is only used to ask isMerchant.
        mActivity = (ActivityCore) context;
        this.data = data;
        this.product = product;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bs_m_bayar_trx_inquiry_confirmation_pln);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().findViewById(R.id.design_bottom_sheet)
                .setBackgroundResource(android.R.color.transparent);
        BottomSheetBehavior.from(getWindow().findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);

        txtUserId = findViewById(R.id.text_user_id);
        txtName = findViewById(R.id.text_name);
        txtDaya = findViewById(R.id.text_daya);
        txtPrice = findViewById(R.id.text_price);

        // The JSON reads share one try block. If any of "idpel", "name" or "daya" is missing,
        // getString throws, and that field, the ones after it and the price are left as the layout
        // defines them.
        try {
            txtUserId.setText(data.getString("idpel"));
            txtName.setText(data.getString("name"));
            txtDaya.setText(data.getString("daya"));

            // Unlike the BPJS sheet, this shows sale price then customer price in that order, not
            // min then max. Non-merchants, and merchants whose two prices are equal, see only the
            // customer price.
            if (mActivity.isMerchant() & !product.getSalePrice().equals(product.getSalePriceCustomer())) {
                txtPrice.setText("Rp " + GlobalFunction.formatLong(product.getSalePrice().longValue()) + " - Rp " + GlobalFunction.formatLong(product.getSalePriceCustomer().longValue()));
            } else {
                txtPrice.setText("Rp " + GlobalFunction.formatLong(product.getSalePriceCustomer().longValue()));
            }
        } catch (Exception ex) {}

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transactionProccess();
            }
        });
    }

    /**
     * Invoked on every submit tap; the sheet stays open unless the implementer dismisses it.
     */
    public abstract void transactionProccess();
}
