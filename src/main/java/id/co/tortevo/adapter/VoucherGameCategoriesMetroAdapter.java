/*
 * Shows provider brands as image-and-name tiles in a RecyclerView. setData supplies the list,
 * onBindViewHolder passes it to the holder, and the holder picks its brand by adapter position.
 * Glide loads the brand image with the same drawable as placeholder and error image. A tap calls
 * the abstract onClickItem with the bound brand, which subclasses implement.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import id.co.tortevo.R;
import id.co.tortevo.model.provider.ProviderBrand;

import java.util.List;

public abstract class VoucherGameCategoriesMetroAdapter extends RecyclerView.Adapter<VoucherGameCategoriesMetroAdapter.ViewHolder> {

    /**
     * Starts null, so setData must run before the RecyclerView asks for the item count.
     */
    private List<ProviderBrand> data;

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Only swaps the reference; the caller must notify the adapter to redraw.
     */
    public void setData(List<ProviderBrand> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_metro_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Passes the whole list; the holder picks its element by adapter position.
        holder.bind(data);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCategory;
        TextView txtCategory;

        public ViewHolder(View itemView) {
            super(itemView);

            imgCategory = itemView.findViewById(R.id.imgCategory);
            txtCategory = itemView.findViewById(R.id.txtCategory);
        }

        /**
         * The clicked view is ignored; only the brand reaches onClickItem.
         */
        private void handleClick(ProviderBrand providerBrand, View view) {
            onClickItem(providerBrand);
        }

        public void bind(List<ProviderBrand> providerBrands) {
            // getAdapterPosition matches the position passed to onBindViewHolder while binding, so
            // this reads the brand for this row.
            ProviderBrand data = providerBrands.get(getAdapterPosition());

            // Using one drawable for both placeholder and error means a failed load looks the same
            // as a load still in progress.
            Glide.with(itemView.getContext())
                    .load(data.getImage())
                    .apply(RequestOptions.placeholderOf(R.drawable.ic_img_background).error(R.drawable.ic_img_background))
                    .into(imgCategory);

            txtCategory.setText(data.getName());

            // The lambda captures the brand from this bind, so a recycled row reports the brand it
            // now shows.
            itemView.setOnClickListener(view -> {
                handleClick(data, view);
            });
        }
    }

    /**
     * Receives the brand of the tapped tile.
     */
    public abstract void onClickItem(ProviderBrand brand);

}
