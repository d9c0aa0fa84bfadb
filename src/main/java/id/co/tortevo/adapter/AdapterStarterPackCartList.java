/*
 * Shows cart rows backed by CartHistory records stored with ActiveAndroid and found by id_cart. In
 * edit mode (viewMode null), each row is re-read from the database, and the plus, minus, remove
 * and notes controls write changes back. In view mode (any non-null viewMode), the row shows the
 * in-memory item with those controls hidden or disabled. Stored records are never edited in place:
 * a copy is built with the changed field, the old record is deleted and the copy is saved. Every
 * change is then reported to the listener, which must be set before any control is used.
 */
package id.co.tortevo.adapter;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.Model;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import id.co.tortevo.R;
import id.co.tortevo.request.payment.CartHistory;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

public class AdapterStarterPackCartList extends RecyclerView.Adapter<AdapterStarterPackCartList.MyViewHolder> {
    private ActivityCore activity;
    private List<CartHistory> cartItems = new ArrayList<>();
    private AdapterStarterPackCartListListener listener;
    /**
     * Null, the default, means editable rows read from the database; any non-null value switches
     * to read-only display.
     */
    private String viewMode;

    public AdapterStarterPackCartList(ActivityCore activity, List<CartHistory> cartItems) {
        this.activity = activity;
        this.cartItems = cartItems;
    }

