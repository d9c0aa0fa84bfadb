/*
 * Shows the verification guide screen. Both its own back button and the system back close it
 * through supportFinishAfterTransition, which lets any shared-element return transition play
 * before the activity finishes.
 */
package id.co.tortevo.fragment.mbayar.kyccustomer;

import android.view.View;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;

public class VerificationGuideanceMBayarAC extends ActivityCore {
    @Override
    protected void loadData() {
        findViewById(R.id.btnVerificationGuideanceBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VerificationGuideanceMBayarAC.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_verification_guideance;
    }
}
