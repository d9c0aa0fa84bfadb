/*
 * Main screen after login, showing home, wallet and transaction-history tabs in a ViewPager with a
 * top button that runs a profile fetch or a transaction refresh depending on the tab. Each full
 * onResume builds an ApiModule with a queue of calls whose success callback can send the user to
 * the upload screens. After a return from request 1000 it only jumps to the transactions tab.
 * Stored preferences drive one-time behaviour: the first-login message, the post-splash advertise
 * popup and skipping the profile call right after login.
 */
package id.co.tortevo.activity.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVo;
import id.co.tortevo.adapter.TabFragmentAdapter;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.fragment.slideDashboard.HistoryTabFC;
import id.co.tortevo.fragment.slideDashboard.HomeNewFC;
import id.co.tortevo.fragment.slideDashboard.MyWalletFC;
import id.co.tortevo.model.ResultMessage;
import id.co.tortevo.api.voice.AdvertiseImage;
import id.co.tortevo.location.User;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.service.LocationService;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogImagePopup;
import id.co.tortevo.widget.DialogMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;

import retrofit.RetrofitError;

public class DashboardWKA extends ActivityUserTorteVo {

    private ViewPager viewPager;
    private TabFragmentAdapter pagerAdapter;
    private TabLayout tabLayout;


    private ImageView profileButton;
    private ApiModule apiModule;
    /**
     * Set by onActivityResult for request 1000 and consumed by the next onResume.
     */
    private boolean returnedFromUpload = false;
    private final List<BaseFC> fragments = new ArrayList<>();

    private void checkFirstLogin() {
        // The preference holds the message text itself. showFirstLoginDialog clears it, so each
        // stored message is shown once.
        String msg = getPreferenceString("IS_FIRSTLOGIN", "");
        if (!msg.isEmpty()) {
            showFirstLoginDialog(msg);
        }
    }

