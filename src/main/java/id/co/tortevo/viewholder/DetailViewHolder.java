/*
 * Caches the views of a detailed row: header and footer layouts, several text fields, an
 * ImageLoadingView avatar, a nested RecyclerView and two plain views used as separators. The
 * constructor resolves each id once against itemView and stores the result through the matching
 * setter. The getters then return those stored references for an adapter to fill on each bind. The
 * nested list is only located here; any adapter or layout manager for it must be attached by the
 * caller.
 */
package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.widget.ImageLoadingView;

public class DetailViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout headerLayout;
    private TextView amountView;
    private TextView statusView;
    private TextView balanceView;
    private TextView dateView;
    private TextView priceView;
    private TextView titleView;
    private TextView subtitleView;
    private ImageLoadingView avatarView;
    private RecyclerView itemsList;
    private LinearLayout footerLayout;
    /**
     * Both separatorView and dividerView are typed as plain View, so any widget class under their
     * ids is accepted.
     */
    private View separatorView;
    private View dividerView;

    /**
     * Lookups search only this row, never the enclosing list. The class each setter accepts is the
     * class expected under that id, so a mismatch throws ClassCastException during construction.
     * An absent id stores null, and the matching getter later returns null.
     */
    public DetailViewHolder(View itemView) {
        super(itemView);

        // The header and footer containers must be LinearLayouts in the row layout, since
        // setHeaderLayout and setFooterLayout take that type.
        setHeaderLayout(itemView.findViewById(R.id.layout_header));
        setSeparatorView(itemView.findViewById(R.id.action_view));
        setTitleView(itemView.findViewById(R.id.tv_title));
        setDateView(itemView.findViewById(R.id.tv_detail_date));
        setPriceView(itemView.findViewById(R.id.tv_price));
        setSubtitleView(itemView.findViewById(R.id.tv_subtitle));
        setStatusView(itemView.findViewById(R.id.tv_status));
        // The view under this id must be the project's ImageLoadingView, because setAvatarView
        // takes that type and the cast inferred for findViewById would throw otherwise.
        setAvatarView(itemView.findViewById(R.id.iv_avatar));
        setAmountView(itemView.findViewById(R.id.tv_amount));
        setBalanceView(itemView.findViewById(R.id.tv_subtitle));
        setFooterLayout(itemView.findViewById(R.id.layout_footer));

        setBadgeView(itemView.findViewById(R.id.tv_remaining));
        setIconView(itemView.findViewById(R.id.tv_order_status));
        setSpacerView(itemView.findViewById(R.id.tv_order_id));

        // Stored through setDividerView; it does not replace the holder's itemView.
        setDividerView(itemView.findViewById(R.id.horizontalDividerView));
        // The nested RecyclerView gets neither an adapter nor a layout manager from this class.
        // Binding code has to attach both before the list can show any rows.
        setItemsList(itemView.findViewById(R.id.items_list));


    }

    public void setDividerView(View dividerView) {
        this.dividerView = dividerView;
    }

    public View getSeparatorView() {
        return separatorView;
    }

    public ImageLoadingView getAvatarView() {
        return avatarView;
    }

    public LinearLayout getFooterLayout() {
        return footerLayout;
    }

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    public RecyclerView getItemsList() {
        return itemsList;
    }

    public TextView getAmountView() {
        return amountView;
    }

    public TextView getStatusView() {
        return statusView;
    }

    public TextView getDateView() {
        return dateView;
    }

    public TextView getPriceView() {
        return priceView;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public TextView getBalanceView() {
        return balanceView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getDividerView() {
        return dividerView;
    }

    public void setSeparatorView(View separatorView) {
        this.separatorView = separatorView;
    }

    public void setAvatarView(ImageLoadingView avatarView) {
        this.avatarView = avatarView;
    }

    public void setFooterLayout(LinearLayout footerLayout) {
        this.footerLayout = footerLayout;
    }

    public void setHeaderLayout(LinearLayout headerLayout) {
        this.headerLayout = headerLayout;
    }

    public void setItemsList(RecyclerView itemsList) {
        this.itemsList = itemsList;
    }

    public void setAmountView(TextView amountView) {
        this.amountView = amountView;
    }

    public void setStatusView(TextView statusView) {
        this.statusView = statusView;
    }

    public void setDateView(TextView dateView) {
        this.dateView = dateView;
    }

    public void setPriceView(TextView priceView) {
        this.priceView = priceView;
    }

    public void setSubtitleView(TextView subtitleView) {
        this.subtitleView = subtitleView;
    }

    public void setIconView(TextView txtIcon) {

    }

    public void setBalanceView(TextView balanceView) {
        this.balanceView = balanceView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setSpacerView(TextView spacerView) {
    }

    public void setBadgeView(TextView txtBadge) {

    }
}
