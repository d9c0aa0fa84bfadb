/*
 * Lists postal-code entries held as JSON objects with "posCode", "address" and "city" keys, and
 * reports a tapped row to a listener. The direction given at construction picks the callback:
 * "from" calls onFromPostalCodeSelected, and any other value calls onTOPostalCodeSelected.
 * setListener must be called before the first tap, because the click handlers call the listener
 * field directly.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdapterPostalCode extends RecyclerView.Adapter<AdapterPostalCode.PostalCodeHolder> {
    List<JSONObject> postalCodes = new ArrayList<>();
    String direction;
    AdapterPostalCodeListener listener;

    public AdapterPostalCode(ActivityCore activity, List<JSONObject> postalCodes, String direction) {
        this.postalCodes = postalCodes;
        this.direction = direction;
    }

    @Override
    public void onBindViewHolder(PostalCodeHolder holder, int position) {
        // getLong and getString throw when a key is missing or the wrong type. The outer catch
        // prints the error, leaving the row's texts and click handler only partly updated.
        try {
            final JSONObject object = postalCodes.get(position);
            // posCode is read as a number and shown after the label "Kode Pos : ".
            holder.tvPostalCode.setText("Kode Pos : " + object.getLong("posCode"));
            holder.tvAddress.setText(object.getString("address"));
            holder.tvCity.setText(object.getString("city"));

            // Direction is checked on each bind, so one adapter sends all its rows to the same
            // callback.
            if (direction.equals("from")) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The values are read from the JSON again at tap time, and a failure
                            // there is printed without calling the listener.
                            listener.onFromPostalCodeSelected(object.getLong("posCode"), object.getString("address"), object.getString("city"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            listener.onTOPostalCodeSelected(object.getLong("posCode"), object.getString("address"), object.getString("city"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public PostalCodeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_so_postal_code, parent, false);
        return new PostalCodeHolder(v);
    }

    /**
     * Read only when a row is tapped, so it can be set after the rows are bound.
     */
    public void setListener(AdapterPostalCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return postalCodes.size();
    }

    public class PostalCodeHolder extends RecyclerView.ViewHolder {

        TextView tvPostalCode, tvAddress, tvCity;

        public PostalCodeHolder(View itemView) {
            super(itemView);

            tvPostalCode = itemView.findViewById(R.id.tv_postal_code);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvCity = itemView.findViewById(R.id.tv_city);
        }
    }

    /**
     * There is one callback per direction, and both receive the same three values read from the
     * tapped row.
     */
    public interface AdapterPostalCodeListener {
        void onFromPostalCodeSelected(long postalCode, String address, String city);
        void onTOPostalCodeSelected(long postalCode, String address, String city);
    }
}
