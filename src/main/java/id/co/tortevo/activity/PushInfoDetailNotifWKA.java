/*
 * Shows a pending login request, stored as JSON under a preference key, and lets the user approve
 * or reject it. setupViews parses that JSON into an InfoCard and shows its description. loadData
 * binds the views and wires both buttons to one ApiModule, which posts an ApproveLoginRequest
 * carrying the session token and either true or false. A 200 or 201 answer shows the server's
 * messages, records "fromLogin" as true and leaves the screen.
 */
package id.co.tortevo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.api.request.login.ApproveLoginRequest;
import id.co.tortevo.api.voice.InfoCard;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import retrofit.RetrofitError;

public class PushInfoDetailNotifWKA extends ActivityUserTorteVoND {

    private Button button_reject, button_aprove;
    private TextView text_desc;

    @Override
    protected void setupViews() {
        String infoCardJson = getPreferenceString("PREFS_LOGIN_RECEIVE_CONFIRM", "");
        GlobalFunction.log(infoCardJson);
        InfoCard infoCard = GlobalFunction.createGson().fromJson(infoCardJson, InfoCard.class);
        // text_desc is assigned only in loadData, so this line relies on loadData having run
        // before setupViews.
        text_desc.setText(infoCard.getDescription());
    }

    @Override
    protected void loadData() {
        text_desc = findViewById(R.id.text_desc);
        ImageView imageView = findViewById(R.id.image);
        button_aprove = findViewById(R.id.button_aprove);
        button_reject = findViewById(R.id.button_reject);

        MyApplication app = (MyApplication) getApplication();
        // One ApiModule serves both buttons, so approve and reject share the same success and
        // error handling.
        ApiModule apiModule = new ApiModule(this, app) {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                dismissLoading();
                // Any other status only closes the loading indicator: no message is shown and the
                // screen stays open.
                if (apiResponse.getStatusCode() == 200 || apiResponse.getStatusCode() == 201) {
                    Toast.makeText(PushInfoDetailNotifWKA.this, apiResponse.joinMessages(""), Toast.LENGTH_SHORT).show();
                    saveBoolean("fromLogin", true);
                    finish();
                    openDashboardIfNeeded();
                }
            }

            @Override
            public void onError(RetrofitError error) {
                dismissLoading();
                // The loading indicator is closed first, then the error goes to the module's own
                // handling.
                super.onError(error);
            }
        };
        button_aprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // true approves; the reject button below sends the same request with false,
                    // which is the only difference between them.
                    ApproveLoginRequest apiRequest = new ApproveLoginRequest(getSessionInfo().getAuthToken(), true);
                    showLoadingWithText(R.string.msg_loading);
                    apiModule.postApproveLogin(GlobalFunction.createGson().toJson(apiRequest));
                } catch (Exception e) {

                }
            }
        });
        button_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ApproveLoginRequest apiRequest = new ApproveLoginRequest(getSessionInfo().getAuthToken(), false);
                    showLoadingWithText(R.string.msg_loading);
                    apiModule.postApproveLogin(GlobalFunction.createGson().toJson(apiRequest));
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_push_info_page_notif_wka;
    }
}