    /**
     * Any failure leaves CITY_NAME_USER as it was, except a null location or null list, which
     * stores an empty string. An empty address list also stores an empty string.
     */
    private void updateCityName() {
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            try {
                List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                saveString("CITY_NAME_USER", list.isEmpty() ? "" : list.get(0).getSubAdminArea());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                saveString("CITY_NAME_USER", "");
                e.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private void callRefreshApi() {

        // A fresh module is built for each refresh. Both callbacks close the loading indicator,
        // and success posts "REFRESH" on EventBus for any subscribers.
        ApiModule api = new ApiModule(this, (MyApplication) getApplication()) {

            @Override
            public void onError(RetrofitError error) {
                super.onError(error);
                dismissLoading();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                EventBus.getDefault().post(new ResultMessage("REFRESH"));
                dismissLoading();
            }
        };
        Queue<Integer> apiQueue = new LinkedList<>();
        // The queue holds only the transaction call; nextCallApi(null) sets it going.
        apiQueue.add(ApiModule.CALL_GET_TRANSACTION);

        api.setQueueApi(apiQueue);
        api.setShowPopUpTimeout(true);
        api.nextCallApi(null);

    }

    private void showFirstLoginDialog(String msg) {
        DialogMessage firstLoginDialog = new DialogMessage();
        firstLoginDialog.setTittle(getString(2131886436));
        firstLoginDialog.setButtonLayout(DialogMessage.VIEWBUTTON_LEFT);
        firstLoginDialog.setMessage(msg);
        firstLoginDialog.setOnClickLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstLoginDialog.dismiss();
            }
        });
        firstLoginDialog.setTextLeft(getString(2131886135));
        firstLoginDialog.show(getFragmentManager(), null);
        // Cleared right after showing, so later loads see no dialog until the preference is set
        // again.
        saveString("IS_FIRSTLOGIN", "");
    }

    private void goToUploadImage() {
        Intent intent = new Intent(this, UploadImageWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(2130771998, 2130771999);
        // finish() removes the dashboard after the upload screen is started.
        finish();
    }

    private void goToUploadWaiting() {
        Intent intent = new Intent(this, UploadWaitingWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(2130771998, 2130771999);
        finish();
    }

    private void startLocationService() {
        // Runs only while LOCATION_STATUS is false, its default. Any running service is stopped
        // first, so the start below begins a new instance.
        if (!getPreferenceBoolean("LOCATION_STATUS", false)) {
            try {
                Intent serviceIntent = new Intent(getApplicationContext(), LocationService.class);
                stopService(serviceIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                showLocationSettingsDialog();
            }
            // The service is started even when GPS is off; the dialog only offers to open the
            // settings.
            startService(new Intent(getApplicationContext(), LocationService.class));
        }
    }

    private void showAdvertisePopup() {
        // fromSplash defaults to true, so the popup can show on the first load and is switched off
        // at the end, even when the parsed list has no entries. The early return for empty JSON
        // below leaves the flag set.
        if (!getPreferenceBoolean("fromSplash", true)) {
            return;
        }

        String advertiseJson = getPreferenceString("ADVERTISE_POPUP", "");
        if (advertiseJson.isEmpty() || advertiseJson.equals("[]") || advertiseJson.equals("{}")) {
            GlobalFunction.log("Data Kosong");
            return;
        }
        GlobalFunction.log("convert:" + advertiseJson);

        List<AdvertiseImage> listAdv = GlobalFunction.createGson().fromJson(advertiseJson,
                new TypeToken<List<AdvertiseImage>>() {
                }.getType());

        if (listAdv.size() > 0) {
            int low = 0;
            // Math.random() is in [0,1), so the index falls in 0..size-1. For example, with 4 ads
            // and 0.62 the product is 2.48 and the index is 2. The modulo line only matters if the
            // product ever reached size.
            int random = (int) (Math.random() * listAdv.size() + low);
            random = random >= listAdv.size() ? random % (listAdv.size()) : random;
            AdvertiseImage adv = listAdv.get(random);
            DialogImagePopup imagePopup = new DialogImagePopup();
            imagePopup.setImageUrl(adv.getUrlImage());
            imagePopup.setLinkUrl(adv.getUrlAdvertise());
            imagePopup.show(getFragmentManager(), null);
        }

        saveBoolean("fromSplash", false);
    }

    public void showTransactionsTab() {
        // Index 2 is the history tab in the order loadData adds fragments, so changing the tab
        // order must update this.
        viewPager.setCurrentItem(2);
    }

    public void showLocationSettingsDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialog.setTitle(2131886784);

        // Setting Dialog Message
        alertDialog
                .setMessage(2131886389);

        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // NEW_TASK is needed because the settings screen is started from the application
                // context rather than the activity.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(myIntent);
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Cancel retries the service start, which shows this dialog again while GPS stays
                // off.
                startLocationService();
            }
        });
        alertDialog.show();
    }

    /**
     * Tabs 0 and 1 wire the button to the profile call and tab 2 to the transaction refresh. Any
     * other index leaves the button's listener and visibility unchanged. Each click hides the
     * button, and the onResume module's callbacks make it visible again after a profile call.
     */
    public final void updateProfileButton(int tabIndex) {
        switch (tabIndex) {
            case 0:
            case 1:
                profileButton.setVisibility(View.VISIBLE);
                profileButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        apiModule.callGetProfile();
                        profileButton.setVisibility(View.INVISIBLE);
                    }
                });
                break;
            case 2:
                profileButton.setVisibility(View.VISIBLE);
                profileButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callRefreshApi();
                        profileButton.setVisibility(View.INVISIBLE);
                    }
                });
                break;
        }
    }

    @Override
    protected void setupViews() {
        User checkUser = getSessionInfo();
        GlobalFunction.log("Send Token OS");
        // Stores the session token under PJP_AUTH_TOKEN each time the views are set up.
        saveString("PJP_AUTH_TOKEN", checkUser.getToken());
    }

    @Override
    protected void loadData() {
        GlobalFunction.log("init View Dashboard");

        viewPager = findViewById(R.id.viewPager);
        // Fragments and titles are added in tab order: 0 home, 1 wallet, 2 history.
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), this);
        HomeNewFC homeFragment = new HomeNewFC();
        fragments.add(homeFragment);
        pagerAdapter.addFragment(homeFragment);
        pagerAdapter.addTitle(2131886739);
        MyWalletFC walletFragment = new MyWalletFC();
        fragments.add(walletFragment);
        pagerAdapter.addFragment(walletFragment);
        pagerAdapter.addTitle(2131886737);
        HistoryTabFC historyFragment = new HistoryTabFC();
        fragments.add(historyFragment);
        pagerAdapter.addFragment(historyFragment);
        pagerAdapter.addTitle(2131886740);
        // A limit of 3 with three pages keeps every fragment alive while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Custom views are set after setupWithViewPager, because that call rebuilds the tabs from
        // the adapter.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(pagerAdapter.createTabView(i));
        }

        //setup tab view open
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String openTab = extras.getString("OPEN", "");
            // MY_TRANSACTIONS also starts a transaction refresh before switching. Any other value,
            // or no extras, keeps tab 0.
            if (openTab.equals("MY_WALLET")) {
                viewPager.setCurrentItem(1);
            } else if (openTab.equals("MY_TRANSACTIONS")) {
                callRefreshApi();
                viewPager.setCurrentItem(2);
            }
        }

        checkFirstLogin();

        profileButton = findViewById(R.id.profileButton);

        // Attached after the initial setCurrentItem, so it reacts only to later page changes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateProfileButton(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Whatever tab was opened, the button starts wired to the profile call. The listener above
        // rewires it on the next page change.
        profileButton.setVisibility(View.VISIBLE);
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apiModule.callGetProfile();
                profileButton.setVisibility(View.INVISIBLE);
            }
        });
        
        

        showAdvertisePopup();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GlobalFunction.log("Result Dashboard 1 | " + requestCode + " | " + resultCode);

        // onActivityResult runs before onResume, which reads this flag and switches to the
        // transactions tab.
        if(requestCode == 1000) {
            GlobalFunction.log("Result Dashboard 2");

            returnedFromUpload = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Captured for the success callback, which checks its status id.
        User user = getSessionInfo();
        updateCityName();

        GlobalFunction.log("Dashboar resume "+returnedFromUpload);
        // Returning early skips building apiModule; onStop skips cancelling while none has been
        // created yet.
        if(returnedFromUpload) {
            showTransactionsTab();
            returnedFromUpload = false;
            return;
        }

        this.apiModule = new ApiModule(getApplicationContext(), (MyApplication) getApplication()) {
            @Override
            public void onError(RetrofitError error) {
                profileButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ApiResponse response) {
                profileButton.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new ResultMessage("REFRESH PROFILE"));

                // cancel is set in onStop, so navigation is not rebuilt after the screen has
                // stopped.
                if (!cancel) {
                    setupNavigation();
                }

                // A status id of 10 replaces the dashboard with the upload-waiting screen.
                if (user.getStatusId() == 10) {
                    goToUploadWaiting();
                }
            }

            @Override
            public void openUploadImage() {
                // When the module asks for an image upload, the dashboard is replaced by the
                // upload screen.
                goToUploadImage();
            }
        };
        this.apiModule.setActivityCore(this);

        Queue<Integer> apiQueue = new LinkedList<>();
        apiQueue.add(ApiModule.CALL_GET_CHECK_IMAGE);
        // the home tab's bill menu reads the supplier's categories, its starter-pack menu the providers
        apiQueue.add(ApiModule.CALL_GET_SUPPLIER);
        apiQueue.add(ApiModule.CALL_GET_SP_PROVIDERS);
        // The profile call is left out only right after login; the flag is consumed here so later
        // resumes include it.
        if (!getPreferenceBoolean("fromLogin", false)) {
            apiQueue.add(ApiModule.CALL_GET_PROFILE);
        } else
            saveBoolean("fromLogin", false);

        apiModule.setQueueApi(apiQueue);

        apiModule.nextCallApi(null);

        // Started after the API queue, so a GPS dialog may appear while calls are still running.
        startLocationService();

    }

    @Override
    protected void onStop() {
        if (this.apiModule != null) {
            // Marks the module cancelled so its success callback skips setupNavigation.
            this.apiModule.setCancel(true);
        }
        // OPEN_TRANSAKSI is reset every time the dashboard stops.
        saveString("OPEN_TRANSAKSI", "");
        super.onStop();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dashboard_wka;
    }

    @Override
    public void setupDrawer() {
        super.setupDrawer();

        // The dashboard toolbar shows no title text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

}
