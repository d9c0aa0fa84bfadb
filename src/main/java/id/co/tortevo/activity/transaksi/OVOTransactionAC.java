/*
 * Screen for buying a GRAB OVO top-up product for a phone number. The number is typed in or taken
 * from a picked contact. Products are fetched from the stock API into two parallel lists that feed
 * a spinner. Choosing an item copies its id, code, name and price into fields. Paying requires a
 * non-empty number and a passed PIN check. It then sends a PhoneTopupRequest built from those
 * fields and the session token, and shows a loading dialog that each result callback dismisses.
 */
package id.co.tortevo.activity.transaksi;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.PhoneTopupRequest;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class OVOTransactionAC extends ActivityUserTorteVoND {

    ImageView pickContactButton;
    EditText phoneInput;
    ImageView clearPhoneButton;
    MyApplication app;
    /**
     * These two lists are filled in the same loop, so a spinner position indexes both the display
     * name and its full product JSON.
     */
    List<String> productNames = new ArrayList<>();
    List<JSONObject> products = new ArrayList<>();

    Spinner productSpinner;
    TextView priceText;

    /**
     * salePrice, productId, productCode and productName keep their defaults (0 or null) until the
     * spinner reports a selection. submitTransaction reads productId and productCode from here.
     */
    long salePrice;
    int productId;
    Button payButton;

    String productCode;
    String productName;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transaksi_in_ovo;
    }

    @Override
    protected void setupViews() {
        // loadProducts calls through app, which is assigned in loadData, so loadData has to have
        // run before this.
        loadProducts();
    }

    @Override
    protected void loadData() {
        setTitle("GRAB OVO");
        app = (MyApplication) getApplication();
        pickContactButton = findViewById(R.id.pickContact);
        pickContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent phoneContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                phoneContactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                // Request code 5 is the value onActivityResult checks to recognise this picker's
                // result.
                startActivityForResult(phoneContactIntent, 5);
            }
        });

        phoneInput = findViewById(R.id.nomor_hp);
        productSpinner = findViewById(R.id.nominal);
        priceText = findViewById(R.id.harga);

        clearPhoneButton = findViewById(R.id.clear);
        clearPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPhoneNumber();
            }
        });

        payButton = findViewById(R.id.beli);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected here; the number's format is not checked before
                // the PIN prompt.
                if (phoneInput.getText().toString().equals("")) {
                    Toast.makeText(OVOTransactionAC.this, "Nomor HP Tidak boleh kosong", Toast.LENGTH_LONG).show();
                } else {
                    // The purchase is sent only from the PIN success callback, so a cancelled or
                    // failed PIN never reaches submitTransaction.
                    requirePin(new ActivityCore.OnPinSuccess() {
                        @Override
                        public void pinSuccess() {
                            submitTransaction();
                        }
                    });
                }
            }
        });
    }

    public void clearPhoneNumber() {
        phoneInput.setText("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the contact picker started from pickContactButton
        if (requestCode == 5) {
            switch (requestCode) {
                case 5:
                    if (resultCode == RESULT_OK) {

                        Uri contactData = data.getData();
                        // Every row of the returned cursor is walked, and phoneNumber is
                        // overwritten each time. The number kept is the one from the last row, or
                        // an empty string if there are no rows.
                        Cursor cursor = getContentResolver().query(contactData, null, null, null, null);

                        String phoneNumber = "";
                        while (cursor.moveToNext()) {
                            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                            phoneNumber = phone;
                        }

                        // Spaces and hyphens are stripped before display, e.g. a contact number
                        // "0812-3456 789" becomes "08123456789".
                        phoneInput.setText(phoneNumber.replace(" ", "").replace("-", ""));
                        cursor.close();
                    }
                    break;
            }
        }
    }


    public void setupProductSpinner() {
        // The adapter wraps productNames directly, so it must be rebuilt or notified after that
        // list changes; loadProducts rebuilds it each time.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, productNames);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        productSpinner.setAdapter(arrayAdapter);

        productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // position maps straight into products because both lists were filled in the
                    // same order. The price label uses sale_price formatted by
                    // GlobalFunction.formatLong.
                    JSONObject product = products.get(position);
                    productId = product.getInt("id");
                    productCode = product.getString("kodeproduct");
                    productName = product.getString("product_name");
                    salePrice = product.getLong("sale_price");
                    priceText.setText("Harga Jual : Rp. " + GlobalFunction.formatLong(product.getLong("sale_price")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void loadProducts() {
        app.getStockApi().getListProductOVO(new ApiCallback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse, Response response) {
                super.success(apiResponse, response);
                // Both lists are cleared first so repeated loads replace the products instead of
                // appending duplicates.
                productNames.clear();
                products.clear();
                try {
                    JSONArray arrays = new JSONObject(apiResponse.getData()).getJSONArray("products");
                    for (int i = 0; i < arrays.length(); i++) {
                        products.add(arrays.getJSONObject(i));
                        productNames.add(arrays.getJSONObject(i).getString("product_name"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The spinner is set up in finally, so even when parsing fails part-way, the
                    // entries added before the failure are still offered.
                    setupProductSpinner();
                }
            }

            // No loading dialog is shown for the product list, so the remaining callbacks have
            // nothing to dismiss.
            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {

            }

            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {

            }

            @Override
            public void onError406(String message, String response) {

            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        });
    }

    public void submitTransaction() {
        // The request body is the PhoneTopupRequest's toString output wrapped as a TypedString.
        // Its product fields come from the last spinner selection.
        PhoneTopupRequest emoneyRequest = new PhoneTopupRequest();
        emoneyRequest.setPriceId(productId);
        emoneyRequest.setProductCode(productCode);
        emoneyRequest.setAuthToken(getSessionInfo().getToken());
        emoneyRequest.setPhoneNumber(phoneInput.getText().toString());

        // The loading dialog opened here is closed by every callback below, whichever path the
        // response takes.
        GlobalFunction.showLoading(this, R.string.txt_loading_purchase);
        app.getStockApi().inquiryProducts(new TypedString(emoneyRequest.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse, Response response) {
                super.success(apiResponse, response);
                GlobalFunction.loadingDialog.dismiss();
                try {
                    // Only status 200 counts as success here, whereas BalanceCallback also accepts
                    // 201.
                    if (apiResponse.getStatusCode() == 200) {
                        Toast.makeText(OVOTransactionAC.this, "Transaksi Berhasil", Toast.LENGTH_LONG).show();
                        openDashboardIfNeeded();
                    } else {
                        Toast.makeText(OVOTransactionAC.this, apiResponse.joinMessages(""), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String message, String response) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }
        });
    }
}
