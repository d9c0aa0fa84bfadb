/*
 * A dialog with a title, a RecyclerView list and up to two buttons, built from fields that
 * onCreateView reads when it runs. The title and list adapter come from setters, and the message
 * setter labels the left button. Each button gets its stored listener, or else a default that
 * calls an overridable method which dismisses the dialog.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.R;
import id.co.tortevo.viewholder.RowHolder;

public class DialogList extends DialogFragment {

    private TextView titleView;
    private TextView btnLeft;
    private TextView btnRight;
    private View separator;
    private RecyclerView recyclerView;

    /**
     * The list is set up only when an adapter is given; without one the RecyclerView stays empty.
     */
    private RecyclerView.Adapter<RowHolder> adapter;
    private String title;
    private String message;
    private String rightText;
    private Activity activity;
    private View.OnClickListener onClickLeft, onClickRight;

    /**
     * TITLE_HIDE and BUTTON_LEFT share the value 2, and TITLE_SHOW and BUTTON_DEFAULT share 1.
     * They are told apart only by which mode field they are compared with.
     */
    public static int TITLE_HIDE = 2;
    public static int TITLE_SHOW = 1;
    public static int BUTTON_LEFT = 2;
    public static int BUTTON_DEFAULT = 1;

    private int buttonMode = BUTTON_DEFAULT;
    private int titleMode = TITLE_SHOW;

    /**
     * Default left action when no onClickLeft is stored. Subclasses can override it; as written it
     * just dismisses.
     */
    public void onButtonLeftClick() {
        dismiss();
    }

    public void onButtonRightClick() {
        dismiss();
    }

    public void setActivity(Activity act) {
        this.activity = act;
    }

    public void setAdapter(RecyclerView.Adapter<RowHolder> adapter) { this.adapter = adapter; }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Membangun XML
        View view = inflater.inflate(R.layout.layout_dialog_list, null);

        titleView = view.findViewById(R.id.title);
        recyclerView = view.findViewById(R.id.recycler);
        btnLeft = view.findViewById(R.id.button_topup);
        btnRight = view.findViewById(R.id.button_close);
        separator = view.findViewById(R.id.separator);

        if(title != null) {
            titleView.setText(title);
        }
        if(message != null) {
            // The message becomes the left button's label, not body text.
            btnLeft.setText(message);
        }
        if(adapter != null) {
            // Vertical, not reversed, using the attached activity as context.
            LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(llm);
            recyclerView.setAdapter(adapter);
        }
        // The right button shows only when rightText is set; otherwise it is gone.
        if(rightText != null) {
            btnRight.setText(rightText);
        } else {
            btnRight.setVisibility(View.GONE);
        }

        // BUTTON_LEFT hides the right button and the separator even when rightText is set.
        if (buttonMode == BUTTON_LEFT) {
            btnRight.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        }

        if (titleMode == TITLE_HIDE) {
            titleView.setVisibility(View.GONE);
        }

        // A stored listener replaces the default dismiss, so it must close the dialog itself if
        // that is wanted.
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

        return view;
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
            // Outside touches do not cancel the dialog; onCancel only reaches the base class.
            getDialog().setCanceledOnTouchOutside(false);
        }
    }
}
