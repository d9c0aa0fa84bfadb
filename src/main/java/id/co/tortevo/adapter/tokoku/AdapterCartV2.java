/*
 * Shows cart line items in a RecyclerView and lets the user edit them in place. Each bound row
 * shows image, name, cashback, price and quantity, and wires taps on the checkbox, quantity text,
 * add, minus and remove controls. Quantity and checked edits change the CartLineItem objects in
 * the shared list directly, redraw every row and pass the whole list to cartListener with
 * refreshList false. Removal first asks the ecommerce API to delete the line, drops the row
 * locally only on status code 200, then reports with refreshList true. setCartListener must be
 * called before any control is used, because the handlers call cartListener without a null check.
 */
package id.co.tortevo.adapter.tokoku;

import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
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
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.mart.order.CartLineItem;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.FormValidator;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessageInput;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AdapterCartV2 extends RecyclerView.Adapter<AdapterCartV2.ViewHolder> {

    protected ActivityCore activity;
    /**
     * Held by reference, so every quantity, checked and removal change lands in the caller's own
     * list.
     */
    protected List<CartLineItem> cartItems;

    /**
     * Receives the full list after each change; refreshList is true only after a server-confirmed
     * removal.
     */
    public CartListener cartListener;

    public AdapterCartV2(ActivityCore activity, List<CartLineItem> cartItems) {
        this.activity = activity;
        this.cartItems = cartItems;

    }

    @Override
    public int getItemCount() {
        return cartItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterCartV2.ViewHolder holder, int position) {

        // The same item object is captured by the click lambdas below, so a tap edits this exact
        // instance.
        CartLineItem item = cartItems.get(position);
        if (item != null) {

            GlobalFunction.loadImage(holder.imgProduct, item.getImage(), R.drawable.placeholder_avatar);
            holder.tvName.setText(item.getName());
        }

        // Zero or negative cashback hides the label; both branches set visibility because recycled
        // holders keep the previous row's state.
        if (item.getCashback() > 0) {
            holder.tvCashback.setVisibility(View.VISIBLE);
            holder.tvCashback.setText("Cashback " + GlobalFunction.formatInt(item.getCashback()));
        } else {
            holder.tvCashback.setVisibility(View.GONE);
        }

        // A positive discount price shows two prices: the original, struck through over its whole
        // text, and the discount price. For example, price 50000 with discount 45000 shows the
        // formatted 50000 crossed out above the formatted 45000. With no discount only tvPrice is
        // shown, with the normal price.
        if (item.getDiscountPrice() > 0) {
            SpannableString spannableString = new SpannableString("Rp " + GlobalFunction.formatInt(item.getPrice()));
            spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvRealPrice.setVisibility(View.VISIBLE);
            holder.tvRealPrice.setText(spannableString);
            holder.tvPrice.setText("Rp " + GlobalFunction.formatInt(item.getDiscountPrice()));
        } else {
            holder.tvRealPrice.setVisibility(View.GONE);
            holder.tvPrice.setText("Rp " + GlobalFunction.formatInt(item.getPrice()));
        }

        holder.tvQty.setText(String.valueOf(item.getQty()));

        // === logic centang ===
        if (item.isChecked()) {
            holder.imgCheckbox.setImageResource(R.drawable.ic_checkbox_on);
        } else {
            holder.imgCheckbox.setImageResource(R.drawable.ic_checkbox_off);
        }

        // === input qty manual ===
        holder.tvQty.setOnClickListener(view -> showQuantityDialog(item, view));

        // === checkbox bisa diklik ===
        holder.imgCheckbox.setOnClickListener(view -> toggleChecked(item, holder, view));

        // === aksi tombol ===
        holder.itemView.findViewById(R.id.imgRemove)
                .setOnClickListener(view -> deleteItemAt(position, view));

        // Like the remove button, add and minus are looked up on every bind rather than cached in
        // the holder.
        holder.itemView.findViewById(R.id.btn_add)
                .setOnClickListener(view -> increaseQuantity(item, view));

        holder.itemView.findViewById(R.id.btn_minus)
                .setOnClickListener(view -> decreaseQuantity(item, view));
    }
    /**
     * Builds an input dialog with its title hidden. The right button only dismisses; the left
     * button passes the dialog to applyQuantityInput. The dialog is attached to the activity by
     * hand before it is shown through the activity's fragment manager.
     */
    private void showQuantityDialog(CartLineItem item, View view) {
        DialogMessageInput input = new DialogMessageInput();
        input.onAttach(activity);
        input.setTitleLayout(DialogMessageInput.VIEWTITLE_HIDE);
        input.setMessage("Masukan jumlah produk");
        // The number class gives a numeric keyboard.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setTextRight("Batal");
        input.setOnClickRight(view1 -> input.dismiss());
        input.setTextLeft("Ok");
        input.setOnClickLeft(view1 -> applyQuantityInput(input, item, view1));
        input.show(activity.getFragmentManager(), null);
    }
    /**
     * Dismisses first, then sets the quantity. Empty text or exactly "0" becomes 1, and any other
     * text is parsed as an integer, so "3" sets qty 3. Like the other edits, it redraws all rows
     * and notifies with refreshList false.
     */
    private void applyQuantityInput(DialogMessageInput input, CartLineItem item, View view) {
        input.dismiss();
        if (input.getValue().equals("") || input.getValue().equals("0")) {
            item.setQty(1);
        } else {
            item.setQty(Integer.valueOf(input.getValue()));
        }
        notifyDataSetChanged();
        cartListener.onItemCartChange(cartItems, false);
    }
    /**
     * Flips the flag and updates this holder's icon at once; the full notifyDataSetChanged that
     * follows rebinds every row from item state anyway.
     */
    private void toggleChecked(CartLineItem item, ViewHolder holder, View view) {
        item.setChecked(!item.isChecked());
        if (item.isChecked()) {
            holder.imgCheckbox.setImageResource(R.drawable.ic_checkbox_on);
        } else {
            holder.imgCheckbox.setImageResource(R.drawable.ic_checkbox_off);
        }
        notifyDataSetChanged();
        cartListener.onItemCartChange(cartItems, false);
    }

    private void deleteItemAt(int position, View view) {
        cartItemDelete(position);
    }

    /**
     * No upper limit is applied here; each tap adds exactly one.
     */
    private void increaseQuantity(CartLineItem item, View view) {
        item.setQty(item.getQty() + 1);
        notifyDataSetChanged();
        cartListener.onItemCartChange(cartItems, false);
    }

    /**
     * The minus button never takes quantity below 1. At qty 3 it becomes 2; at qty 1 the tap does
     * nothing and the listener is not called.
     */
    private void decreaseQuantity(CartLineItem item, View view) {
        int qty = item.getQty();
        if (qty > 1) {
            item.setQty(qty - 1);
            notifyDataSetChanged();
            cartListener.onItemCartChange(cartItems, false);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout_ attributes on the XML root are not applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_secondary, null);
        return new ViewHolder(v);
    }

    /**
     * Shows the loading dialog, then asks the ecommerce API, with the session token, to delete the
     * line by its line item id. Each of the four callbacks dismisses the shared loading dialog,
     * and only a success with status 200 changes the list.
     */
    private void cartItemDelete(final int index) {
        GlobalFunction.showLoading(activity, R.string.msg_loading);
        MyApplication app = (MyApplication) activity.getApplication();
        cartItems.get(index).getLineItemId();
        app.getEcommerceApi().cartItemDelete(activity.getSessionInfo().getToken(), cartItems.get(index).getLineItemId(), new ApiCallback<ApiResponse>() {
            @Override
            public void afterSuccess(ApiResponse data, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                if (data.getStatusCode() == 200) {
                    // Removes at the index captured when the row was bound. It notifies the
                    // removal, then asks for a rebind from that index on so the later rows pick up
                    // their new positions.
                    cartItems.remove(index);
                    notifyItemRemoved(index);
                    notifyItemRangeChanged(index, cartItems.size());
                    cartListener.onItemCartChange(cartItems, true);
                } else {
                    // A response other than 200 leaves the list untouched and shows the joined
                    // server messages.
                    FormValidator.showError(data.joinMessages(""));
                }
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                GlobalFunction.loadingDialog.dismiss();
                // Transport or conversion failures show the Retrofit error message.
                FormValidator.showError(retrofitError.getMessage());
            }

            @Override
            public void onError406(String messagesString, String messages) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(messagesString);
            }

            @Override
            public void errorCodeResponse(ApiResponse data) {
                GlobalFunction.loadingDialog.dismiss();
                FormValidator.showError(data.joinMessages(""));
            }
        });
    }

    public void setCartListener(CartListener cartListener) {
        this.cartListener = cartListener;
    }

    /**
     * Only swaps the list reference; nothing is redrawn until the caller notifies the adapter.
     */
    public void setData(List<CartLineItem> cartItems) {
        this.cartItems = cartItems;
    }

    /**
     * refreshList is true after a deletion and false after local quantity or checked edits.
     */
    public interface CartListener {
        void onItemCartChange(List<CartLineItem> items, Boolean refreshList);
    }
    /**
     * Looks up the row views once per inflated row so binding reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgProduct, imgCheckbox;
        TextView tvName, tvCashback, tvRealPrice, tvPrice, tvStock, tvQty;

        public ViewHolder(View itemView) {
            super(itemView);
            imgCheckbox = itemView.findViewById(R.id.imgCheckbox);
            imgProduct = itemView.findViewById(R.id.imgProduct);
            tvName = itemView.findViewById(R.id.tvName);
            tvCashback = itemView.findViewById(R.id.tvCashback);
            tvRealPrice = itemView.findViewById(R.id.tvRealPrice);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvStock = itemView.findViewById(R.id.tvStock);
            tvQty = itemView.findViewById(R.id.tv_qty);
        }
    }
}
