/*
 * Base activity shared by the screens built on it. onCreate sets the layout from getLayoutResId,
 * loads the preference handles, reads the caller's class name from the launching intent, and then
 * runs the subclass's loadData and setupViews in that order. The session user is read from the
 * local database on each call. Account and status objects are cached in memory and mirrored to
 * AppPreferences by the fetch methods, which wrap network callbacks and forward every outcome to
 * the caller's own callback. Many open* helpers start other screens with fixed flags and
 * transitions; most finish this activity, and some pass its class name so the target's
 * onBackPressed can return here.
 */
package id.co.tortevo.activity.core;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.google.gson.reflect.TypeToken;
import com.orm.SugarRecord;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.model.CartItem;
import id.co.tortevo.model.ShippingAddress;
import id.co.tortevo.model.StockProduct;
import id.co.tortevo.location.AuthRequest;
import id.co.tortevo.location.User;
import id.co.tortevo.api.transfer.AccountInfo;
import id.co.tortevo.api.transfer.CustomerRegistration;
import id.co.tortevo.api.transfer.UserStatus;
import id.co.tortevo.api.request.SendPriceRequest;
import id.co.tortevo.api.request.PinRequest;
import id.co.tortevo.activity.ActivasiAccountAC;
import id.co.tortevo.activity.ActivityVoucherRedeemWKA;
import id.co.tortevo.activity.ForgotPasswordAC;
import id.co.tortevo.activity.LoginWithMBayarAC;
import id.co.tortevo.activity.MLoketDashboardAC;
import id.co.tortevo.activity.ManageTokoAC;
import id.co.tortevo.activity.NewDashboardActivity;
import id.co.tortevo.activity.NewDownlineAC;
import id.co.tortevo.activity.SendBuktiWKA;
import id.co.tortevo.activity.SplashScreenAC;
import id.co.tortevo.activity.VerificationLoginAC;
import id.co.tortevo.activity.menu.HubungiKamiWKA;
import id.co.tortevo.activity.menu.MessageDetailWKA;
import id.co.tortevo.activity.menu.ProfileEditWKA;
import id.co.tortevo.activity.menu.topupcash.InputDataUserWKA;
import id.co.tortevo.activity.menu.topupcash.KonfirmDirectWKA;
import id.co.tortevo.activity.register.RegisterWithMBayarAC;
import id.co.tortevo.activity.transaksi.TopUpBalanceChooseWKA;
import id.co.tortevo.activity.transaksi.TopUpBalanceWKA;
import id.co.tortevo.activity.transaksi.TopUpNicePaySelection;
import id.co.tortevo.activity.transaksi.booking.MyListOrderWKAND;
import id.co.tortevo.activity.transaksi.booking.hotel.HotelDetailViewWKAND;
import id.co.tortevo.activity.transaksi.booking.hotel.ListHotelRoomWKAND;
import id.co.tortevo.activity.transaksi.booking.hotel.ListHotelWKAND;
import id.co.tortevo.activity.transaksi.booking.plane.OrderPlaneTicketWKAND;
import id.co.tortevo.activity.transaksi.booking.train.OrderTrainTicketWKAND;
import id.co.tortevo.activity.transaksi.booking.train.SeatTrainWKAND;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiModule;
import id.co.tortevo.retrofit.ApiModuleCore;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.utils.RuntimePermissionHelper;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.AgentQuery;
import id.co.tortevo.widget.DialogMessage;
import id.co.tortevo.widget.DialogMessage2;
import id.co.tortevo.widget.DialogPassword;
import id.co.tortevo.widget.DialogPin;
import id.co.tortevo.widget.MaterialLoading;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * Subclasses supply the layout resource and the two setup hooks. This class holds the session
 * caches, the preference handles and at most one loading dialog per activity instance.
 */
public abstract class ActivityCore extends ActivityPermission {

    /**
     * Intent extra key under which a caller passes its own class name. Every EXTRA_* constant
     * below has the same value. This field is a mutable static, so reassigning it changes the key
     * for every reader and writer at once.
     */
    public static String classNameExtra = "className";
    public static final String EXTRA_CALLER = "className";
    public static final String EXTRA_CALLER_CLASS = EXTRA_CALLER;
    public static final String EXTRA_CLASSNAME = EXTRA_CALLER;
    public static final String EXTRA_INTENT_FROM = EXTRA_CALLER;
    /**
     * Fully qualified name of the activity that launched this one, or empty. onBackPressed reopens
     * that activity when the name is set.
     */
    protected String previousClassName = "";
    /**
     * Set by initPrefs during onCreate. The save* and getPreference* helpers dereference these
     * handles, so they must not be called before onCreate has run.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Filled lazily from AppPreferences by getCachedAccount and replaced by cacheAccount. Null
     * only means it has not been read yet in this activity instance.
     */
    private AccountInfo accountCache;
    /**
     * Same pattern as accountCache: loaded lazily by getCachedStatus and replaced by cacheStatus.
     */
    private UserStatus statusCache;
    /**
     * The single loading dialog of this activity. Each show method dismisses the previous one
     * before creating a new one, so only the latest stays on screen.
     */
    private MaterialLoading loadingDialog;
    /**
     * Start as empty objects, so the getters return an object until a setter stores something
     * else.
     */
    public ShippingAddress userBalance = new ShippingAddress();
    public ShippingAddress tokoBalance = new ShippingAddress();

    public BroadcastReceiver broadcastReceiver;


