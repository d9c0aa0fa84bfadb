/*
 * Shows the ID-card verification explanation; next opens NewKYCVerification through
 * openActivityClearTop, and back goes to openDashboardIfNeeded instead of simply closing.
 */
package id.co.tortevo.activity;

import android.view.View;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;

/**
 * Explains the ID card verification (text of the layout); "next" opens the verification form.
 */
public class KYCExplanationWKA extends ActivityUserTorteVoND {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_kyc_explanation;
    }

    @Override
    protected void loadData() {
        setTitle("Verifikasi ID Card");
        findViewById(R.id.button_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityClearTop(KYCExplanationWKA.this, NewKYCVerification.class);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour entirely.
        openDashboardIfNeeded();
    }
}
