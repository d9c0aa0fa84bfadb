/*
 * Shows a guidance screen with two buttons: back returns to the previous screen, and next opens
 * UpgradeAccountMBayarAC and closes this one.
 */
package id.co.tortevo.fragment.mbayar.kycmerchant;

import android.content.Intent;
import android.view.View;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;

public class VerificationGuideanceMBayarAC extends ActivityCore {
    @Override
    protected int getLayoutResId() {
        return R.layout.mbayarkycmerchant_guideance_ac;
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void loadData() {
        // The listeners are attached in loadData, while setupViews is left empty.
        findViewById(R.id.back_btn).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.next_btn).setOnClickListener(view -> goToUpgradeAccount());

    }

    private void goToUpgradeAccount() {
        Intent intent = new Intent(this, UpgradeAccountMBayarAC.class);
        // Requests a single-top start with the task cleared, and finish below removes this screen
        // as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        finish();
    }
}
