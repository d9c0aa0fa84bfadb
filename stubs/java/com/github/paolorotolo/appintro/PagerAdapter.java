// Stand-in for AppIntro's com.github.paolorotolo.appintro.PagerAdapter (the served AppIntro is support-library based).
package com.github.paolorotolo.appintro;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages are the fragments of the list, in order; the list is read live.
 */
public class PagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;

    public PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
