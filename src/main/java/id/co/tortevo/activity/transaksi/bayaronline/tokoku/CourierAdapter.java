/*
 * RecyclerView adapter for ShippingRate rows. Each row shows the carrier logo, or its name when
 * there is no logo URL, the service name with its delivery-day range, and the final rate. A row
 * tap forwards the bound rate to the abstract onClickItem, which the owner implements. The data
 * list is public and is read on every bind and count, so replacing it needs a notify call to
 * refresh the rows.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import id.co.tortevo.R;
import id.co.tortevo.shipping.ShippingRate;
import id.co.tortevo.utils.GlobalFunction;

import java.util.List;

public abstract class CourierAdapter extends RecyclerView.Adapter<CourierAdapter.ViewHolder> {
    /**
     * Public list that getItemCount reads directly, so it has to be non-null once the adapter is
     * attached.
     */
    public List<ShippingRate> data;

    public CourierAdapter(List<ShippingRate> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_courier, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ShippingRate shippingRate = data.get(position);
        ViewHolder viewHolder = holder;
        viewHolder.bind(shippingRate);
        // The lambda captures this row's rate, so a tap reports the rate that was bound, not one
        // looked up by position later.
        viewHolder.itemView.setOnClickListener(v -> onItemClicked(shippingRate, v));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public abstract void onClickItem(ShippingRate shippingRate);

    private void onItemClicked(ShippingRate shippingRate, View view) {
        onClickItem(shippingRate);
    }


    //    View holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgLogo;
        public TextView txtName, txtService;
        public TextView txtPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            imgLogo = itemView.findViewById(R.id.img_logo);
            txtName = itemView.findViewById(R.id.txt_name);
            txtService = itemView.findViewById(R.id.txt_service_name);
            txtPrice = itemView.findViewById(R.id.txt_price);
        }

        @SuppressLint("SetTextI18n")
        public void bind(ShippingRate shippingRate) {
            // An empty logo URL shows the text name instead. The URL has to be non-null for this
            // check.
            if (shippingRate.logo_url.isEmpty()){
                imgLogo.setVisibility(View.GONE);
                txtName.setVisibility(View.VISIBLE);
                txtName.setText(shippingRate.name);
            } else {
                imgLogo.setVisibility(View.VISIBLE);
                txtName.setVisibility(View.GONE);
                // Disk and memory caching are both off, so each bind loads the logo fresh.
                Glide.with(itemView.getContext())
                        .asBitmap()
                        .load(shippingRate.logo_url)
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                        ).into(imgLogo);
            }

            // Equal day values give a single figure. For example, min 2 and max 2 show "X (2
            // hari)", while 2 and 3 show "X (2-3 hari)".
            if (shippingRate.min_day.equals(shippingRate.max_day))
                txtService.setText(shippingRate.rate_name + " (" + shippingRate.min_day + " hari)");
            else
                txtService.setText(shippingRate.rate_name + " (" + shippingRate.min_day + "-" + shippingRate.max_day + " hari)");

            // The final rate is shown as a formatted integer after the "Rp. " prefix.
            txtPrice.setText("Rp. " + GlobalFunction.formatInt(shippingRate.finalRate));
        }
    }
}
