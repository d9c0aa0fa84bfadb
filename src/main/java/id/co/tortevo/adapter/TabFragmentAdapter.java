/*
 * Feeds a state-saving fragment pager from fragments and string resource titles that callers
 * register separately. getCount uses the titles list and getItem the fragments list, so the two
 * must be filled in step. createTabView inflates a tab label whose text is the title resource.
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

public class TabFragmentAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    /**
     * Fragments in page order; these same instances are returned by getItem.
     */
    private final List<BaseFC> fragments = new ArrayList<>();
    private final List<Integer> titles = new ArrayList<>();
    private ActivityCore activity;

    public TabFragmentAdapter(FragmentManager fm, ActivityCore activity) {
        super(fm);
        this.activity = activity;
    }

    /**
     * Call together with addTitle so index n in both lists describes the same page.
     */
    public void addFragment(BaseFC fragment) {
        fragments.add(fragment);
    }

    public void addTitle(Integer title) {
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
        // Sized by titles, so with two titles but one fragment, position 1 fails in getItem.
        return this.titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance stored by addFragment, not a fresh copy.
        return this.fragments.get(position);
    }

}
