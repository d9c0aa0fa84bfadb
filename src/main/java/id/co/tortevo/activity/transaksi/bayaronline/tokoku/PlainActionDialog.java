/*
 * Abstract plain dialog; each subclass supplies the one action that performAction runs.
 */
package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.app.Dialog;
import android.content.Context;

public abstract class PlainActionDialog extends Dialog {

    protected PlainActionDialog(Context context) {
        super(context);
    }

    public abstract void performAction();
}
