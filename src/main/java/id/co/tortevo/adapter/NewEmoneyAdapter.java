/*
 * Lists e-money nominals with their name and sale price and remembers one tapped position as the
 * selection. getSelectedPosition stays null until a row is tapped. A tap redraws every row so only
 * the selected one is marked.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.api.transfer.Product;
import id.co.tortevo.utils.GlobalFunction;

import java.util.List;

/**
 * E-money nominal choices: name and price per row; a tap selects the row (shown selected).
 * getSelectedPosition is null until the user picks one.
 */
public class NewEmoneyAdapter extends RecyclerView.Adapter<NewEmoneyAdapter.ProductHolder> {

    public class ProductHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvPrice;

        public ProductHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
        }
    }

    private List<Product> data;
    /**
     * A boxed Integer, so null can mean "nothing chosen" separately from position 0.
     */
    private Integer selectedPosition;

    public void setData(List<Product> data) {
        // The selection is not reset here, so an earlier position can remain selected after a new
        // list is set.
        this.data = data;
    }

    public Integer getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoney_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductHolder holder, final int position) {
        Product product = data.get(position);
        holder.tvName.setText(product.getName());
        holder.tvPrice.setText("Rp. " + GlobalFunction.formatLong(product.getSalePrice()));
        // equals is used against the boxed value; while selectedPosition is null it is false for
        // every row.
        holder.itemView.setSelected(Integer.valueOf(position).equals(selectedPosition));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // No data yet counts as an empty list.
        return data == null ? 0 : data.size();
    }
}
