/*
 * Shows ticket rows built from three parallel lists that are read at the same position:
 * quantities, names and prices. The row count comes from ticketNames, so quantities and
 * ticketPrices must be at least that long or binding throws. Each row's buy button reports its
 * position to the listener. The listener must be set through setListener before any tap, because
 * the click handler calls it without a null check.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

public class AdapterSportsHeroTicket extends RecyclerView.Adapter<AdapterSportsHeroTicket.MyHolder> {

    List<String> quantities = new ArrayList<>();
    List<String> ticketNames = new ArrayList<>();
    List<Long> ticketPrices = new ArrayList<>();
    public AdapterSportHeroTicketListener listener;

    public AdapterSportsHeroTicket(ActivityCore activity, List<String> quantities, List<String> ticketNames, List<Long> ticketPrices) {
        this.quantities = quantities;
        this.ticketNames = ticketNames;
        this.ticketPrices = ticketPrices;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        // Quantity strings are shown as given; "2" is shown as "X 2".
        holder.qtyLabel.setText("X " + quantities.get(position));
        holder.ticketLabel.setText(ticketNames.get(position));
        // Prices are longs formatted by GlobalFunction.formatLong and prefixed with "Rp. ".
        holder.ticketPrice.setText("Rp. " + GlobalFunction.formatLong(ticketPrices.get(position)));
        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time. If rows move without a rebind,
                // the listener gets the index the row had when it was bound.
                listener.onBuyTicketClick(position);
            }
        });
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sheroticket, parent, false);
        return new MyHolder(view);
    }

    public void setListener(AdapterSportHeroTicketListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Only ticketNames decides how many rows exist.
        return ticketNames.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView qtyLabel, ticketLabel, ticketPrice;
        Button buyButton;

        public MyHolder(View itemView) {
            super(itemView);
            qtyLabel = itemView.findViewById(R.id.tv_shterticket_qty);
            ticketLabel = itemView.findViewById(R.id.tv_shticket_label);
            ticketPrice = itemView.findViewById(R.id.tv_shticket_price);
            buyButton = itemView.findViewById(R.id.btn_shticket_buy);
        }
    }

    public interface AdapterSportHeroTicketListener {
        void onBuyTicketClick(int position);
    }
}
