/*
 * Shows one shop branch's products as grid cards with image, name, price and cashback, and reports
 * card taps together with the product and its branch. The constructor supplies the product list
 * and the branch, and the adapter reads them as given. Taps go to the listener set through
 * setClickListener; while none is set, a tap does nothing.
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
import id.co.tortevo.mart.order.ProductBranch;
import id.co.tortevo.mart.order.Product;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.ui.viewholder.EcommerceGridHolder;
import id.co.tortevo.utils.GlobalFunction;

import java.util.List;

public class AdapterEcommerceList extends RecyclerView.Adapter<EcommerceGridHolder> {

    protected ActivityCore activity;
    private onClick clickListener;
    protected List<Product> products;
    private ProductBranch shopDetail;

    public AdapterEcommerceList(ActivityCore activity, List<Product> products,ProductBranch detail){
        this.activity = activity;
        this.products = products;
        this.shopDetail = detail;
    }

    @Override
    public EcommerceGridHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.template_grid_ecommerce, null);
        return new EcommerceGridHolder(v);
    }

    @Override
    public void onBindViewHolder(final EcommerceGridHolder holder, final int position) {
        final Product productSell = products.get(position);
        if (productSell != null){
            // Loads the product image into the card, with a fixed resource number passed for the
            // placeholder.
            GlobalFunction.loadPlaceholderImage(activity, productSell.getImage(), holder.getImgProduct(), 2131231307);
            holder.getTvName().setText(productSell.getName());
            // setPadding takes raw pixels. Only position 0 sets padding here, and other positions
            // leave it as it is.
            if (position == 0)
                holder.itemView.setPadding(16,0,0,0);

            // A discounted price shows the regular price struck through
            if (productSell.getDiscountPrice() > 0) {
                // The struck-through line shows the sale price and the main line shows the
                // discount price, so the discount field holds the final price rather than the
                // amount taken off.
                SpannableString content = new SpannableString("Rp " + GlobalFunction.formatInt(productSell.getSalePrice()));
                content.setSpan(new StrikethroughSpan(), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.getTvOriginalPrice().setVisibility(View.VISIBLE);
                holder.getTvOriginalPrice().setText(content);
                holder.getTvPrice().setText("Rp " + GlobalFunction.formatInt(productSell.getDiscountPrice()));
            } else {
                holder.getTvOriginalPrice().setVisibility(View.GONE);
                holder.getTvPrice().setText("Rp " + GlobalFunction.formatInt(productSell.getSalePrice()));
            }

            // Cashback shows only when it is positive. Zero or a negative value hides the label.
            if (productSell.getCashback() > 0) {
                holder.getTvCashback().setVisibility(View.VISIBLE);
                holder.getTvCashback().setText("Cashback " + GlobalFunction.formatInt(productSell.getCashback()));
            }
            else holder.getTvCashback().setVisibility(View.GONE);

            // The listener sits on the inner content view, not on the whole item, and reports the
            // position captured at bind time.
            holder.getContentLinear().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without this null check, tapping before setClickListener is called would
                    // throw.
                    if (clickListener!= null){
                        clickListener.onItemOnClick(view,position,productSell,shopDetail);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public void setClickListener(onClick clickListener){this.clickListener = clickListener;}

    public interface onClick {
        public void onItemOnClick(View view, int position, Object o, ProductBranch detail);
    }
}
