/*
 * Feeds an image slider from a list of advertisements. Each page is inflated, its image is loaded
 * from the image URL, and the page is added to the container, serving as its own key. A page whose
 * link URL is non-null and non-empty opens that link with a view intent on tap, and other pages do
 * nothing on tap.
 */
package id.co.tortevo.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.api.voice.AdvertiseImage;
import id.co.tortevo.widget.ImageLoadingView;

import java.util.List;

public class AdapterAdvertise extends PagerAdapter {

    private ActivityCore activity;
    private List<AdvertiseImage> advertises;

    public AdapterAdvertise(ActivityCore activity, List<AdvertiseImage> images) {
        this.activity = activity;
        this.advertises = images;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view itself, so removing it from the container ends the page.
        container.removeView((View) object);

    }

    @Override
    public int getCount() {
        return advertises.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final AdvertiseImage advertise = advertises.get(position);

        LayoutInflater inflater = (LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching so that the single addView below adds it once.
        View itemView = inflater.inflate(R.layout.view_pager_item, container, false);
        ImageLoadingView imageView = itemView.findViewById(R.id.image);
        imageView.loadImage(advertise.getUrlImage());

        if (advertise.getUrlAdvertise() != null && !advertise.getUrlAdvertise().isEmpty()) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(advertise.getUrlAdvertise()));
                    activity.startActivity(intent);
                }
            });
        }

        container.addView(itemView);

        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the view as the key.
        return view == object;
    }
}
