/*
 * Shows one checkout card per order, each with a nested AdapterOrder listing the order's cart
 * items and a branch image and logo. Tapping the courier button opens ChooseCourierEcommerceDialog
 * with the order's logistic options and sales rates. The chosen ShippingRate then decides which
 * delivery panel is shown, and it sets the order's shipping cost and total. After each choice the
 * rate is stored in AppPreferences, and the listener receives the order's getTotalPayment(). The
 * whole list is then rebound. The self-pickup button opens Google Maps at the order's pickup
 * address when that app can handle the request.
 */
package id.co.tortevo.adapter.tokoku;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.transaksi.bayaronline.tokoku.ChooseCourierEcommerceDialog;
import id.co.tortevo.mart.order.MerchantAddress;
import id.co.tortevo.mart.order.Order;
import id.co.tortevo.shipping.ShippingRate;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import java.util.List;

public class AdapterListOrder extends RecyclerView.Adapter<AdapterListOrder.ViewHolder> {

    protected List<Order> orders;
    protected ActivityCore activity;
    /**
     * Replaced on every bind, so it refers to the product adapter of the card bound last.
     */
    public AdapterOrder productAdapter;
    public ListOrderListener orderListener;
    /**
     * Only consulted when an order has no logistic options, to choose which error message to show.
     */
    private MerchantAddress address;

    public AdapterListOrder(ActivityCore activity, List<Order> orders) {
        this.activity = activity;
        this.orders = orders;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Order itemData = orders.get(position);

        // A fresh product adapter is created each time a card is bound.
        productAdapter = new AdapterOrder(activity, itemData.getItems());
        holder.rcvwProduct.setAdapter(productAdapter);

        //category branch
        holder.tvBranchName.setText(itemData.getDescription());

        // Branch image matching is by contains, with the tortevo image as default for any other
        // name; the logo below uses exact equals instead.
        if (itemData.getBranchName().contains("tortevo")) {
            Glide.with(activity).load(R.drawable.img_tortevo).error(R.drawable.img_tortevo).into(holder.imgBranch);
        } else if (itemData.getBranchName().contains("gogobli")) {
            Glide.with(activity).load(R.drawable.img_gogobli).error(R.drawable.img_gogobli).into(holder.imgBranch);
        } else {
            Glide.with(activity).load(R.drawable.img_tortevo).error(R.drawable.img_tortevo).into(holder.imgBranch);
        }

        //branch icon
        if (!itemData.getBranchName().equals("gogobli")){
            if (itemData.getBranchName().equals("tortevo")) {
                Glide.with(activity).load(itemData.getImage()).error(R.drawable.logo_tortevo).into(holder.imgLogo);
            } else if (!itemData.getImage().contains("")) {
                Glide.with(activity).load(itemData.getImage()).into(holder.imgLogo);
            }
        }

        // Click handlers capture the current order and holder, so recycled holders act on the
        // order now bound.
        holder.btnChangeCurier.setOnClickListener(v -> this.onChangeCourierClick(itemData, holder, v));
        holder.btnNavigateSelfPickup.setOnClickListener(v -> this.onNavigateClick(itemData, v));
    }

