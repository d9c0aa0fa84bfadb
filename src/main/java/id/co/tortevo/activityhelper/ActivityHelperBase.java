package id.co.tortevo.activityhelper;

import android.view.View;

import id.co.tortevo.activity.core.ActivityCore;

public class ActivityHelperBase extends CoreHelper implements View.OnClickListener {
    ActivityCore activity4;

    /**
     * Passes a null activity to CoreHelper. setNumber only stores the value and triggers nothing.
     */
    protected ActivityHelperBase() {
        super(null);
    }

    String number;

    public void setNumber(String number) {
        this.number = number;
    }
}
