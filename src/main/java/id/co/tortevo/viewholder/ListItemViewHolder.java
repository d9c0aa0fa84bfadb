/*
 * Caches the views of a plain list row: five TextViews and one generic action view, each resolved
 * once against the row and stored through its setter. Adapter code reads them back through the
 * getters on every bind, so no layout search repeats while the row is recycled.
 */
package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;

public class ListItemViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private TextView subtitleView;
    private TextView priceView;
    private TextView dateView;
    /**
     * This field is kept as a plain View, so any widget class under its id is accepted.
     */
    private View actionView;
    private TextView statusView;

    /**
     * A missing id leaves its getter returning null. For the five TextView setters, a found view
     * that is not a TextView throws ClassCastException during construction.
     */
    public ListItemViewHolder(View itemView) {
        super(itemView);

        setTitleView(itemView.findViewById(R.id.tv_item_title));
        setSubtitleView(itemView.findViewById(R.id.tv_desc));
        setPriceView(itemView.findViewById(R.id.tv_expired));
        setDateView(itemView.findViewById(R.id.tv_address));
        setActionView(itemView.findViewById(R.id.action_view));
        setStatusView(itemView.findViewById(R.id.tv_message));
    }

    public TextView getDateView() {
        return dateView;
    }

    public TextView getPriceView() {
        return priceView;
    }

    public TextView getStatusView() {
        return statusView;
    }

    public View getActionView() {
        return actionView;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setDateView(TextView dateView) {
        this.dateView = dateView;
    }

    public void setPriceView(TextView priceView) {
        this.priceView = priceView;
    }

    public void setStatusView(TextView statusView) {
        this.statusView = statusView;
    }

    public void setActionView(View actionView) {
        this.actionView = actionView;
    }

    public void setSubtitleView(TextView subtitleView) {
        this.subtitleView = subtitleView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }
}
