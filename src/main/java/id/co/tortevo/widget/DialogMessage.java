/*
 * A two-button message dialog built from the same activity_dialog layout as the limit screen,
 * filled in from values given to the setters before it is shown. onCreateView applies the title,
 * message and button labels, hides the right button unless it has text, and applies the layout
 * modes. Button clicks go to the stored listeners or to overridable methods that dismiss. A
 * back-key cancel calls the onBackPress listener.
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

public class DialogMessage extends DialogFragment {
    private Activity act;

    private TextView txtTitle, txtMessage;
    private TextView btnLeft, btnRight;
    private View separator;

    private String message, title;

    /**
     * onBackPress is called with the dialog's root view from getView().
     */
    private View.OnClickListener onClickLeft, onClickRight, onBackPress;

    public View.OnClickListener getOnClickLeft() {
        return onClickLeft;
    }

    public View.OnClickListener getOnClickRight() {
        return onClickRight;
    }

    /**
     * VIEWTITLE_HIDE and VIEWBUTTON_LEFT share the value 2, as the SHOW and DEFAULT constants
     * share 1. Each one only has meaning when passed to its own setter.
     */
    public static int VIEWTITLE_SHOW = 1;
    public static int VIEWTITLE_HIDE = 2;
    public static int VIEWBUTTON_LEFT = 2;
    public static int VIEWBUTTON_DEFAULT = 1;
    /**
     * Labels for the two buttons; a null right label hides the right button.
     */
    private String StringBtnLeft;
    private String StringBtnRight;

    private int viewButton = VIEWBUTTON_DEFAULT;
    private int viewTitle = VIEWTITLE_SHOW;


    public void onAttach(Activity act) {
        super.onAttach(act);
        this.act = act;
    }

    public void onButtonLeftClick() {
        dismiss();
    }

    public void onButtonRightClick() {
        dismiss();
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Fires only on cancel, which with outside touch turned off in onStart means the back key.
        // A dismiss from a button does not call it.
        if (onBackPress != null) {
            onBackPress.onClick(getView());
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_dialog, null);

        txtTitle = v.findViewById(R.id.title);
        txtMessage = v.findViewById(R.id.textView5);
        btnLeft =  v.findViewById(R.id.button_topup);
        btnRight = v.findViewById(R.id.button_close);
        separator = v.findViewById(R.id.separator);

        if (this.title != null) {
            txtTitle.setText(this.title);
        }

        if (this.message != null)
            txtMessage.setText(this.message);

        if(StringBtnLeft!= null){
            btnLeft.setText(StringBtnLeft);
        }

        // The right button needs both a label from setTextRight and a button layout other than
        // VIEWBUTTON_LEFT. For example, setTextRight("OK") with setButtonLayout(VIEWBUTTON_LEFT)
        // still leaves only the left button.
        if (StringBtnRight!= null) {
            btnRight.setText(StringBtnRight);
        } else {
            btnRight.setVisibility(View.GONE);
        }

        if (viewButton == VIEWBUTTON_LEFT) {
            btnRight.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        }

        if (viewTitle == VIEWTITLE_HIDE) {
            txtTitle.setVisibility(View.GONE);
        }

        // A custom listener replaces the default dismiss, so it has to close the dialog itself
        // when needed.
        if (this.onClickLeft != null) {
            btnLeft.setOnClickListener(onClickLeft);
        } else {
            btnLeft.setOnClickListener(new View.OnClickListener() {

                 @Override
                 public void onClick(View v) {
                     onButtonLeftClick();
                 }
             });
        }

        if (this.onClickRight != null) {
            btnRight.setOnClickListener(onClickRight);
        } else {
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonRightClick();
                }
            });
        }

        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Takes VIEWBUTTON_DEFAULT or VIEWBUTTON_LEFT. It is read only in onCreateView, so call it
     * before showing.
     */
    public void setButtonLayout(int layout) {
        this.viewButton = layout;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOnClickLeft(View.OnClickListener onClickLeft) {
        this.onClickLeft = onClickLeft;
    }

    public void setOnClickRight(View.OnClickListener onClickRight) {
        this.onClickRight = onClickRight;
    }

    /**
     * Runs when the dialog is cancelled by the back key.
     */
    public void setOnBackPress(View.OnClickListener onBackPress) {
        this.onBackPress = onBackPress;
    }

    public void setTextLeft(String text) {
        StringBtnLeft = text;
    }

    public void setTextRight(String text) {
        StringBtnRight = text;
    }

    public void setTitleLayout(int layout) {
        this.viewTitle = layout;
    }

    /**
     * Sets the title text; a null title keeps the layout's own text.
     */
    public void setTittle(String title) {
        this.title = title;
    }

}
