package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.app.Dialog;

/**
 * Dialog base whose subclasses define performAction.
 */
public abstract class PlainActionDialog extends Dialog {

    protected PlainActionDialog() {
        // Passes a null context to Dialog.
        super(null);
    }

    public abstract void performAction();
}
