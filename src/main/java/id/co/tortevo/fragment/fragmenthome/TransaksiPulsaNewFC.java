/*
 * Runs a mobile credit purchase screen: the user types or picks a phone number, its operator
 * prefix drives a catalog request, and the returned catalog feeds a product picker and then a
 * payment sheet that submits the purchase. initViews wires the contact picker, the clear button
 * and two tabs, and phoneWatcher turns the text into a prefix and calls loadProducts only when
 * that prefix changes. loadProducts stores productData and rebinds the picker, and
 * submitTransaction builds the request from the chosen product and wallet. lastPrefix,
 * productData, selectedTabId and paymentSheet are shared across these callbacks, and resetForm
 * clears the first two.
 */
package id.co.tortevo.fragment.fragmenthome;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.WalletType;
import id.co.tortevo.api.bill.BillInquiryResponse;
import id.co.tortevo.api.payment.TransactionDetails;
import id.co.tortevo.api.payment.TransactionRequest;
import id.co.tortevo.api.transfer.Product;
import id.co.tortevo.api.transfer.ProviderCatalog;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.fragment.mbayar.transaction.TransactionPaymentMBayarBottomSheet;
import id.co.tortevo.fragment.mbayar.transaction.TransactionSelectMBayarBottomSheet;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.AgentQuery;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class TransaksiPulsaNewFC extends BaseFC {

    /**
     * Holds the payment sheet for the last chosen product; the success callback in
     * submitTransaction dismisses it, so it must be assigned before a purchase is sent.
     */
    TransactionPaymentMBayarBottomSheet paymentSheet;

    MyApplication app;

    ImageView operatorIcon;
    RelativeLayout tintLayout;
    RelativeLayout backgroundLayout;
    EditText phoneInput;
    FrameLayout prepaidTab;
    ImageView logoImage;
    ImageView contactButton;
    ImageView statusImage;

    /**
     * Read by loadProducts when the request is made: the paketDataTab uses
     * getTransferPulsaProduct, and anything else uses getPulsaProduct.
     */
    int selectedTabId = R.id.prepaidTab;
    /**
     * Prefix of the last catalog request; empty means none has been requested, so the next prefix
     * of four or more characters triggers a load.
     */
    String lastPrefix = "";

    /**
     * Stays null until a successful catalog load; resetForm and the two error-code callbacks set
     * it back to null.
     */
    private ProviderCatalog productData;


    @Override
    protected int getLayoutId() {
        return R.layout.item_transaction_purchase;
    }

    @Override
    protected void initViews(View view) {

        // Kept so loadProducts and submitTransaction can reach the product and pulsa API clients.
        app = (MyApplication) coreActivity.getApplication();

        operatorIcon = view.findViewById(R.id.operator);
        tintLayout = view.findViewById(R.id.tintLayout);
        backgroundLayout = view.findViewById(R.id.backgroundLayout);
        phoneInput = view.findViewById(R.id.phoneInput);
        prepaidTab = view.findViewById(R.id.prepaidTab);
        FrameLayout paketDataTab = view.findViewById(R.id.paketDataTab);
        contactButton = view.findViewById(R.id.contactButton);

        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks from phone-number entries; request code 5 is matched in onActivityResult,
                // which writes the number into phoneInput.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, 5);
            }
        });

        // Attached here so every change, including setText from the contact picker and from
        // resetForm, reaches afterTextChanged.
        phoneInput.addTextChangedListener(phoneWatcher);

        logoImage = view.findViewById(R.id.logoImage);

        statusImage = view.findViewById(R.id.status);
        statusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneInput.setText("");
                resetForm();
            }
        });

        prepaidTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tab is recorded before the form is cleared, so the next prefix typed loads
                // from this tab's endpoint instead of keeping a catalog fetched from the other
                // one.
                selectedTabId = R.id.prepaidTab;
                operatorIcon.setImageResource(R.drawable.circle_green);
                backgroundLayout.setBackgroundResource(R.drawable.ic_recharge_green);
                tintLayout.setBackgroundColor(Color.parseColor("#e8fbff"));
                phoneInput.setText("");
                resetForm();
            }
        });
        paketDataTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTabId = R.id.paketDataTab;
                operatorIcon.setImageResource(R.drawable.circle_blue);
                backgroundLayout.setBackgroundResource(R.drawable.ic_recharge_blue);
                tintLayout.setBackgroundColor(Color.parseColor("#24a5bf"));
                phoneInput.setText("");
                resetForm();
            }
        });

    }

    /**
     * Clearing the text fires phoneWatcher with an empty string, which loads nothing. lastPrefix
     * and productData are cleared, so re-entering the same prefix reloads the catalog.
     */
    public void resetForm() {

        lastPrefix = "";
        productData = null;
        logoImage.setVisibility(View.GONE);
        phoneInput.setText("");
        setupProductSelector();

    }

    /**
     * Rebinds the click listener every time it is called; productData is read on click rather than
     * at binding, so the picker always sees the latest catalog. It uses getView() directly, so the
     * fragment's view must already exist.
     */
    public void setupProductSelector() {

        View productSelectorContainer = getView().findViewById(R.id.productSelectorContainer);
        productSelectorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The empty-number check comes first, so an empty field shows this toast even
                // while a catalog is still loaded.
                if (phoneInput.getText().toString().equals("")) {
                    Toast.makeText(coreActivity, "Silahkan isi No HP terlebih dahulu.", Toast.LENGTH_LONG).show();
                } else {
                    // productData is assigned only by a successful catalog load.
                    if (productData == null || productData.getProducts() == null || (productData.getProducts() != null && productData.getProducts().isEmpty())) {
                        FormValidator.showError("Produk tidak tersedia");
                        return;
                    }

                    new TransactionSelectMBayarBottomSheet(coreActivity, productData, coreActivity.isMerchant(), false) {
                        @Override
                        public void onSelectProduct(final Product product) {
                            dismiss();
                            // For example, a provider named A and a product named 10.000 give the
                            // name "Pulsa A 10.000".
                            String productName = "Pulsa " + productData.getProvider().getName() + " " + product.getName();
                            try {
                                // The inquiry carries all three prices: sale price, customer price
                                // and wpoint price; submitTransaction later charges the one that
                                // matches the chosen wallet.
                                BillInquiryResponse inquiry = new BillInquiryResponse(productName, product.getSalePrice(), product.getSalePriceCustomer(), product.getSalePriceWpoint());
                                // Each wallet callback forwards the same product and password and
                                // differs only in the WalletType passed on.
                                paymentSheet = new TransactionPaymentMBayarBottomSheet(coreActivity, inquiry) {
                                    @Override
                                    public void transactionWCash(boolean alwaysUseWallet, String password) {
                                        submitTransaction(alwaysUseWallet, product, WalletType.WCASH, password);
                                    }

                                    @Override
                                    public void transactionWMerchant(boolean alwaysUseWallet, String password) {
                                        submitTransaction(alwaysUseWallet, product, WalletType.WMERCHANT, password);
                                    }

                                    @Override
                                    public void transactionWPoint(boolean alwaysUseWallet, String password) {
                                        submitTransaction(alwaysUseWallet, product, WalletType.WPOINT, password);
                                    }
                                };
                            } catch (Exception ex) {
                            }
                            paymentSheet.show();
                        }
                    }.show();
                }
            }
        });

    }

    /**
     * Shows the loop image in statusImage, posts the auth token and prefix to the tab's catalog
     * endpoint and handles the result in cb. Each of the five callbacks replaces the loop image
     * with ic_error.
     */
    public void loadProducts(final String prefix) {

        Glide.with(coreActivity).load(R.drawable.ic_loop).into(statusImage);

        ApiCallback<ApiResponse> cb = new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                // Clears the catalog but keeps lastPrefix, so the same prefix is not requested
                // again until it changes or the form is reset.
                productData = null;
                Glide.with(coreActivity).load(R.drawable.ic_error).into(statusImage);
            }

            @Override
            public void onError406(String s, String s1) {
                productData = null;
                Glide.with(coreActivity).load(R.drawable.ic_error).into(statusImage);
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                Glide.with(coreActivity).load(R.drawable.ic_error).into(statusImage);
                Toast.makeText(coreActivity, retrofitError.getMessage(), Toast.LENGTH_LONG).show();
                // A network failure toasts the message and resets the whole form, which empties
                // the number and clears lastPrefix.
                resetForm();
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                Glide.with(coreActivity).load(R.drawable.ic_error).into(statusImage);
            }

            @Override
            public void success(ApiResponse apiResponse, Response response) {
                super.success(apiResponse, response);
                Glide.with(coreActivity).load(R.drawable.ic_error).into(statusImage);

                // Success is decided by the messages list holding an entry equal to "Success", not
                // by a status code.
                if (apiResponse.getMessages().contains("Success")) {
                    logoImage.setVisibility(View.VISIBLE);

                    // Parses the data with the app's Gson into a ProviderCatalog, then loads the
                    // provider image into logoImage and rebinds the picker to the new catalog.
                    productData = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<ProviderCatalog>() {
                    }.getType());
                    Glide.with(coreActivity).load(productData.getProvider().getImage()).into(logoImage);
                    setupProductSelector();
                } else {
                    logoImage.setVisibility(View.GONE);
                    // Otherwise the first message is shown and the form is reset, clearing both
                    // the number and the catalog.
                    Toast.makeText(coreActivity, (CharSequence) apiResponse.getMessages().get(0), Toast.LENGTH_LONG).show();
                    resetForm();
                }

            }
        };

        // For example, typing 6281234567890 gives the prefix 0812, so the body is the session auth
        // token with "prefix": "0812".
        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("auth_token", coreActivity.getSessionInfo().getAuthToken());
        requestObject.addProperty("prefix", prefix);

        if (selectedTabId == R.id.paketDataTab) {
            app.getMsProductApi().getTransferPulsaProduct(GlobalFunction.getApiKey(), new TypedString(requestObject.toString()), cb);
        } else {
            app.getMsProductApi().getPulsaProduct(GlobalFunction.getApiKey(), new TypedString(requestObject.toString()), cb);
        }

    }

    /**
     * Builds TransactionDetails from the product and the normalised number, wraps it with the auth
     * token and password, and posts it to the pulsa API. A loading dialog opens before the
     * request, and every callback dismisses it first.
     */
    public void submitTransaction(boolean alwaysUseWallet, final Product product, WalletType walletType, String password) {

        String mobileNumber = "";

        // This is the same country-code rewrite the watcher uses, on the field text with dashes
        // and spaces removed. Input shorter than four characters is sent as an empty phone number
        // rather than as typed.
        String phoneText = phoneInput.getText().toString().replace("-", "").replace(" ", "");
        if (phoneText.length() >= 4) {
            // For example, 6281234567890 and +6281234567890 both become 081234567890, and
            // 081234567890 stays as typed; unlike the watcher, the length is not checked again
            // after the rewrite.
            mobileNumber = phoneText.substring(0, 2).equals("62") ? "0" + phoneText.substring(2) :
                    phoneText.substring(0, 3).equals("+62") ? "0" + phoneText.substring(3) : phoneText;
        }

        GlobalFunction.showLoading(coreActivity, R.string.get_balance);

        TransactionDetails transactionDetails = new TransactionDetails();
        // The id is always 1, and the product's own name is sent as the message text.
        transactionDetails.setId(1);
        transactionDetails.setProviderId(product.getProviderId());
        transactionDetails.setProductPriceId(product.getId());
        transactionDetails.setMessages(product.getName());
        transactionDetails.setPhoneNumber(mobileNumber);

        // WCASH sends the code "w-cash m-bayar" with the customer price, WPOINT sends "wpoint"
        // with the wpoint price, and any other wallet, WMERCHANT included, sets no payment code
        // and charges the sale price.
        if (walletType == WalletType.WCASH) {
            transactionDetails.setPaymentCode("w-cash m-bayar");
            transactionDetails.setTotalAmount(product.getSalePriceCustomer());
        } else if (walletType == WalletType.WPOINT) {
            transactionDetails.setPaymentCode("wpoint");
            transactionDetails.setTotalAmount(product.getSalePriceWpoint());
        } else {
            transactionDetails.setTotalAmount(product.getSalePrice());
        }


        TransactionRequest transactionRequest = new TransactionRequest();
        transactionRequest.setAuthToken(coreActivity.getSessionInfo().getAuthToken());
        transactionRequest.setPassword(password);
        transactionRequest.setTransactions(transactionDetails);


        ApiCallback<ApiResponse> cb = new ApiCallback<ApiResponse>() {

            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
                GlobalFunction.showToastList(coreActivity, apiResponse.getMessages());
            }

            @Override
            public void onError406(String message, String data) {
                GlobalFunction.loadingDialog.dismiss();
                GlobalFunction.showToast(coreActivity, message);
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                GlobalFunction.loadingDialog.dismiss();
                GlobalFunction.showToastById(coreActivity, R.string.noInternetConnection);
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();

                // Only 200 or 201 in the response body's status code counts as success; any other
                // code shows the messages and leaves the payment sheet open.
                if (apiResponse.getStatusCode() == 200 || apiResponse.getStatusCode() == 201) {
                    try {
                        JSONObject dataJson = new JSONObject(apiResponse.getData());
                        // Stores the returned total_balance, auth_token and balance_toko through
                        // AgentQuery; a parse failure is printed, and the success path goes on
                        // anyway.
                        new AgentQuery().updateBalance(dataJson.getLong("total_balance"), dataJson.getString("auth_token"), dataJson.getLong("balance_toko"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // After success the sheet closes and the dashboard pager refreshes, which
                    // needs the host activity to be a NewDashboardActivity.
                    paymentSheet.dismiss();
                    GlobalFunction.showToast(coreActivity, "Transaksi Berhasil");
                    ((NewDashboardActivity) coreActivity).refreshViewPager();
                } else {
                    GlobalFunction.showToastList(coreActivity, apiResponse.getMessages());
                }

            }
        };


        app.getPulsaApi().postTransactionPulsa(GlobalFunction.getApiKey(),
                new TypedString(transactionRequest.toString()), cb);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Only the contact pick started with request code 5 and finished with RESULT_OK is handled
        // here.
        if (reqCode == 5 && resultCode == Activity.RESULT_OK) {
            Uri contactData = data.getData();
            Cursor cur = coreActivity.getContentResolver().query(contactData, null, null, null, null);
            String phoneNo = "";
            // Every row is read, so phoneNo ends with the NUMBER of the last row; with no rows it
            // stays empty and the field is cleared.
            while (cur.moveToNext()) {
                String name = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                phoneNo = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            // setText fires phoneWatcher, so a picked contact loads the catalog exactly as typing
            // would.
            phoneInput.setText(phoneNo);

            cur.close();
        }
    }

    /**
     * Left empty; this screen reloads through phoneWatcher and resetForm instead.
     */
    @Override
    public void refreshData() {

    }

    /**
     * Only afterTextChanged acts; it derives the operator prefix and starts a catalog load when
     * that prefix is new.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

            // For example, 0812-3456 7890 becomes 081234567890 before any length check.
            String inputText = editable.toString().replace("-", "").replace(" ", "");
            String prefix = "";

            // Nothing is loaded until at least four characters remain after dashes and spaces are
            // removed, and again after the country code is rewritten. That is enough for the
            // shortest prefix and keeps the substring calls below within range.
            if (inputText.length() >= 4) {
                // Normalise the country code to a leading 0 before taking the operator prefix
                if (inputText.startsWith("62")) {
                    inputText = "0" + inputText.substring(2);
                } else if (inputText.startsWith("+62")) {
                    inputText = "0" + inputText.substring(3);
                }
                // For example, 6281 has four characters but becomes 081 after the rewrite, so the
                // method returns without loading.
                if (inputText.length() < 4) {
                    return;
                }

                // Numbers starting with 08515 that have at least six characters use a
                // six-character prefix, such as 085151234 giving 085151; any other number uses
                // four, such as 0812, and 08515 alone gives 0851.
                if (inputText.startsWith("08515") && inputText.length() >= 6) {
                    prefix = inputText.substring(0, 6);
                } else {
                    prefix = inputText.substring(0, 4);
                }

                // Loads only when the prefix differs from the last one, so typing more digits
                // after the first four does not fetch again. lastPrefix is set before the request,
                // so a failed load is not retried for the same prefix.
                if (lastPrefix.isEmpty() | !prefix.equals(lastPrefix)) {
                    lastPrefix = prefix;
                    loadProducts(prefix);
                    GlobalFunction.log("IS LOAD");
                }

            }
        }
    };


}
