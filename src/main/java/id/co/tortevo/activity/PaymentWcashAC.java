/*
 * Confirms a payment whose details arrive as a JSON "data" extra, which bindData parses into a
 * PaymentResponse. The payment method picks which layout is shown and, when the pay button is
 * pressed, which balance must cover the amount; if it does, requirePin gates submitPosPayment.
 * That method turns the parsed data into a TransactionRequest, sends it through pushTrxTokoFromPOS
 * and reports the outcome in afterSuccess, going to the dashboard on a 200 or 201 status.
 * paymentData is shared state: the button handler, the item list and submitPosPayment all read the
 * instance that bindData stored.
 */
package id.co.tortevo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.ProductItem;
import id.co.tortevo.model.PaymentResponse;
import id.co.tortevo.model.TransactionRequest;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterPaymentItems;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class PaymentWcashAC extends ActivityUserTorteVoND {

    TextView totalView;
    LinearLayout posLayout;
    LinearLayout tokoLayout;
    Button payButton;
    AdapterPaymentItems itemsAdapter;
    RecyclerView itemsRecycler;
    TextView walletBalanceView;
    TextView creditBalanceView;
    MyApplication app;
    /**
     * Starts as an empty PaymentResponse so initViews can build the adapter before bindData
     * replaces it with the parsed object.
     */
    PaymentResponse paymentData = new PaymentResponse();

    @Override
    protected void initViews() {
        app = (MyApplication) getApplication();
        totalView = findViewById(R.id.fullPrice);
        posLayout = findViewById(R.id.posPayment);
        tokoLayout = findViewById(R.id.wCashPayment);
        walletBalanceView = findViewById(R.id.wcashWalletBalance);
        creditBalanceView = findViewById(R.id.wcashCreditBalance);


        payButton = findViewById(R.id.payButton);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Method 1 is checked against the wallet balance and submits type 1; any other
                // value is checked against the credit balance and submits type 2.
                if (paymentData.getPaymentMethod() == 1) {
                    // Example: an amount of 50000 with a wallet balance of 40000 shows the toast
                    // and stops; with a balance of 60000 the PIN prompt opens.
                    if (getSessionInfo().getWalletBalance() < paymentData.getAmount()) {
                        Toast.makeText(PaymentWcashAC.this, "Saldo anda tidak Cukup", Toast.LENGTH_LONG).show();
                    } else {
                        requirePin(new OnPinSuccess() {
                            @Override
                            public void pinSuccess() {
                                submitPosPayment(1);
                            }
                        });
                    }
                } else {
                    if (getSessionInfo().getCreditBalance() < paymentData.getAmount()) {
                        Toast.makeText(PaymentWcashAC.this, "Saldo Virtual Credit anda tidak Cukup", Toast.LENGTH_LONG).show();
                    } else {
                        requirePin(new OnPinSuccess() {
                            @Override
                            public void pinSuccess() {
                                submitPosPayment(2);
                            }
                        });
                    }
                }
            }
        });
        itemsRecycler = findViewById(R.id.rv_trx_item);
        // The adapter gets the placeholder's item list here; bindData later swaps in the parsed
        // list with setItems.
        itemsAdapter = new AdapterPaymentItems(this, paymentData.getItems());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        itemsRecycler.setLayoutManager(layoutManager);
        itemsRecycler.setItemAnimator(new DefaultItemAnimator());
        itemsRecycler.setAdapter(itemsAdapter);
    }

    @Override
    protected void bindData() {
        String data = getIntent().getStringExtra("data");
        Gson gson = GlobalFunction.createGson();
        Type type = new TypeToken<PaymentResponse>() {
        }.getType();
        // The parsed object replaces the placeholder, so everything after this line and all later
        // button clicks use the received data.
        paymentData = gson.fromJson(data, type);
        totalView.setText("RP. " + GlobalFunction.formatLong(paymentData.getAmount()));
        walletBalanceView.setText("RP. " + GlobalFunction.formatLong(getSessionInfo().getWalletBalance()));
        creditBalanceView.setText("RP. " + GlobalFunction.formatLong(getSessionInfo().getCreditBalance()));
        // Method 1 shows the POS layout and hides the store layout; any other value does the
        // reverse, matching the branch the pay button takes.
        if (paymentData.getPaymentMethod() == 1) {
            posLayout.setVisibility(View.VISIBLE);
            tokoLayout.setVisibility(View.GONE);
        } else {
            posLayout.setVisibility(View.GONE);
            tokoLayout.setVisibility(View.VISIBLE);
        }
        // notifyDataSetChanged is needed because setItems replaces the list the adapter was
        // created with.
        itemsAdapter.setItems(paymentData.getItems());
        itemsAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_payment_wcash;
    }

    public void submitPosPayment(final int type) {
        String paymentMethod;
        // Type 1 maps to "w-cash pos" and any other type to "w-cash toko pos".
        if (type == 1) {
            paymentMethod = "w-cash pos";
        } else {
            paymentMethod = "w-cash toko pos";
        }
        TransactionRequest paymentRequest = new TransactionRequest();
        paymentRequest.setAuthToken(getSessionInfo().getAuthToken());
        paymentRequest.setAmount(paymentData.getAmount());
        paymentRequest.setPaymentMethod(paymentMethod);
        paymentRequest.setStoreID(paymentData.getStoreID());
        paymentRequest.setCode(paymentData.getCode());

        // Each item is changed in place, copying price into productPrice and qty into quantity, so
        // the objects in paymentData's list carry the new fields too; an item with price 5000 and
        // qty 2 is sent with productPrice 5000 and quantity 2.
        List<ProductItem> items = new ArrayList<>();
        for (ProductItem item : paymentData.getItems()) {
            item.setProductPrice(item.getPrice());
            item.setQuantity(item.getQty());
            items.add(item);
        }
        paymentRequest.setItems(items);
        // The loading dialog opens only after the request is built; each callback dismisses it.
        GlobalFunction.showLoading(this, R.string.loading);
        app.getApi().pushTrxTokoFromPOS(GlobalFunction.getApiKey(), new TypedString(paymentRequest.toString()), new ApiCallback<ApiResponse>() {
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
                        // On 200 or 201 the user is told to collect the receipt and
                        // openDashboardIfNeeded is called; any other status shows a fixed refusal
                        // message instead of the server text.
                        if (apiResponse.getStatusCode() == 200 || apiResponse.getStatusCode() == 201) {
                            Toast.makeText(PaymentWcashAC.this, "Pembayaran telah Berhasil, Silahkan Ambil Struk pembayaran di Kasir", Toast.LENGTH_LONG).show();
                            openDashboardIfNeeded();
                        } else {
                            Toast.makeText(PaymentWcashAC.this, "Anda tidak dapat melakukan transaksi ini", Toast.LENGTH_LONG).show();

                        }
                    }
                }
        );
    }

}
