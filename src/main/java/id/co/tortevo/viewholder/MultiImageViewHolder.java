/*
 * Caches a title, a subtitle and two parallel lists of five image views and five text labels, so
 * an adapter can fill slots by index instead of by name. Both lists are built once in the
 * constructor. The getters return the holder's own lists directly, so callers share them and any
 * change a caller makes alters the holder's state.
 */
package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import id.co.tortevo.R;

public class MultiImageViewHolder extends RecyclerView.ViewHolder {

    private TextView subtitleView;
    private TextView titleView;
    /**
     * Once the constructor finishes, each list holds five entries. An entry is null where its id
     * is absent from the row layout.
     */
    private List<ImageView> thumbnailViews = new ArrayList<>();
    private List<TextView> labelViews = new ArrayList<>();

    public MultiImageViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.tv_issuer_title);
        subtitleView = itemView.findViewById(R.id.tv_issuer_subtitle);

        // Insertion order sets the index: index 2 holds iv_issuer5 and index 3 holds iv_issuer3.
        // The label list below is filled in the same order, so thumbnailViews.get(i) and
        // labelViews.get(i) refer to the same numbered pair.
        thumbnailViews.add((ImageView) itemView.findViewById(R.id.iv_issuer));
        thumbnailViews.add((ImageView) itemView.findViewById(R.id.iv_issuer2));
        thumbnailViews.add((ImageView) itemView.findViewById(R.id.iv_issuer5));
        thumbnailViews.add((ImageView) itemView.findViewById(R.id.iv_issuer3));
        thumbnailViews.add((ImageView) itemView.findViewById(R.id.iv_issuer4));

        labelViews.add((TextView) itemView.findViewById(R.id.tv_product));
        labelViews.add((TextView) itemView.findViewById(R.id.tv_product2));
        labelViews.add((TextView) itemView.findViewById(R.id.tv_product5));
        labelViews.add((TextView) itemView.findViewById(R.id.tv_product3));
        labelViews.add((TextView) itemView.findViewById(R.id.tv_product4));
    }

    public List<ImageView> getThumbnailViews() {
        return thumbnailViews;
    }

    public List<TextView> getLabelViews() {
        return labelViews;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }
}
