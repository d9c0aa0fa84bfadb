/*
 * Lets signed-in screens use either ActivityCore's hooks or the finer ones declared here. Every
 * hook declared here does nothing by default. initialize wraps ActivityCore's own setup between
 * the view hooks and the data hooks. The remaining public methods are aliases that forward to
 * ActivityCore helpers under other names. The toolbar lookup goes through getToolbarId, so a
 * layout with a differently named toolbar overrides only that id.
 */
package id.co.tortevo.activity.core;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import id.co.tortevo.R;

/**
 * Base of the signed-in screens. A screen either overrides ActivityCore's getLayoutResId, loadData
 * and setupViews, or the hooks below: getLayoutId gives the layout, then initViews and initView
 * bind the views before the data hooks initData and bindData fill them. Every hook defaults to
 * doing nothing, so a screen overrides only the ones it uses.
 */
public abstract class ActivityUserTorteVoND extends ActivityCore {

    /**
     * Only used when getLayoutResId is not overridden.
     */
    protected int getLayoutId() {
        // 0 is no layout resource. A screen that overrides neither this nor getLayoutResId hands 0
        // on as its layout.
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return getLayoutId();
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void setupViews() {
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void bindData() {
    }

    /**
     * Not called by the base: a screen that has listeners to set calls it itself.
     */
    protected void setupListeners() {
    }

    /**
     * The view hooks run first, so loadData and the data hooks find their views bound.
     */
    @Override
    protected void initialize() {
        initViews();
        initView();
        // ActivityCore's setup runs between the two hook pairs. Moving it changes what the hooks
        // can rely on.
        super.initialize();
        initData();
        bindData();
    }

    protected int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * The layout's toolbar, or null when the layout has none.
     */
    public Toolbar getToolbar() {
        return findViewById(getToolbarId());
    }

    /**
     * Shows the up arrow on the toolbar and makes it go back.
     */
    public void setupToolbar() {
        // With no support action bar, the up arrow is skipped and only the click handler below is
        // set.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Precondition: the layout has a view with the id from getToolbarId. getToolbar returns
        // null otherwise.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * setPreferenceString and putPreferenceString are two names for the same saveString call.
     */
    public void setPreferenceString(String key, String value) {
        saveString(key, value);
    }

    public void putPreferenceString(String key, String value) {
        saveString(key, value);
    }

    /**
     * The boolean pair likewise both call saveBoolean.
     */
    public void setPreferenceBoolean(String key, boolean value) {
        saveBoolean(key, value);
    }

    public void putPreferenceBoolean(String key, boolean value) {
        saveBoolean(key, value);
    }

    public void hideProgressDialog() {
        dismissLoading();
    }

    /**
     * Opens the screen on top of this one, which stays open.
     */
    public void openActivity(Class activityClass) {
        openActivityNoFinish(activityClass);
    }

    /**
     * Server logout followed by the local one; ends on the login screen.
     */
    public void logout() {
        logoutAfterDeleteAuth();
    }

    /**
     * A finished step goes to the wallet tab of the dashboard; keepCurrent false also closes this
     * screen.
     */
    public void proceedToNextPage(boolean keepCurrent) {
        // finish runs only after the dashboard was started. With keepCurrent false, this screen is
        // gone once the wallet tab shows.
        openDashboardWithTab("MY_WALLET");
        if (!keepCurrent) {
            finish();
        }
    }

    /**
     * Called after a failed request; screens override it to restore their own state.
     */
    protected void onRequestError() {
    }

    /**
     * Screens with a form override this to check their inputs before submitting.
     */
    protected boolean isReadyToSubmit() {
        // true by default, so a screen without a form submits with no check.
        return true;
    }
}
