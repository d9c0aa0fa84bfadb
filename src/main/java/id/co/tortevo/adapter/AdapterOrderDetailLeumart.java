/*
 * Lists the products of one order, reading each row from a JSONObject that holds qty, price and a
 * nested product object with image and name. Rows are inflated from item_order_product into
 * OrderHolder. onBindViewHolder loads the product image with Glide and fills the name, quantity
 * and price texts from the same JSONObject.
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
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdapterOrderDetailLeumart extends RecyclerView.Adapter<AdapterOrderDetailLeumart.OrderHolder> {
    List<JSONObject> orders=new ArrayList<>();
    ActivityCore activity;

    public AdapterOrderDetailLeumart(ActivityCore activity, List<JSONObject> orders){
        this.activity=activity;
        this.orders=orders;
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {
        // A missing key or a wrong value type throws JSONException, which stops binding at that
        // step; the fields not yet set keep the recycled holder's older values.
        try{
            JSONObject order=orders.get(position);
            JSONObject product=order.getJSONObject("product");
            Glide.with(activity)
                    .load(product.getString("image")).into(holder.imgView);

            holder.tvName.setText(product.getString("name"));
            holder.tvQty.setText("QTY : "+order.getInt("qty"));
            // The price is read as a long, formatted by GlobalFunction.formatLong and prefixed
            // with "Rp. ".
            holder.tvPrice.setText("Rp. "+GlobalFunction.formatLong(order.getLong("price")));

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_product,parent,false);
        return new OrderHolder(view);
    }

    /**
     * This only replaces the backing list, so the caller must notify the adapter afterwards for
     * rows to refresh.
     */
    public void setOrders(List<JSONObject> orders) {
        this.orders = orders;
    }

    public class OrderHolder extends RecyclerView.ViewHolder{
        ImageView imgView;
        TextView tvName,tvQty,tvPrice;

        public OrderHolder(View itemView) {
            super(itemView);

            imgView=itemView.findViewById(R.id.ctm_img);
            tvName=itemView.findViewById(R.id.ctm_name);
            tvQty=itemView.findViewById(R.id.ctm_qty);
            tvPrice=itemView.findViewById(R.id.ctm_price);
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }
}
