/*
 * Shows each product with its image, name, price and a quantity field, and keeps a local cart
 * table in step with that field. Each bind reads the cart row whose id_cart equals the product id.
 * The plus, minus and Enter handlers each check the new count against the product's stock through
 * isStockAvailable before writing it with updateCart. updateCart replaces a changed row by
 * deleting it and saving a fresh one, and removes the row when the count drops to zero. After each
 * handler the registered click listener is told which position changed, so setClickListener must
 * be called before the user can tap.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.Model;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.request.payment.CartHistory;
import id.co.tortevo.request.payment.ProductSummary;
import id.co.tortevo.utils.GlobalFunction;

import java.util.List;

public class AdapterStarterPackProductListAll extends RecyclerView.Adapter<AdapterStarterPackProductListAll.MyViewHolder> {

    private ActivityCore activity;
    private List<ProductSummary> products;
    private String source;
    /**
     * Called without a null check by every quantity handler, so it must be set through
     * setClickListener before any row is tapped.
     */
    private AdapterProductViewAllClickListener clickListener;

    /**
     * The products list is kept by reference, so rows and stock checks read whatever the caller's
     * list holds at bind or tap time.
     */
    public AdapterStarterPackProductListAll(ActivityCore activity, List<ProductSummary> products, RecyclerView recyclerView, String source) {
        this.activity = activity;
        this.products = products;
        this.source = source;
    }

    /**
     * Holds the views of one row; mImgPromo is hidden again on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private Button mPlusButton,mMinusButton;
        private EditText mQuantityEditText;
        private ImageView mImgView,mImgPromo;
        private TextView mProductName;
        private TextView mPriceValue;


        public MyViewHolder(View view) {
            super(view);
            mPlusButton = view.findViewById(R.id.button_plus);
            mMinusButton = view.findViewById(R.id.button_minus);
            mQuantityEditText = view.findViewById(R.id.edittext_quantity);
            mImgView = view.findViewById(R.id.image_product);
            mImgPromo = view.findViewById(R.id.image_promo);
            mProductName = view.findViewById(R.id.name_product);
            mPriceValue = view.findViewById(R.id.price_value);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_product_view_all, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Each bind runs one database query for the product's cart row, wires three quantity handlers
     * that capture this bind's position, and only then shows the stored quantity.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // cari item di keranjang
        From select = new Select().from(CartHistory.class);
        // The cart row is matched on id_cart against the product id; executeSingle gives null when
        // the product has no row, which the end of this method shows as zero.
        select.where("id_cart = ?", new Object[]{products.get(position).getId()});
        final CartHistory cartHistory = select.executeSingle();

        holder.mImgPromo.setVisibility(View.GONE);


        GlobalFunction.loadImage(activity, products.get(position).getProductImages().getImageOriginal(), holder.mImgView, R.drawable.logo_item);
        holder.mProductName.setText(products.get(position).getProductName());
        // The price is formatted by GlobalFunction.formatLong and prefixed with "Rp. ".
        holder.mPriceValue.setText("Rp. "+GlobalFunction.formatLong(products.get(position).getProductPrice()));

        // A tap raises the field by one and saves the new count to the cart only if the stock
        // allows it.
        holder.mPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field must hold a whole number; an empty field counts as zero, and a
                // non-numeric field throws here, since this handler has no try block.
                if (holder.mQuantityEditText.getText().toString().isEmpty()) {
                    holder.mQuantityEditText.setText("0");
                }
                int quantity = Integer.parseInt(holder.mQuantityEditText.getText().toString());
                quantity++;
                // Stock is checked against the count after the increment, so with stock 5 and the
                // field at 5, the tap is refused.
                if(isStockAvailable(quantity, position)){
                    updateCart(products.get(position), quantity);
                }else {
                    quantity--;
                    Toast.makeText(activity, "Pemesanan anda melebihi stok yg ada, silahkan cek di sebelah nama produk untuk mengetahui stok yang tersedia",Toast.LENGTH_LONG).show();
                }
                // When the stock check failed, the field keeps the count the cart holds.
                holder.mQuantityEditText.setText(String.valueOf(quantity));
                // Called whether or not the cart changed, so the listener hears of refused taps
                // too.
                clickListener.onItemPlusButtonTapped(position);
            }
        });
        holder.mMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.mQuantityEditText.getText().toString().isEmpty()) {
                    holder.mQuantityEditText.setText("0");
                }
                int quantity = Integer.parseInt(holder.mQuantityEditText.getText().toString());
                // A count already at zero stays at zero, and when the stock check passes,
                // updateCart with zero removes any cart row for the product.
                if (quantity > 0) {
                    quantity--;
                }
                // Stock is checked against the count after the change; a refusal leaves the field
                // at the count the cart holds.
                if(isStockAvailable(quantity, position)){
                    updateCart(products.get(position), quantity);
                }else {
                    quantity++;
                    Toast.makeText(activity, "Pemesanan anda melebihi stok yg ada, silahkan cek di sebelah nama produk untuk mengetahui stok yang tersedia",Toast.LENGTH_LONG).show();
                }
                holder.mQuantityEditText.setText(String.valueOf(quantity));
                clickListener.onItemMinusButtonTapped(position);
            }
        });
        // Enter, on key down only, hides the keyboard and applies the typed number directly:
        // typing 7 with stock 10 saves 7, while with stock 5 the cart is left unchanged and a
        // toast is shown.
        holder.mQuantityEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    // An empty field saves nothing; the listener is still told and the user is
                    // asked for a quantity.
                    if (holder.mQuantityEditText.getText().toString().equals("")) {
                        clickListener.onItemManualQuantity(position);
                        Toast.makeText(activity, "Silahkan input Quantity", Toast.LENGTH_LONG).show();
                    } else {
                        int quantity = Integer.parseInt(holder.mQuantityEditText.getText().toString());
                        try {
                            if(isStockAvailable(Integer.parseInt(holder.mQuantityEditText.getText().toString()), position)){
                                updateCart(products.get(position), quantity);
                            }else {
                                Toast.makeText(activity, "Pemesanan anda melebihi stok yg ada, silahkan cek di sebelah nama produk untuk mengetahui stok yang tersedia",Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after an update, a refusal or a caught exception alike, so the
                            // listener hears of each of these outcomes.
                            clickListener.onItemManualQuantity(position);
                        }
                    }
                    // Returning true consumes the Enter key-down so nothing else handles it; any
                    // other key returns false and is processed normally.
                    return true;
                }
                return false;
                }
            });

        // The stored cart quantity is applied last, after the listeners are set; a product with no
        // cart row shows zero.
        if(cartHistory != null){
            holder.mQuantityEditText.setText(String.valueOf(cartHistory.getQuantity()));
        }else{
            holder.mQuantityEditText.setText("0");
        }

    }

    /**
     * Looks up the cart row for the item's id and brings it in line with qty. An existing row is
     * deleted when qty is zero or less, or deleted and saved again as a new row holding qty. With
     * no row, one is inserted only when qty is positive. For example, a row with quantity 2 and
     * qty 3 ends as one new row with quantity 3.
     */
    public void updateCart(ProductSummary item, long qty) {
        // cari item di keranjang
        From select = new Select().from(CartHistory.class);
        select.where("id_cart = ?", new Object[]{item.getId()});
        final CartHistory cartHistory = select.executeSingle();

        if (cartHistory != null) {
            if(qty <= 0){
                // hapus
                Model.load(CartHistory.class, cartHistory.getId()).delete();
            }else {
                // ada update: hapus lalu simpan ulang
                Model.load(CartHistory.class, cartHistory.getId()).delete();
                // The fresh row copies name, code, price and thumbnail image from the product, and
                // carries this adapter's source and an empty note.
                CartHistory nCart = new CartHistory();
                nCart.setIdCart(item.getId());
                nCart.setProductName(item.getProductName());
                nCart.setQuantity(qty);
                nCart.setSource(source);
                nCart.setCode(item.getProductCode());
                nCart.setPrice(item.getProductPrice());
                nCart.setImages(item.getProductImages().getImageThumb());
                nCart.setNotes("");
                nCart.save();
            }
        }else {
            // Zero or negative counts for a product with no cart row write nothing.
            if(qty > 0){
                CartHistory nCart = new CartHistory();
                nCart.setIdCart(item.getId());
                nCart.setProductName(item.getProductName());
                nCart.setQuantity(qty);
                nCart.setSource(source);
                nCart.setCode(item.getProductCode());
                nCart.setPrice(item.getProductPrice());
                nCart.setImages(item.getProductImages().getImageThumb());
                nCart.setNotes("");
                nCart.save();
            }
        }
    }

    /**
     * True when the product's stock is at least the requested count: with stock 5, a count of 5
     * passes and 6 fails.
     */
    public boolean isStockAvailable(int countQuantity, final int position){
        return products.get(position).getProductQty() >= countQuantity;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public void setClickListener(AdapterProductViewAllClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Callbacks fired at the end of a quantity handler, each given the adapter position of the
     * row.
     */
    public interface AdapterProductViewAllClickListener {
        void onItemPlusButtonTapped(int position);

        void onItemMinusButtonTapped(int position);

        void onItemManualQuantity(int position);
    }
}
