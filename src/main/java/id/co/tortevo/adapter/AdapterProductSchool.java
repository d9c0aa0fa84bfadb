/*
 * Shows product JSON objects in cells half the window width, with name, price, image and a count
 * from cartItems matched by product id. The minus button gets a default handler first, which is
 * replaced when the product has a line item, so only matched products report a real line item id.
 * Plus and minus only pass values to AdapterProductSchoolListener. Errors are caught and printed.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import id.co.tortevo.R;
import id.co.tortevo.model.LineItem;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdapterProductSchool extends RecyclerView.Adapter<AdapterProductSchool.ProductHolder> {
    List<JSONObject> items = new ArrayList<>();
    /**
     * Public and empty at first. The constructor does not set it, so the caller assigns it before
     * binding for cart counts to appear.
     */
    public List<LineItem> cartItems = new ArrayList<>();
    ActivityCore activity;

    public interface AdapterProductSchoolListener{
        void onPlusTapped(int position, int prodId, int qty);
        void onMinusTapped(int position, int prodId, int qty, int lineItemId);
    }

    public AdapterProductSchoolListener listener;

    public class ProductHolder extends RecyclerView.ViewHolder{
        TextView tvProdName,tvPrice,tvQty;
        LinearLayout btnMinus,btnPlus;
        CardView cardView;
        RoundedImageView imgView;
        public ProductHolder(View itemView) {
            super(itemView);
            tvProdName = itemView.findViewById(R.id.tv_prod_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvQty = itemView.findViewById(R.id.tv_qty);
            cardView = itemView.findViewById(R.id.item_card);
            btnMinus = itemView.findViewById(R.id.btn_min);
            btnPlus = itemView.findViewById(R.id.btn_plus);
            imgView = itemView.findViewById(R.id.imgView);
        }
    }

    public AdapterProductSchool(ActivityCore activity, List<JSONObject> items){
        this.activity = activity;
        this.items = items;
    }
    public void setListener(AdapterProductSchoolListener listener){
        this.listener = listener;
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.content_item_product_school, parent, false);
        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductHolder holder, final int position) {
        try {
            final JSONObject product = items.get(position);
            holder.tvProdName.setText(product.getString("name"));
            holder.tvPrice.setText("Rp. " +GlobalFunction.formatLong(product.getLong("price")));
            Glide.with(activity).load(product.getString("image")).into(holder.imgView);

            // Default minus handler for products with no line item: a shown count of 0 sends 0,
            // any other count sends -1, always with line item id 0.
            holder.btnMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int val = Integer.valueOf(holder.tvQty.getText().toString());
                        if(val==0)
                            val = 0;
                        else
                            val = -1;
                        listener.onMinusTapped(position,product.getInt("id"), val,0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Reset on every bind because holders are reused and may still show another product's
            // count.
            holder.tvQty.setText("0");
            for(final LineItem li : cartItems){
                if(li.getProductCode() == product.getInt("id")){
                    final int lineItemID = li.getLineItemID();
                    holder.tvQty.setText(""+li.getQty());

                    // Replaces the default handler for a product in the cart and carries the line
                    // item id captured at bind time. Counts of 0 or 1 send 0, and others send -1.
                    // Example: "1" sends 0 and "4" sends -1.
                    holder.btnMinus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                int val = Integer.valueOf(holder.tvQty.getText().toString());
                                if(val==0 || val==1)
                                    val = 0;
                                else
                                    val = -1;

                                listener.onMinusTapped(position,product.getInt("id"), val,lineItemID);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    break;
                }
            }
            // Same width rule as the mart cells: half the decor width minus 48 pixels.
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
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
