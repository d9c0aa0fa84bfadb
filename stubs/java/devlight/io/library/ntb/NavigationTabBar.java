// Stand-in for devlight.io.library.ntb.NavigationTabBar (no Maven registry serves it). The app only
// implements its listener interface; the bar itself is a plain view here.
package devlight.io.library.ntb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NavigationTabBar extends View {
    public NavigationTabBar(Context context) {
        super(context);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTabBarSelectedIndexListener {
        void onStartTabSelected(Model model, int index);

        void onEndTabSelected(Model model, int index);
    }

    /**
     * One tab of the bar.
     */
    public static class Model {
    }
}
