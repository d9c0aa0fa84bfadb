/*
 * Supplies a ViewPager with a fixed number of identical pages, each inflated from the same layout.
 * Each page view serves as its own key object, so isViewFromObject compares by identity and
 * destroyItem removes that same view.
 */
package id.co.tortevo.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import id.co.tortevo.R;

public class PageAdapter extends PagerAdapter {

	private int pageCount;

	public PageAdapter(int pageCount){
		this.pageCount = pageCount;
	};

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewGroup layout = (ViewGroup) LayoutInflater.from(container.getContext())
				.inflate(R.layout.pager_item, container, false);

		container.addView(layout);
		return layout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
