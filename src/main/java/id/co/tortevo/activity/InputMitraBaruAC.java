package id.co.tortevo.activity;

import android.location.Location;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.fragment.FragmentListPagerAdapter;
import id.co.tortevo.fragment.ProfileImageFC;
import id.co.tortevo.fragment.ProfileRetailFC;
import id.co.tortevo.fragment.ProfileTokoFC;
import id.co.tortevo.utils.LocationUtils;
import id.co.tortevo.widget.CustomViewPager;

import retrofit.mime.MultipartTypedOutput;

/**
 * New store partner form in three pages (store, owner, photos) that move forward from code. Each
 * page adds its fields to multipartOutput; the photo page also sends the store's location, which
 * is -1/-1 until a location fix arrives.
 */
public class InputMitraBaruAC extends ActivityUserTorteVoND {

    /**
     * Shared by the three pages, which each add their parts here, so the fields build up page by
     * page.
     */
    public MultipartTypedOutput multipartOutput = new MultipartTypedOutput();
    /**
     * -1 marks that no fix has arrived yet; a fix replaces both coordinates.
     */
    public double latitude = -1.0;
    public double longitude = -1.0;
    public CustomViewPager viewPager;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_input_mitra_baru;
    }

    @Override
    protected void loadData() {
        setTitle("Pendaftaran Toko");
        viewPager = findViewById(R.id.layoutViewPager);
        // Swiping is off, so the pages only advance from code.
        viewPager.setPagingEnabled(false);
        FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), this);
        pagerAdapter.addFragment(new ProfileTokoFC());
        pagerAdapter.addFragment(new ProfileRetailFC());
        pagerAdapter.addFragment(new ProfileImageFC());
        // A limit of 2 keeps all three pages alive, so fields filled on earlier pages are not lost
        // while moving ahead.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        requestLocation();
    }

    public void requestLocation() {
        // The fix arrives later through the callback, and until then both coordinates keep their
        // current values.
        new LocationUtils(this) {
            @Override
            public void onHaveLocation(Location location) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        };
    }
}
