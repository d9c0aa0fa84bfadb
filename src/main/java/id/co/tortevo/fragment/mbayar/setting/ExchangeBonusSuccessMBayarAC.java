/*
 * Shows the exchanged amount and sends both the done button and the back key to the dashboard, so
 * back never returns to the previous screen.
 */
package id.co.tortevo.fragment.mbayar.setting;

import android.view.View;
import android.widget.TextView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.utils.GlobalFunction;

/**
 * Confirms a bonus exchange: shows the exchanged amount (the "data" extra) and returns to the
 * dashboard.
 */
public class ExchangeBonusSuccessMBayarAC extends ActivityCore {

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_exchange_bonus_success_mbayar;
    }

    @Override
    protected void loadData() {
        String amount = getIntent().getStringExtra("data");
        ((TextView) findViewById(R.id.tvAmount)).setText("Rp " + GlobalFunction.formatLong(Long.parseLong(amount)));
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDashboard();
            }
        });
    }

    @Override
    protected void setupViews() {
    }

    @Override
    public void onBackPressed() {
        openDashboard();
    }
}
