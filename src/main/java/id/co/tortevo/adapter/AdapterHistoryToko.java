/*
 * Shows store transactions, each given as a JSONObject with code, amount, messages, created_at and
 * payment fields, in item_history_w_cash_toko rows. The list is read directly by every callback,
 * and setItems replaces it without any notify call, so callers must notify the adapter themselves.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdapterHistoryToko extends RecyclerView.Adapter<AdapterHistoryToko.HistoryTokoHolder>
{
    List<JSONObject> items = new ArrayList<>();

    public class HistoryTokoHolder extends RecyclerView.ViewHolder
    {
        TextView tvSerialNumber;
        TextView tvAmount;
        TextView tvPaymentType;
        TextView tvDesc;
        TextView tvDate;

        public HistoryTokoHolder(View itemView) {
            super(itemView);
            tvSerialNumber = itemView.findViewById(R.id.tvSerialNumber);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvPaymentType = itemView.findViewById(R.id.tvPaymentType);
            tvDate = itemView.findViewById(R.id.tvTanggal);
            tvDesc = itemView.findViewById(R.id.tvDetail);
        }
    }

    public AdapterHistoryToko(ActivityCore fragmentActivity, List<JSONObject> items)
    {
        this.items = items;
    }


    @Override
    public HistoryTokoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_history_w_cash_toko, parent, false);
        return new HistoryTokoHolder(v);
    }

    @Override
    public void onBindViewHolder(HistoryTokoHolder holder, int position) {
        // A missing or mistyped key throws and the error is only printed; the fields after that
        // point keep whatever the recycled holder showed before.
        try {
            JSONObject jsonObject = items.get(position);
            holder.tvSerialNumber.setText(jsonObject.getString("code"));
            // amount must be readable as a long; it is shown with the "Rp. " prefix and
            // GlobalFunction.formatLong.
            holder.tvAmount.setText("Rp. "+ GlobalFunction.formatLong(jsonObject.getLong("amount")));
            holder.tvDesc.setText(jsonObject.getString("messages"));
            holder.tvDate.setText(jsonObject.getString("created_at"));
            // Only the exact, case-sensitive value w-cash is labelled W-CASH; any other value
            // shows W-CASH TOKO.
            if (jsonObject.getString("payment").equals("w-cash")) {
                holder.tvPaymentType.setText("W-CASH");
            } else
                holder.tvPaymentType.setText("W-CASH TOKO");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setItems(List<JSONObject> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
