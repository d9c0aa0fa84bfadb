/*
 * Hosts a two-tab pager for store downline payments, with each tab a separate DownlinePaymentFC2
 * added under its own title. The fragments list mirrors the adapter's order, so a page index can
 * look up its fragment when the page changes. Pressing back opens the store management screen.
 */
package id.co.tortevo.activity;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.TabFragmentAdapter2;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.fragment.DownlinePaymentFC2;

import java.util.ArrayList;
import java.util.List;

public class PembayaranDownlineTokoAC extends ActivityUserTorteVoND {

    TabLayout tabLayout;
    ViewPager viewPager;
    TabFragmentAdapter2 pagerAdapter;
    /**
     * Kept in the same order as the pagerAdapter.addFragment calls, so index 0 is the payment tab
     * and index 1 is the history tab.
     */
    List<BaseFC> fragments = new ArrayList<>();

    @Override
    protected void initViews() {
        setTitle("Portal Pembayaran");

        TextView balanceWalletTv = findViewById(R.id.balanceWallet);

        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);

        pagerAdapter = new TabFragmentAdapter2(getSupportFragmentManager(), this);

        DownlinePaymentFC2 paymentFragment = new DownlinePaymentFC2();
        fragments.add(paymentFragment);
        pagerAdapter.addFragment(paymentFragment);
        pagerAdapter.addTitle(R.string.pay_downline);

        DownlinePaymentFC2 historyFragment = new DownlinePaymentFC2();
        fragments.add(historyFragment);
        pagerAdapter.addFragment(historyFragment);
        pagerAdapter.addTitle(R.string.riwayat_trans);

        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates the tabs from the adapter, so the custom views can only be
        // set after this call; the index i pairs each tab with getTabView(i).
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(pagerAdapter.getTabView(i));
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // position indexes the fragments list directly, which holds the same two fragments in
            // pager order, so this runs for every tab change, including a return to an earlier
            // tab.
            @Override
            public void onPageSelected(int position) {
                // refresh the fragment of the newly selected tab
                if (fragments.get(position) instanceof DownlinePaymentFC2) {
                    ((DownlinePaymentFC2) fragments.get(position)).refreshData();
                } else if (fragments.get(position) instanceof DownlinePaymentFC2) {
                    ((DownlinePaymentFC2) fragments.get(position)).refreshData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pembayaran_donwline_toko;
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then openManageTokoNoFinish is called.
        super.onBackPressed();
        openManageTokoNoFinish();
    }
}
