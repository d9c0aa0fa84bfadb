/*
 * Shows the game vouchers of one category in a carousel and buys the one the user picks. loadData
 * wires the views, the purchase button and the carousel listeners. setupViews calls
 * loadVoucherList, which fills vouchers and imageUrls from the server and selects the first
 * voucher. A tap or a finished scroll copies the chosen voucher's id, name and price into the
 * fields and text views. The purchase button opens a payment bottom sheet priced from the current
 * carousel voucher, and the wallet the user picks there runs processTransaction. A 200 answer
 * moves on to ActivityGeneratedVoucher.
 */
package id.co.tortevo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gtomato.android.ui.transformer.LinearViewTransformer;

import com.google.gson.JsonObject;
import com.gtomato.android.ui.widget.CarouselView;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.api.bill.BillInquiryResponse;
import id.co.tortevo.model.PasswordRequest;
import id.co.tortevo.model.TransactionVoucher;
import id.co.tortevo.model.WalletType;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterVoucherGameList;
import id.co.tortevo.fragment.mbayar.transaction.TransactionPaymentMBayarBottomSheet;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class ActivityVoucherGameList extends ActivityUserTorteVoND {

    /**
     * Set in loadData and used by both network calls, so loadVoucherList and processTransaction
     * need loadData to have run first.
     */
    MyApplication application;
    ImageView backButton;

    //carousel
    List<String> imageUrls = new ArrayList<>();
    CarouselView carousel;
    AdapterVoucherGameList adapter;

    TextView titleView;
    TextView balanceView;
    TextView nameView;
    TextView priceView;
    TextView priceLabel;
    LinearLayout purchaseLayout;
    int categoryId;
    /**
     * Kept parallel to imageUrls: loadVoucherList appends to both in the same step, so index i of
     * each list belongs to the same voucher and a carousel position indexes either.
     */
    List<JSONObject> vouchers = new ArrayList<>();
    Long salePriceCustomer;
    /**
     * The voucher that processTransaction buys. It is set to the first voucher after loading, and
     * to the chosen one on an item click or when a scroll ends.
     */
    int voucherId;

    /**
     * Replaced by a new sheet on every purchase tap.
     */
    private TransactionPaymentMBayarBottomSheet transactionBottomSheet;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_voucher_game_list;
    }

    @Override
    protected void loadData() {
        application = (MyApplication) getApplication();
        this.backButton = findViewById(R.id.no_change_btn_back_adv);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        this.balanceView = findViewById(R.id.no_change_doku_amount_red_txt);
        // The balance comes from the cached account, not from a fresh request, so it shows the
        // value held when the screen opened.
        this.balanceView.setText("Rp. " + GlobalFunction.formatDouble(Double.valueOf(getCachedAccount().getBalance())));

        this.titleView = findViewById(R.id.no_change_pulsa_provider_txt);
        this.nameView = findViewById(R.id.no_change_btn_clear_topup);
        this.priceView = findViewById(R.id.no_change_doku_amount_topup);
        TextView buyButton = findViewById(R.id.no_change_topup_txt);
        this.priceLabel = findViewById(R.id.no_change_doku_amount_topup_txt);
        this.purchaseLayout = findViewById(R.id.no_change_topup_btn);
        this.purchaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The amounts come from the voucher at the carousel's current position. An
                    // empty list or a missing key throws into the catch below, and then no sheet
                    // opens.
                    BillInquiryResponse billInquiryResponse = new BillInquiryResponse(nameView.getText().toString(), vouchers.get(carousel.getCurrentPosition()).getLong("sale_price"),vouchers.get(carousel.getCurrentPosition()).getLong("sale_price_customer"),vouchers.get(carousel.getCurrentPosition()).getLong("sale_price_wpoint"));
                    transactionBottomSheet = new TransactionPaymentMBayarBottomSheet(ActivityVoucherGameList.this,billInquiryResponse) {
                        
                        
                        @Override
                        public void transactionWCash(boolean status, String pin) {
                            processTransaction(WalletType.WCASH,pin); 
                        }

                        @Override
                        public void transactionWMerchant(boolean status, String pin) {
                            processTransaction(WalletType.WMERCHANT,pin); 
                        }
                        
                        @Override
                        public void transactionWPoint(boolean status, String pin) {
                            processTransaction(WalletType.WPOINT,pin);

                        }
                    };
                    transactionBottomSheet.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        this.carousel = findViewById(R.id.carousel_view);
        this.adapter = new AdapterVoucherGameList(this,imageUrls);

        this.carousel.setTransformer(new LinearViewTransformer());
        this.carousel.setAdapter(adapter);
        // getExtras() must be non-null. The launching intent has to carry extras with title here
        // and cat_id in loadVoucherList, or this throws.
        this.titleView.setText(getIntent().getExtras().getString("title"));

        this.carousel.setOnItemClickListener(new CarouselView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter parent, View view, int position, int adapterPosition) {
                try {
                    salePriceCustomer = vouchers.get(position).getLong("sale_price_customer");
                    voucherId = vouchers.get(position).getInt("voucher_id");
                    nameView.setText(vouchers.get(position).getString("name"));
                    priceView.setText("Rp. " + GlobalFunction.formatLong(vouchers.get(position).getLong("sale_price_customer")));
                    priceLabel.setText("Rp. " + GlobalFunction.formatLong(vouchers.get(position).getLong("sale_price_customer")));
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        carousel.setOnScrollListener(new CarouselView.OnScrollListener() {
            @Override
            public void onScrollEnd(CarouselView carousel) {
                super.onScrollEnd(carousel);
                try {
                    // After a scroll stops, the adapter position of the current item picks the
                    // voucher.
                    salePriceCustomer = vouchers.get(carousel.getCurrentAdapterPosition()).getLong("sale_price_customer");
                    voucherId = vouchers.get(carousel.getCurrentAdapterPosition()).getInt("voucher_id");
                    nameView.setText(vouchers.get(carousel.getCurrentAdapterPosition()).getString("name"));
                    priceView.setText("Rp. " + GlobalFunction.formatLong(vouchers.get(carousel.getCurrentAdapterPosition()).getLong("sale_price_customer")));
                    priceLabel.setText("Rp. " + GlobalFunction.formatLong(vouchers.get(carousel.getCurrentAdapterPosition()).getLong("sale_price_customer")));
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void setupViews() {
        loadVoucherList();
    }

    public void loadVoucherList(){
        // Bundle.getInt returns 0 when cat_id is absent, so a missing category is requested as 0.
        this.categoryId = getIntent().getExtras().getInt("cat_id");
        GlobalFunction.showLoading(this, 2131886441);

        JsonObject params = new JsonObject();
        // The body is JSON holding only the session token; the category is passed as a separate
        // argument.
        params.addProperty("auth_token",getSessionInfo().getAuthToken());

        application.getMsProductApi().getVoucherGameList(GlobalFunction.getApiKey(),this.categoryId, new TypedString(params.toString()), new ApiCallback<ApiResponse>() {

            @Override
            public void afterSuccess(ApiResponse model, Response response) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void errorCodeResponse(ApiResponse model) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String errorMessage, String data) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }


            public void success(ApiResponse apiResponse, Response response) {
                super.success(apiResponse, response);
                GlobalFunction.loadingDialog.dismiss();

                try {
                    // data must be a JSON array of voucher objects with image, name, voucher_id
                    // and sale_price_customer. vouchers and imageUrls are appended to and never
                    // cleared, so a second call would add duplicate entries.
                    JSONArray responseArray = new JSONArray(apiResponse.getData());
                    for(int x = 0; x < responseArray.length(); x++) {
                        JSONObject voucherObject = responseArray.getJSONObject(x);
                        vouchers.add(voucherObject);
                        imageUrls.add(voucherObject.getString("image"));

                        // Every pass selects vouchers.get(0) again, so for an array of three
                        // vouchers the first one's id, name and price end up shown. An empty array
                        // selects nothing and leaves the views unchanged.
                        salePriceCustomer = vouchers.get(0).getLong("sale_price_customer");
                        voucherId = vouchers.get(0).getInt("voucher_id");
                        nameView.setText(vouchers.get(0).getString("name"));
                        priceView.setText("Rp. " + GlobalFunction.formatLong(vouchers.get(0).getLong("sale_price_customer")));
                        priceLabel.setText("Rp. " + GlobalFunction.formatLong(vouchers.get(0).getLong("sale_price_customer")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // Runs even after a parse error, so the vouchers read before the error still
                    // reach the carousel.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Buys the voucher held in voucherId with the given wallet and password. It reads voucherId,
     * not the carousel position.
     */
    public void processTransaction(WalletType walletType, String password){

        GlobalFunction.showLoading(this, 2131886441);

        PasswordRequest passwordRequest = new PasswordRequest();
        passwordRequest.setAuthToken(getSessionInfo().getAuthToken());
        TransactionVoucher transaction = new TransactionVoucher();

        transaction.setVoucherId(voucherId);
        transaction.setIndentifierNumber(getSessionInfo().getIdentifierNumber());

        // The payment code the server receives depends on the wallet type; only these two types
        // set one here.
        if (walletType == WalletType.WCASH){
            transaction.setPaymentCode("w-cash m-bayar");
        }else if (walletType == WalletType.WPOINT){
            transaction.setPaymentCode("wpoint");
        }

        passwordRequest.setPassword(password);
        passwordRequest.setTransaction(transaction);

        application.getPulsaApi().postTransactionVoucherGameV2(GlobalFunction.getApiKey(),new TypedString(passwordRequest.toString()),new ApiCallback<ApiResponse>() {

            // Each of these callbacks closes the loading dialog opened at the top of this method.
            @Override
            public void afterSuccess(ApiResponse model, Response response) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void errorCodeResponse(ApiResponse model) {
                GlobalFunction.loadingDialog.dismiss();

            }

            @Override
            public void onError406(String errorMessage, String data) {
                GlobalFunction.loadingDialog.dismiss();

            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();

            }

            public void success(ApiResponse apiResponse, Response response) {
                super.success(apiResponse, response);
                GlobalFunction.loadingDialog.dismiss();

                // A 200 status opens ActivityGeneratedVoucher with the response data and finishes
                // this screen. Any other status stays on this screen and shows the server's joined
                // messages in a toast.
                if(apiResponse.getStatusCode() == 200) {
                    Intent intent = new Intent(ActivityVoucherGameList.this, ActivityGeneratedVoucher.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra(ActivityCore.classNameExtra, this.getClass().getName());
                    intent.putExtra("data",apiResponse.getData());
                    startActivity(intent);
                    overridePendingTransition(2130771998, 2130771999);
                    finish();
                }else {
                    Toast.makeText(ActivityVoucherGameList.this, apiResponse.joinMessages(""), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
