/*
 * Shows the pending top-up kept by the application and lets the user confirm or cancel it.
 * refreshData reads the session and the stored transaction, then fills the welcome text, amount
 * and bank status, and sets up the activity's banner so that tapping it reloads transactions.
 * Confirm and cancel each open a DialogMessage whose left button posts the request. After a
 * successful cancel, or once the confirm result dialog is closed, the local row is deleted, the
 * screen is redrawn and the activity opens its transaction list. While the fragment is started it
 * listens on EventBus and refreshes on "TRANSAKSI".
 */
package id.co.tortevo.fragment.SlideTopUpBalance;

import android.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.activeandroid.query.From;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.transaksi.TopUpBalanceWKA;
import id.co.tortevo.model.ResultMessage;
import id.co.tortevo.location.User;
import id.co.tortevo.api.request.TransactionCodeRequest;
import id.co.tortevo.api.request.topup.TopUpConfirmRequest;
import id.co.tortevo.api.voice.TransactionHistory;
import id.co.tortevo.fragment.BaseFC;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiModuleCore;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessage;
import id.co.tortevo.widget.DialogMessage2;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;

public class KonfirmasiNewFC extends BaseFC implements View.OnClickListener {

  /**
   * Re-read on every refreshData. A null session sends the user back before any view is filled.
   */
  private User session;
  /**
   * The current top-up from the application. When it is null, both dialogs return without opening.
   */
  private TransactionHistory topUpItem;
  private TextView amountText;
  private TextView welcomeText;
  private TextView cancelButton;
  private TextView confirmButton;
  /**
   * initViews sets a module that only hides the loader. refreshTransaction replaces it with one
   * that also redraws the screen.
   */
  private ApiModule api;

  private TextView statusText;

  private ImageView statusIcon;

  @Override protected int getLayoutId() {
    return R.layout.konfirmasi_new_fc;
  }

