/*
 * Lists categories held as JSON objects, each with a name, a Glide-loaded image and a background
 * colour that cycles by position. A tap hands the bound position, the object's "id" as an int and
 * its "products" array to the listener set through setClickListener. The receiver therefore gets
 * the products without looking them up again.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdapterCategorySchool extends RecyclerView.Adapter<AdapterCategorySchool.MyViewHolder> {

    ActivityCore activity;
    List<JSONObject> items = new ArrayList<>();
    /**
     * Set only through setClickListener. A tap while it is null throws inside the handler, where
     * the exception is caught and printed.
     */
    AdapterCategoryClickListener clickListener;

    public interface AdapterCategoryClickListener {
        void clickedItemOnPosition(int position, int categoryId, JSONArray products);
    }

    public AdapterCategorySchool(ActivityCore activity, List<JSONObject> items) {
        this.activity = activity;
        this.items = items;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView catName;
        ImageView imgRight;

        public MyViewHolder(View v) {
            super(v);
            catName = v.findViewById(R.id.tvCategoryName);
            rootView = v.findViewById(R.id.cardRootView);
            imgRight = v.findViewById(R.id.imgRightSide);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        try {
            JSONObject cat = items.get(position);
            holder.catName.setText(cat.getString("name"));

            // Loads the URL in the "image" field into the right-hand image view, tied to the
            // activity's lifecycle through Glide.with.
            Glide.with(activity).load(cat.getString("image")).into(holder.imgRight);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // getInt and getJSONArray throw if "id" or "products" is missing or of the
                        // wrong type; the tap then only prints the error.
                        clickListener.clickedItemOnPosition(position, cat.getInt("id"), cat.getJSONArray("products"));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


            // Colours repeat every three rows: position 0 is blue, 1 orange, 2 green, 3 blue again
            // and 4 orange. This runs after the other bindings in the same try, so a missing
            // "name" or "image" leaves the recycled background unchanged.
            if (position % 3 == 0) {
                holder.rootView.setBackground(activity.getResources().getDrawable(R.drawable.btn_corner_top_left_round_blue));
            } else if (position % 3 == 1) {
                holder.rootView.setBackground(activity.getResources().getDrawable(R.drawable.btn_corner_top_left_round_orange));
            } else {
                holder.rootView.setBackground(activity.getResources().getDrawable(R.drawable.btn_corner_top_left_round_green));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.school_item_category, parent, false);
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
