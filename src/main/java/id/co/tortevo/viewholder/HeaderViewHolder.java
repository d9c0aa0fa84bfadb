/*
 * Caches a section header's container, title, subtitle and one extra action view, each looked up
 * once in the constructor and stored through its setter. The getters return those references for
 * binding. A setter can replace one afterward, and its getter then returns the replacement.
 */
package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private TextView subtitleView;
    private LinearLayout headerLayout;
    private View actionView;

    /**
     * Lookups search only this row. An absent id yields null from the matching getter, and a view
     * whose class does not match the setter's parameter type throws ClassCastException here.
     */
    public HeaderViewHolder(View itemView) {
        super(itemView);

        setHeaderLayout(itemView.findViewById(R.id.layout_header_container));
        setTitleView(itemView.findViewById(R.id.tv_header_title));
        setSubtitleView(itemView.findViewById(R.id.tv_header_subtitle));
        setActionView(itemView.findViewById(R.id.action_view));
    }

    public View getActionView() {
        return actionView;
    }

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setActionView(View actionView) {
        this.actionView = actionView;
    }

    public void setHeaderLayout(LinearLayout headerLayout) {
        this.headerLayout = headerLayout;
    }

    public void setSubtitleView(TextView subtitleView) {
        this.subtitleView = subtitleView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }
}
