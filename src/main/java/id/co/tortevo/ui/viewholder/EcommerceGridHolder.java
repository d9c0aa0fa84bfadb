/*
 * Holds the views of one product tile, looked up once when the holder is built so an adapter
 * reuses them at every bind instead of searching the layout again. The getters only return these
 * cached views, and a view whose id is missing from the inflated layout comes back as null.
 */
package id.co.tortevo.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;

/**
 * Product tile of the shop lists: image, name, price, struck-through original price and cashback.
 * AdapterEcommerceList calls the original price getTvOriginalPrice, AdapterEcommerceGrid calls it
 * getTvRealPrice; both return the same view.
 */
public class EcommerceGridHolder extends RecyclerView.ViewHolder {

    private LinearLayout contentLinear;
    private ImageView imgProduct;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvRealPrice;
    private TextView tvCashback;

    /**
     * itemView must be the inflated tile layout, because every lookup below searches only inside
     * it.
     */
    public EcommerceGridHolder(View itemView) {
        super(itemView);
        contentLinear = itemView.findViewById(R.id.contentLinear);
        imgProduct = itemView.findViewById(R.id.imgProduct);
        tvName = itemView.findViewById(R.id.tvName);
        tvPrice = itemView.findViewById(R.id.tvPrice);
        tvRealPrice = itemView.findViewById(R.id.tv_real_price);
        tvCashback = itemView.findViewById(R.id.tv_cashback);
    }

    public LinearLayout getContentLinear() { return contentLinear; }
    public ImageView getImgProduct()       { return imgProduct; }
    public TextView getTvName()            { return tvName; }
    public TextView getTvPrice()           { return tvPrice; }
    public TextView getTvRealPrice()       { return tvRealPrice; }
    /**
     * This getter and getTvRealPrice return one field, so a change made through either shows on
     * the same text.
     */
    public TextView getTvOriginalPrice()   { return tvRealPrice; }
    public TextView getTvCashback()        { return tvCashback; }
}
