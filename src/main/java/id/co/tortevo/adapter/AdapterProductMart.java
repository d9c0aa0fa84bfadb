/*
 * Shows product JSON objects in cells half the window width, with name, price, image and a count
 * taken from the cart line item that has the same product id. Plus and minus change no data here.
 * They pass the product id and a quantity value to AdapterProductMartListener. JSON and number
 * errors during bind or a tap are caught and printed, which can leave a cell partly filled.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import id.co.tortevo.R;
import id.co.tortevo.model.LineItem;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdapterProductMart extends RecyclerView.Adapter<AdapterProductMart.ProductHolder> {
    List<JSONObject> items = new ArrayList<>();
    /**
     * Only read here. Entries are matched by LineItem.getProductCode against the product's "id".
     */
    List<LineItem> cartItems = new ArrayList<>();
    ActivityCore activity;

    public interface AdapterProductMartListener{
        void onPlusTapped(int postion, int prodId, int qty);
        void onMinusTapped(int postion, int prodId, int qty, int lineItemId);
    }

    /**
     * Called from the button handlers. Set it through setListener before any tap.
     */
    public AdapterProductMartListener listener;
    public class ProductHolder extends RecyclerView.ViewHolder{
        TextView tvProdName,tvPrice,tvQty;
        LinearLayout btnMinus,btnPlus;
        ImageView img;
        public ProductHolder(View itemView) {
            super(itemView);
            tvProdName = itemView.findViewById(R.id.tv_prod_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvQty = itemView.findViewById(R.id.tv_qty);
            btnMinus = itemView.findViewById(R.id.btn_min);
            btnPlus = itemView.findViewById(R.id.btn_plus);
            img = itemView.findViewById(R.id.img);
        }
    }

    public AdapterProductMart(ActivityCore activity,List<JSONObject> items,List<LineItem> cartItems){
        this.activity = activity;
        this.items = items;
        this.cartItems = cartItems;
    }
    public void setListener(AdapterProductMartListener listener){
        this.listener = listener;
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.content_item_product_mart, parent, false);
        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductHolder holder, final int position) {
        try {
            final JSONObject product = items.get(position);
            holder.tvProdName.setText(product.getString("name"));
            holder.tvPrice.setText("Rp. " +GlobalFunction.formatLong(product.getLong("price")));

            Glide.with(activity).load(product.getString("image")).into(holder.img);
            // The first line item with a matching product id wins; with no match tvQty shows 0.
            holder.tvQty.setText("0");
            for(final LineItem li : cartItems){
                if(product.getInt("id") == li.getProductCode()){
                    holder.tvQty.setText(""+li.getQty());
                    break;
                }
            }

            // Cell width is half the decor view width minus 48 pixels. Example: a width of 1080
            // gives 540 - 48 = 492.
            int screenWidth = (activity.getWindow().getDecorView().getWidth())/2;

            int padding = 48;
            screenWidth = screenWidth - padding;

            holder.itemView.getLayoutParams().width = screenWidth;


            holder.btnPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Plus always reports a quantity of 1.
                        listener.onPlusTapped(position,product.getInt("id"), 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.btnMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A shown count of 1 sends 0, and any other count sends -1. Example: "3"
                        // sends -1 and "1" sends 0. Non-numeric text throws and is caught below.
                        int val = Integer.valueOf(holder.tvQty.getText().toString());
                        if(val==1)
                            val = 0;
                        else
                            val = -1;
                        // First reported with line item id 0. When a matching line item exists,
                        // the listener is called a second time with that item's id.
                        listener.onMinusTapped(position,product.getInt("id"), val,0);

                        for(LineItem li : cartItems){
                            if(product.getInt("id") == li.getProductCode()){
                                // Refreshes the shown count from whatever the cart list holds at
                                // the moment of the tap.
                                holder.tvQty.setText(""+li.getQty());

                                listener.onMinusTapped(position,product.getInt("id"), val,li.getLineItemID());
                                break;
                            }
                        }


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
    public int getItemCount() {
        return items.size();
    }
}
