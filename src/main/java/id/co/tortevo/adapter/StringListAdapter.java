/*
 * Backs a RecyclerView with one row per string, each row inflated from the item_list_profile
 * layout into an EmptyHolder. The item count is the size of the list passed in.
 */
package id.co.tortevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.viewholder.EmptyHolder;

import java.util.List;

public class StringListAdapter extends RecyclerView.Adapter<EmptyHolder> {

    /**
     * Protected, so subclasses can read or replace the list; the row count follows its size.
     */
    protected List<String> items;

    public StringListAdapter (ActivityCore activity, List<String> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(EmptyHolder holder, int position) {
        String item = items.get(position);
    }

    @Override
    public EmptyHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Passing null as the parent skips the parent's layout params for the inflated row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_profile,null);
        return (new EmptyHolder(view));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
