/*
 * Shows a message dialog with an optional title, up to two icon images and up to two text buttons.
 * Setters store text, drawable resource ids and a listener. onCreateView inflates the layout,
 * copies those values into the views and decides the visibility of the second button, the divider
 * and each image. A button with a View.OnClickListener gets that listener directly; otherwise it
 * calls onFirstDefaultClick or onSecondDefaultClick, which dismiss the fragment. onStart makes the
 * window background transparent and keeps outside touches from closing it.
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
import android.widget.ImageView;
import android.widget.TextView;

import id.co.tortevo.R;

public class DialogMessageImage extends DialogFragment {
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
    private String titleText;
    private String messageText;
    private String firstButtonText;
    private String secondButtonText;
    private TextView titleView;
    private TextView messageView;
    private TextView firstButton;
    private TextView secondButton;
    private ImageView firstImage;
    private ImageView secondImage;
    /**
     * Drawable resource ids; 0, the int default, means no image and hides that ImageView.
     */
    private int firstImageResource;
    private int secondImageResource;
    private View buttonDivider;
    /**
     * These are installed on the buttons as they are, so they receive the clicked View rather than
     * this fragment and must dismiss it themselves.
     */
    private View.OnClickListener firstListener;
    private View.OnClickListener secondListener;

    /**
     * Default handler for the first button when no listener was given; it is public, so a subclass
     * can override it.
     */
    public void onFirstDefaultClick() {
        this.dismiss();
    }

    public void onSecondDefaultClick() {
        this.dismiss();
    }

    public void setMessage(String message) {
        this.messageText = message;
    }

    public void setFirstClickListener(View.OnClickListener listener) {
        this.firstListener = listener;
    }

    /**
     * Expects a drawable resource id and is read only in onCreateView, so it must be set before
     * the dialog is shown.
     */
    public void setFirstImageResource(int imageResource) {
        this.firstImageResource = imageResource;
    }

    public void setSecondImageResource(int imageResource) {
        this.secondImageResource = imageResource;
    }

    public void setFirstButtonText(String text) {
        firstButtonText = text;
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
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dialog_message_image, null);

        titleView = layout.findViewById(R.id.textViewTitle);
        messageView = layout.findViewById(R.id.textViewMessage);
        firstImage = layout.findViewById(R.id.imageViewIcon1);
        secondImage = layout.findViewById(R.id.imageViewIcon2);
        firstButton = layout.findViewById(R.id.textViewBtnRight);
        secondButton = layout.findViewById(R.id.textViewBtnLeft);
        buttonDivider = layout.findViewById(R.id.viewButtonDevider);

        if(titleText != null) titleView.setText(titleText);
        if(messageText != null) messageView.setText(messageText);
        if(firstButtonText != null) firstButton.setText(firstButtonText);

        // A missing second label hides both the second button and the divider, leaving a single
        // button.
        if(secondButtonText != null) {
            secondButton.setText(secondButtonText);
        }
        else {
            secondButton.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        }

        // Visibility is set in both branches, so the layout's own default for the icons does not
        // matter; for example, firstImageResource 0 with secondImageResource set shows only the
        // second icon.
        if(firstImageResource != 0) {
            firstImage.setImageResource(firstImageResource);
            firstImage.setVisibility(View.VISIBLE);
        }
        else firstImage.setVisibility(View.GONE);

        if(secondImageResource != 0) {
            secondImage.setImageResource(secondImageResource);
            secondImage.setVisibility(View.VISIBLE);
        }
        else secondImage.setVisibility(View.GONE);

        // Applied after the label check, so single mode wins even when a second label exists.
        if(buttonMode == BUTTONS_SINGLE) {
            secondButton.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        }
        if(titleMode == TITLE_HIDDEN) {
            titleView.setVisibility(View.GONE);
        }

        // The choice between the caller's listener and the default is made once here, so a
        // listener set after the view exists is never installed.
        if(firstListener != null) firstButton.setOnClickListener(firstListener);
        else firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFirstDefaultClick();
            }
        });

        // The second button gets its default handler even when it is hidden.
        if(secondListener != null) secondButton.setOnClickListener(secondListener);
        else secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSecondDefaultClick();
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
        // The transparent drawable lets the layout's own background show; outside touches no
        // longer cancel the dialog.
        if(getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().setCanceledOnTouchOutside(false);
        }
    }
}
