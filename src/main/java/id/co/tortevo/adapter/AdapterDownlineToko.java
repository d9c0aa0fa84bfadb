/*
 * Lists users with an outstanding amount, each row showing initials, name and a Rp total taken
 * from one JSONObject. Each row's button hands that row's total, name and user_id to a
 * DownlineTokoListener. The listener is stored through setListener and is read only when a button
 * is tapped, so it must be set before the first tap. initialsOf builds the avatar text from the
 * name.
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

import org.json.JSONObject;

public class AdapterDownlineToko extends RecyclerView.Adapter<AdapterDownlineToko.DownlineToko> {
    /**
     * The listener is read at click time, not at bind time, so setting it after rows are bound
     * still takes effect.
     */
    public DownlineTokoListener listener;
    public List<JSONObject> items = new ArrayList<>();

    public AdapterDownlineToko(ActivityCore activity, List<JSONObject> items) {
        this.items = items;
    }

    /**
     * Splits on single spaces and drops the empty pieces, so repeated or leading spaces do not
     * count as words. With two or more words, it takes the first letter of each of the first two,
     * e.g. "Budi Santoso Putra" gives "BS". With one word, it takes the first two characters, e.g.
     * "  Ani" splits into "", "", "Ani" and gives "An". Letter case is kept as written.
     */
    public String initialsOf(String name) {
        List<String> words = new ArrayList<String>();
        String[] parts = name.split(" ");
        for (String s : parts) {
            if (!s.isEmpty()) words.add(s);
        }

        String initials = "";

        // A one-word name shorter than two characters gives what it has, and an empty name gives
        // no initials.
        if (words.size() == 1) {
            initials += words.get(0).substring(0, Math.min(2, words.get(0).length())); //first 2 letters
        } else if (words.size() > 1) {
            initials += words.get(0).substring(0, 1); //1st letter of 1st string
            initials += words.get(1).substring(0, 1); //1st letter of 2nd string
        }

        return initials;
    }

    @Override
    public void onBindViewHolder(DownlineToko holder, int position) {
        try {
            final JSONObject item = items.get(position);
            // The initials and the name both come from the same "name" key.
            holder.tvInitial.setText(initialsOf(item.getString("name")));
            holder.tvName.setText(item.getString("name"));
            holder.tvAmount.setText("Rp. " + GlobalFunction.formatLong(item.getLong("total")));
            // A new click listener replaces any set by an earlier bind of this recycled holder,
            // and it captures this row's JSONObject.
            holder.btnReceivePayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The keys are read again at click time. A missing key throws and is only
                        // logged, so the listener is not called for that tap.
                        listener.postPaymentUser(item.getLong("total"), item.getString("name"), item.getLong("user_id"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // On a JSON error, the fields and the click handler of a recycled holder are cleared.
            e.printStackTrace();
            holder.tvInitial.setText("");
            holder.tvName.setText("");
            holder.tvAmount.setText("");
            holder.btnReceivePayment.setOnClickListener(null);
        }
    }

    @Override
    public DownlineToko onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_downline_toko, parent, false);
        return new DownlineToko(v);
    }

    public void setListener(DownlineTokoListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class DownlineToko extends RecyclerView.ViewHolder {
        TextView tvInitial;
        TextView tvName;
        TextView tvAmount;
        TextView tvReference;
        Button btnReceivePayment;

        public DownlineToko(View itemView) {
            super(itemView);

            tvInitial = itemView.findViewById(R.id.tvInitial);
            tvName = itemView.findViewById(R.id.tvName);
            // tvReference is looked up here, but this adapter sets no text on it.
            tvReference = itemView.findViewById(R.id.tvReference);
            tvAmount = itemView.findViewById(R.id.tvPaymentAmount);
            btnReceivePayment = itemView.findViewById(R.id.btnReceivePayment);
        }
    }

    /**
     * Receives the tapped row's total, its name, and its user_id as userId.
     */
    public interface DownlineTokoListener {
        void postPaymentUser(long total, String paymentName, long userId);
    }
}
