/*
 * Shows one shop order's details and, while the order is still awaiting payment, lets the user
 * pick a delivery address, a courier or pickup option and a payment source, then submit the
 * checkout. loadData reads the Order and WpointSummary stored in AppPreferences, binds the views
 * and wires the click handlers. setupViews reads those fields, so it depends on loadData having
 * run first; it shows sections by order status and computes the displayed totals. For an unpaid
 * order, fetchAddresses chooses an address through applyAddress, which calls fetchLogisticRates to
 * fill courierList; the courier dialog feeds selectCourier, and the pay button runs
 * submitPaymentOrder, which ends in payOrder. Placed orders instead load shipment detail through
 * fetchShipperDetail and offer tracking, done or refund actions, which lead back to the order
 * history screen.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dd.ShadowLayout;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.AuthTokenConverter;
import id.co.tortevo.mart.order.CartItem;
import id.co.tortevo.mart.order.CheckoutRequest;
import id.co.tortevo.mart.order.CreateOrderRequest;
import id.co.tortevo.mart.order.MerchantAddress;
import id.co.tortevo.mart.order.Order;
import id.co.tortevo.mart.order.OrderItemRequest;
import id.co.tortevo.shipment.model.ShipmentDetail;
import id.co.tortevo.model.ecommerce.order.shipment.ShipperDetailResponse;
import id.co.tortevo.model.wpoint.WpointSummary;
import id.co.tortevo.shipping.AddressInfo;
import id.co.tortevo.shipping.PackageInfo2;
import id.co.tortevo.shipping.SalesInfo;
import id.co.tortevo.shipping.ShippingOrderRequest;
import id.co.tortevo.shipping.ShippingRate;
import id.co.tortevo.shipping.ShippingServices;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.tokoku.AdapterOrder;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.widget.DialogMessage;
import id.co.tortevo.widget.DialogPassword;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * getSessionInfo, getCachedAccount, isMerchant, requirePin, verifyPassword and the openActivity
 * helpers are called here without being declared, so they come from ActivityUserTorteVoND; this
 * activity supplies the layout id, loadData and setupViews to it.
 */
public class TransactionDetailEcommerceKuWKAND extends ActivityUserTorteVoND {

    private TextView statusText;
    private TextView shipDateText;
    private TextView orderNumberText;
    private TextView cashbackText;
    private TextView orderDateText;
    private TextView recipientText;
    private TextView storeAddressText;
    private TextView shippingMethodText;
    private TextView addressDetailText;
    private TextView noteText;
    private TextView shippingNotesText;
    private TextView totalPriceText;
    private TextView discountText;
    private TextView shippingRateText;
    private TextView insuranceText;
    private TextView grandTotalText;
    private TextView savingsText;
    private TextView salesNameText;
    private TextView pickupLocationText;
    private TextView pickupHoursText2;
    private TextView pickupLocationText2;
    private TextView pickupHoursText;
    private TextView courierServiceText;
    private TextView noCourierText;
    private TextView addressText;
    private TextView addressNoteText;
    private ImageView courierLogo;
    private CheckBox merchantCheckBox;
    private CheckBox walletCheckBox;
    private CheckBox wpointCheckBox;
    private Button payButton;
    private Button invoiceButton;
    private Button trackButton;
    private Button refundButton;
    private Button doneButton;
    private RecyclerView orderList;
    /**
     * Address used for the rate lookup and sent as the merchant address id. It is null until
     * fetchAddresses, applyAddress or onActivityResult sets it. Couriers only come from
     * fetchLogisticRates, which is reached through applyAddress, so it is already set by the time
     * the pay button's courier check passes.
     */
    private MerchantAddress selectedAddress;
    /**
     * Filled by fetchShipperDetail. The track button stores it in AppPreferences as it is, so it
     * is still null if that request has not finished or failed.
     */
    private ShipperDetailResponse orderDetailResponse;
    /**
     * Self pickup location from fetchSelfPickup. Both map buttons return early while it is null.
     */
    private AddressInfo pickupInfo;
    /**
     * Package size, weight, packaging id and courier groups from fetchLogisticRates.
     * submitPaymentOrder copies the package fields from here rather than recomputing them from the
     * cart.
     */
    private PackageInfo2 logisticResponse;
    /**
     * Sales pickup rate and sales name from fetchSalesRates, passed into the courier dialog.
     * fetchSalesRates only runs when isMerchant() is true, so for other users it stays null.
     */
    private SalesInfo rateResponse;
    /**
     * Option chosen in the courier dialog. The exact names "Pickup by Sales" and "Self Pickup"
     * mark the two pickup options and change both the panels shown and the request fields sent.
     * Every payment option handler and the pay button refuse to go on while it is null.
     */
    private ShippingRate selectedCourier;

    /**
     * Order being shown. loadData reads it from AppPreferences and falls back to a new empty Order
     * when nothing is stored.
     */
    private Order order;

    private LinearLayout cashbackContainer;
    private LinearLayout insuranceContainer;
    private LinearLayout shippingInfoContainer;
    private FrameLayout courierContainer;
    private LinearLayout addressContainer;
    private LinearLayout salesPickupInfoContainer;
    private LinearLayout selfPickupInfoContainer;
    private LinearLayout addressEmptyContainer;
    private LinearLayout deliveryContainer;
    private LinearLayout selfPickupContainer;
    private LinearLayout discountDetailContainer;
    private ConstraintLayout walletPaymentLayout;
    private ShadowLayout statusShadow;
    private ShadowLayout confirmShadow;
    private ShadowLayout waitingPaymentShadow;
    private ShadowLayout payShadow;
    private ShadowLayout trackShadow;
    private ShadowLayout paymentInfoShadow;
    private LinearLayout notesContainer;

    /**
     * Shipping options offered by the courier dialog. It is replaced on every successful rate
     * response, and when it is empty, showCourierDialog shows an error instead of the dialog.
     */
    private List<ShippingRate> courierList = new ArrayList<>();

    /**
     * Point balance read from AppPreferences. It fills the point label and is checked by the point
     * payment option.
     */
    private WpointSummary wcashBalance;
    private TextView walletBalanceText;
    private TextView balanceText;
    private TextView wpointBalanceText;
    /**
     * Accumulated in setupViews from each item's price times quantity, plus the voucher amount for
     * cashback vouchers. It starts at 0 and is only added to.
     */
    long productTotal = 0;
    /**
     * Voucher amount for "Discount" vouchers, subtracted from the grand total in setupViews. It
     * stays 0 for any other voucher type.
     */
    long discountTotal = 0;
    private TextView rateText;
    private TextView salesRateText;
    private View discountContainer;

