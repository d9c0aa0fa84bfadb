// Stand-in for BadgeView q.rorbin.badgeview.QBadgeView (no Maven registry serves it).
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A red rounded count shown over its target: bindTarget puts the target and the badge together
 * in a FrameLayout in the target's place.
 */
public class QBadgeView extends TextView implements Badge {
    private int mGravity = Gravity.END | Gravity.TOP;

    public QBadgeView(Context context) {
        this(context, null);
    }

    public QBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(dp(10));
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setMinWidth((int) dp(8));
        setMinHeight((int) dp(8));
        setVisibility(GONE);
    }

    public Badge bindTarget(View target) {
        // A target without a ViewGroup parent is left alone and the badge is never attached, where
        // the library throws IllegalStateException; nor is this badge first removed from an
        // earlier parent, as the library does, so binding it a second time fails in addView.
        if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            parent.addView(container, index, params);
            container.addView(target, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, mGravity));
        }
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        setText(badgeNumber > 0 ? String.valueOf(badgeNumber) : "");
        setVisibility(badgeNumber == 0 ? GONE : VISIBLE);
        return this;
    }

    public Badge setBadgeGravity(int gravity) {
        mGravity = gravity;
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) getLayoutParams()).gravity = gravity;
            requestLayout();
        }
        return this;
    }

    public Badge setBadgePadding(float padding, boolean isDpValue) {
        int px = (int) (isDpValue ? dp(padding) : padding);
        setPadding(px, 0, px, 0);
        return this;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
