/*
 * Shows notification items as status rows, taking each row's date, message and title from its
 * NotificationItem. A tap on any bound row calls openMyTransactions. That method starts
 * DashboardWKA with an OPEN extra of MY_TRANSACTIONS and the single-top and clear-task flags,
 * plays a slide-and-fade transition, and finishes the hosting activity held in the activity field.
 */
package id.co.tortevo.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.menu.DashboardWKA;
import id.co.tortevo.api.voice.NotificationItem;
import id.co.tortevo.viewholder.StatusHolder;
import id.co.tortevo.utils.GlobalFunction;

import java.text.SimpleDateFormat;
import java.util.List;

public class AdapterNotifications extends RecyclerView.Adapter<StatusHolder> {

    protected List<NotificationItem> items;
    protected ActivityCore activity;

    public AdapterNotifications(ActivityCore activity, List<NotificationItem> items) {
        this.items = items;
        this.activity = activity;
    }

    /*
    Method Open Menu Riwayat Transaksi
     */
    public final void openMyTransactions() {
        Intent intent = new Intent(activity, DashboardWKA.class);
        intent.putExtra("OPEN", "MY_TRANSACTIONS");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // The transition override follows startActivity so that it applies to this launch; finish
        // then removes the notifications screen.
        activity.overridePendingTransition(R.anim.slide_open, R.anim.fade);
        activity.finish();
    }

    @Override
    public void onBindViewHolder(StatusHolder holder, int position) {
        final NotificationItem notification = items.get(position);
        // The first row hides its divider so the list starts without a line above it.
        if(position == 0){
            holder.getDivider().setVisibility(View.GONE);
        }else{
            holder.getDivider().setVisibility(View.VISIBLE);
        }
        // For a null entry, the recycled holder keeps the texts and click listener from any
        // earlier binding.
        if(notification != null){
            new SimpleDateFormat("dd MMM");
            holder.getAmountText().setText(GlobalFunction.formatDate(notification.getDate()));
            holder.getSubtitleText().setText(notification.getMessage());
            holder.getTitleText().setText(notification.getTitle());

            // Any exception from restarting the dashboard is swallowed, so a failed tap shows
            // nothing.
            holder.getContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        openMyTransactions();
                    }catch (Exception e){ }
                }
            });

        }
    }

    @Override
    public StatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_status, null);
        return new StatusHolder(row);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
