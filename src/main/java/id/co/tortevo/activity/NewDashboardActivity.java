/*
 * Hosts the main dashboard, a four-page ViewPager (home, transactions, wallet, profile) driven by
 * a bottom navigation bar whose centre item opens the scan-and-pay screen instead of changing
 * page. loadData does all the setup. It pins the content layout to its measured size and looks up
 * the navigation views and the pager. It may then show a one-off advertisement popup built from
 * cached preference JSON, and finally builds the pager. The fragments list mirrors the adapter's
 * page order so that page-change callbacks can refresh the page being shown. The NavigationTabBar
 * listener methods and setupViews are empty.
 */
package id.co.tortevo.activity;

import android.annotation.SuppressLint;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import devlight.io.library.ntb.NavigationTabBar;

import id.co.tortevo.R;
import id.co.tortevo.api.voice.AdvertiseImage;
import id.co.tortevo.activity.core.ActivityUserTorteVo;
import id.co.tortevo.adapter.TabFragmentAdapter;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.fragment.mbayar.scanpay.ScanPayMBayarAC;
import id.co.tortevo.fragment.slideDashboard.NewHomeFC;
import id.co.tortevo.fragment.slideDashboard.NewProfileFC;
import id.co.tortevo.fragment.slideDashboard.NewTransactionFC;
import id.co.tortevo.fragment.slideDashboard.NewWalletFC;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogImagePopup;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NewDashboardActivity extends ActivityUserTorteVo implements NavigationTabBar.OnTabBarSelectedIndexListener {

    /**
     * Icon drawn over the centre navigation item; the navigation listener swaps it between its
     * unfocused and focused drawables.
     */
    ImageView centerIcon;

    BottomNavigationView bottomNavigation;

    private ConstraintLayout contentLayout;

    public ViewPager viewPager;

    private TabFragmentAdapter pagerAdapter;

    /**
     * Holds the same fragments in the same order as they are added to pagerAdapter, so index n
     * here is pager page n; onPageSelected relies on this.
     */
    private final List<BaseFC> fragments = new ArrayList<>();

    private void showAdvertisePopup() {
        // Runs only while the fromSplash flag is true, and the flag defaults to true when unset.
        // It is cleared below once a non-empty payload is handled, so later calls return here.
        if (!getPreferenceBoolean("fromSplash", true)) return;
        String dataAdvertisePopup = getPreferenceString("ADVERTISE_POPUP", "");
        // An empty string, an empty JSON array and an empty JSON object all count as no ads, and
        // the flag is left untouched in that case.
        if (dataAdvertisePopup.isEmpty() || dataAdvertisePopup.equals("[]") || dataAdvertisePopup.equals("{}")) {
            GlobalFunction.log("Data Kosong");
        } else {
            GlobalFunction.log("convert:" + dataAdvertisePopup);

            Gson gson = GlobalFunction.createGson();
            Type type = new TypeToken<List<AdvertiseImage>>() {
            }.getType();
            List<AdvertiseImage> advertiseItemList = gson.fromJson(dataAdvertisePopup, type);

            if (advertiseItemList.size() > 0) {
                // Picks an index in 0..size-1; e.g. size 3 and random 0.72 give (int) 2.16 = 2.
                // The modulo guard below keeps any out-of-range value inside the list.
                int rndAdvertise = 0 + (int) (Math.random() * advertiseItemList.size());
                if (rndAdvertise >= advertiseItemList.size()) {
                    rndAdvertise = rndAdvertise % advertiseItemList.size();
                }
                AdvertiseImage advertiseImage = advertiseItemList.get(rndAdvertise);
                DialogImagePopup dialogImagePopup = new DialogImagePopup();
                dialogImagePopup.setImageUrl(advertiseImage.getUrlImage());
                dialogImagePopup.setLinkUrl(advertiseImage.getUrlAdvertise());
                dialogImagePopup.show(getFragmentManager(), null);
            }
            // Cleared even when the parsed list is empty, so a non-empty payload is handled at
            // most once while the flag stays false.
            saveBoolean("fromSplash", false);
        }
    }


// bottom navigation customization


    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView view) {
        // Assumes the first child of the navigation view is its menu view. Reflection turns off
        // the private mShiftingMode field, then every item is forced to show its label and gets
        // its checked state reapplied so the change is drawn. If the field is missing or
        // inaccessible, nothing after the lookup runs.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
                item.setChecked(item.getItemData().isChecked());
            }

        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }
    @Override
    protected void onResume() {

        super.onResume();
    }

    public ViewPager getViewPager(){
        return viewPager;
    }

    public void setupViewPager() {

        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), this);

        NewHomeFC homeFragment = new NewHomeFC();
        fragments.add(homeFragment);
        pagerAdapter.addFragment(homeFragment);
        pagerAdapter.addTitle(R.string.home);

        NewTransactionFC transactionFragment = new NewTransactionFC();
        fragments.add(transactionFragment);
        pagerAdapter.addFragment(transactionFragment);
        pagerAdapter.addTitle(R.string.transaksi);

        NewWalletFC walletFragment = new NewWalletFC();
        fragments.add(walletFragment);
        pagerAdapter.addFragment(walletFragment);
        pagerAdapter.addTitle(R.string.wallet);


        NewProfileFC profileFragment = new NewProfileFC();
        fragments.add(profileFragment);
        pagerAdapter.addFragment(profileFragment);
        pagerAdapter.addTitle(R.string.profil);

        // With four pages, a limit of 5 keeps every page retained once created instead of
        // destroying it when off screen.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(pagerAdapter);

        // Maps menu items to pages 0-3 in the order the fragments were added; the centre item
        // changes no page.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Reset to the unfocused drawable on every selection; only the centre item
                // switches to the focused drawable.
                centerIcon.setImageResource(R.drawable.ic_fragment_two_svg);
                switch (item.getItemId()) {
                    case R.id.home:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.activity:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.action_item2:
                        centerIcon.setImageResource(R.drawable.ic_focused_fragment_two);
                        openActivityClearTop(NewDashboardActivity.this, ScanPayMBayarAC.class);
                        break;
                    case R.id.wallet:
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.profile:
                        viewPager.setCurrentItem(3);
                        break;
                }
                // Returning true marks the tapped item as selected in the bar.
                return true;
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Refreshes the newly shown page: home fetches the profile, while transactions and
                // profile reload their data. The wallet page gets no call.
                if (fragments.get(position) instanceof NewHomeFC) {
                    ((NewHomeFC) fragments.get(position)).fetchProfile();
                } else if (fragments.get(position) instanceof NewTransactionFC) {
                    ((NewTransactionFC) fragments.get(position)).refreshData3();
                } else if (fragments.get(position) instanceof NewProfileFC) {
                    ((NewProfileFC) fragments.get(position)).refreshData2();
                } else {
                    fragments.get(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onEndTabSelected(NavigationTabBar.Model model, int index) {

    }

    @Override
    public void onStartTabSelected(NavigationTabBar.Model model, int index) {

    }
    @Override
    protected void setupViews() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_dashboard;
    }

    @Override
    protected void loadData() {
        contentLayout = findViewById(R.id.contentLayout);

        ViewTreeObserver vto = contentLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // Runs on every layout pass and fixes the layout params to the measured size.
                    // The cast needs a FrameLayout parent; any exception, such as a different
                    // params type, is swallowed.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                    params.height = contentLayout.getMeasuredHeight();
                    params.width = contentLayout.getMeasuredWidth();
                    contentLayout.setLayoutParams(params);
                } catch (Exception e) {
                }
            }
        });

        bottomNavigation = findViewById(R.id.bottom_nav);
        centerIcon = findViewById(R.id.centerIcon);

        // Reflection failures are already caught inside the method; this catch also covers other
        // runtime errors so dashboard setup continues.
        try {
            disableShiftMode(bottomNavigation);
        } catch (Exception e) {
        }

        viewPager = findViewById(R.id.viewPager);

        // The popup is shown before the pager is built. setupViewPager needs viewPager,
        // bottomNavigation and centerIcon, all looked up above.
        showAdvertisePopup();
        setupViewPager();
    }
        /**
         * Calls setupViewPager again, which builds a new adapter with new fragment instances and
         * attaches the navigation and page listeners again.
         */
        public void refreshViewPager() {
        setupViewPager();
    }
}
