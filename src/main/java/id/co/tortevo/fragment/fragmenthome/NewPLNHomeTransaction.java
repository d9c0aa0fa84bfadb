/*
 * Lets a user buy a PLN token for a meter number in three steps: pick a product from a catalog,
 * run an inquiry on the meter, then pay from one of three wallets. loadProducts fills productList
 * and only then arms the next button through setupNextButton, and the button's product sheet hands
 * the chosen product to inquirePln. A successful inquiry opens showInquiryResult, whose confirm
 * step opens the payment sheet kept in paymentSheet, and each wallet choice there calls payPln.
 * The meter number is read from meterInput at inquiry and again at payment, so an edit between the
 * two steps reaches the payment request.
 */
package id.co.tortevo.fragment.fragmenthome;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.CustomerRequest;
import id.co.tortevo.model.WalletType;
import id.co.tortevo.api.bill.BillInquiryResponse;
import id.co.tortevo.api.payment.TransactionDetails;
import id.co.tortevo.api.payment.TransactionRequest;
import id.co.tortevo.api.transfer.Product;
import id.co.tortevo.api.transfer.ProviderCatalog;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.fragment.mbayar.transaction.TransactionInquiryPLNMBayarBottomSheet;
import id.co.tortevo.fragment.mbayar.transaction.TransactionPaymentMBayarBottomSheet;
import id.co.tortevo.fragment.mbayar.transaction.TransactionSelectMBayarBottomSheet;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.AgentQuery;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessage;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class NewPLNHomeTransaction extends BaseFC {

    /**
     * Set in initViews; every request in this class goes through it, so initViews must run before
     * loadProducts, inquirePln or payPln.
     */
    MyApplication app;

    EditText meterInput;
    ImageView clearButton;

    /**
     * Kept in a field so the success handler in payPln can dismiss the sheet that started the
     * payment.
     */
    TransactionPaymentMBayarBottomSheet paymentSheet;
    /**
     * Catalog parsed by loadProducts; null until that request succeeds.
     */
    private ProviderCatalog productList;

    @Override
    protected void initViews(View view) {
        app = (MyApplication) coreActivity.getApplication();

        meterInput = view.findViewById(R.id.inputPhone);
        clearButton = view.findViewById(R.id.prefix_icn);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearInput();
            }
        });

        // A View keeps only its latest click listener, so this one replaces the listener set just
        // above; both leave meterInput empty.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                meterInput.setText("");
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refreshData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_layout_pln;
    }

    public void clearInput(){
        meterInput.setText("");
    }

    public void setupNextButton() {
        // In the code shown, loadProducts calls this only after the catalog arrives, so until then
        // this class gives btnLanjut no click handler.
        getView().findViewById(R.id.btnLanjut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check is on the raw text, so a field holding only spaces passes and is sent
                // as the meter number.
                if(meterInput.getText().toString().equals("")){
                    Toast.makeText(coreActivity, "No Meter PLN tidak boleh kosong", Toast.LENGTH_LONG).show();
                }else{
                    // Since && binds tighter than ||, this reads as "products null or empty";
                    // productList itself is dereferenced unchecked, which holds because the button
                    // is armed only after loadProducts assigns it.
                    if (productList.getProducts() == null || productList.getProducts() != null && productList.getProducts().isEmpty()) {
                        FormValidator.showError("Produk tidak tersedia");
                    } else {
                        // The last argument is false here, while the data-package screen passes
                        // true.
                        new TransactionSelectMBayarBottomSheet(coreActivity, productList, coreActivity.isMerchant(), false) {
                            @Override
                            public void onSelectProduct(Product product) {
                                dismiss();
                                inquirePln(product);
                            }
                        }.show();
                    }
                }
            }
        });
    }

    /**
     * The request body carries only the meter number and session token; the chosen product is not
     * sent and is just passed on to showInquiryResult.
     */
    public void inquirePln(Product product) {
        GlobalFunction.showLoading(coreActivity, R.string.loading);

        CustomerRequest customerRequest = new CustomerRequest();
        customerRequest.setIdPelanggan(meterInput.getText().toString());
        customerRequest.setAuth_token(coreActivity.getSessionInfo().getAuthToken());

        // The error callbacks only close the loading dialog, so a failed inquiry shows the user
        // nothing.
        app.getStockApi().getINQPLN(GlobalFunction.getApiKey(), new TypedString(customerRequest.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String code, String msg) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void success(ApiResponse apiResponse, Response response) {
                super.success(apiResponse, response);
                GlobalFunction.loadingDialog.dismiss();

                try {
                    // Parsing comes before the status check, so data that is not a JSON object
                    // throws, is caught below, and neither the error dialog nor the result sheet
                    // appears.
                    JSONObject json = new JSONObject(apiResponse.getData());
                    // Only 200 counts as success here; a 201 opens the failure dialog, whereas
                    // payPln accepts both 200 and 201.
                    if (apiResponse.getStatusCode() != 200) {
                            showErrorDialog();
                    } else {
                        showInquiryResult(json,product);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //GET ALL PRODUCT PLN
    public void loadProducts() {
        JsonObject request = new JsonObject();
        request.addProperty("auth_token",coreActivity.getSessionInfo().getAuthToken());
        // Every outcome other than success is ignored, leaving productList null and the next
        // button without a handler.
        app.getMsProductApi().getPLNProducts(GlobalFunction.getApiKey(), new TypedString(request.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse, Response response) {
                super.success(apiResponse, response);
                productList = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<ProviderCatalog>() {}.getType());
                setupNextButton();
            }

            @Override
            public void onFailure(RetrofitError error) {

            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {

            }

            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {

            }

            @Override
            public void onError406(String code, String msg) {

            }
        });

    }

    /**
     * The inquiry JSON goes to the sheet for display, but the bill on the payment sheet is built
     * from the product's three prices, not from the inquiry response.
     */
    public void showInquiryResult(JSONObject json,Product product) {
        TransactionInquiryPLNMBayarBottomSheet inquiryPLNSheet = new TransactionInquiryPLNMBayarBottomSheet(coreActivity, json,product) {
            @Override
            public void transactionProccess() {
                dismiss();

                // For a product named "20.000" the bill reads "Token PLN 20.000".
                String billName = "Token PLN " + product.getName();
                final BillInquiryResponse paymentData = new BillInquiryResponse(billName, product.getSalePrice(),product.getSalePriceCustomer(),product.getSalePriceWpoint());

                // Each wallet override forwards the sheet's prevConfirmation flag and passcode
                // unchanged to payPln, together with the matching WalletType.
                paymentSheet = new TransactionPaymentMBayarBottomSheet(coreActivity, paymentData) {
                    @Override
                    public void transactionWCash(boolean prevConfirmation, String passcode) {
                        payPln(prevConfirmation, product, WalletType.WCASH, passcode);
                    }

                    @Override
                    public void transactionWMerchant(boolean prevConfirmation, String passcode) {
                        payPln(prevConfirmation, product, WalletType.WMERCHANT, passcode);
                    }

                    @Override
                    public void transactionWPoint(boolean prevConfirmation, String passcode) {
                        payPln(prevConfirmation, product, WalletType.WPOINT, passcode);
                    }
                };
                paymentSheet.show();
            }
        };
        inquiryPLNSheet.show();
    }

    /**
     * Shows one fixed failure message with a single left OK button; the server's own messages are
     * not shown.
     */
    public void showErrorDialog(){
        DialogMessage dialogMessage = new DialogMessage();
        dialogMessage.setTittle(getString(R.string.title_error));
        dialogMessage.setButtonLayout(DialogMessage.VIEWBUTTON_LEFT);
        dialogMessage.setMessage(getString(R.string.text_failed_pln_inquiry));
        dialogMessage.setOnClickLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMessage.dismiss();
            }
        });
        dialogMessage.setTextLeft(getString(R.string.ok));
        dialogMessage.show(coreActivity.getFragmentManager(), null);
    }

    /**
     * Builds one TransactionDetails, wraps it with the session token and passcode in a
     * TransactionRequest, and posts it through the same pulsa endpoint the data-package screen
     * uses.
     */
    public void payPln(boolean prevConfirmation, Product product, WalletType walletType, String passcode) {
        GlobalFunction.showLoading(coreActivity,R.string.loading);

        TransactionDetails transactionDetails = new TransactionDetails();
        // The detail id is fixed at 3 here; the data-package screen sends 1 through the same
        // endpoint.
        transactionDetails.setId(3);
        transactionDetails.setProviderId(product.getProviderId());
        transactionDetails.setProductPriceId(product.getId());
        transactionDetails.setMessages(product.getName());
        // The meter number goes in the phone-number field as typed, with no normalizing.
        transactionDetails.setPhoneNumber(meterInput.getText().toString());

        // WCASH pays the customer price with code "w-cash m-bayar", WPOINT pays the wpoint price
        // with code "wpoint", and any other type, WMERCHANT included, pays the plain sale price
        // with no payment code set.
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

                // Both 200 and 201 are treated as a completed payment; any other status shows the
                // server's message list.
                if (apiResponse.getStatusCode() == 200 || apiResponse.getStatusCode() == 201) {

                    try {
                        JSONObject json = new JSONObject(apiResponse.getData());
                        AgentQuery agentQuery = new AgentQuery();
                        // If any of the three keys is missing, the JSON exception is caught and
                        // printed, and the success steps below still run.
                        agentQuery.updateBalance(json.getLong("total_balance"), json.getString("auth_token"), json.getLong("balance_toko"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Closes the sheet stored by showInquiryResult, then toasts and refreshes the
                    // dashboard pager; that cast requires the host activity to be a
                    // NewDashboardActivity, or it throws ClassCastException.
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

}
