/*
 * Lists the locally stored transaction history rows whose status_code is '04', newest first by
 * id_api, in a vertical RecyclerView. initViews must run before refreshData. It creates the list
 * and the adapter, and refreshData later empties and refills that same list before telling the
 * adapter to redraw.
 */
package id.co.tortevo.fragment.SlideHistory;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import id.co.tortevo.R;
import id.co.tortevo.api.voice.TransactionHistory;
import id.co.tortevo.adapter.AdapterHistoryStatus;
import id.co.tortevo.fragment.BaseFC;

import java.util.ArrayList;
import java.util.List;

public class StatusHistoryFragment extends BaseFC {

    private RecyclerView historyView;
    private List<TransactionHistory> historyItems;
    private AdapterHistoryStatus historyAdapter;

    @Override
    public void refreshData() {
        // Clearing first keeps repeated refreshes from stacking duplicate rows in the shared list.
        historyItems.clear();
        From transaction = new Select().from(TransactionHistory.class);
        transaction.where("status_code= '04'");
        transaction.orderBy("id_api DESC");
        List<TransactionHistory> list = transaction.execute();

        // The adapter was built on this same list instance, so filling it in place and notifying
        // is enough for the new rows to appear.
        historyItems.addAll(list);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews(View view) {
        EditText searchInput = view.findViewById(R.id.search_inputan);
        ImageView btnCari = view.findViewById(R.id.cari_history);
        historyView = view.findViewById(R.id.rcvw_history_failed);
        // Created once here and only mutated afterwards; assigning a new list would leave the
        // adapter showing the old one.
        historyItems = new ArrayList<>();

        historyAdapter = new AdapterHistoryStatus(coreActivity, historyItems, historyView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(coreActivity, RecyclerView.VERTICAL, false);
        historyView.setLayoutManager(linearLayoutManager);
        historyView.setAdapter(historyAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.status_history_fragment;
    }

}