    @Override
    protected int getLayoutResId() {
        // Layout resource handed to the base class for this screen.
        return R.layout.activity_transaction_detail_ecommerceku;
    }

    /**
     * Asks the server to refund this order. The auth token is wrapped by AuthTokenConverter and
     * sent as a TypedString body, and a loading dialog covers the call. On success the order
     * history screen opens without finishing this one; on failure the Retrofit error message is
     * shown and the user stays here. The refund button is only made visible in setupViews for
     * cancelled orders with an address whose total payment exceeds the refund amount.
     */
    private void requestRefund() {
        GlobalFunction.showLoading(this, R.string.title_processing);
        MyApplication app = (MyApplication) getApplication();
        app.getEcommerceApi().refundOrder(order.getId(), new TypedString(new AuthTokenConverter(getSessionInfo().getAuthToken()).toString()), new Callback<id.co.tortevo.retrofit.ApiResponse>() {
            @Override
            public void failure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(error.getMessage());
            }

            @Override
            public void success(id.co.tortevo.retrofit.ApiResponse response, Response response2) {
                GlobalFunction.loadingDialog.dismiss();
                openActivityNoFinish(NewTransactionHistoryEcommerceKuWKAND.class);
            }
        });
    }

    /**
     * Marks the order as done, using the same token body as requestRefund. Both outcomes dismiss
     * the loading dialog and open the order history screen, so no error text is shown to the user
     * here.
     */
    private void requestDoneOrder() {
        GlobalFunction.showLoading(this, R.string.title_processing);
        MyApplication app = (MyApplication) getApplication();
        app.getEcommerceApi().doneOrder(order.getId(), new TypedString(new AuthTokenConverter(getSessionInfo().getAuthToken()).toString()), new Callback<id.co.tortevo.retrofit.ApiResponse>() {
            @Override
            public void failure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
                openActivityNoFinish(NewTransactionHistoryEcommerceKuWKAND.class);
            }

            @Override
            public void success(id.co.tortevo.retrofit.ApiResponse response, Response response2) {
                GlobalFunction.loadingDialog.dismiss();
                openActivityNoFinish(NewTransactionHistoryEcommerceKuWKAND.class);
            }
        });
    }

    /**
     * Builds the CreateOrderRequest from order, selectedAddress, logisticResponse and
     * selectedCourier, then sends it through the payment option that is checked. The pay button
     * calls this only after it has confirmed that a courier is chosen and at least one box is
     * checked. The option handlers uncheck the other two boxes, and this chain tests the wallet
     * box, then points, then merchant. If none were checked, the request would be built and never
     * sent.
     */
    private void submitPaymentOrder() {

        CreateOrderRequest param = new CreateOrderRequest();

        param.setIsMerchant(isMerchant());
        param.setMerchantAddressId(selectedAddress.getId());
        param.setTotalPayment(order.getTotalPayment());
        // The shopping note is read from the editable notes text, which the notes bottom sheet may
        // have changed from the order's own note.
        param.setShoppingNote(shippingNotesText.getText().toString());

        // Size, weight and packaging come from the last rate response. That response exists
        // whenever a courier could be chosen, because courierList is only filled from it.
        param.setLengthPackage(logisticResponse.lengthPackage);
        param.setWidthPackage(logisticResponse.widthPackage);
        param.setHeightPackage(logisticResponse.heightPackage);
        param.setWeightPackage(logisticResponse.weightPackage);
        param.setPackagingId(logisticResponse.packagingId);
        param.setCourierName(selectedCourier.name);
        // finalRate is the shipping charge sent to the server. Insurance is added below, and only
        // for real couriers.
        param.setShippingCharges(selectedCourier.finalRate);

        // The two pickup options carry no rate id and no insurance. They are matched by exact
        // name, so these strings must stay equal to the ones tested in selectCourier and
        // setupViews.
        if (!selectedCourier.name.equals("Pickup by Sales") && !selectedCourier.name.equals("Self Pickup")) {
            param.setRateId(selectedCourier.rate_id);

            // Uses the same compulsory_insurance == 1 test that selectCourier uses to show
            // insurance and add it to the displayed grand total, so the amount charged matches the
            // amount shown.
            if (selectedCourier.compulsory_insurance == 1) {
                param.setInsuranceCharges(selectedCourier.insuranceRate);
            }
        }

        List<OrderItemRequest> items = new ArrayList<>();

        // Each cart line becomes an OrderItemRequest with its product id, the line price and the
        // quantity. An order with no items sends an empty list.
        for (CartItem orderItem : order.getItems()){
            OrderItemRequest item = new OrderItemRequest();
            item.setProductId(orderItem.getProduct().getId());
            item.setPrice(orderItem.getPrice());
            item.setQty(orderItem.getQty());
            items.add(item);
        }

        param.setOrderItemsAttributes(items);

        if (walletCheckBox.isChecked()) {
            // The payment code is set before the prompt. payOrder only runs from the password
            // callback, after the entered PIN is MD5-hashed with GlobalFunction.md5 and
            // upper-cased into the request.
            param.setPaymentCode("wcash");
            verifyPassword(new DialogPassword.CheckingPin() {
                @Override
                public void checkingPin(String pin) {
                    // param is effectively final, so the callback changes the same request object
                    // that was built above.
                    param.setPassword(GlobalFunction.md5(pin).toUpperCase());
                    payOrder(param);
                }
            });
        } else if (wpointCheckBox.isChecked()) {
            // Point payment first asks for confirmation. The right button goes to payWithWpoint,
            // and the left button just closes the dialog, so nothing is sent.
            DialogMessage dialogMessage = new DialogMessage();
            dialogMessage.setTittle(getString(R.string.app_name));
            dialogMessage.setMessage("Anda akan melakukan pembayaran menggunakan WPoint ?");
            dialogMessage.setOnClickRight(view -> payWithWpoint(dialogMessage, param, view));
            dialogMessage.setOnClickLeft(view -> dialogMessage.dismiss());
            dialogMessage.setTextRight("Lanjutkan");
            dialogMessage.setTextLeft("Batal");
            dialogMessage.show(getFragmentManager(), null);
        } else if (merchantCheckBox.isChecked()) {
            // Merchant payment is gated by requirePin. The payment code "wmerchant" is only set
            // inside the success callback, right before sending.
            requirePin(new ActivityCore.OnPinSuccess() {
                @Override
                public void pinSuccess() {
                    param.setPaymentCode("wmerchant");
                    payOrder(param);
                }
            });
        }
    }

    /**
     * Closes the confirmation dialog before the request starts, so the loading dialog from
     * payOrder is not shown underneath it. It then marks the request as "wpoint".
     */
    private void payWithWpoint(DialogMessage dialogMessage, CreateOrderRequest param, View view) {
        dialogMessage.dismiss();
        param.setPaymentCode("wpoint");
        payOrder(param);
    }

    private void onBackClick(View view) {
        // Back arrow handler; it goes through the activity's normal back handling.
        onBackPressed();
    }

    /**
     * Opens the courier dialog with the current rates, the sales rate and the order, and routes
     * the user's pick into selectCourier. With no rates, the error message depends on the cause.
     * With no address yet, the user is told an address is needed. With an address whose rate
     * lookup returned no services, the user is told no courier serves that address.
     */
    private void showCourierDialog(View view) {
        if (!courierList.isEmpty()) {
            new ChooseCourierEcommerceDialog(this, courierList, rateResponse, order) {
                @Override
                public void onSelectedShipperService(ShippingRate item) {
                    selectCourier(item);
                }
            }.show();
        } else if (selectedAddress == null) {
            FormValidator.showError("Alamat harus ditambahkan");
        } else {
            FormValidator.showError("Kurir belum tersedia pada alamat tersebut");
        }
    }

    private void showShippingNotes(View view) {
        // Opens the notes sheet prefilled with the current note. The confirmed text replaces
        // shippingNotesText, and submitPaymentOrder later sends that text.
        new ShippingNotesEcommerceBottomSheet(this, shippingNotesText.getText().toString()) {
            @Override
            public void onClickNext(String item) {
                shippingNotesText.setText(item);
            }
        }.show();
    }

    /**
     * Loads the user's merchant addresses and picks one to apply. With more than one address, the
     * first item whose id equals the current selection wins and ends the loop; otherwise the first
     * main address is used. For example, with [A (main), B] and B already selected, A is taken as
     * a provisional main match and then replaced by B when the ids match. onResume and
     * onActivityResult both call this, so a chosen address survives reloads.
     */
    private void fetchAddresses() {

        GlobalFunction.showLoading(this, R.string.title_processing);
        MyApplication app = (MyApplication) getApplication();
        app.getEcommerceApi().addresses(getSessionInfo().getAuthToken(), new ApiCallback<id.co.tortevo.retrofit.ApiResponse>() {
            @Override
            public void afterSuccess(id.co.tortevo.retrofit.ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                if (apiResponse.getStatusCode() == 200) {
                    List<MerchantAddress> addresses = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<List<MerchantAddress>>() {
                    }.getType());

                    // With exactly one address the loop is skipped. If selectedAddress is already
                    // set in that case, nothing is applied below either, so rates are not fetched
                    // again.
                    if (addresses.size() > 1) {
                        MerchantAddress match = null;
                        for (MerchantAddress item : addresses) {
                            if (selectedAddress != null && Objects.equals(item.getId(), selectedAddress.getId())) {
                                match = item;
                                break;
                            }

                            // A main address is remembered only while nothing has matched yet. The
                            // loop keeps going so that a later item with the selected id can still
                            // replace it.
                            if (item.getIsMain() == 1 && match == null) {
                                match = item;
                            }
                        }
                        if (match != null) {
                            applyAddress(match);
                        }
                    }

                    // If the loop applied a match, selectedAddress is no longer null. This branch
                    // therefore only applies the first address for a single-address list, or for
                    // several addresses with no id match and no main address.
                    if (!addresses.isEmpty() && selectedAddress == null) {
                        applyAddress(addresses.get(0));
                    } else {
                        // An empty list with no earlier selection shows the empty-address view. An
                        // existing selection leaves the address views as they were.
                        if (selectedAddress == null) {
                            addressContainer.setVisibility(View.GONE);
                            addressEmptyContainer.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    FormValidator.showError(apiResponse.getMessages(""));
                }
            }

            @Override
            public void errorCodeResponse(id.co.tortevo.retrofit.ApiResponse apiResponse) {
                // Every error path dismisses the shared loading dialog first, because showLoading
                // was called before the request started.
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(apiResponse.getMessages(""));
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
        });
    }

    /**
     * Loads the sales pickup rate for merchant users and keeps it in rateResponse for the courier
     * dialog. It also shows the formatted rate and the sales person's name in the sales pickup
     * panel.
     */
    private void fetchSalesRates() {
        GlobalFunction.showLoading(this, R.string.title_processing);
        MyApplication app = (MyApplication) getApplication();
        app.getEcommerceApi().checkRatesSales(new TypedString(new AuthTokenConverter(getSessionInfo().getAuthToken()).toString()), new ApiCallback<id.co.tortevo.retrofit.ApiResponse>() {
            @Override
            public void afterSuccess(id.co.tortevo.retrofit.ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                if (apiResponse.getStatusCode() == 200) {
                    rateResponse = GlobalFunction.createGson().fromJson(apiResponse.getData(), SalesInfo.class);

                    salesRateText.setText("Rp. " + GlobalFunction.formatInt(rateResponse.rates));
                    salesNameText.setText(rateResponse.salesName);

                } else {
                    FormValidator.showError(apiResponse.getMessages(""));
                }
            }

            @Override
            public void errorCodeResponse(id.co.tortevo.retrofit.ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(apiResponse.getMessages(""));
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
        });
    }

    /**
     * Loads the self pickup location, with no auth token in the call. The address and hours are
     * written to two pairs of views in different sections, and pickupInfo is kept for the map
     * buttons.
     */
    private void fetchSelfPickup() {
        GlobalFunction.showLoading(this, R.string.title_processing);
        MyApplication app = (MyApplication) getApplication();
        app.getEcommerceApi().rateSelfPickup(new ApiCallback<id.co.tortevo.retrofit.ApiResponse>() {
            @Override
            public void afterSuccess(id.co.tortevo.retrofit.ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                if (apiResponse.getStatusCode() == 200) {
                    pickupInfo = GlobalFunction.createGson().fromJson(apiResponse.getData(), AddressInfo.class);

                    pickupLocationText.setText(pickupInfo.getAddress());
                    pickupLocationText2.setText(pickupInfo.getAddress());
                    pickupHoursText.setText(pickupInfo.getInfo());
                    pickupHoursText2.setText(pickupInfo.getInfo());
                } else {
                    FormValidator.showError(apiResponse.getMessages(""));
                }
            }

            @Override
            public void errorCodeResponse(id.co.tortevo.retrofit.ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(apiResponse.getMessages(""));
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
        });
    }

    /**
     * Requests courier rates for the selected address. The request carries the auth token, the
     * address id, the total item weight and the order's total payment, narrowed to int by the
     * cast. On a 200 response the package info is kept in logisticResponse and the five service
     * groups are merged into courierList.
     */
    private void fetchLogisticRates() {
        GlobalFunction.showLoading(this, R.string.title_processing);

        MyApplication app = (MyApplication) getApplication();

        int courierAmount = 0;

        // Total weight is the sum of weight times quantity. For example, items weighing 250 and
        // 100 with quantities 2 and 1 give 600.
        for (CartItem item : order.getItems()) {
            courierAmount += item.getProduct().getWeight() * item.getQty();
        }

        app.getEcommerceApi().checkLogisticRates(new TypedString(
                new ShippingOrderRequest(
                        getSessionInfo().getAuthToken(),
                        selectedAddress.getId(),
                        courierAmount,
                        (int) order.getTotalPayment()
                ).toString()
        ), new ApiCallback<id.co.tortevo.retrofit.ApiResponse>() {
            @Override
            public void afterSuccess(id.co.tortevo.retrofit.ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                // courierList is reset before the status check. A non-200 response therefore
                // leaves it empty with no error shown here, and the courier dialog then reports
                // that no courier is available.
                courierList = new ArrayList<>();
                if (apiResponse.getStatusCode() == 200) {
                    logisticResponse = GlobalFunction.createGson().fromJson(apiResponse.getData(), PackageInfo2.class);

                    ShippingServices shippingServices = logisticResponse.rates.logistic;

                    if (shippingServices != null) {
                        courierList.addAll(shippingServices.express);
                        courierList.addAll(shippingServices.instant);
                        courierList.addAll(shippingServices.regular);
                        courierList.addAll(shippingServices.same_day);
                        courierList.addAll(shippingServices.trucking);
                    }

                    if (!courierList.isEmpty()) {
                        // Sorted by name with String.compareTo, which is case-sensitive, so "Zeta"
                        // sorts before "alpha". Services with the same name keep their group
                        // order, because Collections.sort is stable.
                        Collections.sort(courierList, new Comparator<ShippingRate>() {
                            @Override
                            public int compare(ShippingRate shippingRate, ShippingRate t1) {
                                return shippingRate.name.compareTo(t1.name);
                            }
                        });
                    }
                }
            }

            @Override
            public void errorCodeResponse(id.co.tortevo.retrofit.ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(apiResponse.getMessages(""));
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
        });
    }

    /**
     * Applies the option picked in the courier dialog. All option panels and the insurance row are
     * hidden first, so only the chosen option's panel is left visible. A null pick shows the
     * no-courier text and keeps the previous selectedCourier. The grand total is the order's total
     * payment plus finalRate, plus insuranceRate when insurance is compulsory. For example, 100000
     * + 15000 + 2000 gives 117000. Unlike setupViews, these totals do not subtract discountTotal.
     */
    private void selectCourier(ShippingRate shippingRate) {
        noCourierText.setVisibility(View.GONE);
        courierContainer.setVisibility(View.GONE);
        salesPickupInfoContainer.setVisibility(View.GONE);
        selfPickupInfoContainer.setVisibility(View.GONE);
        insuranceContainer.setVisibility(View.GONE);

        if (shippingRate != null) {
            selectedCourier = shippingRate;

            if (shippingRate.name.equals("Pickup by Sales")) {
                salesPickupInfoContainer.setVisibility(View.VISIBLE);

                // Pickup options only show the shipping charge and never add insurance.
                shippingRateText.setText("Rp " + GlobalFunction.formatInt(shippingRate.finalRate));
                grandTotalText.setText("Rp " + GlobalFunction.formatLong(order.getTotalPayment() + selectedCourier.finalRate));

            } else if (shippingRate.name.equals("Self Pickup")) {
                selfPickupInfoContainer.setVisibility(View.VISIBLE);

                shippingRateText.setText("Rp " + GlobalFunction.formatInt(shippingRate.finalRate));
                grandTotalText.setText("Rp " + GlobalFunction.formatLong(order.getTotalPayment() + selectedCourier.finalRate));

            } else {
                courierContainer.setVisibility(View.VISIBLE);

                // Glide loads the courier logo as a bitmap straight into courierLogo.
                RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
                requestBuilder.load(shippingRate.logo_url);
                requestBuilder.into(courierLogo);

                // Equal minimum and maximum days show a single figure, such as "(2 hari)".
                // Otherwise a range is shown, such as "(2-3 hari)".
                if (shippingRate.min_day.equals(shippingRate.max_day)) {
                    courierServiceText.setText(shippingRate.rate_name + " (" + shippingRate.min_day + " hari)");
                } else {
                    courierServiceText.setText(shippingRate.rate_name + " (" + shippingRate.min_day + "-" + shippingRate.max_day + " hari)");
                }

                // The rate appears both inside the courier panel and in the price summary.
                rateText.setText("Rp " + GlobalFunction.formatInt(shippingRate.finalRate));
                shippingRateText.setText("Rp " + GlobalFunction.formatInt(shippingRate.finalRate));

                if (shippingRate.compulsory_insurance == 1) {
                    insuranceContainer.setVisibility(View.VISIBLE);
                    insuranceText.setText("Rp " + GlobalFunction.formatInt(shippingRate.insuranceRate));
                    grandTotalText.setText("Rp " + GlobalFunction.formatLong(order.getTotalPayment() + selectedCourier.finalRate + selectedCourier.insuranceRate));
                } else {
                    grandTotalText.setText("Rp " + GlobalFunction.formatLong(order.getTotalPayment() + selectedCourier.finalRate));
                }
            }
        } else {
            noCourierText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Loads shipment detail for a placed order through a plain Callback. On a 200 response it
     * keeps the parsed result in orderDetailResponse for the track button. The AWB number goes
     * into recipientText when shipment detail exists; otherwise the resi stored on the order is
     * shown. A non-200 response shows the server messages.
     */
    private void fetchShipperDetail() {
        GlobalFunction.showLoading(this, R.string.title_processing);

        MyApplication app = (MyApplication) getApplication();
        app.getEcommerceApi().detailShipper(getSessionInfo().getAuthToken(), order.getId(), new Callback<id.co.tortevo.retrofit.ApiResponse>() {
            @Override
            public void failure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(error.getMessage());
            }

            @Override
            public void success(id.co.tortevo.retrofit.ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                if (apiResponse.getStatusCode() == 200) {
                    orderDetailResponse = GlobalFunction.createGson().fromJson(apiResponse.getData(), ShipperDetailResponse.class);

                    if (orderDetailResponse != null && orderDetailResponse.getOrder() != null && orderDetailResponse.getOrder().getShipmentDetail() != null) {
                        ShipmentDetail shipmentDetail = orderDetailResponse.getOrder().getShipmentDetail();
                        shipmentDetail.getCourier();

                        recipientText.setText(shipmentDetail.getAwbNumber());
                    } else {
                        recipientText.setText(order.getResi());
                    }
                } else {
                    FormValidator.showError(apiResponse.getMessages(""));
                }
            }
        });
    }

    /**
     * Wraps the order request in a CheckoutRequest with the auth token and cart id and sends its
     * toString text as the body. A success callback can still carry a failure status. At 400 or
     * above, the "messages" text inside "meta" is shown when present, otherwise the generic
     * messages. Below 400, the order history screen opens.
     */
    private void payOrder(CreateOrderRequest payload) {

        GlobalFunction.showLoading(this, R.string.title_processing);
        MyApplication app = (MyApplication) getApplication();

        CheckoutRequest checkoutRequest = new CheckoutRequest();
        checkoutRequest.setAuthToken(getSessionInfo().getAuthToken());
        checkoutRequest.setCartId(order.getCartId());
        checkoutRequest.setOrders(payload);

        app.getEcommerceApi().paymentOrderNew(new TypedString(checkoutRequest.toString()), new Callback<id.co.tortevo.retrofit.ApiResponse>() {
            @Override
            public void failure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(error.getMessage());
            }

            @Override
            public void success(id.co.tortevo.retrofit.ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                JSONObject jsonObject = null;
                try {
                    // The data is parsed before the status check. If it is not JSON text, the
                    // JSONException is only printed, so neither an error nor the history screen
                    // appears.
                    jsonObject = new JSONObject(apiResponse.getData());
                    if (apiResponse.getStatusCode() >= 400) {
                        if (jsonObject.has("meta")) {
                            JSONObject meta = jsonObject.getJSONObject("meta");
                            FormValidator.showError(meta.getString("messages"));
                        } else {
                            FormValidator.showError(apiResponse.getMessages(""));
                        }
                    } else {
                        openActivityNoFinish(NewTransactionHistoryEcommerceKuWKAND.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Makes item the current address: it shows the address panel instead of the empty-state panel,
     * fills the receiver name in bold with the phone number, and joins the street, area, suburb,
     * city and province with commas. Because selectedAddress was just set to item, the check below
     * passes and courier rates are fetched again for the new address.
     */
    private void applyAddress(MerchantAddress item) {
        selectedAddress = item;
        addressContainer.setVisibility(View.VISIBLE);
        addressEmptyContainer.setVisibility(View.GONE);
        addressText.setText(Html.fromHtml("<b>" + item.getReceiverName() + "</b> (" + item.getPhoneNumber() + ")"));
        addressDetailText.setText(item.getAddress() + ", " + item.getAreaName() + ", " + item.getSuburbName() + ", " + item.getCityName() + ", " + item.getProvinceName());
        addressNoteText.setText(item.getName());

        if (selectedAddress != null) {
            fetchLogisticRates();
        }
    }

    /**
     * Sets the screen up from order status. Each known status sets an icon and label and reveals
     * its panels; an unknown status leaves the layout defaults. Only "Waiting for payment" loads
     * addresses, pickup info and, for merchants, sales rates. The other statuses load shipment
     * detail, except a cancelled order with no address id. The code after the switch applies to
     * every status.
     */
    @Override
    protected void setupViews() {
        switch (order.getStatus()) {
            case "Cancelled":
                statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wkand_ic_status_canceled, 0, 0, 0);
                statusText.setText("Transaksi Gagal");

                if (order.getAddress() != null && order.getAddress().getId() != null) {
                    confirmShadow.setVisibility(View.VISIBLE);
                    statusShadow.setVisibility(View.VISIBLE);

                    // The refund button appears only when something is left to refund. For
                    // example, 50000 paid with 20000 already refunded shows it, and 50000 refunded
                    // does not.
                    if (order.getTotalPayment() > order.getRefundAmount()) {
                        refundButton.setVisibility(View.VISIBLE);
                    }

                    fetchShipperDetail();
                }
                break;
            case "Done":
                statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wkand_ic_status_success, 0, 0, 0);
                statusText.setText("Transaksi Selesai");

                confirmShadow.setVisibility(View.VISIBLE);
                statusShadow.setVisibility(View.VISIBLE);
                trackShadow.setVisibility(View.VISIBLE);
                trackButton.setVisibility(View.VISIBLE);
                fetchShipperDetail();
                break;
            case "Deliver":
                statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wkand_ic_status_delivery, 0, 0, 0);
                statusText.setText("Barang dikirim");

                confirmShadow.setVisibility(View.VISIBLE);
                statusShadow.setVisibility(View.VISIBLE);
                trackButton.setVisibility(View.VISIBLE);
                trackShadow.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);

                fetchShipperDetail();
                break;
            case "Requested":
                statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wkand_ic_status_disposition, 0, 0, 0);
                statusText.setText("Menunggu Konfirmasi");

                confirmShadow.setVisibility(View.VISIBLE);
                statusShadow.setVisibility(View.VISIBLE);
                trackShadow.setVisibility(View.VISIBLE);

                fetchShipperDetail();
                break;
            case "On Process":
                statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wkand_ic_status_pending, 0, 0, 0);
                statusText.setText("Sedang Diproses");

                confirmShadow.setVisibility(View.VISIBLE);
                statusShadow.setVisibility(View.VISIBLE);
                trackShadow.setVisibility(View.VISIBLE);
                fetchShipperDetail();
                break;
            case "Ready to pickup":
                statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wkand_ic_status_pending, 0, 0, 0);
                statusText.setText("Menunggu Pickup");

                confirmShadow.setVisibility(View.VISIBLE);
                statusShadow.setVisibility(View.VISIBLE);
                trackShadow.setVisibility(View.VISIBLE);
                fetchShipperDetail();
                break;
            case "Waiting for payment":
                statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wkand_ic_status_pending, 0, 0, 0);
                statusText.setText("Menunggu Pembayaran");

                shipDateText.setVisibility(View.GONE);
                orderNumberText.setVisibility(View.GONE);
                waitingPaymentShadow.setVisibility(View.VISIBLE);
                payShadow.setVisibility(View.VISIBLE);
                statusShadow.setVisibility(View.VISIBLE);
                notesContainer.setVisibility(View.VISIBLE);
                trackShadow.setVisibility(View.VISIBLE);
                paymentInfoShadow.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.VISIBLE);

                fetchAddresses();
                fetchSelfPickup();

                if (isMerchant()){
                    fetchSalesRates();
                }

                break;
        }

        // The invoice button appears only when the order has a non-empty invoice link.
        if (order.getInvoice() != null && !order.getInvoice().isEmpty()) {
            invoiceButton.setVisibility(View.VISIBLE);
        }

        if (order.getCreatedAt() != null && !order.getCreatedAt().isEmpty()) {
            // Reformats the creation timestamp from its ISO-style pattern into a weekday, date and
            // time display.
            shipDateText.setText(GlobalFunction.convertDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "EEEE, dd MMM yyyy '|' HH:mm",
                    order.getCreatedAt()
            ));
        }

        orderNumberText.setText("#" + order.getCode());
        // orderDateText receives the shipper order id, not a date.
        orderDateText.setText(order.getShipperOrderId());

        AdapterOrder orderAdapter = new AdapterOrder(this, order.getItems());
        orderList.setAdapter(orderAdapter);
        noteText.setText(order.getShoppingNote());

        if (order.getAddress() != null) {
            storeAddressText.setText(
                    order.getAddress().getAddress() + ", " + order.getAddress().getAreaName() + ", " + order.getAddress().getSuburbName() + ", " + order.getAddress().getCityName() + ", " + order.getAddress().getProvinceName()
            );
        }

        shippingNotesText.setText(order.getShoppingNote());
        shippingMethodText.setText(order.getCourierName());
        totalPriceText.setText("Rp " + GlobalFunction.formatLong(order.getTotalPayment()));

        // The product total is recomputed from item price times quantity, cast to long. For
        // example, 2 × 30000 plus 1 × 15000 gives 75000.
        for (CartItem productOrder: order.getItems()){
            productTotal += (long) (productOrder.getProduct().getPrice() * productOrder.getQty());
        }

        // getVoucherType must not be null here. For a cashback voucher, the voucher amount is
        // added to the product total. For example, 75000 plus a 5000 cashback shows 75000 + 5000 =
        // 80000 in the cashback row, while the savings line shows only the 5000.
        if (order.getVoucherType().contains("Cashback")) {
            productTotal += order.getVoucherAmount();

            if (productTotal > 0) {
                discountContainer.setVisibility(View.VISIBLE);
                savingsText.setText("Kamu Hemat Rp " + GlobalFunction.formatLong(order.getVoucherAmount()));

                cashbackContainer.setVisibility(View.VISIBLE);
                cashbackText.setText(GlobalFunction.formatLong(productTotal));
            } else {
                cashbackContainer.setVisibility(View.GONE);
            }
        } else if (order.getVoucherType().contains("Discount")) {

            // A discount voucher keeps its amount in discountTotal and shows it both in the
            // savings line and in the discount row.
            discountTotal = order.getVoucherAmount();
            discountContainer.setVisibility(View.VISIBLE);
            savingsText.setText("Potongan diskon WCash Senilai Rp " + GlobalFunction.formatLong(order.getVoucherAmount()));

            discountDetailContainer.setVisibility(View.VISIBLE);
            discountText.setText(GlobalFunction.formatNumericString("Rp " + GlobalFunction.formatLong(order.getVoucherAmount())));

            if (productTotal > 0) {
                cashbackContainer.setVisibility(View.VISIBLE);
                cashbackText.setText(GlobalFunction.formatLong(productTotal));
            }
        } else {
            if (productTotal > 0) {
                cashbackContainer.setVisibility(View.VISIBLE);
                cashbackText.setText(GlobalFunction.formatLong(productTotal));
            }
        }
        // Shipping and insurance here come from the stored order. If a courier is picked later,
        // selectCourier overwrites the shipping text and the grand total.
        shippingRateText.setText("Rp " + GlobalFunction.formatLong(order.getShippingCharges()));

        if (order.getInsuranceCharges() > 0) {
            insuranceContainer.setVisibility(View.VISIBLE);
            insuranceText.setText("Rp " + GlobalFunction.formatLong(order.getInsuranceCharges()));

            // The grand total adds shipping and insurance and subtracts the discount. For example,
            // 100000 + 10000 + 1500 - 5000 gives 106500.
            grandTotalText.setText("Rp " + GlobalFunction.formatLong(order.getTotalPayment() + order.getShippingCharges() + order.getInsuranceCharges() - discountTotal));
        } else {
            insuranceContainer.setVisibility(View.GONE);
            grandTotalText.setText("Rp " + GlobalFunction.formatLong(order.getTotalPayment() + order.getShippingCharges() - discountTotal));
        }

        // The account balance and the point balance are shown for the two general payment options.
        balanceText.setText("Rp " + GlobalFunction.formatDouble(getCachedAccount().getBalance()));
        wpointBalanceText.setText(GlobalFunction.formatDouble(wcashBalance.getPointAmount()));

        // The merchant payment option exists only for merchants and checks the session balance
        // against the same amount selectCourier shows. For example, a balance of 110000 against
        // 100000 + 12000 fails. A compulsory_insurance value other than 0 or 1 matches neither
        // balance check, so selection goes through.
        if (isMerchant()) {
            walletPaymentLayout.setVisibility(View.VISIBLE);
            walletBalanceText.setText("Rp " + GlobalFunction.formatLong(getSessionInfo().getBalance()));

            findViewById(R.id.ly_merchant_option).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedCourier == null) {
                        FormValidator.showError("Silahkan pilih opsi pengiriman");
                    } else if (selectedCourier.compulsory_insurance == 1
                            && getSessionInfo().getBalance() < (order.getTotalPayment() + selectedCourier.finalRate + selectedCourier.insuranceRate)) {
                        FormValidator.showError("Saldo anda tidak mencukupi");
                    } else if (selectedCourier.compulsory_insurance == 0
                            && getSessionInfo().getBalance() < (order.getTotalPayment() + selectedCourier.finalRate)) {
                        FormValidator.showError("Saldo anda tidak mencukupi");
                    } else {
                        walletCheckBox.setChecked(false);
                        wpointCheckBox.setChecked(false);
                        merchantCheckBox.setChecked(true);
                    }
                }
            });
        }

        // Runs after the switch, so pickup orders hide shipping info and the track button even
        // when their status case showed it. Sales pickup orders show the sales name as the method.
        if ("Pickup by Sales".equals(order.getCourierName()) || "Self Pickup".equals(order.getCourierName())) {
            shippingInfoContainer.setVisibility(View.GONE);
            trackButton.setVisibility(View.GONE);

            if ("Pickup by Sales".equals(order.getCourierName())){
                shippingMethodText.setText(order.getSalesName());
            }
        }

        // Self pickup swaps the delivery section for the pickup section; every other courier shows
        // delivery.
        if ("Self Pickup".equals(order.getCourierName())) {
            deliveryContainer.setVisibility(View.GONE);
            selfPickupContainer.setVisibility(View.VISIBLE);
        } else {
            deliveryContainer.setVisibility(View.VISIBLE);
            selfPickupContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the order and the point balance from AppPreferences, each with an empty default
     * object, binds every view field and wires all click handlers. Handlers read fields such as
     * selectedCourier, order and pickupInfo when clicked, so they always see the latest values set
     * by the fetch methods.
     */
    @Override
    protected void loadData() {
        order = AppPreferences.getObject(Order.class, new Order());
        wcashBalance = AppPreferences.getObject(WpointSummary.class, new WpointSummary());

        findViewById(R.id.btn_back).setOnClickListener(view -> onBackClick(view));
        statusText = findViewById(R.id.txt_status);
        shipDateText = findViewById(R.id.txt_delivery_date);
        orderNumberText = findViewById(R.id.txt_order_number);
        orderDateText = findViewById(R.id.txt_order_date);
        invoiceButton = findViewById(R.id.btn_10);
        orderList = findViewById(R.id.rv_orders);
        shippingMethodText = findViewById(R.id.txt_delivery_method);
        recipientText = findViewById(R.id.txt_resi);
        storeAddressText = findViewById(R.id.txt_store_address);
        addressDetailText = findViewById(R.id.txt_courier_title);
        noteText = findViewById(R.id.txt_8);
        shippingNotesText = findViewById(R.id.txt_9);
        totalPriceText = findViewById(R.id.txt_total);
        shippingRateText = findViewById(R.id.txt_shipping_cost);
        insuranceText = findViewById(R.id.txt_insurance_cost);
        cashbackContainer = findViewById(R.id.cashback_container);
        shippingInfoContainer = findViewById(R.id.ly_shipping_info);
        cashbackText = findViewById(R.id.txt_cashback);
        grandTotalText = findViewById(R.id.txt_1);
        addressText = findViewById(R.id.txt_2);
        addressDetailText = findViewById(R.id.txt_courier_title);
        addressNoteText = findViewById(R.id.txt_addr_title);
        discountText = findViewById(R.id.txt_discount);
        addressContainer = findViewById(R.id.address_container);
        addressEmptyContainer = findViewById(R.id.addr_empty_container);
        deliveryContainer = findViewById(R.id.delivery_container);
        selfPickupContainer = findViewById(R.id.pickup_container);
        courierContainer = findViewById(R.id.ly_courier_logo);
        salesNameText = findViewById(R.id.txt_sales_name);
        salesPickupInfoContainer = findViewById(R.id.sales_info_container);
        selfPickupInfoContainer = findViewById(R.id.pickup_info);
        insuranceContainer = findViewById(R.id.insurance_container);
        discountDetailContainer = findViewById(R.id.ly_disc);
        courierLogo = findViewById(R.id.img_courier_logo);
        salesRateText = findViewById(R.id.txt_sales_rate);
        courierServiceText = findViewById(R.id.txt_courier_name);
        rateText = findViewById(R.id.txt_courier_cost);
        noCourierText = findViewById(R.id.txt_no_courier);
        discountContainer = findViewById(R.id.discount_container);
        savingsText = findViewById(R.id.txt_cashback_total);
        ImageView refreshButton = findViewById(R.id.img_refresh);
        walletCheckBox = findViewById(R.id.btn_3);
        balanceText = findViewById(R.id.txt_payment_title);
        wpointCheckBox = findViewById(R.id.btn_4);
        wpointBalanceText = findViewById(R.id.txt_payment_desc);
        walletPaymentLayout = findViewById(R.id.cl_payment_options);
        merchantCheckBox = findViewById(R.id.btn_1);
        walletBalanceText = findViewById(R.id.txt_wp_title);
        CheckBox optionCheckBox = findViewById(R.id.btn_2);
        pickupLocationText = findViewById(R.id.txt_store_name);
        pickupLocationText2 = findViewById(R.id.txt_store_name2);
        pickupHoursText = findViewById(R.id.txt_pickup_info);
        pickupHoursText2 = findViewById(R.id.txt_pickup_info2);
        confirmShadow = findViewById(R.id.shadow_delivery_title);
        waitingPaymentShadow = findViewById(R.id.shadow_voucher);
        payShadow = findViewById(R.id.shadow_courier_list);
        statusShadow = findViewById(R.id.shadow_ecommerce_status);
        trackShadow = findViewById(R.id.shadow_transaction_detail);
        paymentInfoShadow = findViewById(R.id.shadow_payment_options);
        notesContainer = findViewById(R.id.ly_notes);
        payButton = findViewById(R.id.btn_5);
        trackButton = findViewById(R.id.btn_track_delivery);
        doneButton = findViewById(R.id.btn_done);
        refundButton = findViewById(R.id.btn_refund);

        // Tries to open the invoice link as a PDF. If starting that intent throws, for example
        // because no PDF viewer is installed, it retries with the bare URI so another app may open
        // it.
        invoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                try {
                    intent.setDataAndType(Uri.parse(order.getInvoice()), "application/pdf");
                    startActivity(intent);
                } catch (Exception e) {
                    intent.setData(Uri.parse(order.getInvoice()));
                    startActivity(intent);
                }
            }
        });

        // Opens the address list for a result with request code 0. onActivityResult handles the
        // answer by reading the chosen address from AppPreferences.
        findViewById(R.id.btn_edit_address).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(TransactionDetailEcommerceKuWKAND.this, AddressesEcommerceKuWKAND.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.wkand_activity_added_bottom, R.anim.wkand_activity_remain);
            }
        });

        // Clears the stored MerchantAddress, then opens address management in a new task.
        // Returning to this screen goes through onResume, which reloads addresses.
        findViewById(R.id.addr_empty_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AppPreferences.remove2(MerchantAddress.class.getName());
                openActivityNewTask(TransactionDetailEcommerceKuWKAND.this, AddressManageEcommerceKuWKAND.class);
            }
        });

        findViewById(R.id.btn_choose_courier).setOnClickListener(view -> showCourierDialog(view));

        notesContainer.setOnClickListener(view -> showShippingNotes(view));

        // Selects wallet payment after checking that a courier is chosen, that the cached account
        // balance covers the total, and that a merchant's account is approved. The three option
        // handlers keep the checkboxes mutually exclusive by unchecking the other two.
        findViewById(R.id.ly_wcash_option).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (selectedCourier == null) {
                    FormValidator.showError("Silahkan pilih opsi pengiriman");
                } else if (selectedCourier.compulsory_insurance == 1
                        && getCachedAccount().getBalance() < (order.getTotalPayment() + selectedCourier.finalRate + selectedCourier.insuranceRate)) {
                    FormValidator.showError("Saldo anda tidak mencukupi");
                } else if (selectedCourier.compulsory_insurance == 0
                        && getCachedAccount().getBalance() < (order.getTotalPayment() + selectedCourier.finalRate)) {
                    FormValidator.showError("Saldo anda tidak mencukupi");
                } else if (!getCachedAccount().isApproved() && isMerchant()) {
                    GlobalFunction.showMessage(TransactionDetailEcommerceKuWKAND.this, "Message", "Lakukan Verifikasi Data Merchant terlebih dahulu untuk dapat menikmati fitur WCash");
                } else {
                    merchantCheckBox.setChecked(false);
                    wpointCheckBox.setChecked(false);
                    walletCheckBox.setChecked(true);
                }
            }
        });

        // Selects point payment, comparing the point amount from WpointSummary against the same
        // total used by the other options.
        findViewById(R.id.ly_wpoint_option).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (selectedCourier == null) {
                    FormValidator.showError("Silahkan pilih opsi pengiriman");
                } else if (selectedCourier.compulsory_insurance == 1
                        && wcashBalance.getPointAmount() < (order.getTotalPayment() + selectedCourier.finalRate + selectedCourier.insuranceRate)) {
                    FormValidator.showError("Saldo anda tidak mencukupi");
                } else if (selectedCourier.compulsory_insurance == 0
                        && wcashBalance.getPointAmount() < (order.getTotalPayment() + selectedCourier.finalRate)) {
                    FormValidator.showError("Saldo anda tidak mencukupi");
                } else {
                    walletCheckBox.setChecked(false);
                    wpointCheckBox.setChecked(true);
                    merchantCheckBox.setChecked(false);
                }
            }
        });

        // Submission needs a chosen courier and a checked payment option. Otherwise the matching
        // message is shown and nothing is sent.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCourier == null) {
                    FormValidator.showError("Silahkan pilih opsi pengiriman");
                } else if (!walletCheckBox.isChecked() && !wpointCheckBox.isChecked() && !merchantCheckBox.isChecked()) {
                    FormValidator.showError("Saldo pilih opsi pembayaran");
                } else {
                    submitPaymentOrder();
                }
            }
        });

        trackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the shipment detail to the tracking screen through AppPreferences. The
                // tracking screen reads it there, and the value may be null if fetchShipperDetail
                // has not returned.
                AppPreferences.putObject(ShipperDetailResponse.class, orderDetailResponse);
                openActivity(TrackingEcommerceKuWKAND.class);
            }
        });

        refundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRefund();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDoneOrder();
            }
        });

        findViewById(R.id.btn_customer_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomerServiceDialog dialog = new CustomerServiceDialog(TransactionDetailEcommerceKuWKAND.this);
                dialog.show();
            }
        });

        // Searches the pickup place name with a geo URI, restricted to the maps app package. The
        // intent is started only when some activity resolves it, so nothing happens if that app is
        // missing.
        findViewById(R.id.btn_gmaps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pickupInfo == null) {
                    return;
                }
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + pickupInfo.getName());
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                if (mapIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(mapIntent);
                }
            }
        });

        // Same map lookup for the second pickup section's button.
        findViewById(R.id.btn_gmaps_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pickupInfo == null) {
                    return;
                }
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + pickupInfo.getName());
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                if (mapIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(mapIntent);
                }
            }
        });
    }

    /**
     * Handles the result of the address list opened with request code 0. On RESULT_OK the chosen
     * address is read from AppPreferences and set as selectedAddress before fetchAddresses runs,
     * so that method's id match keeps it as the selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                MerchantAddress item = AppPreferences.getObject(MerchantAddress.class, null);

                if (item != null) {
                    selectedAddress = item;
                    fetchAddresses();
                }
            }
        }
    }

    /**
     * Refreshes pickup info every time the screen resumes. For unpaid orders it also reloads
     * addresses and, for merchants, sales rates, so changes made on the address screens show up.
     * getStatus must not be null here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fetchSelfPickup();
        if (order != null && order.getStatus().equals("Waiting for payment")){
            fetchAddresses();

            if (isMerchant()){
                fetchSalesRates();
            }
        }
    }
}
