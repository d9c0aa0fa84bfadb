/*
 * Runs the splash screen: it shows the app version and a slowly rising progress bar, then fires a
 * queue of startup API calls through an ApiModule, after which it routes to the store management
 * screen, the dashboard or the login screen. loadData finds the views and may wipe local data,
 * setupViews fills them and calls startLoading to build the ApiModule, and onResume starts the
 * logo fade. The fade's start callback triggers the first queued call, so setupViews must have run
 * before onResume. showUpdateDialog and the status/progress setters are public hooks for the API
 * callbacks.
 */
package id.co.tortevo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.core.ActivityPermission;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.widget.DialogMessage;

import java.util.LinkedList;
import java.util.Queue;

import retrofit.RetrofitError;

public class SplashScreenAC extends ActivityCore {
  private ImageView splashImage;
  private TextView versionText, messageText;
  private ProgressBar progressBar;
  private Handler progressHandler;
  private Animation fadeAnimation;
  private Runnable progressRunnable;
  ApiModule apiModule;
  /**
   * Counts progressRunnable runs; it is static, so it is shared by every instance in the process
   * and is never reset here.
   */
  public static int progressTicks = 0;

  private void startLoading() {
    MyApplication app = (MyApplication) getApplication();

    // Anonymous ApiModule whose onSuccess decides where the user goes once the queued calls
    // succeed.
    apiModule = new ApiModule(this, app) {
      @Override
      public void onError(RetrofitError e) {
        super.onError(e);
      }

      @Override
      public void onSuccess(ApiResponse objApiResponse) {
        // user type 11 goes to the store management screen
        if (getUserLogin(false) != null) {
          if (getUserLogin().getUserType()==11){
            openManageToko();
          } else openDashboard();
        } else openLogin();

        ((MyApplication)SplashScreenAC.this.getApplication()).scheduleAlarm();
      }


    };

    // Worked example from a fresh process: the first run happens at once, and runs two, three and
    // four follow a second apart, so the bar rises from 0 to 4 out of 100 in about three seconds
    // and then stops.
    progressBar.setMax(100);
    progressRunnable = new Runnable() {
      @Override
      public void run() {
        progressTicks++;
        progressBar.setProgress(progressBar.getProgress() + 1);
        if (progressTicks < 4) {
          // Re-posts itself every second; because progressTicks is static, a later splash in the same
          // process may tick once and stop.
          progressHandler.postDelayed(this, 1 * 1000);
        }
      }
    };
    progressHandler = new Handler(SplashScreenAC.this.getMainLooper());
    progressHandler.post(progressRunnable);

    // ids of the API calls that ApiModule runs one after another
    Queue<Integer> queueApiList = new LinkedList<>();
    queueApiList.add(2);
    queueApiList.add(14);

    // Call 29 is queued only when session info exists and its session data is non-empty; otherwise
    // only 2 and 14 run.
    if (getSessionInfo() != null && !getSessionInfo().getSessionData().isEmpty()) {
      queueApiList.add(29);
    }
    apiModule.setShowPopUpTimeout(true);
    apiModule.setQueueApi(queueApiList);
  }

