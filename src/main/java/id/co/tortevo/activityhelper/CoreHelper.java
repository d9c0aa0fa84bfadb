/*
 * Serves as the base for screen helpers: it keeps the host activity and its application cast to
 * MyApplication, and builds DialogMessage dialogs. showMessage shows a one-button dialog that only
 * dismisses itself. showConfirm shows a two-button dialog whose left and right buttons forward to
 * an OnDialogButtonCallBack through the listener classes. A back press there just dismisses the
 * dialog without calling the callback.
 */
package id.co.tortevo.activityhelper;

import android.view.View;

import id.co.tortevo.MyApplication;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.widget.DialogMessage;

public class CoreHelper {
    public ActivityCore activity;
    public MyApplication application;

    public interface OnDialogButtonCallBack {
        void onClickNegative(DialogMessage dialogMessage);

        void onClickPositive(DialogMessage dialogMessage);
    }

    public CoreHelper(ActivityCore activityCore) {
        this.activity = activityCore;
        // The cast throws ClassCastException if the application is not a MyApplication; subclasses
        // reach their API objects through this field.
        this.application = (MyApplication) activityCore.getApplication();
    }

    public void showMessage(String message) {
        final DialogMessage dialogMessage = new DialogMessage();
        dialogMessage.setTittle(this.activity.getString(2131886731));
        dialogMessage.setMessage(message);
        dialogMessage.setOnClickLeft(new View.OnClickListener() {
            public void onClick(View view) {
                dialogMessage.dismiss();
            }
        });
        dialogMessage.setTextLeft(this.activity.getString(2131886139));
        dialogMessage.setButtonLayout(DialogMessage.VIEWBUTTON_LEFT);
        dialogMessage.show(this.activity.getFragmentManager(), null);
    }

    public void showConfirm(String title, String message, OnDialogButtonCallBack onDialogButtonCallBack) {
        final DialogMessage dialogMessage = new DialogMessage();
        dialogMessage.setTittle(title);
        dialogMessage.setMessage(message);
        // Neither button listener dismisses the dialog, so the callback owns closing it; a
        // callback that never calls dismiss leaves the dialog open.
        dialogMessage.setOnClickLeft(new CoreHelperNegativeDialogListener(onDialogButtonCallBack, dialogMessage));
        dialogMessage.setTextLeft(this.activity.getString(2131886139));
        dialogMessage.setOnClickRight(new CoreHelperPositiveDialogListener(onDialogButtonCallBack, dialogMessage));
        dialogMessage.setTextRight(this.activity.getString(2131886140));
        dialogMessage.setOnBackPress(new View.OnClickListener() {
            public void onClick(View view) {
                dialogMessage.dismiss();
            }
        });
        dialogMessage.show(this.activity.getFragmentManager(), null);
    }
}
