/*
 * Caches the views of a row that mixes an image, a nested RecyclerView, a footer container and
 * nine TextViews. Most fields are assigned directly in the constructor. The action view and nested
 * list go through setters, which also let callers replace them later. The getters return the
 * cached references for binding; the text fields have no setters, so they keep the views found at
 * construction.
 */
package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;

public class MixedListViewHolder extends RecyclerView.ViewHolder {

    private View actionView;
    private ImageView thumbnailView;
    private RecyclerView itemsList;
    /**
     * The footer must be a RelativeLayout in the row layout, since the field and its getter use
     * that type.
     */
    private RelativeLayout footerLayout;
    private TextView subtitleTv;
    private TextView titleTv;
    private TextView priceTv;
    private TextView statusTv;
    private TextView labelView;
    private TextView dateView;
    private TextView valueView;
    private TextView typeView;
    private TextView noteView;

    /**
     * Each lookup searches only this row. A field typed as TextView, ImageView or RelativeLayout
     * throws ClassCastException here if the layout holds another class under its id. A missing id
     * leaves the field null.
     */
    public MixedListViewHolder(View itemView) {
        super(itemView);

        setHeaderLayout(itemView.findViewById(R.id.layout_header));
        setActionView(itemView.findViewById(R.id.action_view));
        thumbnailView = itemView.findViewById(R.id.iv_avatar);
        titleTv = itemView.findViewById(R.id.tv_title);
        subtitleTv = itemView.findViewById(R.id.tv_merchant_info);

        priceTv = itemView.findViewById(R.id.tv_merchant);
        dateView = itemView.findViewById(R.id.tv_merchant_status);
        statusTv = itemView.findViewById(R.id.tv_account);
        typeView = itemView.findViewById(R.id.tv_merchant_id);
        labelView = itemView.findViewById(R.id.tv_status_id);
        valueView = itemView.findViewById(R.id.tv_account_id);
        TextView termView = itemView.findViewById(R.id.tv_merchant_term);
        footerLayout = itemView.findViewById(R.id.layout_merchant_footer);
        // The nested list receives no adapter or layout manager here. The binding code must attach
        // both before the list can show rows.
        setItemsList(itemView.findViewById(R.id.items_list));
        noteView = itemView.findViewById(R.id.tv_account_number);

    }

    public View getActionView() {
        return actionView;
    }

    public ImageView getThumbnailView() {
        return thumbnailView;
    }

    public RecyclerView getItemsList() {
        return itemsList;
    }

    public RelativeLayout getFooterLayout() {
        return footerLayout;
    }

    /**
     * This getter returns subtitleTv; the title, price and status getters likewise return fields
     * ending in Tv. When tracing how one of these views is used, search for both the getter name
     * and the field name.
     */
    public TextView getSubtitleView() {
        return subtitleTv;
    }

    public TextView getTitleView() {
        return titleTv;
    }

    public TextView getLabelView() {
        return labelView;
    }

    public TextView getDateView() {
        return dateView;
    }

    public TextView getValueView() {
        return valueView;
    }

    public TextView getStatusView() {
        return statusTv;
    }

    public TextView getNoteView() {
        return noteView;
    }

    public TextView getTypeView() {
        return typeView;
    }

    public TextView getPriceView() {
        return priceTv;
    }

    public void setActionView(View actionView) {
        this.actionView = actionView;
    }

    public void setHeaderLayout(LinearLayout txtBrand) {

    }

    public void setItemsList(RecyclerView itemsList) {
        this.itemsList = itemsList;
    }

}
