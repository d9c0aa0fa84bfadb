/*
 * Form with a user-ID field and an amount field that submits a DownlineNominalRequest built from
 * the auth token and both values parsed as long. submit shows loading, passes the JSON to the
 * overridable send, and its ApiModule success handler stores the response data under getConfirmKey
 * before calling openConfirmation. Subclasses reuse the form by overriding send, getConfirmKey and
 * openConfirmation together. The confirmation screen they open must read the same key.
 */
package id.co.tortevo.activity.menu.topupcash;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.api.request.DownlineNominalRequest;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.FormValidator;

import java.io.UnsupportedEncodingException;

/**
 * Cash top-up of a user's balance: the user's Tortevo ID and the amount are sent
 * (POST /v2/transactions/send_balance); the answer is kept under CONFIRM_TOPUP_CASH and the
 * confirmation screen opens.
 */
public class InputDataUserWKA extends ActivityUserTorteVoND {

    private TextInputLayout tilUserId, tilAmount;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_input_data_user;
    }

    @Override
    protected void loadData() {
        setTitle("Top Up Tunai");
        tilUserId = findViewById(R.id.til_user_id);
        tilAmount = findViewById(R.id.til_amount);
        findViewById(R.id.button_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is built only when checkRequiredLayouts returns false; both field
                // texts are turned into long values with Long.parseLong.
                if (!FormValidator.checkRequiredLayouts(new TextInputLayout[]{tilUserId, tilAmount})) {
                    submit(new DownlineNominalRequest(getSessionInfo().getAuthToken(),
                            Long.parseLong(tilUserId.getEditText().getText().toString()),
                            Long.parseLong(tilAmount.getEditText().getText().toString())).toJsonString());
                }
            }
        });
    }

    private void submit(String params) {
        ApiModule apiModule = new ApiModule(this, (MyApplication) getApplication()) {
            @Override
            public void onSuccess(ApiResponse response) {
                super.onSuccess(response);
                dismissLoading();
                // The data is saved before the screen changes so that the confirmation screen can
                // read it from preferences under the same key.
                saveString(getConfirmKey(), response.getData());
                openConfirmation();
            }
        };
        showLoadingWithText(R.string.please_wait);
        try {
            // send is the hook a subclass overrides to pick the endpoint; the same success handler
            // serves every endpoint.
            send(apiModule, params);
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure only the loading is dismissed; no message is shown and the
            // form stays open.
            dismissLoading();
        }
    }

    protected void send(ApiModule apiModule, String params) throws UnsupportedEncodingException {
        apiModule.callSendBalance(params);
    }

    protected String getConfirmKey() {
        return "CONFIRM_TOPUP_CASH";
    }

    protected void openConfirmation() {
        openKonfirmDirect();
    }

    @Override
    public void onBackPressed() {
        // Back goes through openDashboardIfNeeded instead of simply closing the form.
        openDashboardIfNeeded();
    }
}
