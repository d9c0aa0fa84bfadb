/*
 * Caches the views of a summary row: a generic action view and thirteen TextViews for title,
 * subtitle, date, amounts, counts, codes, category, note and footer text. The action view goes
 * through setActionView. Every other field is assigned directly in the constructor and has a
 * getter but no setter, so those references stay fixed for the holder's life.
 */
package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;

public class SummaryViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private TextView subtitleView;
    private TextView dateView;
    private TextView amountView;
    private TextView balanceView;
    private TextView footerView;
    private TextView statusView;
    private TextView countView;
    private TextView typeView;
    private TextView codeView;
    private TextView totalView;
    private TextView categoryView;
    private TextView noteView;
    private View actionView;

    /**
     * Each lookup searches only this row. A TextView field throws ClassCastException during
     * construction if the layout holds a different class under its id. A missing id leaves the
     * matching getter returning null.
     */
    public SummaryViewHolder(View itemView) {
        super(itemView);

        setHeaderLayout(itemView.findViewById(R.id.layout_header));
        setActionView(itemView.findViewById(R.id.action_view));
        titleView = itemView.findViewById(R.id.tv_title);
        subtitleView = itemView.findViewById(R.id.tv_summary_subtitle);
        dateView = itemView.findViewById(R.id.tv_summary_date);
        amountView = itemView.findViewById(R.id.tv_summary_amount);
        balanceView = itemView.findViewById(R.id.tv_balance);
        noteView = itemView.findViewById(R.id.tv_note);
        statusView = itemView.findViewById(R.id.iv_partner_logo);
        typeView = itemView.findViewById(R.id.tv_type);
        codeView = itemView.findViewById(R.id.tv_code);
        categoryView = itemView.findViewById(R.id.tv_category);
        // countView and totalView come from tv_count and tv_counts, two distinct ids that differ
        // only by a final letter. Check which one a change is meant to touch.
        countView = itemView.findViewById(R.id.tv_count);
        TextView termView = itemView.findViewById(R.id.tv_product_name);
        totalView = itemView.findViewById(R.id.tv_counts);
        footerView = itemView.findViewById(R.id.tv_partner_name);
    }

    public View getActionView() {
        return actionView;
    }

    public TextView getTotalView() {
        return totalView;
    }

    public TextView getCountView() {
        return countView;
    }

    public TextView getCategoryView() {
        return categoryView;
    }

    public TextView getCodeView() {
        return codeView;
    }

    public TextView getNoteView() {
        return noteView;
    }

    public TextView getFooterView() {
        return footerView;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public TextView getTypeView() {
        return typeView;
    }

    public TextView getBalanceView() {
        return balanceView;
    }

    public TextView getStatusView() {
        return statusView;
    }

    public TextView getAmountView() {
        return amountView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getDateView() {
        return dateView;
    }

    public void setActionView(View actionView) {
        this.actionView = actionView;
    }

    public void setHeaderLayout(LinearLayout headerLayout) {

    }
}
