/*
 * Shows an intro screen whose only action is a button that opens TopUpGVMoneyAC and closes this
 * screen. Views are bound in loadData, and setupViews does nothing.
 */
package id.co.tortevo.activity.transaksi.wcash;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import id.co.tortevo.R;
import id.co.tortevo.activity.TopUpGVMoneyAC;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;

public class ActivityGVTopupIntro extends ActivityUserTorteVoND {
    private Button topupButton;

    @Override
    protected void loadData() {
        topupButton = findViewById(R.id.topupSagivaButton);
        topupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityGVTopupIntro.this, TopUpGVMoneyAC.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Tags the intent with this screen's fully qualified class name under
                // ActivityCore.classNameExtra.
                intent.putExtra(ActivityCore.classNameExtra,ActivityGVTopupIntro.this.getClass().getName());
                startActivity(intent);
                overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_fade_out);
                // Finishing after the transition removes the intro, so going back from the top-up
                // screen does not land here.
                finish();
            }
        });
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.open_dompet_kartu;
    }
}
