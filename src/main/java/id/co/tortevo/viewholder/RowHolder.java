/*
 * Caches a row's container, divider and single title text so binding code can set them without
 * repeated lookups. The constructor feeds each found view to its setter, and the getters return
 * the current references, which are null for any id the layout lacks.
 */
package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import id.co.tortevo.R;

/**
 * Single-line row: [container] [divider] [title]
 */
public class RowHolder extends RecyclerView.ViewHolder {

    private LinearLayout container;
    private TextView     title;
    private View         divider;

    public RowHolder(View itemView) {
        super(itemView);
        setContainer((LinearLayout) itemView.findViewById(R.id.contentLinear));
        setDivider(itemView.findViewById(R.id.divider_hs));
        // The cast to TextView runs before setTitle, so a non-text view under tv_text_1 fails at
        // construction.
        setTitle((TextView) itemView.findViewById(R.id.tv_text_1));
    }

    public View         getDivider()   { return divider; }
    public LinearLayout getContainer() { return container; }
    public TextView     getTitle()     { return title; }

    public void setDivider(View v)           { this.divider   = v; }
    public void setContainer(LinearLayout l) { this.container = l; }
    public void setTitle(TextView t)         { this.title     = t; }
}
