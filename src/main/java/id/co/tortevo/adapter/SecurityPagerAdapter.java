/*
 * Builds pager pages and custom tab views from one list of string resource ids. Each title both
 * labels its tab and decides which fragment its page gets. The count comes from that list, so
 * titles must be added before the pager asks for it.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.fragment.SlideSecurity.PasswordFC;
import id.co.tortevo.fragment.SlideSecurity.PinFC;

import java.util.ArrayList;
import java.util.List;

public class SecurityPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {


    private final List<Integer> titles = new ArrayList<>();
    private ActivityCore activity;


	public SecurityPagerAdapter(FragmentManager fm, ActivityCore activity) {
		super(fm);
		this.activity = activity;
	}
	
	
    public void addTitle(Integer title) {
        titles.add(title);
    }
    
    
    /**
     * Inflates tab_custom with no parent and sets its text from the title resource at the
     * position, which must be below the number of titles.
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

	// The page is chosen by the title resource of its tab
	@Override
	public Fragment getItem(int position) {
		// Comparing the Integer title with an int unboxes it, so a null title would throw. An
		// unknown title yields an empty Fragment, and each call builds a new instance.
		if (titles.get(position) == R.string.reg_tab_pwd) {
			return new PasswordFC();
		} else if (titles.get(position) == R.string.reg_tab_pin) {
			return new PinFC();
		} else {
			return new Fragment();
		}
	}
}
