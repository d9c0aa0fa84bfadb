/*
 * Voucher-code picker. It loads the vouchers for the product ids stored in preferences, shows them
 * in AdapterCodeVoucher, and lets the user narrow them. The search button filters inside the
 * adapter. The adapter's onEmptyData callback sends the typed code to the server search, and the
 * results replace the shown list. Clearing the search box restores the list that loadVouchers
 * cached in preferences. Back opens the transaction detail screen as a new task.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.tokoku.AdapterCodeVoucher;
import id.co.tortevo.mart.order.CodeVerifyRequest;
import id.co.tortevo.mart.order.VoucherInfo;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class CodeVoucherEcommerceWKAND extends ActivityUserTorteVoND implements AdapterCodeVoucher.AdapterCodeVoucherListener {
    private EditText searchInput;
    private RecyclerView recyclerView;
    private AdapterCodeVoucher adapter;
    /**
     * The full voucher list. It is replaced by each fetch and by the cache restore when the search
     * box is emptied.
     */
    private List<VoucherInfo> vouchers = new ArrayList<>();
    /**
     * Server hits for a typed code. They are shown but never written into vouchers, so clearing
     * the box brings the full list back.
     */
    private List<VoucherInfo> searchResults = new ArrayList<>();

    private void onSearchClick(View view) {
        String keyword = searchInput.getText().toString();
        // Filtering is delegated to the adapter's Filter on the current text. The activity's own
        // lists are not changed here.
        adapter.getFilter().filter(keyword);
    }

    private void loadVouchers() {
        GlobalFunction.showLoading(this, R.string.msg_wait);
        // Product ids come from preferences as stored, or null when the key is absent, and are
        // sent to the API unchanged.
        String productIds = AppPreferences.getString2("product_ids", null);
        MyApplication app = (MyApplication) getApplication();
        app.getEcommerceApi().listVoucher(getSessionInfo().getToken(), productIds, new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse base) {
                // Every callback dismisses the shared loading dialog first, so it closes on each
                // outcome.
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
                List<VoucherInfo> data = GlobalFunction.createGson().fromJson(base.getData(), new TypeToken<List<VoucherInfo>>() {
                }.getType());
                vouchers = data;
                // The list is cached under its runtime class. Gson builds an ArrayList, so the key
                // is ArrayList.class, which is the same key the text watcher uses to read it back.
                AppPreferences.putList(vouchers.getClass(), data);
                adapter.setData(vouchers);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void searchVouchers(String code) {
        CodeVerifyRequest request = new CodeVerifyRequest();
        request.setAuthToken(getSessionInfo().getToken());
        request.setCode(code);

        GlobalFunction.showLoading(this, R.string.msg_wait);
        MyApplication app = (MyApplication) getApplication();
        // The request body is the request's toString() output, so CodeVerifyRequest has to render
        // the JSON this endpoint expects.
        app.getEcommerceApi().searchCodeVoucher(new TypedString(request.toString()), new ApiCallback<ApiResponse>() {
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
                List<VoucherInfo> data = GlobalFunction.createGson().fromJson(base.getData(), new TypeToken<List<VoucherInfo>>() {
                }.getType());
                searchResults = data;
                adapter.setData(searchResults);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void loadData() {
        loadVouchers();
    }

    @Override
    protected void initViews() {
        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back opens the detail screen as a new task instead of just finishing this one.
                openActivityNewTask(CodeVoucherEcommerceWKAND.this, NewTransactionDetailEcommerceWKAND.class);
            }
        });

        searchInput = findViewById(R.id.et_search_input);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only an empty box resets the list. Other edits do nothing until the search
                // button is pressed.
                if (charSequence.length() == 0) {
                    vouchers = AppPreferences.getObject(new ArrayList<VoucherInfo>().getClass(), null);
                    adapter.setData(vouchers);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        recyclerView = findViewById(R.id.rv_voucher);

        findViewById(R.id.btn_search).setOnClickListener(v -> onSearchClick(v));

        // The same starting list is passed for both adapter arguments. Later loads swap it out
        // through setData.
        adapter = new AdapterCodeVoucher(this, vouchers, vouchers);
        adapter.setVoucherListener(this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEmptyData() {
        // The server search uses whatever text is in the box when the adapter calls back.
        searchVouchers(searchInput.getText().toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_code_voucher_ecommerce;
    }
}
