/*
 * Shows the GVe-Money explanation layout under a fixed title. loadData sets the title and looks up
 * the connect button, and setupViews does nothing.
 */
package id.co.tortevo.activity;

import android.widget.Button;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;

public class GVeMoneyExplanationAC extends ActivityUserTorteVoND {

    @Override
    protected void setupViews() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gve_money_explanation;
    }

    @Override
    protected void loadData() {
        setTitle("GVe-Money Connect");

        Button gVeMoneyConnectBtn = findViewById(R.id.gve_money_connect_btn);
    }
}
