/*
 * Shows the order id from the stored order answer and offers two exits: the disinfectant order
 * list, opened with openActivityClearTop, or the dashboard.
 */
package id.co.tortevo.activity.transaksi.disinfectant;

import android.view.View;
import android.widget.TextView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirms a placed disinfectant order (the answer kept under result_disinfektant_order); the
 * buttons open the order list or the dashboard.
 */
public class DisinfektantOrderSuccessWKA extends ActivityUserTorteVoND {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_disinfektant_order_success;
    }

    @Override
    protected void loadData() {
        setTitle("Pesanan Berhasil");
        try {
            // A missing preference defaults to "{}", which has no data object, so the text view
            // keeps its layout text. Only a malformed stored string reaches the catch.
            JSONObject data = new JSONObject(getPreferenceString("result_disinfektant_order", "{}")).optJSONObject("data");
            if (data != null) {
                ((TextView) findViewById(R.id.tv_order_info)).setText(data.optString("order_id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        findViewById(R.id.btn_list_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityClearTop(DisinfektantOrderSuccessWKA.this, DisinfektantListOrderWKA.class);
            }
        });
        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDashboard();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes to the dashboard instead of the previous screen, like the home button.
        openDashboard();
    }
}
