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

/**
 * Fragments and titles are added together through addPage, so both lists always stay the same
 * length and index.
 */
public class TitledFragmentAdapter extends androidx.fragment.app.FragmentPagerAdapter {
	
	
	private final List<BaseFC> fragments = new ArrayList<>();
	private final List<Integer> titles = new ArrayList<>();
	private ActivityCore activity;


	public TitledFragmentAdapter(FragmentManager fm, ActivityCore a) {
		super(fm);
		this.activity = a;
	}
	
	
	/**
	 * The title is an Integer string resource and is compared by value in getItem, so it must not
	 * be null.
	 */
	public void addPage(BaseFC fragment, Integer title) {
		fragments.add(fragment);
		titles.add(title);
	}
	
	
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

	// Only pages with a known title are shown; others get an empty fragment
	@Override
	public Fragment getItem(int position) {
		// Titles outside these three customer service strings still count as pages but show a
		// blank fragment instead of the stored one.
		if (titles.get(position) == R.string.title_customer_service) {
			return fragments.get(position);
        } else if (titles.get(position) == R.string.customer_service_chat) {
			return fragments.get(position);
        } else if (titles.get(position) == R.string.customer_service_call) {
			return fragments.get(position);
        } else {
			return new Fragment();
		}
	}
}
