/*
 * Lists a user's e-commerce transactions as cards, one for each order given to setData. Each card
 * colours a status strip by the order's status and marks unpaid or fully refunded orders beside
 * the code. It joins the product names, shopping note and cancel reason into one block and shows
 * payment plus shipping as the total. A tap stores the order in AppPreferences, then opens the
 * detail screen, which reads the order from there.
 */
package id.co.tortevo.adapter.tokoku;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public class AdapterEcommerceTransaction extends RecyclerView.Adapter<AdapterEcommerceTransaction.ViewHolder> {
    /**
     * Starts empty so getItemCount returns zero before setData is called.
     */
    protected List<Order> items = new ArrayList<>();
    protected ActivityCore activity;

    private AdapterEcommerceTransaction.onClick clickListener;

    public interface onClick {
        public void onItemOnClick(View view, int position,  Object o);
    }

    public AdapterEcommerceTransaction(ActivityCore activity) {
        this.activity = activity;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout viewStatus;
        TextView tvStatus;
        TextView tvDate;
        TextView tvCode;
        TextView tvAddress;
        TextView tvTotal;
        public ViewHolder(View itemView) {
            super(itemView);
            viewStatus = itemView.findViewById(R.id.viewStatus);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvCode = itemView.findViewById(R.id.tvCode);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            tvTotal = itemView.findViewById(R.id.tvTotal);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Uses the same row layout as the order history list, so the ViewHolder looks up the same
        // view ids.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.template_list_transaksi_ecommerce_ku_wk_v2, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final Order item = items.get(position);
        if (item != null){
            // "On Process" and "Requested" share a background and icon and differ only in label,
            // "Ready to pickup" has their background; an unknown status keeps the recycled row's
            // earlier styling.
            switch (item.getStatus()){
                case "On Process":
                    holder.viewStatus.setBackgroundColor(Color.parseColor("#fff7e5"));
                    holder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(2131231189,0,0,0);
                    holder.tvStatus.setText("Sedang Diproses");
                    break;
                case "Requested":
                    holder.viewStatus.setBackgroundColor(Color.parseColor("#fff7e5"));
                    holder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(2131231189,0,0,0);
                    holder.tvStatus.setText("Menunggu Konfirmasi");
                    break;
                case "Ready to pickup":
                    holder.viewStatus.setBackgroundColor(Color.parseColor("#fff7e5"));
                    holder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(2131231146,0,0,0);
                    holder.tvStatus.setText("Menunggu Pickup");
                    break;
                case "Waiting for payment":
                    holder.viewStatus.setBackgroundColor(Color.parseColor("#e5fbff"));
                    holder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(2131231189,0,0,0);
                    holder.tvStatus.setText("Menunggu Pembayaran");
                    break;
                // Here "Deliver" is labelled as a successful payment, not as shipping as in the
                // history list.
                case "Deliver":
                    holder.viewStatus.setBackgroundColor(Color.parseColor("#e6eef8"));
                    holder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(2131231029,0,0,0);
                    holder.tvStatus.setText("Pembayaran Berhasil");
                    break;
                case "Done":
                    holder.viewStatus.setBackgroundColor(Color.parseColor("#f1ffde"));
                    holder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(2131231231,0,0,0);
                    holder.tvStatus.setText("Transaksi Selesai");
                    break;
                case "Cancelled":
                    holder.viewStatus.setBackgroundColor(Color.parseColor("#ffdfdf"));
                    holder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(2131231228,0,0,0);
                    holder.tvStatus.setText("Transaksi Gagal");
                    break;
            }
            // Parses the creation time as a local timestamp with no zone part and shows only the
            // day, short month name and year.
            holder.tvDate.setText(GlobalFunction.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss","dd MMM yyyy",item.getCreatedAt()));
            holder.tvCode.setText("#"+item.getCode());
            // Without payment data the order counts as unpaid
            if(item.getAddress() == null || (item.getAddress() != null && item.getAddress().getId() == null)){
                holder.tvCode.setText(holder.tvCode.getText()+" (Belum Terbayar)");
            } else if(item.getRefundAmount() == item.getTotalPayment()){
                holder.tvCode.setText(holder.tvCode.getText()+" (Refunded)");
            }
            // Cleared because the loop below appends and the holder may still hold an earlier
            // order's text.
            holder.tvAddress.setText("");
            for (CartItem cartItem : item.getItems()){
                // The first name gets a "Produk :" heading and the rest follow after commas, for
                // example "Produk :\nRice, Tea". With no items the text stays empty.
                if (holder.tvAddress.getText().toString().isEmpty())
                    holder.tvAddress.setText("Produk :\n".concat(cartItem.getProduct().getName()));
                else holder.tvAddress.setText(holder.tvAddress.getText().toString()
                        .concat(", ").concat(cartItem.getProduct().getName()));
            }
            // A null or empty shopping note adds nothing. Otherwise the note follows the products
            // after a blank line.
            if (item.getShoppingNote() != null && !item.getShoppingNote().isEmpty())
                holder.tvAddress.setText(holder.tvAddress.getText().toString()
                        .concat("\n\nCatatan belanja :\n")
                        .concat(item.getShoppingNote()));
            // A cancel reason is added only for "Cancelled" orders and goes after the shopping
            // note.
            if (item.getStatus().equals("Cancelled") && item.getCancelNote() != null
                    && !item.getCancelNote().isEmpty())
                holder.tvAddress.setText(holder.tvAddress.getText().toString()
                        .concat("\n\nAlasan dibatalkan :\n")
                        .concat(item.getCancelNote()));
            
            // For example, a payment of 50000 with 10000 shipping shows "Rp " followed by the
            // formatted 60000.
            holder.tvTotal.setText("Rp " + GlobalFunction.formatLong(item.getTotalPayment() + item.getShippingCharges()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Storing the order before starting the screen lets the detail screen read it
                    // back from AppPreferences under the Order class key.
                    AppPreferences.putObject(Order.class, item);
                    activity.openActivityNewTask(activity, TransactionDetailEcommerceKuWKAND.class);
                }
            });
        }
    }
    public void setClickListener(AdapterEcommerceTransaction.onClick clickListener){
        this.clickListener = clickListener;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the list by reference and does not notify the adapter, so the caller must refresh
     * the view.
     */
    public void setData(List<Order> items){
        this.items = items;
    }
}
