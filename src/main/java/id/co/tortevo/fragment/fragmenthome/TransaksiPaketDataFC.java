/*
 * Sells mobile data packages, or gifted data, to a phone number whose operator is found from the
 * number's prefix. As the user types, phoneWatcher normalizes the number and calls fetchProducts
 * whenever the prefix is new or has changed. A good reply fills productList, shows the operator
 * logo and arms the next button. That button opens the product sheet and then the payment sheet
 * kept in paymentSheet, and each wallet choice calls payProduct. prefix, productList and
 * selectedCategory are shared by these steps, and resetSelection clears the first two along with
 * the number on tab switches, on fetch failures and on each resume.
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

public class TransaksiPaketDataFC extends BaseFC {

    MyApplication app;
    FrameLayout paketButton;
    FrameLayout giftButton;
    ImageView tabIcon;
    RelativeLayout headerLayout, tabLayout;
    EditText phoneInput;
    ImageView operatorLogo,prefixLogo,contactButton;

    TransactionPaymentMBayarBottomSheet paymentSheet;
    private ProviderCatalog productList;

    /**
     * Holds the id of the selected tab's view and is used as the category flag; fetchProducts
     * compares it to pick the gift or the package endpoint.
     */
    int selectedCategory = R.id.btn_paket_selular;

    /**
     * Last prefix sent to fetchProducts; empty means none yet, so the next prefix of four or more
     * characters always fetches.
     */
    String prefix = "";

    // Loads the operator's products whenever the number's prefix changes
    private final TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            String phoneNumber = s.toString();

            phoneNumber = phoneNumber.replace("-","");
            phoneNumber = phoneNumber.replace(" ","");

            // Example: "62812-3456" becomes "08123456" with prefix "0812"; "+6281" becomes "081",
            // which is too short, so the method returns.
            if (phoneNumber.length() >= 4) {
                if (phoneNumber.startsWith("62")) {
                    phoneNumber = "0" + phoneNumber.substring(2);
                }
                if (phoneNumber.startsWith("+62")) {
                    phoneNumber = "0" + phoneNumber.substring(3);
                }
                if (phoneNumber.length() < 4) {
                    return;
                }

                String nowPrefix;

                // Numbers starting 08515 use six characters once six are typed: "08515" alone
                // gives "0851", then "085151" gives a new prefix and fetches again.
                if (phoneNumber.startsWith("08515") && phoneNumber.length() >= 6) {
                    nowPrefix = phoneNumber.substring(0, 6);
                } else {
                    nowPrefix = phoneNumber.substring(0, 4);
                }

                // Returns only when a prefix is stored and equals the new one, so typing more
                // digits after "0812" fetches nothing, while changing to "0813" fetches again.
                if (!(prefix.isEmpty() | !nowPrefix.equals(prefix))) {
                    return;
                }

                // Stored before the reply arrives; failure callbacks that leave it set keep the
                // same prefix from fetching again.
                prefix = nowPrefix;
                fetchProducts(prefix);
                GlobalFunction.log("IS LOAD");
            }
        }
    };

    /**
     * Clearing the number and, through resetSelection, the stored prefix makes the next typed
     * number fetch from the newly selected category's endpoint.
     */
    private void selectPaketTab(View v) {
        selectedCategory = R.id.btn_paket_selular;
        tabIcon.setImageResource(R.drawable.ic_tabs_selular);
        headerLayout.setBackgroundColor(Color.parseColor("#e8fbff"));
        tabLayout.setBackgroundResource(R.drawable.category_bg_selected);
        phoneInput.setText("");
        resetSelection();
    }

    private void selectGiftTab(View v) {
        selectedCategory = R.id.btn_transaction_gift;
        tabIcon.setImageResource(R.drawable.ic_gift);
        headerLayout.setBackgroundColor(Color.parseColor("#24a5bf"));
        tabLayout.setBackgroundResource(R.drawable.category_bg_gift_selected);
        phoneInput.setText("");
        resetSelection();
    }

    /**
     * Request code 5 is the one onActivityResult matches; the phone content type makes the picker
     * return a phone row that has a NUMBER column.
     */
    private void pickContact(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, 5);
    }

    private void clearPhone(View v){
        phoneInput.setText("");
        resetSelection();
    }

    /**
     * Prefix and catalog are cleared first, so the setText below re-enters phoneWatcher with empty
     * text and stops at its length check. The re-armed button then shows the no-product error
     * until a fetch succeeds. Any exception thrown here, including from setupNextButton, is
     * dropped.
     */
    public void resetSelection(){
        try {
            prefix = "";
            productList = null;
            operatorLogo.setVisibility(View.GONE);
            phoneInput.setText("");
            setupNextButton();
        } catch (Exception e) {

        }

    }

    public void setupNextButton() {
        getView().findViewById(R.id.btnLanjut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(phoneInput.getText().toString().equals("")){
                    Toast.makeText(coreActivity, "Silahkan isi No HP terlebih dahulu.", Toast.LENGTH_LONG).show();
                }else{
                    // Unlike the PLN screen, productList itself is checked, since resetSelection
                    // and failed fetches set it to null.
                    if (productList == null || productList.getProducts() == null || productList.getProducts() != null && productList.getProducts().isEmpty()) {
                        FormValidator.showError("Produk tidak tersedia");
                    } else {
                        // The last argument is true here, while the PLN screen passes false.
                        new TransactionSelectMBayarBottomSheet(coreActivity, productList, coreActivity.isMerchant(), true) {
                            @Override
                            public void onSelectProduct(Product product) {

                                dismiss();

                                // The bill name joins the operator's name from the catalog with
                                // the product name.
                                String billName = productList.getProvider().getName() + " " + product.getName();
                                final BillInquiryResponse inquiryData = new BillInquiryResponse(billName, product.getSalePrice(),product.getSalePriceCustomer(),product.getSalePriceWpoint());
                                paymentSheet = new TransactionPaymentMBayarBottomSheet(coreActivity, inquiryData) {
                                    @Override
                                    public void transactionWCash(boolean prevConfirmation, String passcode) {
                                        payProduct(prevConfirmation, product, WalletType.WCASH, passcode);
                                    }

                                    @Override
                                    public void transactionWMerchant(boolean prevConfirmation, String passcode) {
                                        payProduct(prevConfirmation, product, WalletType.WMERCHANT, passcode);
                                    }

                                    @Override
                                    public void transactionWPoint(boolean prevConfirmation, String passcode) {
                                        payProduct(prevConfirmation, product, WalletType.WPOINT, passcode);
                                    }
                                };
                                paymentSheet.show();
                            }
                        }.show();
                    }
                }

            }
        });
    }

    /**
     * The parameter shadows the prefix field; the request body carries the session token and this
     * prefix.
     */
    public void fetchProducts(String prefix) {
        // prefixLogo shows a loading image during the request, and each callback puts ic_prefix
        // back.
        Glide.with(coreActivity).load(R.drawable.ic_loading).into(prefixLogo);
        ApiCallback<ApiResponse> callback = new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                Glide.with(coreActivity).load(R.drawable.ic_prefix).into(prefixLogo);
                productList = null;
                operatorLogo.setVisibility(View.GONE);
            }

            @Override
            public void onError406(String s, String s1) {
                Glide.with(coreActivity).load(R.drawable.ic_prefix).into(prefixLogo);
                productList = null;
                operatorLogo.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(RetrofitError error) {
                // A network failure toasts the error and runs resetSelection, which also empties
                // the typed number.
                Glide.with(coreActivity).load(R.drawable.ic_prefix).into(prefixLogo);
                Toast.makeText(coreActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                resetSelection();
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                Glide.with(coreActivity).load(R.drawable.ic_prefix).into(prefixLogo);
            }

            @Override
            public void success(ApiResponse apiResponse, Response response) {
                super.success(apiResponse, response);
                Glide.with(coreActivity).load(R.drawable.ic_prefix).into(prefixLogo);
                // Success needs a message equal to "Success" in the list. Otherwise the first
                // message is toasted, which requires a non-empty list, and everything is reset,
                // including the typed number.
                if (apiResponse.getMessages().contains("Success")) {
                    operatorLogo.setVisibility(View.VISIBLE);
                    productList = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<ProviderCatalog>() {}.getType());
                    Glide.with(coreActivity).load(productList.getProvider().getImage()).into(operatorLogo);

                    // Re-arms the button so its handler sees the catalog just parsed.
                    setupNextButton();
                } else {
                    operatorLogo.setVisibility(View.GONE);
                    Toast.makeText(coreActivity, apiResponse.getMessages().get(0), Toast.LENGTH_LONG).show();
                    resetSelection();
                }


            }
        };

        JsonObject request = new JsonObject();
        request.addProperty("auth_token",coreActivity.getSessionInfo().getAuthToken());
        request.addProperty("prefix",prefix);

        // The same request body goes to either endpoint; only the tab flag decides which.
        if (selectedCategory == R.id.btn_transaction_gift) {
            app.getMsProductApi().getGiftDataProduct(GlobalFunction.getApiKey(), new TypedString(request.toString()), callback);
        } else {
            app.getMsProductApi().getPaketDataProduct(GlobalFunction.getApiKey(), new TypedString(request.toString()), callback);
        }
    }

    /**
     * Like the watcher, this strips spaces and dashes. Input shorter than 4 characters
     * sends an empty phone number.
     */
    public void payProduct(boolean prevConfirmation, Product product, WalletType walletType, String passcode) {
        String PhoneNumber = "";
        String input = phoneInput.getText().toString().replace("-","").replace(" ","");

        // The 62 and +62 branches here exclude each other, with the same result as in the watcher:
        // "+62 812-3456" becomes "08123456".
        if (input.length() >= 4) {
            if (input.startsWith("62")) {
                PhoneNumber = "0" + input.substring(2);
            } else if (input.startsWith("+62")) {
                PhoneNumber = "0" + input.substring(3);
            } else {
                PhoneNumber = input;
            }
        }

        GlobalFunction.showLoading(coreActivity,R.string.loading);

        TransactionDetails transactionDetails = new TransactionDetails();

        // The detail id is fixed at 1 here; the PLN screen sends 3 through the same endpoint.
        transactionDetails.setId(1);

        transactionDetails.setProviderId(product.getProviderId());
        transactionDetails.setProductPriceId(product.getId());
        transactionDetails.setMessages(product.getName());
        transactionDetails.setPhoneNumber(PhoneNumber);

        // Same pricing as the PLN screen: customer price for WCASH, wpoint price for WPOINT, plain
        // sale price with no payment code for any other type.
        if (walletType == WalletType.WCASH) {
            transactionDetails.setPaymentCode("w-cash m-bayar");
            transactionDetails.setTotalAmount(product.getSalePriceCustomer());
        } else if (walletType == walletType.WPOINT) {
            transactionDetails.setPaymentCode("wpoint");
            transactionDetails.setTotalAmount(product.getSalePriceWpoint());
        }else{
            transactionDetails.setTotalAmount(product.getSalePrice());
        }

        TransactionRequest transactionRequest = new TransactionRequest();
        transactionRequest.setAuthToken(coreActivity.getSessionInfo().getAuthToken());
        transactionRequest.setPassword(passcode);
        transactionRequest.setTransactions(transactionDetails);

        ApiCallback<ApiResponse> callback = new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
                GlobalFunction.showToastList(coreActivity, apiResponse.getMessages());
            }

            @Override
            public void onError406(String code, String msg) {
                GlobalFunction.loadingDialog.dismiss();
                GlobalFunction.showToast(coreActivity, code);
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
                GlobalFunction.showToastById(coreActivity, R.string.error_connection);
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();

                // Both 200 and 201 count as completed; balance-key errors are caught and printed,
                // and the sheet is still closed and the pager refreshed, which needs a
                // NewDashboardActivity host.
                if (apiResponse.getStatusCode() == 200 || apiResponse.getStatusCode() == 201) {

                    try {
                        JSONObject json = new JSONObject(apiResponse.getData());
                        AgentQuery agentQuery = new AgentQuery();
                        agentQuery.updateBalance(json.getLong("total_balance"), json.getString("auth_token"), json.getLong("balance_toko"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    paymentSheet.dismiss();
                    GlobalFunction.showToast(coreActivity, "Transaksi Berhasil");
                    ((NewDashboardActivity) coreActivity).refreshViewPager();
                } else {
                    GlobalFunction.showToastList(coreActivity, apiResponse.getMessages());
                }


            }
        };

        app.getPulsaApi().postTransactionPulsa(GlobalFunction.getApiKey(),new TypedString(transactionRequest.toString()),callback);
    }


    @Override
    protected void initViews(View view) {
        app = (MyApplication) coreActivity.getApplication();

        paketButton = view.findViewById(R.id.btn_paket_selular);
        giftButton = view.findViewById(R.id.btn_transaction_gift);
        tabIcon = view.findViewById(R.id.iconPaket);
        headerLayout = view.findViewById(R.id.button_paket_gift);
        tabLayout = view.findViewById(R.id.button_paket_data);
        phoneInput = view.findViewById(R.id.inputPhone);
        operatorLogo = view.findViewById(R.id.operator_logo);
        prefixLogo = view.findViewById(R.id.prefix_icn);
        contactButton = view.findViewById(R.id.btn_contact);

        // From here on every change to the number, including setText calls from resets and contact
        // picks, runs phoneWatcher.
        phoneInput.addTextChangedListener(phoneWatcher);

        paketButton.setOnClickListener((v)->{
            selectPaketTab(v);
        });

        giftButton.setOnClickListener((v)->{
            selectGiftTab(v);
        });

        contactButton.setOnClickListener(v->{
                pickContact(v);
        });

        // The prefix icon doubles as a clear button, and it also resets the stored prefix and
        // catalog.
        prefixLogo.setOnClickListener(v->{
            clearPhone(v);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 5 comes from pickContact. The loop keeps the last row's number, and an empty
        // cursor leaves the field set to an empty string.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            Uri contactData = data.getData();
            Cursor cursor = coreActivity.getContentResolver().query(contactData, null, null, null, null);
            String name = "";
            String phoneNumber = "";
            while (cursor.moveToNext()) {
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            // Setting the text runs phoneWatcher, which fetches products for the picked number's
            // prefix.
            phoneInput.setText(phoneNumber);
            cursor.close();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.transaksi_paket_data;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume returns to the data-package tab with an empty number; prefix and loaded
        // products are cleared.
        selectedCategory = R.id.btn_paket_selular;
        tabIcon.setImageResource(R.drawable.ic_tabs_selular);
        headerLayout.setBackgroundColor(Color.parseColor("#e8fbff"));
        tabLayout.setBackgroundResource(R.drawable.category_bg_selected);
        phoneInput.setText("");
        resetSelection();
    }

    @Override
    public void refreshData() {
    }
}
