/*
 * Lists hotel reviews in a RecyclerView and picks a row layout by whether each entry is null. A
 * null entry becomes a spinning progress row; any other entry becomes a summary row with reviewer,
 * rating and testimonial. getItemViewType and onCreateViewHolder share the codes 1 and 0, and
 * onBindViewHolder repeats the same null test, so its casts match the holder that was built. The
 * first row hides its divider, so dividers appear only between rows.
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
import id.co.tortevo.hotel.HotelSearchItem;
import id.co.tortevo.hotel.detail.InternalReview;
import id.co.tortevo.viewholder.SummaryHolder;

import java.util.List;

public class AdapterHotelReviewComment extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Entries may be null, and each null entry stands for a loading row rather than a review.
     */
    protected List<InternalReview> reviews;
    private AdapterHotelReviewComment.OnClickDownline listener;

    public interface OnClickDownline {
        void onClick(View view, HotelSearchItem hotel);
    }

    public void setOnLoadMoreListener(LoadMoreListener onLoadMoreListener) {
    }

    /**
     * Holder for the loading row, built from the progress_item layout, with the bar looked up once
     * at creation.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    public AdapterHotelReviewComment(ActivityCore activity, List<InternalReview> reviews, RecyclerView recyclerView ){
        this.reviews = reviews;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for the summary layout and 0 for the progress layout. For example, [review,
        // null] yields types 1 then 0.
        return reviews.get(position) != null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        InternalReview review = reviews.get(position);
        // The casts below depend on getItemViewType having applied this same null test at this
        // position, so the holder type always matches the branch.
        if (review == null) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        } else {
            SummaryHolder summaryHolder = (SummaryHolder) holder;

            // Visibility is set in both cases because holders are recycled. A holder that once
            // showed row 0 would otherwise keep a hidden divider on a later row.
            if (position == 0)
                summaryHolder.getDivider().setVisibility(View.GONE);
            else
                summaryHolder.getDivider().setVisibility(View.VISIBLE);

            if(review!=null){
                summaryHolder.getContainer().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OnClickDownline downline = listener;
                    }
                });
                summaryHolder.getLabelText().setText(review.getPerson());
                // Rating is shown as the rating, a slash and the maximum. For example, 4 and 5
                // give "4 / 5".
                summaryHolder.getValueText().setText(review.getRating()+" / "+review.getMaxRating());
                summaryHolder.getNoteText().setText(review.getTestimonialText());
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Any type other than 1 gets the progress layout. That layout is inflated against the
        // parent without being attached to it.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_summary, null);
            viewHolder = new SummaryHolder(view);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            viewHolder = new ProgressViewHolder(v);
        }
        return viewHolder;
    }

}
