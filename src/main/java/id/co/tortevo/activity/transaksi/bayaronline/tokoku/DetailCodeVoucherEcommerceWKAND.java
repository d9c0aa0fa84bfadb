/*
 * Shows one voucher loaded from preferences and lets the user apply it or release it. loadData
 * reads the stored VoucherInfo and the stored total payment, styles the screen by voucher type,
 * and shows either Use or Cancel from the voucher's used flag. Use checks the minimum payment,
 * marks the voucher used, saves it back and calls usedVoucher. Cancel clears the flag, saves, and
 * calls cancelVoucher, which on success also removes the saved voucher. Both open the transaction
 * detail screen on a 200 reply. The preference entry keyed by VoucherInfo.class is how the voucher
 * is handed between screens.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.mart.order.AuthCodeRequest;
import id.co.tortevo.mart.order.VoucherInfo;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class DetailCodeVoucherEcommerceWKAND extends ActivityUserTorteVoND {
    private ImageView iconView;
    private TextView typeText;
    private TextView amountText;
    private TextView codeText;
    private TextView minPriceText;
    private TextView quantityText;
    private TextView valueText;
    private TextView descriptionText;
    private TextView titleText;
    private Button useButton;
    private Button cancelButton;
    /**
     * Read from preferences in loadData. The click handlers and requests use this same instance.
     */
    private VoucherInfo voucher;
    /**
     * Defaults to 0 when nothing is stored, so the minimum check then passes only for a minimum of
     * 0 or less.
     */
    private long totalPayment;

    private void cancelVoucherRequest() {
        AuthCodeRequest request = new AuthCodeRequest();
        request.setAuthToken(getSessionInfo().getToken());
        request.setCode(voucher.getCode());

        GlobalFunction.showLoading(this, R.string.msg_wait);
        MyApplication app = (MyApplication) getApplication();
        // The body is the Gson JSON of the auth token and voucher code.
        app.getEcommerceApi().cancelVoucher(new TypedString(GlobalFunction.createGson().toJson(request)), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse base) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(base.getMessage(""));
            }

            @Override
            public void onError406(String message, String data) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(message);
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(retrofitError.getMessage());
            }

            @Override
            public void afterSuccess(ApiResponse base, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                // A non-200 reply in the success path only closes the loading dialog and leaves
                // the screen as it is.
                if (base.getCode() == 200) {
                    // Storing null under VoucherInfo.class drops the saved voucher, so screens
                    // reading that key afterwards find none.
                    AppPreferences.putObject(VoucherInfo.class, null);
                    openActivityNewTask(DetailCodeVoucherEcommerceWKAND.this, NewTransactionDetailEcommerceWKAND.class);
                }
            }
        });
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onUseClick(View view) {
        // Example: a total of 150000 against a minimum of 100000 goes ahead, while 80000 only
        // shows a toast and sends nothing.
        if (totalPayment >= voucher.getMinimalPayment()) {
            voucher.setUsedCodeVoucher(true);
            // The used flag is saved before the server replies, so the stored voucher reads as
            // used while the request runs, whatever its outcome.
            AppPreferences.putObject(VoucherInfo.class, voucher);
            useVoucherRequest();
        } else
            Toast.makeText(this, "Tidak memenuhi ketentuan voucher", Toast.LENGTH_SHORT).show();
    }

    private void onCancelClick(View view) {
        // Cancel also clears and saves the flag ahead of the request, matching the order used by
        // Use.
        voucher.setUsedCodeVoucher(false);
        AppPreferences.putObject(VoucherInfo.class, voucher);
        cancelVoucherRequest();
    }


    private void useVoucherRequest() {
        AuthCodeRequest request = new AuthCodeRequest();
        request.setAuthToken(getSessionInfo().getToken());
        request.setCode(voucher.getCode());

        GlobalFunction.showLoading(this, R.string.msg_wait);
        MyApplication app = (MyApplication) getApplication();
        // The body here is request.toString(), so AuthCodeRequest's toString has to give the form
        // usedVoucher accepts.
        app.getEcommerceApi().usedVoucher(new TypedString(request.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse base) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(base.getMessage(""));
            }

            @Override
            public void onError406(String message, String data) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(message);
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(retrofitError.getMessage());
            }

            @Override
            public void afterSuccess(ApiResponse base, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                if (base.getCode() == 200) {
                    openActivityNewTask(DetailCodeVoucherEcommerceWKAND.this, NewTransactionDetailEcommerceWKAND.class);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        voucher = AppPreferences.getObject(VoucherInfo.class,null);
        totalPayment = AppPreferences.getLong2("total_payment",0L);

        if (voucher != null) {
            // Any type containing "Cashback" gets the point styling. Every other type is styled as
            // a cash discount.
            if (voucher.getVoucherType().contains("Cashback")) {
                typeText.setText("Cashback WPoint");
                iconView.setImageResource(R.drawable.ic_wpoint);
                amountText.setTextColor(Color.parseColor("#b8900d"));
                codeText.setTextColor(Color.parseColor("#b8900d"));
            } else {
                typeText.setText("Diskon WCash");
                iconView.setImageResource(R.drawable.ic_wcash);
                amountText.setTextColor(Color.parseColor("#5b7103"));
                codeText.setTextColor(Color.parseColor("#92b113"));
            }

            // The used flag is a nullable Boolean. Null is treated like false, so an unflagged
            // voucher shows Use.
            if (voucher.getUsedCodeVoucher() != null) {
                if (voucher.getUsedCodeVoucher()) {
                    useButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.VISIBLE);
                } else {
                    useButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.GONE);
                }
            } else {
                useButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
            }

        }
        titleText.setText(voucher.getTitle());
        amountText.setText("Rp. " + GlobalFunction.formatInt(voucher.getAmount()));
        codeText.setText(voucher.getCode());
        // The minimum payment is a long and goes through formatLong, while the amount uses
        // formatInt.
        minPriceText.setText("Rp. " + GlobalFunction.formatLong(voucher.getMinimalPayment()));
        // Appending "" turns the numeric limit into text for setText.
        quantityText.setText(voucher.getLimit()+"");
        valueText.setText("Rp" + GlobalFunction.formatInt(voucher.getAmount()));
        descriptionText.setText(voucher.getDescription());
    }

    @Override
    protected void initViews() {
        findViewById(R.id.back_view).setOnClickListener(v -> onBackClick(v));

        iconView = findViewById(R.id.iv_icon);
        typeText = findViewById(R.id.tv_type);
        amountText = findViewById(R.id.tv_amount);
        codeText = findViewById(R.id.tv_code);
        minPriceText = findViewById(R.id.tv_min_price);
        quantityText = findViewById(R.id.tv_quantity);
        valueText = findViewById(R.id.tv_value);
        descriptionText = findViewById(R.id.tv_description);
        titleText = findViewById(R.id.tv_title);
        useButton = findViewById(R.id.btn_use);
        // Use and Cancel are set up here, but loadData decides which one is visible.
        useButton.setOnClickListener(v -> { onUseClick(v); });
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(v -> { onCancelClick(v);});
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_voucher_ecommerce;
    }
}
