package id.co.tortevo.adapter;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.api.voice.TransactionHistory;

import java.util.List;

/**
 * Rows of the status history tab (stored transactions with status code 04), drawn like the
 * success history rows.
 */
public class AdapterHistoryStatus extends AdapterHistorySuccess {

    public AdapterHistoryStatus(ActivityCore activity, List<TransactionHistory> items, RecyclerView recyclerView) {
        // Adds nothing to the success adapter; status rows are bound the same way.
        super(activity, items, recyclerView);
    }
}
