/*
 * Downline screen with older and new tabs in a ViewPager driven by DownlinePagerAdapter. Launched
 * with OPEN set to DOWNLINE, it starts on the new tab, and Back leads to the dashboard's wallet
 * tab.
 */
package id.co.tortevo.activity.menu;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.DownlinePagerAdapter;

public class DownlineWKA extends ActivityUserTorteVoND {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void loadData() {
        setTitle(2131886333);

        // Keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        viewPager = findViewById(R.id.viewpager_downline);
        DownlinePagerAdapter pagerAdapter = new DownlinePagerAdapter(getSupportFragmentManager(), this);
        pagerAdapter.addTitle(R.string.downline_tab_title_older);
        pagerAdapter.addTitle(R.string.downline_tab_title_new);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);

        tabLayout = findViewById(R.id.tabs_downline);
        tabLayout.setupWithViewPager(viewPager);

        // Custom tab views are applied after setupWithViewPager has created one tab per adapter
        // title.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(pagerAdapter.createTabView(i));
        }
    }

    @Override
    protected void setupViews() {
        Bundle bundle = getIntent().getExtras();
        String open = "";
        if (bundle != null) {
            open = bundle.getString("OPEN", "");
        }

        // This needs viewPager from loadData. Index 1 is the second title added, the new tab, and
        // a missing or different extra leaves tab 0.
        if (open.equals("DOWNLINE")) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, then the dashboard opens on its wallet tab.
        super.onBackPressed();
        openDashboardWithTab("MY_WALLET");
    }
    

    @Override
    protected int getLayoutResId() {
        return R.layout.downline_wka;
    }
}
