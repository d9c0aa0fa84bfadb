/*
 * Shows the activity_pending_verification layout with a fixed title and nothing to bind; back runs
 * the default handling and then openDashboardIfNeeded.
 */
package id.co.tortevo.activity;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;

public class PendingVerificationMLoket extends ActivityUserTorteVoND {

    @Override
    protected void initViews() {
        setTitle("PayNest x POS Indonesia");
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pending_verification;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openDashboardIfNeeded();
    }
}
