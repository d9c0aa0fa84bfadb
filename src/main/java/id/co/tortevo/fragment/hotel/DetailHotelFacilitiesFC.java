/*
 * Shows a list of facility names in a vertical list. setFacilities must be called before the view
 * is built, because initViews hands the current list object to the adapter once and later calls do
 * not reach it.
 */
package id.co.tortevo.fragment.hotel;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.adapter.AdapterHotelDetailFacilities;
import id.co.tortevo.fragment.BaseFC;

import java.util.ArrayList;
import java.util.List;

/**
 * One facility tab of the hotel facilities screen: the names of the facilities of one type.
 */
public class DetailHotelFacilitiesFC extends BaseFC {

    /**
     * Starts empty, so a tab built without setFacilities shows no rows.
     */
    private List<String> facilities = new ArrayList<>();

    public void setFacilities(List<String> facilities) {
        this.facilities = facilities;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_hotel_facilities;
    }

    @Override
    protected void initViews(View view) {
        RecyclerView list = view.findViewById(R.id.rv_facilities);
        list.setLayoutManager(new LinearLayoutManager(coreActivity));
        list.setAdapter(new AdapterHotelDetailFacilities(coreActivity, facilities));
    }

    @Override
    public void refreshData() {
    }
}
