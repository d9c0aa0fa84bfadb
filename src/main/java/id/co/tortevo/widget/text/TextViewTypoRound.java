/*
 * Sets the bundled font once in the constructor. In the layout editor's preview, where
 * isInEditMode is true, the font is not loaded and the default typeface shows.
 */
package id.co.tortevo.widget.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import id.co.tortevo.R;

/**
 * TextView drawn in the app's rounded Mulish typeface.
 */
public class TextViewTypoRound extends AppCompatTextView {

    public TextViewTypoRound(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(ResourcesCompat.getFont(context, R.font.mulishmedium));
        }
    }
}
