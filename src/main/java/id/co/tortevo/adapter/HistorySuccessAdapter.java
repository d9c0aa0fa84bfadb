/*
 * Reuses the inherited transaction-history list binding and then hides each row's note view.
 * setDataNew swaps the inherited histories list without notifying the RecyclerView.
 */
package id.co.tortevo.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.api.voice.TransactionHistory;
import id.co.tortevo.viewholder.ProfileViewHolder;

import java.util.List;

public class HistorySuccessAdapter extends AdapterHistorySuccess {

    public HistorySuccessAdapter(ActivityCore activity, List<TransactionHistory> dataReftrans, RecyclerView recyclerView) {
        super(activity, dataReftrans, recyclerView);
    }

    @Override
    public void setDataNew(List<TransactionHistory> histories) {
        // Replaces the list reference only. The caller must notify the adapter before rows reflect
        // the new histories.
        this.histories = histories;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder views, int i) {
        // Lets the parent fill the row first, so the note hiding below is applied last and is not
        // undone by the parent's binding.
        super.onBindViewHolder(views, i);

        ProfileViewHolder holder = (ProfileViewHolder) views;
        // The cast assumes every holder this adapter binds is a ProfileViewHolder. INVISIBLE keeps
        // the note's space in the layout, unlike GONE.
        holder.getNoteView().setVisibility(View.INVISIBLE);

    }


}
