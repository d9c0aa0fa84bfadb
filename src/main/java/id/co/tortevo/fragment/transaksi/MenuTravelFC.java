/*
 * Shows a fixed three-column grid of three travel menu labels. initViews gives the adapter the
 * shared items list, and refreshData refills that list from string resources and notifies the
 * adapter. initViews must run before refreshData.
 */
package id.co.tortevo.fragment.transaksi;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.adapter.AdapterMenuTicket;
import id.co.tortevo.fragment.BaseFC;

import java.util.ArrayList;
import java.util.List;

public class MenuTravelFC extends BaseFC {

    private RecyclerView recyclerView;
    private AdapterMenuTicket adapter;
    private List items = new ArrayList<String>();

    public MenuTravelFC() {

    }

    @Override
    public void refreshData() {
        // Clearing first keeps repeated refreshes from adding duplicates, so the list always holds
        // exactly three labels.
        items.clear();
        items.add(getString(R.string.title_pesawat));
        items.add(getString(R.string.title_kereta));
        items.add(getString(R.string.title_kapal));
        // Fails with a NullPointerException if the adapter has not been created by initViews.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.f_menut_rv_data);
        recyclerView.setHasFixedSize(true);

        adapter = new AdapterMenuTicket(coreActivity, items);

        // With three columns, the three labels fill a single row, and vertical scrolling is turned
        // off.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(coreActivity, 3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ticket_menu;
    }
}
