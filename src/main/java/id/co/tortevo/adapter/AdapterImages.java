/*
 * Shows a list of image files as thumbnails loaded through Glide. Each thumbnail has a close
 * button that reports its row position to an ImagesListener. The adapter never removes items
 * itself; what a delete does is up to the listener.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Images adapter.
 */
public class AdapterImages extends RecyclerView.Adapter<AdapterImages.ImagesHolder> {

    /**
     * The constructor always replaces this initial empty list. setImages swaps the reference
     * without notifying the RecyclerView, so the caller refreshes the view after calling it.
     */
    public List<File> images = new ArrayList<>();
    public ActivityCore activity;
    /**
     * Read when a close button is tapped, so it has to be set before the first tap.
     */
    public ImagesListener listener;

    public AdapterImages(ActivityCore activity, List<File> images) {
        this.activity = activity;
        this.images = images;
    }

    public class ImagesHolder extends RecyclerView.ViewHolder {
        ImageView imgView;
        ImageView btnClose;

        public ImagesHolder(View view) {
            super(view);
            imgView = view.findViewById(R.id.img_view);
            btnClose = view.findViewById(R.id.btn_close);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(AdapterImages.ImagesHolder holder, int position) {
        // Glide loads the file in the background into the holder's image view and ties the request
        // to the activity's lifecycle.
        File item = images.get(position);

        (Glide.with(activity)
                .load(item))
                .into(holder.imgView);

        holder.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position this row had when it was bound, not a value looked up at
                // tap time.
                listener.onDeleteItems(position);
            }
        });
    }

    @Override
    public AdapterImages.ImagesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_images, parent,false);
        return new ImagesHolder(view);
    }

    public interface ImagesListener{
        void onDeleteItems(int position);
    }

    public void setListener(ImagesListener listener){
        this.listener = listener;
    }

    public void setImages(List<File> images) {
        this.images = images;
    }
}
