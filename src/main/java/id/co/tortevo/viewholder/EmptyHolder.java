/*
 * Wraps an item view without caching any of its children, so binding has nothing to set.
 */
package id.co.tortevo.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyHolder extends RecyclerView.ViewHolder {
    public EmptyHolder(View itemView) {
        super(itemView);
    }
}
