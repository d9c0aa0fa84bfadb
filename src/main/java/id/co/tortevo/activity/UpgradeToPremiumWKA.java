/*
 * Screen titled "Upgrade Account" with one button that starts the premium top-up flow through the
 * base class. Leaving it with back returns to the dashboard on the MY_WALLET tab.
 */
package id.co.tortevo.activity;

import android.view.View;
import android.widget.Button;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;

public class UpgradeToPremiumWKA extends ActivityUserTorteVoND {

    @Override
    protected void setupViews() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_upgrade_to_premium;
    }

    Button upgradeButton;

    @Override
    protected void loadData() {
        setTitle("Upgrade Account");

        upgradeButton = findViewById(R.id.upgrade_button);
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upgradeToPremium();
            }
        });

    }

    public void upgradeToPremium() {
        // The flow itself is carried out by the base class method; this screen only passes false.
        openTopUpUpgradePremium(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the dashboard is opened on the wallet tab instead of
        // the previous screen.
        openDashboardWithTab("MY_WALLET");
    }

}
