/*
 * Passes a date picked in a CalendarFragment to the owning DialogDate's listener, when one is set,
 * then dismisses the owner in either case.
 */
package id.co.tortevo.widget;

import android.view.View;

import com.daldato.calendar.fragment.CalendarFragment;

class DialogDateCalendarListener implements CalendarFragment.OnClickPilih {
    DialogDate owner;

    DialogDateCalendarListener(DialogDate owner) {
        this.owner = owner;
    }

    @Override
    public void onClickPilih(View v, String date) {
        if (owner.listener != null) {
            owner.listener.onClickPilih(date);
        }
        owner.dismiss();
    }
}
