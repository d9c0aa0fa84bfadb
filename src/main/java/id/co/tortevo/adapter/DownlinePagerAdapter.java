/*
 * Builds the two downline tabs of a fragment pager from string resource ids. addTitle registers
 * each id, and the page count equals the number registered. createTabView inflates a tab label
 * showing that string. getItem returns DownlineBaruFC for the new-downline title and
 * DownlineLamaFC for the older-downline title.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.fragment.SlideDownline.DownlineBaruFC;
import id.co.tortevo.fragment.SlideDownline.DownlineLamaFC;

import java.util.ArrayList;
import java.util.List;

public class DownlinePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private ActivityCore activity;
    /**
     * Tab titles as string resource ids, in page order. This list alone decides getCount, so
     * titles must be added before the pager is attached.
     */
    private final List<Integer> titles = new ArrayList<>();

    public DownlinePagerAdapter(FragmentManager fm, ActivityCore activity) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    public void addTitle(Integer title) {
        titles.add(title);
    }

    public View createTabView (int position) {
        // No parent is given, so the returned view is detached and the caller places it in the
        // tab.
        View v = LayoutInflater.from(activity).inflate(R.layout.item_tab_hubungi_kami,null);
        TextView textView = v.findViewById(R.id.item_tab_text);
        textView.setText(titles.get(position));
        return (v);
    }

    @Override
    public Fragment getItem(int position) {
        // Any title id other than the two below yields this empty Fragment as its page.
        Fragment fragment = new Fragment();

        // The Integer unboxes here, so the ids are compared by value, for example a registered
        // R.string.downline_tab_title_new picks DownlineBaruFC.
        if (titles.get(position) == R.string.downline_tab_title_new) {
            fragment = new DownlineBaruFC();
        } else if (titles.get(position) == R.string.downline_tab_title_older) {
            fragment = new DownlineLamaFC();
        }

        return (fragment);
    }

}
