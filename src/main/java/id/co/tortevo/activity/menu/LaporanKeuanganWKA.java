/*
 * Financial report screen listing five fixed transaction categories in a RecyclerView, with the
 * total shown as 0. No data is fetched.
 */
package id.co.tortevo.activity.menu;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVo;
import id.co.tortevo.adapter.AdapterTransaksiLap;
import id.co.tortevo.model.TransactionDetail;

import java.util.ArrayList;
import java.util.List;

public class LaporanKeuanganWKA extends ActivityUserTorteVo {

    private RecyclerView recyclerView;
    private AdapterTransaksiLap adapter;
    private List<TransactionDetail> items;
    private TextView totalText;

    @Override
    protected void setupViews() {
        // Depends on loadData having created totalText, items and adapter. The rows are fixed
        // categories numbered 1 to 5, each with an empty third value.
        totalText.setText("0");
        items.add(new TransactionDetail(1, "Pulsa", ""));
        items.add(new TransactionDetail(2, "PPOB", ""));
        items.add(new TransactionDetail(3, "Hotel", ""));
        items.add(new TransactionDetail(4, "Pesawat", ""));
        items.add(new TransactionDetail(5, "Bayar Online", ""));
        // The adapter holds the same list, so one notify after the adds shows all five rows.
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void loadData() {
        setTitle(2131886341);
        recyclerView = findViewById(R.id.recycler);
        totalText = findViewById(R.id.totalTotal);
        items = new ArrayList<>();
        // The cast holds because items was just created as an ArrayList, and the activity and
        // adapter share that one list.
        adapter = new AdapterTransaksiLap(this, (ArrayList<TransactionDetail>) items);
        recyclerView.setAdapter(adapter);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(LaporanKeuanganWKA.this
                , LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.laporan_keuangan_wka;
    }
}
