/*
 * Lists voucher codes and lets a text filter narrow them by code. allVouchers is the source the
 * filter searches, and filteredVouchers is what is counted and bound. The filter replaces
 * filteredVouchers and reports an empty result through voucherListener. Each row is styled by
 * voucher type, and tapping a row stores its VoucherInfo in AppPreferences and opens the voucher
 * detail screen with clear-top.
 */
package id.co.tortevo.adapter.tokoku;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.transaksi.bayaronline.tokoku.DetailCodeVoucherEcommerceWKAND;
import id.co.tortevo.mart.order.VoucherInfo;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

public class AdapterCodeVoucher extends RecyclerView.Adapter<AdapterCodeVoucher.ViewHolder> implements Filterable {
    protected ActivityCore activity;
    /**
     * allVouchers is what the filter searches; filteredVouchers is what getItemCount and binding
     * use.
     */
    protected List<VoucherInfo> allVouchers, filteredVouchers;

    /**
     * Optional; it is only told when a filter result is empty.
     */
    public AdapterCodeVoucherListener voucherListener;

    public AdapterCodeVoucher(ActivityCore activity, List<VoucherInfo> allVouchers, List<VoucherInfo> filteredVouchers) {
        this.activity = activity;
        this.allVouchers = allVouchers;
        this.filteredVouchers = filteredVouchers;
    }

    @Override
    public int getItemCount() {
        return filteredVouchers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterCodeVoucher.ViewHolder holder, int position) {

        VoucherInfo item = filteredVouchers.get(position);
        if(item != null){
            // The match is case-sensitive: a type containing "Discount" gets the primary colour,
            // its background and the discount label. Any other type, including "discount" in lower
            // case, gets the point colour, the other background and the cashback label.
            if(item.getVoucherType().contains("Discount")){
                holder.view.setBackgroundResource(R.drawable.bg_rectangle_17);
                holder.tvDicount.setTextColor(ContextCompat.getColor(activity,R.color.primary));
                holder.tvCodeVoucher.setTextColor(ContextCompat.getColor(activity,R.color.primary));
                holder.tvCodeType.setText("Diskon WCash");
            }else{
                holder.view.setBackgroundResource(R.drawable.bg_rectangle_19);
                holder.tvDicount.setTextColor(ContextCompat.getColor(activity,R.color.wpoint_text_color));
                holder.tvCodeVoucher.setTextColor(ContextCompat.getColor(activity,R.color.wpoint_text_color));
                holder.tvCodeType.setText("Cashback WPoint");
            }
            // The amount goes through formatInt and the minimum payment through formatLong.
            holder.tvDicount.setText("Rp. "+GlobalFunction.formatInt(item.getAmount()));
            holder.tvMinimumPayment.setText("Rp. "+GlobalFunction.formatLong(item.getMinimalPayment()));
            holder.tvExpiredVoucher.setText(item.getExpiredDate());
            holder.tvCodeVoucher.setText(item.getCode());

            holder.itemView.setOnClickListener(view -> openVoucherDetail(item,view));
        }
    }

    /**
     * The voucher is saved before the detail screen opens, so it is already stored when that
     * screen starts.
     */
    private void openVoucherDetail(VoucherInfo item,View view) {
        AppPreferences.putObject(VoucherInfo.class, item);
        activity.openActivityClearTop(activity, DetailCodeVoucherEcommerceWKAND.class);
    }

    @NonNull
    @Override
    public AdapterCodeVoucher.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_code_voucher,null);
        return new ViewHolder(v);
    }

    public void setVoucherListener(AdapterCodeVoucherListener voucherListener) {
        this.voucherListener = voucherListener;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            // Runs on the Filter's worker thread; publishResults then runs on the UI thread.
            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {

                // An empty query returns allVouchers itself. Otherwise codes are matched
                // case-insensitively by substring, so the query "ab" keeps the code "XAB12" and
                // drops "XY99".
                String charString = charSequence.toString();
                List<VoucherInfo> result;
                if (charString.isEmpty()) {
                    result = allVouchers;
                } else {
                    List<VoucherInfo> filteredList = new ArrayList<>();

                    for(VoucherInfo item : allVouchers){
                        if(item.getCode().toLowerCase().contains(charString.toLowerCase()))
                            filteredList.add(item);
                    }

                    result = filteredList;
                }

                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                // After an empty query this is the same list object as allVouchers.
                filteredVouchers = (ArrayList<VoucherInfo>) filterResults.values;
                // The list is always redrawn; an empty result also calls
                // voucherListener.onEmptyData when a listener is set.
                notifyDataSetChanged();
                if (filteredVouchers.isEmpty() && voucherListener != null) {
                    voucherListener.onEmptyData();
                }
            }
        };
    }

    /**
     * Both fields then point to one list, and no redraw is triggered here.
     */
    public void setData(List<VoucherInfo> data){
        this.filteredVouchers = data;
        this.allVouchers = data;
    }

    /**
     * view is the background element whose drawable changes with the voucher type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView tvDicount,tvMinimumPayment,tvExpiredVoucher,tvCodeVoucher,tvCodeType;

        public ViewHolder(View itemView) {
            super(itemView);

            tvDicount = itemView.findViewById(R.id.tvDicount);
            tvMinimumPayment = itemView.findViewById(R.id.tvMinimumPayment);
            tvExpiredVoucher = itemView.findViewById(R.id.tvExpiredVoucher);
            tvCodeVoucher = itemView.findViewById(R.id.tvCodeVoucher);
            tvCodeType = itemView.findViewById(R.id.tvCodeType);
            view = itemView.findViewById(R.id.view);
        }

    }
    /**
     * Fired after a filter pass that matches no vouchers.
     */
    public interface AdapterCodeVoucherListener {
        void onEmptyData();
    }

}
