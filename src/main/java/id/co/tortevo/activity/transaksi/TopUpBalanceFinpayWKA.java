/*
 * Shows a one-page ViewPager holding the Finpay confirmation fragment, with tab headers built by
 * TitledFragmentAdapter. Whenever the screen resumes or a page is selected, checkPaymentStatus
 * asks MyApplication for a pending top-up transaction. If there is one, it moves to page 1 and
 * shows the waiting-payment toast.
 */
package id.co.tortevo.activity.transaksi;

import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVo;
import id.co.tortevo.adapter.TitledFragmentAdapter;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.fragment.SlideTopUpBalance.KonfirmasiNewFinpayFC;

public class TopUpBalanceFinpayWKA extends ActivityUserTorteVo {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TitledFragmentAdapter pagerAdapter;

    /**
     * Reads state kept on MyApplication rather than on this screen, so a transaction set elsewhere
     * is picked up at the next resume or page selection.
     */
    private void checkPaymentStatus() {

        MyApplication application = (MyApplication) getApplication();

        if (application.getTopUpTransaction() != null) {
            setCurrentPage(1);
            Toast.makeText(this, R.string.text_waiting_payment, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void setupViews() {
        setTitle(R.string.title_top_up_balance_finpay);
    }

    @Override
    protected void loadData() {
        viewPager = findViewById(R.id.viewPager);

        ImageView bannerImage = findViewById(R.id.imageViewBanner);

        pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(), this);

        BaseFC konfirmasiFc = new KonfirmasiNewFinpayFC();
        konfirmasiFc.setCoreActivity(this);
        pagerAdapter.addPage(konfirmasiFc, R.string.title_konfirmasi_finpay);
        viewPager.setAdapter(pagerAdapter);

        tabLayout = findViewById(R.id.tabLayout);
        // setupWithViewPager creates the tabs from the adapter's pages, so the custom-view loop
        // below must come after it; with one page it runs once.
        tabLayout.setupWithViewPager(viewPager);

        //set custom tab view
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(pagerAdapter.getTabView(i));
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                checkPaymentStatus();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_top_up_balance;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, so the pending-transaction check repeats every time the
        // screen returns to the foreground.
        checkPaymentStatus();
    }

    public void setCurrentPage(int position) {
        viewPager.setCurrentItem(position);
    }


}
