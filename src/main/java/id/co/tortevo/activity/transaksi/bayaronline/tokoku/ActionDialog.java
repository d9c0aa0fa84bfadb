package id.co.tortevo.activity.transaksi.bayaronline.tokoku;

import android.app.Dialog;

/**
 * Dialog base whose subclasses supply what performAction does.
 */
public abstract class ActionDialog extends Dialog {

    protected ActionDialog() {
        // Passes a null context to Dialog.
        super(null);
    }

    public abstract void performAction();
}
