/*
 * Shows the hotel's internal reviews in a vertical list. The stored hotel detail JSON is parsed
 * with the app's Gson, and its review list is copied into a local list that the adapter is built
 * on.
 */
package id.co.tortevo.activity.transaksi.booking.hotel;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterHotelReviewComment;
import id.co.tortevo.hotel.detail.HotelDetail;
import id.co.tortevo.hotel.detail.InternalReview;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * Guest reviews of the hotel whose detail is stored under DETAIL_BOOKING_HOTEL.
 */
public class ReviewCommentWKAND extends ActivityUserTorteVoND {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_review_comment;
    }

    @Override
    protected void loadData() {
        setTitle("Ulasan");
        List<InternalReview> reviews = new ArrayList<>();
        String detail = getPreferenceString("DETAIL_BOOKING_HOTEL", "");
        // An empty stored detail skips parsing and leaves the list empty. A parsed detail whose
        // review list is null is skipped the same way, so the screen then shows no rows instead of
        // failing.
        if (!detail.isEmpty()) {
            HotelDetail hotelDetail = GlobalFunction.createGson().fromJson(detail, HotelDetail.class);
            if (hotelDetail.getListInternalReview() != null) {
                reviews.addAll(hotelDetail.getListInternalReview());
            }
        }
        RecyclerView list = findViewById(R.id.rv_reviews);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new AdapterHotelReviewComment(this, reviews, list));
    }
}
