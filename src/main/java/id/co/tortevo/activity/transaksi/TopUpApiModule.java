/*
 * Reports the outcome of a top-up request back to the TopUpBalanceChooseWKA screen that created
 * it. Both callbacks first dismiss that screen's loading indicator. Errors then go on to
 * ApiModule's own handling. A success shows the joined server messages, re-runs the screen's
 * setupViews, posts a "TRANSAKSI" ResultMessage on the default EventBus, and opens a dialog whose
 * button leads on to the NicePay top-up.
 */
package id.co.tortevo.activity.transaksi;

import android.app.Application;
import android.app.DialogFragment;
import android.widget.Toast;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.model.ResultMessage;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessage2;

import org.greenrobot.eventbus.EventBus;

import retrofit.RetrofitError;

class TopUpApiModule extends ApiModule {

    final TopUpBalanceChooseWKA chooseActivity;

    TopUpApiModule(TopUpBalanceChooseWKA activity, ActivityCore coreActivity, Application application)
    {
        super(coreActivity, application);
        chooseActivity = activity;
    }

    @Override
    public void onError(RetrofitError error)
    {
        chooseActivity.dismissLoading();
        super.onError(error);
    }

    @Override
    public void onSuccess(ApiResponse apiResponse)
    {
        chooseActivity.dismissLoading();
        Toast.makeText(chooseActivity,apiResponse.joinMessages("") , Toast.LENGTH_SHORT).show();
        chooseActivity.setupViews();

        EventBus.getDefault().post( new ResultMessage("TRANSAKSI"));
        // With messages ["OK", "Pay before noon"] the dialog shows the second entry; with one
        // message or none it falls back to the text_success_request_topup string.
        String message = apiResponse.getMessages().size() > 1
                ?apiResponse.getMessages().get(1)
                :chooseActivity.getString(R.string.text_success_request_topup);


        GlobalFunction.showMessageDialog(
                chooseActivity,
                chooseActivity.getString(R.string.title_dialog),
                message,
                new DialogMessage2.OnClick()
                {
                    @Override
                    public void onClick(DialogFragment dialogFragment)
                    {
                        // Closing the dialog and then opening the NicePay top-up is the only thing
                        // its button does.
                        dialogFragment.dismiss();
                        chooseActivity.openTopUpNicePay();
                    }
                }
        );
    }
}
