/*
 * Base for the app's fragments: onCreateView inflates the subclass layout, takes the host activity
 * as ActivityCore, loads the stored User row and then hands the root view to initViews, and every
 * onResume calls refreshData. Because coreActivity and account are set before initViews runs,
 * subclasses can use both while wiring their views.
 */
package id.co.tortevo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.activeandroid.query.Select;

import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.location.User;

abstract public class BaseFC extends Fragment {

    protected View rootView;
    public ActivityCore coreActivity;
    protected User account;


    public ActivityCore getCoreActivity() {
        return coreActivity;
    }

    abstract protected int getLayoutId();

    abstract protected void initViews(View view);

    abstract public void refreshData();

    protected void loadAccount() {
        // Reads the first User row from the local ActiveAndroid table; account stays null when
        // that table is empty.
        account = new Select().from(User.class).executeSingle();
    }

    public void setCoreActivity(ActivityCore coreActivity) {
        this.coreActivity = coreActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        coreActivity = (ActivityCore) getActivity();
        loadAccount();
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }
}