  @Override public void refreshData() {
    session = coreActivity.getSessionInfo();
    if (session == null) {
      coreActivity.onBackPressed();
      return;
    }

    String userIdTxt = getString(2131886225);
    // Fills the "[userid]" placeholder in the template string with the user's referral code.
    userIdTxt = userIdTxt.replace("[userid]", session.getReferralCode());
    welcomeText.setText(userIdTxt);
    MyApplication app = (MyApplication) coreActivity.getApplication();
    topUpItem = app.getTopUpTransaction();

    // With no top-up, the amount, status and banner keep whatever they showed before. If the
    // stored flag is true, it is written true again, the pager returns to page 0 and a toast is
    // shown. If the flag is false or absent, nothing visible happens.
    if (topUpItem == null) {
      if (coreActivity.getPreferenceBoolean("SHOW_MESSAGE_TOPUP", false)) {
        coreActivity.saveBoolean("SHOW_MESSAGE_TOPUP", true);
        ((TopUpBalanceWKA) coreActivity).setCurrentPage(0);
        Toast.makeText(coreActivity, 2131886454, Toast.LENGTH_SHORT).show();
      }

      return;
    }

    // Starts from the same icon and text as bank id 2, so any id other than 1 ends up with that
    // pair. For example, bank id 3 looks the same as 2, and only id 1 switches to the other pair.
    statusIcon.setImageResource(2131231266);
    statusText.setText(coreActivity.getString(2131886231));
    if (topUpItem.getBankId() == 1) {
      statusIcon.setImageResource(2131231265);
      statusText.setText(coreActivity.getString(2131886224));
    } else if (topUpItem.getBankId() == 2) {
      statusIcon.setImageResource(2131231266);
      statusText.setText(coreActivity.getString(2131886231));
    }

    amountText.setText("Rp " + GlobalFunction.formatLong(topUpItem.getSalePrice().longValue()));
    // Requires the host activity to be TopUpBalanceWKA. The banner belongs to that activity, so
    // its visibility and listener stay set after this fragment's refresh. Bank id 0 makes it
    // tappable to reload; any other id hides it while it keeps its layout space.
    TopUpBalanceWKA activity = (TopUpBalanceWKA) coreActivity;
    if (topUpItem.getBankId() == 0) {
      activity.getBannerImage().setVisibility(View.VISIBLE);
      activity.getBannerImage().setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          refreshTransaction();
        }
      });
    } else {
      activity.getBannerImage().setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Used by the confirm dialog. Sets the title, the question with the serial number and " ?"
   * appended, and both button labels, then shows the dialog without a tag on the activity's
   * fragment manager.
   */
  private void showMessageDialog(DialogMessage dialog, TransactionHistory topUpItem) {
    dialog.setTittle(coreActivity.getString(2131886436));
    dialog.setMessage(getString(2131886495) + topUpItem.getSerialNumber() + " ?");
    dialog.setTextLeft(coreActivity.getString(2131886144));
    dialog.setTextRight(coreActivity.getString(2131886135));
    dialog.show(coreActivity.getFragmentManager(), null);
  }

  private void showConfirmDialog() {
    if (topUpItem == null) {
      return;
    }
    // A plain DialogMessage with a listener: the fragment manager refuses anonymous fragment classes.
    final DialogMessage dialog = new DialogMessage();
    // Only the left button gets a listener here. It dismisses the dialog first and then starts the
    // confirm request.
    dialog.setOnClickLeft(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
        confirmTopUp(topUpItem);
      }
    });
    showMessageDialog(dialog, topUpItem);
  }

  @Override protected void initViews(View view) {
    welcomeText = view.findViewById(R.id.welcome);
    amountText = view.findViewById(R.id.amount);
    statusIcon = view.findViewById(R.id.statusIcon);
    statusText = view.findViewById(R.id.status);
    confirmButton = view.findViewById(R.id.btn_confirm);
    cancelButton = view.findViewById(R.id.btn_cancel);

    MyApplication app = (MyApplication) coreActivity.getApplication();
    api = new ApiModule(coreActivity, app) {
      @Override public void onSuccess(ApiResponse receiveDTO) {
        coreActivity.dismissLoading();
      }

      @Override public void onError(RetrofitError error) {
        coreActivity.dismissLoading();
        super.onError(error);
      }
    };

    // One listener serves both buttons, and onClick tells them apart by object identity.
    confirmButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
  }

  @Override public void onClick(View view) {
    if (view == confirmButton) {
      showConfirmDialog();
    } else if (view == cancelButton) {
      showCancelDialog();
    }
  }

  /**
   * Delivered on the main thread, so refreshData can touch views directly. Every event is logged,
   * but only the exact message "TRANSAKSI" triggers a refresh.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(ResultMessage event) {
    GlobalFunction.log(event.message);
    if (event.message.equals("TRANSAKSI")) {
      refreshData();
    }
  }

  @Override public void onStart() {
    super.onStart();
    // Paired with the unregister in onStop, so events arrive only while the fragment is started.
    EventBus.getDefault().register(this);
  }

  @Override public void onStop() {
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  /**
   * Works like showConfirmDialog, but sets the dialog up inline, and its left button cancels
   * instead of confirms.
   */
  public void showCancelDialog() {
    if (topUpItem == null) {
      return;
    }
    final DialogMessage dialog = new DialogMessage();
    dialog.setOnClickLeft(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
        cancelTopUp(topUpItem);
      }
    });
    dialog.setTittle(coreActivity.getString(2131886436));
    dialog.setMessage(getString(2131886494) + topUpItem.getSerialNumber() + " ?");
    dialog.setTextLeft(coreActivity.getString(2131886144));
    dialog.setTextRight(coreActivity.getString(2131886135));
    dialog.show(coreActivity.getFragmentManager(), null);
  }

  public void refreshTransaction() {
    // Replaces the shared module so that a successful fetch calls refreshData, which reads the
    // top-up from the application again.
    api = new ApiModule(coreActivity, (MyApplication) coreActivity.getApplication()) {
      @Override public void onSuccess(ApiResponse receiveDTO) {
        super.onSuccess(receiveDTO);
        refreshData();
        coreActivity.dismissLoading();
      }

      @Override public void onError(RetrofitError error) {
        super.onError(error);
        coreActivity.dismissLoading();
      }
    };

    // The fetch starts 5 ids below the current top-up's id, or at 0 when there is none. For
    // example, id 120 gives 115. The 1 and 25 are passed as given.
    long lastIdApi = 0;
    if (topUpItem != null) {
      lastIdApi = topUpItem.getIdApi() - 5;
    }
    coreActivity.showLoadingWithText(2131886441);
    api.callGetTransaction(lastIdApi, 1, 25);
  }

  /**
   * Called after a cancel succeeds and when the confirm result dialog is closed. Deletes every
   * stored TransactionHistory row whose id_api matches the current top-up, then redraws and opens
   * the transaction list. With no current top-up, only the redraw and the list run.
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
        handleCancelResult(receiveDTO);
        coreActivity.dismissLoading();
      }

      @Override public void onError(RetrofitError error) {
        coreActivity.dismissLoading();
        super.onError(error);
      }
    };

    User user = coreActivity.getSessionInfo();
    // This screen passes 1 as the last argument. The cancel in KonfirmasiNewFinpayFC passes 2 for
    // the same request type.
    TransactionCodeRequest requestRegister =
        new TransactionCodeRequest(user.getToken(), history.getIdApi(), history.getSerialNumber(), 1);

    try {
      coreActivity.showLoadingWithText(2131886440);
      apiModule.postCancelTopUp(requestRegister.toJsonString());
    } catch (UnsupportedEncodingException e) {
      coreActivity.showLoadingWithText(2131886440);
      e.printStackTrace();
    }
  }

  public void confirmTopUp(TransactionHistory history) {
    ApiModuleCore apiModule = new ApiModule(coreActivity, (MyApplication) coreActivity.getApplication()) {

      @Override public void onSuccess(ApiResponse receiveDTO) {
        super.onSuccess(receiveDTO);
        coreActivity.dismissLoading();
        // Uses the second server message when more than one is returned. With zero or one message
        // it falls back to a fixed string.
        String message = " ";
        if (receiveDTO.getMessages().size() > 1) {
          message = receiveDTO.getMessages().get(1);
        } else {
          message = getString(2131886501);
        }
        // The local row is removed only when the user closes this result dialog, not as soon as
        // the confirm succeeds.
        GlobalFunction.showMessageDialog(coreActivity, coreActivity.getString(2131886436), message,
            new DialogMessage2.OnClick() {
              @Override public void onClick(DialogFragment dialog) {
                dialog.dismiss();
                handleCancelResult(receiveDTO);
              }
            });
      }

      @Override public void onError(RetrofitError error) {
        coreActivity.dismissLoading();
        super.onError(error);
      }
    };

    User user = coreActivity.getSessionInfo();
    TopUpConfirmRequest requestRegister =
        new TopUpConfirmRequest(user.getToken(), history.getIdApi(), history.getSerialNumber());

    try {
      coreActivity.showLoadingWithText(2131886440);
      apiModule.postKonfirmasiTopUpBalance(requestRegister.toJsonString());
    } catch (UnsupportedEncodingException e) {
      coreActivity.showLoadingWithText(2131886440);
      e.printStackTrace();
    }
  }
}
