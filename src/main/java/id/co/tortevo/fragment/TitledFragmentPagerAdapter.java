/*
 * Pager adapter that pairs BaseFC pages with title string resources added in the same order.
 * getCount follows the titles list, so each title needs a fragment at the same index, or getItem
 * throws IndexOutOfBoundsException for that position.
 */
package id.co.tortevo.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;

import java.util.ArrayList;
import java.util.List;

public class TitledFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private ActivityCore coreActivity;

    private final List<BaseFC> fragments = new ArrayList<>();
    private final List<Integer> titles = new ArrayList<>();

    public TitledFragmentPagerAdapter(FragmentManager fm, ActivityCore coreActivity) {
        super(fm);
        this.coreActivity = coreActivity;
    }

    public void addFragment(BaseFC fragment) {
        fragments.add(fragment);
    }

    public void addTitle(Integer titleResId) {
        titles.add(titleResId);
    }

    /**
     * Builds one tab view per page from item_custom_tab; position must be below the number of
     * titles.
     */
    public View createTabView(int position) {
        View tabContent = LayoutInflater.from(coreActivity).inflate(R.layout.item_custom_tab, null);
        TextView tabTitleView = tabContent.findViewById(R.id.tab_title);
        // The Integer unboxes to int, so setText treats it as a string resource id rather than as
        // text.
        tabTitleView.setText(titles.get(position));
        return tabContent;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
