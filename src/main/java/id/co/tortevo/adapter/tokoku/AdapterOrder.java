/*
 * Binds cart items for an order card: product image with a placeholder, name, an optional cashback
 * label, and a unit price times quantity. When the product has a discount price above zero, the
 * sale price is also shown struck through. The discount price then becomes the displayed unit
 * price.
 */
package id.co.tortevo.adapter.tokoku;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.mart.order.CartItem;
import id.co.tortevo.utils.GlobalFunction;

import java.util.List;

public class AdapterOrder extends RecyclerView.Adapter<AdapterOrder.ViewHolder> {

    protected List<CartItem> items;

    public AdapterOrder(ActivityCore activity, List<CartItem> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CartItem model = items.get(position);

        // A null item leaves the holder's views as they were from any earlier binding.
        if (model != null) {
            GlobalFunction.loadImage(holder.imgProduct, model.getImage(), R.drawable.bg_placeholder_image_square);
            holder.tvName.setText(model.getProduct().getName());

            // CASHBACK
            if (model.getProduct().getCashback() > 0) {
                holder.tvCashback.setVisibility(View.VISIBLE);
                holder.tvCashback.setText("Cashback " + GlobalFunction.formatInt(model.getProduct().getCashback()));
            } else {
                holder.tvCashback.setVisibility(View.GONE);
            }

            holder.tvPrice.setText("Rp " + GlobalFunction.formatInt(model.getProduct().getSalePrice()) + " x " + model.getQty());

            // For example, with sale price 50000, discount price 45000 and qty 2, the struck line
            // shows the formatted 50000 and the price line shows the formatted 45000 followed by "
            // x 2".
            if (model.getProduct().getDiscountPrice() > 0) {
                //Strice Text
                SpannableString spanString = new SpannableString("Rp " + GlobalFunction.formatInt(model.getProduct().getSalePrice()));
                // The span covers the whole string, from 0 to its length, so the "Rp " prefix is
                // struck too.
                spanString.setSpan(new StrikethroughSpan(), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.tvRealPrice.setVisibility(View.VISIBLE);
                holder.tvRealPrice.setText(spanString);

                holder.tvPrice.setText("Rp " + GlobalFunction.formatInt(model.getProduct().getDiscountPrice()) + " x " + model.getQty());
            } else {
                // The struck line is hidden for undiscounted products so a recycled row does not
                // show a previous product's old price.
                holder.tvRealPrice.setVisibility(View.GONE);
                holder.tvPrice.setText("Rp " + GlobalFunction.formatInt(model.getProduct().getSalePrice()) + " x " + model.getQty());
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params from the row's root element are not
        // applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_product_cart, null);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgProduct;
        TextView tvName;
        TextView tvCashback;
        TextView tvRealPrice;
        TextView tvPrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgProduct = itemView.findViewById(R.id.imgProductCart);
            tvName = itemView.findViewById(R.id.tvNameProductCart);
            tvCashback = itemView.findViewById(R.id.tvCashbackProductCart);
            tvRealPrice = itemView.findViewById(R.id.tvRealPriceProductCart);
            tvPrice = itemView.findViewById(R.id.tvPriceProductCart);
        }
    }
}
