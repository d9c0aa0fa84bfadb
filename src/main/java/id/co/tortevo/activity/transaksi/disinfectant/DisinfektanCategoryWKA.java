/*
 * Loads the disinfectant category tree and shows its top level in a three-column grid, while
 * separately caching the served cities. The full tree is saved as JSON so deeper screens can call
 * selectedCategory. That method reads the stored level marker and per-level ids and searches the
 * tree depth-first with find. parse turns a JSON array into Category objects for both this screen
 * and the sub-level screen.
 */
package id.co.tortevo.activity.transaksi.disinfectant;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterCategoryDisinfektan;
import id.co.tortevo.model.Category;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Top level of the disinfectant categories (GET /v2/ecommerce/product_categories); it also keeps
 * the cities served (GET /cities/) for the cart. The category
 * tree is kept under DISINFEKTAN_CATEGORIES for the deeper levels, which find a category by the id
 * the category adapters store for its level ("id", "new_id_2", "new_id_3", "new_id_4").
 */
public class DisinfektanCategoryWKA extends ActivityUserTorteVoND {

    public static final String CATEGORIES_KEY = "DISINFEKTAN_CATEGORIES";

    private List<Category> categories = new ArrayList<>();
    private AdapterCategoryDisinfektan adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_disinfektan_category;
    }

    @Override
    protected void loadData() {
        setTitle("Disinfektan");
        RecyclerView list = findViewById(R.id.rv_categories);
        adapter = new AdapterCategoryDisinfektan(this, categories);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(adapter);
    }

    @Override
    protected void setupViews() {
        // Only the categories call dismisses this loading; the cities call runs alongside it and
        // never touches the dialog.
        showLoadingWithText(R.string.please_wait);
        // The cart's city list reads the POS service's cities from CITIES_DISINFEKTANT.
        ((MyApplication) getApplication()).getPosApi().getCities(new retrofit.Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse result, retrofit.client.Response response) {
                // Only status 200 stores the cities; any other status or a failure leaves any
                // earlier stored value in place.
                if (result.getStatusCode() == 200) saveString("CITIES_DISINFEKTANT", result.getData());
            }

            @Override
            public void failure(retrofit.RetrofitError error) {
            }
        });
        new ApiModule(this, (MyApplication) getApplication()) {
            @Override
            public void onSuccess(ApiResponse response) {
                super.onSuccess(response);
                dismissLoading();
                // The raw JSON is saved before parsing, so selectedCategory searches the same tree
                // that the grid shows.
                saveString(CATEGORIES_KEY, response.getData());
                categories.clear();
                categories.addAll(parse(response.getData()));
                adapter.notifyDataSetChanged();
            }
        }.setCallGETEcommerceCategories();
    }

    static List<Category> parse(String json) {
        return GlobalFunction.createGson().fromJson(json, new TypeToken<List<Category>>(){}.getType());
    }

    /**
     * The category picked last: the id stored for the deepest level reached ("source").
     */
    static JSONObject selectedCategory(ActivityCore activity) {
        String source = activity.getPreferenceString("source", "first");
        int[] ids = {activity.getPreferenceInt("id", 0), activity.getPreferenceInt("new_id_2", 0),
                activity.getPreferenceInt("new_id_3", 0), activity.getPreferenceInt("new_id_4", 0)};
        // Maps the marker to an index into ids: "second" gives 1, "third" gives 2, and "first" or
        // anything else gives 0. new_id_4 at index 3 is therefore reached only through the level-2
        // case below.
        int level = source.equals("second") ? 1 : source.equals("third") ? 2 : 0;
        try {
            // A missing tree defaults to "[]", so find returns null. A malformed stored string
            // makes the whole method return null.
            JSONArray tree = new JSONArray(activity.getPreferenceString(CATEGORIES_KEY, "[]"));
            // At level 2 the deepest id is tried first and new_id_3 is the fallback. For example,
            // ids {5, 12, 30, 41} with source "third" searches 41, and if that is absent, 30.
            JSONObject deeper = level == 2 ? find(tree, ids[3]) : null;
            return deeper != null ? deeper : find(tree, ids[level]);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Searches depth-first in pre-order: a category is checked before its children, and the first
     * match in array order wins, so duplicate ids resolve to the earliest one.
     */
    private static JSONObject find(JSONArray categories, int id) throws JSONException {
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            if (category.optInt("id") == id) return category;
            JSONArray children = category.optJSONArray("children");
            // A category without a children array is treated as a leaf.
            JSONObject found = children == null ? null : find(children, id);
            if (found != null) return found;
        }
        return null;
    }
}
