/*
 * Reads the JSON stored under getConfirmKey, with "{}" as the default, and shows each top-level
 * field as a "key: value" line. The done button clears that key and opens the dashboard.
 * Subclasses change only getConfirmKey so that it matches the input screen that stored the data.
 */
package id.co.tortevo.activity.menu.topupcash;

import android.view.View;
import android.widget.TextView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the pending cash top-up kept under CONFIRM_TOPUP_CASH, one "key: value" line per field;
 * "done" clears it and returns to the dashboard.
 */
public class KonfirmDirectWKA extends ActivityUserTorteVoND {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_konfirm_direct;
    }

    protected String getConfirmKey() {
        return "CONFIRM_TOPUP_CASH";
    }

    @Override
    protected void loadData() {
        setTitle("Konfirmasi");
        StringBuilder text = new StringBuilder();
        try {
            JSONObject data = new JSONObject(getPreferenceString(getConfirmKey(), "{}"));
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Each value is appended through its string form, so a nested object or array
                // appears as JSON text on one line.
                text.append(key).append(": ").append(data.get(key)).append('\n');
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_confirm_data)).setText(text.toString().trim());
        findViewById(R.id.button_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored data before leaving, so a later visit to this screen does not
                // show this transfer again.
                saveString(getConfirmKey(), "");
                openDashboard();
            }
        });
    }

    @Override
    public void onBackPressed() {
        openDashboardIfNeeded();
    }
}
