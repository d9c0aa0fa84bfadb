/*
 * Keeps a title, an icon and four text views of a row, looked up once by id when the holder is
 * built and exposed through getters only. Only these six views are kept in fields, so binding code
 * cannot reach the enclosing layouts through this holder.
 */
package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import id.co.tortevo.R;

/**
 * Icon row: [container] [icon] [title]
 *           [sub-row]  [label] [value]
 *                      [amount] [fee]
 */
public class IconRowHolder extends RecyclerView.ViewHolder {

    private TextView     titleText;
    private ImageView    icon;
    private TextView     labelText;
    private TextView     valueText;
    private TextView     amountText;
    private TextView     feeText;

    public IconRowHolder(View itemView) {
        super(itemView);
        RelativeLayout   container    = itemView.findViewById(R.id.contentLinear);
        RelativeLayout   heading      = itemView.findViewById(R.id.rvly_header);
        // titleText comes from tv_date_book and icon from img_close. labelText and valueText use
        // the tv_name_hotel and tv_name_room ids, which other holders also look up.
        titleText     = itemView.findViewById(R.id.tv_date_book);
        icon          = itemView.findViewById(R.id.img_close);
        LinearLayout     subContainer = itemView.findViewById(R.id.lnly_body);
        labelText     = itemView.findViewById(R.id.tv_name_hotel);
        valueText     = itemView.findViewById(R.id.tv_name_room);
        // amountText and feeText come from tv_subtotal_info and tv_subtotalprice.
        amountText    = itemView.findViewById(R.id.tv_subtotal_info);
        feeText       = itemView.findViewById(R.id.tv_subtotalprice);
    }

    public ImageView getIcon()       { return icon; }
    public TextView  getTitleText()  { return titleText; }
    public TextView  getLabelText()  { return labelText; }
    public TextView  getValueText()  { return valueText; }
    public TextView  getAmountText() { return amountText; }
    public TextView  getFeeText()    { return feeText; }
}
