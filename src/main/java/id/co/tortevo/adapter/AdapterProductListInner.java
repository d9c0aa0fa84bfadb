/*
 * Shows product summaries with a quantity field and plus and minus buttons, and keeps each
 * accepted quantity in the local ActiveAndroid CartHistory table under the product id. Each bind
 * reads the stored row to fill the field. The plus button, the minus button and the Enter key each
 * check stock through isStockAvailable before updateCart writes, and then call the
 * AdapterProductClickListener. setClickListener must be called before the buttons are used,
 * because the handlers call the listener directly. Tapping a row stores the product id through the
 * activity, opens the starter pack product detail screen and finishes the current activity.
 */
package id.co.tortevo.adapter;

import android.content.Context;
import android.content.Intent;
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

import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.transaksi.starterpack.StarterPackProductDetailWKA;
import id.co.tortevo.request.payment.CartHistory;
import id.co.tortevo.request.payment.ProductSummary;
import id.co.tortevo.utils.GlobalFunction;

import java.util.List;

public class AdapterProductListInner extends RecyclerView.Adapter<AdapterProductListInner.MyViewHolder>  implements View.OnClickListener {

    private ActivityCore activity;
    private RecyclerView recyclerView;
    private List<ProductSummary> products;
    /**
     * Copied into the source field of every cart row that updateCart saves.
     */
    public String productSource;
    public AdapterProductClickListener clickListener;


    public class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView mProductName;
        private TextView mPriceValue;
        private Button mPlusButton;
        private Button mMinusButton;
        private EditText mQuantityEditText;
        private ImageView mImgView,mImgPromo;


