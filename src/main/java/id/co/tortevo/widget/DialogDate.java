/*
 * Holds a listener that receives the date string picked in a calendar.
 */
package id.co.tortevo.widget;

import android.app.DialogFragment;

public class DialogDate extends DialogFragment {
    OnClickPilihListener listener;

    public interface OnClickPilihListener {
        void onClickPilih(String date);
    }
}
