// Stand-in for AAkira com.github.aakira.expandablelayout.Utils (no Maven registry serves it).
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class Utils {
    public static final int FAST_OUT_SLOW_IN_INTERPOLATOR = 7;
    public static final int LINEAR_INTERPOLATOR = 8;

    /**
     * Types other than the two constants get Android's default accelerate-decelerate curve.
     */
    public static TimeInterpolator createInterpolator(int interpolatorType) {
        switch (interpolatorType) {
            case FAST_OUT_SLOW_IN_INTERPOLATOR:
                return new FastOutSlowInInterpolator();
            case LINEAR_INTERPOLATOR:
                return new LinearInterpolator();
            default:
                return new AccelerateDecelerateInterpolator();
        }
    }
}
