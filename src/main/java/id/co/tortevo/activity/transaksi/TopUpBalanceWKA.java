/*
 * Two-page top-up screen: page 0 holds RequestBalanceFC and page 1 holds KonfirmasiNewFC. The
 * pending top-up transaction on MyApplication decides which page the user may stay on. With one
 * pending, onResume and any selection of page 0 jump to page 1 with the waiting-payment toast.
 * Without one, selecting page 1 shows the no-pending-payment toast and returns to page 0.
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
import id.co.tortevo.fragment.SlideTopUpBalance.KonfirmasiNewFC;
import id.co.tortevo.fragment.SlideTopUpBalance.RequestBalanceFC;

public class TopUpBalanceWKA extends ActivityUserTorteVo {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TitledFragmentAdapter pagerAdapter;

    private ImageView bannerImage;

    /**
     * Called when page 1 is selected; a null transaction sends the user back to page 0.
     */
    private void handleGuestState() {
        if (((MyApplication) getApplication()).getTopUpTransaction() == null) {
            Toast.makeText(this, R.string.text_no_pending_payment, Toast.LENGTH_SHORT).show();
            setCurrentPage(0);
        }
    }

    /**
     * Called on resume and when page 0 is selected; a non-null transaction forces page 1, and with
     * nothing pending the current page is left alone.
     */
    private void handleLoggedInState() {
        MyApplication application = (MyApplication) getApplication();

        if (application.getTopUpTransaction() != null) {
            setCurrentPage(1);
            Toast.makeText(this, R.string.text_waiting_payment, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void setupViews() {
        setTitle(R.string.title_top_up_balance);
    }

    @Override
    protected void loadData() {
        viewPager = findViewById(R.id.viewPager);

        bannerImage = findViewById(R.id.imageViewBanner);

        pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(), this);

        BaseFC requestFc = new RequestBalanceFC();
        requestFc.setCoreActivity(this);
        pagerAdapter.addPage(requestFc, R.string.title_request);

        BaseFC konfirmasiFc = new KonfirmasiNewFC();
        konfirmasiFc.setCoreActivity(this);
        pagerAdapter.addPage(konfirmasiFc, R.string.title_konfirmasi);

        viewPager.setAdapter(pagerAdapter);

        tabLayout = findViewById(R.id.tabLayout);
        // Tabs exist only after setupWithViewPager, so the custom tab views are set after it, one
        // per page.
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
                //0 is request
                //1 is konfirmasi
                if (position == 0) {
                    handleLoggedInState();
                } else {
                    handleGuestState();
                }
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
        handleLoggedInState();
    }

    /**
     * Returns the banner found in loadData, or null if loadData has not run yet.
     */
    public ImageView getBannerImage() {
        return bannerImage;
    }

    public void setCurrentPage(int position) {
        viewPager.setCurrentItem(position);
    }

}
