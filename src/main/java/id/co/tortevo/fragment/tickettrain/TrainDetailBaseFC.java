/*
 * Gives train booking fragments the booking detail saved as JSON in preferences and reloads it on
 * each refreshData. Subclasses call super.refreshData first and then read trainDetail, which can
 * be null, so they null-check it or catch around its use.
 */
package id.co.tortevo.fragment.tickettrain;

import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.flight.BookingData;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.utils.GlobalFunction;

public abstract class TrainDetailBaseFC extends BaseFC {

    protected BookingData trainDetail;

    @Override
    public void refreshData() {
        // populate data of train detail
        ActivityCore activity = ((ActivityCore) getActivity());
        String detailString = coreActivity.getPreferenceString("TICKET_RESULT_TRAIN_DETAIL", "");
        GlobalFunction.log(detailString);
        // Parsed fresh on every call, so changes to the stored JSON show up on the next refresh.
        trainDetail = GlobalFunction.createGson().fromJson(detailString, BookingData.class);
    }
}
