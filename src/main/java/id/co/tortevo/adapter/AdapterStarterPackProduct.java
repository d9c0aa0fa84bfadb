/*
 * Shows product categories. Each row has a header and a nested horizontal list that
 * AdapterProductListInner builds from that category's products. Each view holder is the click
 * listener of its own inner adapter: it passes plus, minus and manual-quantity taps to the outer
 * SPItemClickedListener, then redraws only the touched inner item. The "see all" label reports the
 * category position. The outer listener must be set before any tap, because every forwarding call
 * uses it without a null check.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.request.payment.ProductDetail;
import id.co.tortevo.request.payment.ProductSummary;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.utils.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AdapterStarterPackProduct extends RecyclerView.Adapter<AdapterStarterPackProduct.MyViewHolder> {

    List<ProductDetail> categories = new ArrayList<>();
    private ActivityCore activity;

    private String productType;
    public SPItemClickedListener listener;

    public AdapterStarterPackProduct(ActivityCore activity, List<ProductDetail> categories, RecyclerView mRcvwMoreProductHero, String mProductType) {
        this.activity = activity;
        this.categories = categories;
        // The product type is kept and passed unchanged to every inner adapter.
        productType = mProductType;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ProductDetail category = categories.get(position);
        holder.mHeaderLabel.setText(category.getProductName());


        // A new inner adapter is built on every bind. A recycled holder therefore drops the
        // previous category's adapter and its state.
        holder.mAdapter = new AdapterProductListInner(activity, categories.get(position).getProductList(), holder.rcvwProductDetail, productType);
        holder.dividerItemDecoration = new DividerItemDecoration(activity);


        // The holder receives the inner adapter's callbacks, so its forwarding methods use this
        // row's mAdapter.
        holder.mAdapter.setClickListener(holder);
        // Horizontal with a span count of 1, which puts the products in a single scrolling row.
        GridLayoutManager glm = new GridLayoutManager(activity.getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false);
        holder.rcvwProductDetail.setLayoutManager(glm);

        holder.rcvwProductDetail.setAdapter(holder.mAdapter);
        holder.mTitleSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position here is the category index in the outer list.
                listener.itemClickedSeeAll(position);
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sp, parent, false);
        return new MyViewHolder(view);
    }

    public void setListener(SPItemClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements AdapterProductListInner.AdapterProductClickListener {
        public ImageView mImgView;
        public TextView mHeaderLabel, mTitleSeeAll;
        public RecyclerView rcvwProductDetail;
        AdapterProductListInner mAdapter;
        private List<ProductSummary> spProductList = new ArrayList<>();
        public DividerItemDecoration dividerItemDecoration;

        public MyViewHolder(View itemView) {
            super(itemView);
            mImgView = itemView.findViewById(R.id.img_view_sp_category);
            mHeaderLabel = itemView.findViewById(R.id.lbl_sp_category_title);
            rcvwProductDetail = itemView.findViewById(R.id.rcvw_more_productHero);
            mTitleSeeAll = itemView.findViewById(R.id.lbl_sp_txt_view_all);
        }

        /**
         * Position is the item's index within this category's inner list, not the category index.
         */
        @Override
        public void onItemMinusButtonTapped(int position) {
            listener.itemClickedMinusButton(position);
            // The refresh comes after the listener call, so the redrawn item shows whatever the
            // listener changed. Only that one inner item is rebound.
            mAdapter.notifyItemChanged(position);
        }

        @Override
        public void onItemPlusButtonTapped(int position) {
            listener.itemClickedPlusButton(position);
            // Same order as the minus path: notify the listener first, then rebind the one inner
            // item.
            mAdapter.notifyItemChanged(position);
        }

        @Override
        public void onItemManualQuantity(int position) {
            listener.itemChangeManualQty(position);
            // Manual quantity changes follow the same pattern: forward the inner index, then
            // refresh that item.
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * All four callbacks carry a position, either inner-list or outer-list, as described at each
     * call site.
     */
    public interface SPItemClickedListener {
        void itemClickedPlusButton(int position);

        void itemClickedMinusButton(int position);

        void itemClickedSeeAll(int position);

        void itemChangeManualQty(int position);
    }
}
