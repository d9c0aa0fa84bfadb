/*
 * Shows a list of strings as tappable rows and remembers the last tapped value as the selection.
 * Tapping a row stores its string, highlights that row and then calls the optional AfterOnClick
 * listener with the view, the string and the position. On each bind, a row is highlighted when its
 * string equals the stored selection; otherwise it gets a transparent background.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.viewholder.RowHolder;

import java.util.List;

public class AdapterListText extends RecyclerView.Adapter<RowHolder> {

    private AfterOnClick listener;

    protected List<String> items;
    /**
     * Starts empty, so no row is highlighted before the first tap. Matching is by string value, so
     * duplicate strings are all highlighted together.
     */
    private String selectedItem = "";
    public AdapterListText(ActivityCore activity, List<String> items) {
        this.items = items;
    }

    private void highlight(RowHolder holder) {
        // Applies the fixed background resource that marks the selected row.
        holder.getTitle().setBackgroundResource(2131230838);
    }

    @Override
    public void onBindViewHolder(final RowHolder holder, final int position) {
        final String durasi = items.get(position);

        // The first row hides its divider, so no line is drawn above the top item.
        if (position == 0)
            holder.getDivider().setVisibility(View.GONE);
        else
            holder.getDivider().setVisibility(View.VISIBLE);

        if (durasi != null) {
            holder.getContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the tapped holder is highlighted here. Other rows pick up the new
                    // selection the next time they are bound.
                    selectedItem = durasi;
                    highlight(holder);

                    if (listener != null)
                        listener.afterOnClick(v, durasi, position);
                }
            });
            holder.getTitle().setText(durasi);
        }

        // A null item never matches the selection, so it gets the transparent background.
        if (selectedItem.equals(durasi)) {
            highlight(holder);
        } else {
            holder.getTitle().setBackgroundResource(R.color.trasnparent);
        }
    }

    @Override
    public RowHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_time_item, null);
        return new RowHolder(layout);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setAfterOnClickListener(AfterOnClick listener) {
        this.listener = listener;
    }

    public interface AfterOnClick {
        void afterOnClick(View v, String item, int position);
    }
}
