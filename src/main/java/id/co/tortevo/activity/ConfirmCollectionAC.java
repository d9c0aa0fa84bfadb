/*
 * Shows a collection amount passed as JSON in the "data" intent extra and lets the user confirm or
 * cancel it. loadData caches the application, binds the views and registers this activity as their
 * click listener. setupViews parses the JSON into the on-screen amount and the id, device and
 * nominal fields. setupViews writes to amountText, which only loadData assigns, so loadData must
 * run first. Confirm sends those fields to confirmCheckout and returns to the dashboard after a
 * 200 status; cancel returns at once.
 */
package id.co.tortevo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.CollectionRequest;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class ConfirmCollectionAC extends ActivityUserTorteVoND implements View.OnClickListener {

    TextView amountText;
    Button confirmButton, cancelButton;

    String deviceId;
    int collectionId;
    long nominal;

    MyApplication app;

    @Override
    protected void setupViews() {
        // The extra is a JSON string, not a bundle of separate values, so every field comes from
        // this one parse.
        String data = getIntent().getExtras().getString("data");
        try {
            JSONObject collection = new JSONObject(data);
            // If "nominal" is missing, this line throws before any field is set, leaving
            // collectionId 0, deviceId null and nominal 0; a missing later key leaves only the
            // fields after it at their defaults.
            amountText.setText("Rp. " + GlobalFunction.formatLong(collection.getLong("nominal")));

            collectionId = collection.getInt("collection_id");
            deviceId = collection.getString("device_id_cr");
            nominal = collection.getLong("nominal");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_confirm_checkout;
    }

    @Override
    protected void loadData() {
        app = (MyApplication) getApplication();

        amountText = findViewById(R.id.amount_text);

        confirmButton = findViewById(R.id.confirm_button);
        cancelButton = findViewById(R.id.cancel_button);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view == confirmButton){
            GlobalFunction.showLoading(this, R.string.loading);
            CollectionRequest collectionRequest = new CollectionRequest();
            collectionRequest.setCollectionID(collectionId);
            collectionRequest.setDeviceID(deviceId);
            collectionRequest.setNominal(nominal);
            // The request object is sent as its string form in a plain body, and every callback
            // below dismisses the shared loading dialog so it never stays open.
            app.getPjpApi().confirmCheckout(new TypedString(collectionRequest.toString()), new ApiCallback<ApiResponse>() {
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
                    // Any other status only closes the dialog and keeps the user on this screen.
                    if(apiResponse.getStatusCode() == 200){
                        Toast.makeText(ConfirmCollectionAC.this, "Konfirmasi Collection Berhasil", Toast.LENGTH_SHORT).show();
                        openDashboardIfNeeded();
                    }
                }
            });
        } else if(view == cancelButton){
            openDashboardIfNeeded();
        }
    }

    /**
     * Swallowing the back key means this screen is left through cancel or a successful
     * confirmation.
     */
    @Override
    public void onBackPressed() {

    }
}
