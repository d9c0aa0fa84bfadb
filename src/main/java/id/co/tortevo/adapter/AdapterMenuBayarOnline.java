package id.co.tortevo.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.transaksi.bayaronline.MenuBayarOnlineWKAND;
import id.co.tortevo.viewholder.ImageHolder;

import java.util.List;

/**
 * Menu grid for online payment; only the item matching the paypaymenu string opens a screen.
 */
public class AdapterMenuBayarOnline extends RecyclerView.Adapter<ImageHolder>{
    private List<String> items;
    private ActivityCore activity;

    public AdapterMenuBayarOnline(ActivityCore activity, List<String> items){
        this.items = items;
        this.activity = activity;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_grid_menu_home,null);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        String item = items.get(position);
        // Null or blank items leave the row as it is, so a recycled holder keeps its old content.
        if (item != null && !item.trim().isEmpty()) {
            View.OnClickListener listener = null;
            if (item.equals(activity.getString(R.string.paypaymenu))) {
                holder.getIcon().setImageResource(R.drawable.so_menu_bayar_online);
                holder.getTitleText().setText(item);
                listener = new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        openBayarOnlineMenu();
                    }
                };
            } else {
                // The toast fires on every bind of an unmatched item, including each time it
                // scrolls back into view, not on tap. Such a row gets no icon, title or listener.
                Toast.makeText(activity, activity.getString(R.string.soon)+activity.getString(R.string.menu_bayar_online), Toast.LENGTH_SHORT).show();
                holder.getIcon().setImageDrawable(null);
                holder.getTitleText().setText(null);
            }

            // The listener goes on the divider view, so only that area responds to taps, and rows
            // without a listener have any listener from before recycling cleared.
            holder.getDivider().setOnClickListener(listener);
        }
    }
    private void openBayarOnlineMenu() {
        Intent intent = new Intent(activity, MenuBayarOnlineWKAND.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(ActivityCore.classNameExtra, activity.getClass().getName());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
        activity.finish();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
