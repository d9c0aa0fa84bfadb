/*
 * TextWatcher that ignores the before and during callbacks and forwards each after-change event,
 * with the View given at construction, to an AfterTextChange callback, so one callback can serve
 * several fields and tell them apart by view.
 */
package id.co.tortevo.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class TextWatcherCustome implements TextWatcher {

    View view;
    AfterTextChange interFaceAfterChange;

    public TextWatcherCustome(View view, AfterTextChange interFaceAfterChange) {
        this.view = view;
        this.interFaceAfterChange = interFaceAfterChange;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // A null callback turns the watcher into a no-op.
        if (interFaceAfterChange != null)
            interFaceAfterChange.afterTextChanged(s, view);
    }

    public interface AfterTextChange {
        void afterTextChanged(Editable s, View view);
    }

}
