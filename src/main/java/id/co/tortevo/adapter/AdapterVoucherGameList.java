/*
 * Shows a carousel of game voucher images, one row per URL in the given list, each loaded through
 * GlobalFunction.loadImage.
 */
package id.co.tortevo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.utils.GlobalFunction;

import java.util.List;

/**
 * Game voucher images of the carousel, one per URL.
 */
public class AdapterVoucherGameList extends RecyclerView.Adapter<AdapterVoucherGameList.ImageHolder> {

    public class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }

    private List<String> imageUrls;

    public AdapterVoucherGameList(Activity activity, List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voucher_game_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        // The merchant placeholder drawable is shown while an image loads or if it does not load.
        GlobalFunction.loadImage(holder.image, imageUrls.get(position), R.drawable.placeholder_merchant);
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }
}
