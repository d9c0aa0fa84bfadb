/*
 * Confirmation screen opened after an upgrade request returns 200. Its back button and the system
 * back key both route to openDashboardIfNeeded.
 */
package id.co.tortevo.fragment.mbayar.kyccustomer;

import android.view.View;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;

public class AccountReviewMBayarAC extends ActivityCore {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_review_mbayar;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void loadData() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Overridden without calling super, so back never simply pops this screen;
     * openDashboardIfNeeded decides where to go.
     */
    @Override
    public void onBackPressed() {
        openDashboardIfNeeded();
    }
}
