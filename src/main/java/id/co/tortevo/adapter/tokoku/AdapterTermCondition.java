/*
 * Shows a numbered list of term strings, one row per entry, numbered from 1 in list order.
 */
package id.co.tortevo.adapter.tokoku;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;

import java.util.List;

public class AdapterTermCondition extends RecyclerView.Adapter<AdapterTermCondition.ViewHolder> {

    /**
     * Kept as the list passed in; getItemCount reads its current size.
     */
    private final List<String> terms;

    public AdapterTermCondition(List<String> terms) {
        this.terms = terms;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the parent's layout params without attaching
        // the view, which RecyclerView does itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_term_condition, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Positions start at 0, so position 0 is shown as "1." and position 4 as "5.".
        holder.tvNumber.setText((position + 1) + ".");
        holder.tvTermCondition.setText(terms.get(position));
    }

    @Override
    public int getItemCount() {
        return terms.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvNumber;
        TextView tvTermCondition;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.tvNumberPos);
            tvTermCondition = itemView.findViewById(R.id.tvTermCondition);
        }
    }
}
