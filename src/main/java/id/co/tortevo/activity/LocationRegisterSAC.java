/*
 * Searches areas by name and returns the picked one to the caller as JSON. loadData binds the list
 * view to the areas field through AdapterLocation. onQueryChanged fetches matches through
 * ApiModule and copies them into that same list, so the adapter redraws without being rebuilt. A
 * tap on a row and the back button both end the screen through finishWith, which always sets the
 * EXTRA_AREA extra.
 */
package id.co.tortevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.SearchActivityCore;
import id.co.tortevo.adapter.AdapterLocation;
import id.co.tortevo.model.AreaInfo;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * Area search of the registration form (GET /v2/areas). The picked area goes back to the caller
 * as JSON under EXTRA_AREA; backing out sends an empty string.
 */
public class LocationRegisterSAC extends SearchActivityCore {

    public static String EXTRA_AREA = "area";

    /**
     * The adapter holds this same list object. Answers are copied into it with clear and addAll
     * and the field is never reassigned, so the adapter always sees the latest results.
     */
    private List<AreaInfo> areas = new ArrayList<>();
    private AdapterLocation adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_location_register_sac;
    }

    @Override
    protected void loadData() {
        RecyclerView list = findViewById(R.id.locationRecyclerView);
        adapter = new AdapterLocation(this, areas);
        adapter.setListener(new AdapterLocation.OnClickDownline() {
            @Override
            public void onClick(View view, AreaInfo area) {
                finishWith(Activity.RESULT_OK, GlobalFunction.createGson().toJson(area));
            }
        });
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    protected void setupViews() {
        setTitle(getExtraTitle().isEmpty() ? "Kelurahan" : getExtraTitle());
    }

    @Override
    public boolean onQueryChanged(String query) {
        // Queries shorter than three characters send nothing and leave the last results on screen.
        // For example, deleting back from "jak" to "ja" keeps the matches for "jak".
        if (query.length() >= 3) {
            new ApiModule(this, getApplication()) {
                @Override
                public void onSuccess(ApiResponse response) {
                    super.onSuccess(response);
                    // The answer's data is a JSON array that Gson reads into AreaInfo objects
                    // through the TypeToken. It replaces the whole list rather than adding to it.
                    List<AreaInfo> result = GlobalFunction.createGson().fromJson(response.getData(), new TypeToken<List<AreaInfo>>(){}.getType());
                    areas.clear();
                    areas.addAll(result);
                    adapter.notifyDataSetChanged();
                }
            }.callGetLocation(query);
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        finishWith(Activity.RESULT_CANCELED, "");
    }

    /**
     * Both outcomes put EXTRA_AREA, so the caller always finds the extra. A picked area comes with
     * RESULT_OK and its JSON; a cancel comes with RESULT_CANCELED.
     */
    private void finishWith(int resultCode, String area) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_AREA, area);
        setResult(resultCode, intent);
        finish();
    }
}
