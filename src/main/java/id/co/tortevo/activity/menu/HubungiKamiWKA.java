/*
 * Contact screen with contact and message tabs shown through ContactTabPagerAdapter in a
 * ViewPager. All of its setup happens in loadData, and setupViews does nothing.
 */
package id.co.tortevo.activity.menu;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.ContactTabPagerAdapter;

public class HubungiKamiWKA extends ActivityUserTorteVoND {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void setupViews() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hubungi_kami_wka;
    }

    @Override
    protected void loadData() {
        setTitle(2131886331);

        viewPager = findViewById(R.id.viewPager);
        ContactTabPagerAdapter tabPagerAdapter = new ContactTabPagerAdapter(getSupportFragmentManager(), this);
        tabPagerAdapter.addTitle(R.string.contact_tab_title_contact);
        tabPagerAdapter.addTitle(R.string.contact_tab_title_message);
        // A limit of 3 is above the two pages, so both stay in memory.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(tabPagerAdapter);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Tabs get custom views only after setupWithViewPager has created them from the adapter
        // titles.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(tabPagerAdapter.createTabView(i));
        }
    }
}
