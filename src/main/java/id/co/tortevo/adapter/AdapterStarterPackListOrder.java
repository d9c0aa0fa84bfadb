/*
 * Lists orders by ID, status in brackets and creation time. Each row has two image buttons: check
 * status, always shown, and receive, shown only when the status is "delivery" in any letter case.
 * Both taps are reported by row position to the SPListOrderClickListener, which must be set before
 * a tap because the handlers call it without a null check. setOrders swaps the list but does not
 * refresh it.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.request.payment.OrderDetail;
import id.co.tortevo.activity.core.ActivityCore;

import java.util.ArrayList;
import java.util.List;

public class AdapterStarterPackListOrder extends RecyclerView.Adapter<AdapterStarterPackListOrder.MyViewHolder> {

    List<OrderDetail> orders = new ArrayList<>();
    SPListOrderClickListener listener;

    public AdapterStarterPackListOrder(ActivityCore activity, List<OrderDetail> orders) {
        this.orders = orders;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.mOrderIdLabel.setText("Order ID " + orders.get(position).getOrderId());
        holder.mOrderStatusLabel.setText("(" + orders.get(position).getStatus() + ")");
        holder.mOrderDateLabel.setText(orders.get(position).getCreatedAt());

        // The status is lower-cased before the comparison, so "Delivery" and "DELIVERY" both show
        // the receive button. A null status throws here. Both branches set visibility because
        // recycled holders keep the last row's state.
        if (orders.get(position).getStatus().toLowerCase().equals("delivery")) {
            holder.mOrderTerimaBarangIv.setVisibility(View.VISIBLE);
        } else {
            holder.mOrderTerimaBarangIv.setVisibility(View.GONE);
        }

        holder.mOrderCekStatusIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemClickedCheckOrderStatusButton(position);
            }
        });

        // This listener is attached even when the view is GONE. A GONE view cannot be tapped, so
        // it fires only on delivery rows.
        holder.mOrderTerimaBarangIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemClickedReceiveOrderStatusButton(position);
            }
        });

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_order, parent, false);
        return new MyViewHolder(view);
    }

    public void setListener(SPListOrderClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only the reference changes; the caller must call notifyDataSetChanged or a similar method to
     * redraw.
     */
    public void setOrders(List<OrderDetail> orders) {
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mOrderIdLabel, mOrderStatusLabel, mOrderDateLabel;
        public ImageView mOrderCekStatusIv, mOrderTerimaBarangIv;

        public MyViewHolder(View itemView) {
            super(itemView);
            mOrderIdLabel = itemView.findViewById(R.id.lbl_order_id);
            mOrderStatusLabel = itemView.findViewById(R.id.lbl_order_status);
            mOrderDateLabel = itemView.findViewById(R.id.lbl_order_date);
            mOrderCekStatusIv = itemView.findViewById(R.id.iv_cek_status_register);
            mOrderTerimaBarangIv = itemView.findViewById(R.id.iv_terima_barang);
        }
    }

    public interface SPListOrderClickListener {

        void itemClickedCheckOrderStatusButton(int position);

        void itemClickedReceiveOrderStatusButton(int position);
    }
}
