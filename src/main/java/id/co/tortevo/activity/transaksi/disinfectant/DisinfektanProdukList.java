/*
 * Lists the products of the category that DisinfektanCategoryWKA reports as selected and titles
 * the screen with its name. With no stored category, or a category without products, the list is
 * empty; with no category the title is also left as it was. The cart button opens
 * DisinfektantCartWKA with this class's name and finishes this screen. Back does not simply
 * finish: it reopens the category screen through openActivityClearTop.
 */
package id.co.tortevo.activity.transaksi.disinfectant;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterDisinfektanProduk;
import id.co.tortevo.model.Category;
import id.co.tortevo.model.Product2;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Products of the disinfectant category picked last; quantities go into the local cart, which the
 * cart button opens.
 */
public class DisinfektanProdukList extends ActivityUserTorteVoND {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_disinfektan_produk_list;
    }

    @Override
    protected void loadData() {
        List<Product2> products = new ArrayList<>();
        // Returns null when no category is stored. The JSON is turned back into a Category through
        // Gson so its product list can be read.
        JSONObject json = DisinfektanCategoryWKA.selectedCategory(this);
        if (json != null) {
            Category category = GlobalFunction.createGson().fromJson(json.toString(), Category.class);
            setTitle(category.getCatName());
            // A category whose products field is null leaves the list empty instead of failing.
            if (category.products != null) {
                products.addAll(category.products);
            }
        }
        RecyclerView list = findViewById(R.id.rv_products);
        AdapterDisinfektanProduk adapter = new AdapterDisinfektanProduk(this, products);
        adapter.setListener(new AdapterDisinfektanProduk.AdapterProductClickListener() {
            @Override
            public void onItemPlusButtonTapped(int position) {
            }

            @Override
            public void onItemMinusButtonTapped(int position) {
            }

            @Override
            public void onItemManualQuantity(int position) {
            }
        });
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.btn_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DisinfektanProdukList.this, DisinfektantCartWKA.class);
                intent.putExtra(classNameExtra, DisinfektanProdukList.this.getClass().getName());
                startActivity(intent);
                // finish follows the start, so the cart takes this list's place.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the category screen, whatever lies below this one.
        openActivityClearTop(this, DisinfektanCategoryWKA.class);
    }
}
