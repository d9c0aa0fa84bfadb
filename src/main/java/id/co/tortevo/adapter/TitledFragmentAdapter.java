/*
 * Supplies a pager with fragments and their tab titles. addPage appends to both lists together, so
 * they stay the same length. getCount reads the titles list, while getItem and getTabView index
 * both lists by the same position.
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

public class TitledFragmentAdapter extends androidx.fragment.app.FragmentPagerAdapter {
	
	
	private final List<BaseFC> fragments = new ArrayList<>();
	private final List<Integer> titles = new ArrayList<>();
	private ActivityCore activity;


	public TitledFragmentAdapter(FragmentManager fm, ActivityCore activity) {
		super(fm);
		this.activity = activity;
	}
	
	
	/**
	 * The title is an Integer string resource, shown on the page's tab; it must not be null.
	 */
	public void addPage(BaseFC fragment, Integer title) {
		fragments.add(fragment);
		titles.add(title);
	}
	
	
    /**
     * Builds a fresh tab view on each call by inflating tab_custom with no parent and filling its
     * text from the title resource.
     */
    public View getTabView(int position) {
    	View v = LayoutInflater.from(activity).inflate(R.layout.tab_custom, null);
    	TextView tv = v.findViewById(R.id.tv_text);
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