  /**
   * Shows an update prompt; the caller decides whether the update is mandatory and supplies the
   * message text.
   */
  final void showUpdateDialog(String pMessage, final boolean pMandatory) {

    final DialogMessage dialogMessage = new DialogMessage();

    View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=id.co.tortevo"));
        startActivity(intent);
        if (!pMandatory) {
          dialogMessage.dismiss();
        }
      }
    };
    // A mandatory update leaves the splash entirely: UpdateAC opens with the task cleared and this
    // activity finishes.
    if (pMandatory) {
      Intent intent = new Intent(SplashScreenAC.this, UpdateAC.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
      overridePendingTransition(R.anim.slide_out_from_bottom, R.anim.slide_in_from_bottom);
      finish();
    } else {
      // An optional update gets a two-button dialog: the left button opens the app's store page in
      // a new task and closes the dialog, and the right one only closes it.
      dialogMessage.setTittle(getString(R.string.hint_mandatory_update));
      dialogMessage.setMessage(pMessage);
      dialogMessage.setOnClickLeft(onClickListener);
      dialogMessage.setOnClickRight(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialogMessage.dismiss();
        }
      });
      dialogMessage.setTextLeft(getString(R.string.btn_update));
      dialogMessage.setTextRight(getString(R.string.btn_cancel));
    }

    dialogMessage.show(getFragmentManager(), null);

  }


  @Override
  protected void setupViews() {

    // Dots in the version become commas after the label, e.g. "3.1.5" is shown as "3,1,5".
    versionText.setText("Saldoria V," + ((MyApplication) getApplication()).getAppVersion().replaceAll("\\.", ","));

    fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_logo);

    fadeAnimation.setAnimationListener(new Animation.AnimationListener() {

      @Override
      public void onAnimationStart(Animation animation) {
        // Each time the fade starts, apiModule is asked to run its next queued call; because
        // onResume restarts the fade, every resume repeats this.
        apiModule.nextCallApi(null);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {

      }
    });


    if (getIntent() != null) {
      try {
        // Only one flag is set per launch, and only if it was not already true; any exception
        // while reading or writing preferences is swallowed.
        if (getIntent().hasExtra("login_community") && !AppPreferences.getBoolean2("login_community", false)) {
          AppPreferences.putBoolean2("login_community", true);
        } else if (getIntent().hasExtra("topup_community") && !AppPreferences.getBoolean2("topup_community", false)) {
          AppPreferences.putBoolean2("topup_community", true);
        }
      } catch (Exception e) {

      }
    }


    // startLoading must run here, since the fade callback above dereferences apiModule.
    startLoading();
  }


  @Override
  protected void loadData() {

    // Views are looked up here, so loadData must run before setupViews and onResume use them.
    splashImage = findViewById(R.id.img_splash);
    versionText = findViewById(R.id.txt_version_app);
    progressBar = findViewById(R.id.progressBar1);
    messageText = findViewById(R.id.txt_message);

    boolean isFirstTime = getPreferenceBoolean("isFirstTime", true);
    boolean isMigrate = AppPreferences.getString2("app_version", "").equals("3.1.5.9");
    if (isFirstTime || !isMigrate) {
      GlobalFunction.log("IS_FIRSTTIME");
      // The wipe clears tables and preferences, then writes the flags back so that it does not
      // repeat on the next launch.
      GlobalFunction.clearTables();
      AppPreferences.clear2();
      AppPreferences.putBoolean2("isFirstTime", false);
      AppPreferences.putString2("app_version", "3.1.5.9");
    }

    saveBoolean("fromSplash", true);
    saveInt("MENU OPEN", 0);


  }

  /**
   * Here a redirect to login only closes the splash; the back button uses the same path.
   */
  @Override
  public void redirectToLogin() {
    finish();
  }


  public void updateProgress(int pProgress) {
    progressBar.setProgress(pProgress);
  }

  public void setStatusText(String pNewText) {
    messageText.setText(pNewText);
  }


  @Override
  public void onBackPressed() {
    redirectToLogin();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The no-title feature is requested before super.onCreate so that it precedes any content
    // being set, as Android requires.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);

  }

  @Override
  protected void onResume() {
    super.onResume();
    // The fade starts whether or not every permission was granted; the check only delays it until
    // the result is known.
    checkPermissions(new ActivityPermission.OnPermissionCheckedListener() {
      @Override
      public void onAllPermissionGranted() {
        splashImage.startAnimation(fadeAnimation);
      }

      @Override
      public void onSomePermissionDenied() {
        splashImage.startAnimation(fadeAnimation);
      }
    });
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.flw_splash_screen;
  }

}
