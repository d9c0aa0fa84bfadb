/*
 * Shows cart line items in a RecyclerView with image, name, cashback, price, quantity and a check
 * box. Each row lets the user delete the item, change its quantity or toggle its selection.
 * Quantity and checked state change only on the in-memory items, while delete calls the e-commerce
 * API and removes the row once the server confirms. Subclasses react through onQtyUpdate,
 * onItemCheckedChange and onDataEmpty, and getData gives them the live list with those changes
 * applied.
 */
package id.co.tortevo.adapter.tokoku;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.mart.order.CartLineItem;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class AdapterCart extends RecyclerView.Adapter<AdapterCart.ViewHolder> {

    protected ActivityCore mActivity;
    protected List<CartLineItem> data;

    public AdapterCart(ActivityCore activity, List<CartLineItem> data) {
        this.mActivity = activity;
        this.data = data;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.adpter_cart, null);
        return new ViewHolder(row);
    }

    /**
     * Sends the delete for the line item at the position with the session token, behind the shared
     * loading dialog. On status 200 it removes the item locally and refreshes the rows. If the
     * list is now empty it calls onDataEmpty; otherwise it calls onQtyUpdate. Any error path
     * dismisses the dialog and shows a message.
     */
    private void cartItemDelete(int position) {
        GlobalFunction.showLoading(mActivity, R.string.loading);
        MyApplication app = (MyApplication) mActivity.getApplication();
        app.getEcommerceApi().cartItemDelete(mActivity.getSessionInfo().getAuthToken(), data.get(position).getLineItemId(), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(apiResponse.joinMessages(""));
            }

            @Override
            public void onError406(String message, String body) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(message);
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(retrofitError.getMessage());
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                if(apiResponse.getStatusCode() == 200){
                    // Example: removing position 1 from three items leaves two, then
                    // notifyItemRangeChanged(1, 2) rebinds the rows from position 1 on. Without
                    // that rebind, their listeners would keep the positions captured before the
                    // removal.
                    AdapterCart.this.data.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, AdapterCart.this.data.size());
                    if (AdapterCart.this.data.isEmpty()) {
                        onDataEmpty();
                    } else {
                        onQtyUpdate();
                    }
                } else {
                    FormValidator.showError(apiResponse.joinMessages(""));
                }
            }
        });
    }

    /**
     * Returns the live list, including each item's checked flag and quantity as changed in this
     * adapter.
     */
    public List<CartLineItem> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(List<CartLineItem> data) {
        this.data = data;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CartLineItem itemData = data.get(position);
        if (itemData != null) {
            GlobalFunction.loadImage(holder.imgProduct, itemData.getImage(), R.drawable.ic_loading);
            holder.tvName.setText(itemData.getName());
            // Cashback shows only when above zero and is hidden otherwise, so a recycled row does
            // not keep an old value.
            if(itemData.getCashback() > 0){
                holder.tvCashback.setVisibility(View.VISIBLE);
                holder.tvCashback.setText("Cashback " + GlobalFunction.formatInt(itemData.getCashback()));
            } else {
                holder.tvCashback.setVisibility(View.GONE);
            }
            // With a positive discount price, the discount becomes the shown price and the
            // original price appears struck through. Otherwise the plain price shows and the
            // struck-through view is hidden.
            if(itemData.getDiscountPrice() > 0){
                SpannableString realPrice = new SpannableString("Rp " + GlobalFunction.formatInt(itemData.getPrice()));
                // The strikethrough spans the whole text, from 0 to its length.
                realPrice.setSpan(new StrikethroughSpan(), 0, realPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvRealPrice.setVisibility(View.VISIBLE);
                holder.tvRealPrice.setText(realPrice);
                holder.tvPrice.setText("Rp " + GlobalFunction.formatInt(itemData.getDiscountPrice()));
            } else {
                holder.tvRealPrice.setVisibility(View.GONE);
                holder.tvPrice.setText("Rp " + GlobalFunction.formatInt(itemData.getPrice()));
            }
            holder.tvQty.setText(String.valueOf(itemData.getQty()));

            // The icon follows the item's checked flag on every bind, so recycled rows show the
            // right state.
            if(itemData.isChecked()){
                holder.imgCheckbox.setImageResource(R.drawable.ic_checkbox_marked);
            } else {
                holder.imgCheckbox.setImageResource(R.drawable.ic_checkbox_default);
            }

            holder.imgCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the flag and updates this row's icon at once. It then rebinds all rows
                    // before telling the subclass through onItemCheckedChange.
                    itemData.setChecked(!itemData.isChecked());
                    if(itemData.isChecked()){
                        holder.imgCheckbox.setImageResource(R.drawable.ic_checkbox_marked);
                    } else {
                        holder.imgCheckbox.setImageResource(R.drawable.ic_checkbox_default);
                    }
                    notifyDataSetChanged();
                    onItemCheckedChange();
                }
            });

            holder.itemView.findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cartItemDelete(position);
                }
            });

            holder.itemView.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The quantity rises by one per tap, with no upper limit applied here.
                    int qty = itemData.getQty();
                    itemData.setQty(qty+1);
                    notifyDataSetChanged();
                    onQtyUpdate();
                }
            });

            holder.itemView.findViewById(R.id.btn_reduce).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int qty = itemData.getQty();
                    // This button never takes the quantity below 1; taps at 1 do nothing, and
                    // removing the item goes through delete.
                    if(qty>1){
                        itemData.setQty(qty-1);
                        notifyDataSetChanged();
                        onQtyUpdate();
                    }
                }
            });

        }
    }

    public abstract void onDataEmpty();
    public abstract void onQtyUpdate();
    public abstract void onItemCheckedChange();

    /**
     * Caches the row views at creation; the delete, add and reduce buttons are looked up on each
     * bind instead.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgCheckbox;
        ImageView imgProduct;
        TextView tvName;
        TextView tvCashback;
        TextView tvRealPrice;
        TextView tvPrice;
        TextView tvStock;
        TextView tvQty;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imgCheckbox = itemView.findViewById(R.id.img_checkbox);
            imgProduct = itemView.findViewById(R.id.img_product);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCashback = itemView.findViewById(R.id.tv_cashback);
            tvRealPrice = itemView.findViewById(R.id.tv_real_price);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvStock = itemView.findViewById(R.id.tv_stock);
            tvQty = itemView.findViewById(R.id.tv_qty);

        }
    }
}
