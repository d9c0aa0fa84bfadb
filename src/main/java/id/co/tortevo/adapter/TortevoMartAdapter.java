/*
 * Lists stores given as JSON objects, showing each store's name and address and reporting clicks
 * with the store code. onBindViewHolder reads the fields by key and installs a click handler that
 * calls the registered listener with the bound position and the store's code. JSON errors, or a
 * click with no listener set, are caught and printed instead of crashing.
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

public class TortevoMartAdapter extends RecyclerView.Adapter<TortevoMartAdapter.TortevoMartHolder> {

    /**
     * Replaced by the constructor argument, so the adapter uses the caller's list.
     */
    List<JSONObject> stores = new ArrayList<>();
    /**
     * Must be set, here or by setListener, before any row is clicked.
     */
    public TortevoMartOnClickListener listener;

    public TortevoMartAdapter(ActivityCore activity, List<JSONObject> stores) {
        this.stores = stores;
    }

    @Override
    public void onBindViewHolder(TortevoMartHolder holder,final int position) {
        // getString throws when a key is missing or null in JSON terms; the catch below then skips
        // the rest of the binding, including the click handler.
        try {
            final JSONObject store = stores.get(position);
            holder.storeName.setText(store.getString("name"));
            holder.storeAddress.setText(store.getString("address"));
            // A new listener is set on every bind, replacing the one from the row's previous
            // binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The code is read at click time, and position is the value captured when
                        // the row was bound.
                        listener.onClickOnItemPosition(position, store.getString("code"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // A failed bind leaves the row showing whatever it held before.
            e.printStackTrace();
        }
    }

    @Override
    public TortevoMartHolder onCreateViewHolder(ViewGroup parent, int arg1) {
        // Inflating against parent without attaching gives the row the RecyclerView's layout
        // params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tortevo_mart,parent,false);
        return new TortevoMartHolder(view);
    }

    public void setListener(TortevoMartOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    public class TortevoMartHolder extends RecyclerView.ViewHolder {
        TextView storeName;
        TextView storeAddress;
        TextView storeDistance;

        public TortevoMartHolder(View itemView) {
            super(itemView);
            storeName = itemView.findViewById(R.id.store_name_ownership_activation);
            storeAddress = itemView.findViewById(R.id.store_address_ownership_activation);
            storeDistance = itemView.findViewById(R.id.store_distance_ownership_activation);
        }
    }

    /**
     * Implemented by the screen that owns the list to receive the clicked row's position and store
     * code.
     */
    public interface TortevoMartOnClickListener {
        void onClickOnItemPosition(int position, String storeCode);
    }

}
