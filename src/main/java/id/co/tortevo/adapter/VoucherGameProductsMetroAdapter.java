/*
 * Shows provider products with name, price text and description. setData supplies the list, and
 * each holder reads its product by adapter position. The price text takes the smallest and largest
 * of the three sale prices: it shows a range when they differ and a single price otherwise.
 * Tapping a row calls the abstract onClickItem with its product.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.model.provider.ProviderProduct;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class VoucherGameProductsMetroAdapter extends RecyclerView.Adapter<VoucherGameProductsMetroAdapter.ViewHolder> {

    /**
     * Null until setData runs, and getItemCount reads its size, so data must be set before the
     * list is shown.
     */
    private List<ProviderProduct> data;

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces the reference without notifying; the caller triggers the refresh.
     */
    public void setData(List<ProviderProduct> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_metro_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The whole list is passed, and the holder indexes it with its adapter position.
        holder.onBind(data);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtProductName;
        TextView txtProductPrice;
        TextView txtProductDescription;

        public ViewHolder(View itemView) {
            super(itemView);

            txtProductName = itemView.findViewById(R.id.txtProductName);
            txtProductPrice = itemView.findViewById(R.id.txtProductPrice);
            txtProductDescription = itemView.findViewById(R.id.txtProductDescription);
        }

        private void handleClick(ProviderProduct product, View view) {
            onClickItem(product);
        }

        public void onBind(List<ProviderProduct> providerProducts) {
            // During binding, the adapter position equals the bound position, so this is the row's
            // product.
            ProviderProduct data = providerProducts.get(getAdapterPosition());

            txtProductName.setText(data.getName());

            // Gathers the sale price, customer sale price and point sale price so the smallest and
            // largest can be picked.
            ArrayList<Long> priceArray = new ArrayList<>();
            priceArray.add(data.getSalePrice());
            priceArray.add(data.getSalePriceCustomer());
            priceArray.add(data.getSalePriceWpoint());

            Long minPrice = Collections.min(priceArray);
            Long maxPrice = Collections.max(priceArray);

            // For example, prices 10000, 12000 and 10000 give a min of 10000 and a max of 12000,
            // so the text reads "Rp " + formatted 10000 + " - Rp " + formatted 12000.
            if (minPrice < maxPrice) {
                txtProductPrice.setText("Rp " + GlobalFunction.formatLong(minPrice) + " - Rp " + GlobalFunction.formatLong(maxPrice));
            } else {
                // All three prices are equal here, so a single price is shown.
                txtProductPrice.setText("Rp " + GlobalFunction.formatLong(maxPrice));
            }

            txtProductDescription.setText(data.getDescription());

            // Captures the product of this bind, so clicks report the product currently shown.
            itemView.setOnClickListener(view -> {
                handleClick(data, view);
            });
        }
    }

    /**
     * Receives the tapped row's product.
     */
    public abstract void onClickItem(ProviderProduct product);

}
