/*
 * Lists delivery types with their fees and looks up the destination office for the parcel being
 * sent. initView reads the fee entries from the "data" extra's rs_fee.r_fee array into feeList and
 * binds that list to AdapterSendType. initData restores the parcel as a ParcelRequest from the
 * "BARANG" preference, then fetchDestCodes posts its receiver postal code and saves an HTTP 200
 * answer raw under "DEST_OFFICE". fetchDestCodes uses app, which initView assigns, so initView
 * must run before initData.
 */
package id.co.tortevo.activity;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterSendType;
import id.co.tortevo.model.ParcelRequest;
import id.co.tortevo.request.payment.PaymentRequest;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class ActivitySendTypeAC extends ActivityUserTorteVoND {
    RecyclerView sendTypeList;
    AdapterSendType sendTypeAdapter;
    MyApplication app;
    List<JSONObject> feeList = new ArrayList<>();
    /**
     * Parcel restored by Gson from the JSON stored under "BARANG". fetchDestCodes reads its postal
     * code, so it must be non-null by then.
     */
    public ParcelRequest selectedItem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_type_ac;
    }

    @Override
    protected void initData() {
        selectedItem = GlobalFunction.createGson().fromJson(getPreferenceString("BARANG", ""), new TypeToken<ParcelRequest>(){}.getType());
        fetchDestCodes();
    }

    @Override
    protected void initView() {
        app = (MyApplication) getApplication();
        setTitle("Tipe Pengiriman");

        sendTypeList = findViewById(R.id.send_type_list);
        try{
            JSONObject jsonObject = new JSONObject(getIntent().getExtras().getString("data"));
            JSONArray array = jsonObject.getJSONObject("rs_fee").getJSONArray("r_fee");
            for (int i = 0; i < array.length(); i++){
                feeList.add(array.getJSONObject(i));
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            // Built in finally, so the list is set up even when the extra is missing or malformed;
            // entries read before a failure stay in feeList.
            sendTypeAdapter = new AdapterSendType(ActivitySendTypeAC.this, feeList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            sendTypeList.setNestedScrollingEnabled(true);
            sendTypeList.setLayoutManager(layoutManager);
            sendTypeList.setItemAnimator(new DefaultItemAnimator());
            sendTypeList.setAdapter(sendTypeAdapter);
        }
    }

    public void fetchDestCodes() {
        GlobalFunction.showLoading(this, R.string.loading_wait);
        PaymentRequest paymentRequest = new PaymentRequest();
        paymentRequest.setToken(getSessionInfo().getAuthToken());
        // Concatenating with an empty string turns the code into text whatever its type, so a code
        // of 12345 is sent as "12345".
        paymentRequest.setReceiverCode(selectedItem.getReceiverPostalCode() + "");

        app.getLoginApi().getDestCodeMLoket(
                GlobalFunction.getApiKey(), new TypedString(paymentRequest.toString()), new ApiCallback<ApiResponse>() {
                    @Override
                    public void afterSuccess(ApiResponse apiResponse, Response response) {
                        GlobalFunction.loadingDialog.dismiss();
                        // Only HTTP 200 stores the answer. Any other status and every failure
                        // callback only close the dialog and keep any earlier "DEST_OFFICE" value.
                        if (apiResponse.getStatusCode() == HttpsURLConnection.HTTP_OK) {
                            saveString("DEST_OFFICE", apiResponse.getData());
                        }
                    }

                    @Override
                    public void onError406(String error_message, String error_description) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse apiResponse) {
                        GlobalFunction.loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        GlobalFunction.loadingDialog.dismiss();
                    }
                }
        );
    }
}
