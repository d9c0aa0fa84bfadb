/*
 * Shows categories as grid cells, each with an image that falls back to a category placeholder and
 * a name. Taps on a cell's content layout go to one optional listener together with the bound
 * position and the Category. A null entry in the list leaves its recycled cell unchanged and gives
 * it no new click handler.
 */
package id.co.tortevo.adapter.tokoku;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.mart.order.Category;
import id.co.tortevo.utils.GlobalFunction;

import java.util.List;

public class AdapterCategoryGrid extends RecyclerView.Adapter<AdapterCategoryGrid.ViewHolder> {
    protected ActivityCore activity;
    protected List<Category> items;

    /**
     * May be null; it is checked at tap time, so it can be set after rows are bound.
     */
    private onClick itemClickListener;

    public AdapterCategoryGrid(ActivityCore activity, List<Category> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Copied at bind time; this is the position the listener receives.
        final int index = position;
        Category item = items.get(position);

        if (item != null) {
            // The image is loaded with the activity as context and the category placeholder.
            GlobalFunction.loadPlaceholderImage(activity, item.getImage(), holder.getImgProduct(), R.drawable.placeholder_category);

            holder.getTvName().setText(item.getName());

            holder.getContentLinear().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemOnClick(v, index, item);
                    }
                }
            });

        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout_ attributes on the cell's XML root are not
        // applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_grid, null);
        return new ViewHolder(v);
    }

    public void setItemClickListener(onClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * item is typed as Object; this adapter always passes the Category bound to the cell.
     */
    public interface onClick {
        void onItemOnClick(View v, int position, Object item);
    }

    /**
     * Caches the cell's views once per inflation; the setters only replace these cached references
     * and do not touch the layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgProduct;
        private LinearLayout contentLinear;
        private TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            contentLinear = itemView.findViewById(R.id.contentLinear);
            imgProduct = itemView.findViewById(R.id.imgProduct);
            tvName = itemView.findViewById(R.id.tvName);

        }

        public LinearLayout getContentLinear() {
            return contentLinear;
        }

        public ImageView getImgProduct() {
            return imgProduct;
        }

        public TextView getTvName() {
            return tvName;
        }

        public void setContentLinear(LinearLayout contentLinear) {
            this.contentLinear = contentLinear;
        }

        public void setImgProduct(ImageView imgProduct) {
            this.imgProduct = imgProduct;
        }

        public void setTvName(TextView tvName) {
            this.tvName = tvName;
        }
    }
}
