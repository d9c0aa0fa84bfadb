/*
 * Shows cart rows from the CartItem2 table with quantity buttons, a remove control and an editable
 * note, in one of two modes chosen by readOnlyTag. In editable mode each bind re-reads the stored
 * row by id_cart. In read-only mode the list item is shown as given, and the buttons and remove
 * control are hidden. Quantity and note changes go through updateItemQuantity and saveNotes, which
 * swap the stored row for a fresh copy and then tell the listener. Removal and deletion at zero
 * are handed to the listener. The listener is called without a null check, so setListener must
 * come first.
 */
package id.co.tortevo.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.Model;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import id.co.tortevo.R;
import id.co.tortevo.model.CartItem2;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

public class AdapterDisinfektantCart extends RecyclerView.Adapter<AdapterDisinfektantCart.MyViewHolder> {

    /**
     * onItemMinusButtonTapped is made for every quantity write, plus or minus. isRefreshList is
     * true only when a stored row reached zero, which leaves that row for the listener to handle.
     */
    public interface AdapterDisinfektantListener {
        void onItemPlusButtonTapped(int position);
        void onItemMinusButtonTapped(int position, boolean isRefreshList, CartItem2 myCart);
        void onItemManualQuantity(int position);
        void onChangeNotesListsner(int position);
        void onDeleteItemInCart(CartItem2 item, int pos);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView mCartImgView;
        public TextView mLblItemName;
        public TextView mLblItemPrice;
        public Button mBtnPlus;
        public Button mBtnMinus;
        public EditText mQuantityManual;
        public TextView mRemoveButton;
        public EditText mNotesCart;

        public MyViewHolder(View view) {
            super(view);
            mCartImgView = view.findViewById(R.id.list_item_1_image);
            mLblItemName = view.findViewById(R.id.lblItemTitle);
            mLblItemPrice = view.findViewById(R.id.lbl_item_price);
            mBtnPlus = view.findViewById(R.id.btn_cart_plus);
            mBtnMinus = view.findViewById(R.id.btn_cart_minus);
            mQuantityManual = view.findViewById(R.id.btn_quantity_sp);
            mNotesCart = view.findViewById(R.id.note_cart_adapter);
            mRemoveButton = view.findViewById(R.id.movetowishlist);
        }
    }

    private List<CartItem2> cartItems = new ArrayList<>();
    private ActivityCore activity;

    private AdapterDisinfektantListener listener;
    /**
     * Any non-null value switches binding to read-only mode; the string's content is never read.
     */
    private String readOnlyTag;

    public AdapterDisinfektantCart(ActivityCore activity, List<CartItem2> cartItems) {
        this.activity = activity;
        this.cartItems = cartItems;

    }

