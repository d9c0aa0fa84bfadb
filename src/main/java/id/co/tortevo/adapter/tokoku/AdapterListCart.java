/*
 * Shows one cart card per branch, each with a nested AdapterCartV2 listing that branch's line
 * items. A card's checkbox flips the adapter-wide selectAll flag and applies it to every line item
 * of that branch. It then reports the change through AdapterCartListener.onItemBranchChange. The
 * delete button gathers the branch's line item ids and hands them to onDeleteAll, and item changes
 * from nested adapters are relayed upward through onItemCartChange. setCartListener must be called
 * before any click or nested change, because those paths call cartListener without a null check.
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
import id.co.tortevo.mart.order.CartBranchOrder;
import id.co.tortevo.mart.order.CartLineItem;

import java.util.ArrayList;
import java.util.List;

public class AdapterListCart extends RecyclerView.Adapter<AdapterListCart.ViewHolder> implements AdapterCartV2.CartListener {

    /**
     * Held by reference as passed in or set through setData, so changes made through getData()
     * affect what is bound.
     */
    protected List<CartBranchOrder> branches;
    protected ActivityCore activity;
    public AdapterCartV2 cartAdapter;
    public AdapterCartListener cartListener;
    /**
     * One flag for the whole adapter, starting true, so the first checkbox tap on any card
     * switches that branch's items to unchecked.
     */
    private boolean selectAll = true;

    public AdapterListCart(ActivityCore activity, List<CartBranchOrder> branches) {
        this.activity = activity;
        this.branches = branches;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CartBranchOrder itemData = branches.get(position);

        //category branch
        holder.tvCategoryBranch.setText(itemData.getDescription());

        // The category image is matched with contains, so any branch name holding neither word
        // falls back to the tortevo image.
        if (itemData.getBranch().contains("tortevo")) {
            Glide.with(activity).load(R.drawable.img_tortevo).error(R.drawable.img_tortevo).into(holder.imgCategoryBranch);
        } else if (itemData.getBranch().contains("gogobli")) {
            Glide.with(activity).load(R.drawable.img_gogobli).error(R.drawable.img_gogobli).into(holder.imgCategoryBranch);
        } else {
            Glide.with(activity).load(R.drawable.img_tortevo).error(R.drawable.img_tortevo).into(holder.imgCategoryBranch);
        }

        //branch icon
        if (!itemData.getBranch().equals("gogobli")){
            // The logo uses exact equals, unlike the contains match above: only a branch equal to
            // "tortevo" loads its image here, with the tortevo logo shown if loading fails.
            if (itemData.getBranch().equals("tortevo")) {
                Glide.with(activity).load(itemData.getImage()).error(R.drawable.logo_tortevo).into(holder.imgLogo);
            } else if (!itemData.getImage().contains("")) {
                Glide.with(activity).load(itemData.getImage()).into(holder.imgLogo);
            }
        }

        // adapter cart
        if (itemData.getListCartOrder().size() == 0){
            // A branch with no line items is hidden with GONE but still counts in getItemCount, so
            // it keeps an empty slot in the list.
            holder.itemView.setVisibility(View.GONE);
        }else {
            holder.itemView.setVisibility(View.VISIBLE);
        }

        // The nested adapter is rebuilt on every bind, so the cartAdapter field holds the adapter
        // of whichever card was bound last.
        if (itemData.getListCartOrder().size() != 0) {
            cartAdapter = new AdapterCartV2(activity, itemData.getListCartOrder());
            cartAdapter.setCartListener(this);
            holder.rcvwListProduct.setAdapter(cartAdapter);
            cartAdapter.notifyDataSetChanged();
        }

        // Listeners are set again on each bind so a recycled holder's clicks act on the branch now
        // bound to it.
        holder.imgCheckbox.setOnClickListener(view -> onCheckboxClick(holder, itemData, view));
        holder.btnDelete.setOnClickListener(view -> onDeleteClick(itemData, view));
    }

    private void onCheckboxClick(ViewHolder holder, CartBranchOrder itemData, View view) {
        // The flag is flipped first, so the icon and every item's checked state follow the new
        // value.
        selectAll = !selectAll;
        if (selectAll) {
            holder.imgCheckbox.setImageResource(R.drawable.delete_check_button_circle_checked);
        } else {
            holder.imgCheckbox.setImageResource(R.drawable.delete_check_button_circle_unchecked);
        }
        for (CartLineItem item : itemData.getListCartOrder()) {
            if (selectAll) {
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }
        }
        // notifyDataSetChanged rebinds every card, which also builds fresh nested adapters from
        // the updated line items.
        cartAdapter.setData(itemData.getListCartOrder());
        notifyDataSetChanged();
        // The listener receives a null list and false, not the changed items.
        cartListener.onItemBranchChange(null, false);
    }

    private void onDeleteClick(CartBranchOrder itemData, View view) {
        // An empty branch sends no delete callback.
        if (itemData.getListCartOrder().size() > 0) {
            List<Integer> dataLines = new ArrayList<>();
            int cartId = 0;
            for (CartLineItem model : itemData.getListCartOrder()) {
                dataLines.add(model.getLineItemId());
                // cartId is overwritten on each pass, so the last item's cart id is sent; for
                // example, items with ids 5 and 7 in cart 3 produce onDeleteAll([5, 7], 3).
                cartId = model.getCartId();
            }
            cartListener.onDeleteAll(dataLines, cartId);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params from the row's root element are not
        // applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_v2, null);
        return new ViewHolder(v);
    }

    public List<CartBranchOrder> getData() {
        return branches;
    }

    public void setCartListener(AdapterCartListener cartListener) {
        this.cartListener = cartListener;
    }

    @Override
    public void onItemCartChange(List<CartLineItem> items, Boolean checked) {
        cartListener.onItemBranchChange(items, checked);
    }

    @Override
    public int getItemCount() {
        return branches.size();
    }

    /**
     * Only swaps the list; the caller must call a notify method for the view to update.
     */
    public void setData(List<CartBranchOrder> data) {
        this.branches = data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgCheckbox;
        ImageView imgCategoryBranch;
        ImageView imgLogo;
        TextView btnDelete;
        RecyclerView rcvwListProduct;
        TextView tvCategoryBranch;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgCheckbox = itemView.findViewById(R.id.imgCheckboxBranch);
            imgCategoryBranch = itemView.findViewById(R.id.imgCategoryBranch);
            imgLogo = itemView.findViewById(R.id.imgLogo);
            btnDelete = itemView.findViewById(R.id.btnDeleteAll);
            rcvwListProduct = itemView.findViewById(R.id.rcvwListProduct);
            tvCategoryBranch = itemView.findViewById(R.id.tvCategoryBranch);
        }
    }

    public interface AdapterCartListener {

        void onItemBranchChange(List<CartLineItem> data, Boolean checked);

        void onDeleteAll(List<Integer> data, int cartId);
    }
}
