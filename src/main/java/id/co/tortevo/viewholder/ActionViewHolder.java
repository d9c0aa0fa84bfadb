/*
 * Caches the child views of one list row so an adapter can bind data to them without searching the
 * layout again each time the row is recycled. The constructor looks up six views by resource id
 * once and stores each through its public setter. The getters hand back those same references. A
 * setter can also be called later to swap a stored view, and the matching getter then returns the
 * replacement.
 */
package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;

public class ActionViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout headerLayout;
    private TextView titleView;
    private TextView subtitleView;
    private TextView buttonText;
    private TextView dateView;
    private LinearLayout buttonLayout;

    /**
     * Each lookup runs against the row passed in, not the parent list, so the row layout must
     * contain these ids. If an id is missing, findViewById returns null and the matching getter
     * returns null too. A found view of a class other than the setter's parameter type throws
     * ClassCastException here, at construction.
     */
    public ActionViewHolder(View itemView) {
        super(itemView);

        setHeaderLayout(itemView.findViewById(R.id.layout_footer));
        setTitleView(itemView.findViewById(R.id.tv_remaining));
        setSubtitleView(itemView.findViewById(R.id.tv_order_status));
        setDateView(itemView.findViewById(R.id.tv_order_id));
        setButtonLayout(itemView.findViewById(R.id.layout_pay));
        setButtonText(itemView.findViewById(R.id.tv_pay));
    }

    public LinearLayout getButtonLayout() {
        return buttonLayout;
    }

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public TextView getButtonText() {
        return buttonText;
    }

    public TextView getDateView() {
        return dateView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setButtonLayout(LinearLayout buttonLayout) {
        this.buttonLayout = buttonLayout;
    }

    public void setHeaderLayout(LinearLayout headerLayout) {
        this.headerLayout = headerLayout;
    }

    public void setSubtitleView(TextView subtitleView) {
        this.subtitleView = subtitleView;
    }

    public void setButtonText(TextView buttonText) {
        this.buttonText = buttonText;
    }

    public void setDateView(TextView dateView) {
        this.dateView = dateView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }
}
