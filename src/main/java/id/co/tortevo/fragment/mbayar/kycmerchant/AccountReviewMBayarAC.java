/*
 * Final screen of the merchant upgrade flow, opened after the upgrade request returns status 200.
 * The finish button and the back key both call openDashboardIfNeeded, so the default back handling
 * never runs here.
 */
package id.co.tortevo.fragment.mbayar.kycmerchant;

import android.view.View;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;

public class AccountReviewMBayarAC extends ActivityCore {

    @Override
    protected int getLayoutResId() {
        return R.layout.i_2_1_account_review_mbayar;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void loadData() {
        findViewById(R.id.button_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        openDashboardIfNeeded();
    }

}
