/*
 * Shows downline members from raw JSON objects. Each row shows the name and "id - phone" and three
 * action buttons whose taps pass the row's whole JSON object to the DownlineListener. The verify
 * button is shown only when is_verified is not true, and the activate button only when status_id
 * is 5. With no listener set, taps do nothing.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;

import java.util.List;

import org.json.JSONObject;

/**
 * Downline rows from the downline JSON objects: name, id and phone number, with a transfer button,
 * a verify button for unverified downlines and an activate button for new ones (status_id 5).
 */
public class DownlineNewAdapter extends RecyclerView.Adapter<DownlineNewAdapter.DownlineHolder> {

    public interface DownlineListener {
        void onAktivasi(JSONObject data);
        void onTransfer(JSONObject data);
        void onVerifikasi(JSONObject data);
    }

    public class DownlineHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvPhone;
        View btnTransfer, btnVerifikasi, btnAktivasi;

        public DownlineHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPhone = itemView.findViewById(R.id.tv_phone);
            btnTransfer = itemView.findViewById(R.id.btn_transfer);
            btnVerifikasi = itemView.findViewById(R.id.btn_verifikasi);
            btnAktivasi = itemView.findViewById(R.id.btn_aktivasi);
        }
    }

    private List<JSONObject> data;
    private DownlineListener listener;

    public DownlineNewAdapter(ActivityCore activity, List<JSONObject> data) {
        this.data = data;
    }

    public void setData(List<JSONObject> data) {
        // Replaces the list without calling notifyDataSetChanged; the caller must refresh.
        this.data = data;
    }

    public void setListener(DownlineListener listener) {
        this.listener = listener;
    }

    @Override
    public DownlineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownlineHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_downline_new, parent, false));
    }

    @Override
    public void onBindViewHolder(DownlineHolder holder, int position) {
        final JSONObject downline = data.get(position);
        // The opt getters return defaults for missing keys: an empty name, id 0, is_verified false
        // and status_id 0.
        holder.tvName.setText(downline.optString("name"));
        // For {"id": 12, "phone_number": "555"} this shows "12 - 555".
        holder.tvPhone.setText(downline.optLong("id") + " - " + downline.optString("phone_number"));
        // A missing is_verified reads as false, so the verify button shows.
        holder.btnVerifikasi.setVisibility(downline.optBoolean("is_verified") ? View.GONE : View.VISIBLE);
        // Visibility is set in both branches so a recycled row does not keep a button from an
        // earlier row.
        holder.btnAktivasi.setVisibility(downline.optInt("status_id") == 5 ? View.VISIBLE : View.GONE);
        holder.btnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onTransfer(downline);
            }
        });
        holder.btnVerifikasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onVerifikasi(downline);
            }
        });
        holder.btnAktivasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAktivasi(downline);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
