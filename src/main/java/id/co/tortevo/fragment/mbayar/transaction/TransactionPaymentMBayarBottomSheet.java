/*
 * Shows a bill's product and price in a bottom sheet and lets the user pick one of three payment
 * sources: WCash, WPoint or W-Merchant. onCreate binds the views, fills in each balance and wires
 * a "continue" button per source. Each such button checks only its own checkbox and switches the
 * shown price to that source's amount. The Buy button then reads the checkboxes, collects a
 * password, a PIN or a confirmation, and calls the matching abstract transaction method, which a
 * subclass must supply, with the send-notification flag.
 */
package id.co.tortevo.fragment.mbayar.transaction;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import id.co.tortevo.R;
import id.co.tortevo.api.bill.BillInquiryResponse;
import id.co.tortevo.model.wpoint.WpointSummary;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessage;
import id.co.tortevo.widget.DialogPassword;
import id.co.tortevo.widget.DialogPin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Subclasses own the actual payment requests; this sheet only collects the chosen source, the
 * credential and the notification choice.
 */
public abstract class TransactionPaymentMBayarBottomSheet extends BottomSheetDialog {

    private ConstraintLayout viewWMerchant;
    private LinearLayout viewWcash;
    private TextView txtProduct, txtPrice, txtSaldoWCash, txtSaldoWPoint, txtSaldoWMerchant;
    private Button btnConnect;
    private CheckBox cbWCash, cbWPoint,cbSendNotif, cbWMerchant;
    private BillInquiryResponse inquiry;
    /**
     * Defaults to true, so the two-argument constructor always shows the WCash section.
     */
    private boolean enableWCash = true;
    private ActivityCore mActivity;

    public TransactionPaymentMBayarBottomSheet(Context context, BillInquiryResponse inquiry, boolean enableWCash) {
        super(context);
        // The context must be an ActivityCore, or this cast throws ClassCastException before the
        // dialog exists.
        mActivity = (ActivityCore) context;
        this.inquiry = inquiry;
        this.enableWCash = enableWCash;
    }

    public TransactionPaymentMBayarBottomSheet(Context context, BillInquiryResponse inquiry) {
        super(context);
        mActivity = (ActivityCore) context;
        this.inquiry = inquiry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bottom_sheet_selector_transaction_mbayar_payment);
        // Stretches the sheet to full screen width while its height follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((View) getWindow().findViewById(R.id.design_bottom_sheet)).setBackgroundResource(android.R.color.transparent);

        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(((View) getWindow().findViewById(R.id.design_bottom_sheet)));
        // Opens fully expanded so the user sees every payment option and the Buy button without
        // dragging.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        txtProduct = findViewById(R.id.txtProduct);
        txtPrice = findViewById(R.id.txtPrice);

        viewWcash = findViewById(R.id.viewWcash);
        cbWCash = findViewById(R.id.cbWCash);
        txtSaldoWCash = findViewById(R.id.txtSaldoWCash);
        btnConnect = findViewById(R.id.btnConnect);

        cbWPoint = findViewById(R.id.cbWPoint);
        txtSaldoWPoint = findViewById(R.id.txtSaldoWPoint);

        viewWMerchant = findViewById(R.id.viewMerchant);
        cbWMerchant = findViewById(R.id.cbWMerchant);
        txtSaldoWMerchant = findViewById(R.id.txtSaldoWMerchant);
        cbSendNotif = findViewById(R.id.cbKirimNotifikasi);

        // Without a product name the label is hidden rather than left blank.
        if (inquiry.getProductName() != null){
            txtProduct.setText(inquiry.getProductName());
        }else {
            txtProduct.setVisibility(View.GONE);
        }

        // Collects the possible amounts so the header can show a range before a source is picked.
        // The W-Merchant amount is included only for merchants, because only they see that option.
        List<Long> priceList = new ArrayList<>();
        if (mActivity.isMerchant()){
            priceList.add(inquiry.getTotalAmount());
        }
        priceList.add(inquiry.getTotalAmountCustomer());
        priceList.add(inquiry.getTotalAmountWpoint());

        Long minPrice = Collections.min(priceList);
        Long mxPrice = Collections.max(priceList);

        // For example, amounts 9000, 10000 and 10500 show "Rp 9000 - Rp 10500" (as formatted by
        // formatLong). When all amounts are equal, the customer amount is shown alone.
        if (minPrice < mxPrice){
            txtPrice.setText("Rp " + GlobalFunction.formatLong(minPrice.longValue())+" - Rp " + GlobalFunction.formatLong(mxPrice.longValue()));
        }else {
            txtPrice.setText("Rp " + GlobalFunction.formatLong(inquiry.getTotalAmountCustomer().longValue()));
        }

