package id.co.tortevo.fragment.mbayar.setting;

import android.view.View;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;

/**
 * Information about the mBayar wallet (text of the layout), with a back button.
 */
public class InfoMBayarAC extends ActivityCore {

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_info_mbayar;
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
