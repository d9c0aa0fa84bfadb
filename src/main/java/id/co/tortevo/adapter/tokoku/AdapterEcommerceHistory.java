/*
 * Lists a user's e-commerce orders as cards and narrows them by a search string. The caller gives
 * the full list to setData and the visible list to setFilteredItems. getItemCount and
 * onBindViewHolder read only the visible list. The filter from getFilter searches the full list,
 * swaps its result into the visible list and refreshes the screen. Each bound card turns the
 * order's status into a colour, icon and Indonesian label, joins product names and notes into one
 * text block, and opens the order detail screen on tap.
 */
package id.co.tortevo.adapter.tokoku;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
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

public class AdapterEcommerceHistory extends RecyclerView.Adapter<AdapterEcommerceHistory.ViewHolder> implements Filterable {
    /**
     * Full list as given to setData. Only the filter reads it; rows are never bound from it
     * directly.
     */
    protected List<Order> allItems = new ArrayList<>();
    /**
     * Rows currently on screen, replaced by setFilteredItems or by the filter's result. It starts
     * as an empty list so getItemCount returns zero before any data arrives.
     */
    protected List<Order> filteredItems = new ArrayList<>();
    protected ActivityCore activity;

    private AdapterEcommerceHistory.onClick clickListener;

    public interface onClick {
        public void onItemOnClick(View view, int position,  Object o);
    }

    public AdapterEcommerceHistory(ActivityCore activity) {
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
        // Passing null as the root means the parent does not apply the row layout's own XML layout
        // params.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.template_list_transaksi_ecommerce_ku_wk_v2, null);
        return new ViewHolder(v);
    }

    /**
     * Passes the order to the detail screen through AppPreferences under the Order class key
     * rather than through the intent, so the store must be written before the screen starts.
     */
    private void openDetail(Order order, View itemView) {
        AppPreferences.putObject(Order.class, order);
        activity.openActivityNewTask(activity, TransactionDetailEcommerceKuWKAND.class);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Order item = filteredItems.get(position);
        if (item != null) {
            // Only these five statuses restyle the card. Any other status leaves the colour, icon
            // and label that the recycled holder showed before.
            switch (item.getStatus()){
                case "On Process":
                    holder.viewStatus.setBackgroundColor(Color.parseColor("#e5fbff"));
                    holder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(2131231528,0,0,0);
                    holder.tvStatus.setText("Sedang di Proses");
                    holder.tvStatus.setTextColor(Color.parseColor("#24a5bf"));
                    break;
                case "Requested":
                    holder.viewStatus.setBackgroundColor(Color.parseColor("#fff7e5"));
                    holder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(2131230998,0,0,0);
                    holder.tvStatus.setText("Akan di Proses");
                    holder.tvStatus.setTextColor(Color.parseColor("#eeb22b"));
                    break;
                case "Deliver":
                    holder.viewStatus.setBackgroundColor(Color.parseColor("#e6eef8"));
                    holder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(2131230973,0,0,0);
                    holder.tvStatus.setText("Sedang di Kirim");
                    holder.tvStatus.setTextColor(Color.parseColor("#2060b2"));
                    break;
                case "Done":
                    holder.viewStatus.setBackgroundColor(Color.parseColor("#f1ffde"));
                    holder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(2131231208,0,0,0);
                    holder.tvStatus.setText("Transaksi Selesai");
                    holder.tvStatus.setTextColor(Color.parseColor("#7eb437"));
                    break;
                case "Cancelled":
                    holder.viewStatus.setBackgroundColor(Color.parseColor("#ffdfdf"));
                    holder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(2131231041,0,0,0);
                    holder.tvStatus.setText("Transaksi Gagal");
                    holder.tvStatus.setTextColor(Color.parseColor("#ff1a1a"));

                    break;
            }
            // Parses the creation time as a local timestamp with no zone part and shows only the
            // day, short month name and year.
            holder.tvDate.setText(GlobalFunction.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss","dd MMM yyyy",item.getCreatedAt()));
            holder.tvCode.setText("#"+item.getCode());
            // Without payment data the order counts as unpaid
            if(item.getAddress() == null || (item.getAddress() != null && item.getAddress().getId() == null)){
                // Appends to the text already set, so the suffix follows "#" and the code, for
                // example "#A12 (Belum Terbayar)".
                holder.tvCode.setText(holder.tvCode.getText()+" (Belum Terbayar)");
            } else if(item.getRefundAmount() == item.getTotalPayment()){
                holder.tvCode.setText(holder.tvCode.getText()+" (Refunded)");
            }
            // Cleared first because the holder may be recycled and the loop below appends to
            // whatever text is already there.
            holder.tvAddress.setText("");
            for (CartItem cartItem : item.getItems()){
                // The first product gets a "Produk :" heading line and later ones follow after a
                // comma, so items Rice and Tea give "Produk :\nRice, Tea". An order with no items
                // leaves the text empty.
                if (holder.tvAddress.getText().toString().isEmpty())
                    holder.tvAddress.setText("Produk :\n".concat(cartItem.getProduct().getName()));
                else holder.tvAddress.setText(holder.tvAddress.getText().toString()
                        .concat(", ").concat(cartItem.getProduct().getName()));
            }
            // The shopping note goes after the product list, separated by a blank line. A null or
            // empty note adds nothing.
            if (item.getShoppingNote() != null && !item.getShoppingNote().isEmpty())
                holder.tvAddress.setText(holder.tvAddress.getText().toString()
                        .concat("\n\nCatatan belanja :\n")
                        .concat(item.getShoppingNote()));
            // The cancel reason is shown only for cancelled orders and sits below the shopping
            // note when both are present.
            if (item.getStatus().equals("Cancelled") && item.getCancelNote() != null
                    && !item.getCancelNote().isEmpty())
                holder.tvAddress.setText(holder.tvAddress.getText().toString()
                        .concat("\n\nAlasan dibatalkan :\n")
                        .concat(item.getCancelNote()));

            // The total is payment plus shipping, so a payment of 50000 with 10000 shipping shows
            // "Rp " followed by the formatted 60000.
            holder.tvTotal.setText("Rp " + GlobalFunction.formatLong(item.getTotalPayment() + item.getShippingCharges()));
            holder.itemView.setOnClickListener(view-> {
                openDetail(item, view);
            });
        }
    }

    /**
     * Replaces the visible list by reference and does not notify the adapter, so the caller must
     * refresh the view afterwards.
     */
    public void setFilteredItems(List<Order> filteredItems) {
        this.filteredItems = filteredItems;
    }
    public void setClickListener(AdapterEcommerceHistory.onClick clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(final CharSequence charSequence) {
                final String inputString = charSequence.toString();
                List<Order> result;
                if(inputString.isEmpty()) result = allItems;
                else {
                    List<Order> dataAfterFiltering = new ArrayList<>();
                    for (final Order item : allItems) {
                        if (item.getCode().toLowerCase().contains(inputString.toLowerCase())
                                || String.valueOf(item.getTotalPayment()).contains(charSequence)) {
                            dataAfterFiltering.add(item);
                        }
                    }
                    result = dataAfterFiltering;
                }
                FilterResults filteredResults = new FilterResults();
                filteredResults.values = result;
                return filteredResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread. The cast means an empty query needs the list given to
                // setData to be an ArrayList.
                filteredItems = (ArrayList<Order>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    /**
     * Stores the full list only. The visible rows and the screen stay unchanged until
     * setFilteredItems or a filter run.
     */
    public void setData(List<Order> allItems){
        this.allItems = allItems;
    }
}
