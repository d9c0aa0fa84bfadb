/*
 * Fills a three-column grid with two fixed labels through AdapterDisinfektan. refreshData is
 * empty, so the list changes only when initViews runs again. HomeNewFC places this fragment in one
 * of its containers.
 */
package id.co.tortevo.fragment.slideDashboard;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.adapter.AdapterDisinfektan;
import id.co.tortevo.fragment.BaseFC;

import java.util.ArrayList;
import java.util.List;

public class DisinfektanFragment extends BaseFC {
    /**
     * Lives as long as the fragment instance. initViews appends to it without clearing it first.
     */
    private List<String> items = new ArrayList<>();

    private RecyclerView recyclerView;
    private AdapterDisinfektan adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_disinfektan;
    }

    @Override
    protected void initViews(View view) {
        items.add("POS Indonesia");
        items.add("My Order");
        recyclerView = view.findViewById(R.id.rv_disinfektan);
        // Tells the RecyclerView that adapter changes will not alter its own size, so it can skip
        // relaying itself out.
        recyclerView.setHasFixedSize(true);
        adapter = new AdapterDisinfektan(coreActivity, items);

        // the list sits inside a scrolling page, so it must not scroll itself
        GridLayoutManager gridLayoutManager = new GridLayoutManager(coreActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void refreshData() {

    }
}
