// Stand-in for budiyev code-scanner com.budiyev.android.codescanner.CodeScannerView (no Maven registry serves it).
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * Holds the surface the camera preview is shown on.
 */
public class CodeScannerView extends FrameLayout {
    private final SurfaceView mPreview;

    public CodeScannerView(Context context) {
        this(context, null);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Preview only, without the library's viewfinder and buttons.
        mPreview = new SurfaceView(context);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    SurfaceHolder getPreviewHolder() {
        return mPreview.getHolder();
    }
}
