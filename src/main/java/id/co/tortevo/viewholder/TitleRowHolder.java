/*
 * Keeps a divider and two text views of a title and subtitle row, found by id once and stored
 * through setters. The container lookup goes to skipContainer, which stores nothing, so no getter
 * returns the container.
 */
package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import id.co.tortevo.R;

/**
 * Title/subtitle row: [container] [divider] [title] [subtitle]
 */
public class TitleRowHolder extends RecyclerView.ViewHolder {

    private TextView subtitleText;
    private TextView titleText;
    private View     divider;

    public TitleRowHolder(View itemView) {
        super(itemView);
        skipContainer((LinearLayout) itemView.findViewById(R.id.contentLinear));
        setDivider(itemView.findViewById(R.id.divider_hs));
        // titleText uses tv_text_1, the same id RowHolder uses for its single title, and
        // subtitleText uses tv_text_2.
        setTitleText((TextView) itemView.findViewById(R.id.tv_text_1));
        setSubtitleText((TextView) itemView.findViewById(R.id.tv_text_2));
    }

    public View     getDivider()      { return divider; }
    public TextView getTitleText()    { return titleText; }
    public TextView getSubtitleText() { return subtitleText; }

    public void setDivider(View v)              { this.divider      = v; }
    public void setTitleText(TextView t)        { this.titleText    = t; }
    public void setSubtitleText(TextView t)     { this.subtitleText = t; }
    public void skipContainer(LinearLayout l)   { }
}
