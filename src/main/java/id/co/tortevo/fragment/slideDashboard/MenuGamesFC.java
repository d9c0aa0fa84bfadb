/*
 * Shows a single fixed entry in a horizontal list through AdapterGamesAndEntertainment. HomeNewFC
 * places this fragment in its games container. refreshData is empty, so the entry is set only in
 * initViews.
 */
package id.co.tortevo.fragment.slideDashboard;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.adapter.AdapterGamesAndEntertainment;
import id.co.tortevo.fragment.BaseFC;

import java.util.ArrayList;
import java.util.List;

public class MenuGamesFC extends BaseFC {
    private List<String> items = new ArrayList<>();

    private RecyclerView recyclerView;
    private AdapterGamesAndEntertainment adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_games;
    }

    @Override
    protected void initViews(View view) {
        // Rebuilt on each initViews call, so views built again on the same instance show the
        // item once.
        items.clear();
        items.add("SportsHero");
        recyclerView = view.findViewById(R.id.rv_immunity);
        // Tells the RecyclerView that adapter changes will not alter its own size, so it can skip
        // relaying itself out.
        recyclerView.setHasFixedSize(true);
        adapter = new AdapterGamesAndEntertainment(coreActivity,items);

        // This grid turns off vertical scrolling, but the next setLayoutManager call replaces it
        // before any layout happens.
        GridLayoutManager GridLayout = new GridLayoutManager(coreActivity,3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        // the grid manager is replaced right away by a horizontal list
        recyclerView.setLayoutManager(GridLayout);
        // The horizontal list starts from the left because reverseLayout is false. Unlike the
        // grid, it can scroll to reach items wider than the screen.
        recyclerView.setLayoutManager(new LinearLayoutManager(coreActivity, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshData() {

    }
}
