/*
 * Starts a Glide load of the URL into the base's image view. The loading indicator is shown before
 * the request and hidden however the request ends. setImageUrl and setImage both make the same
 * call.
 */
package id.co.tortevo.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import valrerix.present.imageloadingview.ImageLoadingViewBase;

/**
 * Image view that downloads its picture from a URL and shows the progress bar until the download
 * ends. The placeholder and error images set on the base are used when given.
 */
public class ImageLoadingView extends ImageLoadingViewBase {

    public ImageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ImageView createImageView() {
        return new ImageView(getContext());
    }

    public void loadImage(String url) {
        showLoading();
        RequestBuilder<Drawable> request = Glide.with(getContext()).load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        hideLoading();
                        // Returning false lets Glide go on to set the error image on the target,
                        // whereas returning true would leave the target as it is.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        hideLoading();
                        return false;
                    }
                });
        // The base reports -1 when no image was given, and in that case no placeholder or error
        // image is added to the request.
        if (getPlaceholderImage() != -1) {
            request = request.placeholder(getPlaceholderImage());
        }
        if (getErrorImage() != -1) {
            request = request.error(getErrorImage());
        }
        // Glide binds the request to this view, so a later loadImage on the same view replaces any
        // load still running.
        request.into(getImageView());
    }

    public void setImageUrl(String url) {
        loadImage(url);
    }

    public void setImage(String url) {
        loadImage(url);
    }
}
