/*
 * Shows the checkout and detail screen for an order list read from preferences, and pays it.
 * loadData binds the views and reads the stored order data, voucher and point summary. When the
 * status is "Waiting for payment", the screen fetches addresses, self-pickup, sales and per-order
 * logistic rates from the ecommerce API and writes them onto each Order in the adapter. The
 * ListOrderListener callbacks recompute the shared long totals. The payment checkboxes act as a
 * radio group, and submitOrder turns those totals plus every Order's chosen shipper into one
 * ShipmentRequest. That request is paid with WCash, WPoint or WMerchant, after which the stored
 * address, voucher and notes are cleared.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dd.ShadowLayout;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.AuthTokenConverter;
import id.co.tortevo.mart.order.CartItem;
import id.co.tortevo.mart.order.CreateOrderRequest;
import id.co.tortevo.mart.order.MerchantAddress;
import id.co.tortevo.mart.order.Order;
import id.co.tortevo.mart.order.OrderItemRequest;
import id.co.tortevo.mart.order.OrderListResponse;
import id.co.tortevo.mart.order.Product;
import id.co.tortevo.mart.order.ShipmentRequest;
import id.co.tortevo.mart.order.VoucherInfo;
import id.co.tortevo.model.mart.order.tracking.TrackingResponse;
import id.co.tortevo.shipping.AddressInfo;
import id.co.tortevo.shipping.PackageInfo2;
import id.co.tortevo.shipping.SalesInfo;
import id.co.tortevo.shipping.ShippingOrderRequest;
import id.co.tortevo.shipping.ShippingRate;
import id.co.tortevo.shipping.ShippingServices;
import id.co.tortevo.model.wpoint.WpointSummary;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.tokoku.AdapterListOrder;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class NewTransactionDetailEcommerceWKAND extends ActivityUserTorteVoND implements AdapterListOrder.ListOrderListener {

    /**
     * Filled from the voucher list response in loadVouchers; only its size reaches the screen.
     */
    private List<VoucherInfo> vouchers = new ArrayList<>();
    /**
     * Act as one radio group: each option handler unchecks the other two before checking its own
     * box.
     */
    private CheckBox wcashCheckBox,wpointCheckBox,wmerchantCheckBox;
    /**
     * Replaced in loadData by the JSON stored under the "data" preference; this default instance
     * only lives until then.
     */
    private OrderListResponse orderData = new OrderListResponse();
    /**
     * The same list object as orderData.listOrder, so the adapter and the toast in
     * onShowOrdersClick see the same Orders.
     */
    private List<Order> orders = new ArrayList<>();
    private TextView statusText,statusHintText, statusSubText,
            notesText,  addressDetailText, addressNameText, addressPhoneText,
            subtotalText, totalProductPriceText, insuranceFeeText,discountAmountText, totalPaymentText,
            walletBalanceText, wpointBalanceText,wmerchantBalanceText, discountLabelText, discountValueText,
            savingsText, totalBeforeDiscountText;
    /**
     * Package-private so ShipmentDetailCallback can put the airway bill number into it.
     */
    TextView trackingNumberText;
    /**
     * Mirrors the "notes" preference, which onEditNotesClick writes and a successful payment
     * removes.
     */
    private String notes = "";
    private RecyclerView orderRecyclerView;
    private AdapterListOrder orderAdapter;
    private RelativeLayout voucherLayout;
    private LinearLayout wcashDiscountLayout, discountLayout,insuranceLayout,
            extraDiscountLayout;
    private LinearLayout addressInfoLayout, noAddressLayout, notesLayout;
    private Button payButton, viewPdfButton, trackButton,refundButton, doneButton;
    private ShadowLayout wcashOptionCard,shippingOptionCard,wpointOptionCard, wmerchantOptionCard;
    /**
     * Recreated on every logistic rate response; the options actually offered are stored per Order
     * through setLogisticOptions.
     */
    private List<ShippingRate> logisticsOptions = new ArrayList<>();
    /**
     * Fetched once per resume and copied into every Order of the adapter.
     */
    private AddressInfo selfPickupRate;
    /**
     * Read from preferences in loadData; getUsedCodeVoucher is a Boolean that may be null, false
     * or true, and only true means a code has been applied.
     */
    private VoucherInfo selectedVoucher = new VoucherInfo();
    private Order currentOrder;

    /**
     * Money amounts shared by setupViews, onSelectedShipperService and submitOrder. The shipping
     * and insurance totals are rebuilt on each shipper callback, while productDiscount and
     * productCashback are only added to by setupViews.
     */
    private long shippingCharges = 0, shipperFee = 0, insuranceCharges = 0,productDiscount=0,
            voucherDiscount=0, productCashback=0, totalCashback=0;
    /**
     * Set by showAddress or by onActivityResult. loadLogisticRates and submitOrder both read its
     * id, so it must be non-null before either runs.
     */
    private MerchantAddress selectedAddress;
    private ConstraintLayout merchantLayout, codFeeLayout;
    private PackageInfo2 logisticRates;
    private SalesInfo salesRates;
    private WpointSummary walletBalanceInfo;
    /**
     * Package-private so ShipmentDetailCallback can store the parsed tracking data that
     * onTrackClick later hands on through preferences.
     */
    TrackingResponse trackingInfo;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_transaction_detail_ecommerce_kuwk_and;
    }

    @Override
    protected void setupViews() {

        // Relies on loadData having already bound the views and replaced orderData. A switch on a
        // String dereferences it, so the status must be non-null. Any status other than "Waiting
        // for payment" leaves the payment views as the layout defines them.
        switch (orderData.getStatus()){
            case "Waiting for payment":
                statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_not_responsed_red, 0, 0, 0);
                statusText.setText("Menunggu Pembayaran");
                statusHintText.setVisibility(View.GONE);
                statusSubText.setVisibility(View.GONE);
                shippingOptionCard.setVisibility(View.VISIBLE); // set to visible
                wcashOptionCard.setVisibility(View.VISIBLE); // set to visible
                notesLayout.setVisibility(View.VISIBLE);
                wpointOptionCard.setVisibility(View.VISIBLE);
                wmerchantOptionCard.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.VISIBLE); // set to visible

                // Both calls are asynchronous, so their results land on the Orders after this
                // method has finished.
                loadAddresses();
                loadSelfPickupRate();

                // Sums per-unit cashback and discount times quantity over all items of all orders;
                // e.g. cashback 2000 with qty 3 adds 6000 to productCashback.
                for(Order order : orderAdapter.getData()){
                    for(CartItem item : order.getItems() ){
                        if(item.getCashback()>0){
                            productCashback += (item.getCashback() * item.getQty());
                        }

                        if(item.getDiscount()>0){
                            productDiscount += (item.getDiscount() * item.getQty());
                        }
                    }
                }

                // Check Vouchers/promo code
                if (selectedVoucher != null && !Boolean.TRUE.equals(selectedVoucher.getUsedCodeVoucher())) {
                    loadVouchers();
                } else if (selectedVoucher != null && selectedVoucher.getUsedCodeVoucher()) {
                    savingsText.setText("Kamu hemat Rp. "+GlobalFunction.formatInt(selectedVoucher.getAmount()));

                    // check for the voucher type
                    if (selectedVoucher.getVoucherType().contains("Discount")) {
                        voucherDiscount = selectedVoucher.getAmount();
                        wcashDiscountLayout.setVisibility(View.VISIBLE);
                        discountLayout.setVisibility(View.VISIBLE);

                        discountAmountText.setText("- Rp. "+GlobalFunction.formatInt(selectedVoucher.getAmount()));
                        discountLabelText.setText("Potongan Diskon WCash Senilai");
                        discountValueText.setText("Rp. "+GlobalFunction.formatInt(selectedVoucher.getAmount()));
                    } else {
                        totalCashback = productCashback + selectedVoucher.getAmount();

                        // check if amount of cashback is greater than 0
                        // if true then show a layout @extra_discount_layout
                        if (selectedVoucher.getAmount() > 0) {
                            savingsText.setText("Kamu hemat Rp. " + GlobalFunction.formatLong(totalCashback));
                            extraDiscountLayout.setVisibility(View.VISIBLE);
                            totalBeforeDiscountText.setText("Rp. " + GlobalFunction.formatLong(totalCashback));
                        } else {
                            extraDiscountLayout.setVisibility(View.GONE);
                        }
                    }
                }

                // Decides the final visibility of the WCash discount row, so a discount voucher
                // with amount 0 ends up hidden even though the branch above showed it.
                if (voucherDiscount > 0) {
                    wcashDiscountLayout.setVisibility(View.VISIBLE);
                } else {
                    wcashDiscountLayout.setVisibility(View.GONE);
                }

                // Product cashback wins: when it is above 0 it is shown alone and the COD fee row
                // is hidden. Only voucher-driven cashback shows the combined total and the COD
                // row, and with both at 0 nothing changes.
                if (productCashback > 0) {
                    totalBeforeDiscountText.setText("Rp. " + GlobalFunction.formatLong(productCashback));
                    codFeeLayout.setVisibility(View.GONE);
                } else if (totalCashback > 0) {
                    totalBeforeDiscountText.setText("Rp. " + GlobalFunction.formatLong(totalCashback));
                    codFeeLayout.setVisibility(View.VISIBLE);
                }
                break;
        }

        // restore the saved notes
        this.notes = AppPreferences.getString2("notes", "");
        // set notes text
        notesText.setText(this.notes);

    }

    @Override
    protected void loadData() {

        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);

        // get data from the preferences
        walletBalanceInfo = AppPreferences.getObject(WpointSummary.class, new WpointSummary());
        // The "data" preference must hold a serialized OrderListResponse; the next assignments
        // dereference the parsed result.
        this.orderData = GlobalFunction.createGson().fromJson(
                AppPreferences.getString2("data", ""), new TypeToken<OrderListResponse>() {
                }.getType()
        );
        this.selectedVoucher = AppPreferences.getObject(VoucherInfo.class, new VoucherInfo());
        this.orders = this.orderData.listOrder;

        // init views
        this.statusText = findViewById(R.id.text_status);
        this.statusHintText = findViewById(R.id.text_hint);
        this.statusSubText = findViewById(R.id.text_order_status);
        this.notesText = findViewById(R.id.text_notes);
        TextView notesLabel = findViewById(R.id.text_notes_label);
        this.trackingNumberText = findViewById(R.id.text_tracking_number);
        TextView trackingNumberLabel = findViewById(R.id.text_tracking_label);
        this.addressDetailText = findViewById(R.id.text_address);
        this.addressNameText = findViewById(R.id.text_addressee);
        this.addressPhoneText = findViewById(R.id.text_phone);
        this.subtotalText = findViewById(R.id.text_subtotal_label);
        this.totalProductPriceText = findViewById(R.id.text_amount);
        this.insuranceFeeText = findViewById(R.id.text_insurance_amount);
        this.discountAmountText = findViewById(R.id.text_discount_amount);
        this.totalPaymentText = findViewById(R.id.text_total_payment);
        this.totalBeforeDiscountText = findViewById(R.id.text_total_cash_back);
        this.walletBalanceText = findViewById(R.id.text_balance);
        this.wpointBalanceText = findViewById(R.id.text_balance_wpoint);
        this.wmerchantBalanceText = findViewById(R.id.text_balance_wmerchant);
        TextView discountLabel = findViewById(R.id.text_voucher_label);
        TextView discountValueLabel= findViewById(R.id.text_cash_promo_owner);
        TextView savingsLabel = findViewById(R.id.text_cash_back_label);
        TextView totalCashbackLabel = findViewById(R.id.text_cash_back_value);
        this.savingsText = findViewById(R.id.text_voucher_amount);
        this.discountLabelText = findViewById(R.id.text_discount_label);
        this.discountValueText = findViewById(R.id.text_cash_promo);

        // init wallet balance
        this.walletBalanceText.setText("Rp " + GlobalFunction.formatDouble(getCachedAccount().getBalance()));
        this.wpointBalanceText.setText(GlobalFunction.formatDouble(walletBalanceInfo.getPointAmount()));

        // Both start at the order total; onSelectedShipperService later replaces the total payment
        // text with the shipping-based sum.
        this.subtotalText.setText("Rp " + GlobalFunction.formatLong(orderData.getTotalPayment()));
        this.totalPaymentText.setText("Rp " + GlobalFunction.formatLong(orderData.getTotalPayment()));

        this.wcashCheckBox = findViewById(R.id.input_wcash);
        this.wpointCheckBox = findViewById(R.id.input_wpoint);
        this.wmerchantCheckBox = findViewById(R.id.input_wmerchant);

        CheckBox selfPickupOption = findViewById(R.id.input_pickup);

        this.wcashOptionCard = findViewById(R.id.card_wcash);
        ShadowLayout pickupOptionCard = findViewById(R.id.card_pickup);
        LinearLayout selfPickupOptionLayout = findViewById(R.id.form_self_pickup);
        LinearLayout courierOptionLayout = findViewById(R.id.delivery_option_layout);
        this.shippingOptionCard = findViewById(R.id.card_shipping);
        this.addressInfoLayout = findViewById(R.id.address_info);
        this.noAddressLayout = findViewById(R.id.no_address_layout);
        LinearLayout deliveryOptionLayout = findViewById(R.id.delivery_option_layout);
        LinearLayout addManageAddressLayout = findViewById(R.id.form_add_address);
        this.noAddressLayout = findViewById(R.id.no_address_layout);
        this.wcashDiscountLayout = findViewById(R.id.wcash_discount_layout);
        this.insuranceLayout = findViewById(R.id.insurance_layout);
        this.extraDiscountLayout = findViewById(R.id.extra_discount_layout);
        this.wmerchantOptionCard = findViewById(R.id.card_wmerchant);
        this.merchantLayout = findViewById(R.id.layout_wmerchant);
        this.wpointOptionCard = findViewById(R.id.card_wpoint);
        this.discountLayout = findViewById(R.id.discount_layout);
        this.codFeeLayout = findViewById(R.id.layout_cod);

        this.orderRecyclerView = findViewById(R.id.recycler_tracking_history);
        this.voucherLayout = findViewById(R.id.layout_promo);

        // when the status is clicked, all orders are shown
        statusText.setOnClickListener(this::onShowOrdersClick);

        // init recycler view adapter
        this.orderAdapter = new AdapterListOrder(this, orders);
        this.orderAdapter.setOrderListener(this);
        this.orderRecyclerView.setAdapter(orderAdapter);

        viewPdfButton = findViewById(R.id.btn_pdf);
        viewPdfButton.setOnClickListener(this::onOpenPdfClick);
        notesLayout = findViewById(R.id.layout_notes);
        notesLayout.setOnClickListener(this::onEditNotesClick);

        findViewById(R.id.layout_select_address).setOnClickListener(this::onAddressClick);
        findViewById(R.id.btn_add_address).setOnClickListener(this::onManageAddressClick);
        voucherLayout.setOnClickListener(this::onVoucherClick);

        // Clicks go to the whole option row rather than the checkbox, and the handler decides
        // whether the box may become checked.
        findViewById(R.id.option_wcash).setOnClickListener(this::onWcashSelected); // like radio button behaviour

        findViewById(R.id.option_wpoint).setOnClickListener(this::onWpointSelected); // like radio button behaviour

        // Only merchants get a click handler and a visible WMerchant row, so non-merchants can
        // never check wmerchantCheckBox.
        if(isMerchant()){
            merchantLayout.setVisibility(View.VISIBLE);

            this.wmerchantBalanceText.setText("Rp " + GlobalFunction.formatLong(getSessionInfo().getMerchantBalance()));
            findViewById(R.id.option_wmerchant).setOnClickListener(this::onWmerchantSelected); // like radio button behaviour
        }

        payButton = findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this::onPayClick);
        trackButton = findViewById(R.id.btn_track);
        trackButton.setOnClickListener(this::onTrackClick);
        refundButton = findViewById(R.id.btn_refund);
        refundButton.setOnClickListener(this::onRefundClick);
        doneButton = findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this::onDoneClick);
        findViewById(R.id.btn_help).setOnClickListener(this::onHelpClick);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one onAddressClick uses. The chosen address is read back from
        // preferences, not from the intent, and a null there keeps the current address.
        if(requestCode == 0 && resultCode == Activity.RESULT_OK) {
            MerchantAddress address = AppPreferences.getObject(MerchantAddress.class,null);
            if(address!=null){
                this.selectedAddress = address;
                // Reloading the list lets loadAddresses pick the entry whose id matches the new
                // selection.
                this.loadAddresses();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Dropping the stored voucher means the next checkout starts without an applied code.
        AppPreferences.remove2(VoucherInfo.class.getName());
    }

    @Override
    public void onSelectedShipperService(long ongkir) {

        // Reset before summing so that each shipper change recomputes the totals instead of adding
        // to earlier ones.
        shippingCharges = 0;
        shipperFee = 0;
        insuranceCharges = 0;
        for(Order order : orderAdapter.getData()) {
            // Insurance counts only for orders whose shipper marks compulsory_insurance as 1,
            // while every order's ongkir adds to shippingCharges.
            if (order.getShipper() != null && order.getShipper().compulsory_insurance != null
                    && order.getShipper().compulsory_insurance.intValue() == 1)
                insuranceCharges += order.getInsuranceCharges();

            shippingCharges += order.getOngkir();
        }
        // The insurance row is only ever shown here, never hidden again, once any order has
        // insurance.
        if(insuranceCharges>0){
            insuranceLayout.setVisibility(View.VISIBLE);
        }

        // The ongkir argument is kept as shipperFee and added on top of the per-order sums; e.g.
        // ongkir 5000, shipping 20000, insurance 1000 and voucher discount 3000 give a total of
        // 23000.
        this.shipperFee = ongkir;
        this.totalPaymentText.setText("Rp. "+GlobalFunction.formatLong(shipperFee+shippingCharges+insuranceCharges-voucherDiscount));
        // The product price field displays the summed shipping charges.
        this.totalProductPriceText.setText("Rp. "+GlobalFunction.formatLong(shippingCharges));
        this.insuranceFeeText.setText("Rp. "+GlobalFunction.formatLong(insuranceCharges));

    }

    @Override
    public void onChangeNotes(Order order) {
        // The Order argument is not used; the shared notes field is edited, and unlike
        // onEditNotesClick the text is not written to preferences.
        final ShippingNotesEcommerceBottomSheet shippingNotesSheet = new ShippingNotesEcommerceBottomSheet(this,
                notesText.getText().toString()) {
            @Override
            public void onClickNext(String notes) {
                notesText.setText(notes);
            }

        };
        shippingNotesSheet.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadSelfPickupRate();
        // Refreshes addresses and rates on each return to the screen while payment is pending; the
        // status must be non-null for equals.
        if (orderData.getStatus().equals("Waiting for payment")) {
            loadAddresses();
            // Sales rates are fetched only for merchants and copied into every Order.
            if (isMerchant()) {
                loadSalesRates();
            }
        }
    }

    /**
     * selectedAddress is assigned first because loadLogisticRates reads its id for every order
     * request.
     */
    private void showAddress(MerchantAddress address) {
        this.selectedAddress = address;

        addressInfoLayout.setVisibility(View.VISIBLE);
        noAddressLayout.setVisibility(View.GONE);

        // Receiver name in bold, followed by the address label in parentheses, rendered through
        // Html.fromHtml.
        addressNameText.setText(Html.fromHtml("<b>" + address.getReceiverName() + "</b> (" + address.getName() + ")"));
        // Joins street, area, suburb, city and province with commas into one line.
        addressDetailText.setText(address.getAddress()+", "+address.getAreaName()+", "+
                address.getSuburbName()+", "+address.getCityName() + ", " +
                address.getProvinceName() );
        addressPhoneText.setText(address.getPhoneNumber());

        // Every shown address triggers a fresh logistic rate request for all orders.
        if (selectedAddress != null) {
            loadLogisticRates();
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onShowOrdersClick(View view) {
        Toast.makeText(this, "" + this.orders, Toast.LENGTH_SHORT).show();
    }

    private void onPayClick(View view) {

        // Pay needs at least one order with logistic options and one checked payment method. The
        // option handlers have already required a shipper on every order before any box could be
        // checked.
        boolean isShipperSelected = false;

        for(Order order : orderAdapter.getData()) {
            if(order.getLogisticOptions() != null)
                isShipperSelected = true;
        }

        // validate if is shipper is selected
        if (!isShipperSelected) {
            FormValidator.showError("Silahkan pilih opsi pengiriman");
        }
        // validate if checkbox is checked
        else if (!wcashCheckBox.isChecked() && !wpointCheckBox.isChecked() && !wmerchantCheckBox.isChecked()) {
            FormValidator.showError("Silahkan pilih opsi pembayaran");
        }
        else {

            // Validation passed; the request is built and the payment step depends on the checked
            // method.
            this.submitOrder();

        }
    }

    private void onTrackClick(View view) {
        // Stores whatever ShipmentDetailCallback has parsed, which can still be null, for the
        // tracking screen to read.
        AppPreferences.putObject(TrackingResponse.class, trackingInfo);
        openActivity(TrackingEcommerceKuWKAND.class);
    }

    private void onRefundClick(View view) {
        // Does nothing while currentOrder is null.
        if (this.currentOrder == null) return;
        this.requestRefund();
    }

    private void onDoneClick(View view) {
        // Does nothing while currentOrder is null.
        if (this.currentOrder == null) return;
        this.confirmOrderDone();
    }

    private void onHelpClick(View view) {
        CustomerServiceDialog alertDialog = new CustomerServiceDialog(this);
        alertDialog.show();
    }

    /**
     * Uses the invoice of the first order. If starting a viewer for the PDF MIME type throws, for
     * example when no app handles it, the same URI is opened again without a type.
     */
    private void onOpenPdfClick(View view) {
        // Open the invoice as pdf, or as a plain link if that fails
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            intent.setDataAndType(Uri.parse(this.orderData.getListOrder().get(0).getInvoice()), "application/pdf");
            startActivity(intent);
        } catch (Exception e) {
            intent.setData(Uri.parse(this.orderData.getListOrder().get(0).getInvoice()));
            startActivity(intent);
        }
    }

    private void onEditNotesClick(View view) {
        final ShippingNotesEcommerceBottomSheet notesBottomSheet = new ShippingNotesEcommerceBottomSheet(this,
                notesText.getText().toString()) {
            @Override
            public void onClickNext(String notes) {
                // Persisting the note lets setupViews restore it; a successful payment removes it.
                AppPreferences.putString2("notes", notes);
                // set notes to textview
                notesText.setText(notes);
            }

        };
        notesBottomSheet.show();
    }

    private void onAddressClick(View view) {
        // Single-top address picker started for result with code 0, which onActivityResult
        // handles.
        Intent intent = new Intent(this, AddressesEcommerceKuWKAND.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.enter_from_right,R.anim.exit_out_left);
    }

    private void onManageAddressClick(View view) {
        // Clears the saved address so the manage screen starts empty.
        AppPreferences.remove2(MerchantAddress.class.getName());
        openActivityNewTask(this, AddressManageEcommerceKuWKAND.class);
    }

    /*
     * Open new activity for voucher
     * based on the selected voucher
     * */
    private void onVoucherClick(View view) {

        // put total payment
        AppPreferences.putLong2("total_payment", this.orderData.getTotalPayment());

        // A null or false used-flag opens the voucher code list, and only true opens the detail of
        // the applied voucher.
        if (selectedVoucher == null || selectedVoucher.getUsedCodeVoucher() == null) {
            openActivityNewTask(this, CodeVoucherEcommerceWKAND.class);
        } else {
            if (selectedVoucher.getUsedCodeVoucher()) {
                openActivityNewTask(this, DetailCodeVoucherEcommerceWKAND.class);
            } else {
                openActivityNewTask(this, CodeVoucherEcommerceWKAND.class);
            }
        }
    }

    private void onWcashSelected(View view) {
        // Every order must have a shipper; one missing shipper, or an empty adapter, leaves this
        // false.
        boolean isShipperSelected = false;

        for (Order order : orderAdapter.getData()) {
            if (order.getShipper() == null) {
                isShipperSelected = false;
                break;
            } else {
                isShipperSelected = true;
            }
        }

        if (!isShipperSelected) {
            FormValidator.showError("Silahkan pilih opsi pengiriman");
        } else if (getCachedAccount().getBalance() <= this.shipperFee) {
            FormValidator.showError("Saldo anda tidak mencukupi");
        } else if (!getCachedAccount().isApproved() && isMerchant()) {
            GlobalFunction.showMessage(this, "Message",
                    "Lakukan Verifikasi Data Merchant terlebih dahulu untuk dapat menikmati fitur WCash");
        } else {
            // Unchecking the other two keeps at most one method checked, which submitOrder relies
            // on when it picks the first checked box.
            wmerchantCheckBox.setChecked(false);
            wpointCheckBox.setChecked(false);
            wcashCheckBox.setChecked(true);
        }
    }

    private void onWpointSelected(View view) {
        boolean isShipperSelected = false;

        for (Order order : orderAdapter.getData()) {
            if (order.getShipper() == null) {
                isShipperSelected = false;
                break;
            } else {
                isShipperSelected = true;
            }
        }

        if (!isShipperSelected) {
            FormValidator.showError("Silahkan pilih opsi pengiriman");
        } else if (walletBalanceInfo.getPointAmount() < this.shipperFee) {
            FormValidator.showError("Saldo anda tidak mencukupi");
        } else {
            wcashCheckBox.setChecked(false);
            wpointCheckBox.setChecked(true);
            wmerchantCheckBox.setChecked(false);
        }
    }

    private void onWmerchantSelected(View view) {
        boolean isShipperSelected = false;
        for (Order order : orderAdapter.getData()) {
            if (order.getShipper() == null) {
                isShipperSelected = false;
                break;
            } else {
                isShipperSelected = true;
            }
        }

        if (!isShipperSelected) {
            FormValidator.showError("Silahkan pilih opsi pengiriman");
        } else if (getSessionInfo().getMerchantBalance() < this.shipperFee) {
            FormValidator.showError("Saldo anda tidak mencukupi");
        } else {
            wcashCheckBox.setChecked(false);
            wpointCheckBox.setChecked(false);
            wmerchantCheckBox.setChecked(true);
        }
    }

    /**
     * Loading addresses using json
     */
    private void loadAddresses() {
        // Every callback path dismisses the shared GlobalFunction.loadingDialog.
        GlobalFunction.showLoading(this, R.string.harap_tunggu);

        MyApplication application = (MyApplication) getApplication();
        application.getEcommerceApi().addresses(getSessionInfo().getAuthToken(),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {
                        GlobalFunction.loadingDialog.dismiss();
                        FormValidator.showError(apiResponse.joinMessages(""));
                    }

                    @Override
                    public void onError406(String message, String data) {
                        GlobalFunction.loadingDialog.dismiss();
                        FormValidator.showError(message);
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        GlobalFunction.loadingDialog.dismiss();
                        FormValidator.showError(error.getMessage());
                    }


                    @Override
                    public void afterSuccess(ApiResponse apiResponse, Response response) {
                        GlobalFunction.loadingDialog.dismiss();
                        // Only status 200 is parsed; any other code that reaches afterSuccess
                        // shows the joined server messages.
                        if(apiResponse.getStatusCode() == 200){
                            List<MerchantAddress> addressList = GlobalFunction.createGson().fromJson(apiResponse.getData(),
                                    new TypeToken<List<MerchantAddress>>() {}.getType());

                            // check if address list is greater than 1
                            if (addressList.size() > 1) {
                                MerchantAddress match = null;
                                for (MerchantAddress address : addressList) {
                                    if (selectedAddress != null
                                            && Objects.equals(address.getId(), selectedAddress.getId())) {
                                        match = address;
                                        break;
                                    }
                                    // otherwise select the main address automatically
                                    if (match == null && address.getIsMain() == 1) {
                                        match = address;
                                    }
                                }
                                if (match != null) {
                                    showAddress(match);
                                }
                            }

                            // Show first address for now
                            if (!addressList.isEmpty() && selectedAddress == null) {
                                showAddress(addressList.get(0));
                            } else if (selectedAddress == null) {
                                addressInfoLayout.setVisibility(View.GONE);
                                noAddressLayout.setVisibility(View.VISIBLE);
                            }

                            // set address to adapter
                            orderAdapter.setAddress(selectedAddress);

                        }
                        else {
                            FormValidator.showError(apiResponse.joinMessages(""));
                        }
                    }
                });
    }

    /*
    * Load list of vouchers
    * */
    private void loadVouchers() {
        GlobalFunction.showLoading(this, R.string.harap_tunggu);
        // Builds a comma-separated list of product ids with no separator after the final item of
        // the final order; e.g. orders [[1,2],[3]] give "1,2,3".
        String productIds;
        StringBuffer stringPorductIds = new StringBuffer();

        for (int i = 0; i < orderAdapter.getData().size(); i++) {
            for (int x = 0; x < orderAdapter.getData().get(i).getItems().size(); x++) {
                Product product = orderAdapter.getData().get(i).getItems().get(x).getProduct();
                if (i == orderAdapter.getData().size() - 1 && orderAdapter.getData().get(i).getItems().size() - 1 == x) {
                    stringPorductIds.append(product.getId());
                }
                else {
                    stringPorductIds.append(product.getId());
                    stringPorductIds.append(",");
                }
            }
        }

        productIds = stringPorductIds.toString();
        // put product id into shared preference
        AppPreferences.putString2("product_ids", productIds);

        MyApplication application = (MyApplication) getApplication();
        application.getEcommerceApi().listVoucher(getSessionInfo().getAuthToken(), productIds,
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {
                        GlobalFunction.loadingDialog.dismiss();
                        FormValidator.showError(apiResponse.joinMessages(""));
                    }

                    @Override
                    public void onError406(String message, String data) {
                        GlobalFunction.loadingDialog.dismiss();
                        FormValidator.showError(message);
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        GlobalFunction.loadingDialog.dismiss();
                        FormValidator.showError(error.getMessage());
                    }

                    @Override
                    public void afterSuccess(ApiResponse apiResponse, Response response) {
                        GlobalFunction.loadingDialog.dismiss();
                        // No status check here: the data is parsed as a voucher list and the promo
                        // row is always shown.
                        vouchers = GlobalFunction.createGson().fromJson(apiResponse.getData(),new TypeToken<List<VoucherInfo>>() {
                        }.getType());
                        voucherLayout.setVisibility(View.VISIBLE);

                        if (vouchers.size() > 0) {
                            savingsText.setText(vouchers.size() + " Voucher dapat dipakai");
                        } else {
                            savingsText.setText("Belum ada voucher yang dapat digunakan");
                        }

                    }
                });
    }

    private void loadSalesRates() {
        GlobalFunction.showLoading(this, R.string.harap_tunggu);

        MyApplication application = (MyApplication) getApplication();
        // The auth token is wrapped by AuthTokenConverter and sent as the raw request body.
        application.getEcommerceApi().checkRatesSales(new TypedString(new AuthTokenConverter(
                        getSessionInfo().getAuthToken()).toString()),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {
                        GlobalFunction.loadingDialog.dismiss();
                        FormValidator.showError(apiResponse.joinMessages(""));
                    }

                    @Override
                    public void onError406(String message, String data) {
                        GlobalFunction.loadingDialog.dismiss();
                        FormValidator.showError(message);
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        GlobalFunction.loadingDialog.dismiss();
                        FormValidator.showError(error.getMessage());
                    }

                    @Override
                    public void afterSuccess(ApiResponse apiResponse, Response response) {
                        GlobalFunction.loadingDialog.dismiss();
                        if (apiResponse.getStatusCode() == 200) {
                            // Parsed sales rates are copied into every Order; a null result leaves
                            // the Orders unchanged.
                            salesRates = GlobalFunction.createGson().fromJson(apiResponse.getData(),SalesInfo.class);

                            // Set sales rates
                            if (salesRates != null) {
                                for (Order order : orderAdapter.getData()) {
                                    order.setSalesRates(salesRates);
                                }
                            }
                        }
                        else {
                            FormValidator.showError(apiResponse.joinMessages(""));
                        }
                    }
                });
    }

    private void loadSelfPickupRate() {
        GlobalFunction.showLoading(this, R.string.harap_tunggu);

        MyApplication application = (MyApplication) getApplication();
        application.getEcommerceApi().rateSelfPickup(
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {
                        GlobalFunction.loadingDialog.dismiss();
                        FormValidator.showError(apiResponse.joinMessages(""));
                    }

                    @Override
                    public void onError406(String message, String data) {
                        GlobalFunction.loadingDialog.dismiss();
                        FormValidator.showError(message);
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        GlobalFunction.loadingDialog.dismiss();
                        FormValidator.showError(error.getMessage());
                    }

                    @Override
                    public void afterSuccess(ApiResponse apiResponse, Response response) {
                        GlobalFunction.loadingDialog.dismiss();
                        if (apiResponse.getStatusCode() == 200) {
                            // Each Order receives the same self-pickup rate object.
                            selfPickupRate = GlobalFunction.createGson().fromJson(apiResponse.getData(), AddressInfo.class);

                            // loop to the adapter and set it
                            for (Order order : orderAdapter.getData()) {
                                order.setSelfRates(selfPickupRate);
                            }
                        }
                        else {
                            FormValidator.showError(apiResponse.joinMessages(""));
                        }
                    }
                });
    }

    /**
     * Retrieve logistics rate from @ApiService.
     */
    private void loadLogisticRates() {
        // Sends one request per order, and each response dismisses the single loading dialog, so
        // it closes on the first reply.
        GlobalFunction.showLoading(this, R.string.harap_tunggu);

        MyApplication application = (MyApplication) getApplication();
        for (Order order : orderAdapter.getData()) {
            // Each callback captures its own Order, so responses arriving in any order update the
            // right one.
            application.getEcommerceApi()
                    .checkLogisticRatesV2(
                            order.getBranchName(),
                            new TypedString(new ShippingOrderRequest(
                                    order.getBranchName(),
                                    getSessionInfo().getAuthToken(),
                                    selectedAddress.getId(),
                                    order.getWeight(),
                                    (int) orderData.getTotalPayment()).toString()
                            ),
                            new ApiCallback<ApiResponse>() {
                                @Override
                                public void errorCodeResponse(ApiResponse apiResponse) {
                                    GlobalFunction.loadingDialog.dismiss();
                                    FormValidator.showError(apiResponse.joinMessages(""));
                                }

                                @Override
                                public void onError406(String message, String data) {
                                    GlobalFunction.loadingDialog.dismiss();
                                    FormValidator.showError(message);
                                }

                                @Override
                                public void onFailure(RetrofitError error) {
                                    GlobalFunction.loadingDialog.dismiss();
                                    FormValidator.showError(error.getMessage());
                                }

                                @Override
                                public void afterSuccess(ApiResponse apiResponse, Response response) {
                                    GlobalFunction.loadingDialog.dismiss();
                                    logisticsOptions = new ArrayList<>();

                                    // Only status 200 updates the Order; other codes return
                                    // without a message.
                                    if (apiResponse.getStatusCode() == 200) {
                                        logisticRates = GlobalFunction.createGson().fromJson(apiResponse.getData(), PackageInfo2.class);

                                        // set logistic
                                        order.setCheckLogisticResponse(logisticRates);

                                        List<ShippingRate> shippingRateList = new ArrayList<>();
                                        // logisticRates.rates must be present. A null logistic
                                        // group leaves the Order with an empty option list.
                                        ShippingServices shippingServices = logisticRates.rates.logistic;
                                        if(shippingServices!=null){
                                            shippingRateList.addAll(shippingServices.express);
                                            shippingRateList.addAll(shippingServices.express);
                                            shippingRateList.addAll(shippingServices.instant);
                                            shippingRateList.addAll(shippingServices.regular);
                                            shippingRateList.addAll(shippingServices.same_day);
                                            shippingRateList.addAll(shippingServices.trucking);
                                        }

                                        // The HashSet drops rates equal under ShippingRate's
                                        // equality, and the copied list has no defined order.
                                        HashSet<ShippingRate> set = new HashSet<>(shippingRateList);
                                        List<ShippingRate> shippingRates = new ArrayList<>(set);

                                        // These per-order options are what onPayClick checks for
                                        // before allowing payment.
                                        order.setLogisticOptions(shippingRates);


                                        if (!logisticsOptions.isEmpty()) {
                                            Collections.sort(logisticsOptions, (shipping1, shipping2)
                                                    -> shipping1.name.compareTo(shipping2.name));
                                        }
                                    }
                                }
                            });
        }
    }

    /**
     * Builds the order request from the selected shipping services and voucher
     * and pays it with the checked payment method.
     */
    private void submitOrder() {

        // Top-level totals use the same formula as the on-screen total: shipperFee +
        // shippingCharges + insuranceCharges - voucherDiscount.
        ShipmentRequest orderReq = new ShipmentRequest();
        orderReq.setAuthToken(getSessionInfo().getAuthToken());
        orderReq.setIsMerchant(this.isMerchant());
        orderReq.setTotalPayment(this.shipperFee + shippingCharges + insuranceCharges - voucherDiscount);
        orderReq.setInsuranceCharges(insuranceCharges);
        orderReq.setShippingCharges(shippingCharges);
        // totalCashback is non-zero only when setupViews applied a cashback voucher.
        orderReq.setTotalCashback(totalCashback);

        // The discount sent combines the voucher discount with the per-item product discounts.
        orderReq.setTotalDiscount((voucherDiscount+productDiscount));
        //Set voucher
        List<CreateOrderRequest> createOrderRequests = new ArrayList<>();
        // Voucher fields are sent only when the used-flag is TRUE; the null check stops a null
        // Boolean from being unboxed.
        if(selectedVoucher!=null && selectedVoucher.getUsedCodeVoucher()!=null && selectedVoucher.getUsedCodeVoucher()){
            if (selectedVoucher.getVoucherId() != null)
                orderReq.setVoucherId(selectedVoucher.getVoucherId());
            if(selectedVoucher.getCode()!= null){
                orderReq.setVoucherCode(selectedVoucher.getCode());
            }
            orderReq.setVoucherType(selectedVoucher.getVoucherType());
            if (selectedVoucher.getAmount() != null) {
                orderReq.setVoucherAmount(selectedVoucher.getAmount());
            }

        }

        GlobalFunction.log("code_voucher : " + (selectedVoucher != null ? selectedVoucher.getCode() : null));

        // loop for creating order request
        for (Order order : orderAdapter.getData()) {
            // Each pass overwrites the cart id, so the request ends up with the cart id of the
            // last order.
            orderReq.setCartId(order.getCartId());

            CreateOrderRequest createOrderRequest = new CreateOrderRequest();
            createOrderRequest.setIsMerchant(this.isMerchant());
            createOrderRequest.setBranch(order.getBranchName());
            // Requires a selected address, a logistic response and a chosen shipper on each Order,
            // supplied by loadAddresses, loadLogisticRates and the adapter.
            createOrderRequest.setMerchantAddressId(this.selectedAddress.getId());
            // Overwritten below by the product total of this order.
            createOrderRequest.setTotalPayment(this.shipperFee + shippingCharges - voucherDiscount);
            createOrderRequest.setShoppingNote(notesText.getText().toString());
            createOrderRequest.setLengthPackage(order.getCheckLogisticResponse().lengthPackage);
            createOrderRequest.setWidthPackage(order.getCheckLogisticResponse().widthPackage);
            createOrderRequest.setHeightPackage(order.getCheckLogisticResponse().heightPackage);
            createOrderRequest.setWeightPackage(order.getCheckLogisticResponse().weightPackage);
            createOrderRequest.setPackagingId(order.getCheckLogisticResponse().packagingId);
            createOrderRequest.setCourierName(order.getShipper().name);
            createOrderRequest.setShippingCharges(order.getShipper().finalRate.intValue());

            // pickup services have no rate id or insurance
            if (!order.getShipper().name.equals("Pickup by Sales") && !order.getShipper().name.equals("Self Pickup")) {
                createOrderRequest.setRateId(order.getShipper().rate_id);
                if (order.getShipper().compulsory_insurance != null
                        && order.getShipper().compulsory_insurance.intValue() == 1) {
                    createOrderRequest.setInsuranceCharges(order.getShipper().insuranceRate.intValue());
                }
            }

            // Sums price times quantity over the items; e.g. 15000×2 and 5000×1 give 35000, which
            // becomes this order's totalPayment.
            long totalProductPrice = 0;
            List<OrderItemRequest> orderItemRequestList = new ArrayList<>();
            Iterator iterator = order.getItems().iterator();

            // loop for getting every product item
            while (iterator.hasNext()) {
                CartItem cartItem = (CartItem) iterator.next();
                totalProductPrice += cartItem.getPrice() * cartItem.getQty();

                // add product item request
                OrderItemRequest orderItemRequest = new OrderItemRequest();

                orderItemRequest.setProductId(cartItem.getProduct().getId());
                orderItemRequest.setPrice(cartItem.getPrice());
                orderItemRequest.setQty(cartItem.getQty());
                orderItemRequest.setNotes(cartItem.getNotes());
                orderItemRequestList.add(orderItemRequest);
            }

            createOrderRequest.setTotalPayment(totalProductPrice);
            createOrderRequest.setOrderItemsAttributes(orderItemRequestList);

            createOrderRequests.add(createOrderRequest);
        }

        orderReq.setOrders(createOrderRequests);

        // if else statement for checking account payment method
        if (wcashCheckBox.isChecked()) {
            orderReq.setPaymentCode("wcash");
            // verifyPassword hands the entered PIN to applyWcashPin, which turns it into the
            // request password.
            this.verifyPassword(pin
                    -> applyWcashPin(orderReq, pin));
        } else if (wpointCheckBox.isChecked()) {
            DialogMessage dialogMessage = new DialogMessage();
            dialogMessage.setTittle(getString(R.string.payment));
            dialogMessage.setMessage("Anda akan melakukan pembayaran menggunakan WPoint ?");
            // The right button pays with WPoint; the left one only closes the dialog, leaving the
            // request unsent.
            dialogMessage.setOnClickRight(view -> payWithWpoint(dialogMessage, orderReq, view));
            dialogMessage.setOnClickLeft(view -> dialogMessage.dismiss());
            dialogMessage.setTextRight("Lanjutkan");
            dialogMessage.setTextLeft("Batal");
            dialogMessage.show(getFragmentManager(), null);
        }else if(wmerchantCheckBox.isChecked()){
            // The payment code is set only after requirePin reports success, then the request is
            // sent.
            this.requirePin(new OnPinSuccess() {
                @Override
                public void pinSuccess() {
                    orderReq.setPaymentCode("wmerchant");
                    submitPaymentOrder(orderReq);
                }
            });

        }
    }

    /**
     * Apply the md5 hashed pin as password for WCash payment.
     *
     * @param orderReq is ordered requested object.
     * @param pin      is the entered pin.
     */
    private void applyWcashPin(ShipmentRequest orderReq, String pin) {
        // set password for order request
        orderReq.setPassword(GlobalFunction.md5(pin).toUpperCase());
        submitPaymentOrder(orderReq);
    }

    /**
     * Execute payment for WPoint with the specified payment code.
     *
     * @param dialogMessage is information of the dialog.
     * @param orderReq      is requested object.
     */
    private void payWithWpoint(DialogMessage dialogMessage, ShipmentRequest orderReq, View view) {
        // The dialog is closed before sending so the loading dialog is the only one left on
        // screen.
        dialogMessage.dismiss();

        orderReq.setPaymentCode("wpoint");
        submitPaymentOrder(orderReq);
    }

    /**
     * A plain Callback means every HTTP response arrives in success. A status of 400 or more is
     * treated as an error, preferring meta.messages when the data carries a meta object.
     */
    private void submitPaymentOrder(ShipmentRequest orderReq) {
        GlobalFunction.showLoading(this, R.string.harap_tunggu);

        MyApplication application = (MyApplication) getApplication();
        application.getEcommerceApi().paymentOrderV2(
                new TypedString(orderReq.toString()), new Callback<ApiResponse>() {
                    @Override
                    public void failure(RetrofitError error) {
                        GlobalFunction.loadingDialog.dismiss();
                        FormValidator.showError(error.getMessage());
                    }

                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        GlobalFunction.loadingDialog.dismiss();
                        try {
                            // The data must parse as a JSON object; a JSONException falls back to
                            // showing the joined messages.
                            JSONObject data = new JSONObject(apiResponse.getData());
                            if (apiResponse.getStatusCode() >= 400) {
                                if (data.has("meta")) {
                                    FormValidator.showError(data.getJSONObject("meta").getString("messages"));
                                } else {
                                    FormValidator.showError(apiResponse.joinMessages(""));
                                }
                            } else {
                                // After a successful payment the saved address, voucher and notes
                                // are dropped, and the history screen is opened with the task
                                // cleared above it.
                                AppPreferences.remove2(MerchantAddress.class.getName());
                                AppPreferences.remove2(VoucherInfo.class.getName());
                                AppPreferences.remove2("notes");
                                openActivityClearTop(NewTransactionDetailEcommerceWKAND.this, NewTransactionHistoryEcommerceKuWKAND.class);
                            }
                        } catch (JSONException joe) {
                            joe.printStackTrace();
                            FormValidator.showError(apiResponse.joinMessages(""));
                        }
                    }
                });
    }

    private void requestRefund() {
        GlobalFunction.showLoading(this, R.string.harap_tunggu);
        MyApplication application = (MyApplication) getApplication();
        application.getEcommerceApi().refundOrder(this.currentOrder.getId(),
                new TypedString(new AuthTokenConverter(getSessionInfo().getAuthToken()).toString()),
                new Callback<ApiResponse>() {
                    @Override
                    public void failure(RetrofitError error) {
                        GlobalFunction.loadingDialog.dismiss();
                        FormValidator.showError(error.getMessage());
                    }

                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        GlobalFunction.loadingDialog.dismiss();
                        // Every response that reaches success opens the history screen, whatever
                        // its status code.
                        openActivityNoFinish(NewTransactionHistoryEcommerceKuWKAND.class);
                    }
                });
    }

    private void confirmOrderDone() {
        GlobalFunction.showLoading(this, R.string.harap_tunggu);
        MyApplication application = (MyApplication) getApplication();
        // Both callbacks open the history screen, so a failed request shows no error to the user.
        application.getEcommerceApi().doneOrder(this.currentOrder.getId(),
                new TypedString(new AuthTokenConverter(getSessionInfo().getAuthToken()).toString()),
                new Callback<ApiResponse>() {
                    @Override
                    public void failure(RetrofitError error) {
                        GlobalFunction.loadingDialog.dismiss();
                        openActivityNoFinish(NewTransactionHistoryEcommerceKuWKAND.class);
                    }

                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        GlobalFunction.loadingDialog.dismiss();
                        openActivityNoFinish(NewTransactionHistoryEcommerceKuWKAND.class);
                    }
                });
    }

}
