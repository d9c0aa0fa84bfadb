/*
 * Shows one slide of a verification guide: an image, a title, a body text, and either a footer
 * image or a divider. newInstance stores these values in the arguments Bundle. refreshData reads
 * them back into the views that initViews looked up, so initViews must run before refreshData.
 */
package id.co.tortevo.fragment.mbayar.kyccustomer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import id.co.tortevo.R;
import id.co.tortevo.fragment.BaseFC;

public class GuideSlideFragment extends BaseFC {
    private TextView titleView, contentView;
    private ImageView guideImageView, footerImageView;
    private View dividerView;

    /**
     * The Bundle keys written here must match the ones read in refreshData. hasFooterImage is
     * stored under the key "wcash".
     */
    public static Fragment newInstance(int imageResource, String title, String content, boolean hasFooterImage) {
        Bundle bundle = new Bundle();
        bundle.putInt("image", imageResource);
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putBoolean("wcash", hasFooterImage);

        Fragment instance = new GuideSlideFragment();
        instance.setArguments(bundle);

        return instance;
    }

    @Override
    public void refreshData() {
        Bundle data = getArguments();
        // Without arguments nothing is set, and the views keep their layout defaults.
        if (data != null) {
            guideImageView.setImageResource(data.getInt("image"));
            titleView.setText(data.getString("title"));
            contentView.setText(data.getString("content"));

            // Exactly one of the footer image and the divider is visible. A missing flag reads as
            // false, which shows the divider.
            if (data.getBoolean("wcash", false)) {
                footerImageView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);
            } else {
                footerImageView.setVisibility(View.GONE);
                dividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initViews(View root) {
        guideImageView = root.findViewById(R.id.imgItemVerificationGuideanceSlide);
        footerImageView = root.findViewById(R.id.imgItemVerificationGuideanceFooter);
        dividerView = root.findViewById(R.id.divider2);
        titleView = root.findViewById(R.id.tvItemVerificationGuideanceTitle);
        contentView = root.findViewById(R.id.tvItemVerificationGuideanceContent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_verification_guideance_slide;
    }
}
