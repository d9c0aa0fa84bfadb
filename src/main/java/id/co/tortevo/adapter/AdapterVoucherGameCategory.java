/*
 * Lists voucher game categories with a fixed SportsHero entry first and one row per JSON category
 * after it. Row 0 opens the SportsHero ticket screen, and any other row opens the voucher game
 * list with the category's id and name. Both taps start the new screen with single-top and
 * clear-task flags, and pass this activity's class name as the source. They then play a slide
 * transition and finish the current activity.
 */
package id.co.tortevo.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import id.co.tortevo.R;
import id.co.tortevo.activity.ActivityVoucherGameList;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.transaksi.BuySportHeroTicketWKA;

import java.util.List;

import org.json.JSONObject;

public class AdapterVoucherGameCategory extends RecyclerView.Adapter<AdapterVoucherGameCategory.MyViewHolder> {

    List<JSONObject> categories;
    ActivityCore activity;

    public AdapterVoucherGameCategory(ActivityCore activity, List<JSONObject> categories) {
        this.categories = categories;
        this.activity = activity;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView catName,catDesc;
        ImageView catImage;

        public MyViewHolder(View view) {
            super(view);
            catName = view.findViewById(R.id.tv_name);
            catDesc = view.findViewById(R.id.tv_desc);
            catImage = view.findViewById(R.id.img);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_categori, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // sportshero first
        if(position == 0){
            holder.catName.setText("SportsHero");
            holder.catDesc.setText("Beli ticket sportshero dan mainkan Game nya.");

            Glide.with(activity).load(R.drawable.cover_image_sportshero).into(holder.catImage);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, BuySportHeroTicketWKA.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra(ActivityCore.EXTRA_INTENT_FROM, activity.getClass().getName());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.trans_right_in2, R.anim.trans_right_out2);
                    activity.finish();
                }
            });
        }else{
            try {
                // List entries sit one place below their row, so row 2 reads categories.get(1).
                final JSONObject category = categories.get(position-1);

                // A missing or wrongly typed key throws JSONException into the catch below. Fields
                // set before it stay, and the rest of the row is skipped, including its click
                // listener.
                holder.catDesc.setText(category.getString("description"));
                holder.catName.setText(category.getString("name"));
                Glide.with(activity).load(category.getString("image")).into(holder.catImage);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {

                            Intent intent = new Intent(activity, ActivityVoucherGameList.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra(ActivityCore.EXTRA_INTENT_FROM, activity.getClass().getName());
                            // If "id" is missing or not an int, the exception is caught and no
                            // screen is opened.
                            intent.putExtra("cat_id", category.getInt("id"));

                            intent.putExtra("title", category.getString("name"));
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.trans_right_in2, R.anim.trans_right_out2);
                            activity.finish();
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });

            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getItemCount() {
        // One extra row for the SportsHero entry, so three categories give four rows.
        return categories.size()+1;
    }
}
