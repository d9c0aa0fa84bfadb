/*
 * Caches a row that holds a header container, a title, a subtitle, a nested RecyclerView, a footer
 * line and a plain action view. Views are found once in the constructor. Only the header layout
 * and action view have setters, so the other references stay fixed for the holder's life.
 */
package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;

public class NestedListViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout headerLayout;
    private TextView titleView;
    private TextView subtitleView;
    private RecyclerView itemsList;
    private TextView footerText;
    private View actionView;

    public NestedListViewHolder(View itemView) {
        super(itemView);

        setHeaderLayout(itemView.findViewById(R.id.layout_header));
        titleView = itemView.findViewById(R.id.tv_title);
        subtitleView = itemView.findViewById(R.id.tv_list_subtitle);
        // The nested list is found under list_item. The binding code must give it a layout manager
        // and an adapter before it shows any rows.
        itemsList = itemView.findViewById(R.id.list_item);
        footerText = itemView.findViewById(R.id.tv_info);
        setActionView(itemView.findViewById(R.id.action_view));
    }

    public View getActionView() {
        return actionView;
    }

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    public RecyclerView getItemsList() {
        return itemsList;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public TextView getFooterText() {
        return footerText;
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
}
