/*
 * Form for a new product in the user's store. Name, price and stock are required, and the
 * description may be empty. submit builds a JSON body with the auth token and the fields, with
 * price as a long and stock as an int, then posts it. Only a status of 200 counts as success: it
 * shows a toast and leaves the screen. Any other status shows the server's joined messages.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.view.View;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a product to the user's store: name, price, stock and description are posted
 * (POST /v2/ecommerce/products); on success the screen closes.
 */
public class TokokuCreateProduct extends ActivityUserTorteVoND {

    private TextInputLayout tilName, tilPrice, tilStock, tilDescription;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tokoku_create_product;
    }

    @Override
    protected void loadData() {
        setTitle("Tambah Produk");
        tilName = findViewById(R.id.til_name);
        tilPrice = findViewById(R.id.til_price);
        tilStock = findViewById(R.id.til_stock);
        tilDescription = findViewById(R.id.til_description);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits only when checkRequiredLayouts returns false; the description is not in
                // the checked set.
                if (!FormValidator.checkRequiredLayouts(new TextInputLayout[]{tilName, tilPrice, tilStock})) {
                    submit();
                }
            }
        });
    }

    private void submit() {
        JSONObject product = new JSONObject();
        try {
            product.put("auth_token", getSessionInfo().getAuthToken());
            product.put("name", text(tilName));
            // Price and stock are sent as JSON numbers, not strings.
            product.put("price", Long.parseLong(text(tilPrice)));
            product.put("stock", Integer.parseInt(text(tilStock)));
            product.put("description", text(tilDescription));
        } catch (JSONException e) {
            // Returns before the loading dialog is shown, so there is nothing to dismiss.
            return;
        }
        showLoadingWithText(R.string.please_wait);
        new ApiModule(this, (MyApplication) getApplication()) {
            @Override
            public void onSuccess(ApiResponse response) {
                super.onSuccess(response);
                dismissLoading();
                // onSuccess can carry a non-200 status, so the code is checked before treating the
                // call as done.
                if (response.getStatusCode() == 200) {
                    Toast.makeText(TokokuCreateProduct.this, "Produk berhasil ditambahkan", Toast.LENGTH_LONG).show();
                    // Leaves through the back handling rather than calling finish directly.
                    onBackPressed();
                } else {
                    FormValidator.showError(response.joinMessages(""));
                }
            }
        }.postEcommerceProducts(product.toString());
    }

    /**
     * Raw field text, not trimmed.
     */
    private static String text(TextInputLayout input) {
        return input.getEditText().getText().toString();
    }
}
