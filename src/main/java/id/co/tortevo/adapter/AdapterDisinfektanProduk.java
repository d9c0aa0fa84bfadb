/*
 * Lists products with a quantity field and plus and minus buttons, and keeps the local
 * ActiveAndroid cart table (CartItem2) in step with each change. On bind, a row's quantity comes
 * from the cart row whose id_cart equals the product id, or is 0 when there is no such row. A
 * button tap or Enter in the quantity field works out a new quantity, writes it through
 * updateCartQuantity and then reports the row position to the listener. The listener is called
 * without a null check, so setListener has to be called before the user can touch a row.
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
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.Model;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import id.co.tortevo.R;
import id.co.tortevo.model.CartItem2;
import id.co.tortevo.model.Product2;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

public class AdapterDisinfektanProduk extends RecyclerView.Adapter<AdapterDisinfektanProduk.MyViewHolder> {

    /**
     * Callbacks to the hosting screen, each made after the cart has been written for that row's
     * position.
     */
    public interface AdapterProductClickListener {
        void onItemPlusButtonTapped(int position);
        void onItemMinusButtonTapped(int position);
        void onItemManualQuantity(int position);
    }

    /**
     * Holds the row's views, looked up once when the item is inflated, so binding does not search
     * the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private Button mPlusButton, mMinusButton;
        private EditText mQuantityEditText;
        private ImageView mImgView, mImgPromo;
        private TextView mProductName, mPriceValue;

        public MyViewHolder(View view) {
            super(view);
            mPlusButton = view.findViewById(R.id.sp_btn_plus);
            mMinusButton = view.findViewById(R.id.sp_btn_minus);
            mQuantityEditText = view.findViewById(R.id.et_quantity_sp);
            mImgView = view.findViewById(R.id.img1);
            mImgPromo = view.findViewById(R.id.imgIcnBonus);
            mProductName = view.findViewById(R.id.txtItemTitle);
            mPriceValue = view.findViewById(R.id.tv_product_price_sp);

        }
    }

    public AdapterProductClickListener listener;

    List<Product2> products = new ArrayList<>();
    ActivityCore activity;

    public AdapterDisinfektanProduk(ActivityCore activity, List<Product2> products){
        this.activity = activity;
        this.products = products;
    }

    /**
     * Looks up the cart row by product id with executeSingle and picks one of four cases. If a row
     * exists and quantity <= 0, it is deleted. If a row exists and quantity > 0, it is deleted and
     * a new row is saved. If no row exists and quantity <= 0, nothing is written. If no row exists
     * and quantity > 0, a row is inserted. For example, a stored row with quantity 3 and a call
     * with 4 leaves one new row with quantity 4, built from the product's fields.
     */
    public void updateCartQuantity(Product2 product, long quantity) {

        From query = new Select().from(CartItem2.class);

        // The id_cart column holds the product id, and it links products to cart rows.
        query.where("id_cart = ?", product.getProductId());

        CartItem2 myItemCart = query.executeSingle();

        if (myItemCart != null) {

            if (quantity <= 0) {

                // The row is reloaded by its primary key before it is deleted.
                Model model = Model.load(CartItem2.class, myItemCart.getId());
                model.delete();

            } else {

                // the stored row is replaced by a new one with the new quantity
                Model model = Model.load(CartItem2.class, myItemCart.getId());
                model.delete();

                CartItem2 cartItem = new CartItem2();
                cartItem.setIdCart(product.getProductId());
                cartItem.setName(product.getProductName());
                cartItem.setQuantity(quantity);
                cartItem.setCode(product.getProductCode());
                cartItem.setPrice(product.getProductPrice());
                cartItem.setImages(product.getProductImage());
                // Notes are set to empty whenever the row is rebuilt here, so any note stored on
                // the old row does not carry over.
                cartItem.setNotes("");

                cartItem.save();
            }
        } else {

            if (quantity <= 0) {

                // When there is no row and nothing to store, the method returns without writing,
                // so a zero or negative quantity never creates a row.
                return;
            }

            CartItem2 cartItem = new CartItem2();
            cartItem.setIdCart(product.getProductId());
            cartItem.setName(product.getProductName());
            cartItem.setQuantity(quantity);
            cartItem.setCode(product.getProductCode());
            cartItem.setPrice(product.getProductPrice());
            cartItem.setImages(product.getProductImage());
            cartItem.setNotes("");

            cartItem.save();
        }

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Product2 product = products.get(position);

        // The cart is queried on every bind, so the shown quantity comes from the stored row and
        // not from state kept in the adapter.
        From query = new Select().from(CartItem2.class);
        query.where("id_cart = ?", product.getProductId());

        CartItem2 myItemCart = query.executeSingle();

        holder.mProductName.setText(product.getProductName());
        // longValue() drops any fractional part of the price before it is formatted after the "Rp.
        // " prefix.
        holder.mPriceValue.setText("Rp. "+ GlobalFunction.formatLong(product.productPrice.longValue()));

        GlobalFunction.loadImage(activity, product.getProductImage(), holder.mImgView, 2131231134);

        if (myItemCart != null) {
            holder.mQuantityEditText.setText(String.valueOf(myItemCart.getQuantity()));
        } else {
            holder.mQuantityEditText.setText("0");
        }

        // The promo icon is hidden on every row of this list.
        holder.mImgPromo.setVisibility(View.GONE);

        holder.mPlusButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The current quantity is read back from the text field, so non-numeric text
                // throws NumberFormatException; empty text counts as zero.
                String exText = holder.mQuantityEditText.getText().toString();
                int exQuantity = exText.isEmpty() ? 0 : Integer.parseInt(exText);
                // For example, a field showing "2" stores 3 in the cart and then shows 3.
                int currentQuantity = exQuantity+1;

                updateCartQuantity(product, currentQuantity);
                holder.mQuantityEditText.setText(String.valueOf(currentQuantity));

                listener.onItemPlusButtonTapped(position);
            }
        });

        holder.mMinusButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                String exText = holder.mQuantityEditText.getText().toString();
                int exQuantity = exText.isEmpty() ? 0 : Integer.parseInt(exText);

                // At zero, the cart and the listener are left untouched, so minus on an empty row
                // does nothing.
                if (exQuantity == 0) return;

                if (exQuantity > 0) {
                    // For example, "1" becomes 0, and updateCartQuantity then deletes the stored
                    // row.
                    int currentQuantity = exQuantity - 1;

                    updateCartQuantity(product, currentQuantity);
                    holder.mQuantityEditText.setText(String.valueOf(currentQuantity));
                    listener.onItemMinusButtonTapped(position);
                }
            }
        });

        holder.mQuantityEditText.setOnKeyListener(new View.OnKeyListener(){
            public boolean onKey(View view, int keyCode, KeyEvent event){

                // Only the key-down of Enter is handled, and returning true consumes it. Every
                // other key returns false, so the field processes it as normal.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER){
                    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    // With empty text the cart is not changed, but the listener is still notified
                    // before the toast asks for a quantity.
                    if (holder.mQuantityEditText.getText().toString().equals("")) {

                        listener.onItemManualQuantity(position);

                        Toast.makeText(activity, "Silahkan Input Quantity", Toast.LENGTH_SHORT).show();
                    } else {
                        // The parse sits outside the try, so only failures inside
                        // updateCartQuantity are caught and printed. The finally block notifies
                        // the listener whether or not the write succeeded, and a value of 0 or
                        // less deletes the stored row.
                        int exQuantity = Integer.parseInt(holder.mQuantityEditText.getText().toString());

                        try {
                            updateCartQuantity(product, exQuantity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            listener.onItemManualQuantity(position);
                        }
                    }
                    return true;
                } else
                return false;
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the item the RecyclerView's layout params
        // without attaching it; RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_disinfektan_produk, parent, false);

        return new MyViewHolder(itemView);
    }

    public void setListener(AdapterProductClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
