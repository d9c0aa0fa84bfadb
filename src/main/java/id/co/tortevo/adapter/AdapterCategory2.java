/*
 * Shows a list of Category names and turns a tap into navigation. Binding puts each category's
 * name in the row label and attaches a listener that calls openCategory with the bound position.
 * openCategory saves the chosen category id in the activity's storage under a key picked from
 * sourceLevel. It then opens the next category screen when the category has children, or the
 * product list when it does not, and finishes the current activity.
 */
package id.co.tortevo.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.transaksi.disinfectant.DisinfektanCategory2WKA;
import id.co.tortevo.activity.transaksi.disinfectant.DisinfektanProdukList;
import id.co.tortevo.model.Category;
import id.co.tortevo.widget.text.TextViewTypoRound;

import java.util.ArrayList;
import java.util.List;

public class AdapterCategory2 extends RecyclerView.Adapter<AdapterCategory2.MyViewHolder> {

    ActivityCore activity;
    List<Category> items = new ArrayList<>();

    /**
     * Compared only against "second" and "third"; any other value takes the default branch in
     * openCategory. It must not be null, because openCategory calls equals on it.
     */
    String sourceLevel;

    /**
     * Keeps the caller's list object itself, so the adapter shows whatever that list holds when
     * the RecyclerView next reads it.
     */
    public AdapterCategory2(ActivityCore activity, List<Category> items, String sourceLevel) {
        this.activity = activity;
        this.items = items;
        this.sourceLevel = sourceLevel;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextViewTypoRound textLabel;

        public MyViewHolder(View v) {
            super(v);
            textLabel = v.findViewById(R.id.tvPopupName);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        final Category category = items.get(position);
        holder.textLabel.setText(category.getCatName());

        View.OnClickListener listener_cat = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the position captured when this row was bound, not a position read at tap
                // time.
                openCategory(position);

            }
        };

        holder.itemView.setOnClickListener(listener_cat);

    }

    @Override
    public AdapterCategory2.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_price_popup, parent, false);
        return new AdapterCategory2.MyViewHolder(v);
    }

    /**
     * Both branches save the same keys and differ only in the screen they open. Example: with
     * sourceLevel "second" and a category whose catId is 7, it saves new_id_3 = 7 and source =
     * "third". With any level other than "second" or "third" it saves new_id_2 = 7 and source =
     * "second".
     */
    public void openCategory(int position) {

        final Category cat = items.get(position);

        if (cat.catHasChildren) {
            Intent intentCategory2 = new Intent(activity, DisinfektanCategory2WKA.class);

            intentCategory2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intentCategory2.putExtra(ActivityCore.EXTRA_CLASSNAME, activity.getClass().getName());

            if (sourceLevel.equals("second")) {
                activity.saveInt("new_id_3", cat.catId);
                activity.saveString("source", "third");
            } else if ((sourceLevel.equals("third"))) {
                // Only the id is saved here; the stored source value is not changed.
                activity.saveInt("new_id_4", cat.catId);
            } else {
                activity.saveInt("new_id_2", cat.catId);
                activity.saveString("source", "second");
            }

            activity.startActivity(intentCategory2);
            activity.overridePendingTransition(2130771998, 2130771999);
            // Finishing right after starting the next screen keeps this screen off the back stack.
            activity.finish();
        } else {
            Intent intentCategory2 = new Intent(activity, DisinfektanProdukList.class);

            intentCategory2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intentCategory2.putExtra(ActivityCore.EXTRA_CLASSNAME, activity.getClass().getName());

            if (sourceLevel.equals("second")) {
                activity.saveInt("new_id_3", cat.catId);
                activity.saveString("source", "third");
            } else if ((sourceLevel.equals("third"))) {
                activity.saveInt("new_id_4", cat.catId);
            } else {
                activity.saveInt("new_id_2", cat.catId);
                activity.saveString("source", "second");
            }

            activity.startActivity(intentCategory2);
            activity.overridePendingTransition(2130771998, 2130771999);
            activity.finish();
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
