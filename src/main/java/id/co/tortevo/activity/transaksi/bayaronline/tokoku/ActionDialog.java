/*
 * Base for plain dialogs whose subclasses define the single action that performAction carries out.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.app.Dialog;
import android.content.Context;

public abstract class ActionDialog extends Dialog {

    protected ActionDialog(Context context) {
        super(context);
    }

    public abstract void performAction();
}
