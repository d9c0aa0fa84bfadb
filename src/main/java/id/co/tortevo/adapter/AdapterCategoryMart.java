/*
 * Lists categories held as JSON objects, each row showing the name and a product count, and
 * reports taps to a listener. Each row reads "name" and "products_count" when it is bound. A tap
 * passes the bound position and the object's "id" text to the listener set through
 * setClickListener.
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

public class AdapterCategoryMart extends RecyclerView.Adapter<AdapterCategoryMart.MyViewHolder> {

    List<JSONObject> items = new ArrayList<>();
    /**
     * Assigned only through setClickListener. If it is still null at tap time, the call throws
     * inside the click handler, where the exception is caught and printed.
     */
    AdapterCategoryClickListener clickListener;

    public interface AdapterCategoryClickListener {
        void clickedItemOnPosition(int position, String Id);
    }

    public AdapterCategoryMart(ActivityCore activity, List<JSONObject> items) {
        this.items = items;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView catName, itemInCat;

        public MyViewHolder(View v) {
            super(v);
            catName = v.findViewById(R.id.tvCategoryName);
            itemInCat = v.findViewById(R.id.tvCategoryQty);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        try {
            JSONObject cat = items.get(position);
            holder.catName.setText(cat.getString("name"));
            // Example: products_count 5 and name Snacks give "5 Item in Snacks". If either key is
            // missing, the JSON getter throws, the rest of the binding including the click
            // listener is skipped, and the exception is only printed.
            holder.itemInCat.setText(cat.getInt("products_count") +" Item in "+cat.getString("name"));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // getString returns a numeric id as its text form, so numeric and text ids
                        // both arrive as a String.
                        clickListener.clickedItemOnPosition(position, cat.getString("id"));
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
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mart_item_category, parent, false);
        return new MyViewHolder(v);
    }

    public void setClickListener(AdapterCategoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
