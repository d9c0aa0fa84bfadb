/*
 * Caches the views of a card-style row: a CardView container, a generic divider view and five
 * TextViews for title, subtitle, date, price and status. The constructor resolves each id once
 * against the row and passes it to the matching setter. Adapter code then reads the stored
 * references through the getters on every bind, so recycling a row repeats no layout search.
 */
package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;

public class CardViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private TextView subtitleView;
    private TextView priceView;
    private TextView dateView;
    private TextView statusView;
    private CardView cardView;
    /**
     * This field is typed as a plain View, so any widget class under its id is accepted and
     * callers can only use View methods on it without casting.
     */
    private View dividerView;

    /**
     * Every lookup searches only this row. Each setter's parameter type fixes the class expected
     * under its id, so a view of another class throws ClassCastException here, while a missing id
     * leaves the matching getter returning null.
     */
    public CardViewHolder(View itemView) {
        super(itemView);

        setCardView(itemView.findViewById(R.id.layout_header));
        setThumbnail(itemView.findViewById(R.id.thumbnailView));
        setTitleView(itemView.findViewById(R.id.tv_title));
        setDividerView(itemView.findViewById(R.id.action_view));
        setSubtitleView(itemView.findViewById(R.id.tv_card_info));
        setDateView(itemView.findViewById(R.id.tv_expired_date));
        setPriceView(itemView.findViewById(R.id.tv_detail_date));
        setStatusView(itemView.findViewById(R.id.tv_status));
    }

    public View getDividerView() {
        return dividerView;
    }

    public CardView getCardView() {
        return cardView;
    }

    public TextView getDateView() {
        return dateView;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public TextView getStatusView() {
        return statusView;
    }

    public TextView getPriceView() {
        return priceView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setDividerView(View dividerView) {
        this.dividerView = dividerView;
    }

    public void setThumbnail(ImageView thumbnailView) {
    }

    public void setCardView(CardView cardView) {
        this.cardView = cardView;
    }

    public void setDateView(TextView dateView) {
        this.dateView = dateView;
    }

    public void setSubtitleView(TextView subtitleView) {
        this.subtitleView = subtitleView;
    }

    public void setStatusView(TextView statusView) {
        this.statusView = statusView;
    }

    public void setPriceView(TextView priceView) {
        this.priceView = priceView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }
}