    /**
     * Stores newQuantity for the item's id_cart, then calls onItemMinusButtonTapped. If a record
     * exists and newQuantity is 0, nothing is written and the listener gets isDeleted true, so
     * removing the item is left to it. If a record exists otherwise, it is replaced by a copy with
     * the new quantity. If no record exists, one is created from the passed item, and the listener
     * gets the lookup result, which is null on that branch.
     */
    public void updateCartQuantity(CartHistory cartHistory, long newQuantity, int position) {

        From from = new Select()
                .from(CartHistory.class);
        from.where("id_cart = ?", cartHistory.getIdCart());

        CartHistory cart = from.executeSingle();

        if (cart != null) {

            if (newQuantity == 0) {
                listener.onItemMinusButtonTapped(position, true, cart);
            } else {
                // The row is reloaded by primary key so it can be deleted. The copy gets a new
                // primary key but keeps id_cart, so later lookups by id_cart still find it.
                CartHistory myCart = Model.load(CartHistory.class, cart.getId());
                CartHistory newCart = new CartHistory();
                newCart.setCode(cart.getCode());
                newCart.setIdCart(cart.getIdCart());
                newCart.setProductName(cart.getProductName());
                newCart.setQuantity(newQuantity);
                newCart.setProviderName(cart.getProviderName());
                newCart.setPrice(cart.getPrice());
                newCart.setImages(cart.getImages());
                newCart.setNotes(cart.getNotes());

                // Deleting before saving leaves at most one record per id_cart, which is what the
                // single-row lookups rely on.
                myCart.delete();
                newCart.save();

                listener.onItemMinusButtonTapped(position, false, cart);
            }
        } else {
            // Not stored yet: build the entry from the given item
            CartHistory newCart = new CartHistory();
            newCart.setCode(cartHistory.getCode());
            newCart.setIdCart(cartHistory.getIdCart());
            newCart.setProductName(cartHistory.getProductName());
            newCart.setQuantity(newQuantity);
            newCart.setProviderName(cartHistory.getProviderName());
            newCart.setPrice(cartHistory.getPrice());
            newCart.setImages(cartHistory.getImages());
            newCart.setNotes(cartHistory.getNotes());

            newCart.save();

            listener.onItemMinusButtonTapped(position, false, cart);
        }
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        CartHistory cart;
        // View mode uses the list item directly and hides the editing buttons. The click listeners
        // are still attached below, but the hidden buttons cannot be tapped.
        if (viewMode != null) {
            cart = cartItems.get(position);
            holder.mLblItemName.setText(cart.getProductName());
            holder.mQuantityManual.setEnabled(false);
            holder.mNotesCart.setEnabled(false);
            holder.mBtnPlus.setVisibility(View.GONE);
            holder.mBtnMinus.setVisibility(View.GONE);
            holder.mRemoveButton.setVisibility(View.GONE);

        } else {
            final From from = new Select()
                    .from(CartHistory.class);
            from.where("id_cart = ?", cartItems.get(position).getIdCart());

            // Edit mode shows the stored record rather than the list item, so quantity and notes
            // show the last saved values even when cartItems holds older copies.
            cart = from.executeSingle();

            holder.mLblItemName.setText(cart.getProviderName() + " - " + cart.getProductName());
        }


        GlobalFunction.loadPlaceholderImage(activity, cart.getImages(), holder.mCartImgView, R.drawable.img_placeholder_category);

        holder.mLblItemPrice.setText("Rp. " + GlobalFunction.formatLong(cart.getPrice()));
        holder.mQuantityManual.setText("" + cart.getQuantity());
        // The quantity field is disabled in both modes. The plus and minus handlers read their
        // starting value from this text, so it must hold a plain integer.
        holder.mQuantityManual.setEnabled(false);
        holder.mNotesCart.setText(cart.getNotes());

        holder.mBtnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, text "4" gives 5. The database is updated first, then the text,
                // then onItemPlusButtonTapped fires. updateCartQuantity has already called
                // onItemMinusButtonTapped, so one plus tap triggers both callbacks.
                int currentQuantity = Integer.parseInt(holder.mQuantityManual.getText().toString());
                int newQuantity = currentQuantity + 1;

                updateCartQuantity(cartItems.get(position), newQuantity, position);
                holder.mQuantityManual.setText(String.valueOf(newQuantity));
                listener.onItemPlusButtonTapped(position);
            }
        });

        holder.mBtnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Above 3 the quantity drops by one; from 1 to 3 it becomes 3; 0 stays 0 and is
                // reported as deleted by updateCartQuantity. For example, 5 gives 4, 2 gives 3 and
                // 3 stays 3.
                int currentQuantity = Integer.parseInt(holder.mQuantityManual.getText().toString());
                int newQuantity = currentQuantity;
                if (currentQuantity > 0) {
                    if (currentQuantity <= 3) {
                        newQuantity = 3;
                    } else {
                        newQuantity = currentQuantity - 1;
                    }
                }

                updateCartQuantity(cartItems.get(position), newQuantity, position);
                holder.mQuantityManual.setText(String.valueOf(newQuantity));
            }
        });

        // A final copy is needed so the anonymous listener can capture it. In edit mode it is the
        // stored record; in view mode it is the list item.
        final CartHistory myCart = cart;
        holder.mRemoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCartItem(myCart, position);
            }
        });

        holder.mNotesCart.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only an Enter key-down hides the keyboard and saves. Every other key event
                // returns false, so the EditText still handles it.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Notes are stored only on Enter; text typed without pressing Enter is not
                    // saved.
                    saveNotes(position, holder.mNotesCart.getText().toString());

                    return true;
                }
                return false;
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sp_cart, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return cartItems.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mLblItemName, mLblItemPrice;
        public EditText mNotesCart;
        public Button mBtnMinus, mBtnPlus;
        public ImageView mCartImgView;
        public TextView mRemoveButton;
        public EditText mQuantityManual;

        public MyViewHolder(View itemView) {
            super(itemView);
            mCartImgView = itemView.findViewById(R.id.img_view_cart_product);
            mLblItemName = itemView.findViewById(R.id.lbl_sp_item_name);
            mLblItemPrice = itemView.findViewById(R.id.lbl_sp_item_price);

            mBtnPlus = itemView.findViewById(R.id.btn_plus_cart);
            mBtnMinus = itemView.findViewById(R.id.btn_minus_cart);

            mQuantityManual = itemView.findViewById(R.id.txt_qty_cart);
            mNotesCart = itemView.findViewById(R.id.txt_notes_cart);

            mRemoveButton = itemView.findViewById(R.id.lbl_sp_item_remove_item);

        }
    }

    /**
     * The adapter deletes nothing itself; removal is left entirely to the listener.
     */
    public void removeCartItem(CartHistory cartHistory, int position) {
        listener.onDeleteItemInCart(cartHistory, position);
    }

    /**
     * Replaces the stored record for this row's id_cart with a copy that carries the new notes and
     * every other field unchanged, then notifies the listener. The record must exist, because the
     * lookup result is read without a null check.
     */
    public void saveNotes(int position, String notes) {
        From from = new Select()
                .from(CartHistory.class);
        from.where("id_cart = ?", cartItems.get(position).getIdCart());

        CartHistory cart = from.executeSingle();
        CartHistory newCart = new CartHistory();
        newCart.setCode(cart.getCode());
        newCart.setProductName(cart.getProductName());
        newCart.setProviderName(cart.getProviderName());
        newCart.setPrice(cart.getPrice());
        newCart.setQuantity(cart.getQuantity());
        newCart.setImages(cart.getImages());
        newCart.setIdCart(cart.getIdCart());
        newCart.setNotes(notes);

        CartHistory currentCart = Model.load(CartHistory.class, cart.getId());
        currentCart.delete();

        newCart.save();
        listener.onChangeNotesListsner(position);
    }


    public void setListener(AdapterStarterPackCartListListener listener) {
        this.listener = listener;
    }

    public void setViewMode(String viewMode) {
        this.viewMode = viewMode;
    }

    public static interface AdapterStarterPackCartListListener {
        void onItemMinusButtonTapped(int position, boolean isDeleted, CartHistory cartHistory);

        void onItemPlusButtonTapped(int position);

        void onChangeNotesListsner(int position);

        void onDeleteItemInCart(CartHistory cartHistory, int position);

        void onItemManualQuantity(int position);
    }

    /**
     * Only the list reference is swapped; the caller must call a notify method for the rows to
     * change on screen.
     */
    public void setCartItems(List<CartHistory> cartItems) {
        this.cartItems = cartItems;
    }
}
