// Stand-in for net.cachapa.expandablelayout.ExpandableLayout (no Maven registry serves it).
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Expanded means shown: collapse() hides the layout, expand() shows it. The layout's
 * android:visibility sets the starting state.
 */
public class ExpandableLayout extends FrameLayout {
    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Shows at once, unlike the library, which animates the height.
     */
    public void expand() {
        setVisibility(VISIBLE);
    }

    public void collapse() {
        setVisibility(GONE);
    }
}
