/*
 * Lists the mart cart's line items with their name, price and quantity. The minus and plus buttons
 * do not change the item themselves. They compute the proposed quantity and pass it, with the
 * item's product code, to the MartListener, which owns the cart update. With no listener set, the
 * buttons do nothing.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.model.LineItem;
import id.co.tortevo.utils.GlobalFunction;

import java.util.List;

/**
 * Mart cart rows: name, price and quantity with minus/plus buttons. The buttons report the
 * product id and the new quantity to the MartListener, which updates the cart.
 */
public class AdapterTortevoMartCart extends RecyclerView.Adapter<AdapterTortevoMartCart.CartHolder> {

    public interface MartListener {
        /**
         * qty is the proposed new quantity and can reach 0 from a quantity of 1; the listener
         * decides what 0 means.
         */
        void onMinusTapped(int productId, int qty, int position);
        void onPlusTapped(int productId, int qty);
    }

    public class CartHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvPrice, tvQty;
        View btnMinus, btnPlus;

        public CartHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_prod_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvQty = itemView.findViewById(R.id.tv_qty);
            btnMinus = itemView.findViewById(R.id.btn_min);
            btnPlus = itemView.findViewById(R.id.btn_plus);
        }
    }

    private List<LineItem> items;
    private MartListener martListener;

    public AdapterTortevoMartCart(ActivityCore activity, List<LineItem> items) {
        this.items = items;
    }

    public void setMartListener(MartListener martListener) {
        this.martListener = martListener;
    }

    @Override
    public CartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CartHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mart_cart, parent, false));
    }

    @Override
    public void onBindViewHolder(CartHolder holder, final int position) {
        final LineItem item = items.get(position);
        holder.tvName.setText(item.getName());
        // The price shown is the unit price from getPrice, not price times quantity.
        holder.tvPrice.setText("Rp. " + GlobalFunction.formatLong(item.getPrice()));
        holder.tvQty.setText(String.valueOf(item.getQty()));
        holder.btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (martListener != null) {
                    // For a row showing quantity 3, minus reports 2 together with the bound
                    // position, and the item's product code is passed as productId.
                    martListener.onMinusTapped(item.getProductCode(), item.getQty() - 1, position);
                }
            }
        });
        holder.btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (martListener != null) {
                    // For quantity 3, plus reports 4; no position is passed for plus.
                    martListener.onPlusTapped(item.getProductCode(), item.getQty() + 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
