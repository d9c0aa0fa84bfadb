package id.co.tortevo.activity;

import id.co.tortevo.activity.core.ActivityCore;

/**
 * Activity whose only behaviour is its layout; it loads no data and sets up no views.
 */
public class AddChatAC extends ActivityCore {
    @Override
    protected void setupViews() {

    }

    @Override
    protected int getLayoutResId() {
        return 2131558443;
    }

    @Override
    protected void loadData() {

    }
}
