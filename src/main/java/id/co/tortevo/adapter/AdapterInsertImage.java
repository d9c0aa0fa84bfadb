/*
 * Shows a list of image slots built from a list of files. Each entry that is an existing regular
 * file gets a thumbnail and a delete button; any other entry acts as an add slot. Delete removes
 * the entry from the shared list and tells the RecyclerView about that single removal. Tapping an
 * add slot reports to the OnClickImage listener with position -2 rather than a list index.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.viewholder.image.InsertImageHolder;

import java.io.File;
import java.util.List;

/**
 * Images adapter.
 */
public class AdapterInsertImage extends RecyclerView.Adapter<InsertImageHolder>  {

    private ActivityCore activity;
    /**
     * Shared with the caller and changed in place by delete clicks, so the caller's list shrinks
     * as well.
     */
    private List<File> files;
    private OnClickImage listener;

    public interface OnClickImage {
        void onClickItem(View view, int position);
    }

    public AdapterInsertImage(ActivityCore activity, List<File> files) {
        this.files = files;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.files.size();
    }

    @Override
    public void onBindViewHolder(final InsertImageHolder holder, final int position) {
        final File item = this.files.get(position);
        // A null entry, or a File that is not an existing regular file, is treated as the add slot
        // rather than an image.
        if(item != null && item.isFile()){
            Glide.with(activity).load(item).into(holder.getImageView());
            // The delete button's visibility is set in both branches because a recycled holder may
            // have been an image slot or an add slot before.
            holder.getDeleteButton().setVisibility(View.VISIBLE);
            holder.getAddButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            holder.getDeleteButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // the bound position goes stale once earlier items are removed
                    int current = holder.getAdapterPosition();
                    // NO_POSITION means the holder is no longer tied to an adapter position, for
                    // example while a removal is still pending. The click is then ignored, so a
                    // quick second tap cannot remove a second item.
                    if (current != RecyclerView.NO_POSITION) {
                        files.remove(current);
                        notifyItemRemoved(current);
                    }
                }
            });
        }else{
            holder.getDeleteButton().setVisibility(View.GONE);
            holder.getAddButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // -2 marks the add slot and is not an index into files, so the listener
                        // must not use it to read the list.
                        listener.onClickItem(view, -2);
                    }
                }
            });
        }
    }

    @Override
    public InsertImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_insert_image, null);
        return new InsertImageHolder(view);
    }

    public void setListener(OnClickImage listener) {
        this.listener = listener;
    }
}