        public MyViewHolder(View view) {
            super(view);
            mPlusButton = view.findViewById(R.id.plusButton);
            mMinusButton = view.findViewById(R.id.minusButton);
            mQuantityEditText = view.findViewById(R.id.quantityEdittext);
            mImgView = view.findViewById(R.id.imgView);
            mImgPromo = view.findViewById(R.id.imgPromo);
            mProductName = view.findViewById(R.id.productName);
            mPriceValue = view.findViewById(R.id.priceValue);


        }
    }

    /**
     * The RecyclerView is used only in onClick, to turn a tapped row view back into its adapter
     * position.
     */
    public AdapterProductListInner( ActivityCore activity, List<ProductSummary> products, RecyclerView recyclerView, String productSource) {
        this.activity = activity;
        this.products = products;
        this.recyclerView = recyclerView;
        this.productSource = productSource;

    }

    /**
     * Looks up the row whose id_cart equals the product id. With an existing row, a quantity of
     * zero or below deletes it, and a positive quantity deletes it and saves a fresh row. With no
     * row, a positive quantity inserts one and zero or below does nothing. Example: a stored row
     * with quantity 2 and a call with 3 gives a deleted row and a new row with quantity 3, name,
     * code, price, image and empty notes.
     */
    public void updateCart(ProductSummary product, long quantity){
        From select = new Select().from(CartHistory.class);
        select.where("id_cart = ?",product.getId());
        CartHistory dbCart = select.executeSingle();

        if(dbCart != null){
            if( quantity <= 0){
                // Reloads the row by its primary key and then deletes it.
                com.activeandroid.Model.load(CartHistory.class,dbCart.getId()).delete();
            }
            else{
                // The old row is removed before the save, so this product does not end up with a
                // second row next to the old one.
                com.activeandroid.Model.load(CartHistory.class,dbCart.getId()).delete();

                CartHistory cart = new CartHistory();
                cart.setIdCart(product.getId());
                cart.setProductName(product.getProductName());
                cart.setQuantity(quantity);
                cart.setSource(productSource);
                cart.setCode(product.getProductCode());
                cart.setPrice(product.getProductPrice());
                cart.setImages(product.getProductImages().getImageOriginal());
                cart.setNotes("");

                cart.save();
            }
        }else{
            if( quantity > 0){
                CartHistory cart = new CartHistory();
                cart.setIdCart(product.getId());
                cart.setProductName(product.getProductName());
                cart.setQuantity(quantity);
                cart.setSource(productSource);
                cart.setCode(product.getProductCode());
                cart.setPrice(product.getProductPrice());
                cart.setImages(product.getProductImages().getImageOriginal());
                cart.setNotes("");

                cart.save();
            }
        }

    }

    /**
     * Listeners are attached again on every bind and capture this position. The promo image is
     * always hidden, and the quantity field shows the stored cart quantity, or "0" when no row
     * exists.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        From select = new Select().from(CartHistory.class);
        select.where("id_cart = ?",products.get(position).getId());
        CartHistory cart = select.executeSingle();

        holder.mImgPromo.setVisibility(View.GONE);
        GlobalFunction.loadImage(activity,products.get(position).getProductImages().getImageOriginal(),holder.mImgView, R.drawable.default_product_xl);

        holder.mProductName.setText(products.get(position).getProductName());
        // longValue drops any fractional part of the price before formatting.
        holder.mPriceValue.setText("Rp. " + GlobalFunction.formatLong(products.get(position).getProductPrice().longValue()));
        if(cart != null){
            holder.mQuantityEditText.setText(String.valueOf(cart.getQuantity()));
        }else{
            holder.mQuantityEditText.setText("0");
        }

        // Example: with a stock of 3, a field showing "2" becomes 3 and is saved. A field showing
        // "3" tries 4, is refused and shows a toast.
        holder.mPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // An empty field counts as zero; parseInt still throws on non-numeric text, and
                // this handler has no try block.
                String plusText = holder.mQuantityEditText.getText().toString();
                int quantity = plusText.isEmpty() ? 0 : Integer.parseInt(plusText);
                quantity = quantity + 1;

                // Stock is checked against the quantity after the increment.
                boolean isAvailable = isStockAvailable(quantity, position);

                if(isAvailable){
                    updateCart(products.get(position),quantity);
                }else{
                    quantity = quantity - 1;
                    Toast.makeText(activity,"Pemesanan anda melebihi stok yg ada, silahkan cek di sebelah nama produk untuk mengetahui stok yang tersedia",Toast.LENGTH_LONG).show();
                }

                // When the stock check failed, the field keeps the quantity that was saved.
                holder.mQuantityEditText.setText(String.valueOf(quantity));
                // The listener is called whether or not the stock check passed.
                clickListener.onItemPlusButtonTapped(position);
            }
        });

        holder.mMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String minusText = holder.mQuantityEditText.getText().toString();
                int quantity = minusText.isEmpty() ? 0 : Integer.parseInt(minusText);

                // At zero the tap ends here, with no cart write and no listener call.
                if (quantity == 0 || quantity <= 0) return;


                quantity = quantity -1;

                // Stock is checked against the count after the change; a refusal leaves the field
                // at the count the cart holds.
                boolean isAvailable = isStockAvailable(quantity, position);

                if(isAvailable){
                    updateCart(products.get(position),quantity);
                }else{
                    quantity = quantity + 1;
                    Toast.makeText(activity,"Pemesanan anda melebihi stok yg ada, silahkan cek di sebelah nama produk untuk mengetahui stok yang tersedia",Toast.LENGTH_LONG).show();
                }

                holder.mQuantityEditText.setText(String.valueOf(quantity));
                clickListener.onItemMinusButtonTapped(position);

            }
        });

        // On Enter key-down this hides the keyboard and commits the typed quantity. Other keys
        // return false so the EditText handles them as usual.
        holder.mQuantityEditText.setOnKeyListener(new View.OnKeyListener() {


            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                        &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    // An empty field still calls the listener and shows a toast asking for a
                    // quantity, but nothing is written.
                    if (holder.mQuantityEditText.getText().toString().equals("")) {
                        clickListener.onItemManualQuantity(position);
                        Toast.makeText(activity,"Silahkan Input Quantity",Toast.LENGTH_SHORT).show();
                        return true;
                    }

                    int quantity = Integer.parseInt(holder.mQuantityEditText.getText().toString());

                    try {
                        boolean isAvailable = isStockAvailable(Integer.parseInt(holder.mQuantityEditText.getText().toString()), position);

                        if(isAvailable){
                            updateCart(products.get(position),quantity);
                        }else{
                            // Unlike plus and minus, a refused quantity leaves the typed text in
                            // the field, and the cart stays unchanged.
                            Toast.makeText(activity,"Pemesanan anda melebihi stok yg ada, silahkan cek di sebelah nama produk untuk mengetahui stok yang tersedia",Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs whether the stock check passed, failed or threw.
                        clickListener.onItemManualQuantity(position);
                    }


                    // Returning true consumes the Enter event.
                    return true;

                }
                return false;
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_inner_product, parent, false);
        // The adapter itself is the click listener for every row.
        itemView.setOnClickListener(this);

        return new MyViewHolder(itemView);
    }

    public void setClickListener(AdapterProductClickListener listener)  {
        this.clickListener = listener;
    }


    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * True when the product's stock is at least the requested quantity. Example: a stock of 5
     * accepts 5 and refuses 6, so zero passes whenever the stock is not negative.
     */
    public boolean isStockAvailable(int qty, int position) {
        return products.get(position).getProductQty() >= qty;
    }
    /**
     * The position comes from the tapped child view. The intent carries the calling activity's
     * class name, and the flags clear the task. The product id is saved under "id_product_sp"
     * before the detail screen starts.
     */
    @Override
    public void onClick(View view) {
        int position = recyclerView.getChildLayoutPosition(view);

        Intent intent = new Intent(activity, StarterPackProductDetailWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(ActivityCore.classNameExtra, activity.getClass().getName());
        activity.saveString("id_product_sp", products.get(position).getId());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        activity.finish();
    }

    /**
     * Every callback receives the adapter position of the row involved.
     */
    public interface AdapterProductClickListener {
        void onItemPlusButtonTapped(int position);
        void onItemMinusButtonTapped(int position);
        void onItemManualQuantity(int position);

    }
}
