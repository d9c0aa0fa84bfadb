/*
 * Shows product branches as sections. Each row titles a branch, fills a nested RecyclerView with
 * an AdapterEcommerceList of that branch's products, and sets a background chosen from the branch
 * name. This adapter is the click listener of every nested list: a tapped Product opens
 * ProductDetailEcommerceBottomSheet, and that sheet's cart-added callback is forwarded to
 * categoryListener. Tapping a row's detail text stores the branch in AppPreferences under the
 * ProductBranch class and opens the branch product list screen.
 */
package id.co.tortevo.adapter.tokoku;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.transaksi.bayaronline.tokoku.NewProductsEcommerceKuWKAND;
import id.co.tortevo.activity.transaksi.bayaronline.tokoku.ProductDetailEcommerceBottomSheet;
import id.co.tortevo.mart.order.Product;
import id.co.tortevo.mart.order.ProductBranch;
import id.co.tortevo.utils.AppPreferences;

import java.util.List;

public class AdapterCategoryProduct extends RecyclerView.Adapter<AdapterCategoryProduct.CategoryProductHolder> implements AdapterEcommerceList.onClick {

    /**
     * Called from the product sheet when an item is added to the cart, so it must be set before
     * products are tapped.
     */
    public AdapterCategoryListener categoryListener;
    protected ActivityCore activity;
    protected List<ProductBranch> categories;
    /**
     * Refers only to the adapter created by the most recent bind; each row gets its own new
     * adapter.
     */
    private AdapterEcommerceList productAdapter;
    public AdapterCategoryProduct(ActivityCore activity, List<ProductBranch> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryProductHolder holder, int position) {
        int index = position;
        ProductBranch item = categories.get(position);

        // A fresh nested adapter is made on every bind. The branch is passed in so its click
        // callbacks carry the branch back to onItemOnClick.
        productAdapter = new AdapterEcommerceList(activity, item.getProducts(),item);
        productAdapter.setClickListener(AdapterCategoryProduct.this);
        holder.rcvwProduct.setAdapter(productAdapter);
        holder.tvTitleCategory.setText(item.getCategoryBranchName());
        // The index is captured here, and openProductList reads the branch at that index when the
        // tap happens.
        holder.tvDetailCategory.setOnClickListener(view ->openProductList(index,view));

        // The background comes from the branch name: names containing "gogobli" get a fixed image,
        // names containing "tortevo" get a red tint, and all others load the branch's image. The
        // match is case-sensitive.
        if(item.getBranchName().contains("gogobli"))
            Glide.with(activity).load(R.drawable.bg_gogobli).into(holder.imgBackground);
        else if(item.getBranchName().contains("tortevo"))
            holder.imgBackground.setColorFilter(activity.getResources().getColor(R.color.linkRedColor));
        else
            Glide.with(activity).load(item.getImage()).into(holder.imgBackground);
    }

    @NonNull
    @Override
    public CategoryProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout_ attributes on the section's XML root are not
        // applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_merchant_grid, null);
        return new CategoryProductHolder(v);
    }

    private void openProductList(int index,View view) {
        // The branch is stored before the activity starts, so it is already in preferences when
        // the new screen opens.
        AppPreferences.putObject(ProductBranch.class, categories.get(index));
        activity.openActivityNewTask(activity, NewProductsEcommerceKuWKAND.class);
    }

    public void setCategoryListener(AdapterCategoryListener categoryListener) {
        this.categoryListener = categoryListener;
    }

    public static class CategoryProductHolder extends RecyclerView.ViewHolder {
        private ImageView imgBackground;
        private TextView tvTitleCategory,tvDetailCategory;
        private RecyclerView rcvwProduct;
        public CategoryProductHolder(@NonNull View itemView) {
            super(itemView);
            tvTitleCategory = itemView.findViewById(R.id.tv_title_category);
            tvDetailCategory = itemView.findViewById(R.id.tvDetailCategory);
            imgBackground = itemView.findViewById(R.id.imgBackground);
            rcvwProduct = itemView.findViewById(R.id.rcvwProduct);
        }
    }

    /**
     * Data that is not a Product is ignored. The sheet's onCartItemAdded is overridden to forward
     * to categoryListener.
     */
    @Override
    public void onItemOnClick(View view, int position, Object data, ProductBranch branch) {
        if(data instanceof Product){
            new ProductDetailEcommerceBottomSheet(activity, (Product) data){
                @Override
                public void onCartItemAdded() {
                    categoryListener.onCartItemAdd();
                }
            }.show();
        }
    }

    /**
     * Lets the screen react after a product from any section is added to the cart.
     */
    public interface AdapterCategoryListener {
        public void onCartItemAdd();
    }

    /**
     * Only replaces the list reference; the caller must notify the adapter for rows to change.
     */
    public void setData(List<ProductBranch> categories) {
        this.categories = categories;

    }
}