    /**
     * Layout inflated by onCreate before any other setup step runs.
     */
    protected abstract int getLayoutResId();
    /**
     * Called from initialize before setupViews, after prefs and previousClassName have been set.
     */
    protected abstract void loadData();
    protected abstract void setupViews();
    /**
     * Default response to a 401 seen in fetchProfile: it asks the server to drop the session and
     * then logs out locally. Subclasses may override it.
     */
    public void handleUnauthorized(){
        logoutAfterDeleteAuth();
    }
    /**
     * Posts the session token to the username-verify endpoint. When the body reports status 200,
     * only the exists flag is copied into the cached status, and that status is then written back
     * to preferences. Every outcome, including a non-200 success, is forwarded to childCallback;
     * the local update happens before afterSuccess is forwarded.
     */
    public void verifyUsername2(final ApiCallback<ApiResponse> childCallback){
        MyApplication myApplication = (MyApplication) getApplication();
        CustomerRegistration customerRegistration = new CustomerRegistration();
        customerRegistration.setAuthToken(getSessionInfo().getToken());
        myApplication.getMBayarApi().verifyUsername(GlobalFunction.getApiKey(), new TypedString( customerRegistration.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                childCallback.errorCodeResponse(apiResponse);
            }

            @Override
            public void onError406(String message, String data) {
                childCallback.onError406(message, data);
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                childCallback.failure(retrofitError);
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                if (apiResponse.getStatusCode() == 200){
                    UserStatus userStatus = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<UserStatus>(){}.getType());
                    getCachedStatus().setExists(userStatus.isExists());
                    // Despite its name, clearStatusCache writes the in-memory status, now holding
                    // the new flag, to preferences.
                    clearStatusCache();
                }
                childCallback.afterSuccess(apiResponse, response);
            }
        });
    }
    /**
     * Shows an allow-or-decline dialog only while the login_community preference is true.
     */
    public void promptCommunityLogin() {

        // The flag works as a one-shot request: both buttons set it back to false, so the dialog
        // does not appear again until something sets the flag to true.
        if (AppPreferences.getBoolean2("login_community", false)) {
            final DialogMessage2 dialogMessage = new DialogMessage2();
            dialogMessage.setTitle("Konfirmasi");
            dialogMessage.setMessage("Izinkan akses aplikasi WCommunity ?");
            dialogMessage.setFirstButtonText("Izinkan");
            dialogMessage.setFirstClickListener(new DialogMessage2.OnClick() {
                @Override
                public void onClick(DialogFragment dialogFragment) {
                    dialogMessage.dismiss();
                    AppPreferences.putBoolean2("login_community", false);
                    try {
                        // When the package is not installed, getLaunchIntentForPackage returns
                        // null. The following putExtra then throws, and the catch opens a web link
                        // instead.
                        Intent mIntent = getPackageManager().getLaunchIntentForPackage("com.tortevo.community");
                        // The other app receives the session token and the merchant flag as
                        // extras.
                        mIntent.putExtra("auth_token", getSessionInfo().getToken());
                        mIntent.putExtra("is_merchant", isMerchant());
                        startActivity(mIntent);
                    } catch (Exception e) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Clear-task together with new-task makes the link open in a fresh task
                        // rather than on top of this one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("https://wcommunity.page.link/tortevo"));
                        startActivity(intent);
                    }


                }
            });
            dialogMessage.setSecondButtonText("TIDAK");
             dialogMessage.setSecondClickListener(new DialogMessage2.OnClick() {
                 @Override
                 public void onClick(DialogFragment dialogFragment) {
                     dialogMessage.dismiss();
                     AppPreferences.putBoolean2("login_community", false);
                }
             });
            dialogMessage.show(getFragmentManager(),null);
        }
    }
    /**
     * The two arrays are parallel: the message at index i explains the permission at index i.
     * Adding a permission therefore means adding its message at the same position.
     */
    protected void configurePermissions(RuntimePermissionHelper runtimePermissionHelper) {
        runtimePermissionHelper.setPermissions(new String[] { Manifest.permission.READ_CONTACTS, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.CAMERA }, new String[] {
                "Akses kontak diperlukan agar user dapat memilih nomor saat bertransaksi",
                getResources().getString(R.string.permission_internet),
                getResources().getString(R.string.permission_network_state),
                getResources().getString(R.string.permission_location_fine),
                getResources().getString(R.string.permission_location_coarse),
                getResources().getString(R.string.permission_wifi_state),
                getResources().getString(R.string.permission_phone_state),
                getResources().getString(R.string.permission_bluetooth),
                getResources().getString(R.string.permission_bluetooth_admin),
                getResources().getString(R.string.permission_camera) });
    }

    /**
     * Returns a helper built with this activity and filled by configurePermissions. A subclass can
     * change the requested permissions by overriding configurePermissions.
     */
    @Override
    public RuntimePermissionHelper createPermissionHelper() {
        final RuntimePermissionHelper runtimePermissionHelper = new RuntimePermissionHelper(this) {
            @Override
            public Dialog initPermissionDetailDialog(String permissionName, String message, int contentIcon, int layoutStyle) {
                Dialog dialog = super.initPermissionDetailDialog(permissionName, message, contentIcon, 2131952186);
                dialog.setTitle(R.string.permission_dialog_title);
                return dialog;
            }
        };
        runtimePermissionHelper.setDetailDialogPositiveButton(R.string.string_settings);

        RuntimePermissionHelper permissionHelper = new RuntimePermissionHelper(this);
        // The permission list and its messages come from configurePermissions, so an override
        // there takes effect here.
        configurePermissions(permissionHelper);
        return permissionHelper;
    }
    /**
     * Data is loaded before the views are set up. A subclass whose setupViews reads data prepared
     * in loadData relies on this order.
     */
    protected void initialize() {
           loadData();
           setupViews();
   }
    /**
     * Same as openLogin: it goes to the login screen and finishes this activity.
     */
    public void redirectToLogin() {
        openLogin();
    }
    protected void initPrefs() {
        prefs = AppPreferences.getPrefs();
        prefsEditor = prefs.edit();
    }
    /**
     * Null extras leave previousClassName as the empty string. In that case onBackPressed falls
     * back to the platform's normal back behaviour.
     */
    protected void readPreviousClassName(Bundle extras) {
        if (extras != null) {
            previousClassName = extras.getString(classNameExtra, "");
        }
    }
    /**
     * Asks the server to delete the auth session. The local logout step runs in all three
     * outcomes, so a network failure or an error code still logs the user out on the device.
     */
    protected void logoutAfterDeleteAuth(){
        new ApiModule(this, MyApplication.getInstance()){
            @Override
            public void onError(RetrofitError error) {
                process401AfterDeleteLogout();
            }

            @Override
            public void onErrorCodeResponse(ApiResponse response) {
                process401AfterDeleteLogout();
            }

            @Override
            public void onSuccess(ApiResponse response) {
                process401AfterDeleteLogout();
            }
        }.deleteAuthLogout();
    }
    /**
     * Loads every StockProduct row through the Sugar ORM. The result has no filter and no ordering
     * applied here.
     */
    public List<StockProduct> getStockProducts() {
        List<StockProduct> products = SugarRecord.listAll(StockProduct.class);
        return products;
    }

    /**
     * Runs a fresh query for one User row each time it is called; nothing is cached. The repeated
     * calls in fetchStatus therefore each hit the local database again.
     */
    public User getSessionInfo() {
        return new Select().from(User.class).executeSingle();
    }
    public User getCurrentUser() {
        return getSessionInfo();
    }
    /**
     * Removes only the stored entry under customer_auth; the in-memory caches of this class are
     * left as they are.
     */
    public void clearCustomerAuth() {
        AppPreferences.remove2("customer_auth");
    }
    /**
     * Removes only the stored entry under customer_account; accountCache is not reset.
     */
    public void clearCustomerAccount() {
        AppPreferences.remove2("customer_account");
    }
    /**
     * Any loading dialog still showing is closed when the screen returns to the foreground, so a
     * dialog left from before cannot cover the resumed screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getWindow().getDecorView().setSystemUiVisibility(8);
        dismissLoading();
    }

    /**
     * Three-step PIN change. This dialog takes the old PIN, the next one takes the new PIN, and
     * changePin asks for the new PIN again to confirm before calling the server. Each dialog is
     * dismissed right after the next one is shown.
     */
    public void changePinFlow(){
        final DialogPin dialogoldPin = DialogPin.newInstance();
        dialogoldPin.setTitle("PIN Lama Kamu");
        dialogoldPin.setCheckingPinListener(new DialogPin.CheckingPin() {
            @Override
            public void checkingPin(final String oldPin) {
                final DialogPin dialogPin = DialogPin.newInstance();
                dialogPin.setTitle("PIN Baru Kamu");
                dialogPin.setCheckingPinListener(new DialogPin.CheckingPin() {
                    @Override
                    public void checkingPin(String pinFirst) {
                        changePin(oldPin,pinFirst);
                        dialogPin.dismiss();

                    }
                });
                dialogPin.show(ActivityCore.this.getFragmentManager(), null);
                dialogoldPin.dismiss();
            }
        });
        dialogoldPin.show(getFragmentManager(), null);
    }
    /**
     * Returns whether the session user may make transactions. When the answer is false, it also
     * shows an information dialog whose single OK button only dismisses it. Callers are expected
     * to stop their action on false.
     */
    public boolean ensureAccountActivated() {
        User info = getSessionInfo();
        if (!info.isCanTransactions()) {
            final DialogMessage dialogMessage = new DialogMessage();
            dialogMessage.setTittle(getString(R.string.string_info));
            dialogMessage.setMessage(getString(R.string.info_not_live));
            dialogMessage.setOnClickLeft(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogMessage.dismiss();
                }
            });
            dialogMessage.setTextLeft(getString(R.string.string_ok));
            dialogMessage.show(getFragmentManager(), null);
        }
        return info.isCanTransactions();
    }
    /**
     * Replaces any current loading dialog with a new one showing the given string resource. The
     * overridden back-press hook has an empty body.
     */
    public void showLoadingWithText( int resId) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new MaterialLoading(this) {
            @Override
            public void onLoadingBackPressed() {

            }
        };
        loadingDialog.setText(resId);
        loadingDialog.show();
    }
    /**
     * Same as showLoadingWithText, but with the generic processing message.
     */
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new MaterialLoading(this) {
            @Override
            public void onLoadingBackPressed() {

            }
        };
        loadingDialog.setText(R.string.process_message);
        loadingDialog.show();
    }
    /**
     * commit writes synchronously, so the value can be read back through getPreferenceInt as soon
     * as this returns. The same applies to saveString and saveBoolean.
     */
    public void saveInt(String key,int value){
        prefsEditor.putInt(key,value);
        prefsEditor.commit();
    }
    public void saveString(String key,String value){
        prefsEditor.putString(key,value);
        prefsEditor.commit();
    }
    /**
     * Stored under kyc_status through AppPreferences.putString2, not through prefsEditor.
     */
    public void saveKycStatus(String value){
        AppPreferences.putString2("kyc_status",value);
    }
    public void saveBoolean(String key,boolean value){
        prefsEditor.putBoolean(key,value);
        prefsEditor.commit();
    }
    /**
     * Reads through the prefs handle set in initPrefs; the default is returned when the key is
     * absent.
     */
    public int getPreferenceInt(String key,int defaultValue){
        return prefs.getInt(key,defaultValue);
    }
    public boolean getPreferenceBoolean(String key,boolean defaultValue){
        return prefs.getBoolean(key,defaultValue);
    }
    public String getPreferenceString(String key,String defaultValue){
        return prefs.getString(key,defaultValue);
    }
    /**
     * Does nothing when no loading dialog was ever created. The field keeps pointing at the
     * dismissed dialog afterwards.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    /**
     * Same as dismissLoading.
     */
    public void hideProgress() {
        dismissLoading();
    }
    /**
     * The order matters: the layout comes first, then preferences and the caller's name. This way
     * loadData and setupViews, called from initialize, can use prefs and previousClassName.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initPrefs();
        readPreviousClassName(getIntent().getExtras());
        initialize();
    }
    /**
     * Closes the loading dialog so it is not left attached to the window of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
    }

    /**
     * Starts the given class with only FLAG_ACTIVITY_SINGLE_TOP and keeps this activity open. The
     * context argument only builds the intent; startActivity runs on this activity.
     */
    public void openActivityNewTask(Context context, Class activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    /**
     * Goes back to the splash screen with clear-task and finishes this activity.
     */
    public void openSplashScreen() {
        Intent intent = new Intent(this, SplashScreenAC.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
    /**
     * Relaunches the app's own launcher activity with clear-top and new-task, then finishes this
     * one.
     */
    public void restartApp() {
        Intent launchIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(launchIntent);
        finish();
    }
    /**
     * Depth-first delete. Children are removed first, because a directory can only be deleted once
     * it is empty. The first child that fails stops the walk and returns false, and the remaining
     * entries stay in place. A plain file is deleted directly; null, or a path that is neither a
     * file nor a directory, returns false. Example: for dir containing a.txt and sub/b.txt, b.txt
     * is deleted before sub, and dir is deleted last.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
            return file.delete();
        }
        if (file != null && file.isFile()) {
            return file.delete();
        }
        return false;
    }
    /**
     * First empties the cache directory, then asks the system to clear all user data for the app.
     * Any exception is printed and otherwise ignored.
     */
    public void clearAppData() {
        try {
            deleteRecursively(getApplication().getCacheDir());
            ((ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
        } catch (Exception e) { e.printStackTrace(); }

    }
    /**
     * Like openActivityNewTask, but also passes the string under the extra key data; this activity
     * stays open.
     */
    public void openActivityNewTaskWithData(Context context, Class activityClass , String data) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("data", data);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    /**
     * Same as the two-argument form, with this activity as the context.
     */
    public void openActivityNewTask(Class activityClass) {
        Intent intent = new Intent(ActivityCore.this, activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    /**
     * Keeps this activity open and uses the open-style transition instead of the slide.
     */
    public void openActivityNoFinish(Class activityClass) {
        Intent intent = new Intent(ActivityCore.this, activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }
    /**
     * Records the caller's class name under classNameExtra, so a target built on this class can
     * return here from onBackPressed. Then it finishes this activity.
     */
    public void openActivityClearTop(Context context, Class activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(classNameExtra, context.getClass().getName());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    /**
     * Picks the merchant or the customer account endpoint from the stored is_merchant flag; both
     * branches are handled the same way. On a 200 status in the body, the data is parsed into
     * AccountInfo and cached in memory and in preferences before childCallback.afterSuccess runs,
     * so the callback can already read getCachedAccount. Errors and failures are only forwarded.
     */
    public void fetchAccount(final ApiCallback<ApiResponse> childCallback) {

        MyApplication myApplication = (MyApplication) getApplication();

        CustomerRegistration customerRegistration = new CustomerRegistration();
        customerRegistration.setAuthToken(getSessionInfo().getToken());
        if (isMerchant()){
            myApplication.getMBayarApi().getMerchantAccount(GlobalFunction.getApiKey(), new TypedString( customerRegistration.toString()), new ApiCallback<ApiResponse>() {
                @Override
                public void errorCodeResponse(ApiResponse apiResponse) {
                    childCallback.errorCodeResponse(apiResponse);
                }

                @Override
                public void onError406(String message, String data) {
                    childCallback.onError406(message, data);
                }

                @Override
                public void onFailure(RetrofitError retrofitError) {
                    childCallback.failure(retrofitError);
                }

                @Override
                public void afterSuccess(ApiResponse apiResponse, Response response) {
                    if (apiResponse.getStatusCode() == 200) {
                        // The data field is a JSON string that Gson maps onto AccountInfo.
                        AccountInfo accountInfo = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<AccountInfo>(){}.getType());
                        cacheAccount(accountInfo);
                    }
                    childCallback.afterSuccess(apiResponse, response);
                }
            });
        } else {
            myApplication.getMBayarApi().getCustomerAccount(GlobalFunction.getApiKey(), new TypedString( customerRegistration.toString()), new ApiCallback<ApiResponse>() {
                @Override
                public void errorCodeResponse(ApiResponse apiResponse) {
                    childCallback.errorCodeResponse(apiResponse);
                }

                @Override
                public void onError406(String message, String data) {
                    childCallback.onError406(message, data);
                }

                @Override
                public void onFailure(RetrofitError retrofitError) {
                    childCallback.failure(retrofitError);
                }

                @Override
                public void afterSuccess(ApiResponse apiResponse, Response response) {
                    if (apiResponse.getStatusCode() == 200) {
                        AccountInfo accountInfo = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<AccountInfo>(){}.getType());
                        cacheAccount(accountInfo);
                    }
                    childCallback.afterSuccess(apiResponse, response);
                }
            });
        }
    }
    /**
     * Requests the KYC status with the session token passed as a plain argument. On a 200 status
     * it saves the data object's name field through saveKycStatus.
     */
    public void fetchKycStatus(final ApiCallback<ApiResponse> childCallback) {
        MyApplication myApplication = (MyApplication) getApplication();
        new CustomerRegistration().setAuthToken(getSessionInfo().getToken());
        myApplication.getKycApi().getKYCStatus(GlobalFunction.getApiKey(), getSessionInfo().getToken(), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                childCallback.errorCodeResponse(apiResponse);
            }

            @Override
            public void onError406(String message, String data) {
                childCallback.onError406(message, data);
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                childCallback.failure(retrofitError);
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                if (apiResponse.getStatusCode() == 200) {
                    try {
                        JSONObject data = new JSONObject(apiResponse.getData());
                        saveKycStatus(data.getString("name"));
                    } catch (Exception e) {}
                }
                childCallback.afterSuccess(apiResponse, response);
            }
        });
    }
    /**
     * Uses the same merchant-or-customer split as fetchAccount. On a 200 status, the parsed status
     * is filled with the token, name, email and phone of the session user and then cached. If any
     * exception occurs in between, the previous cache stays as it was. The callback runs either
     * way.
     */
    public void fetchStatus(final ApiCallback<ApiResponse> childCallback) {
        MyApplication myApplication = (MyApplication) getApplication();
        CustomerRegistration customerRegistration = new CustomerRegistration();
        customerRegistration.setAuthToken(getSessionInfo().getToken());
        if (isMerchant()) {
            myApplication.getMBayarApi().statusMerchant(GlobalFunction.getApiKey(), new TypedString(customerRegistration.toString()), new ApiCallback<ApiResponse>() {
                @Override
                public void errorCodeResponse(ApiResponse apiResponse) {
                    childCallback.errorCodeResponse(apiResponse);
                }

                @Override
                public void onError406(String message, String data) {
                    childCallback.onError406(message, data);
                }

                @Override
                public void onFailure(RetrofitError retrofitError) {
                    childCallback.failure(retrofitError);
                }

                @Override
                public void afterSuccess(ApiResponse apiResponse, Response response) {
                    if (apiResponse.getStatusCode() == 200) {
                        try {
                            UserStatus userStatus = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<UserStatus>(){}.getType());
                            // The response only carries status fields; the identity fields are
                            // copied from the local session user, so the cached status is
                            // self-contained.
                            userStatus.setAccessToken(getSessionInfo().getToken());
                            userStatus.setName(getSessionInfo().getName());
                            userStatus.setEmail(getSessionInfo().getEmail());
                            userStatus.setPhoneNumber(getSessionInfo().getPhone());
                            cacheStatus(userStatus);
                        } catch (Exception e) {}
                    }
                    childCallback.afterSuccess(apiResponse, response);
                }
            });
        } else {
            myApplication.getMBayarApi().statusCustomer(GlobalFunction.getApiKey(), new TypedString(customerRegistration.toString()), new ApiCallback<ApiResponse>() {
                @Override
                public void errorCodeResponse(ApiResponse apiResponse) {
                    childCallback.errorCodeResponse(apiResponse);
                }

                @Override
                public void onError406(String message, String data) {
                    childCallback.onError406(message, data);
                }

                @Override
                public void onFailure(RetrofitError retrofitError) {
                    childCallback.failure(retrofitError);
                }

                @Override
                public void afterSuccess(ApiResponse apiResponse, Response response) {
                    if (apiResponse.getStatusCode() == 200) {
                        try {
                            UserStatus userStatus = GlobalFunction.createGson().fromJson(apiResponse.getData(), new TypeToken<UserStatus>(){}.getType());
                            userStatus.setAccessToken(getSessionInfo().getToken());
                            userStatus.setName(getSessionInfo().getName());
                            userStatus.setEmail(getSessionInfo().getEmail());
                            userStatus.setPhoneNumber(getSessionInfo().getPhone());
                            cacheStatus(userStatus);
                        } catch (Exception e) {}
                    }
                    childCallback.afterSuccess(apiResponse, response);
                }
            });
        }
    }
    /**
     * Passes both flags to the activation screen as the extras startTimer and is_from_activation,
     * then finishes this activity.
     */
    protected void openActivasiAccount(boolean isTimer , boolean isActivation) {
        Intent intent = new Intent(this, ActivasiAccountAC.class);
        intent.putExtra("startTimer",isTimer);
        intent.putExtra("is_from_activation",isActivation);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
    /**
     * Opens the login screen with the open-style transition and finishes this activity.
     */
    protected void openLoginWithMBayar( ) {
        Intent intent = new Intent(this, LoginWithMBayarAC.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
        finish();
    }
    /**
     * Same target and flags as openLoginWithMBayar; only the slide transition differs.
     */
    public void openLogin() {
        Intent intent = new Intent(this, LoginWithMBayarAC.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
    /**
     * Opens the verification screen as a cleared task and finishes this activity.
     */
    public void openVerificationLogin( ) {
        Intent intent = new Intent(this, VerificationLoginAC.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
    protected void openForgotPassword( ) {
        Intent intent = new Intent(this, ForgotPasswordAC.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
    protected void openRegister( ) {
        Intent intent = new Intent(this, RegisterWithMBayarAC.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
    /**
     * Does nothing when this activity already is the dashboard. Calling it there therefore neither
     * restarts the dashboard nor finishes it.
     */
    public final void openDashboardIfNeeded() {
        if(!(this instanceof NewDashboardActivity)) {
            final Intent intent = new Intent(this, NewDashboardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            finish();
        }
    }
    /**
     * Unlike openDashboardIfNeeded, this always starts the dashboard, even from the dashboard
     * itself.
     */
    public final void openDashboard() {
        final Intent intent = new Intent(this, NewDashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
    /**
     * Passes the extra OPEN with the value MY_TRANSACTIONS for the dashboard to read, then
     * finishes this activity.
     */
    public final void openTransactions() {
        final Intent intent = new Intent(this, NewDashboardActivity.class);
        intent.putExtra("OPEN","MY_TRANSACTIONS");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
        finish();
    }
    /**
     * Opens the downline screen and finishes this activity.
     */
    public final void openDownline() {
        final Intent intent = new Intent(this, NewDownlineAC.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
    /**
     * Same extra and target as openTransactions, but this activity is kept.
     */
    public final void openTransactionsNoFinish() {
        final Intent intent = new Intent(this, NewDashboardActivity.class);
        intent.putExtra("OPEN","MY_TRANSACTIONS");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    /**
     * The second putExtra under OPEN replaces the first, so the dashboard receives tag rather than
     * MY_TRANSACTIONS. This activity is not finished.
     */
    public final void openDashboardWithTab(String tag) {
        final Intent intent = new Intent(this, NewDashboardActivity.class);
        intent.putExtra("OPEN","MY_TRANSACTIONS");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("OPEN",tag);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }
    /**
     * Opens the shop management screen without finishing this activity; openManageToko below does
     * finish it.
     */
    public final void openManageTokoNoFinish() {
        final Intent intent = new Intent(this, ManageTokoAC.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);

    }
    public final void openManageToko() {
        final Intent intent = new Intent(this, ManageTokoAC.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
    public final void openVoucherRedeem() {
        final Intent intent = new Intent(this, ActivityVoucherRedeemWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
    public final void openKonfirmDirect() {
        final Intent intent = new Intent(this, KonfirmDirectWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
    public final void openInputDataUser() {
        final Intent intent = new Intent(this, InputDataUserWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
    /**
     * Passes the layout type, the transaction id and the games indicator under LAYOUT_TYPE,
     * ID_TRANSAKSI and is_games, then finishes this activity.
     */
    public final void openSendBukti(int layoutType, long transactionId, int isGames) {
        final Intent intent = new Intent(this, SendBuktiWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("LAYOUT_TYPE", layoutType);
        intent.putExtra("ID_TRANSAKSI", transactionId);
        intent.putExtra("is_games", isGames);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    /**
     * Same as requirePinWithTitle, using the default prompt title.
     */
    public void requirePin(OnPinSuccess onPinSuccess) {
        requirePinWithTitle(onPinSuccess, getString(R.string.input_your_pin));
    }
    /**
     * Checks the entered PIN against the server using the session token. The loading dialog covers
     * the request and is closed on both success and error. onPinSuccess runs only when the
     * response status is 200; the joined response messages are set on the PIN dialog, and that
     * dialog is closed whatever the status.
     */
    public void requirePinWithTitle(final OnPinSuccess onPinSuccess, String title) {
        final DialogPin dialogPin = DialogPin.newInstance();
        dialogPin.setTitle(title);
        dialogPin.setCheckingPinListener(new DialogPin.CheckingPin() {
            @Override
            public void checkingPin(String pin) {
                MyApplication myApplication = (MyApplication) getApplication();
                ApiModuleCore apiModule = new ApiModule(ActivityCore.this, myApplication) {
                    @Override
                    public void onError(RetrofitError error) {
                        dismissLoading();
                        // After the loading dialog is gone, ApiModule's own error handling takes
                        // over.
                        super.onError(error);
                    }

                    @Override
                    public void onSuccess(ApiResponse response) {
                        dismissLoading();
                        dialogPin.setMessage(response.joinMessages(""));
                        if(onPinSuccess != null) {
                            if(response.getStatusCode() == 200) {
                                onPinSuccess.pinSuccess();
                            }
                        }
                        dialogPin.dismiss();
                    }
                };
                // Shown before the request is sent, so it covers the whole call until onSuccess or
                // onError closes it.
                showLoadingWithText(R.string.msg_checking_pin);
                apiModule.checkingPin(new PinRequest(getSessionInfo().getToken(), pin).toJsonString());
            }
        });
        dialogPin.show(getFragmentManager(), null);
    }
    /**
     * Collects a PIN without any server check. The dialog closes and the raw PIN goes to the
     * caller's listener, which must do its own verification.
     */
    public void requestPin(final DialogPin.CheckingPin checkingPin) {
        final DialogPin dialogPin = DialogPin.newInstance();
        dialogPin.setTitle(getString(R.string.input_your_pin));
        dialogPin.setCheckingPinListener(new DialogPin.CheckingPin() {
            @Override
            public void checkingPin(String pin) {
                dialogPin.dismiss();
                checkingPin.checkingPin(pin);
            }
        });
        dialogPin.show(getFragmentManager(), null);
    }
    /**
     * Like requirePinWithTitle, but for a blocked account. The dialog is put in blocked mode with
     * the given id, and the check uses the given token and id instead of the session user.
     */
    public void requirePinBlocked(final OnPinSuccess onPinSuccess, final String token, final long tortevoID) {
        final DialogPin dialogPin = DialogPin.newInstance();
        dialogPin.setTitle("Masukan Pin Anda");
        dialogPin.setBlocked(true, tortevoID);
        dialogPin.setCheckingPinListener(new DialogPin.CheckingPin() {
            @Override
            public void checkingPin(String pin) {
                MyApplication myApplication = (MyApplication) getApplication();
                ApiModuleCore apiModule = new ApiModule(ActivityCore.this, myApplication) {
                    @Override
                    public void onError(RetrofitError error) {
                        dismissLoading();
                        super.onError(error);
                    }

                    @Override
                    public void onSuccess(ApiResponse response) {
                        dismissLoading();
                        dialogPin.setMessage(response.joinMessages(""));
                        if(onPinSuccess != null) {
                            if(response.getStatusCode() == 200) {
                                onPinSuccess.pinSuccess();
                            }
                        }
                        dialogPin.dismiss();
                    }
                };
                showLoadingWithText(R.string.msg_checking_pin);
                apiModule.checkingPinBlocked(new PinRequest(token, pin).toJsonString(), tortevoID);
            }
        });
        dialogPin.show(getFragmentManager(), null);
    }

    /**
     * Opens the contact screen and finishes this activity.
     */
    public void openContactUs() {
        final Intent intent = new Intent(this, HubungiKamiWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
    /**
     * Opens the order list and finishes this activity.
     */
    public void openMyOrders() {
        final Intent intent = new Intent(this, MyListOrderWKAND.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    /**
     * Same guard as openDashboardIfNeeded: nothing happens when this activity already is that
     * screen.
     */
    public final void openMLoketIfNeeded() {
        if(!(this instanceof MLoketDashboardAC)) {
            final Intent intent = new Intent(this, MLoketDashboardAC.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            finish();
        }
    }
    /**
     * This and the other booking helpers below pass this class's name, so the target can return
     * here through onBackPressed.
     */
    public void openHotelRoomList() {
        Intent intent = new Intent(this, ListHotelRoomWKAND.class);
        intent.putExtra(classNameExtra, this.getClass().getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
    public void openHotelList() {
        Intent intent = new Intent(this, ListHotelWKAND.class);
        intent.putExtra(classNameExtra, this.getClass().getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
    public void openHotelDetail() {
        Intent intent = new Intent(this, HotelDetailViewWKAND.class);
        intent.putExtra(classNameExtra, this.getClass().getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
    public void openTrainSeat() {
        Intent intent = new Intent(this, SeatTrainWKAND.class);
        intent.putExtra(classNameExtra, this.getClass().getName());
         // The seat screen also receives PARAMS_DOWNLINE with the value depart.
         intent.putExtra("PARAMS_DOWNLINE","depart");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
    public void openTrainTicket() {
        Intent intent = new Intent(this, OrderTrainTicketWKAND.class);
        intent.putExtra(classNameExtra, this.getClass().getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
    /**
     * Unlike the other booking helpers, this one passes no caller name, so back on the target uses
     * the default behaviour.
     */
    public void openPlaneTicket() {
        Intent intent = new Intent(this, OrderPlaneTicketWKAND.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
    /**
     * Reads the status from preferences on first use and keeps it in the field. A fresh UserStatus
     * is passed as the default for when nothing is stored.
     */
    public UserStatus getCachedStatus() {
        if(statusCache == null) {
            statusCache = AppPreferences.getObject(UserStatus.class, new UserStatus());
        }
        return statusCache;
    }
    /**
     * Despite its name, this writes the current in-memory status to preferences and keeps it in
     * memory. verifyUsername2 uses it to persist the updated exists flag.
     */
    public void clearStatusCache() {
        AppPreferences.putObject(UserStatus.class, statusCache);
    }
    /**
     * Reports the cached registered flag; no network call is made, so the value is only as fresh
     * as the last fetchStatus or cacheStatus.
     */
    public boolean isStatusActive() {

            return getCachedStatus().isRegistered();

    }
    /**
     * Same lazy pattern as getCachedStatus, with an empty AccountInfo as the default.
     */
    public AccountInfo getCachedAccount() {
        if(accountCache == null) {
            accountCache = AppPreferences.getObject(AccountInfo.class, new AccountInfo());
        }
        return accountCache;
    }
    public AccountInfo getProfile() {
        return getCachedAccount();
    }


    /**
     * With isResetNominal, the saved nominal preference is set to the string 0 before the chooser
     * opens. This activity then finishes.
     */
    public void openTopUpChoose(boolean isResetNominal){
        Intent intent = new Intent(this, TopUpBalanceChooseWKA.class);
        if (isResetNominal){
            saveString("nominal", "0");
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();


    }
    /**
     * Unlike openTopUpChoose, this passes this class's name for back navigation and does not
     * finish this activity.
     */
    public void openTopUpBalanceChooser(boolean isResetNominal) {
        Intent intent = new Intent(this, TopUpBalanceChooseWKA.class);
        if (isResetNominal){
            saveString("nominal", "0");
        }
        intent.putExtra(classNameExtra, this.getClass().getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


    }
    /**
     * Sets SHOW_MESSAGE_TOPUP to false before opening the top-up screen, then finishes this
     * activity.
     */
    public void openTopUpBalance() {
        Intent intent = new Intent(this, TopUpBalanceWKA.class);
        intent.putExtra(classNameExtra, this.getClass().getName());
        saveBoolean("SHOW_MESSAGE_TOPUP", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
    /**
     * Same as openTopUpChoose, plus the extra is_from_referal set to true.
     */
    public void openTopUpReferral(boolean isResetNominal){
        Intent intent = new Intent(this, TopUpBalanceChooseWKA.class);
        if (isResetNominal){
            saveString("nominal", "0");
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("is_from_referal", true);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();

    }
    /**
     * Opens the chooser with is_from_upgrade_premium set to true and finishes this activity.
     */
    public void openTopUpUpgradePremium(boolean isResetNominal){
        Intent intent = new Intent(this, TopUpBalanceChooseWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("is_from_upgrade_premium", true);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();

    }
    /**
     * Passes this class's name and keeps this activity open.
     */
    public void openTopUpNicePay() {
        Intent intent = new Intent(this, TopUpNicePaySelection.class);
        intent.putExtra(classNameExtra, this.getClass().getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


    }
    public ShippingAddress getUserBalance() {
        return userBalance;
    }
    public ShippingAddress getTokoBalance() {

        return tokoBalance;
    }

    public void setUserBalance(ShippingAddress balance) {
        this.userBalance = balance;
    }
    /**
     * Returns the first CartItem whose barcode column equals the argument, or null when none
     * matches. The value is bound through the placeholder, so quotes in a barcode do not break the
     * query.
     */
    public CartItem findCartItemByBarcode(String barcode) {
        List<CartItem> items = SugarRecord.find(CartItem.class, "barcode = ?", barcode);
        if(items.size() == 0) {
            return null;
        }
        return items.get(0);
    }
    /**
     * Same lookup as findCartItemByBarcode, on the stock product table.
     */
    public StockProduct findStockProductByBarcode(String barcode) {
        List<StockProduct> products = SugarRecord.find(StockProduct.class, "barcode = ?", barcode);
        if(products.size() == 0) {
            return null;
        }
        return products.get(0);
    }
    public void setTokoBalance(ShippingAddress balance) {
        this.tokoBalance = balance;
    }
    /**
     * Hands the URL to whichever app can view it; no check is made that such an app exists.
     */
    public void openUrl(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));

        startActivity(i);
    }
    /**
     * Builds plain-text share content. The message comes from the JSON field message in the
     * SHARE_CONTENT preference. It is empty when that preference is empty, [] or {}, or when
     * parsing fails; optString also gives an empty string when the field is missing.
     */
    public void shareReferral(String subject, String referrer) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String shareContent = getPreferenceString("SHARE_CONTENT", "");
        String message;
        if (!shareContent.isEmpty() && !shareContent.equals("[]") && !shareContent.equals("{}")) {
            try {
                message = new JSONObject(shareContent).optString("message");
            } catch (JSONException e) {
                e.printStackTrace();
                message = "";
            }
        } else {
            message = "";
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The text is the message, a space, a string resource, and, only when referrer is
        // non-empty, &referrer= followed by the referrer. Example: message Join and referrer AB12
        // give Join, a space, the resource text and then &referrer=AB12.
        intent.putExtra(Intent.EXTRA_TEXT, message + " " + getString(2131886813)
                + (referrer != null && !referrer.isEmpty() ? "&referrer=" + referrer : ""));
        startActivity(Intent.createChooser(intent, "Share URL"));
    }
    /**
     * Posts the receipt request under the given reference using ApiModule's default callbacks; the
     * result is not returned to the caller. An UnsupportedEncodingException is printed and nothing
     * else happens.
     */
    public final void sendReceipt(String reference , SendPriceRequest request){
        MyApplication myApplication = (MyApplication) getApplication();
        ApiModuleCore apiModule = new ApiModule(this, myApplication);
        try {
            apiModule.postSendRecipt(reference,request.toJsonString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * Requests the user profile with the session token and the app version. On a 401 status it
     * calls handleUnauthorized. Otherwise it writes the total and shop balances, agent id,
     * security code and referral from the data object into the local agent record.
     */
    public void fetchProfile(final  ApiCallback<ApiResponse> childCallback){
        MyApplication myApplication = (MyApplication) getApplication();
        AuthRequest authRequest = new AuthRequest();
        authRequest.setAuthToken(getSessionInfo().getToken());
        authRequest.setVersion(myApplication.getAppVersion());
        myApplication.getLoginApi().getProfileUser(GlobalFunction.getApiKey(), new TypedString(authRequest.toString()), new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse apiResponse) {
                childCallback.errorCodeResponse(apiResponse);
            }

            @Override
            public void onError406(String message, String data) {
                childCallback.onError406(message, data);
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                childCallback.onFailure(retrofitError);
            }

            @Override
            public void afterSuccess(ApiResponse apiResponse, Response response) {
                try {
                    if(apiResponse.getStatusCode() == 401) {
                        handleUnauthorized();
                    } else {
                        // Any missing field or malformed data throws JSONException here, and the
                        // writes after that point are skipped.
                        JSONObject data = new JSONObject(apiResponse.getData());
                        AgentQuery agentQuery = new AgentQuery();
                        agentQuery.updateBalance(data.getLong("total_balance"), "", data.getLong("balance_toko"));
                        agentQuery.updateByAgenId(data.getString("agen_id"));
                        agentQuery.updateSecCode(data.getString("sec_code"));
                        agentQuery.updateReferral(data.getString("referral"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both the 401 path and the normal path, so the caller sees every
                // response, even when a logout has already started.
                childCallback.afterSuccess(apiResponse, response);
            }
        });

    }
    /**
     * This stored flag decides which endpoint fetchAccount and fetchStatus call; it defaults to
     * false.
     */
    public Boolean isMerchant() {
        return AppPreferences.getBoolean2("is_merchant", Boolean.FALSE);
    }

    /**
     * Writes to preferences first and then to memory, so both copies hold the same object
     * afterwards.
     */
    public void cacheAccount(AccountInfo accountInfo) {
        AppPreferences.putObject(AccountInfo.class, accountInfo);
        accountCache = accountInfo;
    }
    public void setMerchant(Boolean isMerchant){
        AppPreferences.putBoolean2("is_merchant", isMerchant);
    }

    /**
     * Combines openActivityClearTop with a string extra under data.
     */
    public void openActivityClearTopWithData(Context context, Class activityClass, String data) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("data", data);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(classNameExtra, context.getClass().getName());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    /**
     * Same pattern as cacheAccount: preferences and the in-memory field are kept in step.
     */
    public void cacheStatus(UserStatus status) {

        AppPreferences.putObject(UserStatus.class, status);
        statusCache = status;

    }
    /**
     * Maps a four-letter bank code to its display name. Unknown codes give an empty string, and a
     * null code throws, as any String switch does.
     */
    public String getBankName(String bankCode) {
        switch (bankCode) {
            case "CENA":
                return "BCA";
            case "BNIN":
                return "BNI";
            case "BNIA":
                return "CIMB NIAGA";
            case "BDIN":
                return "DANAMON";
            case "HNBN":
                return "KEB Hana";
            case "BRIN":
                return "BRI";
            case "BBBA":
                return "PERMATA";
            case "IBBK":
                return "BII MAYBANK";
            case "BMRI":
                return "MANDIRI";
            default:

                return "";
        }
    }
    /**
     * Uses the same codes as getBankName. Unknown codes give 0, which is not a valid resource id,
     * so callers should check for 0 before using the result.
     */
    public int getBankLogoResId(String bankCode) {
        switch (bankCode) {
            case "CENA":
                return R.drawable.logo_small_bca;
            case "BNIN":
                return R.drawable.logo_small_bni;
            case "BNIA":
                return R.drawable.logo_small_cimb;
            case "BDIN":
                return R.drawable.logo_small_danamon;
            case "HNBN":
                return R.drawable.logo_small_keb_hana;
            case "BRIN":
                return R.drawable.logo_small_bri;
            case "BBBA":
                return R.drawable.logo_small_permata;
            case "IBBK":
                return R.drawable.logo_small_biimaybank;
            case "BMRI":
                return R.drawable.logo_small_mandiri;
            default:

                return 0;
        }
    }
    /**
     * Builds one label per stock product in the form barcode, space, dash, space, name, in the
     * order the database returns them.
     */
    public List<String> getStockProductLabels() {
        List<StockProduct> stockProducts = getStockProducts();
        List<String> labels = new ArrayList<>();
        for(StockProduct product : stockProducts) {
            labels.add(product.getBarcode() + " - " + product.getName());
        }
        return labels;
    }
    /**
     * Called by the PIN-check helpers only after the server answers with status 200.
     */
    public abstract interface OnPinSuccess {
        public void pinSuccess();
    }
    /**
     * managerType 0 gives a list in the given orientation, not reversed. managerType 1 gives a
     * grid with spanCount columns whose vertical scrolling follows scrollable. Any other value
     * returns null. orientation is not used for the grid, and spanCount and scrollable are not
     * used for the list.
     */
    public RecyclerView.LayoutManager createLayoutManager(Context context, int managerType, int orientation, int spanCount, boolean scrollable) {
        if (managerType == 0)
            return new LinearLayoutManager(context, orientation, false);
        else if (managerType == 1)
            return new GridLayoutManager(context, spanCount){
                @Override
                public boolean canScrollVertically() {
                    return scrollable;
                }
            };
        return null;
    }
     /**
      * Final confirmation step: the PIN entered here must equal pinFirst. When they match, the old
      * and new PIN go to the server with the session token, and the response messages are shown in
      * a toast. When they differ, the mismatch message is set and the dialog closes without any
      * request, so the user has to start the flow again.
      */
     private void changePin(final String oldPin, final String pinFirst){
        final DialogPin dialogPin = DialogPin.newInstance();
            dialogPin.setTitle(getString(R.string.string_confirm_new_pin));
            dialogPin.setCheckingPinListener(new DialogPin.CheckingPin() {
                @Override
                public void checkingPin(final String pin) {
                    if (pinFirst.equals(pin)){
                        MyApplication myApplication = (MyApplication) getApplication();
                        ApiModule apiModuleCore = new ApiModule(ActivityCore.this, myApplication){
                            @Override
                            public void onError(RetrofitError error) {
                                super.onError(error);
                                dialogPin.dismiss();
                            }
                            @Override
                            public void onSuccess(ApiResponse response) {
                                dialogPin.setMessage(response.joinMessages(""));
                                Toast.makeText(ActivityCore.this, response.joinMessages(""), Toast.LENGTH_SHORT).show();

                                dialogPin.dismiss();

                            }
                        };
                        apiModuleCore.createPin(new PinRequest(getSessionInfo().getToken(), oldPin, pin).toJsonString());
                    } else {
                        dialogPin.setMessage(getString(R.string.string_pin_not_match));
                        dialogPin.dismiss();
                    }

                }
            });
            dialogPin.show(getFragmentManager(), null);
        }
    public void openProfileEdit() {
        final Intent intent = new Intent(this, ProfileEditWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
    /**
     * Collects a password without checking it; the dialog closes and the text goes to the caller's
     * listener.
     */
    public void verifyPassword(final DialogPassword.CheckingPin checkingPin) {
        final DialogPassword dialogPassword = DialogPassword.newInstance();
        dialogPassword.setTitle("Password");
        dialogPassword.setCheckingPinListener(new DialogPassword.CheckingPin() {
            @Override
            public void checkingPin(String pin) {
                dialogPassword.dismiss();
                checkingPin.checkingPin(pin);
            }
        });
        dialogPassword.show(getFragmentManager(), null);
    }
    /**
     * The message id travels under the extra key layout, together with this class's name for back
     * navigation.
     */
    public void openMessageDetail(long messageId) {
        Intent intent = new Intent(this, MessageDetailWKA.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("layout", messageId);
        intent.putExtra(classNameExtra, this.getClass().getName());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
    /**
     * When a caller name was passed in, back reopens that activity by class name with clear-task
     * and finishes this one. If starting it throws, for example because the name does not resolve
     * to an activity, the dashboard opens instead. Without a caller name, the platform's normal
     * back behaviour applies.
     */
    @Override
    public void onBackPressed() {
        if(previousClassName != null && !previousClassName.isEmpty()) {
            try {
                Intent i = new Intent();
                i.setComponent(new ComponentName(getPackageName(), previousClassName));
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                finish();
            } catch (Exception e){
                openDashboardIfNeeded();
            }
        } else {
            super.onBackPressed();
        }
    }

}
