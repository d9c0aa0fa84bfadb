/*
 * Builds a fixed three-column grid of five utility-payment menu labels. initViews creates the
 * adapter around the shared items list, and refreshData refills that list from string resources
 * and notifies the adapter. refreshData therefore relies on initViews having run first.
 */
package id.co.tortevo.fragment.transaksi;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.adapter.AdapterMenuPPOB;
import id.co.tortevo.fragment.BaseFC;

import java.util.ArrayList;
import java.util.List;

public class MenuPpobFC extends BaseFC {

    private RecyclerView recyclerView;
    private AdapterMenuPPOB adapter;
    /**
     * The adapter receives this same list object rather than a copy, so refreshData changes what
     * the grid shows without creating a new adapter.
     */
    private List items = new ArrayList<String>();

    public MenuPpobFC() {

    }

    @Override
    public void refreshData() {
        // Clearing first keeps repeated refreshes from stacking duplicate labels; the list always
        // ends with exactly these five entries.
        items.clear();
        items.add(getString(R.string.ppob_finance));
        items.add(getString(R.string.ppob_pdam));
        items.add(getString(R.string.ppob_pln));
        items.add(getString(R.string.ppob_bpjs));
        items.add(getString(R.string.ppob_etc));
        // Throws a NullPointerException if initViews has not yet assigned the adapter.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.f_menu_ppob_rv_data);
        recyclerView.setHasFixedSize(true);

        adapter = new AdapterMenuPPOB(coreActivity, items);

        // Three columns with vertical scrolling turned off lay the five labels out as a grid of
        // two rows.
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
        return R.layout.fragment_ppob_menu;
    }
}
