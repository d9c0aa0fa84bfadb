/*
 * An activity that goes straight to the dashboard through openDashboard in setupViews, shows the
 * ac_virtual_entry layout and loads no data.
 */
package id.co.tortevo.fragment.mbayar.topup;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;

public class TopupDeeplinkMBayarACctivity extends ActivityCore {

    @Override
    protected void setupViews() {
        openDashboard();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_virtual_entry;
    }
}
