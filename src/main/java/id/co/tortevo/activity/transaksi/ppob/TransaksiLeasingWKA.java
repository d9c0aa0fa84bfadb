/*
 * Lets the user pick a leasing or cable TV product, enter an account number, look up the bill and
 * pay it from one of three wallets. The "is_tv_cable" extra, read once in loadData, picks the
 * logo, the product list endpoint, and the inquiry and payment endpoints. Server products fill
 * allProducts, the search box narrows them into filteredProducts, and tapping an item sets
 * selectedCode. Submitting runs an inquiry and shows the bill in a bottom sheet; proceeding opens
 * a payment sheet whose wallet choice and PIN drive payBill, which returns to the dashboard on
 * success.
 */
package id.co.tortevo.activity.transaksi.ppob;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.api.bill.BillInquiryResponse;
import id.co.tortevo.api.bill.PostpaidPaymentRequest;
import id.co.tortevo.model.ProductItem2;
import id.co.tortevo.model.WalletType;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterProductListAyoPop;
import id.co.tortevo.fragment.mbayar.transaction.TransactionPaymentMBayarBottomSheet;
import id.co.tortevo.fragment.sakalaguna.InquirySakalagunaBottomSheet;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.DividerItemDecoration;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class TransaksiLeasingWKA extends ActivityUserTorteVoND implements AdapterProductListAyoPop.ProductListAyopopListener{
    private TransactionPaymentMBayarBottomSheet paymentSheet;
    MyApplication app;
    ImageView ivLogo;
    RecyclerView rvProducts;
    AdapterProductListAyoPop productAdapter;
    EditText etAccountNumber, etSearch;
    Button btnSubmit;

    /**
     * Full product list from the server. The adapter is built on this same list and is switched
     * back to it whenever no search filter is active.
     */
    List<ProductItem2> allProducts = new ArrayList<>();
    /**
     * Result list for the search filter, cleared and refilled on every text change.
     */
    List<ProductItem2> filteredProducts = new ArrayList<>();

    /**
     * Product code of the last tapped item, empty until a tap. It is read again when the inquiry
     * request is built and again when the payment request is built.
     */
    String selectedCode = "";
    /**
     * True when the current search text is long enough to filter; it decides which list the
     * adapter is given.
     */
    boolean isFiltering = false;
    /**
     * From the "is_tv_cable" extra, default false. It chooses cable TV over leasing for the logo,
     * the product list, and the inquiry and payment calls.
     */
    boolean isTvCable = false;

    @SuppressLint("WrongConstant")
    @Override
    protected void loadData() {

        final FrameLayout rootView = findViewById(R.id.parentPanel);
        // On every global layout pass, sets the root's layout params to its measured width and
        // height. Any failure, such as params that are not FrameLayout params, is ignored and
        // leaves the layout as it was.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    params.height = rootView.getMeasuredHeight();
                    params.width = rootView.getMeasuredWidth();

                    rootView.setLayoutParams(params);
                } catch (Exception e) {
                    // do nothing
                }
            }
        });

        setTitle("");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getToolbar().setNavigationIcon(R.drawable.ic_ion_close_circle_outline);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        isTvCable = getIntent().getBooleanExtra("is_tv_cable", false);

        app = (MyApplication) getApplication();
        ivLogo = findViewById(R.id.ivLogo);
        rvProducts = findViewById(R.id.rvProducts);
        // The adapter starts with the allProducts list itself, which stays empty until a product
        // request returns.
        productAdapter = new AdapterProductListAyoPop(this, allProducts);
        productAdapter.setListener(this);
        // Products are laid out in a horizontal list.
        rvProducts.setLayoutManager(createLayoutManager(this, LinearLayout.HORIZONTAL, 1, 0, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvProducts.getContext());
        rvProducts.addItemDecoration(dividerItemDecoration);
        rvProducts.setAdapter(productAdapter);

        etAccountNumber = findViewById(R.id.etAccountNumber);
        etSearch = findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(searchWatcher);

        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The inquiry starts only when the account number field is not empty.
                if(validateInput()) {
                    inquiryBill();
                }
            }
        });

        if(isTvCable) {
            ivLogo.setImageResource(R.drawable.global_tv_cable);
            loadTvCableProducts();
        } else {
            ivLogo.setImageResource(R.drawable.global_leasing);
            loadLeasingProducts();
        }


    }

    /**
     * Checks only that the account number is non-empty and shows a toast when it is empty. The
     * product code is not checked and is sent as it stands.
     */
    private boolean validateInput() {
        if(etAccountNumber.getText().toString().isEmpty()) {
            Toast.makeText(this, R.string.validation_text, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Sends the token, the selected product code and the typed account number to the cable TV or
     * leasing inquiry endpoint. A 200 reply opens the bill sheet. Any other status shows the
     * server's joined messages, and a network failure only closes the loading dialog.
     */
    private void inquiryBill() {
        GlobalFunction.showLoading(this, R.string.loading_request_text);

        PostpaidPaymentRequest request = new PostpaidPaymentRequest();
        request.setAuthToken(getSessionInfo().getToken());
        request.setProductCode(selectedCode);
        request.setCustomerNumber(etAccountNumber.getText().toString());

        retrofit.Callback<ApiResponse> callback = new retrofit.Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();

                if(apiResponse.getStatusCode() == 200) {
                    final BillInquiryResponse data = GlobalFunction.createGson().fromJson(apiResponse.getData(), BillInquiryResponse.class);
                    // Proceeding from the bill sheet closes it and opens the payment sheet with
                    // the same inquiry data, so the amounts paid come from this inquiry.
                    new InquirySakalagunaBottomSheet(TransaksiLeasingWKA.this, data) {

                        @Override
                        public void onClickProccess() {
                            dismiss();

                            paymentSheet = new TransactionPaymentMBayarBottomSheet(TransaksiLeasingWKA.this, data) {
                                // Each wallet option passes the entered PIN and its wallet type on
                                // to payBill.
                                @Override
                                public void transactionWCash(boolean isOverlimit, String pin) {
                                    payBill(data, WalletType.WCASH, pin);
                                }

                                @Override
                                public void transactionWMerchant(boolean isOverlimit, String pin) {
                                    payBill(data, WalletType.WMERCHANT, pin);
                                }

                                @Override
                                public void transactionWPoint(boolean isOverlimit, String pin) {
                                    payBill(data, WalletType.WPOINT, pin);
                                }
                            };

                            paymentSheet.show();
                        }
                    }.show();
                } else {
                    GlobalFunction.showMessage(TransaksiLeasingWKA.this, getString(R.string.info_message), apiResponse.joinMessages(""));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }
        };

        if(isTvCable) {
            app.getMsPpobApi().inqTv(new TypedString(request.toString()), callback);
        } else {
            app.getMsPpobApi().inqLeasing(new TypedString(request.toString()), callback);
        }
    }

    /**
     * Builds the payment from the inquiry result, not from the form. The customer number is the
     * inquiry's account number, and the inquiry id links the payment to that lookup. The product
     * code is read from selectedCode at pay time, so it follows the current selection.
     */
    private void payBill(BillInquiryResponse inquiry, WalletType type, String pin) {
        GlobalFunction.showLoading(this, R.string.loading_request_text);

        PostpaidPaymentRequest request = new PostpaidPaymentRequest();
        request.setAuthToken(getSessionInfo().getToken());
        request.setCustomerNumber(inquiry.getAccountNumber());
        request.setProductCode(selectedCode);
        // The wallet sets the payment code and amount. WCASH sends the customer total and WPOINT
        // the point total. WMERCHANT, the remaining case, sends the plain total and sets no
        // payment code.
        if(type == WalletType.WCASH) {
            request.setPaymentCode("w-cash m-bayar");
            request.setTotalAmount(inquiry.getTotalAmountCustomer());
        } else if(type == WalletType.WPOINT) {
            request.setPaymentCode("wpoint");
            request.setTotalAmount(inquiry.getTotalAmountWpoint());
        } else {
            request.setTotalAmount(inquiry.getTotalAmount());
        }
        request.setPassword(pin);
        request.setInquiryId(inquiry.getInquiryId());

        Callback<ApiResponse> callback = new retrofit.Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();

                // On 200 the joined messages go to FormValidator.showError and the user is sent to
                // the dashboard. Any other status keeps the user here and shows the messages in a
                // dialog.
                if(apiResponse.getStatusCode() == 200) {
                    FormValidator.showError(apiResponse.joinMessages(""));
                    openDashboard();
                } else {
                    GlobalFunction.showMessage(TransaksiLeasingWKA.this, getString(R.string.info_message), apiResponse.joinMessages(""));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
                // After a network failure the payment result is unknown, so this fixed message
                // tells the user to check transaction history before paying again.
                GlobalFunction.showMessage(TransaksiLeasingWKA.this, getString(R.string.info_message), "Status pembayaran belum dapat dipastikan, silakan cek riwayat transaksi sebelum membayar lagi.");
            }
        };

        // Payment uses the same cable TV or leasing choice as the inquiry did.
        if(isTvCable) {
            app.getMsPpobApi().payTv(new TypedString(request.toString()), callback);
        } else {
            app.getMsPpobApi().payLeasing(new TypedString(request.toString()), callback);
        }


    }

    @Override
    public void onClickedItem(ProductItem2 model, int position) {
        selectedCode = model.getProductCode();
        productAdapter.setSelectedCode(model.getProductCode());
        productAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fragment_transaksi_leasing;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Posts the session token as a JSON text body and appends each returned product's name and
     * code to allProducts. Error codes, 406 replies and network failures only close the loading
     * dialog.
     */
    public void loadLeasingProducts() {
        GlobalFunction.showLoading(this, R.string.loading_request_text);
        JsonObject param = new JsonObject();
        param.addProperty("auth_token", getSessionInfo().getToken());

        app.getMsProductApi().getLeasingProduct(GlobalFunction.getApiKey(), new TypedString(param.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse responseObject) {
                GlobalFunction.loadingDialog.dismiss();

            }

            @Override
            public void onError406(String message, String className) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse responseObject, Response response) {
                GlobalFunction.loadingDialog.dismiss();

                // A non-200 reply leaves the list unchanged.
                if(responseObject.getStatusCode() == 200) {

                    try {
                        JSONArray array = new JSONArray(responseObject.getData());
                        // Items are appended without clearing allProducts first, so a second load
                        // adds duplicates. If an entry lacks "name" or "code", parsing stops
                        // there. Example: with three entries where the second lacks "code", only
                        // the first is kept.
                        for(int i=0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            ProductItem2 item = new ProductItem2();
                            item.setName(object.getString("name"));
                            item.setProductCode(object.getString("code"));

                            allProducts.add(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs even after a parse error, so the adapter gets whatever items were
                        // added before the failure.
                        productAdapter.setProducts(allProducts);
                        productAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Same as loadLeasingProducts but uses the cable TV product endpoint, and appends and stops on
     * a bad entry in the same way.
     */
    public void loadTvCableProducts() {
        GlobalFunction.showLoading(this, R.string.loading_request_text);
        JsonObject param = new JsonObject();
        param.addProperty("auth_token", getSessionInfo().getToken());

        app.getMsProductApi().getTVCableProduct(GlobalFunction.getApiKey(), new TypedString(param.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse responseObject) {
                GlobalFunction.loadingDialog.dismiss();

            }

            @Override
            public void onError406(String message, String className) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse responseObject, Response response) {
                GlobalFunction.loadingDialog.dismiss();

                if(responseObject.getStatusCode() == 200) {
                    try {
                        JSONArray array = new JSONArray(responseObject.getData());
                        for(int i=0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            ProductItem2 item = new ProductItem2();
                            item.setName(object.getString("name"));
                            item.setProductCode(object.getString("code"));

                            allProducts.add(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        productAdapter.setProducts(allProducts);
                        productAdapter.notifyDataSetChanged();
                    }

                }
            }
        });

    }

    /**
     * Rebuilds the visible list after each edit. Text of three or more characters keeps the
     * products whose name contains it, ignoring case; shorter text restores the full list.
     */
    private final TextWatcher searchWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            filteredProducts.clear();

            try {
                isFiltering = false;

                // Example: "ab" keeps the full list, while "abc" matches "XABCY" and "abcd" but
                // not "ab-c".
                if (editable.toString().length() > 2) {
                    isFiltering = true;

                    for (ProductItem2 item : allProducts) {
                        if (item.getName().toLowerCase().contains(editable.toString().toLowerCase())) {
                            filteredProducts.add(item);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // If a product has a null name, the loop stops with an exception. Because
                // isFiltering is already true, the matches found before that point are shown.
                if (isFiltering) {
                    productAdapter.setProducts(filteredProducts);
                    productAdapter.notifyDataSetChanged();
                } else {
                    productAdapter.setProducts(allProducts);
                    productAdapter.notifyDataSetChanged();
                }
            }
        }
    };
}
