/*
 * Lists the children of the last picked disinfectant category and titles the screen with that
 * category's name. The category is found in the stored tree by selectedCategory.
 */
package id.co.tortevo.activity.transaksi.disinfectant;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterCategory2;
import id.co.tortevo.model.Category;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sub-categories of the disinfectant category picked last; a sub-category opens its own
 * sub-categories or its products.
 */
public class DisinfektanCategory2WKA extends ActivityUserTorteVoND {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_disinfektan_category2;
    }

    @Override
    protected void loadData() {
        List<Category> children = new ArrayList<>();
        JSONObject category = DisinfektanCategoryWKA.selectedCategory(this);
        if (category != null) {
            setTitle(category.optString("name"));
            JSONArray childJson = category.optJSONArray("children");
            // A missing category, or one without a children array, gives an empty list rather than
            // an error.
            if (childJson != null) {
                children.addAll(DisinfektanCategoryWKA.parse(childJson.toString()));
            }
        }
        RecyclerView list = findViewById(R.id.rv_categories);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The stored source marker, defaulting to "first", is passed to the adapter as it stands.
        list.setAdapter(new AdapterCategory2(this, children, getPreferenceString("source", "first")));
    }

    @Override
    public void onBackPressed() {
        // Back reopens the top-level category screen through openActivityClearTop instead of
        // returning to the previous level.
        openActivityClearTop(this, DisinfektanCategoryWKA.class);
    }
}
