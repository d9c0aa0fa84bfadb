/*
 * Caches a container, a divider and three text views of a status row, each looked up once by id in
 * the constructor and stored through its setter. Getters return what the setters last stored, so a
 * reference replaced through a setter is the one binding code sees next.
 */
package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import id.co.tortevo.R;

public class StatusHolder extends RecyclerView.ViewHolder {

    private LinearLayout container;
    private TextView amountText;
    private TextView subtitleText;
    private TextView titleText;
    private View divider;

    public StatusHolder(View itemView) {

        super(itemView);

        // Generic findViewById is cast to the setter's parameter type, so a view of another class
        // under contentLinear throws ClassCastException here.
        setContainer(itemView.findViewById(R.id.contentLinear));

        setDivider(itemView.findViewById(R.id.divider_hs));
        // titleText and subtitleText come from tv_title and tv_message, and amountText is taken
        // from tv_date_msg.
        setTitleText(itemView.findViewById(R.id.tv_title));
        setSubtitleText(itemView.findViewById(R.id.tv_message));

        setAmountText(itemView.findViewById(R.id.tv_date_msg));
    }

    public View getDivider() {
        return divider;
    }

    public LinearLayout getContainer() {
        return container;
    }

    public TextView getAmountText() {
        return amountText;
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

    public void setAmountText(TextView amountText) {
        this.amountText = amountText;
    }

    public void setSubtitleText(TextView subtitleText) {
        this.subtitleText = subtitleText;
    }

    public void setTitleText(TextView titleText) {
        this.titleText = titleText;
    }
}
