/*
 * Lists hotel search results with the same endless-scroll scheme as the history adapter. Null
 * entries become loading rows, and a scroll listener on a LinearLayoutManager fires
 * LoadMoreListener once, until setLoaded clears the loading flag. Each hotel row shows name,
 * photo, address, old and current price, a rating, an optional rating summary with icon and review
 * count, and a horizontal strip of star items built from the star rating. Taps on a row go to the
 * OnClickDownline callback if one is set.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.hotel.HotelRatingSummary;
import id.co.tortevo.hotel.HotelSearchItem;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.viewholder.DetailHolder;

import java.util.ArrayList;
import java.util.List;

public class AdapterHotel extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<HotelSearchItem> hotels;
    protected ActivityCore fragmentActivity;
    private int lastVisibleItem, totalItemCount;
    private boolean loading;
    private int visibleThreshold = 5;
    private LoadMoreListener onLoadMoreListener;
    private OnClickDownline onClickDownline;

    public AdapterHotel(ActivityCore fragmentActivity, List<HotelSearchItem> hotels, RecyclerView recyclerView) {
        this.hotels = hotels;
        this.fragmentActivity = fragmentActivity;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    // Example: with 30 rows and row 25 the last visible, 30 <= 25 + 5, so it
                    // fires; the flag then blocks further calls until setLoaded.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return hotels.size();
    }

    @Override
    public int getItemViewType(int position) {
        HotelSearchItem item = hotels.get(position);
        // 1 is the hotel row type and 0 the loading row type, matching onCreateViewHolder.
        return item != null ? 1 : 0;
    }

    public void setOnClickDownline(OnClickDownline onClickDownline) {
        this.onClickDownline = onClickDownline;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final HotelSearchItem modelHotel = hotels.get(i);
        if (modelHotel == null) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        } else {
            DetailHolder viewHolder = (DetailHolder) holder;
            if (i == 0) {
                viewHolder.getDivider().setVisibility(View.GONE);
            } else {
                viewHolder.getDivider().setVisibility(View.VISIBLE);
            }
            if (modelHotel != null) {
                viewHolder.getContainer().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked at tap time, so a callback set after binding still receives the
                        // click.
                        if (onClickDownline != null)
                            onClickDownline.onClick(v, modelHotel);
                    }
                });
                viewHolder.getPrimaryText().setText(modelHotel.getName());
                viewHolder.getPhoto().setImageUrl(modelHotel.getPhotoPrimary());
                viewHolder.getSecondaryText().setText(modelHotel.getAddress());
                viewHolder.getNoteText().setText(modelHotel.getOldprice());
                viewHolder.getAmountText().setText(modelHotel.getPrice());
                // The star rating must be an integer string; null or empty counts as 0, so no
                // stars are drawn.
                int numOfFilledStars = Integer.valueOf((modelHotel.getStarRating() != null && !modelHotel.getStarRating().isEmpty()) ? modelHotel.getStarRating() : "0");
                viewHolder.getValueText().setText("Rating "+ modelHotel.getRating()+"/10");
                boolean show = false;
                HotelRatingSummary hotelRatingSummary = modelHotel.getTripadvisorAvgRating();
                // The three views stay shown only when a summary exists and setting its image and
                // review count throws nothing, e.g. a count of 120 shows "(120)". An exception
                // leaves show false, so they are hidden again below.
                if (hotelRatingSummary != null) {
                    try {
                        viewHolder.getIcon().setVisibility(View.VISIBLE);
                        viewHolder.getStatusText().setVisibility(View.VISIBLE);
                        viewHolder.getFooterText().setVisibility(View.VISIBLE);
                        GlobalFunction.loadPlaceholderImage(fragmentActivity, hotelRatingSummary.getImageUrl(), viewHolder.getIcon(), R.color.colorTansparent);
                        viewHolder.getStatusText().setText("("+ hotelRatingSummary.getReviewCount() +")");
                        show = true;
                    } catch (Exception ex) {
                        show = false;
                    }
                }

                // Also runs when there is no summary, so a recycled row never keeps the previous
                // hotel's summary.
                if (!show) {
                    viewHolder.getIcon().setVisibility(View.GONE);
                    viewHolder.getStatusText().setVisibility(View.GONE);
                    viewHolder.getFooterText().setVisibility(View.GONE);
                }
                // HORIZONTAL RECYCLER
                ArrayList<String> stars = new ArrayList<>();
                // One placeholder string per filled star, e.g. a rating of 4 gives four entries; a
                // new adapter and layout manager are set on every bind.
                for (int x=0; x < numOfFilledStars; x++) {
                    stars.add("0");
                }
                StringListAdapter adapter = new StringListAdapter(fragmentActivity, stars);
                LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(fragmentActivity, LinearLayoutManager.HORIZONTAL, false);
                viewHolder.getList().setLayoutManager(horizontalLayoutManagaer);
                viewHolder.getList().setAdapter(adapter);
            }
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int type) {
        RecyclerView.ViewHolder vh = null;
        if (type == 1) {
            View layoutView = LayoutInflater.from(recyclerView.getContext())
                    .inflate(R.layout.item_detail, null);
            vh = new DetailHolder(layoutView);

        } else {
            View layoutView = LayoutInflater.from(recyclerView.getContext())
                    .inflate(R.layout.item_loading, recyclerView, false);
            vh = new ProgressViewHolder(layoutView);
        }
        return vh;
    }

    /**
     * Must be called after more hotels are added, or onLoadMore will not fire again.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(LoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public interface OnClickDownline {
        void onClick(View v, HotelSearchItem model);
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);
            this.progressBar = ((ProgressBar) view.findViewById(R.id.progressBar));
        }
    }
}
