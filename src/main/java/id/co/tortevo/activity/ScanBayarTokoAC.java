/*
 * Hosts a two-page pager for paying a store by scan: an explanation page first, then the scan
 * page. The fragments list is filled in the same order as the adapter, so a pager position indexes
 * it directly. Selecting the scan page tells that fragment it is visible. Back runs the default
 * handling and then openDashboardIfNeeded.
 */
package id.co.tortevo.activity;

import androidx.viewpager.widget.ViewPager;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.fragment.BayarScanExplanationFC;
import id.co.tortevo.fragment.BayarScanTokoFC;
import id.co.tortevo.fragment.FragmentListPagerAdapter;
import id.co.tortevo.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class ScanBayarTokoAC extends ActivityUserTorteVoND {
    public CustomViewPager viewPager;
    FragmentListPagerAdapter pagerAdapter;
    /**
     * Kept in step with pagerAdapter: index 0 is the explanation page and index 1 the scan page.
     */
    List<BaseFC> fragments = new ArrayList<>();


    @Override
    protected void setupViews() {

    }

    @Override
    protected void loadData() {
        viewPager = findViewById(R.id.layoutViewPager);
        viewPager.setPagingEnabled(false);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), this);

        BayarScanExplanationFC bayarScanExplanationFC = new BayarScanExplanationFC();
        fragments.add(bayarScanExplanationFC);
        pagerAdapter.addFragment(bayarScanExplanationFC);

        BayarScanTokoFC bayarScanTokoFC = new BayarScanTokoFC();
        fragments.add(bayarScanTokoFC);
        pagerAdapter.addFragment(bayarScanTokoFC);

        // With two pages, a limit of one keeps both fragments alive while the other is shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the scan page is notified; selecting the explanation page does nothing.
                if (fragments.get(position) instanceof BayarScanTokoFC) {
                    BayarScanTokoFC bayarScanTokoFC = (BayarScanTokoFC) fragments.get(position);
                    bayarScanTokoFC.onPageVisible();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openDashboardIfNeeded();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_bayar_scan_toko;
    }

}
