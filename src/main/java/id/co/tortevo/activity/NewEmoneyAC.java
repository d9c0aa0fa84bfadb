/*
 * Lets the user buy an e-money or e-wallet top-up. The "product_name" extra selects a provider
 * code, input hint and icon. loadProducts fetches that provider's products into the products list.
 * The pay button opens a payment bottom sheet, and the wallet chosen there leads to
 * requestTransaction posting the purchase. The contact button opens a phone picker whose result
 * (request code 5) fills the number field. setupViews uses numberInput, operatorIcon,
 * contactButton and productList, which are looked up in loadData, so loadData must have run first.
 */
package id.co.tortevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.NewEmoneyAdapter;
import id.co.tortevo.api.bill.BillInquiryResponse;
import id.co.tortevo.api.payment.TransactionDetails;
import id.co.tortevo.api.payment.TransactionRequest;
import id.co.tortevo.api.transfer.Product;
import id.co.tortevo.api.transfer.ProviderCatalog;
import id.co.tortevo.fragment.mbayar.transaction.TransactionPaymentMBayarBottomSheet;
import id.co.tortevo.model.WalletType;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.DividerItemDecoration;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class NewEmoneyAC extends ActivityUserTorteVoND {

    private TextInputLayout numberInput;
    private ImageView contactButton;
    private ImageView operatorIcon;
    /**
     * Last catalog parsed by loadProducts; only its product list is read.
     */
    private ProviderCatalog providerCatalog;
    private RecyclerView productList;
    private NewEmoneyAdapter productAdapter;
    private String productName;
    /**
     * Provider code chosen in setupViews and sent with the product request, so it must be set
     * before loadProducts runs.
     */
    private String operatorCode;
    /**
     * Kept final and refilled in place by loadProducts with clear and addAll. onPayClicked looks
     * up the chosen product here by the adapter's selected position.
     */
    private final List<Product> products = new ArrayList<>();

    /**
     * Builds one purchase from the chosen product and the typed number, picks the payment code and
     * amount for the wallet, wraps them with the session token and PIN, and posts them. For WCASH
     * the code is "w-cash m-bayar" with the customer sale price. For WPOINT the code is "wpoint"
     * with the point price. Any other wallet, such as WMERCHANT, sets no payment code and sends
     * the plain sale price.
     */
    private void requestTransaction(WalletType walletType, final Product product, String pin){

        GlobalFunction.showLoading(this,2131886441);

        TransactionDetails transactionDetails = new TransactionDetails();

        String number = "";

        // Replace a leading "62" / "+62" country code with a local "0" prefix
        if(numberInput.getEditText().getText().toString().length()>=4){
            if(numberInput.getEditText().getText().toString().startsWith("62")){
                number = "0" + numberInput.getEditText().getText().toString().substring(2);
            }else if(numberInput.getEditText().getText().toString().startsWith("+62")){
                number = "0" + numberInput.getEditText().getText().toString().substring(3);
            }else{
                number = numberInput.getEditText().getText().toString();
            }
        }

        // The product's type, not its id, goes into the detail id; the product id goes into the
        // price id.
        transactionDetails.setId(product.getType());
        transactionDetails.setProviderId(product.getProviderId());
        transactionDetails.setProductPriceId(product.getId());
        transactionDetails.setMessages(product.getName());
        transactionDetails.setPhoneNumber(number);

        if(walletType== WalletType.WCASH){
            transactionDetails.setPaymentCode("w-cash m-bayar");
            transactionDetails.setTotalAmount(product.getSalePriceCustomer());
        }else if(walletType==WalletType.WPOINT){
            transactionDetails.setPaymentCode("wpoint");
            transactionDetails.setTotalAmount(product.getSalePriceWpoint());
        }else{
            transactionDetails.setTotalAmount(product.getSalePrice());
        }

        TransactionRequest transactionRequest = new TransactionRequest();

        transactionRequest.setAuthToken(getSessionInfo().getAuthToken());

        transactionRequest.setPassword(pin);

        transactionRequest.setTransactions(transactionDetails);

        MyApplication app = (MyApplication) getApplication();
        // The request body is the request object's string form, sent as raw text.
        app.getPulsaApi().postTransactionPulsa(GlobalFunction.getApiKey(), new TypedString(transactionRequest.toString()), new Callback<ApiResponse>(){

            @Override
            public void failure(RetrofitError error) {

                GlobalFunction.loadingDialog.dismiss();

                FormValidator.showError(error.getMessage());

            }

            @Override
            public void success(ApiResponse apiResponse, Response response) {

                GlobalFunction.loadingDialog.dismiss();

                // Both 200 and 201 count as success.
                if((apiResponse.getStatusCode()==200) || (apiResponse.getStatusCode()==201)){

                    try {

                        // The server's "messages" text is shown through showError even when the
                        // purchase succeeds.
                        JSONObject json = new JSONObject(apiResponse.getData());

                        FormValidator.showError(json.getString("messages"));


                    } catch (Exception e) {

                    }
                    finally {

                        // In finally, so the dashboard opens even when the data is not JSON or has
                        // no "messages" key; that exception is swallowed.
                        openDashboardIfNeeded();

                    }

                }else{

                    // For other status codes, the server messages are joined with an empty
                    // separator.
                    FormValidator.showError(apiResponse.joinMessages(""));

                }

            }

        });

    }

    /**
     * Creates the adapter only once, so later calls keep the same adapter and its selection, but
     * they attach it to the list again each time.
     */
    private void setupProductList(){

        if(productAdapter==null){

            productAdapter = new NewEmoneyAdapter();

            productAdapter.setData(products);

        }

        productList.setAdapter(productAdapter);
    }

    private void pickContact(View v){

        // Limiting the picker to the phone content type makes it return a phone row, whose NUMBER
        // column onActivityResult reads.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);

        // Request code 5 is the case handled in onActivityResult.
        startActivityForResult(intent, 5);

    }

    /**
     * The checks run in order: an empty number is rejected first, then a missing product
     * selection, each with a toast and no request.
     */
    private void onPayClicked(View v){

        if (numberInput.getEditText().getText().toString().equals("")) {

            Toast.makeText(this, numberInput.getHint() + " tidak boleh kosong", Toast.LENGTH_SHORT).show();

        } else if (productAdapter.getSelectedPosition() == null) {

            Toast.makeText(this, "Silahkan pilih jenis paket", Toast.LENGTH_SHORT).show();

        } else {

            // Final so that the anonymous bottom sheet can capture it; every wallet callback buys
            // this same product.
            final Product product = products.get(productAdapter.getSelectedPosition());

            // Passes all three prices so the sheet can show the amount for each wallet.
            BillInquiryResponse result = new BillInquiryResponse(product.getName(), product.getSalePrice(), product.getSalePriceCustomer(), product.getSalePriceWpoint());

            TransactionPaymentMBayarBottomSheet bottomSheet = new TransactionPaymentMBayarBottomSheet(NewEmoneyAC.this, result) {

                @Override
                public void transactionWCash(boolean isConfirmed, String pin) {

                    requestTransaction(WalletType.WCASH, product, pin);

                }

                @Override
                public void transactionWMerchant(boolean isConfirmed, String pin) {

                    requestTransaction(WalletType.WMERCHANT, product, pin);

                }

                @Override
                public void transactionWPoint(boolean isConfirmed, String pin) {

                    requestTransaction(WalletType.WPOINT, product, pin);

                }

            };

            bottomSheet.show();

        }

    }

    @Override
    protected void setupViews() {

        // The provider is matched by a substring of the lowercased name, in this order, and the
        // first match wins. For example "GoPay Saldo" becomes "gopay saldo" and matches "gopay".
        // Any name matching none of them falls through to linkaja.
        productName = getIntent().getStringExtra("product_name");

        if (productName.toLowerCase().contains("e-money")){

            this.numberInput.setHint("Nomor Kartu");
            this.operatorIcon.setImageResource(2131231311);
            // Card-based providers take a card number, so the contact picker is hidden for them.
            this.contactButton.setVisibility(View.GONE);

            operatorCode = "emoney_mandiri";

        } else if (productName.toLowerCase().contains("tapcash")) {

            this.numberInput.setHint("Nomor Kartu");
            this.operatorIcon.setImageResource(2131231339);
            this.contactButton.setVisibility(View.GONE);

            operatorCode = "tapcash";

        }

        else if (productName.toLowerCase().contains("gopay")){

            this.numberInput.setHint("Nomor Handphone");
            this.operatorIcon.setImageResource(2131231313);
            this.contactButton.setVisibility(View.VISIBLE);

            operatorCode = "gopay";

        }

        else if (productName.toLowerCase().contains("ovo")){

            this.numberInput.setHint("Nomor Handphone");
            this.operatorIcon.setImageResource(2131231329);
            this.contactButton.setVisibility(View.VISIBLE);

            operatorCode = "ovo";

        }

        else if (productName.toLowerCase().contains("dana")){

            this.numberInput.setHint("Nomor Handphone");
            this.operatorIcon.setImageResource(2131231305);
            this.contactButton.setVisibility(View.VISIBLE);

            operatorCode = "dana";

        }

        else if (productName.toLowerCase().contains("shopee")){

            this.numberInput.setHint("Nomor Handphone");
            this.operatorIcon.setImageResource(2131231338);
            this.contactButton.setVisibility(View.VISIBLE);

            operatorCode = "shopeepay";

        }

        else {

            this.numberInput.setHint("Nomor Handphone");
            this.operatorIcon.setImageResource(2131231319);
            this.contactButton.setVisibility(View.VISIBLE);

            operatorCode = "linkaja";

        }

        // The adapter is attached before loading starts, so the notifyDataSetChanged call in the
        // load callback reaches an adapter.
        setupProductList();

        loadProducts();

    }

    @Override
    protected void loadData() {

        // The listener is never removed, so on every layout pass it fixes the frame's layout size
        // to its measured size. A cast failure is swallowed.
        final FrameLayout frameLayout = findViewById(R.id.frame_layout);

        // Pin the frame to its measured size once laid out
        frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) frameLayout
                                    .getLayoutParams();
                            params.height = frameLayout.getMeasuredHeight();
                            params.width = frameLayout.getMeasuredWidth();
                            frameLayout.setLayoutParams(params);

                        } catch (Exception e) {
                        }
                    }
                });

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getToolbar().setNavigationIcon(2131231025);

        getToolbar().setTitle("");

        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                onBackPressed();
            }

        });

        // These lookups happen here, and setupViews depends on them.
        this.operatorIcon = findViewById(R.id.operator_icon);

        this.contactButton = findViewById(R.id.contact_button);

        this.numberInput = findViewById(R.id.phone_input);

        productList = findViewById(R.id.product_list);

        productList.addItemDecoration(new DividerItemDecoration(productList.getContext()));

        this.contactButton.setOnClickListener(v -> pickContact(v));

        findViewById(R.id.pay_button).setOnClickListener(v -> onPayClicked(v));

    }

    /**
     * For request 5 with RESULT_OK, it walks every row of the returned contact and keeps only the
     * last row's number. It closes the cursor and writes the raw number into the field. An empty
     * result clears the field. Prefix normalization happens later in requestTransaction.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {

            case 5:

                if (resultCode == Activity.RESULT_OK) {

                    Uri contactData = data.getData();

                    Cursor c = getContentResolver().query(contactData, null, null, null, null);

                    String selectedContactNumber = "";

                    while (c.moveToNext()) {

                        selectedContactNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    }

                    c.close();

                    this.numberInput.getEditText().setText(selectedContactNumber);

                }
                break;

        }

    }

    /**
     * Posts the session token as JSON to the product endpoint for operatorCode.
     */
    public void loadProducts(){

        GlobalFunction.showLoading(this,2131886441);

        MyApplication app = (MyApplication) getApplication();

        JsonObject params = new JsonObject();

        params.addProperty("auth_token", getSessionInfo().getAuthToken());

        app.getMsProductApi().getEmoneyProductsNew(GlobalFunction.getApiKey(), operatorCode, new TypedString(params.toString()), new Callback<ApiResponse>() {
            @Override
            public void failure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();

                FormValidator.showError(error.getMessage());
            }

            @Override
            public void success(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();

                if(apiResponse.getStatusCode()==200){

                    // On 200, a non-null product list replaces the list contents. A null list
                    // shows a notice that the product is closed and opens the dashboard. The
                    // adapter is refreshed in both cases. Other status codes leave the list
                    // untouched.
                    providerCatalog = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<ProviderCatalog>() {}.getType());

                    if (providerCatalog.getProducts() != null) {
                        products.clear();
                        products.addAll(providerCatalog.getProducts());
                    } else {

                        FormValidator.showError("Maaf produk ini ditutup untuk sementara.");

                        openDashboardIfNeeded();

                    }

                    productAdapter.notifyDataSetChanged();
                }else{
                    FormValidator.showError(apiResponse.joinMessages(""));
                }
            }

        });

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.new_emoney_ac;
    }

}