    private void onChangeCourierClick(Order itemData, ViewHolder holder, View view) {
        // The dialog opens only when the order has logistic options.
        if (!itemData.getLogisticOptions().isEmpty()) {
            new ChooseCourierEcommerceDialog(activity, itemData.getLogisticOptions(), itemData.getSalesRates(), itemData) {
                @Override
                public void onSelectedShipperService(ShippingRate rate) {
                    // All four delivery panels are hidden first, so only the one matching the
                    // chosen rate ends up visible.
                    holder.viewCourierEmpty.setVisibility(View.GONE);
                    holder.viewCurier.setVisibility(View.GONE);
                    holder.viewSalesPickup.setVisibility(View.GONE);
                    holder.viewSelfPickup.setVisibility(View.GONE);

                    // A null rate skips all cost updates and only resets the label to the prompt
                    // text, but it is still stored and reported below.
                    if (rate != null) {
                        itemData.setShipper(rate);

                        // Cases are chosen by the rate's name: two pickup names, "gogobli", and
                        // any other name treated as a courier service.
                        if (rate.name.equals("Pickup by Sales")) {
                            holder.viewSalesPickup.setVisibility(View.VISIBLE);

                            itemData.setOngkir(rate.finalRate);
                            // For sales pickup the total adds the sales rate's rates value, not
                            // rate.finalRate, even though ongkir is set to finalRate.
                            itemData.setTotal(itemData.getTotalPayment() + itemData.getSalesRates().rates);

                            holder.tvSalesRates.setText("Rp. " + GlobalFunction.formatInt(itemData.getSalesRates().rates));
                            holder.tvSalesName.setText(itemData.getSalesRates().salesName);
                        } else if (rate.name.equals("Self Pickup")) {
                            holder.viewSelfPickup.setVisibility(View.VISIBLE);

                            holder.tvAddressNavigate.setText(itemData.getSelfRates().getAddress());
                            holder.tvInfoPickup.setText(itemData.getSelfRates().getInfo());

                            // Self pickup sets shipping to zero and the total to getTotalPayment()
                            // alone.
                            itemData.setOngkir(0);
                            itemData.setTotal(itemData.getTotalPayment());
                        } else if (rate.name.equals("gogobli")) {
                            // The free-shipping panel is made visible here and is not hidden by
                            // the reset at the top of this callback.
                            holder.viewCurier.setVisibility(View.GONE);
                            holder.viewFreeOngkirGogobli.setVisibility(View.VISIBLE);

                            itemData.setOngkir(rate.finalRate);
                            itemData.setTotal(itemData.getTotalPayment() + rate.finalRate);
                        } else {
                            holder.viewCourierEmpty.setVisibility(View.GONE);
                            holder.viewCurier.setVisibility(View.VISIBLE);

                            // The courier logo is loaded as a bitmap from the rate's logo URL.
                            RequestBuilder<Bitmap> builder = Glide.with(AdapterListOrder.this.activity).asBitmap();
                            builder.load(rate.logo_url);
                            builder.into(holder.imgCurierLogo);

                            // Compared with equals, so equal bounds show a single figure: min 2
                            // and max 2 give "(2 hari)", while min 2 and max 3 give "(2-3 hari)".
                            if (rate.min_day.equals(rate.max_day)) {
                                holder.tvCurierService.setText(rate.rate_name + " (" + rate.min_day + " hari)");
                            } else {
                                holder.tvCurierService.setText(rate.rate_name + " (" + rate.min_day + "-" + rate.max_day + " hari)");
                            }

                            holder.tvCurierPrice.setText("Rp " + GlobalFunction.formatInt(rate.finalRate));

                            itemData.setOngkir(rate.finalRate);

                            // Insurance is charged only when compulsory_insurance is exactly 1;
                            // for example, with getTotalPayment() 100000, finalRate 15000 and
                            // insuranceRate 2000, the total becomes 117000.
                            if (rate.compulsory_insurance == 1) {
                                itemData.setInsuranceCharges(rate.insuranceRate);
                                itemData.setTotal(itemData.getTotalPayment() + rate.finalRate + rate.insuranceRate);
                            } else {
                                itemData.setTotal(itemData.getTotalPayment() + rate.finalRate);
                            }
                        }
                        holder.tvCurierInfo.setText("Ganti Pengiriman");
                    } else {
                        holder.tvCurierInfo.setText("Pilih Pengiriman");
                    }

                    // The rate is saved even when it is null, after the order has been updated.
                    AppPreferences.putObject(ShippingRate.class, rate);
                    // orderListener must be set before this callback runs; it receives the order's
                    // getTotalPayment() after setTotal has been called.
                    AdapterListOrder.this.orderListener.onSelectedShipperService(itemData.getTotalPayment());
                    // Rebinds every card, which recreates the product adapters and reassigns click
                    // listeners.
                    AdapterListOrder.this.notifyDataSetChanged();
                }
            }.show();
        } else {
            // With no logistic options, the message depends on whether setAddress has supplied an
            // address.
            if (address == null) {
                FormValidator.showError("Alamat harus ditambahkan");
            } else FormValidator.showError("Kurir belum tersedia");
        }
    }

