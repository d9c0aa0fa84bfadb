package id.co.tortevo.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal loading dialog: a spinner with a message. Touches outside do nothing, and the back key is
 * handed to onLoadingBackPressed instead of closing it, so only code can dismiss it.
 */
public abstract class MaterialLoading extends Dialog {

    private final TextView messageText;

    public MaterialLoading(Context context) {
        super(context);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // 24 dp in pixels; on a screen of density 2.0 that is 48 px.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        layout.addView(new ProgressBar(context));
        messageText = new TextView(context);
        messageText.setPadding(padding, 0, 0, 0);
        layout.addView(messageText);
        setContentView(layout);
    }

    public abstract void onLoadingBackPressed();

    /**
     * Does not call super, so the back key never dismisses the dialog; the subclass decides in
     * onLoadingBackPressed.
     */
    @Override
    public void onBackPressed() {
        onLoadingBackPressed();
    }

    public void setText(int resId) {
        messageText.setText(resId);
    }

    public void setText(CharSequence text) {
        messageText.setText(text);
    }
}
