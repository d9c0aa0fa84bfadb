/*
 * Drives a state-saving fragment pager of history tabs registered as fragment–title pairs.
 * addFragment keeps the two lists the same length, and getCount reads fragments. getItem looks up
 * the registered fragment and, for the three known history types, returns a new instance of that
 * type instead of the registered one. createTabView builds a label view from the title id.
 * styleTabText switches a tab label between selected and unselected font and color.
 */
package id.co.tortevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.fragment.SlideHistory.PendingFC;
import id.co.tortevo.fragment.SlideHistory.StatusHistoryFragment;
import id.co.tortevo.fragment.SlideHistory.SuccessFC;

import java.util.ArrayList;
import java.util.List;

public class HistoryTabAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    /**
     * Registered fragments serve as type markers for getItem; for the three known types, the
     * instance itself is not what the pager shows.
     */
    private final List<BaseFC> fragments = new ArrayList<>();
    private final List<Integer> titles = new ArrayList<>();
    private ActivityCore activity;

    public HistoryTabAdapter(FragmentManager fm, ActivityCore activity) {
        super(fm);
        this.activity = activity;
    }

    /**
     * Adding fragment and title together keeps both lists aligned by index, which createTabView
     * relies on when it reads titles at a fragment's position.
     */
    public void addFragment(BaseFC fragment, Integer title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public BaseFC getItem(int position) {
        // Hands out a fresh instance of the registered fragment type
        BaseFC fragment = fragments.get(position);
        // The instanceof checks run in this order, and the first type that matches decides which
        // new instance is made.
        if (fragment instanceof SuccessFC) {
            fragment = new SuccessFC();
        } else if (fragment instanceof PendingFC) {
            fragment = new PendingFC();
        } else if (fragment instanceof StatusHistoryFragment) {
            fragment = new StatusHistoryFragment();
        }

        // Any fragment that is none of the three checked types is returned as the registered
        // instance itself.
        return (fragment);
    }

    public View createTabView (int position) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_tab_hubungi_kami,null);
        TextView textView = v.findViewById(R.id.item_tab_text);
        textView.setText(titles.get(position));
        return (v);
    }

    /**
     * Selected tabs get the bold font and dark_1 color; all others get the medium font and the
     * translucent dark color. Call it on every tab when the selection changes so that only one tab
     * looks selected.
     */
    public void styleTabText(View tabItem, boolean isSelected, Context context) {
        TextView tabText = tabItem.findViewById(R.id.item_tab_text);

        if (isSelected) {
            tabText.setTypeface (ResourcesCompat.getFont(context,R.font.mulishbold));
            tabText.setTextColor(ContextCompat.getColor(context,R.color.dark_1));
        } else {
            tabText.setTypeface (ResourcesCompat.getFont(context,R.font.mulishmedium));
            tabText.setTextColor(ContextCompat.getColor(context,R.color.dark_trensparant));
        }
    }

    @Override
    public int getCount() {
        // The count comes from fragments, which addFragment keeps equal in size to titles.
        return fragments.size();
    }


}
