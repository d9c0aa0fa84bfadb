/*
 * Text span that measures and draws with a fixed Typeface, faking bold or italic when the paint's
 * previous style had them but the new typeface lacks them; both state callbacks share one helper,
 * so measured widths match drawn text.
 */
package id.co.tortevo.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    private static void applyTypeface(Paint paint, Typeface type) {
        int oldStyle;

        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // Keeps the old style bits that the new typeface lacks: old BOLD_ITALIC over NORMAL gives
        // both bits, and over BOLD gives only ITALIC.
        int fake = oldStyle & ~type.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(type);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }
}
