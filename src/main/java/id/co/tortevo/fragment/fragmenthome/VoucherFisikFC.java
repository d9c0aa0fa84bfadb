/*
 * Lists voucher products fetched from the product service, lets the user pick one and buys it
 * through a wallet payment sheet. refreshData fills two parallel lists, the products and their
 * labels, which must keep the same order because a tap at row n picks products.get(n). Each wallet
 * callback of the sheet calls submit with its wallet type and PIN. submit posts a pulsa
 * transaction and clears the selection when it succeeds. Error replies and failures of both
 * requests go through the shared Callback.
 */
package id.co.tortevo.fragment.fragmenthome;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.adapter.AdapterListText;
import id.co.tortevo.api.bill.BillInquiryResponse;
import id.co.tortevo.api.payment.TransactionDetails;
import id.co.tortevo.api.payment.TransactionRequest;
import id.co.tortevo.api.transfer.Product;
import id.co.tortevo.api.transfer.ProviderCatalog;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.fragment.mbayar.transaction.TransactionPaymentMBayarBottomSheet;
import id.co.tortevo.model.WalletType;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * Home tab for physical vouchers: the voucher products (POST /v3/voucher_data/products), one is
 * picked and paid from the chosen wallet like a pulsa purchase.
 */
public class VoucherFisikFC extends BaseFC {

    /**
     * Kept in step with labels by index; refreshData clears and refills both together.
     */
    private List<Product> products = new ArrayList<>();
    /**
     * Shared with the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<String> labels = new ArrayList<>();
    private AdapterListText adapter;
    /**
     * Null until a row is tapped and again after a successful purchase; the buy button does not
     * pay while it is null.
     */
    private Product selected;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voucher_fisik;
    }

    @Override
    protected void initViews(View view) {
        RecyclerView list = view.findViewById(R.id.rv_products);
        adapter = new AdapterListText(coreActivity, labels);
        adapter.setAfterOnClickListener(new AdapterListText.AfterOnClick() {
            @Override
            public void afterOnClick(View v, String item, int position) {
                // The position indexes products directly; for example, tapping the third row
                // selects products.get(2).
                selected = products.get(position);
            }
        });
        list.setLayoutManager(new LinearLayoutManager(coreActivity));
        list.setAdapter(adapter);
        view.findViewById(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected == null) {
                    FormValidator.showError("Silahkan pilih voucher");
                } else {
                    pay(selected);
                }
            }
        });
    }

    @Override
    public void refreshData() {
        MyApplication app = (MyApplication) coreActivity.getApplication();
        JsonObject request = new JsonObject();
        request.addProperty("auth_token", coreActivity.getSessionInfo().getAuthToken());
        // Only the auth token goes in the body, sent as a JSON object string wrapped in a
        // TypedString.
        app.getMsProductApi().getVoucherDataProduct(GlobalFunction.getApiKey(), new TypedString(request.toString()), new Callback() {
            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                // The data field is read as a provider catalog. A null catalog or a null product
                // list leaves both lists empty instead of failing.
                ProviderCatalog catalog = GlobalFunction.createGson().fromJson(apiResponse.getData(), ProviderCatalog.class);
                products.clear();
                labels.clear();
                if (catalog != null && catalog.getProducts() != null) {
                    for (Product product : catalog.getProducts()) {
                        products.add(product);
                        // The label shows the base sale price, which submit charges only on the
                        // W-Merchant path. For example, a sale price of 10000 shows as the name, "
                        // - Rp " and formatLong(10000).
                        labels.add(product.getName() + " - Rp " + GlobalFunction.formatLong(product.getSalePrice()));
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Drops only the selection and leaves the rows in place. The adapter null check covers calls
     * made before initViews has built it.
     */
    public void resetForm() {
        selected = null;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void pay(final Product product) {
        // The bill is built from the product's three prices: base, customer and WPoint.
        BillInquiryResponse bill = new BillInquiryResponse(product.getName(), product.getSalePrice(), product.getSalePriceCustomer(), product.getSalePriceWpoint());
        new TransactionPaymentMBayarBottomSheet(coreActivity, bill) {
            @Override
            public void transactionWCash(boolean isSend, String pin) {
                // Each wallet callback dismisses the sheet before submitting, so the sheet does
                // not stay open under the loading dialog.
                dismiss();
                submit(product, WalletType.WCASH, pin);
            }

            @Override
            public void transactionWMerchant(boolean isSend, String pin) {
                dismiss();
                submit(product, WalletType.WMERCHANT, pin);
            }

            @Override
            public void transactionWPoint(boolean isSend, String pin) {
                dismiss();
                submit(product, WalletType.WPOINT, pin);
            }
        }.show();
    }

    /**
     * Same request as a pulsa purchase; the voucher is bought for the user's own phone number.
     */
    private void submit(Product product, WalletType wallet, String password) {
        TransactionDetails details = new TransactionDetails();
        details.setId(1);
        details.setProviderId(product.getProviderId());
        details.setProductPriceId(product.getId());
        details.setMessages(product.getName());
        // The destination is the buyer's own session phone number, since this screen has no number
        // input.
        details.setPhoneNumber(coreActivity.getSessionInfo().getPhoneNumber());
        // The wallet sets both the payment code and the amount. W-Cash sends "w-cash m-bayar" with
        // the customer price, and WPoint sends "wpoint" with the WPoint price. W-Merchant sets no
        // payment code and sends the base sale price.
        if (wallet == WalletType.WCASH) {
            details.setPaymentCode("w-cash m-bayar");
            details.setTotalAmount(product.getSalePriceCustomer());
        } else if (wallet == WalletType.WPOINT) {
            details.setPaymentCode("wpoint");
            details.setTotalAmount(product.getSalePriceWpoint());
        } else {
            details.setTotalAmount(product.getSalePrice());
        }
        TransactionRequest request = new TransactionRequest();
        request.setAuthToken(coreActivity.getSessionInfo().getAuthToken());
        request.setPassword(password);
        request.setTransactions(details);
        // This dialog is closed by afterSuccess or by one of the Callback error handlers.
        GlobalFunction.showLoading(coreActivity, R.string.get_balance);
        ((MyApplication) coreActivity.getApplication()).getPulsaApi().postTransactionPulsa(GlobalFunction.getApiKey(), new TypedString(request.toString()), new Callback() {
            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                GlobalFunction.showToast(coreActivity, "Transaksi Berhasil");
                resetForm();
            }
        });
    }

    /**
     * Shared error handling for both requests. The loading dialog is null-checked because
     * refreshData never shows one, so it may not exist yet.
     */
    private abstract static class Callback extends ApiCallback<ApiResponse> {
        @Override
        public void errorCodeResponse(ApiResponse apiResponse) {
            if (GlobalFunction.loadingDialog != null) GlobalFunction.loadingDialog.dismiss();
            FormValidator.showError(apiResponse.joinMessages(""));
        }

        @Override
        public void onError406(String message, String data) {
            if (GlobalFunction.loadingDialog != null) GlobalFunction.loadingDialog.dismiss();
            FormValidator.showError(message);
        }

        @Override
        public void onFailure(RetrofitError error) {
            if (GlobalFunction.loadingDialog != null) GlobalFunction.loadingDialog.dismiss();
            FormValidator.showError(error.getMessage());
        }
    }
}
