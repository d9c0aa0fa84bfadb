/*
 * Lists manifests given as raw JSON objects and shows the manifest number, sheet number,
 * transaction count and an OPEN or CLOSED status. A status of 1 marks an open manifest: its
 * "transactions" field is read as an array and counted, and its close button is shown. Any other
 * status reads "transactions" as a plain integer and hides the button. A close tap hands the
 * manifest object to the ListManifestListener set through setListener.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdapterListManifest extends RecyclerView.Adapter<AdapterListManifest.ManifestListHolder> {

    public ListManifestListener listener;
    public ActivityCore activity;
    public List<JSONObject> manifests = new ArrayList<>();

    public AdapterListManifest(ActivityCore activity, List<JSONObject> manifests) {
        this.activity = activity;
        this.manifests = manifests;
    }

    @Override
    public void onBindViewHolder(ManifestListHolder holder, int position) {

        try {
            final JSONObject manifest = manifests.get(position);

            // Open rows are blue with the close button visible, and closed rows are red with it
            // hidden. Both branches set the button's visibility because holders are recycled
            // between open and closed rows.
            if (manifest.getInt("status") == 1) {
                holder.tvStatus.setText("OPEN");
                holder.tvStatus.setTextColor(activity.getResources().getColor(R.color.bluePrimary));
                holder.closeManifest.setVisibility(View.VISIBLE);
                // An open manifest whose "transactions" array has three elements reads "Ada 3
                // Transaksi di Manifest Ini.".
                holder.trxTotal.setText("Ada " + manifest.getJSONArray("transactions").length() + " Transaksi di Manifest Ini.");
            } else {
                holder.tvStatus.setText("CLOSED");
                holder.tvStatus.setTextColor(activity.getResources().getColor(R.color.red));
                holder.closeManifest.setVisibility(View.GONE);
                // A closed manifest carries the count itself, so getInt is used here instead of an
                // array length.
                holder.trxTotal.setText("Ada " + manifest.getInt("transactions") + " Transaksi di Manifest Ini.");
            }

            holder.manifestNo.setText(manifest.getString("manifest_number"));
            holder.sheetNo.setText(manifest.getString("sheet_number"));

            // Any missing or mistyped key skips the rest of the row, including this handler; the
            // holder's earlier values and handler are then cleared below.
            holder.closeManifest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The listener must be set before the button is tapped, because it is called
                    // without a null check.
                    listener.onCloseManifest(manifest);

                }
            });

        } catch (Exception e) {
            // Hides the close button as well, so a row whose JSON could not be read offers no
            // action.
            e.printStackTrace();
            holder.manifestNo.setText("");
            holder.sheetNo.setText("");
            holder.trxTotal.setText("");
            holder.tvStatus.setText("");
            holder.closeManifest.setOnClickListener(null);
            holder.closeManifest.setVisibility(View.GONE);
        }

    }

    @Override
    public ManifestListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_manifest, parent, false);

        return  new ManifestListHolder(view);
    }

    /**
     * Swaps the list reference without notifying the adapter. Callers have to notify it
     * themselves.
     */
    public void setManifests(List<JSONObject> manifests) {
        this.manifests = manifests;
    }

    public void setListener(ListManifestListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return manifests.size();
    }

    public class ManifestListHolder extends RecyclerView.ViewHolder {


        TextView manifestNo, sheetNo, trxTotal, tvStatus;
        Button closeManifest;

        public ManifestListHolder(View view) {

            super(view);


            manifestNo = view.findViewById(R.id.tv_manifest_number);
            sheetNo = view.findViewById(R.id.tv_sheet_number);
            trxTotal = view.findViewById(R.id.tv_transactions_total);
            tvStatus = view.findViewById(R.id.tv_status);
            closeManifest = view.findViewById(R.id.btn_closed);


        }
    }

    public interface ListManifestListener {
        void onCloseManifest(JSONObject manifest);
    }
}
