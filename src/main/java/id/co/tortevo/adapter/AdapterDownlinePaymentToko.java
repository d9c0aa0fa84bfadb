/*
 * Shows received payments as RecyclerView rows, each filled from one JSONObject with the keys
 * payment_date, name, total and toko_name. onCreateViewHolder inflates a row, and DownlineToko
 * looks up its four text views once, so onBindViewHolder only has to set text. The list is held by
 * reference, and getItemCount reads its current size.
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

public class AdapterDownlinePaymentToko extends RecyclerView.Adapter<AdapterDownlinePaymentToko.DownlineToko> {
    public List<JSONObject> paymentList = new ArrayList<>();

    /**
     * The activity argument is not stored; only the caller's list is kept, and the adapter reads
     * it directly on each bind and count.
     */
    public AdapterDownlinePaymentToko(ActivityCore activity, List<JSONObject> paymentList) {
        this.paymentList = paymentList;
    }

    @Override
    public void onBindViewHolder(DownlineToko holder, int position) {
        // A missing or mistyped key makes getString or getLong throw JSONException, which is only
        // logged. Fields set before the failing key keep their new text, and the rest keep
        // whatever a recycled holder showed before.
        try {
            final JSONObject payment = paymentList.get(position);

            holder.tvDate.setText(payment.getString("payment_date"));

            // The name is upper-cased with the device's default locale.
            holder.tvName.setText(payment.getString("name").toUpperCase());
            // total is read as a long, so a decimal value in the JSON is truncated before it is
            // formatted.
            holder.tvPayment.setText("Sebesar Rp. " + GlobalFunction.formatLong(payment.getLong("total")));

            holder.tvDesc.setText("Pembayaran telah diterima oleh " + payment.getString("toko_name"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public DownlineToko onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_downline_payment_toko, parent, false);
        return new DownlineToko(v);
    }


    @Override
    public int getItemCount() {
        return paymentList.size();
    }

    public class DownlineToko extends RecyclerView.ViewHolder {
        TextView tvDate;
        TextView tvName;
        TextView tvPayment;
        TextView tvDesc;

        public DownlineToko(View itemView) {
            super(itemView);

            tvDate = itemView.findViewById(R.id.tvPaymentDate);
            tvName = itemView.findViewById(R.id.tvName);
            tvPayment = itemView.findViewById(R.id.tvPaymentAmount);
            tvDesc = itemView.findViewById(R.id.tvPaymentDesc);
        }
    }
}
