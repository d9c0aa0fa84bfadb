/*
 * Returns the merchant layout resource for the base activity, and leaves the data-loading and
 * view-setup hooks empty.
 */
package id.co.tortevo.activity;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;

public class MerchantAC extends ActivityCore {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_merchant;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setupViews() {

    }
}
