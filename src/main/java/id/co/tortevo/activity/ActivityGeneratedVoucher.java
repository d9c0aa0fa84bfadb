/*
 * Shows a voucher code passed as JSON in the "data" extra and lets the user copy it to the
 * clipboard. The close button and the back key both lead to openDashboardIfNeeded. initData writes
 * to views that initView looks up, so initView has to run first.
 */
package id.co.tortevo.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;

import org.json.JSONObject;

public class ActivityGeneratedVoucher extends ActivityUserTorteVoND {
    TextView voucherCodeText;
    LinearLayout closeButton, copyButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_generated_voucher;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        String data = bundle.getString("data");

        try {
            JSONObject jsonObject = new JSONObject(data);
            voucherCodeText.setText(jsonObject.getString("voucher_code"));

            // The copy listener is attached only after "voucher_code" is read, so a missing or
            // malformed "data" leaves the code blank and the copy button inactive.
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("v_code", voucherCodeText.getText());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(ActivityGeneratedVoucher.this, "Copied to Clipboard", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        voucherCodeText = findViewById(R.id.voucher_code);
        closeButton = findViewById(R.id.close_button);
        copyButton = findViewById(R.id.copy_button);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDashboardIfNeeded();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, then the dashboard call.
        super.onBackPressed();
        openDashboardIfNeeded();
    }
}
