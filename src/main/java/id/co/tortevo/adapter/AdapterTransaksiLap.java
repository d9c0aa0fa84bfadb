/*
 * Lists transaction details as rows, each showing a name and its value taken from one
 * TransactionDetail in the given list.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.model.TransactionDetail;
import id.co.tortevo.api.voice.DownlineUser;
import id.co.tortevo.viewholder.ValueViewHolder;

import java.util.List;

public class AdapterTransaksiLap extends RecyclerView.Adapter<ValueViewHolder> {
    public interface OnClickDownline {
        void onClick(View view, DownlineUser user);
    }

    protected List<TransactionDetail> items;

    public AdapterTransaksiLap(ActivityCore activity, List<TransactionDetail> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ValueViewHolder holder, int position) {
        final TransactionDetail transaksi = items.get(position);

        // A null entry is skipped, so its row's text views are not written on this bind.
        if (transaksi != null) {
            holder.getTvName().setText(transaksi.getNameTransaksi());
            holder.getValueView().setText(transaksi.getValueTransaksi());
        }
    }

    @Override
    public ValueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout parameters are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail_transaksi, null);
        return new ValueViewHolder(view);
    }

    /**
     * One row per list entry, null entries included.
     */
    @Override
    public int getItemCount() {
        return this.items.size();
    }

}
