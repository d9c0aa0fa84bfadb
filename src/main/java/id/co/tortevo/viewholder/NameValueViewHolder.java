/*
 * Caches the name and value TextViews of a two-column row and exposes them through getters only.
 */
package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;

public class NameValueViewHolder extends RecyclerView.ViewHolder {

    private TextView valueView;
    private TextView nameView;

    /**
     * Both fields are fixed at construction, since the class has no setters. A missing
     * tv_item_name or tv_item_value id makes the matching getter return null.
     */
    public NameValueViewHolder(View itemView) {
        super(itemView);

        ImageView iconView = itemView.findViewById(R.id.iv_icon);
        nameView = itemView.findViewById(R.id.tv_item_name);
        RelativeLayout layoutValue = itemView.findViewById(R.id.layout_value);
        valueView = itemView.findViewById(R.id.tv_item_value);
        View actionView = itemView.findViewById(R.id.divider_view);
    }

    public TextView getNameView() {
        return nameView;
    }

    public TextView getValueView() {
        return valueView;
    }
}
