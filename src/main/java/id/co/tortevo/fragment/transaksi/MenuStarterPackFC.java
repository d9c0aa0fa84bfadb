/*
 * Shows carrier providers saved in preferences as a three-column, non-scrolling grid. refreshData
 * reads the stored JSON array text and passes it to parseProviders. parseProviders converts it
 * with Gson into ProviderInfo objects and copies them into the list that initViews handed to the
 * adapter. Both methods notify the adapter, so initViews must run before either is called.
 */
package id.co.tortevo.fragment.transaksi;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.R;
import id.co.tortevo.request.payment.ProviderInfo;
import id.co.tortevo.adapter.AdapterMenuStarterPack;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.utils.GlobalFunction;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MenuStarterPackFC extends BaseFC {
    private RecyclerView recyclerView;
    private AdapterMenuStarterPack adapter;
    private List<ProviderInfo> items = new ArrayList<ProviderInfo>();

    @Override
    public void refreshData() {
        try {
            // When "PROVIDER_SP" is unset, the fallback "Hai" is not a JSON array, so
            // JSONException is thrown, caught below, and the list stays as it was.
            JSONArray carriers = new JSONArray(coreActivity.getPreferenceString("PROVIDER_SP", "Hai"));
            GlobalFunction.log("PROVIDERS DATA " + ": " + carriers.toString());
            // The parsed array is serialized back to text because parseProviders takes a string
            // for Gson.
            parseProviders(carriers.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.f_menu_starter_pack_rv_data);
        recyclerView.setHasFixedSize(true);

        adapter = new AdapterMenuStarterPack(coreActivity, items);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(coreActivity, 3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the list the adapter holds with the parsed providers.
     */
    public void parseProviders(String jsonProvider){
        Gson gson = GlobalFunction.createGson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ProviderInfo objects instead of untyped maps.
        Type type = new TypeToken<List<ProviderInfo>>(){}.getType();
        // This call sits outside the try block, so a Gson parse error reaches the caller and
        // leaves the list unchanged.
        List<ProviderInfo> allProvider = gson.fromJson( jsonProvider, type);
        try {
            // If Gson returns null, for example for the text "null", the loop below throws after
            // this clear; the exception is caught and the grid ends up empty.
            items.clear();
            for (ProviderInfo data : allProvider) {
                items.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on a caught exception, so the grid always matches the list's
            // final contents.
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_starter_pack_menu;
    }
}
