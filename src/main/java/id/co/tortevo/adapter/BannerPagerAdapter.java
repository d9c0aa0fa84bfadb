/*
 * Shows a swipeable pager of hotel photos, one page per Photo in the list. For each position,
 * instantiateItem inflates a page, has its ImageLoadingView load the photo's file name, adds the
 * page to the container and returns that same view as the page key. isViewFromObject matches keys
 * by identity, and destroyItem removes that same view.
 */
package id.co.tortevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.hotel.detail.Photo;
import id.co.tortevo.widget.ImageLoadingView;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    /**
     * Holds the caller's list reference. The page count follows its size, so a change to the list
     * shows only after the pager is told the data changed.
     */
    private List<Photo> images;

    public BannerPagerAdapter (ActivityCore activity, List<Photo> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough
        // to pair a view with its key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Photo image = images.get(position);

        LayoutInflater inflater = (LayoutInflater)container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with the container as parent but attachToRoot false applies the container's
        // layout params; the explicit addView below does the attaching.
        View view = inflater.inflate(R.layout.page_item_hotel_room,container,false);

        ImageLoadingView thumbnailImage = view.findViewById(R.id.page_item_hotel_room_background);
        thumbnailImage.loadImage(image.getFileName());

        // PagerAdapter expects instantiateItem to add the page to the container itself; without
        // this the page would never appear.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the view returned by instantiateItem, so the cast back to View always holds
        // for pages this adapter made.
        container.removeView((View) object);
    }
}
