/*
 * Shows an advert that arrived by push notification and is stored with ActiveAndroid. setupViews
 * reads an id from the layout extra, looks up the AdvertisePushNotification row with that id_api,
 * and shows its title in the collapsing toolbar, its description and its banner image. When the
 * advert has a URL, the banner opens it. setupViews uses the description and banner views assigned
 * in loadData, so loadData must run first.
 */
package id.co.tortevo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.activeandroid.query.From;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.api.voice.AdvertisePushNotification;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.ImageLoadingView;

public class AdvertisePushNotifWKA extends ActivityUserTorteVoND
{
    private ImageLoadingView bannerView;
    private TextView descriptionView;

    @Override
    protected void setupViews()
    {
        Bundle extras = getIntent().getExtras();
        // Stays 0 when the intent has no extras or no layout key, and 0 is then the id looked up.
        long idApi = 0;
        if (extras != null)
        {
            idApi = extras.getLong("layout", 0);
        }

        From query = new Select().from(AdvertisePushNotification.class);
        // idApi is a long, so the condition built by concatenation contains only digits.
        query.where("id_api =" + idApi);
        AdvertisePushNotification advert = query.executeSingle();
        // When no row matches, the layout stays as inflated, with no title, text or image.
        if (advert == null)
        {
            return;
        }

        GlobalFunction.log(advert.getTitle());
        GlobalFunction.log(advert.getDescription());
        GlobalFunction.log(advert.getUrlImage());

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapse_toolbar);
        collapsingToolbarLayout.setTitle(advert.getTitle());
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.text_dark));
        descriptionView.setText(advert.getDescription());

        bannerView.loadImage(advert.getUrlImage());
        // A null or empty URL leaves the banner without a click handler.
        if (advert.getUrlAdvertise() != null && !advert.getUrlAdvertise().isEmpty())
        {
            bannerView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    openUrl(advert.getUrlAdvertise());
                }
            });
        }
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.advertise_push_notif_wka;
    }

    @Override
    protected void loadData()
    {
        this.descriptionView = findViewById(R.id.no_change_txt_voucher_id);
        this.bannerView = findViewById(R.id.no_change_img_back);
    }
}
