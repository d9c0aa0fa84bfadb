/*
 * Shows products as grid cells through EcommerceGridHolder, with an image that falls back to a
 * merchant placeholder, a name, a price, and a cashback label that appears only when cashback is
 * positive. When a discount price is set, the original price is shown struck through next to the
 * discounted one. Taps on a cell's content layout go to an optional listener with the bound
 * position and the Product.
 */
package id.co.tortevo.adapter.tokoku;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.mart.order.Product;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.ui.viewholder.EcommerceGridHolder;

import java.util.List;

public class AdapterEcommerceGrid extends RecyclerView.Adapter<EcommerceGridHolder> {

    protected ActivityCore activity;
    protected List<Product> products;

    /**
     * Null until setItemClickListener is called; each tap checks it, so taps before then do
     * nothing.
     */
    private onClick itemClickListener;

    public AdapterEcommerceGrid(ActivityCore activity, List<Product> products) {
        this.activity = activity;
        this.products = products;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(@NonNull EcommerceGridHolder holder, int position) {

        final int index = position;
        Product item = products.get(position);

        if (item != null) {
            GlobalFunction.loadPlaceholderImage(activity, item.getImage(), holder.getImgProduct(), R.drawable.placeholder_merchant);

            holder.getTvName().setText(item.getName());

            // With a positive discount price, for example price 20000 and discount 15000, the
            // formatted 20000 is struck through in tvRealPrice and 15000 becomes the main price.
            // Otherwise tvRealPrice is hidden and tvPrice shows the normal price.
            if(item.getDiscountPrice()>0){
                SpannableString spannableString = new SpannableString("Rp " + GlobalFunction.formatInt(item.getPrice()));
                spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.getTvRealPrice().setVisibility(View.VISIBLE);
                holder.getTvRealPrice().setText(spannableString);
                holder.getTvPrice().setText("Rp " + GlobalFunction.formatInt(item.getDiscountPrice()));
            }else{
                holder.getTvRealPrice().setVisibility(View.GONE);
                holder.getTvPrice().setText("Rp " + GlobalFunction.formatInt(item.getPrice()));
            }

            // The cashback label is hidden for zero or negative values; visibility is set in both
            // branches because cells are reused.
            if(item.getCashback()>0) {
                holder.getTvCashback().setVisibility(View.VISIBLE);
                holder.getTvCashback().setText("Cashback " + GlobalFunction.formatInt(item.getCashback()));
            }else {
                holder.getTvCashback().setVisibility(View.GONE);
            }

            // Captures the bound index and Product for the listener.
            holder.getContentLinear().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemOnClick(v, index, item);
                    }
                }
            });

        }

    }

    @NonNull
    @Override
    public EcommerceGridHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout_ attributes on the cell's XML root are not
        // applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ecommerce_grid, null);
        return new EcommerceGridHolder(v);
    }

    public void setItemClickListener(onClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * item is passed as Object; from this adapter it is always the bound Product.
     */
    public interface onClick {
        void onItemOnClick(View v, int position, Object item);
    }

}
