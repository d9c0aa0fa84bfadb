/*
 * Shows the products of the voucher-game category chosen on the previous screen and buys one.
 * setupViews reads that category from AppPreferences, shows the zone-id field only for category
 * 10008, and loads the catalog, which sets the banner and fills the product list. Tapping a
 * product checks the inputs and opens a payment bottom sheet. Each of its three wallet callbacks
 * calls postTransaction with a different WalletType, and a 200 or 201 reply closes the sheet and
 * opens the dashboard. setupViews uses views bound in loadData, and selectedCategory is shared by
 * validation, loading and posting.
 */
package id.co.tortevo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.provider.ProviderBrand;
import id.co.tortevo.model.provider.ProviderCatalog;
import id.co.tortevo.model.provider.ProviderProduct;
import id.co.tortevo.model.WalletType;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.VoucherGameProductsMetroAdapter;
import id.co.tortevo.api.bill.BillInquiryResponse;
import id.co.tortevo.api.payment.TransactionDetails;
import id.co.tortevo.api.payment.TransactionRequest;
import id.co.tortevo.fragment.mbayar.transaction.TransactionPaymentMBayarBottomSheet;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class VoucherGameProductsMetroAC extends ActivityUserTorteVoND {

    private ImageView bannerImage;
    private TextInputLayout zoneIdLayout;
    private EditText gameIdInput, zoneIdInput;
    private RecyclerView productsRecycler;
    private VoucherGameProductsMetroAdapter productsAdapter;

    /**
     * This list is refilled in place, so the adapter keeps the same instance it was given.
     */
    private final List<ProviderProduct> products = new ArrayList<>();

    /**
     * Set in setupViews. The item click, loadProducts and postTransaction all read its id.
     */
    private ProviderBrand selectedCategory;
    /**
     * Kept as a field so the transaction callback can close the sheet after a successful purchase.
     */
    private TransactionPaymentMBayarBottomSheet paymentSheet;

    @Override
    protected void setupViews() {
        // A new ProviderBrand is used when nothing has been stored under this class.
        selectedCategory = AppPreferences.getObject(ProviderBrand.class, new ProviderBrand());

        // category 10008 also needs a zone id
        if (selectedCategory.getId() == 10008) {
            zoneIdLayout.setVisibility(View.VISIBLE);
        } else {
            zoneIdLayout.setVisibility(View.GONE);
        }

        // This must come after selectedCategory is set, because the request sends the category's
        // id.
        loadProducts();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_voucher_game_products_metro;
    }

    @Override
    protected void loadData() {
        setTitle("");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getToolbar().setNavigationIcon(com.github.paolorotolo.appintro.R.drawable.ic_arrow_back_white);
        getToolbar().setNavigationOnClickListener(v -> handleNavigationClick(v));

        bannerImage = findViewById(R.id.banner_image);
        zoneIdLayout = findViewById(R.id.zone_id_container);
        zoneIdInput = findViewById(R.id.zone_id_input);
        gameIdInput = findViewById(R.id.game_id_input);
        productsRecycler = findViewById(R.id.products_recycler);
        // The adapter is created here, before setupViews starts loadProducts, which notifies it.
        setupProductsAdapter();
    }

    private void setupProductsAdapter() {
        if (productsAdapter == null) {
            productsAdapter = new VoucherGameProductsMetroAdapter() {

                @Override
                public void onClickItem(ProviderProduct item) {
                    // Only empty fields are rejected. The game ID is always required, and the zone
                    // ID is required only for category 10008.
                    if (gameIdInput.getText().toString().isEmpty()) {
                        FormValidator.showError("Nomor ID Game harus diisi.");
                        return;
                    }

                    if (selectedCategory.getId() == 10008) {
                        if (zoneIdInput.getText().toString().isEmpty()) {
                            FormValidator.showError("Zone ID harus diisi.");
                            return;
                        }
                    }

                    showPaymentSheet(item);
                }
            };
            productsAdapter.setData(products);
        }
        productsRecycler.setAdapter(productsAdapter);
    }

    private void showPaymentSheet(ProviderProduct itemData) {
        // The bill carries three prices: the sale price, the customer price and the wpoint price.
        // postTransaction charges the one that matches the wallet chosen.
        BillInquiryResponse bill = new BillInquiryResponse(itemData.getName(), itemData.getSalePrice(),
                itemData.getSalePriceCustomer(), itemData.getSalePriceWpoint());
        // isMulti is not used. The PIN entered in the sheet is sent as the request password.
        paymentSheet = new TransactionPaymentMBayarBottomSheet(this, bill) {
            @Override
            public void transactionWCash(boolean isMulti, String pin) {
                postTransaction(itemData, WalletType.WCASH, pin);
            }

            @Override
            public void transactionWMerchant(boolean isMulti, String pin) {
                postTransaction(itemData, WalletType.WMERCHANT, pin);
            }

            @Override
            public void transactionWPoint(boolean isMulti, String pin) {
                postTransaction(itemData, WalletType.WPOINT, pin);
            }
        };
        paymentSheet.show();
    }



    private void handleNavigationClick(View v) {
        onBackPressed();
    }

    private void loadProducts() {
        GlobalFunction.showLoading(this, R.string.please_wait);
        MyApplication app = (MyApplication) getApplication();

        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("auth_token", getSessionInfo().getToken());
        // The category id selects which products the server returns.
        requestBody.addProperty("category_id", selectedCategory.getId());

        app.getMsProductApi().getVoucherGameProducts(GlobalFunction.getApiKey(),
                new TypedString(requestBody.toString()), new Callback<ApiResponse>() {
                    @Override
                    public void failure(RetrofitError error) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        GlobalFunction.loadingDialog.dismiss();
                        if (apiResponse.getStatusCode() == 200) {
                            Gson gson = GlobalFunction.createGson();
                            Type type = new TypeToken<ProviderCatalog>(){}.getType();
                            // Unlike the category list, this data is a single object holding the
                            // provider and its products.
                            ProviderCatalog catalog = gson.fromJson(apiResponse.getData(), type);

                            // The same placeholder image is shown while the banner loads and if it
                            // fails to load.
                            Glide.with(VoucherGameProductsMetroAC.this)
                                    .load(catalog.getProvider().getBackground())
                                    .apply(RequestOptions
                                            .placeholderOf(R.drawable.img_animation_new)
                                            .error(R.drawable.img_animation_new))
                                    .into(bannerImage);

                            products.clear();
                            products.addAll(catalog.getProducts());
                            productsAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    private void postTransaction(ProviderProduct itemData, WalletType walletType, String pin) {
        GlobalFunction.showLoading(this, R.string.please_wait);
        TransactionRequest request = new TransactionRequest();
        request.setAuthToken(getSessionInfo().getToken());
        TransactionDetails details = new TransactionDetails();
        // The product's type goes into the id field, and the product's own id becomes
        // productPriceId.
        details.setId(itemData.getType());
        details.setProviderId(itemData.getProviderId());
        details.setProductPriceId(itemData.getId());
        details.setMessages(itemData.getName());

        // For category 10008 the game ID and zone ID are joined with no separator, so game "12345"
        // with zone "678" is sent as "12345678".
        if (selectedCategory.getId() == 10008) {
            details.setPhoneNumber(gameIdInput.getText().toString() + zoneIdInput.getText().toString());
        } else {
            details.setPhoneNumber(gameIdInput.getText().toString());
        }

        // WCASH charges the customer price with code "w-cash m-bayar", and WPOINT charges the
        // wpoint price with code "wpoint". Any other wallet, here WMERCHANT, charges the plain
        // sale price and sets no payment code.
        if (walletType == WalletType.WCASH) {
            details.setPaymentCode("w-cash m-bayar");
            details.setTotalAmount(itemData.getSalePriceCustomer());
        } else if (walletType == WalletType.WPOINT) {
            details.setPaymentCode("wpoint");
            details.setTotalAmount(itemData.getSalePriceWpoint());
        } else {
            details.setTotalAmount(itemData.getSalePrice());
        }

        request.setPassword(pin);
        request.setTransactions(details);

        MyApplication app = (MyApplication) getApplication();
        // The purchase is posted through the pulsa API's transaction endpoint with the request's
        // toString output as the body.
        app.getPulsaApi().postTransactionPulsa(GlobalFunction.getApiKey(),
                new TypedString(request.toString()), new ApiCallback<ApiResponse>() {
                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {
                        GlobalFunction.loadingDialog.dismiss();
                        GlobalFunction.showToastList(VoucherGameProductsMetroAC.this, apiResponse.getMessages());
                    }

                    @Override
                    public void onError406(String message, String data) {
                        GlobalFunction.loadingDialog.dismiss();
                        GlobalFunction.showToast(VoucherGameProductsMetroAC.this, message);
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        GlobalFunction.loadingDialog.dismiss();
                        // On a network failure the sheet stays open, so the user can retry the
                        // payment.
                        GlobalFunction.showToastById(VoucherGameProductsMetroAC.this, R.string.service_unavailable);
                    }

                    @Override
                    public void afterSuccess(ApiResponse apiResponse, Response response) {
                        GlobalFunction.loadingDialog.dismiss();

                        // Both 200 and 201 count as success. Any other status shows the server
                        // messages and leaves the sheet open.
                        if (apiResponse.getStatusCode() == 200 || apiResponse.getStatusCode() == 201) {
                            paymentSheet.dismiss();
                            GlobalFunction.showToast(VoucherGameProductsMetroAC.this, "Transaksi Berhasil");
                            openDashboard();
                        } else {
                            GlobalFunction.showToastList(VoucherGameProductsMetroAC.this, apiResponse.getMessages());
                        }
                    }
                });

    }
}
