/*
 * Builds a tabbed history screen: initViews fills a HistoryTabAdapter with four history fragments
 * and their title string resources, attaches it to the ViewPager, binds the TabLayout to that
 * pager, and then gives each tab the adapter's custom tab view. The other lifecycle overrides only
 * log and call through to the base class.
 */
package id.co.tortevo.fragment.slideDashboard;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import id.co.tortevo.R;
import id.co.tortevo.adapter.HistoryTabAdapter;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.fragment.SlideHistory.BonusFC;
import id.co.tortevo.fragment.SlideHistory.PendingFC;
import id.co.tortevo.fragment.SlideHistory.StatusHistoryFragment;
import id.co.tortevo.fragment.SlideHistory.SuccessFC;
import id.co.tortevo.utils.GlobalFunction;

public class HistoryTabFC extends BaseFC {

    private TabLayout tabs;
    private ViewPager pager;
    HistoryTabAdapter adapter;

    @Override
    protected void initViews(View v) {
        GlobalFunction.log("HTFC FC Resume");
        pager = v.findViewById(R.id.viewPager);

        GlobalFunction.log("HTFC-OninitView");
        // The adapter is built on the activity's fragment manager, not a child one. The order of
        // the addFragment calls below fixes the tab order, so SuccessFC is page 0 and BonusFC is
        // page 3.
        adapter = new HistoryTabAdapter(coreActivity.getSupportFragmentManager(), coreActivity);
        adapter.addFragment(new SuccessFC(), R.string.history_success);
        adapter.addFragment(new PendingFC(), R.string.history_transaction);
        adapter.addFragment(new StatusHistoryFragment(), R.string.upgrade_status);
        adapter.addFragment(new BonusFC(), R.string.history_bonus);
        // A limit of 2 keeps pages up to two positions away from the current one alive. From page
        // 0, pages 1 and 2 stay created and page 3 may be released; from page 1 or 2, all four
        // pages are kept.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);

        tabs = v.findViewById(R.id.tabs);
        // setupWithViewPager rebuilds the tab list from the adapter, one tab per page. The custom
        // views are therefore set after this call, because an earlier setCustomView would be lost
        // when the tabs are recreated.
        tabs.setupWithViewPager(pager);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            // getTabAt cannot return null here, since i stays below getTabCount.
            tab.setCustomView(adapter.createTabView(i));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fc_history;
    }

    /**
     * No-op: calling refresh on this screen reloads none of its tab pages.
     */
    @Override
    public void refreshData() {
        
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GlobalFunction.log("HTFC-OnDestroyView");
    }

    @Override
    public void onPause() {
        super.onPause();
        GlobalFunction.log("HTFC-OnPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalFunction.log("HTFC-OnResume");
    }

}