        if (enableWCash){
            // Wallet.
            txtSaldoWCash.setText("Rp " + GlobalFunction.formatDouble(mActivity.getCachedAccount().getBalance()));
            findViewById(R.id.btnContinueWCash).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An unapproved merchant gets a message and the selection stays unchanged.
                    // Non-merchants are never blocked here, whatever their approval state.
                    if (!mActivity.getCachedAccount().isApproved() && mActivity.isMerchant()) {
                        GlobalFunction.showMessage(mActivity, "Message", "Lakukan Verifikasi Data Merchant terlebih dahulu untuk dapat menikmati fitur WCash");
                    } else {
                        // Clearing the other boxes keeps a single source checked, so the Buy
                        // button's branch matches what the user last chose.
                        cbWMerchant.setChecked(false);
                        cbWPoint.setChecked(false);

                        cbWCash.setChecked(true);
                        txtPrice.setText("Rp " + GlobalFunction.formatLong(inquiry.getTotalAmountCustomer().longValue()));
                    }
                }
            });
        }else {
            // Hide Wallet View.
            viewWcash.setVisibility(View.GONE);
        }

        // WPoint.
        WpointSummary wPoint = AppPreferences.getObject(WpointSummary.class, new WpointSummary());
        txtSaldoWPoint.setText(GlobalFunction.formatDouble(wPoint.getPointAmount()));
        findViewById(R.id.btnContinueWPoint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbWCash.setChecked(false);
                cbWPoint.setChecked(true);
                cbWMerchant.setChecked(false);
                txtPrice.setText("Rp " + GlobalFunction.formatLong(inquiry.getTotalAmountWpoint().longValue()));
            }
        });

        // W-Merchant.
        if (mActivity.isMerchant()){
            // The W-Merchant section and its button listener are set up only for merchants. For
            // everyone else the section keeps the visibility the layout gives it.
            viewWMerchant.setVisibility(View.VISIBLE);
            txtSaldoWMerchant.setText("Rp " + GlobalFunction.formatLong(mActivity.getSessionInfo().getWMerchantBalance()));

            findViewById(R.id.btnContinueWMerchant).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cbWCash.setChecked(false);
                    cbWPoint.setChecked(false);
                    cbWMerchant.setChecked(true);
                    txtPrice.setText("Rp " + GlobalFunction.formatLong(inquiry.getTotalAmount().longValue()));
                }
            });
        }

        findViewById(R.id.btnBuy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in the order WCash, W-Merchant, WPoint. If the user has ticked
                // several boxes directly, the first one checked in this order wins.
                if (cbWCash.isChecked()){
                    mActivity.verifyPassword(new DialogPassword.CheckingPin() {
                        @Override
                        public void checkingPin(String pin) {
                            // The WCash password is MD5-hashed and upper-cased before it is passed
                            // on. The W-Merchant PIN below is passed exactly as entered.
                            transactionWCash(cbSendNotif.isChecked(), GlobalFunction.md5(pin).toUpperCase());
                        }
                    });
                }else if (cbWMerchant.isChecked()){
                    mActivity.requestPin(new DialogPin.CheckingPin() {
                        @Override
                        public void checkingPin(String pin) {
                            // The notification flag is read when the PIN arrives, not when Buy was
                            // tapped.
                            transactionWMerchant(cbSendNotif.isChecked(), pin);
                        }
                    });
                }else if (cbWPoint.isChecked()){
                    // WPoint needs no credential, only a yes/no confirmation dialog.
                    DialogMessage msg = new DialogMessage();
                    msg.setTittle(mActivity.getString(R.string.app_name));
                    msg.setMessage("Anda akan melakukan pembayaran menggunakan WPoint ?");
                    msg.setOnClickRight(v -> confirmWPoint(msg, v));
                    msg.setOnClickLeft(v ->msg.dismiss());
                    msg.setTextRight("Lanjutkan");
                    msg.setTextLeft("Batal");
                    msg.show(mActivity.getFragmentManager(),null);
                }else {
                    // Reached when no source is checked, including when the dialog has just
                    // opened.
                    FormValidator.showError("Silahkan pilih metode pembayaran");
                }
            }

            // Closes the confirmation before starting the payment and passes null as the pin,
            // since WPoint never collects one.
            private void confirmWPoint(DialogMessage confirmPoint, View view) {
                confirmPoint.dismiss();
                transactionWPoint(cbSendNotif.isChecked(), null);
            }
        });
    }

    /**
     * In all three methods, isSend is the notification checkbox state at the moment the payment is
     * confirmed. The pin is the hashed password for WCash, the raw PIN for W-Merchant and always
     * null for WPoint.
     */
    public abstract void transactionWCash(boolean isSend, String pin);
    public abstract void transactionWPoint(boolean isSend, String pin);
    public abstract void transactionWMerchant(boolean isSend, String pin);
}
