/*
 * Lists POS shipping transactions, each a JSONObject with a resi, a shipper object, and a detail
 * object that holds the cost parts and the goods description. onBindViewHolder fills an
 * item_pos_transaction row and wires its print and cancel buttons to the listener. Print passes
 * the whole transaction and cancel passes only its resi. setListener must be called before any
 * button is tapped, and setTrxList only swaps the list without notifying the adapter.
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

public class AdapterPOSTransaction extends RecyclerView.Adapter<AdapterPOSTransaction.POSTransactionHolder> {
    POSTransactionListener listener;
    /**
     * The constructor replaces this initial empty list with the caller's list, which the adapter
     * reads directly.
     */
    List<JSONObject> trxList=new ArrayList<>();

    public interface POSTransactionListener{
        public void onPrintingPage(JSONObject transaction);
        public void onCancelTrx(String resi);
    }

    public AdapterPOSTransaction(ActivityCore activity, List<JSONObject> trxList) {
        this.trxList = trxList;
    }

    @Override
    public void onBindViewHolder(POSTransactionHolder holder, int position) {
        // A missing key or wrong value type ends binding at that step, so a failed row keeps the
        // texts and button listeners from its previous binding.
        try {
            JSONObject trx = trxList.get(position);
            JSONObject shipper = trx.getJSONObject("shipper");
            JSONObject detail = trx.getJSONObject("detail");
            holder.tvResi.setText("Resi : " + trx.getString("resi"));
            holder.tvShipperName.setText("Pengirim : " + shipper.getString("name"));
            // The shown price is feetax + insurance + insurancetax + fee; for example, 1000 + 500
            // + 50 + 10000 gives 11550 before formatDouble.
            holder.tvPrice.setText("Rp. " + GlobalFunction.formatDouble(detail.getDouble("feetax") + detail.getDouble("insurance") + detail.getDouble("insurancetax") + detail.getDouble("fee")));
            holder.tvGoodsName.setText("Barang : " + detail.getString("desctrans").toUpperCase());

            holder.btnPrint.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    try {
                        // With no listener set this throws NullPointerException, which the catch
                        // prints, and the tap otherwise does nothing.
                        listener.onPrintingPage(trx);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.btnCancel.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    try {
                        // The resi is read again from the same JSONObject, and the catch also
                        // covers a JSONException from that read.
                        listener.onCancelTrx(trx.getString("resi"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public POSTransactionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pos_transaction, parent, false);
        return new POSTransactionHolder(view);
    }

    public void setTrxList(List<JSONObject> trxList) {
        this.trxList = trxList;
    }

    public void setListener(POSTransactionListener listener) {
        this.listener = listener;
    }

    public class POSTransactionHolder extends RecyclerView.ViewHolder {
        TextView tvResi, tvShipperName, tvPrice, tvGoodsName;
        Button btnPrint,btnCancel;

        public POSTransactionHolder(View itemView) {
            super(itemView);

            tvResi = itemView.findViewById(R.id.ctm_resi);
            tvShipperName = itemView.findViewById(R.id.ctm_shipperName);
            tvPrice = itemView.findViewById(R.id.ctm_shipPrice);
            tvGoodsName = itemView.findViewById(R.id.ctm_goodsName);
            btnPrint = itemView.findViewById(R.id.btnPrint);
            btnCancel = itemView.findViewById(R.id.btnCancel);
        }
    }

    @Override
    public int getItemCount() {
        return trxList.size();
    }
}
