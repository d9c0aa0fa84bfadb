// Stand-in for AAkira com.github.aakira.expandablelayout.ExpandableRelativeLayout (no Maven registry serves it).
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Expanded means shown; the layout's android:visibility sets the starting state.
 */
public class ExpandableRelativeLayout extends RelativeLayout {
    public ExpandableRelativeLayout(Context context) {
        super(context);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void toggle() {
        // Switches at once; the library animates.
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
