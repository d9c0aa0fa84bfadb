/*
 * Caches four child views of a list item (a container, title and subtitle texts, and a divider) so
 * a RecyclerView adapter can fill the row through getters without searching the view tree on each
 * bind. The constructor does the lookups once through the setters, and each setter only replaces
 * the stored reference.
 */
package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import id.co.tortevo.R;

public class AmountHolder extends RecyclerView.ViewHolder {

    private LinearLayout container;
    private TextView subtitleText;
    private TextView titleText;
    private View divider;

    public AmountHolder(View itemView) {

        super(itemView);

        // findViewById returns null when the id is absent from the inflated layout, and its
        // generic result is cast to LinearLayout here, so a view of another class under this id
        // throws ClassCastException at construction.
        setContainer(itemView.findViewById(R.id.lnly_airport));

        setTitleText(itemView.findViewById(R.id.tv_text_header));
        setSubtitleText(itemView.findViewById(R.id.tv_text_detail));

        setDivider(itemView.findViewById(R.id.divider_hs));

    }

    public View getDivider() {
        return divider;
    }

    public LinearLayout getContainer() {
        return container;
    }

    public TextView getSubtitleText() {
        return subtitleText;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public void setDivider(View divider) {
        this.divider = divider;
    }

    public void setContainer(LinearLayout container) {
        this.container = container;
    }

    public void setSubtitleText(TextView subtitleText) {
        this.subtitleText = subtitleText;
    }

    public void setTitleText(TextView titleText) {
        this.titleText = titleText;
    }

}
