/*
 * Lists orders as rows that show the order code, the status in parentheses and the creation time.
 * Each row has a check-status image that passes the row position to the listener. The
 * receive-goods image is hidden on every row, so this adapter never calls
 * itemClickedReceiveOrderStatusButton. setOrders swaps the list without notifying RecyclerView.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.model.OrderResponse;
import id.co.tortevo.activity.core.ActivityCore;

import java.util.ArrayList;
import java.util.List;

public class AdapterDisinfektantListOrder extends RecyclerView.Adapter<AdapterDisinfektantListOrder.MyViewHolder> {

    /**
     * Position-based callbacks; the hosting screen maps the position back into its own order list.
     */
    public interface DisinfektantListOrderClickListener {
        void itemClickedCheckOrderStatusButton(int position);
        void itemClickedReceiveOrderStatusButton(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView mOrderIdLabel;
        public TextView mOrderStatusLabel;
        public TextView mOrderDateLabel;

        public ImageView mOrderCekStatusIv;
        public ImageView mOrderTerimaBarangIv;

        public MyViewHolder(View view) {
            super(view);
            mOrderIdLabel = view.findViewById(R.id.orderIDLabel);
            mOrderStatusLabel = view.findViewById(R.id.orderStatusLabel);
            mOrderDateLabel = view.findViewById(R.id.orderDateLabel);

            mOrderCekStatusIv = view.findViewById(R.id.imgOrderCekStatus);
            mOrderTerimaBarangIv = view.findViewById(R.id.imgOrderTerimaBarang);
        }
    }

    List<OrderResponse> orders = new ArrayList<>();
    DisinfektantListOrderClickListener listener;

    public AdapterDisinfektantListOrder(ActivityCore activity, List<OrderResponse> orders) {
        this.orders = orders;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.mOrderIdLabel.setText("Order ID " + orders.get(position).getCode());
        // For example, code "A1" with status "PAID" shows "Order ID A1" and "(PAID)".
        holder.mOrderStatusLabel.setText("(" + orders.get(position).getStatus() + ")");
        holder.mOrderDateLabel.setText(orders.get(position).getCreatedAt());

        // Hidden whatever the order's status is.
        holder.mOrderTerimaBarangIv.setVisibility(View.GONE);

        holder.mOrderCekStatusIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Called without a null check, so setListener must come before any tap.
                listener.itemClickedCheckOrderStatusButton(position);
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_disinfektant_list_order, parent, false);

        return new MyViewHolder(itemView);
    }

    public void setListener(DisinfektantListOrderClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only replaces the reference; the caller has to notify the adapter for the rows to change.
     */
    public void setOrders(List<OrderResponse> orders) {
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }
}
