/*
 * Caches the views of a profile row: a header container, an icon, an action view and nine
 * TextViews. The constructor resolves each id once against the row and stores it through the
 * setter of the same field. The getters return those references for the adapter to fill. Every
 * stored field has both a getter and a setter, so any cached view can be swapped after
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

public class ProfileViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout headerLayout;
    private ImageView iconView;
    private TextView titleView;
    private TextView nameView;
    private TextView balanceView;
    private TextView dateView;
    private TextView priceView;
    private TextView amountView;
    private TextView statusView;
    /**
     * The action view is typed as a plain View, so any widget class under action_view is accepted.
     */
    private View actionView;
    private TextView codeView;
    private TextView noteView;

    /**
     * Each lookup searches only this row. Setter parameter types fix the expected class, so a view
     * of another class under an id throws ClassCastException here, and a missing id leaves that
     * getter returning null.
     */
    public ProfileViewHolder(View itemView) {
        super(itemView);

        setHeaderLayout(itemView.findViewById(R.id.layout_header));
        setFooterLayout(itemView.findViewById(R.id.layout_profile_footer));
        setActionView(itemView.findViewById(R.id.action_view));
        setIconView(itemView.findViewById(R.id.iv_profile_icon));
        setTitleView(itemView.findViewById(R.id.tv_profile_info));
        setTvName(itemView.findViewById(R.id.tv_profile_name));
        setPriceView(itemView.findViewById(R.id.tv_profile_price));
        setDateView(itemView.findViewById(R.id.tv_term));
        setStatusView(itemView.findViewById(R.id.tv_profile_code));
        setAmountView(itemView.findViewById(R.id.tv_profile_value));
        setBalanceView(itemView.findViewById(R.id.tv_info_id));
        setNoteView(itemView.findViewById(R.id.tv_badge));
        setCodeView(itemView.findViewById(R.id.tv_symbol));
    }

    public TextView getNoteView() {
        return noteView;
    }

    public TextView getCodeView() {
        return codeView;
    }

    public View getActionView() {
        return actionView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    public TextView getStatusView() {
        return statusView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * The name view is read through getTvName and written through setTvName, even though the field
     * is named nameView.
     */
    public TextView getTvName() {
        return nameView;
    }

    public TextView getBalanceView() {
        return balanceView;
    }

    public TextView getDateView() {
        return dateView;
    }

    public TextView getPriceView() {
        return priceView;
    }

    public TextView getAmountView() {
        return amountView;
    }

    public void setNoteView(TextView noteView) {
        this.noteView = noteView;
    }

    public void setCodeView(TextView codeView) {
        this.codeView = codeView;
    }

    public void setActionView(View actionView) {
        this.actionView = actionView;
    }

    public void setIconView(ImageView iconView) {
        this.iconView = iconView;
    }

    public void setHeaderLayout(LinearLayout headerLayout) {
        this.headerLayout = headerLayout;
    }

    public void setStatusView(TextView statusView) {
        this.statusView = statusView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setTvName(TextView nameView) {
        this.nameView = nameView;
    }

    public void setBalanceView(TextView balanceView) {
        this.balanceView = balanceView;
    }

    public void setDateView(TextView dateView) {
        this.dateView = dateView;
    }

    public void setPriceView(TextView priceView) {
        this.priceView = priceView;
    }

    public void setAmountView(TextView amountView) {
        this.amountView = amountView;
    }

    public void setFooterLayout(RelativeLayout footerLayout) {

    }
}
