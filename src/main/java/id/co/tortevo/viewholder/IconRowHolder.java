package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Icon row: [container] [icon] [title]
 *           [sub-row]  [label] [value]
 *                      [amount] [fee]
 */
public class IconRowHolder extends RecyclerView.ViewHolder {

    /**
     * Only these six views are kept. The other lookups in the constructor are held in locals and
     * can't be reached after it returns.
     */
    private TextView     titleText;
    private ImageView    icon;
    private TextView     labelText;
    private TextView     valueText;
    private TextView     amountText;
    private TextView     feeText;

    /**
     * The container and heading must be RelativeLayouts and the sub-row a LinearLayout, or the
     * assignments throw ClassCastException even though those views are never stored.
     */
    public IconRowHolder(View itemView) {
        super(itemView);
        RelativeLayout   container    = itemView.findViewById(2131362235);
        RelativeLayout   heading      = itemView.findViewById(2131363212);
        titleText     = itemView.findViewById(2131363617);
        icon          = itemView.findViewById(2131362606);
        LinearLayout     subContainer = itemView.findViewById(2131362831);
        labelText     = itemView.findViewById(2131363685);
        valueText     = itemView.findViewById(2131363687);
        amountText    = itemView.findViewById(2131363768);
        feeText       = itemView.findViewById(2131363770);
    }

    public ImageView getIcon()       { return icon; }
    public TextView  getTitleText()  { return titleText; }
    public TextView  getLabelText()  { return labelText; }
    public TextView  getValueText()  { return valueText; }
    public TextView  getAmountText() { return amountText; }
    public TextView  getFeeText()    { return feeText; }
}
