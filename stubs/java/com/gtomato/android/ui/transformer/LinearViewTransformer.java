// Stand-in for a gtomato CarouselView transformer, com.gtomato.android.ui.transformer.LinearViewTransformer
// (no Maven registry serves it; the app's obfuscated c.a.a.a.b.a_2 is one of the library's no-argument
// transformers, which one cannot be told).
package com.gtomato.android.ui.transformer;

import android.view.View;

import com.gtomato.android.ui.widget.CarouselView;

/**
 * Items stay in a straight row; those away from the centre are drawn up to 20% smaller.
 */
public class LinearViewTransformer implements CarouselView.ViewTransformer {
    @Override
    public void transform(View view, float position) {
        float scale = 1f - Math.min(Math.abs(position), 1f) * 0.2f;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
