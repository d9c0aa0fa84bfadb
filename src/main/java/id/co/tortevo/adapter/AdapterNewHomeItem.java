/*
 * Each cell is inflated from new_item_home into a NewHomeHolder. Every bound cell gets its own
 * PositionClickListener, which passes the cell's index back through this adapter's clickListener
 * field.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;

import java.util.List;

/**
 * Home menu grid: labels and icons are parallel lists read by position; a tap goes to clickListener.
 */
public class AdapterNewHomeItem extends RecyclerView.Adapter<AdapterNewHomeItem.NewHomeHolder> {

    AdapterNewHomeItemClickListener clickListener;
    List<String> labels;
    List<Integer> icons;

    public AdapterNewHomeItem(List<String> labels, List<Integer> icons, AdapterNewHomeItemClickListener clickListener) {
        this.labels = labels;
        this.icons = icons;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public NewHomeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewHomeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_home, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NewHomeHolder holder, int position) {
        holder.txtLabel.setText(labels.get(position));
        holder.imgView.setImageResource(icons.get(position));
        // A new listener captures the position at bind time, and it replaces the old listener
        // whenever a recycled holder is bound again.
        holder.itemView.setOnClickListener(new PositionClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // The count comes only from labels, so icons needs at least as many entries; otherwise
        // binding the last cells throws IndexOutOfBoundsException.
        return labels.size();
    }

    public interface AdapterNewHomeItemClickListener{
        /**
         * Receives the index of the tapped cell, which also indexes labels and icons.
         */
        void onItemClicketOnPosition(int position);
    }
    public class NewHomeHolder extends RecyclerView.ViewHolder {
        TextView txtLabel;
        ImageView imgView;
        public NewHomeHolder(View itemView) {
            super(itemView);
            imgView = itemView.findViewById(R.id.img_label);
            txtLabel = itemView.findViewById(R.id.txt_label);
        }
    }


}
