/*
 * Builds a tabbed facilities screen from the hotel detail JSON saved under DETAIL_BOOKING_HOTEL.
 * Facilities are grouped by their type, and each group becomes one DetailHotelFacilitiesFC page in
 * a ViewPager, titled with the type and linked to a TabLayout. loadData creates the ViewPager and
 * the StringTabAdapter, and setupViews then fills them, so loadData has to run first.
 */
package id.co.tortevo.activity.transaksi.booking.hotel;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import id.co.tortevo.R;
import id.co.tortevo.api.voice.FacilityGroup;
import id.co.tortevo.hotel.HotelSearchItem;
import id.co.tortevo.hotel.detail.Facility;
import id.co.tortevo.hotel.detail.HotelDetail;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.StringTabAdapter;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.fragment.hotel.DetailHotelFacilitiesFC;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

public class HotelDetailFacilitiesWKAND extends ActivityUserTorteVoND {

    private TabLayout tabLayout;
    private StringTabAdapter tabAdapter;
    private ViewPager viewPager;
    /**
     * Holds the same fragments handed to tabAdapter, one per facility type, in tab order.
     */
    private final List<BaseFC> fragments = new ArrayList<>();

    private HotelDetail hotelDetail;

    @Override
    protected int getLayoutResId() {
        return R.layout.hotel_detail_facilities;
    }

    @Override
    protected void setupViews() {

        final String detailHotel = getPreferenceString("DETAIL_BOOKING_HOTEL", "");
        final String detailHotel2 = getPreferenceString("DETAIL_BOOKING_HOTEL2", "");
        hotelDetail = GlobalFunction.createGson().fromJson(detailHotel, HotelDetail.class);

        HotelSearchItem hotelSearchItem = GlobalFunction.createGson().fromJson(detailHotel2, HotelSearchItem.class);

        // Groups keep the order in which each type is first met, and types match by exact,
        // case-sensitive equality; duplicate names stay. For example, types Hotel, Kamar, Hotel
        // give two tabs: Hotel with two names and Kamar with one. An empty facility list gives no
        // tabs.
        List<Facility> facility = hotelDetail.getAvailFacilities().getAvailFacilitiy();
        List<FacilityGroup> facilityGroup = new ArrayList<>();

        // group facility names by their facility type, one tab per type
        for (Facility aFacility : facility) {
            if (facilityGroup.isEmpty()) {
                FacilityGroup group = new FacilityGroup(aFacility.getFacilityType(), new ArrayList<String>());
                facilityGroup.add(group);
                facilityGroup.get(facilityGroup.size()-1).getFacilities().add(aFacility.getFacilityName());
            } else {
                boolean isAdd = false;
                for (FacilityGroup group : facilityGroup) {
                    // A new group is made only when no title matched, so titles are unique and at
                    // most one group takes the name, even though the loop keeps scanning.
                    if (group.getTitle().equals(aFacility.getFacilityType())) {
                        group.getFacilities().add(aFacility.getFacilityName());
                        isAdd = true;
                    }
                }
                if (!isAdd) {
                    FacilityGroup group = new FacilityGroup(aFacility.getFacilityType(), new ArrayList<String>());
                    facilityGroup.add(group);
                    facilityGroup.get(facilityGroup.size()-1).getFacilities().add(aFacility.getFacilityName());
                }
            }
        }

        for (FacilityGroup group : facilityGroup) {
            DetailHotelFacilitiesFC fc = new DetailHotelFacilitiesFC();
            fc.setFacilities(group.getFacilities());
            fragments.add(fc);
            tabAdapter.addFragment(fc);
            tabAdapter.addTitle(group.getTitle());
        }

        // Keeping as many offscreen pages as there are groups leaves every tab's fragment alive
        // while swiping.
        viewPager.setOffscreenPageLimit(facilityGroup.size());

        viewPager.setAdapter(tabAdapter);

        //Declare tabLayout
        tabLayout = findViewById(R.id.hotel_detail_facilities_tablayout);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager creates the tabs from the adapter titles, so custom views can only be
        // set after it; tab i matches adapter entry i.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(tabAdapter.createTabView(i));
        }

    }//end of setupViews

    @Override
    protected void loadData() {
        GlobalFunction.log("init View Dashboard");
        viewPager = findViewById(R.id.hotel_detail_facilities_viewpager);

        tabAdapter = new StringTabAdapter(getSupportFragmentManager(), this);

    }
}
