/*
 * Activity shell whose layout id is 0 and whose data-loading and view-setup hooks do nothing.
 */
package id.co.tortevo.activity;

import id.co.tortevo.activity.core.ActivityCore;

public class CustomPinActivity extends ActivityCore {

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setupViews() {

    }
}
