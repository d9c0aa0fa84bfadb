/*
 * Shows menu cards as rows with a title, a subtitle and a nested list built from the card. Each
 * bind creates a new AdapterNewItemHome for the card and registers this adapter as its listener.
 * An icon tap inside a row therefore arrives at onIconTapped and goes on to the
 * SubCategoryListener with the target class and name. Layout and row count come from the
 * BaseRecyclerAdapter hooks initLayoutRes and getTotalObject.
 */
package id.co.tortevo.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.model.MenuCard;
import id.co.tortevo.utils.BaseRecyclerAdapter;
import id.co.tortevo.utils.BaseViewHolder;
import id.co.tortevo.utils.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AdapterSubCatagoryHome extends BaseRecyclerAdapter implements
        AdapterNewItemHome.NewItemHomeListener {

    public List<MenuCard> subCategories = new ArrayList<>();

    public SubCategoryListener listener;

    public ActivityCore activity;

    public AdapterSubCatagoryHome(ActivityCore activity, List<MenuCard> subCategories) {
        this.activity = activity;
        this.subCategories = subCategories;
    }

    /**
     * Must be set before any icon is tapped, since onIconTapped calls it without a null check.
     */
    public void setListener(SubCategoryListener listener) {
        this.listener = listener;
    }

    @Override
    public int initLayoutRes() {
        return R.layout.item_sub_category;
    }

    @Override
    public int getTotalObject() {
        return subCategories.size();
    }

    @Override
    public void onBindHolder(BaseViewHolder viewHolder, int position) {
        SubCategoryHolder holder = (SubCategoryHolder) viewHolder;
        MenuCard category = subCategories.get(position);
        holder.tvTitle.setText(category.getTitle());
        holder.tvSubtitle.setText(category.getSubtitle());

        // A fresh nested adapter per bind, so a recycled holder never shows the previous card's
        // items.
        holder.adapter = new AdapterNewItemHome(category);
        holder.adapter.setListener(this);

        holder.rcvwSubCategory
                .setLayoutManager(
                        activity.createLayoutManager(activity, 1, 0, 4, false));

        // The spacing decoration is added only once per RecyclerView, so a reused holder keeps
        // a single decoration.
        if (holder.rcvwSubCategory.getItemDecorationCount() == 0) {
            holder.rcvwSubCategory.addItemDecoration(new SpaceItemDecoration(R.dimen.dimen_4));
        }
        // Layout manager, animator and adapter are replaced on every bind, unlike the decoration
        // above.
        holder.rcvwSubCategory.setItemAnimator(new DefaultItemAnimator());
        holder.rcvwSubCategory.setAdapter(holder.adapter);
    }

    @Override
    public BaseViewHolder onCreateView(View view) {
        return new SubCategoryHolder(view);
    }

    @Override
    public void onIconTapped(Class target, String name) {
        listener.onClickedItems(target, name);
    }

    public class SubCategoryHolder extends BaseViewHolder {
        TextView tvTitle;
        TextView tvSubtitle;
        RecyclerView rcvwSubCategory;
        AdapterNewItemHome adapter;

        public SubCategoryHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSubtitle = itemView.findViewById(R.id.tvSubtitle);
            rcvwSubCategory = itemView.findViewById(R.id.rcvwSubCategory);
        }
    }

    public interface SubCategoryListener {
        void onClickedItems(Class target, String name);
    }
}
