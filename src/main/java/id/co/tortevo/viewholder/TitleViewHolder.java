/*
 * Caches a title, a subtitle, a third TextView read through getPriceView and a plain action view,
 * each looked up once and stored through its setter. The getters return them for binding, and the
 * setters may replace them later.
 */
package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;

public class TitleViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private TextView priceView;
    private TextView subtitleView;
    private View actionView;

    public TitleViewHolder(View itemView) {
        super(itemView);

        setTitleView(itemView.findViewById(R.id.tv_item_title));
        setSubtitleView(itemView.findViewById(R.id.tv_desc));
        // setPriceView takes a TextView, so the view under iv_logo must be a TextView, or this
        // line throws ClassCastException.
        setPriceView(itemView.findViewById(R.id.iv_logo));
        setActionView(itemView.findViewById(R.id.action_view));
    }

    public TextView getPriceView() {
        return priceView;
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

    public void setPriceView(TextView priceView) {
        this.priceView = priceView;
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
