/*
 * Shows the password and PIN tabs in a pager and returns to the dashboard's wallet tab on back. It
 * can open a given tab whose index arrives in the intent's OPEN extra.
 */
package id.co.tortevo.activity.menu;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.SecurityPagerAdapter;

public class SecurityWKA extends ActivityUserTorteVoND
{
	private TabLayout tabLayout;
	private ViewPager viewPager;


	@Override
	protected int getLayoutId()
	{
		return R.layout.wka_sec;
	}

	@Override
	protected void initViews()
	{
		setTitle(R.string.menu_security);

		viewPager = findViewById(R.id.pager);
		SecurityPagerAdapter pagerAdapter = new SecurityPagerAdapter(getSupportFragmentManager(), SecurityWKA.this);

		pagerAdapter.addTitle(R.string.reg_tab_pwd);
		pagerAdapter.addTitle(R.string.reg_tab_pin);

		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(pagerAdapter);

		tabLayout = findViewById(R.id.tab_layout);
		tabLayout.setupWithViewPager(viewPager);

		// Custom tab views are set after setupWithViewPager, because that call rebuilds the tabs
		// from the adapter titles and would replace views set earlier.
		for (int i = 0; i < tabLayout.getTabCount(); i++){
			tabLayout.getTabAt(i).setCustomView(pagerAdapter.getTabView(i));
		}

		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			// A missing OPEN extra defaults to index 0, the password tab.
			int openTab = bundle.getInt("OPEN", 0);
			viewPager.setCurrentItem(openTab);
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		openDashboardWithTab("MY_WALLET");
	}

	@Override
	protected void initData()
	{

	}
}
