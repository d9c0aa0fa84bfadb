/*
 * Pairs fragments and integer string-resource titles for a state-saving pager with custom tab
 * views. The two are added through separate methods into parallel lists. The count comes from the
 * titles list while pages come from the fragments list, so each addTitle needs a matching
 * addFragment at the same index.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.widget.text.TextViewTypoRound;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter2 extends androidx.fragment.app.FragmentStatePagerAdapter {


    private final List<BaseFC> fragments = new ArrayList<>();
    private final List<Integer> titles = new ArrayList<>();
    private ActivityCore activity;


    public TabFragmentAdapter2(FragmentManager fm, ActivityCore activity) {
        super(fm);
        this.activity = activity;
    }

    public void addFragment(BaseFC fragment) {
        fragments.add(fragment);
    }
    public void addTitle(Integer title) {
        titles.add(title);
    }


    /**
     * Inflates tab_custom without a parent and sets the rounded text view from the title resource
     * at the position.
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(activity).inflate(R.layout.tab_custom, null);
        TextViewTypoRound tv = v.findViewById(R.id.tv_text);
        tv.setText(titles.get(position));
        return v;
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
