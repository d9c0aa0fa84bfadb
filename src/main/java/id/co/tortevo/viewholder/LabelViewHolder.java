/*
 * Caches the single TextView of a label row, found once by resource id and read through
 * getLabelView. setLabelView can replace it later.
 */
package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;

public class LabelViewHolder extends RecyclerView.ViewHolder {

    private TextView labelView;

    public LabelViewHolder(View itemView) {
        super(itemView);

        setLabelView(itemView.findViewById(R.id.title_tv));
    }

    public TextView getLabelView() {
        return labelView;
    }

    public void setLabelView(TextView labelView) {
        this.labelView = labelView;
    }
}
