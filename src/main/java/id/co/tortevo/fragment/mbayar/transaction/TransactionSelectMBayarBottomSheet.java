/*
 * Shows a provider's product catalog as a list in a bottom sheet and passes the tapped product to
 * a subclass. The constructor stores the catalog and two display flags. onCreate inflates the
 * layout, loads the provider logo when there is one, and binds each product row through an inline
 * adapter that reads those flags. Tapping a row calls the abstract onSelectProduct with the
 * product at that position.
 */
package id.co.tortevo.fragment.mbayar.transaction;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import id.co.tortevo.R;
import id.co.tortevo.api.transfer.Product;
import id.co.tortevo.api.transfer.ProviderCatalog;
import id.co.tortevo.utils.GlobalFunction;

public abstract class TransactionSelectMBayarBottomSheet extends BottomSheetDialog {

    private ProviderCatalog productData;
    private ListView listView;
    private ImageView imgProvider;
    /**
     * isMerchant can switch a row's price to a range. showDescription only ever turns the
     * description view visible; otherwise it keeps the visibility set in the row layout.
     */
    private boolean isMerchant, showDescription;

    public TransactionSelectMBayarBottomSheet(Context context, ProviderCatalog productData, boolean isMerchant, boolean showDescription) {
        super(context);
        this.productData = productData;
        this.isMerchant = isMerchant;
        this.showDescription = showDescription;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bottom_sheet_selector_transaction_mbayar_product);
        // Makes the sheet span the full width while its height follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((View) getWindow().findViewById(R.id.design_bottom_sheet)).setBackgroundResource(android.R.color.transparent);

        imgProvider = findViewById(R.id.imgProvider);
        listView = findViewById(R.id.list_item);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setNestedScrollingEnabled(true);
        }

        // Without a provider the logo load is skipped, and the image view keeps whatever the
        // layout gives it.
        if (productData.getProvider() != null){
            Glide.with(imgProvider)
                    .load(productData.getProvider().getImage())
                    .into(imgProvider);
        }

        ArrayAdapter<Product> adapter = new ArrayAdapter<Product>(getContext(), R.layout.list_item_transaction_bill_type, productData.getProducts()){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is ignored, so every call inflates a new row. The product is read
                // from productData rather than through getItem, so the adapter and the catalog
                // must hold the same list.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_transaction_bill_type, parent, false);

                Product product = productData.getProducts().get(position);
                LinearLayout linearLayout = v.findViewById(R.id.linearLayout);
                TextView txtName = v.findViewById(R.id.txtName);
                TextView txtPrice = v.findViewById(R.id.txtPrice);
                TextView txtDescription = v.findViewById(R.id.txtDescription);

                txtName.setText(product.getName());
                // Example: a merchant product with sale price 10000 and customer price 12000 shows
                // both amounts formatted by formatLong, joined by a dash. With equal prices, or
                // for non-merchants, only the customer price is shown.
                if (isMerchant & !product.getSalePrice().equals(product.getSalePriceCustomer())){
                    txtPrice.setText("Rp. " + GlobalFunction.formatLong(product.getSalePrice().longValue()) + " - Rp. " + GlobalFunction.formatLong(product.getSalePriceCustomer().longValue()));
                }else {
                    txtPrice.setText("Rp. " + GlobalFunction.formatLong(product.getSalePriceCustomer().longValue()));
                }

                txtDescription.setText(product.getDescription());
                if (showDescription){
                    txtDescription.setVisibility(View.VISIBLE);
                }

                // Only the last row gets a bottom margin of bot_nav_size. Rows are never reused,
                // so this margin cannot carry over to other rows.
                if (position == productData.getProducts().size() -1){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                    params.setMargins(params.leftMargin, params.topMargin, params.rightMargin,parent.getContext().getResources().getDimensionPixelSize(R.dimen.bot_nav_size));
                    linearLayout.setLayoutParams(params);
                }
                return v;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // pos indexes the same products list that the adapter was built from.
                onSelectProduct(productData.getProducts().get(pos));
            }
        });
    }

    /**
     * Subclasses decide what selecting a product does. Nothing in this class dismisses the sheet
     * after a tap.
     */
    public abstract void onSelectProduct(Product product);
}
