package id.co.tortevo.activity.core;

import androidx.appcompat.widget.Toolbar;

import id.co.tortevo.location.User;

/**
 * Signed-in screen whose layout toolbar serves as the action bar. userSession holds the stored
 * user before any hook runs. setupDrawer runs once the screen is built; subclasses that override
 * it call super first, since it installs the action bar.
 */
public abstract class ActivityUserTorteVo extends ActivityUserTorteVoND {

    protected User userSession;

    @Override
    protected void initialize() {
        // Read before super.initialize, so the hooks it runs already see the user.
        userSession = getSessionInfo();
        super.initialize();
        setupDrawer();
    }

    public void setupDrawer() {
        Toolbar toolbar = getToolbar();
        // A layout without a toolbar keeps the default action bar.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    /**
     * Rebuilds the navigation after the user's data has changed.
     */
    public void setupNavigation() {
        setupDrawer();
    }
}
