/*
 * Shows product images in a pager that caps the page count. Each page is inflated from the same
 * room-page layout, its ImageLoadingView loads ProductImage.getImage(), and the view is both added
 * to the container and returned as the page key. With five images only the first three become
 * pages; with two images, two pages. destroyItem removes the view that instantiateItem returned.
 */
package id.co.tortevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.mart.order.ProductImage;
import id.co.tortevo.widget.ImageLoadingView;

import java.util.List;

/**
 * Pages over product images, with at most three pages.
 */
public class FixedBannerPagerAdapter extends PagerAdapter {
    private final List<ProductImage> banners;

    public FixedBannerPagerAdapter(ActivityCore activity, List<ProductImage> banners) {
        this.banners = banners;
    }

    @Override
    public int getCount() {
        // At most 3 pages, and never more than banners holds, so instantiateItem stays in range.
        return Math.min(3, banners.size());
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Positions come from getCount, so position is at most 2 and below banners.size(); for
        // example, 5 banners give positions 0, 1 and 2.
        ProductImage image = banners.get(position);

        LayoutInflater inflater = (LayoutInflater)container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.page_item_hotel_room,container,false);

        ImageLoadingView thumbnailImage = view.findViewById(R.id.page_item_hotel_room_background);
        thumbnailImage.loadImage(image.getImage());

        // The pager relies on this addView; the same view is returned as the key that
        // isViewFromObject compares by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
