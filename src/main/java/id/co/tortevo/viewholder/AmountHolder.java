package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class AmountHolder extends RecyclerView.ViewHolder {

    /**
     * The container uses a different id from the shared container id in the sibling holders, so
     * this layout must provide that one.
     */
    private LinearLayout container;
    private TextView subtitleText;
    private TextView titleText;
    private View divider;

    /**
     * Generic findViewById infers each type from the setter parameter. A view of another class
     * under an id throws ClassCastException here.
     */
    public AmountHolder(View itemView) {

        super(itemView);

        setContainer(itemView.findViewById(2131362828));

        setTitleText(itemView.findViewById(2131363780));
        setSubtitleText(itemView.findViewById(2131363779));

        setDivider(itemView.findViewById(2131362304));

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
