/*
 * Handles the reply to an API request for a RequestBalanceFinpayFC. Either outcome first hides the
 * loading indicator on the fragment's activity. An error then goes to the ApiModule base handling,
 * and a success shows the server's messages in a toast and refreshes the fragment's data.
 */
package id.co.tortevo.fragment.SlideTopUpBalance;

import android.app.Application;
import android.widget.Toast;

import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;

import retrofit.RetrofitError;

class FinpayApiCallback extends ApiModule {
    /**
     * The fragment whose activity and refreshData these callbacks use; FinpayDialogListener also
     * reaches the activity through this field.
     */
    RequestBalanceFinpayFC fragment;
    FinpayApiCallback(RequestBalanceFinpayFC fragment, ActivityCore activity, Application app) {
        super(activity, app);
        this.fragment = fragment;
    }

    @Override
    public void onError(RetrofitError error) {
        // Loading is hidden before the base handler runs, so the indicator is not left covering
        // whatever that handler shows.
        fragment.coreActivity.dismissLoading();
        super.onError(error);
    }

    @Override
    public void onSuccess(ApiResponse response) {
        fragment.coreActivity.dismissLoading();
        // The messages from joinMessages appear in one short toast on the fragment's activity.
        Toast.makeText(fragment.coreActivity, response.joinMessages(""), Toast.LENGTH_SHORT).show();

        fragment.refreshData();
        throw null;
    }
}
