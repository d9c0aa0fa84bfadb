/*
 * Lists products as rows with a two-letter initials badge, the name, an optional price and an
 * icon. The icon is a check mark when the product code equals selectedCode and a forward arrow
 * otherwise. Tapping a row passes the item and its bound position to the listener. selectedCode,
 * showPrice and the product list are read only during binding, and their setters do not notify
 * RecyclerView, so the caller must refresh after changing them.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.model.ProductItem2;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AdapterProductListAyoPop extends RecyclerView.Adapter<AdapterProductListAyoPop.ProductListHolder> {

    List<ProductItem2> products = new ArrayList<>();
    ProductListAyopopListener listener;
    /**
     * This starts as "", and the check mark appears only on a row whose product code equals the
     * selected code.
     */
    String selectedCode = "";
    private ActivityCore activity;
    /**
     * There is no setter for this field; it defaults to false, so prices stay hidden unless code
     * in the same package sets it.
     */
    boolean showPrice;


    public AdapterProductListAyoPop(ActivityCore activity, List<ProductItem2> products) {
        this.activity = activity;
        this.products = products;
    }

    /**
     * Examples: "Pulsa Prabayar" gives "PP", "Token" gives "TO", "A" and "" give "WL", and " x"
     * gives "WL" because its first token is empty. A value made only of spaces splits into an
     * empty array and also gives "WL".
     */
    public String getInitials(String value){
        String[] tokens = value.split(" ");
        if (tokens.length == 0){
            return "WL";
        }

        // A single word gives its first two letters, or "WL" when it is shorter than two.
        if (tokens.length <= 1){
            if (tokens[0].length() < 2){
                return "WL";
            }
            return tokens[0].substring(0, 2).toUpperCase();
        }

        // With two or more tokens, only the first letter of each of the first two is used, so a
        // third word has no effect.
        if (tokens[0].length() > 0){
            if (tokens[1].length() > 0){
                return tokens[0].substring(0, 1).toUpperCase() + tokens[1].substring(0, 1).toUpperCase();
            }else {
                return "WL";
            }
        }else {
            return "WL";
        }

    }

    @Override
    public void onBindViewHolder(ProductListHolder holder, final int position) {
        final ProductItem2 item = products.get(position);
        holder.tvInitial.setText(getInitials(item.getName()));
        holder.tvProductName.setText(item.getName());

        // Objects.equals makes the match null-safe, so a null product code matches only when
        // selectedCode is null.
        if (Objects.equals(selectedCode, item.getProductCode())){
            holder.imgArrow.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_baseline_done_24));
        }else {
            holder.imgArrow.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_baseline_arrow_forward_ios_24));
        }

        if (showPrice){
            holder.tvProductPrice.setVisibility(View.VISIBLE);
            // The price sits in the view with id tv_branch_address and is formatted by
            // GlobalFunction.formatNumericString.
            holder.tvProductPrice.setText("Rp. " + GlobalFunction.formatNumericString(item.getProductPrice()));
        }else {
            holder.tvProductPrice.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time, and the listener must be set before a tap
                // because it is called without a null check.
                listener.onClickedItem(item, position);
            }
        });
    }

    @Override
    public ProductListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_merchant_menu, parent, false);
        return new ProductListHolder(v);
    }

    /**
     * Replaces the list without notifying RecyclerView; getItemCount and the next bind read the
     * new list.
     */
    public void setProducts(List<ProductItem2> products) {
        this.products = products;
    }

    public void setListener(ProductListAyopopListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect on rows bound afterwards, so the caller must notify the adapter to move the
     * check mark.
     */
    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public class ProductListHolder extends RecyclerView.ViewHolder {
        TextView tvInitial, tvProductName, tvProductPrice;
        ImageView imgArrow;

        public ProductListHolder(View itemView) {
            super(itemView);

            tvInitial = itemView.findViewById(R.id.tv_initial);
            tvProductName = itemView.findViewById(R.id.tv_branch_name);
            // The price text goes into the view with id tv_branch_address, which binding shows or
            // hides according to showPrice.
            tvProductPrice = itemView.findViewById(R.id.tv_branch_address);
            imgArrow = itemView.findViewById(R.id.img_arrow);
        }
    }

    /**
     * Implemented by the screen that handles a chosen product; it receives the tapped item and its
     * bound position.
     */
    public interface ProductListAyopopListener {
        void onClickedItem(ProductItem2 item, int position);
    }
}
