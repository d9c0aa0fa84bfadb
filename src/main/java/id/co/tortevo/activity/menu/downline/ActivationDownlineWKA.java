/*
 * Fills the name, phone and email views from the JSON extra when it is present, or otherwise from
 * the stored DownlineUser whose id_api matches the numeric extra. The id found there is kept for
 * the request. The button asks for the PIN first. Only after the PIN succeeds does activate build
 * a body with the session token and that id, show a loading dialog and post it. A successful reply
 * shows the server's messages in a toast and then opens the dashboard.
 */
package id.co.tortevo.activity.menu.downline;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.api.voice.DownlineUser;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A downline's details, given as JSON in the "downline" extra or as the id of a stored downline
 * in "PARAMS_DOWNLINE", with an activate button: after the PIN the activation is posted
 * (POST /v1/users/downline_activation) and the dashboard opens.
 */
public class ActivationDownlineWKA extends ActivityUserTorteVoND {

    /**
     * Stays 0 when the JSON has no readable id or the extra is absent, and that 0 is then sent as
     * downline_id.
     */
    private long downlineId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_activation_downline;
    }

    @Override
    protected void loadData() {
        setTitle("Aktivasi Downline");
        // Empty defaults leave the views blank when parsing fails or no stored downline matches.
        String name = "", phone = "", email = "";
        String json = getIntent().getStringExtra("downline");
        if (json != null) {
            try {
                JSONObject downline = new JSONObject(json);
                // getLong throws when id is missing, which skips the optString reads below, so all
                // three views stay empty.
                downlineId = downline.getLong("id");
                name = downline.optString("name");
                phone = downline.optString("phone_number");
                email = downline.optString("email");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            downlineId = getIntent().getLongExtra("PARAMS_DOWNLINE", 0);
            // Looks up the local copy by its server id.
            DownlineUser downline = new Select().from(DownlineUser.class).where("id_api = ?", downlineId).executeSingle();
            if (downline != null) {
                name = downline.getName();
                phone = downline.getPhoneNumber();
                email = downline.getEmail();
            }
        }
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        ((TextView) findViewById(R.id.tv_phone)).setText(phone);
        ((TextView) findViewById(R.id.tv_email)).setText(email);
        findViewById(R.id.btn_aktivasi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requirePin(new ActivityCore.OnPinSuccess() {
                    @Override
                    public void pinSuccess() {
                        activate();
                    }
                });
            }
        });
    }

    private void activate() {
        ApiModule apiModule = new ApiModule(this, (MyApplication) getApplication()) {
            @Override
            public void onSuccess(ApiResponse response) {
                // super runs first so the module's own success handling happens before the toast
                // and the navigation.
                super.onSuccess(response);
                dismissLoading();
                Toast.makeText(ActivationDownlineWKA.this, response.joinMessages(""), Toast.LENGTH_LONG).show();
                openDashboardIfNeeded();
            }
        };
        try {
            JSONObject params = new JSONObject();
            params.put("auth_token", getSessionInfo().getAuthToken());
            params.put("downline_id", downlineId);
            // Shown only after the body is built; the catch calls dismissLoading whether building
            // the JSON or encoding the post failed.
            showLoadingWithText(R.string.please_wait);
            apiModule.postActivationDownline(params.toString());
        } catch (JSONException | UnsupportedEncodingException e) {
            dismissLoading();
        }
    }
}