    /**
     * Finds the stored row by the item's id_cart. If the row exists and the quantity is 0, nothing
     * is written and the listener is called with isRefreshList true. If the row exists and the
     * quantity is not zero, a copy with the new quantity and the old notes replaces it. If no row
     * exists, the item's fields are saved as a new row. The third callback argument is the row
     * found before the write, or null when there was none. For example, stored quantity 2 and a
     * plus tap give a new row with 3, and the callback gets the old row, which still holds 2.
     */
    public void updateItemQuantity(CartItem2 item, long quantity, int position) {
        From query = new Select().from(CartItem2.class);
        query.where("id_cart = ?", item.getIdCart());
        CartItem2 myItemCart = query.executeSingle();

        if (myItemCart != null) {
            if (quantity == 0)
                listener.onItemMinusButtonTapped(position, true, myItemCart);
            else {
                // the stored row is replaced by a copy with the new quantity
                Model storedRow = Model.load(CartItem2.class, myItemCart.getId());

                // The copy is filled from the stored row before that row is deleted, so code,
                // price, image and notes survive the swap.
                CartItem2 updateModel = new CartItem2();
                updateModel.setCode(myItemCart.getCode());
                updateModel.setIdCart(myItemCart.getIdCart());
                updateModel.setName(myItemCart.getName());
                updateModel.setQuantity(quantity);
                updateModel.setPrice(myItemCart.getPrice());
                updateModel.setImages(myItemCart.getImages());
                updateModel.setNotes(myItemCart.getNotes());

                storedRow.delete();

                updateModel.save();

                listener.onItemMinusButtonTapped(position, false, myItemCart);
            }

        } else {
            CartItem2 updateModel = new CartItem2();
            updateModel.setCode(item.getCode());
            updateModel.setIdCart(item.getIdCart());
            updateModel.setName(item.getName());
            updateModel.setQuantity(quantity);
            updateModel.setPrice(item.getPrice());
            updateModel.setImages(item.getImages());
            updateModel.setNotes(item.getNotes());

            updateModel.save();

            listener.onItemMinusButtonTapped(position, false, myItemCart);
        }

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        CartItem2 cartItem;

        if (readOnlyTag != null) {

            cartItem = cartItems.get(position);

            holder.mLblItemName.setText(cartItem.getName());
            holder.mQuantityManual.setEnabled(false);
            holder.mNotesCart.setEnabled(false);

            holder.mBtnPlus.setVisibility(View.GONE);
            holder.mBtnMinus.setVisibility(View.GONE);
            holder.mRemoveButton.setVisibility(View.GONE);

        } else {
            From query = new Select().from(CartItem2.class);
            query.where("id_cart = ?", cartItems.get(position).getIdCart());

            // Editable mode binds the stored row rather than the list entry, so quantity and notes
            // reflect the database.
            cartItem = query.executeSingle();
            holder.mLblItemName.setText(cartItem.getName());
        }


        GlobalFunction.loadImage(activity, cartItem.getImages(), holder.mCartImgView, 2131231217);
        holder.mLblItemPrice.setText("Rp. " + GlobalFunction.formatLong(cartItem.getPrice()));
        holder.mQuantityManual.setText("" + cartItem.getQuantity());
        // The quantity field is disabled in both modes, so the quantity changes only through the
        // buttons.
        holder.mQuantityManual.setEnabled(false);

        holder.mNotesCart.setText(cartItem.getNotes());

        holder.mBtnPlus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int currentQuantity = Integer.parseInt(holder.mQuantityManual.getText().toString());
                // For example, a field showing "2" writes 3 to the cart, then shows 3 and fires
                // onItemPlusButtonTapped.
                int quantity = currentQuantity + 1;

                updateItemQuantity(cartItems.get(position), quantity, position);
                holder.mQuantityManual.setText(String.valueOf(quantity));

                listener.onItemPlusButtonTapped(position);
            }
        });

        holder.mBtnMinus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int currentQuantity = Integer.parseInt(holder.mQuantityManual.getText()
                        .toString());
                int quantity = currentQuantity;
                // The quantity stops at 0, but updateItemQuantity still runs, so a stored row at 1
                // or 0 reaches the listener with isRefreshList true.
                if (quantity > 0)
                    quantity -= 1;

                updateItemQuantity(cartItems.get(position), quantity, position);
                holder.mQuantityManual.setText(String.valueOf(quantity));
            }
        });


        // The removal handler captures the row as read at bind time, and that row is what
        // onDeleteItemInCart receives.
        final CartItem2 myCart = cartItem;

        holder.mRemoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeItem(myCart, position);
            }
        });

        holder.mNotesCart.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Enter saves the note as typed and consumes the key; other keys return false, so
                // typing works as normal.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    saveNotes(position, holder.mNotesCart.getText().toString());

                    return true;
                } else
                    return false;
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_disinfektant_cart, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return cartItems.size();
    }

    /**
     * Only forwards to the listener; deleting the row and updating the list are the listener's
     * job.
     */
    public void removeItem(CartItem2 myCart, int position) {
        listener.onDeleteItemInCart(myCart, position);
    }

    /**
     * Re-reads the stored row by id_cart and builds a copy that has the new notes and the same
     * other fields. It deletes the old row, saves the copy and tells the listener. The lookup
     * result is used without a null check, so a stored row must exist for that position's id_cart.
     */
    public void saveNotes(int position, String notes) {

        From query = new Select().from(CartItem2.class);
        query.where("id_cart = ?", cartItems.get(position).getIdCart());
        CartItem2 cartItem = query.executeSingle();

        CartItem2 updateModel = new CartItem2();

        updateModel.setCode(cartItem.getCode());
        updateModel.setIdCart(cartItem.getIdCart());
        updateModel.setName(cartItem.getName());
        updateModel.setPrice(cartItem.getPrice());
        updateModel.setQuantity(cartItem.getQuantity());
        updateModel.setImages(cartItem.getImages());
        updateModel.setNotes(notes);

        CartItem2 storedItem = Model.load(CartItem2.class, cartItem.getId());
        storedItem.delete();

        updateModel.save();

        listener.onChangeNotesListsner(position);

    }

    public void setListener(AdapterDisinfektantListener listener) {
        this.listener = listener;
    }

    public void setReadOnlyTag(String readOnlyTag) {
        this.readOnlyTag = readOnlyTag;
    }

    /**
     * Only swaps the list reference; no notify method is called here.
     */
    public void setCartItems(List<CartItem2> cartItems) {
        this.cartItems = cartItems;
    }
}
