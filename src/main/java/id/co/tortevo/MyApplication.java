/*
 * Starts the two local database libraries and the push-notification handlers, then hands out API
 * clients on demand. All clients come from one lazily built Retrofit RestAdapter whose endpoint is
 * read from a system property only when that adapter is built. Clients are cached by interface
 * type, so getters that ask for the same interface return the same object under different names.
 * It also schedules and cancels a repeating reminder alarm for top-ups, and it queries the stored
 * transaction history for the newest top-up still waiting.
 */
package id.co.tortevo;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.onesignal.OneSignal;
import com.orm.SugarContext;
import com.squareup.okhttp.OkHttpClient;

import id.co.tortevo.api.voice.TransactionHistory;
import id.co.tortevo.receiver.AlarmReceiver;
import id.co.tortevo.receiver.OpenedNotificationHandler;
import id.co.tortevo.receiver.ReceivedNotificationHandler;
import id.co.tortevo.retrofit.IntefacePOSAPI;
import id.co.tortevo.retrofit.InterfaceAPI;
import id.co.tortevo.retrofit.InterfaceAPINew;
import id.co.tortevo.retrofit.InterfaceLoginAPI;
import id.co.tortevo.retrofit.InterfaceMBayarAPI;
import id.co.tortevo.retrofit.InterfaceMartAPI;
import id.co.tortevo.retrofit.InterfaceSPAPI;
import id.co.tortevo.retrofit.InterfaceStockAPI;
import id.co.tortevo.retrofit.InterfaceWPoint;
import id.co.tortevo.retrofit.InterfaceWallPOS;
import id.co.tortevo.retrofit.PJPInterface;
import id.co.tortevo.retrofit.ResponseConverter;
import id.co.tortevo.retrofit.microservices.InterfaceEcommerce;
import id.co.tortevo.retrofit.microservices.InterfaceGVeMoney;
import id.co.tortevo.retrofit.microservices.InterfaceMSPPOB;
import id.co.tortevo.retrofit.microservices.InterfaceMSProduct;
import id.co.tortevo.retrofit.microservices.InterfaceRegistrationWithMBayar;
import id.co.tortevo.retrofit.microservices.PulsaMicroServiceInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * Application: sets up the local databases, the push handlers and one Retrofit client per API
 * interface. Every client talks to the server named by the system property tortevo.api.base_url
 * (default http://127.0.0.1:8089). The API returns each body as an ApiResponse envelope, which
 * ResponseConverter parses.
 */
public class MyApplication extends Application {

    public static final String BASE_URL_PROPERTY = "tortevo.api.base_url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8089";
    /**
     * Reported when the package manager has no version name, e.g. under a test runner.
     */
    public static final String DEFAULT_APP_VERSION = "3.1.5.9";
    /**
     * How often AlarmReceiver looks for a top-up still waiting for payment.
     */
    public static final long TOP_UP_REMINDER_INTERVAL = AlarmManager.INTERVAL_HOUR;
    /**
     * Shared where clause for both top-up queries; its two placeholders take the transaction name
     * and then the status code.
     */
    private static final String PENDING_TOP_UP = "transaction_name = ? and status_code = ?";

    /**
     * Set in onCreate; getInstance returns null until then.
     */
    private static MyApplication instance;

    /**
     * Built on the first getService call and reused by every later one.
     */
    private RestAdapter restAdapter;
    /**
     * Keyed by interface class, so getters naming the same interface share one client.
     */
    private final Map<Class<?>, Object> services = new HashMap<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Both database layers are initialised at start, before the ActiveAndroid Select queries
        // below can run.
        ActiveAndroid.initialize(this);
        SugarContext.init(this);

        // Each handler gets the application context before it is registered, so it has one when a
        // notification arrives or is opened.
        OpenedNotificationHandler openedHandler = new OpenedNotificationHandler();
        openedHandler.setContext(this);
        ReceivedNotificationHandler receivedHandler = new ReceivedNotificationHandler();
        receivedHandler.setContext(this);
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(openedHandler)
                .setNotificationReceivedHandler(receivedHandler)
                .init();
    }

    public String getBaseUrl() {
        // Read on every call, but getService uses it only while building the adapter, so a later
        // change to the property does not reach clients already made.
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    /**
     * One client per interface, created on first use and kept for the life of the process.
     */
    @SuppressWarnings("unchecked")
    private synchronized <T> T getService(Class<T> service) {
        // The method is synchronized, which keeps two threads from building two adapters or two
        // clients for the same interface.
        if (restAdapter == null) {
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(getBaseUrl())
                    .setClient(new OkClient(new OkHttpClient()) {
                        // OkHttp 2.7 refuses a POST without a body, which some calls send (the shop's cart list)
                        @Override
                        public retrofit.client.Response execute(retrofit.client.Request request) throws java.io.IOException {
                            // Only a POST with a null body is rewritten; any other request passes
                            // through unchanged.
                            boolean bodiless = request.getBody() == null && "POST".equals(request.getMethod());
                            // The replacement keeps the method, URL and headers and sends an empty
                            // string as the body.
                            return super.execute(bodiless ? new retrofit.client.Request("POST", request.getUrl(), request.getHeaders(), new retrofit.mime.TypedString("")) : request);
                        }
                    })
                    .setConverter(new ResponseConverter())
                    .build();
        }
        Object client = services.get(service);
        if (client == null) {
            // Retrofit builds an implementation of the interface, and it is cached so that later
            // calls reuse it.
            client = restAdapter.create(service);
            services.put(service, client);
        }
        // The unchecked cast holds because each entry was created from its own key class.
        return (T) client;
    }

    public InterfaceAPI getApi() {
        return getService(InterfaceAPI.class);
    }

    /**
     * Same client as getApi and getBackupApi, since all three ask for InterfaceAPI.
     */
    public InterfaceAPI getApiService() {
        return getService(InterfaceAPI.class);
    }

    public InterfaceAPI getBackupApi() {
        return getService(InterfaceAPI.class);
    }

    public InterfaceAPINew getApiNew() {
        return getService(InterfaceAPINew.class);
    }

    /**
     * Shares the InterfaceAPINew client with getApiNew and getPpobService.
     */
    public InterfaceAPINew getKycApi() {
        return getService(InterfaceAPINew.class);
    }

    public InterfaceAPINew getPpobService() {
        return getService(InterfaceAPINew.class);
    }

    public InterfaceLoginAPI getLoginApi() {
        return getService(InterfaceLoginAPI.class);
    }

    /**
     * Same client as getLoginApi.
     */
    public InterfaceLoginAPI getAccountService() {
        return getService(InterfaceLoginAPI.class);
    }

    public InterfaceMBayarAPI getMBayarApi() {
        return getService(InterfaceMBayarAPI.class);
    }

    public InterfaceMartAPI getMartApi() {
        return getService(InterfaceMartAPI.class);
    }

    public InterfaceStockAPI getStockApi() {
        return getService(InterfaceStockAPI.class);
    }

    /**
     * Returns the InterfaceStockAPI client, the same one as getStockApi, not the InterfaceWPoint
     * client from getWPointApi.
     */
    public InterfaceStockAPI getWPointService() {
        return getService(InterfaceStockAPI.class);
    }

    public InterfaceWPoint getWPointApi() {
        return getService(InterfaceWPoint.class);
    }

    public InterfaceSPAPI getSpApi() {
        return getService(InterfaceSPAPI.class);
    }

    public InterfaceWallPOS getWallPosApi() {
        return getService(InterfaceWallPOS.class);
    }

    public PJPInterface getPjpApi() {
        return getService(PJPInterface.class);
    }

    public InterfaceEcommerce getEcommerceApi() {
        return getService(InterfaceEcommerce.class);
    }

    public IntefacePOSAPI getPosApi() {
        return getService(IntefacePOSAPI.class);
    }

    public InterfaceMSPPOB getMsPpobApi() {
        return getService(InterfaceMSPPOB.class);
    }

    /**
     * Same client as getMsPpobApi.
     */
    public InterfaceMSPPOB getBillerService() {
        return getService(InterfaceMSPPOB.class);
    }

    public InterfaceMSProduct getMsProductApi() {
        return getService(InterfaceMSProduct.class);
    }

    public PulsaMicroServiceInterface getPulsaApi() {
        return getService(PulsaMicroServiceInterface.class);
    }

    public InterfaceGVeMoney getGVeMoneyApi() {
        return getService(InterfaceGVeMoney.class);
    }

    public InterfaceRegistrationWithMBayar getRegistrationApi() {
        return getService(InterfaceRegistrationWithMBayar.class);
    }

    public String getAppVersion() {
        try {
            // versionName may be null, and that case falls through to the default below.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            if (versionName != null) {
                return versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup only logs, and the default below is returned.
            e.printStackTrace();
        }
        return DEFAULT_APP_VERSION;
    }

    private PendingIntent getTopUpReminderIntent() {
        Intent intent = new Intent(this, AlarmReceiver.class);
        // Request code 0 and an equal intent yield a matching PendingIntent each time. That lets
        // scheduleAlarm replace an earlier alarm and lets onTopUpConfirmed cancel it.
        return PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Starts, or restarts, the repeating check for an unpaid top-up; the first check runs one
     * interval from now.
     */
    public void scheduleAlarm() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Elapsed-realtime time keeps counting while the device sleeps, and the wakeup type wakes
        // the device. Because the alarm is inexact, the system may batch it, so checks can drift
        // from exact hours.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + TOP_UP_REMINDER_INTERVAL,
                TOP_UP_REMINDER_INTERVAL, getTopUpReminderIntent());
    }

    /**
     * The newest stored top-up still waiting for payment (status 07), or null when there is none.
     */
    public TransactionHistory getTopUpTransaction() {
        // executeSingle returns the first row of the result ordered by descending id_api, so the
        // largest id wins.
        return new Select().from(TransactionHistory.class)
                .where(PENDING_TOP_UP, "Top Up", "07")
                .orderBy("id_api DESC")
                .executeSingle();
    }

    /**
     * The newest waiting top-up that already has a payment code to pay with, or null.
     */
    public TransactionHistory getPendingTopUpTransaction() {
        // The extra condition excludes both null and empty payment codes.
        return new Select().from(TransactionHistory.class)
                .where(PENDING_TOP_UP + " and payment_code IS NOT NULL and payment_code != ''", "Top Up", "07")
                .orderBy("id_api DESC")
                .executeSingle();
    }

    /**
     * The user has confirmed the payment, so the reminder stops until scheduleAlarm runs again.
     */
    public void onTopUpConfirmed() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Cancels by matching the same PendingIntent that scheduleAlarm registered.
        alarmManager.cancel(getTopUpReminderIntent());
    }
}
