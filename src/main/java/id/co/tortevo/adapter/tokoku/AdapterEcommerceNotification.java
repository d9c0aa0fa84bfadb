/*
 * Lists order notifications as rows showing a status label and icon, the product names, the order
 * code and the last update time. setData replaces the list without refreshing the view. Tapping a
 * row stores its order in AppPreferences and opens the detail screen as a new task.
 */
package id.co.tortevo.adapter.tokoku;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.mart.order.CartItem;
import id.co.tortevo.mart.order.Order;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.transaksi.bayaronline.tokoku.TransactionDetailEcommerceKuWKAND;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class AdapterEcommerceNotification extends RecyclerView.Adapter<AdapterEcommerceNotification.ViewHolder> {
    /**
     * Starts empty so getItemCount returns zero before setData is called.
     */
    protected List<Order> items = new ArrayList<>();
    protected ActivityCore activity;

    private AdapterEcommerceNotification.onClick clickListener;

    public interface onClick {
        public void onItemOnClick(View view, int position,  Object o);
    }

    public AdapterEcommerceNotification(ActivityCore activity) {
        this.activity = activity;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStatus;
        TextView tvDescription;
        TextView tvCode;
        TextView tvDate;
        public ViewHolder(View itemView) {
            super(itemView);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvCode = itemView.findViewById(R.id.tvCode);
            tvDate = itemView.findViewById(R.id.tvDate);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.template_list_ecommerce_ku_wk_v2, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final Order item = items.get(position);
        if (item != null){
            // Seven statuses are mapped. "On Process" and "Requested" share an icon, as do
            // "Waiting for payment" and "Ready to pickup". Any other status keeps the icon and
            // label the recycled row showed before.
            switch (item.getStatus()){
                case "On Process":
                    holder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(2131231189,0,0,0);
                    holder.tvStatus.setText("Sedang Diproses");
                    break;
                case "Requested":
                    holder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(2131231189,0,0,0);
                    holder.tvStatus.setText("Menunggu Konfirmasi");
                    break;
                case "Waiting for payment":
                    holder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(2131231146,0,0,0);
                    holder.tvStatus.setText("Menunggu Pembayaran");
                    break;
                case "Deliver":
                    holder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(2131231029,0,0,0);
                    holder.tvStatus.setText("Barang dikirim");
                    break;
                case "Done":
                    holder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(2131231231,0,0,0);
                    holder.tvStatus.setText("Transaksi Selesai");

                    break;
                case "Cancelled":
                    holder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(2131231228,0,0,0);
                    holder.tvStatus.setText("Transaksi Gagal");
                    break;
                case "Ready to pickup":
                    holder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(2131231146,0,0,0);
                    holder.tvStatus.setText("Menunggu Pickup");
                    break;
            }

            // Cleared before the join so a recycled row does not keep earlier names. Names are
            // joined with ", " and have no heading, so Rice and Tea give "Rice, Tea".
            holder.tvDescription.setText("");
            for (CartItem cartItem : item.getItems()){
                if (holder.tvDescription.getText().toString().isEmpty())
                    holder.tvDescription.setText(cartItem.getProduct().getName());
                else holder.tvDescription.setText(holder.tvDescription.getText().toString()
                        .concat(", ").concat(cartItem.getProduct().getName()));
            }
            holder.tvCode.setText("#"+item.getCode());
            // Uses the update time, not the creation time. It shows the day, short month and year,
            // a literal "|", then the hour on a 24-hour clock and the minutes.
            holder.tvDate.setText(GlobalFunction.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss","dd MMM yyyy '|' HH:mm",item.getUpdatedAt()));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The order must be in AppPreferences before the detail screen opens, because
                    // that screen is given nothing else to identify the order.
                    AppPreferences.putObject(Order.class, item);
                    activity.openActivityNewTask(activity, TransactionDetailEcommerceKuWKAND.class);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setClickListener(AdapterEcommerceNotification.onClick clickListener){
        this.clickListener = clickListener;
    }

    /**
     * Replaces the list by reference and does not notify the adapter, so the caller must refresh
     * the view.
     */
    public void setData(List<Order> items){
        this.items = items;
    }
}
