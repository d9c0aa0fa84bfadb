/*
 * Grid layout manager with the given column count that always reports vertical scrolling as
 * allowed.
 */
package id.co.tortevo.fragment.slideDashboard;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

class NewOthersLayoutManager extends GridLayoutManager {
    @Override
    public boolean canScrollVertically() {
        return true;
    }

    SlideBaseFC slideBase;
    NewOthersLayoutManager(SlideBaseFC slideBase, Context context, int column) {
        super(context, column);
    }
}
