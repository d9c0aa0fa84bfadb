/*
 * Shows a message dialog with an optional title and up to two text buttons, configured through
 * setters before it is shown. The setters only store strings, a mode and listeners in fields.
 * onCreateView inflates the layout and copies those fields into its views, so values set after the
 * view is built do not reach the screen. Each button either hands the fragment to its OnClick
 * callback or, with no callback set, dismisses the dialog itself. onStart makes the window
 * background transparent and stops outside touches from closing it.
 */
package id.co.tortevo.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import id.co.tortevo.R;

public class DialogMessage2 extends DialogFragment {
    /**
     * Button and title modes reuse the values 1 and 2, so each constant only has meaning against
     * the field it is compared with.
     */
    public static int BUTTONS_DUAL = 1;
    public static int BUTTONS_SINGLE = 2;
    public static int TITLE_SHOWN = 1;
    public static int TITLE_HIDDEN = 2;

    private int buttonMode = BUTTONS_DUAL;
    private int titleMode = TITLE_SHOWN;
    /**
     * A null text leaves the layout's own text in place, except secondButtonText, where null hides
     * the second button.
     */
    private String titleText;
    private String messageText;
    private String firstButtonText;
    private String secondButtonText;
    private TextView titleView;
    private TextView messageView;
    private TextView firstButton;
    private TextView secondButton;
    private View buttonDivider;
    /**
     * When a listener is null, its button falls back to dismissing the dialog.
     */
    private OnClick firstListener;
    private OnClick secondListener;

    /**
     * Any value other than BUTTONS_SINGLE behaves as dual, since onCreateView only checks for
     * BUTTONS_SINGLE; call this before the view is created.
     */
    public void setButtonMode(int buttonMode) {
        this.buttonMode = buttonMode;
    }

    public void setMessage(String message) {
        this.messageText = message;
    }

    public void setFirstClickListener(OnClick listener) {
        this.firstListener = listener;
    }

    public void setSecondClickListener(OnClick listener) {
        this.secondListener = listener;
    }

    public void setFirstButtonText(String text) {
        firstButtonText = text;
    }

    public void setSecondButtonText(String text) {
        secondButtonText = text;
    }

    public void setTitle(String title) {
        this.titleText = title;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the platform title bar, so textViewTitle in the layout is the
        // only title; theme 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dialog_message2, null);

        titleView = layout.findViewById(R.id.textViewTitle);
        messageView = layout.findViewById(R.id.textViewMessage);
        // The first button is bound to the right-hand view and the second to the left-hand view.
        firstButton = layout.findViewById(R.id.textViewBtnRight);
        secondButton = layout.findViewById(R.id.textViewBtnLeft);
        buttonDivider = layout.findViewById(R.id.viewButtonDevider);

        if(titleText != null) titleView.setText(titleText);
        if(messageText != null) messageView.setText(messageText);
        if(firstButtonText != null) firstButton.setText(firstButtonText);
        // With no second label the second button is hidden but the divider stays visible.
        if(secondButtonText != null) secondButton.setText(secondButtonText);
        else secondButton.setVisibility(View.GONE);

        // Runs after the text step, so single mode hides the second button and divider even when a
        // second label was set.
        if(buttonMode == BUTTONS_SINGLE) {
            secondButton.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        }
        if(titleMode == TITLE_HIDDEN) {
            titleView.setVisibility(View.GONE);
        }

        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback gets the fragment and nothing dismisses it automatically, so it
                // must call dismiss itself if the dialog should close.
                if(firstListener != null) firstListener.onClick(DialogMessage2.this);
                else dismiss();
            }
        });
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(secondListener != null) secondListener.onClick(DialogMessage2.this);
                else dismiss();
            }
        });
        return layout;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override // Transparent background
    public void onStart() {
        super.onStart();
        // The transparent drawable lets the layout's own background show; outside touches stop
        // cancelling, while the back key is unaffected by this flag.
        if(getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Button callback that receives this fragment so the caller can dismiss it.
     */
    public interface OnClick {
        void onClick(DialogFragment dialogFragment);
    }
}
