/*
 * Caches the name and value TextViews of a label-value row, found once in the constructor and
 * stored through setters. getTvName and getValueView return them for binding.
 */
package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;

public class ValueViewHolder extends RecyclerView.ViewHolder {

    private TextView nameView;
    private TextView valueView;

    public ValueViewHolder(View itemView) {
        super(itemView);

        // The name view is accessed through getTvName and setTvName. A missing id makes the
        // matching getter return null, and a non-TextView under either id throws
        // ClassCastException here.
        setTvName(itemView.findViewById(R.id.tv_label_name));
        setValueView(itemView.findViewById(R.id.tv_label_value));
        setFooterLayout(itemView.findViewById(R.id.layout_label_value));
    }

    public TextView getValueView() {
        return valueView;
    }

    public void setValueView(TextView valueView) {
        this.valueView = valueView;
    }

    public TextView getTvName() {
        return nameView;
    }

    public void setTvName(TextView nameView) {
        this.nameView = nameView;
    }

    public void setFooterLayout(RelativeLayout footerLayout) {

    }
}
