/*
 * Shows a pending top-up with its payment code and amount, and lets the user cancel it. Unlike
 * KonfirmasiNewFC, it has no confirm action, no bank status, no banner and no EventBus
 * subscription. refreshData loads the session and the pending top-up from the application. The
 * cancel button opens a dialog whose left button posts a cancel of type 2. On success the stored
 * row is deleted, the screen is redrawn and the activity opens its transaction list.
 */
package id.co.tortevo.fragment.SlideTopUpBalance;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.activeandroid.query.From;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.transaksi.TopUpBalanceFinpayWKA;
import id.co.tortevo.location.User;
import id.co.tortevo.api.request.TransactionCodeRequest;
import id.co.tortevo.api.voice.TransactionHistory;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessage;

import java.io.UnsupportedEncodingException;

import retrofit.RetrofitError;

public class KonfirmasiNewFinpayFC extends BaseFC implements View.OnClickListener {

  private User session;
  /**
   * Read from the application's pending top-up on each refresh. While it is null, the cancel
   * button does nothing.
   */
  private TransactionHistory topUpItem;
  private TextView amountText;
  private TextView methodText;
  private TextView welcomeText;
  private TextView cancelButton;

  @Override protected int getLayoutId() {
    return R.layout.konfirmasi_new_finpay_fc;
  }

  /**
   * Removes every stored TransactionHistory row with the current top-up's id_api before redrawing
   * and switching to the transaction list. Without a current top-up, only the redraw and the
   * switch happen.
   */
  protected void handleCancelResult(ApiResponse receiveDTO) {
    if (topUpItem != null) {
      // drop the stored copy of this top-up
      From query = new Delete().from(TransactionHistory.class);
      query.where("id_api = ?", topUpItem.getIdApi());
      query.execute();
    }
    refreshData();
    coreActivity.openTransactions();
  }

  public void cancelTopUp(TransactionHistory history) {
    //cancel request top up
    ApiModule apiModule = new ApiModule(coreActivity, (MyApplication) coreActivity.getApplication()) {
      @Override public void onSuccess(ApiResponse receiveDTO) {
        super.onSuccess(receiveDTO);
        // The row is deleted and the screen redrawn before the loader is hidden.
        handleCancelResult(receiveDTO);
        coreActivity.dismissLoading();
      }

      @Override public void onError(RetrofitError error) {
        coreActivity.dismissLoading();
        super.onError(error);
      }
    };

    User user = coreActivity.getSessionInfo();
    TransactionCodeRequest requestRegister =
        new TransactionCodeRequest(user.getToken(), history.getIdApi(), history.getSerialNumber(), 2);

    try {
      coreActivity.showLoadingWithText(2131886440);
      apiModule.postCancelTopUp(requestRegister.toJsonString());
    } catch (UnsupportedEncodingException e) {
      coreActivity.showLoadingWithText(2131886440);
      e.printStackTrace();
    }
  }

  @Override public void refreshData() {
    session = coreActivity.getSessionInfo();
    // Without a session there is no token or referral code to show or send, so the fragment
    // leaves.
    if (session == null) {
      coreActivity.onBackPressed();
      return;
    }

    MyApplication app = (MyApplication) coreActivity.getApplication();
    topUpItem = app.getPendingTopUpTransaction();

    // The early return comes before any text is set, so with no pending top-up all three texts
    // keep their previous content.
    if (topUpItem == null) {
      if (coreActivity.getPreferenceBoolean("SHOW_MESSAGE_TOPUP", false)) {
        coreActivity.saveBoolean("SHOW_MESSAGE_TOPUP", true);
        ((TopUpBalanceFinpayWKA) coreActivity).setCurrentPage(0);
        Toast.makeText(coreActivity, 2131886454, Toast.LENGTH_SHORT).show();
      }

      return;
    }

    String userIdTxt = getString(2131886225);
    userIdTxt = userIdTxt.replace("[userid]", session.getReferralCode());
    welcomeText.setText(userIdTxt);
    methodText.setText(topUpItem.getPaymentCode());
    // This screen uses the prefix "Rp. " with a period, while KonfirmasiNewFC uses "Rp ".
    amountText.setText("Rp. " + GlobalFunction.formatLong(topUpItem.getSalePrice().longValue()));
  }

  @Override protected void initViews(View view) {
    MyApplication app = (MyApplication) coreActivity.getApplication();
    new ApiModule(coreActivity, app) {
      @Override public void onSuccess(ApiResponse receiveDTO) {
        coreActivity.dismissLoading();
      }

      @Override public void onError(RetrofitError error) {
        coreActivity.dismissLoading();
        super.onError(error);
      }
    };
    welcomeText = view.findViewById(R.id.welcome);
    cancelButton = view.findViewById(R.id.btn_cancel);
    // The ids are crossed with the names: methodText is the view with id amount and shows the
    // payment code, and amountText is the price view.
    methodText = view.findViewById(R.id.amount);
    amountText = view.findViewById(R.id.price);

    cancelButton.setOnClickListener(this);
  }

  @Override public void onStart() {
    super.onStart();
  }

  @Override public void onStop() {
    super.onStop();
  }

  @Override public void onClick(View view) {
    if (view == cancelButton && topUpItem != null) {
      showCancelDialog();
    }
  }

  private void showCancelDialog() {
    // A plain DialogMessage with a listener: the fragment manager refuses anonymous fragment classes.
    final DialogMessage dialog = new DialogMessage();
    // Only the left button is wired. It dismisses the dialog and then cancels the top-up held at
    // the time of the click.
    dialog.setOnClickLeft(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
        cancelTopUp(topUpItem);
      }
    });
    dialog.setTittle(coreActivity.getString(2131886436));
    // topUpItem can be null if refreshData returned early, so onClick opens this dialog only when it is set.
    dialog.setMessage(getString(2131886494) + topUpItem.getSerialNumber() + " ?");
    dialog.setTextLeft(coreActivity.getString(2131886144));
    dialog.setTextRight(coreActivity.getString(2131886135));
    dialog.show(coreActivity.getFragmentManager(), null);
  }
}
