/*
 * Shows one hotel's details, all read from JSON saved in preferences. DETAIL_BOOKING_HOTEL gives
 * the name, description, internal rating, photos, first review, facilities and first room's price,
 * while DETAIL_BOOKING_HOTEL2 gives the TripAdvisor rating. loadData binds the views, creates the
 * photo and facility lists and wires the three buttons; setupViews needs those lists and views and
 * fills them. The buttons move on to the facilities tabs, the reviews screen or the room list, and
 * back returns to the hotel list. The facilities and reviews moves, like back, finish this screen.
 */
package id.co.tortevo.activity.transaksi.booking.hotel;

import android.content.ComponentName;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.viewpagerindicator.CirclePageIndicator;

import id.co.tortevo.R;
import id.co.tortevo.hotel.HotelSearchItem;
import id.co.tortevo.hotel.detail.Facility;
import id.co.tortevo.hotel.detail.HotelDetail;
import id.co.tortevo.hotel.detail.InternalReview;
import id.co.tortevo.hotel.detail.Photo;
import id.co.tortevo.hotel.detail.RoomOption;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.BannerPagerAdapter;
import id.co.tortevo.adapter.HotelFacilityAdapter;
import id.co.tortevo.utils.GlobalFunction;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class HotelDetailViewWKAND extends ActivityUserTorteVoND {

    private TextView nameView, descriptionView;
    private TextView tripadvisorRatingView,personView;
    private TextView ratingView, priceView;
    private TextView testimonialView;
    private TextView facilitiesButton, reviewsButton;

    private ViewPager bannerPager;

    private BannerPagerAdapter bannerAdapter;

    private RecyclerView facilitiesRecyclerView;
    private TextView roomsButton;

    private List<Photo> photos;

    private HotelDetail hotelDetail;

    private List<Facility> facilities;

    private CollapsingToolbarLayout collapsingToolbar;

    private HotelSearchItem hotelSearchItem;

    private CirclePageIndicator pageIndicator;

    /**
     * Starts the facilities tabs with this class's name under classNameExtra, SINGLE_TOP and
     * CLEAR_TASK flags and a right-to-left slide, then finishes this activity.
     */
    private void openFacilities() {
        Intent intentExtra = new Intent(this, HotelDetailFacilitiesWKAND.class);
        intentExtra.putExtra(ActivityCore.classNameExtra, getClass().getName());
        intentExtra.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentExtra);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        finish();
    }

    /**
     * Same pattern as openFacilities, aimed at ReviewCommentWKAND.
     */
    private void openReviews() {
        Intent intentExtra = new Intent(this, ReviewCommentWKAND.class);
        intentExtra.putExtra(ActivityCore.classNameExtra, getClass().getName());
        intentExtra.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentExtra);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hotel_detail_view;
    }

    @Override
    protected void setupViews() {

        // Clearing first keeps photos from doubling if setupViews runs again; the list itself is
        // created in loadData.
        photos.clear();

        final String detailHotel = getPreferenceString("DETAIL_BOOKING_HOTEL", "");
        final String detailHotel2 = getPreferenceString("DETAIL_BOOKING_HOTEL2", "");
        hotelDetail = GlobalFunction.createGson().fromJson(detailHotel, HotelDetail.class);

        hotelSearchItem = GlobalFunction.createGson().fromJson(detailHotel2, HotelSearchItem.class);


        // Shown as average over maximum; for example, average 8.5 and maximum 10 give "8.5/10".
        ratingView.setText(hotelDetail.getSummaryInternalReview().getAverage() +"/"+ hotelDetail.getSummaryInternalReview().getMaxRating());
        // The TripAdvisor average is always shown over a fixed 10.
        tripadvisorRatingView.setText(hotelSearchItem.getTripadvisorAvgRating().getAvgRating() + "/10");
        try {
            // The description is treated as URL-encoded, so it is decoded as UTF-8 and then
            // rendered as HTML. For example, "%3Cb%3EPool%3C%2Fb%3E" becomes a bold "Pool", and a
            // "+" turns into a space. If decoding throws UnsupportedEncodingException, the
            // description view keeps its previous text.
            descriptionView.setText(Html.fromHtml(URLDecoder.decode(hotelDetail.getGeneral().getDescription(), "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        nameView.setText(hotelDetail.getGeneral().getName());

        photos.addAll(hotelDetail.getAllPhoto().getPhoto());

        // The banner pages through every photo of the hotel, keeping up to three pages offscreen
        // on each side, and the circle indicator follows the pager.
        bannerAdapter = new BannerPagerAdapter(this, photos);
        bannerPager.setOffscreenPageLimit(3);
        bannerPager.setAdapter(bannerAdapter);
        pageIndicator.setViewPager(bannerPager);

        // Only the first internal review is shown; with none, both the testimonial view and the
        // person view are hidden.
        if (hotelDetail.getListInternalReview().size() > 0) {
            testimonialView.setVisibility(View.VISIBLE);
            personView.setVisibility(View.VISIBLE);
            InternalReview iReview = hotelDetail.getListInternalReview().get(0);
            testimonialView.setText(iReview.getTestimonialText());
            personView.setText(iReview.getPerson());
        } else {
            testimonialView.setVisibility(View.GONE);
            personView.setVisibility(View.GONE);
        }

        // A facility is kept when its type contains "hotel" and its name contains any of the
        // listed words, all compared in lower case. Matching is by substring, so short words catch
        // more: a "Snack Bar" of type "Fasilitas Hotel" is kept because "snack" contains "ac".
        facilities.clear();
        for (Facility aFacility : hotelDetail.getAvailFacilities().getAvailFacilitiy()) {
            if (aFacility.getFacilityType().toLowerCase().contains("hotel")) {
                if (aFacility.getFacilityName().toLowerCase().contains("kamar 24 jam")
                        || aFacility.getFacilityName().toLowerCase().contains("wifii")
                        || aFacility.getFacilityName().toLowerCase().contains("kolam")
                        || aFacility.getFacilityName().toLowerCase().contains("ac")
                        || aFacility.getFacilityName().toLowerCase().contains("parking")
                        || aFacility.getFacilityName().toLowerCase().contains("rumah makan")
                        || aFacility.getFacilityName().toLowerCase().contains("bagasi penyimpanan")
                        || aFacility.getFacilityName().toLowerCase().contains("telepon")
                        || aFacility.getFacilityName().toLowerCase().contains("gym")
                        || aFacility.getFacilityName().toLowerCase().contains("hot")
                        || aFacility.getFacilityName().toLowerCase().contains("telepon")
                        || aFacility.getFacilityName().toLowerCase().contains("massage")
                        || aFacility.getFacilityName().toLowerCase().contains("spa")
                        || aFacility.getFacilityName().toLowerCase().contains("sport")) {
                    facilities.add(aFacility);
                }
            }
        }

        // The kept facilities scroll horizontally in a single row.
        HotelFacilityAdapter facilityAdapter = new HotelFacilityAdapter(this, facilities);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        facilitiesRecyclerView.setLayoutManager(layoutManager);
        facilitiesRecyclerView.setAdapter(facilityAdapter);

        // The price comes from the first room option only; with no rooms, the price view keeps its
        // layout text.
        if (hotelDetail.getResults().getResult().size() > 0) {
            RoomOption room = hotelDetail.getResults().getResult().get(0);
            priceView.setText(room.getPrice());
        }

        // The breadcrumb's business name becomes the activity title and is copied to the
        // collapsing toolbar, with separate expanded and collapsed styles.
        setTitle(hotelDetail.getBreadcrumb().getBusinessName());
        collapsingToolbar.setTitle(getTitle());
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);

    }

    @Override
    protected void loadData() {

        bannerPager = findViewById(R.id.detail_hotel_viewpager);
        pageIndicator = findViewById(R.id.detail_hotel_indicator);

        final TextView titleView = findViewById(R.id.detail_hotel_location);
        nameView = findViewById(R.id.detail_hotel_name);
        testimonialView = findViewById(R.id.detail_hotel_testimonial);
        personView = findViewById(R.id.detail_hotel_per_person);

        facilitiesRecyclerView = findViewById(R.id.detail_hotel_facility);

        final TextView reviewTitle = findViewById(R.id.detail_hotel_review_title);
        final TextView ratingText = findViewById(R.id.detail_hotel_totalRating_text);
        ratingView = findViewById(R.id.detail_hotel_totalRating);
        final TextView tripadvisorText = findViewById(R.id.detail_hotel_tripadvisor_text);
        tripadvisorRatingView = findViewById(R.id.detail_hotel_tripadvisor);
        final TextView descriptionTitle = findViewById(R.id.detail_hotel_description_title);
        descriptionView = findViewById(R.id.detail_hotel_description);
        collapsingToolbar = findViewById(R.id.detail_hotel_collapsing_toobar_layout);
        reviewsButton = findViewById(R.id.detail_hotel_reviewBT);
        facilitiesButton = findViewById(R.id.detail_hotel_facilityBT);
        roomsButton = findViewById(R.id.detail_hotel_roomBT);
        priceView = findViewById(R.id.detail_hotel_price);

        // Both lists are created here, before setupViews clears and refills them.
        photos = new ArrayList<>();
        facilities = new ArrayList<>();

        roomsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHotelRoomList();
            }
        });
        facilitiesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFacilities();
            }
        });
        reviewsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReviews();
            }
        });

    }

    /**
     * Returns to the hotel list by its class name string, clearing the task, with the slide
     * reversed to run left-to-right, and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intentExtra = new Intent();
        intentExtra.setComponent(new ComponentName(getPackageName(), "id.co.tortevo.activity.transaksi.booking.hotel.ListHotelWKAND"));
        intentExtra.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentExtra);
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        finish();
    }
}
