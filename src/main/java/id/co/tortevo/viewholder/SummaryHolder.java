/*
 * Caches a container, a divider and three text views of a summary row, found once by id and stored
 * through setters. Binding code reads them through the getters, and any setter can replace a
 * reference afterwards.
 */
package id.co.tortevo.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import id.co.tortevo.R;

/**
 * Summary row: [container] [divider] [label] [value] [note]
 */
public class SummaryHolder extends RecyclerView.ViewHolder {

    private LinearLayout container;
    private TextView     noteText;
    private TextView     labelText;
    private TextView     valueText;
    private View         divider;

    public SummaryHolder(View itemView) {
        super(itemView);
        // Casts run before each setter call, so a view of the wrong class fails here, while a
        // missing id stores null.
        setContainer((LinearLayout) itemView.findViewById(R.id.contentLinear));
        setDivider(itemView.findViewById(R.id.divider_hs));
        // labelText, valueText and noteText come from tv_name_comment, tv_rating and tv_comment.
        // valueText uses the same tv_rating id as DetailHolder's valueText.
        setLabelText((TextView) itemView.findViewById(R.id.tv_name_comment));
        setValueText((TextView) itemView.findViewById(R.id.tv_rating));
        setNoteText((TextView) itemView.findViewById(R.id.tv_comment));
    }

    public View         getDivider()   { return divider; }
    public LinearLayout getContainer() { return container; }
    public TextView     getNoteText()  { return noteText; }
    public TextView     getLabelText() { return labelText; }
    public TextView     getValueText() { return valueText; }

    public void setDivider(View v)           { this.divider   = v; }
    public void setContainer(LinearLayout l) { this.container = l; }
    public void setNoteText(TextView t)      { this.noteText  = t; }
    public void setLabelText(TextView t)     { this.labelText = t; }
    public void setValueText(TextView t)     { this.valueText = t; }
}
