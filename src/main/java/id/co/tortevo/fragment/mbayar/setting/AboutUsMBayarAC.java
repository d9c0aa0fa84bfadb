package id.co.tortevo.fragment.mbayar.setting;

import android.view.View;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;

/**
 * About the app and the mBayar wallet (text of the layout), with a back button.
 */
public class AboutUsMBayarAC extends ActivityCore {

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_about_us_mbayar;
    }

    @Override
    protected void loadData() {
        // Only the back button needs wiring. The text comes from the layout, so setupViews is
        // empty.
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void setupViews() {
    }
}
