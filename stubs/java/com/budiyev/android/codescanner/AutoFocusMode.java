// Stand-in for budiyev code-scanner com.budiyev.android.codescanner.AutoFocusMode (no Maven registry serves it).
package com.budiyev.android.codescanner;

public enum AutoFocusMode {
    /**
     * Library also has SAFE.
     */
    CONTINUOUS
}
