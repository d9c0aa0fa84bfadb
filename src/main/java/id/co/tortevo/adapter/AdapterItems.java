/*
 * Lists cart items from incoming stock. Each row shows barcode, name, price, quantity and the
 * stock recorded before this delivery. The earlier stock comes from the hosting ActivityCore,
 * which is looked up by the item's barcode on every bind. Taps on delete, edit quantity and edit
 * price are passed with the item to one ItemsListener, which must be set before any button is
 * tapped.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.model.CartItem;
import id.co.tortevo.model.StockProduct;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

public class AdapterItems extends RecyclerView.Adapter<AdapterItems.ItemsHolder> {

    ItemsListener listener;
    List<CartItem> items = new ArrayList<>();
    ActivityCore activity;

    public AdapterItems(ActivityCore activity, List<CartItem> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(ItemsHolder holder, int position) {

        final CartItem item = items.get(position);
        // This lookup runs on every bind, so the earlier stock shown is whatever the activity
        // holds at bind time.
        final StockProduct stockProduct = activity.findStockProductByBarcode(item.getBarcode());

        holder.tvBarcode.setText(item.getBarcode());
        holder.tvName.setText(item.getName());
        // The price is shown as "Rp. " followed by the value formatted by
        // GlobalFunction.formatLong.
        holder.tvPrice.setText("Rp. " + GlobalFunction.formatLong(item.getPrice()));
        holder.tvQty.setText( "QTY : " + item.getQty());
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDeleteItemQty(item);
            }
        });

        holder.btnEditQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onEditQtyTapped(item);
            }
        });

        holder.btnEditPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onEditPriceTapped(item);
            }
        });

        // Shows the stock as it stood before next to the quantity now arriving. For example, stock
        // 10 and quantity 5 give "STOCK SEBELUMNYA : 10 | STOCK BARU MASUK : 5".
        holder.tvStock.setText("STOCK SEBELUMNYA : " + stockProduct.getStock() + " | STOCK BARU MASUK : " + item.getQty());

    }

    @Override
    public ItemsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_items, parent, false);
        return new ItemsHolder(view);
    }

    public void setListener(ItemsListener listener) {
        this.listener = listener;
    }

    /**
     * Only replaces the list reference. The caller has to notify the adapter before the rows
     * redraw.
     */
    public void setItems(List<CartItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemsListener {
        void onDeleteItemQty(CartItem item);
        void onEditQtyTapped(CartItem item);
        void onEditPriceTapped(CartItem item);
    }

    /**
     * Looks up every row view once, when the holder is created, so binding only has to set values.
     */
    public class ItemsHolder extends RecyclerView.ViewHolder {

        TextView tvBarcode, tvName, tvPrice, tvQty, tvStock;
        Button btnEditPrice, btnEditQty;
        ImageView btnDelete;

        public ItemsHolder(View v) {
            super(v);

            tvBarcode = v.findViewById(R.id.tv_barcode);
            tvName = v.findViewById(R.id.tv_name);
            tvPrice = v.findViewById(R.id.tv_price);
            tvQty = v.findViewById(R.id.tv_qty);
            btnEditQty = v.findViewById(R.id.btn_edit_qty);
            btnDelete = v.findViewById(R.id.btn_delete);
            btnEditPrice = v.findViewById(R.id.btn_edit_price);
            tvStock = v.findViewById(R.id.tv_stock);

        }
    }
}
