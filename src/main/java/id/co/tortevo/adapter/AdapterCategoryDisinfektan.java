/*
 * Shows categories as image tiles and opens the next step when one is tapped. Binding sets each
 * tile's title and icon and attaches a listener that calls openCategory with the bound position.
 * openCategory saves the category id under "id" and sets source to "first". It then opens the
 * sub-category screen for categories with children, or the product list otherwise, and finishes
 * the current activity.
 */
package id.co.tortevo.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.transaksi.disinfectant.DisinfektanCategory2WKA;
import id.co.tortevo.activity.transaksi.disinfectant.DisinfektanProdukList;
import id.co.tortevo.model.Category;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.viewholder.ImageHolder;

import java.util.List;

public class AdapterCategoryDisinfektan extends RecyclerView.Adapter<ImageHolder> {

    private ActivityCore activity;
    private List<Category> items = null;

    public AdapterCategoryDisinfektan(ActivityCore activity, List<Category> items) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * Both branches save identical values; the only difference is the target screen. These keys
     * differ from the new_id_2, new_id_3 and new_id_4 keys written by AdapterCategory2.
     */
    private void openCategory(int position) {
        final Category cat = items.get(position);
        if (cat.catHasChildren) {
            Intent intentCategory2 = new Intent(activity, DisinfektanCategory2WKA.class);
            intentCategory2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intentCategory2.putExtra(ActivityCore.EXTRA_CLASSNAME, activity.getClass().getName());

            activity.saveInt("id", cat.getCatId());
            activity.saveString("source", "first");

            activity.startActivity(intentCategory2);
            activity.overridePendingTransition(2130771998, 2130771999);
            // Called after startActivity and overridePendingTransition so this screen is not left
            // on the back stack.
            activity.finish();
        } else {
            Intent intentCategory2 = new Intent(activity, DisinfektanProdukList.class);
            intentCategory2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intentCategory2.putExtra(ActivityCore.EXTRA_CLASSNAME, activity.getClass().getName());

            activity.saveInt("id", cat.getCatId());
            activity.saveString("source", "first");


            activity.startActivity(intentCategory2);
            activity.overridePendingTransition(2130771998, 2130771999);
            activity.finish();
        }

    }


    @Override
    public void onBindViewHolder(ImageHolder holder, int i) {

        // Copies i into a local that is never reassigned, so the anonymous listener below can
        // capture it.
        int position = i;
        Category item = items.get(i);

        TextView titleText = holder.getTitleText();
        titleText.setText(item.getCatName());


        // Loads the category image into the tile's icon, passing ico_empty_ori as the helper's
        // drawable argument.
        GlobalFunction.loadPlaceholderImage(this.activity, item.getCatImage(), holder.getIcon(), R.drawable.ico_empty_ori);
        holder.getIcon().setScaleType(ImageView.ScaleType.FIT_CENTER);

        View.OnClickListener listener_cat = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCategory(position);
            }
        };

        // Only taps on the view returned by getDivider call openCategory; no listener is set on
        // itemView here.
        holder.getDivider().setOnClickListener(listener_cat);

    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_grid_category_layout,null);

        return new ImageHolder(v);
    }


    @Override
    public int getItemCount() {

        return items.size();
    }


}
