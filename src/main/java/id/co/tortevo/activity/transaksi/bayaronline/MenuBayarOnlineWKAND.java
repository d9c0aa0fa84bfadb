/*
 * Shows the online-payment menu as a two-column grid that never scrolls vertically, with one entry
 * taken from a string resource. loadData builds the recycler view and its adapter over menuItems.
 * setupViews then refills that list and asks the adapter to redraw, so it needs the adapter that
 * loadData creates.
 */
package id.co.tortevo.activity.transaksi.bayaronline;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.adapter.AdapterMenuBayarOnline;

import java.util.ArrayList;
import java.util.List;

public class MenuBayarOnlineWKAND extends ActivityUserTorteVoND {

    private AdapterMenuBayarOnline adapter;
    /**
     * Handed to the adapter in loadData and refilled in setupViews before the adapter is told the
     * data changed.
     */
    private List menuItems = new ArrayList();

    private RecyclerView recyclerView;

    @Override
    protected int getLayoutResId() {
        return R.layout.al_menu_bayar_online_tortevo;
    }

    @Override
    protected void setupViews() {
        setTitle(R.string.transaksi_bayar_online);
        menuItems.clear();
        menuItems.add(getString(R.string.transaksi_statusku));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        adapter = new AdapterMenuBayarOnline(this, menuItems);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
