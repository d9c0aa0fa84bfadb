/*
 * Lists bill-payment products for a category and lets the user pick one and pay for it in two
 * server steps. initViews reads the category from the product_name extra and calls setupCategory,
 * which loads the list through getAyoPopProductList; typing in the search field filters that list.
 * Tapping a row stores its product code, and the pay button sends an inquiry for that code and the
 * customer id; a 200 reply opens a dialog with the inquiry details. Confirming the dialog asks for
 * the PIN, then sends the payment with the inquiry id and amount and calls onBackPressed on a 200
 * status.
 */
package id.co.tortevo.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.BillPaymentRequest;
import id.co.tortevo.model.ProductItem2;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterProductListAyoPop;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.DividerItemDecoration;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class ProductListAyoPopAC extends ActivityUserTorteVoND implements AdapterProductListAyoPop.ProductListAyopopListener {
    MyApplication app;
    /**
     * Category from the intent; setupCategory may replace it before it is passed to the list
     * request.
     */
    String productName = "";
    RecyclerView productRecycler;
    AdapterProductListAyoPop productAdapter;
    /**
     * Full list from the server; loadProductList replaces this reference, and the search watcher
     * reads the field on each change, so it always filters the latest list.
     */
    List<ProductItem2> allProducts = new ArrayList<ProductItem2>();
    /**
     * Reused buffer for search hits, cleared on every text change.
     */
    List<ProductItem2> filteredProducts = new ArrayList<ProductItem2>();
    /**
     * Code of the tapped row; it stays empty until a row is tapped, and the pay button sends
     * whatever it holds.
     */
    String selectedProductCode = "";
    EditText searchInput;
    EditText customerIdInput;
    /**
     * True when the last search text was long enough to filter; it decides which list the finally
     * block hands to the adapter.
     */
    boolean isSearching = false;
    Button payButton;


    @Override
    protected void initViews() {
        app = (MyApplication) getApplication();
        productName = getIntent().getStringExtra("product_name");
        // The customer id, sent as idPel.
        customerIdInput =findViewById(R.id.idPel);
        searchInput = findViewById(R.id.search_input);
        searchInput.addTextChangedListener(searchWatcher);
        productRecycler = findViewById(R.id.product_recycler);
        // The adapter starts with the empty allProducts list; loadProductList gives it the server
        // list later.
        productAdapter = new AdapterProductListAyoPop(this, allProducts);
        productAdapter.setListener(this);
        productRecycler.setLayoutManager(createLayoutManager(this, 0, 1, 0, false));
        final DividerItemDecoration decoration = new DividerItemDecoration(productRecycler.getContext());
        productRecycler.addItemDecoration(decoration);
        productRecycler.setAdapter(productAdapter);

        payButton =findViewById(R.id.paybutton);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestInquiry(selectedProductCode);
            }
        });

        // Must run last, because it may change productName and then starts loading, and that
        // load's callback uses the productAdapter built above.
        setupCategory();
  }



    /**
     * Each known category sets its title and changes productName to "pulsa". Other names keep the
     * default title. The list is then loaded for productName.
     */
    public void setupCategory() {

        if (productName.equals("Edukasi")) {
            setTitle("Pembayaran Edukasi");
            productName = "pulsa";
        } else if (productName.equals("Properti")) {
            setTitle("Pembayaran Properti");
            productName = "pulsa";
        } else if (productName.equals("Streaming")) {
            setTitle("Pembayaran Voucher Streaming");
            productName = "pulsa";
        } else if (productName.equals("Voucher Digital")) {
            setTitle("Pembayaran Voucher Digital");
            productName = "pulsa";

        }
        loadProductList();

    }

    @Override
    protected void bindData() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_list_paymentayopop;
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Cleared first so hits from the previous text never mix with the new ones.
            filteredProducts.clear();
            try {
                isSearching = false;
                // Only three or more characters filter, using a case-sensitive contains on the
                // name: "pul" filters, while "pu" or an empty field shows the full list.
                if (s.toString().length() > 2) {
                    isSearching = true;
                    for (ProductItem2 item : allProducts) {
                        if (item.getName().contains(s.toString())) {
                            filteredProducts.add(item);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The finally block always updates the adapter; if an item throws mid-loop, the
                // exception is printed and the hits found so far are shown.
                if (isSearching) {
                    productAdapter.setProducts(filteredProducts);
                    productAdapter.notifyDataSetChanged();
                } else {
                    productAdapter.setProducts(allProducts);
                    productAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onClickedItem(ProductItem2 productItem, int position) {
        // The adapter highlights by code, and the same code is kept for the pay button; tapping
        // another row replaces both.
        productAdapter.setSelectedCode(productItem.getProductCode());
        productAdapter.notifyDataSetChanged();
        selectedProductCode = productItem.getProductCode();

    }



    public void payInquiry(String productCode, final long inquiryID, final long amount) {
        GlobalFunction.showLoading(ProductListAyoPopAC.this, R.string.loading);
        BillPaymentRequest request = new BillPaymentRequest();
        request.setProductCode(productCode);
        // The customer id is read from the field again here rather than taken from the inquiry, so
        // it holds whatever the field shows at pay time.
        request.setIdPel(customerIdInput.getText().toString());
        // inquiryID and amount come from the inquiry reply, passed in by showInquiryDialog.
        request.setInrId(inquiryID);
        request.setAmount( amount);
        request.setAuthToken(getSessionInfo().getAuthToken());
        app.getStockApi().postAyoPopPayment(new TypedString(request.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String statusCode, String statusMessage) {
                GlobalFunction.loadingDialog.dismiss();
                // Unlike the other requests, a 406 or a network failure here shows a toast; the
                // errorCodeResponse path only closes the loading dialog.
                Toast.makeText(ProductListAyoPopAC.this, "Pembayaran gagal: " + statusCode, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                GlobalFunction.loadingDialog.dismiss();
                Toast.makeText(ProductListAyoPopAC.this, "Pembayaran gagal", Toast.LENGTH_LONG).show();
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();

            }

            @Override
            public void success(ApiResponse apiResponse, Response response) {
                super.success(apiResponse, response);
                GlobalFunction.loadingDialog.dismiss();
                // Only 200 counts as success here; its messages are shown joined with no separator
                // and onBackPressed is called, while other statuses keep the screen open with a
                // short toast.
                if (apiResponse.getStatusCode() == 200) {
                    Toast.makeText(ProductListAyoPopAC.this, apiResponse.joinMessages(""), Toast.LENGTH_LONG).show();
                    onBackPressed();
                } else {
                    Toast.makeText(ProductListAyoPopAC.this, apiResponse.joinMessages(""), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void requestInquiry(String productCode) {
        GlobalFunction.showLoading(ProductListAyoPopAC.this, R.string.loading);
        BillPaymentRequest request = new BillPaymentRequest();
        request.setProductCode(productCode);
        request.setIdPel(customerIdInput.getText().toString());
        request.setAuthToken(getSessionInfo().getAuthToken());
        // The inquiry carries only the product code, customer id and token; no amount is sent at
        // this step.
        app.getStockApi().postAyoPopInquiry(new TypedString(request.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String statusCode, String statusMessage) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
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
                if (apiResponse.getStatusCode() == 200) {
                        // The reply's data string is parsed in showInquiryDialog, and productCode
                        // is passed on so the payment uses the same product.
                        showInquiryDialog(apiResponse.getData(), productCode);

                } else {
                    Toast.makeText(ProductListAyoPopAC.this, apiResponse.joinMessages(""), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    public void loadProductList() {
        GlobalFunction.showLoading(this, R.string.loading);
        // The product list is requested for productName, as setupCategory left it.
        app.getStockApi().getAyoPopProductList(productName, new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String statusCode, String statusMessage) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                // Parsing happens in afterSuccess and only for status 200; other statuses and
                // failures leave the current list in place.
                if (apiResponse.getStatusCode() == 200) {
                    Gson gson = GlobalFunction.createGson();
                    Type type = new TypeToken<List<ProductItem2>>() {
                    }.getType();
                    // The reply's data is parsed as a JSON array of ProductItem2 and replaces the
                    // field, so later searches filter this list.
                    allProducts =     gson.fromJson(apiResponse.getData(), type);
                    productAdapter.setProducts(allProducts);
                    productAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void showInquiryDialog(String data, final String productCode) {
        try {
            // The parsed object is final so the PIN callback can read inquiryId and amount from it
            // later.
            final JSONObject jsonObject = new JSONObject(data);
            final DialogMessage dialogMessage = new DialogMessage();
            dialogMessage.setTittle("INQUIRY");
            // A missing key or bad JSON throws into the outer catch, which does nothing, so no
            // dialog appears.
            dialogMessage.setMessage("Nama Pelanggan : " + jsonObject.getString("customerName") +
                    "\nID Pelanggan : " + jsonObject.getString("accountNumber") +
                    "\nProduk : " + jsonObject.getString("productName") +
                    "\nTotal Harga : Rp. " + GlobalFunction.formatLong(jsonObject.getLong("amount")));
            // The left button "Bayar" closes the dialog and pays only after requirePin succeeds;
            // the right button "Batal" just closes it.
            dialogMessage.setOnClickLeft(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogMessage.dismiss();
                    requirePin(new OnPinSuccess() {
                        @Override
                        public void pinSuccess() {
                            try {
                                // The amount comes from the inquiry reply, not from the product
                                // list.
                                payInquiry(productCode, jsonObject.getLong("inquiryId"), jsonObject.getLong("amount"));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            });
            dialogMessage.setOnClickRight(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogMessage.dismiss();
                }
            });
            dialogMessage.setTextLeft("Bayar");
            dialogMessage.setTextRight("Batal");
            dialogMessage.setButtonLayout(DialogMessage.VIEWBUTTON_DEFAULT);
            dialogMessage.show(getFragmentManager(), null);
        } catch (Exception ex) {

        }
    }
}
