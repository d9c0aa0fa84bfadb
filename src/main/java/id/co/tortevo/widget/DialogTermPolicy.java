package id.co.tortevo.widget;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import id.co.tortevo.R;

/**
 * Shows the terms and conditions with a single "Setuju" button whose action is set with
 * setAgreeListener; the listener decides whether to dismiss.
 */
public class DialogTermPolicy extends DialogMessage {

    public void setAgreeListener(View.OnClickListener agreeListener) {
        setOnClickLeft(agreeListener);
    }

    protected int getTermsResId() {
        return R.string.terms;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTittle("Syarat dan Ketentuan");
        // The terms string is HTML. fromHtml then toString keeps its text and drops tags and
        // styling.
        setMessage(Html.fromHtml(getString(getTermsResId())).toString());
        setTextLeft("Setuju");
        // Only the left button is shown.
        setButtonLayout(VIEWBUTTON_LEFT);
    }
}
