/*
 * Feeds a state-saving pager with SeatWagonMapFC pages, kept in the order they were added. The
 * fragments list drives both getCount and getItem, so pages should be added before the pager first
 * reads the count.
 */
package id.co.tortevo.adapter;

import androidx.fragment.app.FragmentManager;

import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.fragment.tickettrain.SeatWagonMapFC;

import java.util.ArrayList;
import java.util.List;

public class SeatWagonPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    private final List<SeatWagonMapFC> fragments = new ArrayList<>();

    /**
     * The activity argument is not kept.
     */
    public SeatWagonPagerAdapter(FragmentManager fm, ActivityCore a) {
        super(fm);

    }

    public void addFragment(SeatWagonMapFC fragment) {
        fragments.add(fragment);
    }

    @Override
    public BaseFC getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Returns the live list, so changes made through it alter what the pager reads.
     */
    public List<SeatWagonMapFC> getFragments() {
        return fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
