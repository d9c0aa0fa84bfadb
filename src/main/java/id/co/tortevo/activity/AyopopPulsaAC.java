/*
 * Runs a two-step purchase for a phone number. First, loadProducts fills parallel code and name
 * lists and binds the names to the spinner. When the pay button is tapped, an inquiry is sent for
 * the selected product and the entered number. A successful inquiry opens a dialog showing the
 * quoted customer, product and amount. Choosing pay asks for the PIN, and then payPulsa sends the
 * payment using the inquiry id and amount from that response. Each network step shows the shared
 * loading dialog before its call and dismisses it in every callback.
 */
package id.co.tortevo.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.model.BillPaymentRequest;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class AyopopPulsaAC extends ActivityUserTorteVoND {

    EditText phoneInput;
    Spinner productSpinner;
    Button payButton;

    MyApplication app;

    /**
     * productCodes and productNames are parallel lists. Index i in one matches index i in the
     * other and the spinner position, because loadProducts appends to both together.
     */
    List<String> productCodes = new ArrayList<>();
    List<String> productNames = new ArrayList<>();

    /**
     * Binds the names list directly to a new adapter. It runs once after loading, even when
     * parsing fails; the spinner then holds whatever entries were added before the error.
     */
    public void setupProductSpinner(){
        ArrayAdapter dataAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, productNames);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        productSpinner.setAdapter(dataAdapter);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_ayopop_pulsa;
    }

    /**
     * Products are requested after the views are found, so the spinner stays empty until the
     * response arrives.
     */
    @Override
    protected void loadData() {
        app = (MyApplication) getApplication();
        setTitle("Pulsa");
        phoneInput = findViewById(R.id.phone_input);
        productSpinner = findViewById(R.id.product_spinner);

        payButton = findViewById(R.id.pay_button);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty phone number is rejected here; the product check happens in
                // requestInquiry.
                if(phoneInput.getText().toString().equals("")){
                    Toast.makeText(AyopopPulsaAC.this, "Silahkan Isi Nomor Handphone", Toast.LENGTH_LONG).show();
                }else{
                    requestInquiry();
                }
            }
        });

        loadProducts();
    }

    public void requestInquiry(){
        int position = productSpinner.getSelectedItemPosition();
        // Rejects position -1, which the spinner reports when nothing is selectable, and any
        // position past the code list. This happens before the loading dialog is shown, so no
        // dialog is left open.
        if(position < 0 || position >= productCodes.size()){
            Toast.makeText(AyopopPulsaAC.this, "Silahkan Pilih Produk", Toast.LENGTH_LONG).show();
            return;
        }
        GlobalFunction.showLoading(this, R.string.loading);

        // The request is serialised with toString and sent as the raw body.
        BillPaymentRequest inquiry = new BillPaymentRequest();
        inquiry.setProductCode(productCodes.get(position));
        inquiry.setIdPel(phoneInput.getText().toString());
        inquiry.setAuthToken(getSessionInfo().getAuthToken());

        app.getStockApi().postAyoPopInquiry(new TypedString(inquiry.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String message, String data) {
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
                // The selected product is read from the spinner again when the response arrives,
                // so the code passed to the dialog is whatever is selected at that moment. Non-200
                // bodies show the server messages joined with no separator.
                if(apiResponse.getStatusCode() == 200){
                    showInquiryDialog(apiResponse.getData(), productCodes.get(productSpinner.getSelectedItemPosition()));
                }else{
                    Toast.makeText(AyopopPulsaAC.this, apiResponse.joinMessages(""), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * inrId and amount come from the inquiry response, so this must follow a successful inquiry.
     * The phone number is read from the input again at payment time.
     */
    public void payPulsa(String productCode, long inrId, long amount){
        GlobalFunction.showLoading(this, R.string.loading);

        BillPaymentRequest payment = new BillPaymentRequest();
        payment.setProductCode(productCode);
        payment.setIdPel(phoneInput.getText().toString());
        payment.setInrId(inrId);
        payment.setAmount(amount);
        payment.setAuthToken(getSessionInfo().getAuthToken());

        app.getStockApi().postAyoPopPaymentPulsa(new TypedString(payment.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String message, String data) {
                GlobalFunction.loadingDialog.dismiss();
                Toast.makeText(AyopopPulsaAC.this, "Pembayaran gagal: " + message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                GlobalFunction.loadingDialog.dismiss();
                Toast.makeText(AyopopPulsaAC.this, "Pembayaran gagal", Toast.LENGTH_LONG).show();
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void success(ApiResponse apiResponse, Response response) {
                super.success(apiResponse, response);
                GlobalFunction.loadingDialog.dismiss();
                // On 200 the server message is shown and the screen closes through onBackPressed.
                // Otherwise the message is shown and the user stays on the screen.
                if(apiResponse.getStatusCode() == 200){
                    Toast.makeText(AyopopPulsaAC.this, apiResponse.joinMessages(""), Toast.LENGTH_LONG).show();
                    onBackPressed();
                }else{
                    Toast.makeText(AyopopPulsaAC.this, apiResponse.joinMessages(""), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Passes the fixed string token as the first argument, not the session token.
     */
    public void loadProducts(){
        GlobalFunction.showLoading(this, R.string.loading);

        app.getStockApi().getAyopopProduct("token", new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String message, String data) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                // Products are parsed in afterSuccess, not in success. An entry missing
                // product_code or name throws and ends the loop, so only entries before it are
                // kept. The finally block still binds the spinner.
                GlobalFunction.loadingDialog.dismiss();
                try {
                    JSONArray products = new JSONArray(apiResponse.getData());
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject product = products.getJSONObject(i);
                        productCodes.add(product.getString("product_code"));
                        productNames.add(product.getString("name"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    setupProductSpinner();
                }
            }
        });
    }

    /**
     * Reads customerName, accountNumber, productName and amount from the inquiry data. If the JSON
     * does not parse or any of these keys is missing, the outer catch swallows the exception and
     * no dialog appears.
     */
    public void showInquiryDialog(String inquiryJson, String productCode){
        try {
            JSONObject inquiry = new JSONObject(inquiryJson);
            DialogMessage dialogMessage = new DialogMessage();
            dialogMessage.setTittle("INQUIRY");
            dialogMessage.setMessage("Nama Pelanggan : " + inquiry.getString("customerName") + "\nNomor HP : " + inquiry.getString("accountNumber") + "\nProduk : " + inquiry.getString("productName") + "\nTotal Harga : Rp. " + GlobalFunction.formatLong(inquiry.getLong("amount")));
            dialogMessage.setOnClickLeft(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogMessage.dismiss();
                    // Payment starts only after the PIN check succeeds. inquiryId and amount are
                    // read from the same parsed inquiry object that the listener captured.
                    requirePin(new ActivityCore.OnPinSuccess() {
                        @Override
                        public void pinSuccess() {
                            try {
                                payPulsa(productCode, inquiry.getLong("inquiryId"), inquiry.getLong("amount"));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });

            // The right button only closes the dialog, so the inquiry is dropped without a
            // payment.
            dialogMessage.setOnClickRight(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogMessage.dismiss();
                }
            });
            dialogMessage.setTextLeft("Bayar");
            dialogMessage.setTextRight("Batal");
            dialogMessage.setButtonLayout(DialogMessage.VIEWBUTTON_DEFAULT);
            dialogMessage.show(getFragmentManager(), null);
        }catch (Exception e){

        }
    }
}
