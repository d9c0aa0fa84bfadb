/*
 * Shows a pager of images whose sources are plain strings. Each page is inflated from the
 * room-page layout, its ImageLoadingView loads the string at that position, and the page is added
 * to the container and returned as its own key. destroyItem removes that view, and
 * isViewFromObject compares by identity.
 */
package id.co.tortevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.widget.ImageLoadingView;

import java.util.List;

public class StringPagerAdapter extends PagerAdapter {
    /**
     * The caller's list; its size is the page count.
     */
    private List<String> strings;

    public StringPagerAdapter (ActivityCore activity, List<String> strings) {
        this.strings = strings;
    }

    @Override
    public int getCount() {
        return strings.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each string is handed unchanged to ImageLoadingView.loadImage as the image source.
        String data = strings.get(position);

        LayoutInflater inflater = (LayoutInflater)container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.page_item_hotel_room,container,false);

        ImageLoadingView thumbnailImage = view.findViewById(R.id.page_item_hotel_room_background);
        thumbnailImage.loadImage(data);

        // The page must be added here, because PagerAdapter leaves attaching to instantiateItem.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