    private void onNavigateClick(Order model, View view) {
        // The pickup address is added to a geo query with origin 0,0, so Maps searches for the
        // address text.
        Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + model.getSelfRates().getAddress());
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Restricting the intent to the Google Maps package means resolveActivity returns null
        // when that app is absent, and then nothing happens.
        mapIntent.setPackage("com.google.android.apps.maps");
        if (mapIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(mapIntent);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params from the row's root element are not
        // applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, null);
        return new ViewHolder(v);
    }

    public List<Order> getData() {
        return orders;
    }

    public void setOrderListener(ListOrderListener orderListener) {
        this.orderListener = orderListener;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public void setAddress(MerchantAddress address) {
        this.address = address;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgBranch;
        ImageView imgCurierLogo;
        ImageView imgLogo;
        TextView tvBranchName;
        TextView tvSalesName;
        TextView tvSalesRates;
        TextView tvCurierService;
        TextView tvCurierPrice;
        TextView tvCurierInfo;
        TextView tvAddressNavigate;
        TextView tvAddressNavigateDetail;
        TextView tvInfoPickup;
        TextView tvInfoPickupDetail;
        View btnChangeCurier;
        View btnAddNoteCurier;
        Button btnNavigateSelfPickup;
        RecyclerView rcvwProduct;
        /**
         * Declared as a TextView, so the layout element with this id must be a TextView or a
         * subclass.
         */
        TextView viewCourierEmpty;
        View viewCurier;
        View viewSalesPickup;
        View viewSelfPickup;
        View viewFreeOngkirGogobli;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgBranch = itemView.findViewById(R.id.imgCategoryBranchOne);
            imgCurierLogo = itemView.findViewById(R.id.imgCurierLogo);
            imgLogo = itemView.findViewById(R.id.imgLogo);
            tvBranchName = itemView.findViewById(R.id.tvAlamat);
            tvSalesName = itemView.findViewById(R.id.tvSalesName);
            tvSalesRates = itemView.findViewById(R.id.tvSalesRates);
            tvCurierService = itemView.findViewById(R.id.tvCurierService);
            tvCurierPrice = itemView.findViewById(R.id.tvCurierPrice);
            tvCurierInfo = itemView.findViewById(R.id.textView60);
            tvAddressNavigate = itemView.findViewById(R.id.tvAddressNavigate);
            tvAddressNavigateDetail = itemView.findViewById(R.id.tvAddressNavigateDetail);
            tvInfoPickup = itemView.findViewById(R.id.tvInfoPickup);
            tvInfoPickupDetail = itemView.findViewById(R.id.tvInfoPickup);
            btnChangeCurier = itemView.findViewById(R.id.btnChangeCurier);
            btnAddNoteCurier = itemView.findViewById(R.id.btnAddNoteCurier);
            btnNavigateSelfPickup = itemView.findViewById(R.id.btnNavigateSelfPickup);
            rcvwProduct = itemView.findViewById(R.id.rcvwListProduct);
            viewCourierEmpty = itemView.findViewById(R.id.viewCourierEmpty);
            viewCurier = itemView.findViewById(R.id.constraintLayout13);
            viewSalesPickup = itemView.findViewById(R.id.constraintLayout18);
            viewSelfPickup = itemView.findViewById(R.id.constraintLayout20);
            viewFreeOngkirGogobli = itemView.findViewById(R.id.viewFreeOngkirGogobli);
        }
    }

    public interface ListOrderListener {

        /**
         * Called with the order's total payment after each courier choice.
         */
        void onSelectedShipperService(long amount);

        void onChangeNotes(Order model);
    }
}
