/*
 * Pager adapter over a plain list of BaseFC instances: pages appear in the order addFragment is
 * called, getCount is the list size, and getItem hands back the stored instance at that index. The
 * coreActivity constructor argument is not kept.
 */
package id.co.tortevo.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import id.co.tortevo.activity.core.ActivityCore;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {
    private final List<BaseFC> fragments = new ArrayList<>();

    public FragmentListPagerAdapter(FragmentManager fm, ActivityCore coreActivity) {
        super(fm);
    }

    public void addFragment(BaseFC fragment) {
        fragments.add(fragment);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
