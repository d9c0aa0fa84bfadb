/*
 * Handles a blocked session that needs a setoran payment. The intent's data JSON supplies the
 * block id and a token. The profile and today's collection are then requested at the same time.
 * The pay button checks a PIN tied to that block and then submits the entered amount against the
 * collection. collectionJson and profileJson are filled by the two load callbacks and read later
 * by the pay and QR handlers, so those handlers depend on both loads having succeeded.
 */
package id.co.tortevo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.location.AuthRequest;
import id.co.tortevo.request.payment.PaymentRequest;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogImagePopup;
import id.co.tortevo.widget.DialogMessage;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class BlockSetoranAC extends ActivityUserTorteVoND {

    MyApplication app;

    /**
     * dataJson comes from the intent, collectionJson from loadTodayCollection and profileJson from
     * loadProfile. The last two stay null until their responses arrive.
     */
    JSONObject dataJson, collectionJson, profileJson;
    /**
     * Stays 0 if the intent data fails to parse, and loadTodayCollection still sends that 0.
     */
    long blockId;

    TextView qrButton;

    EditText amountInput;
    Button payButton;

    @Override
    protected void setupViews() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_block_setoran;
    }

    @Override
    protected void loadData() {
        app = (MyApplication) getApplication();
        amountInput = findViewById(R.id.amount_input);
        payButton = findViewById(R.id.pay_button);
        try {
            // The data extra must be JSON with id and auth_token. If parsing fails, the catch
            // skips both the pay listener and loadProfile, so the pay button does nothing and
            // profileJson stays null.
            dataJson = new JSONObject(getIntent().getStringExtra("data"));
            blockId = dataJson.getLong("id");
            // The PIN check receives this token from the intent, not the session token, together
            // with the block id.
            final String token = dataJson.getString("auth_token");

            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requirePinBlocked(new ActivityCore.OnPinSuccess() {
                        @Override
                        public void pinSuccess() {
                            try {
                                // Exceptions from submitPayment are caught and printed here, such
                                // as a non-numeric amount or a collection that has not loaded. The
                                // user sees nothing in that case.
                                submitPayment();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }, token, blockId);
                }
            });
            loadProfile();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Runs even when the intent data failed to parse, using blockId as it stands at that
        // point.
        loadTodayCollection();

        qrButton = findViewById(R.id.qr_button);
        qrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Show the security code as QR, or the referral code when no security code is set
                    DialogImagePopup dialogImagePopup = new DialogImagePopup();
                    // The label is shown for sec_code and hidden only for the referral fallback.
                    // If the profile has not loaded, profileJson is null and the exception is
                    // caught, so no popup appears.
                    String qrString = profileJson.isNull("sec_code") ? null : profileJson.getString("sec_code");
                    dialogImagePopup.setShowLabel(true);
                    if (qrString == null || qrString.trim().isEmpty()) {
                        qrString = profileJson.getString("referral");
                        dialogImagePopup.setShowLabel(false);
                    }
                    dialogImagePopup.setBitmap(GlobalFunction.generateQrBitmap(qrString, 800));
                    dialogImagePopup.show(getFragmentManager(), null);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The screen closes first, then openLoginWithMBayar runs.
        super.onBackPressed();
        openLoginWithMBayar();
    }

    public void loadTodayCollection(){
        GlobalFunction.showLoading(this, R.string.loading);
        app.getPjpApi().getTodayCollection(blockId, new ApiCallback<ApiResponse>() {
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
                if(apiResponse.getStatusCode() == 200){
                    try {
                        collectionJson = new JSONObject(apiResponse.getData());
                        // When collection is false, a dialog opens whose only button closes it and
                        // opens login, and no amount is prefilled. When is_paid is true, the input
                        // is filled with the paid amount after "Rp. " and disabled for editing.
                        if(!collectionJson.getBoolean("collection")){
                            DialogMessage dialogMessage = new DialogMessage();
                            dialogMessage.setTittle("Info");
                            dialogMessage.setMessage("Tidak ada Kunjungan dari Sales anda Hari ini\n\nSilahkan Hubungi Sales Anda untuk Pembukaan Blokir dengan Membayar Setoran");
                            dialogMessage.setOnClickLeft(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialogMessage.dismiss();
                                    openLoginWithMBayar();
                                }
                            });
                            dialogMessage.setTextLeft("Tutup");
                            dialogMessage.setButtonLayout(DialogMessage.VIEWBUTTON_LEFT);
                            dialogMessage.show(getFragmentManager(), null);
                        }else{
                            if(collectionJson.getBoolean("is_paid")){
                                amountInput.setText("Rp. " + GlobalFunction.formatDouble(collectionJson.getDouble("paid_amount")));
                                amountInput.setEnabled(false);
                                Toast.makeText(BlockSetoranAC.this, "Anda sudah Menginput Setoran, Silahkan tunggu Sales untuk Proses Setoran Anda\n\nSilahkan Klik Tampilkan QR Code untuk Proses Checkin", Toast.LENGTH_LONG).show();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds the auth request from the session token and the app version. Only success stores the
     * profile; every other callback just dismisses the dialog and leaves profileJson null.
     */
    public void loadProfile() throws Exception {
        GlobalFunction.showLoading(this, R.string.loading);
        AuthRequest authRequest = new AuthRequest();
        authRequest.setAuthToken(getSessionInfo().getAuthToken());
        authRequest.setVersion(app.getAppVersion());
        app.getLoginApi().getProfileUser(GlobalFunction.getApiKey(), new TypedString(authRequest.toString()), new ApiCallback<ApiResponse>() {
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
                try {
                    profileJson = new JSONObject(apiResponse.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void submitPayment() throws Exception{
        PaymentRequest paymentRequest = new PaymentRequest();
        // Long.valueOf needs the input to hold only digits, for example 50000. An empty field or
        // formatted text such as Rp. 50.000 throws NumberFormatException before any request is
        // sent.
        paymentRequest.setPaidAmount(Long.valueOf(amountInput.getText().toString()));
        // collectionJson must already hold collection_id, so this depends on loadTodayCollection
        // having succeeded.
        paymentRequest.setCollectionID(collectionJson.getLong("collection_id"));
        // The loading dialog is shown only after both values are read, so a failure above leaves
        // no dialog open.
        GlobalFunction.showLoading(this, R.string.loading);
        app.getPjpApi().paymentByUser(new TypedString(paymentRequest.toString()), new ApiCallback<ApiResponse>() {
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
                // On 200 the input is locked and the same QR popup as the QR button opens at once.
                // Other statuses only dismiss the dialog.
                if(apiResponse.getStatusCode() == 200){
                    Toast.makeText(BlockSetoranAC.this, apiResponse.joinMessages(""), Toast.LENGTH_LONG).show();
                    amountInput.setEnabled(false);
                    try {
                        DialogImagePopup dialogImagePopup = new DialogImagePopup();
                        String qrString = profileJson.isNull("sec_code") ? null : profileJson.getString("sec_code");
                        dialogImagePopup.setShowLabel(true);
                        if (qrString == null || qrString.trim().isEmpty()) {
                            qrString = profileJson.getString("referral");
                            dialogImagePopup.setShowLabel(false);
                        }
                        dialogImagePopup.setBitmap(GlobalFunction.generateQrBitmap(qrString, 800));
                        dialogImagePopup.show(getFragmentManager(), null);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
