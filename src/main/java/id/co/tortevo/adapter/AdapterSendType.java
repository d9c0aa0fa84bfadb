/*
 * Lists delivery service options, each a JSONObject with "serviceName" and "totalFee", and shows
 * the name with the fee formatted as rupiah. Tapping a row turns its JSON into a string and hands
 * it to MLoketInputDataAC as the "json" extra. The current activity is then finished, so the
 * chooser is replaced rather than left on the back stack.
 */
package id.co.tortevo.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.MLoketInputDataAC;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdapterSendType extends RecyclerView.Adapter<AdapterSendType.SendTypeHolder> {
    ActivityCore activity;
    List<JSONObject> items = new ArrayList<>();

    public AdapterSendType(ActivityCore activity, List<JSONObject> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public AdapterSendType.SendTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_send_type, parent, false);
        return new AdapterSendType.SendTypeHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterSendType.SendTypeHolder holder, final int position) {
        // A missing key, or a totalFee that is not a number, throws here. The exception is
        // printed, and the row's text and click listener are left as the recycled holder had them.
        try {
            final JSONObject object = items.get(position);
            holder.tvType.setText(object.getString("serviceName"));
            holder.tvPrice.setText("Rp. " + GlobalFunction.formatLong(object.getLong("totalFee")));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole row object is passed on as its string form, so the receiving
                    // screen gets every field, not only the two shown.
                    startInputActivity(object.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startInputActivity(String serviceData) {
        Intent intent = new Intent(activity, MLoketInputDataAC.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(ActivityCore.classNameExtra, AdapterSendType.class.getName());
        intent.putExtra("json", serviceData);
        activity.startActivity(intent);
        // The transition override applies to the launch just made, so it must follow
        // startActivity. finish() then removes this screen.
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        activity.finish();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SendTypeHolder extends RecyclerView.ViewHolder {
        TextView tvType;
        TextView tvPrice;

        public SendTypeHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_send_type);
            tvPrice = itemView.findViewById(R.id.tv_price);
        }
    }
}
