// Stand-in for budiyev code-scanner com.budiyev.android.codescanner.ScanMode (no Maven registry serves it).
package com.budiyev.android.codescanner;

/**
 * SINGLE stops the preview after a decode (startPreview() resumes), CONTINUOUS keeps scanning.
 */
public enum ScanMode {
    /**
     * Library also has PREVIEW.
     */
    SINGLE, CONTINUOUS
}
