/*
 * Feeds a state-saving fragment pager from fragments and string titles that callers add
 * separately. getCount reads titles while getItem reads fragments, so each addTitle needs a
 * matching addFragment at the same index. createTabView shows a title string in a tab label view.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.fragment.BaseFC;

import java.util.ArrayList;
import java.util.List;

public class StringTabAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    /**
     * Fragments in page order; getItem hands these exact instances to the pager.
     */
    private final List<BaseFC> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private ActivityCore activity;

    public StringTabAdapter(FragmentManager fm, ActivityCore activity) {
        super(fm);
        this.activity = activity;
    }

    /**
     * Must be paired with addTitle in the same order, since the two lists are matched by index.
     */
    public void addFragment(BaseFC fragment) {
        fragments.add(fragment);
    }

    public void addTitle(String title) {
        titles.add(title);
    }

    public View createTabView (int position) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_tab_hubungi_kami,null);
        TextView textView = v.findViewById(R.id.item_tab_text);
        textView.setText(titles.get(position));
        return (v);
    }

    @Override
    public int getCount() {
        // The count comes from titles, so a title without a matching fragment makes getItem throw
        // IndexOutOfBoundsException at that position.
        return this.titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the registered instance itself, not a new one.
        return this.fragments.get(position);
    }

}
