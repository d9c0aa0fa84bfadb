/*
 * Shows product rows with a name, a "QTY : n" line and a price prefixed "RP. " and formatted by
 * GlobalFunction.formatLong. The activity argument is not kept. setItems swaps the list without
 * notifying RecyclerView, so the caller must trigger a refresh.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.model.ProductItem;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

public class AdapterPaymentItems extends RecyclerView.Adapter<AdapterPaymentItems.PaymentItemsHolder> {
    /**
     * The empty default is replaced by the constructor's list; a null list passed in would make
     * getItemCount throw.
     */
    List<ProductItem> items = new ArrayList<>();

    public AdapterPaymentItems(ActivityCore activity, List<ProductItem> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(PaymentItemsHolder holder, int position) {
        ProductItem productItem = items.get(position);

        holder.tvName.setText(productItem.getName());
        holder.tvQty.setText("QTY : " + productItem.getQty());
        holder.tvPrice.setText("RP. " + GlobalFunction.formatLong(productItem.getPrice()));
    }

    @Override
    public PaymentItemsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_product, parent, false);
        return new PaymentItemsHolder(v);
    }

    /**
     * Replaces the backing list only; rows already bound keep their text until the caller notifies
     * the adapter.
     */
    public void setItems(List<ProductItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the three text views once per inflated row, so each bind only sets their text.
     */
    public class PaymentItemsHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvQty, tvPrice;

        public PaymentItemsHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_name);
            tvQty = itemView.findViewById(R.id.tv_qty);
            tvPrice = itemView.findViewById(R.id.tv_price);
        }
    }
}
