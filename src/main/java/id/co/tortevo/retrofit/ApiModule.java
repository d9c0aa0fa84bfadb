/*
 * Wraps the app's Retrofit service calls for catalog loading, login, payments, travel bookings and
 * orders, and runs the startup loads one after another through a queue of integer ids. A caller
 * fills queueApi with CALL_GET_* ids, either through the three-argument constructor or through
 * setQueueApi. nextCallApi pops the head id and starts the matching request. That request's
 * afterSuccess calls onAfterSuccess, which pops the next id or, once the queue is empty, calls
 * onSuccess. Most read calls cache the reply body under a preference key or pass it to a save
 * helper. On a splash activity, the static messagShow and a delayed Runnable show a waiting
 * message, and onAfterSuccess reports progress against the queue length that setQueueApi recorded.
 */
package id.co.tortevo.retrofit;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.google.gson.Gson;

import id.co.tortevo.MyApplication;
import id.co.tortevo.model.ResultMessage;
import id.co.tortevo.location.AuthRequest;
import id.co.tortevo.location.AuthenticatedSessionRequest;
import id.co.tortevo.location.User;
import id.co.tortevo.model.request.print.TransactionPrintRequest;
import id.co.tortevo.supplier.SupplierInfo;
import id.co.tortevo.model.train.TokenRequest;
import id.co.tortevo.flight.data.Airline;
import id.co.tortevo.flight.data.Airport;
import id.co.tortevo.model.train.schedule.Station;
import id.co.tortevo.api.transfer.UserStatus;
import id.co.tortevo.api.voice.TransactionHistory;
import id.co.tortevo.activity.SplashScreenAC;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.utils.GlobalFunction;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * Uses members that this class does not declare and that it therefore inherits from ApiModuleCore:
 * app, activityCore, edit, getUserLogin, process401, toastShow, dismissProgress, showDialog406,
 * onError and onSuccess. The anonymous callbacks below also read a cancel flag that belongs to the
 * callback object, not to this class.
 */
public class ApiModule extends ApiModuleCore {
    /**
     * Each CALL_GET_* constant is an id that can sit in queueApi, and nextCallApi maps it to one
     * request method. The values are distinct but are not declared in numeric order, and the
     * number of an id plays no part in scheduling. Insertion order into the queue alone decides
     * which request runs first.
     */
    public static final int CALL_GET_SHARE_CONTENT = 1;
    public static final int CALL_GET_TUTORIAL = 0;
    public static final int CALL_GET_ADVERTISE = 2;
    /**
     * CALL_GET_PDAM_PRODUCT runs callGetPdamProducts, which uses the stock service instead of the
     * main API.
     */
    public static final int CALL_GET_PDAM_PRODUCT = 3;
    public static final int CALL_GET_PROVIDERS = 4;
    /**
     * CALL_GET_LEASING runs callGetLeasings, which stores its reply under LEASING_ID.
     */
    public static final int CALL_GET_LEASING = 6;
    public static final int CALL_GET_TITLEMESSAGE = 7;
    public static final int CALL_GET_PRODUCT = 8;
    /**
     * CALL_GET_MESSAGECOMPLAIN runs the no-argument callGetMessageComplain, which always asks for
     * id 1, page 1 and limit 25.
     */
    public static final int CALL_GET_MESSAGECOMPLAIN = 5;
    public static final int CALL_GET_MARKUP_PRICE = 9;
    public static final int CALL_GET_PRODUCTPLN = 10;
    public static final int CALL_GET_PROFILE = 11;
    public static final int CALL_GET_DOWNLINE = 12;
    /**
     * CALL_GET_TRANSACTION runs the no-argument callGetTransaction, which takes its starting id
     * from locally cached history.
     */
    public static final int CALL_GET_TRANSACTION = 13;
    public static final int CALL_GET_ADVERTISE_POPUP = 14;
    public static final int CALL_GET_PRODUCT_PASCA_CELULLAR = 15;
    /**
     * CALL_GET_PRODUCT_TV_BERLANGGANAN is dispatched to callGetProductTvCellular, whose reply is
     * stored under PRODUCT_TV_BERBAYAR.
     */
    public static final int CALL_GET_PRODUCT_TV_BERLANGGANAN = 16;
    public static final int CALL_GET_SUPPLIER = 17;
    /**
     * CALL_GET_TOKEN_TICKET runs setCallGetTokenTicket. That method's afterSuccess can append
     * CALL_GET_AIRPORT and CALL_GET_STASIUN to the queue.
     */
    public static final int CALL_GET_TOKEN_TICKET = 18;
    public static final int CALL_GET_AIRPORT = 19;
    public static final int CALL_GET_STASIUN = 20;
    /**
     * CALL_GET_AIRLINES is dispatched to getAirlines, which stores the full airline array, and not
     * to callGetAirlines, which stores a single id.
     */
    public static final int CALL_GET_AIRLINES = 21;
    public static final int CALL_GET_ECOMMERCE_CATEGORIES = 22;
    public static final int CALL_GET_CHECK_IMAGE = 23;
    public static final int CALL_GET_SP_PROVIDERS = 24;
    public static final int CALL_GET_SP_CITIES = 25;
    /**
     * CALL_GET_POS_CATEGORIES and CALL_GET_DISINFEKTANT_CITIES have no case in nextCallApi.
     * Dequeuing either one removes it and starts no request.
     */
    public static final int CALL_GET_POS_CATEGORIES = 26;
    public static final int CALL_GET_DISINFEKTANT_CITIES = 27;
    public static final int CALL_GET_TV_CABLE = 28;
    /**
     * CALL_GET_MERCHANT_RELATION reaches the private callGetMerchantRelation, and only through
     * nextCallApi.
     */
    public static final int CALL_GET_MERCHANT_RELATION = 29;

    private Handler handler;
    /**
     * Handler that delays the splash status text. showTime replaces it on each call, after
     * removing the Runnable that the previous handler still had pending.
     */
    private Handler handlerMessage;

    /**
     * Pending request ids, consumed head-first by nextCallApi. The field is null until a queue is
     * passed in or a login-validation callback creates one. setQueueApi stores the caller's own
     * Queue object, so removals and additions made here are visible to that caller.
     */
    private Queue<Integer> queueApi;
    /**
     * Last Runnable posted by showTime. It is kept so that the next showTime can remove it before
     * it fires, which leaves at most one pending waiting message per instance.
     */
    Runnable runMessage;
    /**
     * Queue length captured by setQueueApi and used as the denominator of the splash progress
     * value. Only setQueueApi assigns it, so ids appended later by setCallGetTokenTicket or
     * callLoginValidation do not change it.
     */
    private int countqueue = 0;
    /**
     * Static, so every ApiModule instance shares it. setMessageSplash fills it before a request,
     * and most success handlers reset it to empty. The delayed Runnable reads it when it fires,
     * not when it is posted, so a reply that arrives within the delay leaves the status text
     * blank.
     */
    private static String messagShow = "";

    /**
     * Constructor for callers that hold an ActivityCore. queueApi stays null, so onAfterSuccess
     * goes straight to onSuccess unless a queue is set later.
     */
    public ApiModule(ActivityCore activityCore, Application app) {
        super(activityCore, app);
    }

    /**
     * Same as the ActivityCore constructor, but takes a plain Context. No queue is set.
     */
    public ApiModule(Context context, Application application) {
        super(context, application);
    }

    /**
     * Starts with a queue of CALL_GET_* ids, typically the splash startup list, whose size becomes
     * countqueue.
     */
    public ApiModule(Context context, Application application, Queue<Integer> queue) {
        super(context, application);
        // A null queue leaves queueApi unset instead of reaching setQueueApi, which would fail on
        // queue.size() for null.
        if (queue != null) {
            setQueueApi(queue);
        }
    }

    /**
     * Acts only on the splash screen. It loads the waiting text from a string resource into the
     * shared messagShow and hands off to showTime. Other activities get no delayed message,
     * because the whole body sits inside the instanceof check.
     */
    private void setMessageSplash() {
        if (activityCore instanceof SplashScreenAC) {
            // string resource with the splash waiting message
            messagShow = activityCore.getString(2131886353);
            showTime();
        }
    }

    /**
     * Schedules runMessage to update the splash status text after a delay. Any Runnable pending
     * from an earlier call is removed first, so two quick requests produce one update rather than
     * two.
     */
    private void showTime() {
        // drop the pending message of an earlier call before scheduling a new one
        if (handlerMessage != null && runMessage != null) {
            handlerMessage.removeCallbacks(runMessage);
        }
        // Reads messagShow when it runs, not when it is created. Clearing the field before the
        // delay ends therefore turns the message blank.
        runMessage = new Runnable() {
            @Override
            public void run() {
                // The activity is checked again at run time. The Runnable only casts and updates
                // activityCore when it is a SplashScreenAC.
                if (activityCore instanceof SplashScreenAC) {
                    ((SplashScreenAC) activityCore).setStatusText(messagShow);
                }
            }
        };
        // new Handler() binds to the Looper of the calling thread. showTime therefore needs a
        // thread that has one, such as the main thread, or the constructor throws.
        handlerMessage = new Handler();
        // The delay is 20000 milliseconds. The status text is written 20 seconds after the request
        // starts, with whatever messagShow holds at that moment.
        handlerMessage.postDelayed(runMessage, 20000L);
    }

    /**
     * Has no body, so a 402 from getCheckImage ends with loading dismissed, cancel set and the
     * toast shown.
     */
    public void openUploadImage() {

    }

    /**
     * Sends the API key and the logged-in user's token to checkImage. getUserLogin must return a
     * user here, since its token is read before the request is built. The reply data is logged and
     * not stored; only the status code shapes what follows.
     */
    public void getCheckImage() {
        final User user = getUserLogin();
        app.getApi().checkImage(
                GlobalFunction.getApiKey(),
                user.getToken(), new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        messagShow = "";
                        // The 200 branch is empty because nothing is cached for this call. Any
                        // other code that reaches success dismisses progress before the result is
                        // passed to super.success.
                        if (result != null && result.getStatusCode() == 200) {
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        // cancel belongs to this callback object. errorCodeResponse below sets it
                        // to true, so if afterSuccess runs after an error code it returns without
                        // advancing the queue or calling onSuccess.
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        // The RetryHandler re-runs getCheckImage from the start. That reads the
                        // logged-in user again and builds a fresh callback, so the retry is not
                        // bound to this callback's cancel flag.
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                getCheckImage();
                            }
                        });
                    }

                    // A 406 only hides loading when an activity is attached, then shows the dialog
                    // with the server's title and message. No queue step is taken here.
                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        // Any exception from dismissLoading is dropped, including a
                        // NullPointerException when activityCore is null, so the status handling
                        // after it still runs.
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        // Status 402 calls openUploadImage and 401 calls process401. Whatever the
                        // code, cancel is then set and the joined messages are toasted. Example:
                        // 402 with messages ["a","b"] toasts joinMessages("") of both and stops
                        // this callback's afterSuccess.
                        if (result.getStatusCode() == 402) {
                            openUploadImage();
                        } else if (result.getStatusCode() == 401) {
                            process401();
                        }
                        cancel = true;
                        toastShow(result.joinMessages(""));
                    }
                });
    }

    /**
     * Loads the share text with only the API key, no user token, and stores the raw data string
     * under SHARE_CONTENT. It is queued as CALL_GET_SHARE_CONTENT during startup.
     */
    public void callGetShareContent() {
        // Sets and schedules the splash waiting message before the request. success clears
        // messagShow, so a fast reply blanks it.
        setMessageSplash();
        app.getLoginApi().getShareContent(
                GlobalFunction.getApiKey(),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        messagShow = "";

                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("getShareContent");
                            // commit is called right after the put, so the stored string is in
                            // place before super.success and any queue step that follows.
                            edit.putString("SHARE_CONTENT", result.getData());
                            edit.commit();

                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        // Retry calls callGetShareContent again, which also reschedules the splash
                        // message.
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                callGetShareContent();
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        // Only 401 gets extra handling, through process401. The server messages
                        // are toasted for any error code, and the queue does not advance from
                        // here.
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });
    }

    /**
     * Loads tutorials from the login service with only the API key and passes the data string to
     * the inherited saveTutorial on a 200.
     */
    public void callGetTutorials() {
        setMessageSplash();
        app.getLoginApi().getTutorials(
                GlobalFunction.getApiKey(),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        messagShow = "";

                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("getTutorial");
                            // saveTutorial receives the raw data string. How it is parsed or
                            // stored is left to that helper.
                            saveTutorial(result.getData());
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                // Retrying re-enters callGetTutorials, so setMessageSplash runs
                                // again and the 20-second timer restarts.
                                callGetTutorials();
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        // Same rule as the other loads: 401 routes to process401 and every error
                        // code ends with a toast of the joined messages.
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });
    }

    /**
     * Loads the advertisement list from the main API and stores the raw data under ADVERTISE on a
     * 200.
     */
    public void callGetAdvertise() {
        setMessageSplash();
        app.getApi().getAdvertise(
                GlobalFunction.getApiKey(),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        messagShow = "";

                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("getAdvertise");
                            // ADVERTISE and ADVERTISE_POPUP are separate keys, filled by this
                            // method and by callGetAdvertisePopup.
                            edit.putString("ADVERTISE", result.getData());
                            edit.commit();
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                // Retry re-runs the whole method, including a new
                                // setMessageSplash.
                                callGetAdvertise();
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });
    }

    /**
     * Version check against the backup service. The caller's callback receives the reply directly,
     * so the cancel, 406, 401 and queue handling used by the other methods does not apply. Only
     * the splash message is scheduled here.
     */
    public void checkingLoad(String version, boolean isDebug, boolean mandatory, Callback<ApiResponse> callback) {
        setMessageSplash();
        app.getBackupApi().checkVersion(GlobalFunction.getApiKey(), version, isDebug, mandatory, callback);
    }

    /**
     * Loads popup advertisements and stores them under ADVERTISE_POPUP.
     */
    public void callGetAdvertisePopup() {
        setMessageSplash();
        app.getApi().getAdvertisesPopup(
                GlobalFunction.getApiKey(),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {

                        // Unlike the other splash loads, success clears messagShow and then calls
                        // showTime again. That removes the pending Runnable and posts a new one,
                        // which writes the now-empty text after another 20 seconds.
                        messagShow = "";
                        showTime();

                        GlobalFunction.log(result.getData());
                        // result is dereferenced on the log line just above, so the null test in
                        // this condition only matters for the status check.
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("getAdvertise");
                            edit.putString("ADVERTISE_POPUP", result.getData());
                            edit.commit();
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                callGetAdvertisePopup();
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });
    }

    /**
     * Parses the reply as a single Airline object and stores its airlineId under ID_AIRLINE.
     * nextCallApi does not reach this method: CALL_GET_AIRLINES dispatches to getAirlines, which
     * keeps the whole array instead.
     */
    public void callGetAirlines() {
        setMessageSplash();
        app.getApi().getAirlines(
                GlobalFunction.getApiKey(),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        messagShow = "";

                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("get Airlines");
                            // Gson needs the data to be a JSON object that maps to Airline. An
                            // array or malformed text makes fromJson throw, and no catch surrounds
                            // this line.
                            Airline airline = GlobalFunction.createGson().fromJson(result.getData(), Airline.class);
                            // Only the id is kept. The other Airline fields are read and then
                            // dropped.
                            edit.putInt("ID_AIRLINE", airline.getAirlineId());
                            edit.commit();
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                // Retry re-enters callGetAirlines with a fresh splash message.
                                callGetAirlines();
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });
    }

    /**
     * Fetches PDAM products from the stock service with only the API key and stores the raw data
     * under PDAM_PRODUCTS. No splash message is scheduled for this load, so messagShow is not
     * touched.
     */
    public void callGetPdamProducts() {
        final User user = getUserLogin();
        final String typeId = getCategoryIdSuppliers("PDAM");
        app.getStockApi().getPDAMProduct(
                GlobalFunction.getApiKey(),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("get PDAM product");
                            // The reply string is stored as-is, and later readers of PDAM_PRODUCTS
                            // parse it themselves.
                            edit.putString("PDAM_PRODUCTS", result.getData());
                            edit.commit();
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                // Retry repeats the stock-service request with a new callback.
                                callGetPdamProducts();
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Loads the provider list from the main API and stores it under PROVIDER.
     */
    public void callGetProviders() {
        setMessageSplash();
        app.getApi().getProviders(
                GlobalFunction.getApiKey(),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        messagShow = "";

                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("getProvider Save");
                            // PROVIDER holds the raw data string, while the separate SP list goes
                            // to PROVIDER_SP.
                            edit.putString("PROVIDER", result.getData());
                            edit.commit();
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                // Retry re-runs the provider load, including setMessageSplash.
                                callGetProviders();
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });
    }

    /**
     * Requests providers from the SP service, which takes no API key argument, and stores them
     * under PROVIDER_SP.
     */
    public void callGetSPProviders() {
        setMessageSplash();
        app.getSpApi().getProviders(
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        messagShow = "";

                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("getProviderSP Save");
                            // Kept apart from PROVIDER, so the two provider lists never overwrite
                            // each other.
                            edit.putString("PROVIDER_SP", result.getData());
                            edit.commit();
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                // Retry calls callGetSPProviders again on the same SP service.
                                callGetSPProviders();
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });
    }

    /**
     * Requests the city list from the SP service, without an API key argument, and stores it under
     * CITIES_SP.
     */
    public void callGetSPCities() {
        setMessageSplash();
        app.getSpApi().getCities(
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        messagShow = "";

                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("getCitiesSP Save");
                            // The raw data string is stored. Parsing into city entries happens
                            // wherever CITIES_SP is read.
                            edit.putString("CITIES_SP", result.getData());
                            edit.commit();
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                // Retry repeats the city request with a new callback.
                                callGetSPCities();
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });
    }

    /**
     * Default overload used by the queue: starts from id 1, page 1, with up to 25 items.
     */
    public void callGetMessageComplain() {
        callGetMessageComplain(1L, 1, 25);
    }

    /**
     * Sends the logged-in user's token together with id, page and limit to getMessages, and on a
     * 200 hands the data to saveMessages. getUserLogin must return a user, since its token is read
     * directly. No splash message is scheduled.
     */
    public void callGetMessageComplain(long id, int page, int limit) {
        User user = getUserLogin();
        final String token = user.getToken();
        GlobalFunction.log("token : " + token);
        app.getApi().getMessages(
                GlobalFunction.getApiKey(),
                token,
                id,
                page,
                limit,
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());

                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("getTransaction Save");
                            // saveMessages receives the raw data string, and storage details
                            // belong to that helper.
                            saveMessages(result.getData());
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                // The retry reuses the same id, page and limit, which the
                                // anonymous class captures as effectively final parameters.
                                callGetMessageComplain(id, page, limit);
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }


                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });
    }

    /**
     * Picks the starting id from the TransactionHistory that getLast20Transactions returns,
     * falling back to 1 when there is none. Example: a cached entry with idApi 540 leads to
     * callGetTransaction(540, 1, 25), while an empty cache leads to callGetTransaction(1, 1, 25).
     */
    public void callGetTransaction() {
        TransactionHistory transactionHistory = getLast20Transactions();

        long id = transactionHistory != null ? transactionHistory.getIdApi() : 1L;

        callGetTransaction(id, 1, 25);
    }

    /**
     * Requests a page of transactions for the logged-in user and hands the data to
     * saveTransactions on a 200.
     */
    public void callGetTransaction(long id, int page, int limit) {
        User user = getUserLogin();
        // Without a logged-in user the method returns before any request, so no callback runs and
        // nothing calls onAfterSuccess for this step.
        if (user == null) {
            return;
        }
        final String token = user.getToken();
        GlobalFunction.log("token : " + token);
        // The splash message is scheduled only after the user check, so a missing user leaves
        // messagShow unchanged.
        setMessageSplash();
        app.getApi().getTransactions(
                GlobalFunction.getApiKey(),
                token,
                id,
                page,
                limit,
                "",
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        messagShow = "";

                        GlobalFunction.log(result.getData());

                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("getTransaction Save");
                            // saveTransactions receives the raw page, and merging it with earlier
                            // pages is up to that helper.
                            saveTransactions(result.getData());
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                // The retry sends the same id, page and limit again, not a
                                // recomputed starting id.
                                callGetTransaction(id, page, limit);
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });
    }

    /**
     * Builds a TransactionPrintRequest from the transaction id and the user's token and sends it
     * as a JSON body, with reference_code as a separate argument. On a 200 the reply is stored
     * under TRANSACTION_PRINT for the print screen to read.
     */
    public void getPrintTransaction(long id, String reference_code) {
        User user = getUserLogin();
        // getUserLogin must return a user here, since the token goes into the request body.
        TransactionPrintRequest printRequest = new TransactionPrintRequest(id, user.getToken());

        app.getApi().getTransactionsPrinting(
                GlobalFunction.getApiKey(),
                reference_code,
                new TypedString(printRequest.toJson()),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("getProduct Save");
                            // Each successful call overwrites TRANSACTION_PRINT, so only the last
                            // printed transaction is kept.
                            edit.putString("TRANSACTION_PRINT", result.getData());
                            edit.commit();
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                // Retry repeats the same id and reference code, building a new
                                // request body with the current user's token.
                                getPrintTransaction(id, reference_code);
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });
    }

    /**
     * Loads the product list for the user's type id and token and stores it under PRODUCT.
     */
    public void callGetProduct() {
        User user = getUserLogin();
        // Without a stored user, the splash screen is reopened unless it is already showing, and
        // the method returns before any request. On the splash screen that return means this queue
        // step starts nothing.
        if (user == null) {
            if (!(activityCore instanceof SplashScreenAC)) {
                activityCore.openSplashScreen();
            }
            return;
        }
        app.getApi().getProducts(
                GlobalFunction.getApiKey(),
                user.getTypeId(),
                user.getToken(),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("getProduct Save");
                            // PRODUCT is overwritten whole on each 200, so stale products do not
                            // linger.
                            edit.putString("PRODUCT", result.getData());
                            edit.commit();

                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                // Retry re-enters callGetProduct, which checks for a user again
                                // before sending.
                                callGetProduct();
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                }
        );

    }

    /**
     * Loads PLN products for the user's type id and token and stores them under PRODUCTPLN. Unlike
     * callGetProduct, the user is read without a null check.
     */
    public void callGetProductPLN() {
        User user = getUserLogin();

        app.getApi().getProductsPLN(
                GlobalFunction.getApiKey(),
                user.getTypeId(),
                user.getToken(),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("getProduct PLN Save");
                            // PRODUCTPLN is a separate key from PRODUCT, so the two lists are
                            // cached independently.
                            edit.putString("PRODUCTPLN", result.getData());
                            edit.commit();

                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                // Retry repeats the PLN request with the current user.
                                callGetProductPLN();
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                }
        );

    }

    /**
     * Looks up the supplier category id for PONSEL PASCA through getCategoryIdSuppliers and sends
     * it with the token. On a 200 the reply is stored under PRODUCT_CELULLAR.
     */
    public void callGetProductPascaCelullar() {
        User user = getUserLogin();
        // The category id is read from the supplier categories that callGetSupplier saves, so the
        // supplier load should have run first.
        String typeId = getCategoryIdSuppliers("PONSEL PASCA");
        app.getApi().getProductPascaSelular(
                GlobalFunction.getApiKey(),
                user.getToken(),
                typeId,
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("getProduct Save");
                            edit.putString("PRODUCT_CELULLAR", result.getData());
                            edit.commit();

                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                // Retry looks the category id up again before resending.
                                callGetProductPascaCelullar();
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                }
        );
    }

    /**
     * Same pattern as the postpaid call, but with the TV category id. The reply goes to
     * PRODUCT_TV_BERBAYAR.
     */
    public void callGetProductTvCellular() {
        User user = getUserLogin();
        // Reads the TV category from the saved supplier categories, which makes this call depend
        // on callGetSupplier having stored them.
        String typeId = getCategoryIdSuppliers("TV");
        app.getApi().getProductTvBerbayar(
                GlobalFunction.getApiKey(),
                user.getToken(),
                typeId,
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("getProduct TV");
                            edit.putString("PRODUCT_TV_BERBAYAR", result.getData());
                            edit.commit();

                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                // Retry calls callGetProductTvCellular again with a freshly
                                // looked-up category id.
                                callGetProductTvCellular();
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                }
        );
    }

    /**
     * Posts an AuthRequest carrying the user's token and the app version, then merges the returned
     * profile into the stored User row. getUserLogin must return a user, since its token is read
     * while building the request.
     */
    public void callGetProfile() {


        AuthRequest request = new AuthRequest();
        request.setAuthToken(getUserLogin().getToken());
        // The app version travels with the token in the same body.
        request.setVersion(app.getAppVersion());

        app.getLoginApi().getProfileUser(
                GlobalFunction.getApiKey(),
                new TypedString(request.toString()),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            // Once the callback is cancelled, the reply is not merged even on a
                            // 200.
                            if (!cancel) {
                                User user = getUserLogin();
                                User newUser = GlobalFunction.createGson().fromJson(result.getData(), User.class);
                                // Version guard: the server copy replaces local fields only when
                                // its version is equal to or higher than the stored one. Example:
                                // stored version 7 and reply 6 leave the row untouched, while
                                // reply 7 or 8 overwrites the fields below and saves.
                                if (newUser.getVersion() >= user.getVersion()) {
                                    // Only the fields set below are copied. Anything else on the
                                    // stored row, such as the token and roleId, keeps its local
                                    // value.
                                    user.setIdApi(newUser.getIdApi());
                                    user.setReferral(newUser.getReferral());
                                    user.setUid(newUser.getUid());
                                    user.setName(newUser.getName());
                                    user.setAddress(newUser.getAddress());
                                    user.setPhoneNumber(newUser.getPhoneNumber());
                                    user.setTypeId(newUser.getTypeId());
                                    user.setTotalBonus(newUser.getTotalBonus());
                                    user.setTotalBalance(newUser.getTotalBalance());
                                    user.setSalesSaldo(newUser.getSalesSaldo());
                                    user.setTotalPoint(newUser.getTotalPoint());
                                    // The version is copied along with the rest, so the next merge
                                    // compares against this reply.
                                    user.setVersion(newUser.getVersion());
                                    user.setCanTransactions(newUser.isCanTransactions());
                                    user.setSecCode(newUser.getSecCode());
                                    user.setStatusId(newUser.getStatusId());
                                    // save persists the merged row, so later reads of the
                                    // logged-in user see the new balances.
                                    user.save();
                                }
                            }
                        } else {
                            // A non-200 that reaches success hides loading and toasts the messages
                            // instead of calling dismissProgress.
                            try {
                                activityCore.dismissLoading();
                            } catch (Exception ignored) {
                            }
                            toastShow(result.joinMessages(""));
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        // A user with roleId 2 stops here: the queue does not advance and
                        // onSuccess is not called from this callback.
                        if (getUserLogin().getRoleId() == 2) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                // Retry rebuilds the AuthRequest, picking up the current token and
                                // version.
                                callGetProfile();
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                }
        );

    }


    /**
     * Requests the user's downline by their API id and token and passes the data to saveDownline
     * on a 200.
     */
    public void callGetDownline() {
        final User user = getUserLogin();
        setMessageSplash();
        app.getApi().getUserDownline(
                GlobalFunction.getApiKey(),
                user.getIdApi(),
                user.getToken(),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        messagShow = "";

                        if (result != null && result.getStatusCode() == 200) {
                            // saveDownline receives the raw data, and its storage format belongs
                            // to that helper.
                            saveDownline(result.getData());
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                // Retry re-runs callGetDownline with the current user's id and
                                // token.
                                callGetDownline();
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    // On an error code this method skips the toast and still moves the chain on.
                    // onAfterSuccess runs with a null Response, so a failed downline load does not
                    // hold up the calls queued after it.
                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        onAfterSuccess(result, null);
                    }
                });

    }

    /**
     * Loads markup prices with the user's token and passes them to saveMarkUp.
     */
    public void callGetMarkupPrice() {
        final User user = getUserLogin();
        setMessageSplash();
        app.getApi().getMarkupPrices(
                GlobalFunction.getApiKey(),
                user.getToken(),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        messagShow = "";

                        // Both 200 and 201 count as success here. Example: a 201 reply is saved
                        // just like a 200, while a 204 falls into the dismissProgress branch.
                        if (result != null && (result.getStatusCode() == 200 || result.getStatusCode() == 201)) {
                            saveMarkUp(result.getData());
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                // Retry reads the user again and resends the markup request.
                                callGetMarkupPrice();
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        // 422 is handled like 401 here and also goes through process401.
                        if (result.getStatusCode() == 422 || result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Posts params as the request body. On a 200 the reply carries the updated user, which is
     * merged with the same version guard that callGetProfile uses.
     */
    public void callPostDirectTransfer(String params) throws UnsupportedEncodingException {
        app.getApi().postDirectTransfer(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            if (!cancel) {
                                User user = getUserLogin();
                                User newUser = GlobalFunction.createGson().fromJson(result.getData(), User.class);
                                // secCode and statusId are not copied in this merge, unlike the
                                // profile merge. Those fields keep their stored values after a
                                // transfer.
                                if (newUser.getVersion() >= user.getVersion()) {
                                    user.setIdApi(newUser.getIdApi());
                                    user.setReferral(newUser.getReferral());
                                    user.setUid(newUser.getUid());
                                    user.setName(newUser.getName());
                                    user.setAddress(newUser.getAddress());
                                    user.setPhoneNumber(newUser.getPhoneNumber());
                                    user.setTypeId(newUser.getTypeId());
                                    user.setTotalBonus(newUser.getTotalBonus());
                                    user.setTotalBalance(newUser.getTotalBalance());
                                    user.setSalesSaldo(newUser.getSalesSaldo());
                                    user.setTotalPoint(newUser.getTotalPoint());
                                    user.setVersion(newUser.getVersion());
                                    user.setCanTransactions(newUser.isCanTransactions());
                                    // The merged row is saved before super.success, so the caller
                                    // sees the new balances once onSuccess runs.
                                    user.save();
                                }
                            }
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        // Passes null instead of a RetryHandler, unlike the read calls, so onError
                        // gets no closure that could resend the transfer.
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Posts the order body to the newer service. On a 200 the result goes straight to onSuccess
     * from success, unless the callback is cancelled.
     */
    public void callPostCheckOutOrder(String params) throws UnsupportedEncodingException {
        app.getApiNew().postCheckOutOrder(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            if (!cancel) {
                                // onSuccess receives the whole ApiResponse and leaves parsing of
                                // the order data to the caller.
                                onSuccess(result);
                            }
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        // No RetryHandler is passed for this POST.
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Posts flight ticket data to the newer service and, on a 200, hands the result to onSuccess
     * from success.
     */
    public void callPostDataTiketPesawat(String params) throws UnsupportedEncodingException {
        app.getApiNew().postTiketPesawatData(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            if (!cancel) {
                                // Nothing is cached locally; the caller works with the result it
                                // receives.
                                onSuccess(result);
                            }
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Posts a my-order request and hands a 200 result to onSuccess.
     */
    public void callPostMyOrder(String params) throws UnsupportedEncodingException {
        app.getApiNew().postMyOrder(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            if (!cancel) {
                                onSuccess(result);
                            }
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Posts a postpaid cellular inquiry. The second argument, "inquiry", selects the action on the
     * same service method that callPostPpobCellularsPayment uses with "payment".
     */
    public void callPostPpobCellularsInquiry(String params) throws UnsupportedEncodingException {
        app.getApiNew().postPpobCellulars(
                GlobalFunction.getApiKey(),
                "inquiry",
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            if (!cancel) {
                                onSuccess(result);
                            }
                        } else {
                            try {
                                activityCore.dismissLoading();
                            } catch (Exception ignored) {
                            }
                            toastShow(result.joinMessages(""));
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Payment step for postpaid cellular, using the same service method as the inquiry with
     * "payment" as the action.
     */
    public void callPostPpobCellularsPayment(String params) throws UnsupportedEncodingException {
        app.getApiNew().postPpobCellulars(
                GlobalFunction.getApiKey(),
                "payment",
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            if (!cancel) {
                                // Only a 200 reaches onSuccess from success. Other codes are shown
                                // to the user as a toast.
                                onSuccess(result);
                            }
                        } else {
                            try {
                                activityCore.dismissLoading();
                            } catch (Exception ignored) {
                            }
                            toastShow(result.joinMessages(""));
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * TV subscription inquiry through the main API rather than the newer one, with "inquiry" as
     * the action argument.
     */
    public void callPostPpobTvBerbayarInquiry(String params) throws UnsupportedEncodingException {
        app.getApi().postPpobTvBerbayar(
                GlobalFunction.getApiKey(),
                "inquiry",
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            if (!cancel) {
                                // A 200 result goes to onSuccess when the callback is not
                                // cancelled.
                                onSuccess(result);
                            }
                        } else {
                            try {
                                activityCore.dismissLoading();
                            } catch (Exception ignored) {
                            }
                            toastShow(result.joinMessages(""));
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * TV subscription payment. It matches the inquiry except for the "payment" action argument.
     */
    public void callPostPpobTvPayment(String params) throws UnsupportedEncodingException {
        app.getApi().postPpobTvBerbayar(
                GlobalFunction.getApiKey(),
                "payment",
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            if (!cancel) {
                                onSuccess(result);
                            }
                        } else {
                            try {
                                activityCore.dismissLoading();
                            } catch (Exception ignored) {
                            }
                            // The messages of a non-200 reply are toasted after loading is hidden.
                            toastShow(result.joinMessages(""));
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Posts a train booking. The 200 branch only logs, so the caller receives the result through
     * onAfterSuccess and then onSuccess.
     */
    public void postBookTrain(String params) {
        app.getApiNew().postBookTrain(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("post Receive DTO:" + result.getData());
                        } else {
                            // dismissProgress covers non-200 replies that still arrive through
                            // success.
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Searches flights. success passes a 200 result to onSuccess, and afterSuccess adds nothing
     * further, so onAfterSuccess is not reached from this callback.
     */
    public void callPostSearchTiketPesawat(String params) throws UnsupportedEncodingException {
        app.getApiNew().postTiketPesawatSearch(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            if (!cancel) {
                                onSuccess(result);
                            }
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        // Uses the one-argument onError, which takes no RetryHandler at all.
                        onError(retrofitError);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        // Error codes go through the shared onErrorCodeResponse: loading is
                        // dismissed, 401 calls process401, and the messages are toasted.
                        onErrorCodeResponse(result);
                    }
                });

    }

    /**
     * Requests flight search details. As with the flight search, success delivers a 200 result to
     * onSuccess and afterSuccess does not advance the queue.
     */
    public void callPostFlightSearchDetail(String params) throws UnsupportedEncodingException {
        app.getApiNew().postFlightSearchDetail(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            if (!cancel) {
                                onSuccess(result);
                            }
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        // No RetryHandler is passed for this detail request.
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Posts a train payment. A 200 only logs in success, and onAfterSuccess then hands the result
     * on.
     */
    public void postPaymentTrain(String params) {
        app.getApiNew().postPaymentTrain(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("post Receive DTO:" + result.getData());
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Posts a flight payment with the same handling as the train payment.
     */
    public void postPaymentFlight(String params) {
        app.getApiNew().postPaymentFlight(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("post Receive DTO:" + result.getData());
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Posts login credentials to the registration service. Whatever the status, the reply clears
     * the cached users and marks that verification is needed. A 407 then starts the OTP step.
     */
    public void callPostLogin(String params) throws UnsupportedEncodingException {
        app.getRegistrationApi().login(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        try {
                            // Deletes every cached User row before the status is checked, so the
                            // previous login is gone for any reply that reaches success. A failure
                            // inside the delete is printed and ignored.
                            com.activeandroid.Cache.openDatabase().execSQL("DELETE FROM User");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // IS_NEED_VERIFICAION_LOGIN is set to true for any reply that reaches
                        // success, not only for a 407.
                        edit.putBoolean("IS_NEED_VERIFICAION_LOGIN", true);
                        edit.commit();

                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        // The server messages are toasted for every reply that reaches success,
                        // before the status is examined.
                        toastShow(result.joinMessages(""));
                        // A 407 leads to verification. The user in the reply is saved, its
                        // auth_token is cached in a UserStatus that callLoginValidationV2 later
                        // reads, and the verification screen opens.
                        if (result.getStatusCode() == 407) {
                            try {
                                User user = GlobalFunction.createGson().fromJson(result.getData(), User.class);
                                user.save();
                                JSONObject jsonObject = new JSONObject(result.getData());
                                UserStatus status = new UserStatus();
                                // getString throws JSONException when auth_token is missing. The
                                // catch then skips caching and navigation, but the user saved just
                                // above stays in the table.
                                status.setAccessToken(jsonObject.getString("auth_token"));
                                activityCore.cacheStatus(status);
                                activityCore.openVerificationLogin();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        // This afterSuccess has no cancel check, unlike most callbacks here.
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        // Credentials are not resent on failure, because no RetryHandler is given.
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        toastShow(result.joinMessages(""));
                        // A 407 delivered as an error code follows the same verification path,
                        // except that no user is saved and the User table is not cleared.
                        if (result.getStatusCode() == 407) {
                            try {
                                JSONObject jsonObject = new JSONObject(result.getData());
                                UserStatus status = new UserStatus();
                                status.setAccessToken(jsonObject.getString("auth_token"));
                                activityCore.cacheStatus(status);
                                activityCore.openVerificationLogin();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Posts a train search to the newer service.
     */
    public void callPostSearchTiketTrain(String params) throws UnsupportedEncodingException {
        app.getApiNew().postTiketSearchTrain(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        // The answer reaches onSuccess once, through afterSuccess.
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        // No RetryHandler is given for the search.
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        // 401 goes to process401, and every error code ends with a toast.
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });
    }


    /**
     * Approves a login on the main API. The 200 branch is empty, so the result reaches the caller
     * only through onAfterSuccess.
     */
    public void postApproveLogin(String params) {
        app.getApi().postApproveLogin(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {

                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        // Approval requests are not retried through a RetryHandler.
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });
    }

    /**
     * Posts a train detail request. The reply is only logged before being passed on through
     * onAfterSuccess.
     */
    public void postDetailTrain(String params) {
        app.getApiNew().postDetailTrain(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("post Receive DTO:" + result.getData());
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        // No RetryHandler is given for this POST.
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Uses a plain Retrofit Callback, so none of the ApiCallback hooks such as cancel, 406
     * handling or queue steps run. When getUserLogin(false) returns null, null is sent as the
     * token.
     */
    public void deleteAuthLogout() {
        User user = getUserLogin(false);
        app.getLoginApi().deleteAuthLogout(GlobalFunction.getApiKey(), user == null ? null : user.getToken(),
                new Callback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        // A statusCode of 400 or above counts as an error, and lower codes go to
                        // onSuccess. Example: 401 leads to onErrorCodeResponse, process401 and a
                        // toast, while 200 leads to onSuccess.
                        if (result.getStatusCode() >= 400) onErrorCodeResponse(result); else onSuccess(result);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The one-argument onError gets no RetryHandler, so a failed logout is not
                        // retried from here.
                        onError(error);
                    }
                });
    }

    /**
     * Cancels a pending top-up. On a 200 it updates the status of the matching locally cached
     * transaction.
     */
    public void postCancelTopUp(String params) throws UnsupportedEncodingException {
        app.getApi().postTopUpCancel(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new SafeApiCallback<ApiResponse>() {
                    @Override
                    public void successCodeResponse(ApiResponse result, Response response) {
                        if (result != null && result.getStatusCode() == 200) {
                            if (!cancel) {
                                // onSuccess runs before the local row is updated, so the caller
                                // gets the result before the stored status changes.
                                onSuccess(result);
                                // The reply is parsed as the cancelled transaction. Only its
                                // statusCode is copied onto the local row that has the same
                                // id_api.
                                TransactionHistory transactionHistory = GlobalFunction.createGson().fromJson(result.getData(), TransactionHistory.class);
                                com.activeandroid.query.From query = new Select().from(TransactionHistory.class);
                                // getIdApi is concatenated into the where clause as a number.
                                query.where("id_api = " + transactionHistory.getIdApi());
                                query.orderBy("id_api DESC");
                                // executeSingle returns the first matching row or null. When no
                                // local row matches, nothing is updated and the toast still shows.
                                TransactionHistory transactionHistoryUpdate = query.executeSingle();
                                if (transactionHistoryUpdate != null) {
                                    transactionHistoryUpdate.setStatusCode(transactionHistory.getStatusCode());
                                    transactionHistoryUpdate.save();
                                }
                                toastShow(result.joinMessages(""));
                            }
                        } else {
                            // On a non-200, activityCore is used without the try and null guard
                            // that the other branches have.
                            activityCore.dismissLoading();
                            toastShow(result.joinMessages(""));
                        }
                    }

                    // Empty body: a 406 on this call shows no dialog and leaves loading visible.
                    @Override
                    public void onError406(String title, String message) {

                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        // The one-argument onError is used, without a RetryHandler.
                        onError(retrofitError);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        // Error codes use the shared handler: dismiss loading, process401 on 401,
                        // then toast.
                        onErrorCodeResponse(result);
                    }
                });

    }

    /**
     * Cancels a train booking. The 200 branch is empty, and the result is handed on through
     * onAfterSuccess.
     */
    public void postCancelTrain(String params) {
        app.getApiNew().postCancelTrain(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {

                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        // Cancellation is not retried through a RetryHandler.
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Sends the device location body to the main API.
     */
    public void postSendLocation(String params) {
        app.getApi().postSendLocation(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("post Receive DTO:" + result.getData());
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    // Error codes dismiss loading and, on 401, call process401, but this handler
                    // shows no toast.
                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                    }
                });

    }

    /**
     * Requests a seat map for a train booking. A 200 is logged, and the result then reaches the
     * caller through onAfterSuccess.
     */
    public void postSearchSeatMap(String params) {
        app.getApiNew().postSearchSeatMap(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("post Receive DTO:" + result.getData());
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Submits a seat change, with the same handling as the seat-map search.
     */
    public void postChangeSeatMap(String params) {
        app.getApiNew().postChangeSeatMap(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("post Receive DTO:" + result.getData());
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Sends balance to another account. On a 200 the raw reply is stored under CONFIRM_TOPUP_CASH
     * through activityCore.saveString.
     */
    public void callSendBalance(String params) throws UnsupportedEncodingException {
        app.getApi().postSendBalance(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            // The reply is stored only when the callback is not cancelled.
                            if (!cancel) {
                                activityCore.saveString("CONFIRM_TOPUP_CASH", result.getData());
                            }
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }


    /**
     * Requests a balance top-up through a SafeApiCallback. On a 200 it saves the returned
     * transaction, refreshes the history, and schedules the application alarm.
     */
    public void postTopUpBalance(String params) throws UnsupportedEncodingException {
        app.getApi().postTopUpBalance(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new SafeApiCallback<ApiResponse>() {
                    @Override
                    public void successCodeResponse(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            TransactionHistory transaction = GlobalFunction.createGson().fromJson(result.getData(), TransactionHistory.class);
                            // The transaction is saved only when parsing produced an object whose
                            // idApi is not 0. Example: a reply whose data lacks an id parses with
                            // idApi 0 and is skipped.
                            if (transaction != null && transaction.getIdApi() != 0L) {
                                transaction.save();
                            }
                            if (!cancel) {
                                // callGetTransaction re-reads the history. When its own callbacks
                                // reach onAfterSuccess with an empty queue, that is how this
                                // request's caller gets onSuccess, since this callback does not
                                // call onSuccess itself.
                                callGetTransaction();
                            }
                            // scheduleAlarm runs for every 200, even a cancelled one. The cast
                            // requires the application object to be a MyApplication, or it throws
                            // ClassCastException.
                            MyApplication application = (MyApplication) activityCore.getApplication();
                            application.scheduleAlarm();
                        } else {
                            // A non-200 delivered to successCodeResponse dismisses loading and
                            // toasts the messages.
                            activityCore.dismissLoading();
                            toastShow(result.joinMessages(""));
                        }
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        // Error codes are only toasted here. A 401 gets no process401 call on this
                        // path.
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Posts a customer checkout. The 200 branch only logs, and onAfterSuccess delivers the result.
     */
    public void postCheckoutCustomer(String params) {
        app.getApi().postCheckoutCustomer(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("post Receive DTO:" + result.getData());
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Calls postHotelOrderAdd on the main API, the same service method that the postHotelOrderAdd
     * method below uses.
     */
    public void postCheckoutPayment(String params) {
        app.getApi().postHotelOrderAdd(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("post Receive DTO:" + result.getData());
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Lists orders for the given token, which the caller supplies instead of reading it from
     * getUserLogin.
     */
    public void getListOrders(String token) {
        app.getApiNew().getListOrders(
                GlobalFunction.getApiKey(),
                token,
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("post Receive DTO:" + result.getData());
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Adds a ticket order. A 200 goes to onSuccess directly from success, without a cancel check.
     */
    public void postTiketOrderAdd(String params) {
        app.getApiNew().postTiketOrderAdd(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("post Receive DTO:" + result.getData());
                            onSuccess(result);
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    // afterSuccess only checks cancel and ends, so this request does not advance
                    // the queue.
                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Updates an e-commerce product through a SafeApiCallback. onSuccess runs for any reply that
     * reaches successCodeResponse; a non-200 only dismisses progress first.
     */
    public void postEcommerceProductUpdate(String params) {
        app.getApi().postEcommerceProductUpdate(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new SafeApiCallback<ApiResponse>() {
                    @Override
                    public void successCodeResponse(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("post Receive DTO:" + result.getData());
                        } else {
                            dismissProgress();
                        }
                        onSuccess(result);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        // The caught exception is ignored, as in the other error handlers, so
                        // process401 and the toast still run.
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception e) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Requests an OTP for a QR code. The reply is only logged in success and then passed on
     * through onAfterSuccess.
     */
    public void postRequestOtpQrcode(String params) {
        app.getApi().postRequestOtpQrcode(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("post Receive DTO:" + result.getData());
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Requests a QR code preview with the same handling as the OTP request.
     */
    public void postPreviewQrcode(String params) {
        app.getApi().postPreviewQrcode(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("post Receive DTO:" + result.getData());
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Searches hotel cities through postLoadCitiHotel. The result reaches the caller through
     * onAfterSuccess.
     */
    public void postSearchCitiHotel(String params) {
        app.getApi().postLoadCitiHotel(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("post Receive DTO:" + result.getData());
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Runs a hotel search. Results are not cached here; the caller reads them from the
     * ApiResponse.
     */
    public void postHotelSearch(String params) {
        app.getApi().postHotelSearch(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("post Receive DTO:" + result.getData());
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Loads hotel details for the posted body.
     */
    public void postHotelDetail(String params) {
        app.getApi().postHotelDetail(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("post Receive DTO:" + result.getData());
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Adds a hotel order through the same service method as postCheckoutPayment.
     */
    public void postHotelOrderAdd(String params) {
        app.getApi().postHotelOrderAdd(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("post Receive DTO:" + result.getData());
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Posts the request body to postRequestJajaners and passes the result on through
     * onAfterSuccess.
     */
    public void postRequestJajaners(String params) {
        app.getApi().postRequestJajaners(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("post Receive DTO:" + result.getData());
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Lists ticket orders using a posted body rather than a token argument, unlike getListOrders.
     */
    public void postGetListOrdersTiket(String params) {
        app.getApi().postListOrdersTiket(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("post Receive DTO:" + result.getData());
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Confirms an OTP. The 200 branch only logs, and the result reaches the caller through
     * onAfterSuccess.
     */
    public void postConfirmOTP(String params) {
        app.getApi().postConfirmOTP(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("post Receive DTO:" + result.getData());
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception e) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Loads e-commerce products through a SafeApiCallback. As with the product update, onSuccess
     * runs for any reply reaching successCodeResponse, whatever its status.
     */
    public void postEcommerceProducts(String param) {
        app.getApi().postEcommerceProducts(
                GlobalFunction.getApiKey(),
                new TypedString(param),
                new SafeApiCallback<ApiResponse>() {
                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void successCodeResponse(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("post Receive DTO:" + result.getData());
                        } else {
                            // A non-200 dismisses progress before onSuccess still receives the
                            // result.
                            dismissProgress();
                        }
                        onSuccess(result);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception e) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Deletes an order item through postOrderDelete. The reply is logged and then passed on
     * through onAfterSuccess.
     */
    public void deleteItemOrder(String params) {
        app.getApi().postOrderDelete(
                GlobalFunction.getApiKey(),
                new TypedString(params),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("post Receive DTO:" + result.getData());
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Requests the airport list for "INDONESIA", sent as a TokenRequest body. The airport field of
     * the first array element goes to saveAirport.
     */
    public void setCallGetTiketAirport() {
        TokenRequest tokenRequest = new TokenRequest("INDONESIA");
        app.getApi().getAirport(
                GlobalFunction.getApiKey(),
                new TypedString(tokenRequest.toJson()),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("get Air port");
                            String airport = "";
                            try {
                                JSONArray jsonArray = new JSONArray(result.getData());
                                // getJSONObject(0) throws JSONException on an empty array. The
                                // catch then skips saveAirport, and the queue still advances
                                // through afterSuccess.
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                // optString returns an empty string when the airport field is
                                // absent, and that empty value is still passed to saveAirport.
                                airport = jsonObject.optString("airport");
                                GlobalFunction.log("airport : " + airport);
                                saveAirport(airport);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                // Retry sends the same country request again.
                                setCallGetTiketAirport();
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Fetches airlines and keeps the whole JSON array, re-serialised through JSONArray, via
     * saveAirline. This is the method that CALL_GET_AIRLINES runs.
     */
    public void getAirlines() {
        app.getApi().getAirlines(
                GlobalFunction.getApiKey(),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("get Airline");

                            try {
                                // Parsing the data as a JSONArray checks its shape before saving.
                                // A non-array reply throws and nothing is saved.
                                JSONArray jsonArray = new JSONArray(result.getData());
                                String airlines = jsonArray.toString();
                                GlobalFunction.log("airline : " + airlines);
                                saveAirline(airlines);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                // Retry re-runs getAirlines, not callGetAirlines.
                                getAirlines();
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });
    }

    /**
     * Requests the station list from the newer service and passes the raw data to saveStasiun when
     * it parses as an array.
     */
    public void setCallGetStatiun() {

        TokenRequest tokenRequest = new TokenRequest("");

        app.getApiNew().getStasiun(
                GlobalFunction.getApiKey(),
                new TypedString(tokenRequest.toJson()),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("get Air port");

                            try {
                                // only saved when the response parses as a JSON array
                                JSONArray jsonArray = new JSONArray(result.getData());
                                // The original string is saved, not the parsed JSONArray.
                                saveStasiun(result.getData());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                // Retry repeats the station request with a new TokenRequest.
                                setCallGetStatiun();
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Fetches the ticket token and stores the token field of the first array element under
     * TOKEN_TIKET. afterSuccess then queues airport and station loads when they are missing or
     * flagged.
     */
    public void setCallGetTokenTicket() {
        app.getApi().getTokenTicket(
                GlobalFunction.getApiKey(),
                new TypedString(""),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("get TOKEN TICKET");
                            try {
                                // An empty array or a non-array reply throws JSONException here,
                                // so TOKEN_TIKET keeps its old value.
                                JSONArray jsonArray = new JSONArray(result.getData());
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                String token = jsonObject.optString("token");
                                GlobalFunction.log("token : " + token);
                                edit.putString("TOKEN_TIKET", token);
                                edit.commit();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }

                        // Both flags default to true, so a first run with no stored value requests
                        // both airports and stations.
                        boolean isAPILoseAirport = activityCore.getPreferenceBoolean("LOAD_AIRPORT", true);
                        boolean isAPILoseStasiun = activityCore.getPreferenceBoolean("LOAD_STASIUN", true);

                        // executeSingle returns null when the Airport table is empty, which also
                        // forces a reload.
                        Airport airport = new Select().from(Airport.class).executeSingle();
                        if (airport == null || isAPILoseAirport) {
                            boolean isNotExist = true;
                            // Scans the queue so that CALL_GET_AIRPORT is added at most once.
                            // Comparing an Integer with an int unboxes it, so numeric values are
                            // compared.
                            for (Integer integer : queueApi) {
                                if (integer == CALL_GET_AIRPORT) {
                                    isNotExist = false;
                                    break;
                                }
                            }
                            if (isNotExist) {
                                // The id is appended at the tail, so airports load after every id
                                // already queued. Example: with [SUPPLIER] pending, the queue
                                // becomes [SUPPLIER, AIRPORT, STASIUN] when both reloads are
                                // needed.
                                queueApi.add(CALL_GET_AIRPORT);
                                // The flag is cleared when the load is queued, before the airport
                                // request has run.
                                activityCore.saveBoolean("LOAD_AIRPORT", false);
                            }
                        }

                        Station stasiun = new Select().from(Station.class).executeSingle();
                        // Stations use the same rule as airports: reload when the table is empty
                        // or LOAD_STASIUN is still true.
                        if (stasiun == null || isAPILoseStasiun) {
                            boolean isNotExist = true;
                            for (Integer integer : queueApi) {
                                if (integer == CALL_GET_STASIUN) {
                                    isNotExist = false;
                                    break;
                                }
                            }
                            if (isNotExist) {
                                queueApi.add(CALL_GET_STASIUN);
                                activityCore.saveBoolean("LOAD_STASIUN", false);
                            }
                        }

                        // onAfterSuccess then pops the next id, which may be one appended just
                        // above.
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                setCallGetTokenTicket();
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Loads e-commerce categories. The 200 branch is empty, so the categories reach the caller
     * only through onAfterSuccess and onSuccess.
     */
    public void setCallGETEcommerceCategories() {
        app.getApi().getEcommerceCategories(
                GlobalFunction.getApiKey(),
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                // Retry repeats the category request.
                                setCallGETEcommerceCategories();
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Searches areas matching q. The reply is logged and then handed on through onAfterSuccess.
     */
    public void callGetLocation(final String q) {
        app.getApi().getAreas(
                GlobalFunction.getApiKey(),
                q,
                new ApiCallback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("get Get Location areas :" + result.getData());
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                // Retry searches again with the same q, captured as a final
                                // parameter.
                                callGetLocation(q);
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Records the queue's current size as the progress denominator and keeps the caller's Queue
     * object itself. Example: a queue of 5 ids gives countqueue 5, and later appends leave it at
     * 5.
     */
    public void setQueueApi(Queue<Integer> queueApi) {
        countqueue = queueApi.size();
        this.queueApi = queueApi;
    }

    /**
     * Returns the live queue, so callers see ids as nextCallApi removes them.
     */
    public Queue<Integer> getQueueApi() {
        return queueApi;
    }

    /**
     * Starts the next queued request, or reports completion. With no queue or an empty one,
     * onSuccess gets the last result at once.
     */
    public void nextCallApi(final ApiResponse result) {
        if (queueApi == null || queueApi.isEmpty()) {
            onSuccess(result);
            return;
        }

        // remove takes the head id. The empty case was handled above, so remove does not throw
        // here. The switch unboxes the Integer, and an id with no case is dropped without starting
        // anything.
        switch (queueApi.remove()) {
            case CALL_GET_DOWNLINE:
                callGetDownline();
                break;
            case CALL_GET_TRANSACTION:
                callGetTransaction();
                break;
            case CALL_GET_TITLEMESSAGE:
                callGetTitleMessage();
                break;
            case CALL_GET_AIRPORT:
                setCallGetTiketAirport();
                break;
            case CALL_GET_STASIUN:
                setCallGetStatiun();
                break;
            case CALL_GET_MESSAGECOMPLAIN:
                callGetMessageComplain();
                break;

            case CALL_GET_TUTORIAL:
                callGetTutorials();
                break;

            case CALL_GET_SHARE_CONTENT:
                callGetShareContent();
                break;

            case CALL_GET_PDAM_PRODUCT:
                callGetPdamProducts();
                break;

            case CALL_GET_PROVIDERS:
                callGetProviders();
                break;

            case CALL_GET_ADVERTISE:
                callGetAdvertise();
                break;

            case CALL_GET_ADVERTISE_POPUP:
                callGetAdvertisePopup();
                break;

            case CALL_GET_LEASING:
                callGetLeasings();
                break;

            case CALL_GET_PRODUCT:
                callGetProduct();
                break;
            case CALL_GET_PRODUCTPLN:
                callGetProductPLN();
                break;
            case CALL_GET_MARKUP_PRICE:
                callGetMarkupPrice();
                break;
            case CALL_GET_PRODUCT_PASCA_CELULLAR:
                callGetProductPascaCelullar();
                break;
            case CALL_GET_PRODUCT_TV_BERLANGGANAN:
                callGetProductTvCellular();
                break;
            case CALL_GET_SUPPLIER:
                callGetSupplier();
                break;
            case CALL_GET_TOKEN_TICKET:
                setCallGetTokenTicket();
                break;
            case CALL_GET_ECOMMERCE_CATEGORIES:
                setCallGETEcommerceCategories();
                break;
            case CALL_GET_AIRLINES:
                getAirlines();
                break;
            case CALL_GET_PROFILE:
                callGetProfile();
                break;
            case CALL_GET_CHECK_IMAGE:
                getCheckImage();
                break;
            case CALL_GET_SP_PROVIDERS:
                callGetSPProviders();
                break;
            case CALL_GET_SP_CITIES:
                callGetSPCities();
                break;
            case CALL_GET_TV_CABLE:
                callGetTVCable();
                break;
            case CALL_GET_MERCHANT_RELATION:
                callGetMerchantRelation();
                break;
        }
    }

    /**
     * Called when a request finishes. It either ends the chain with onSuccess or moves to the next
     * id, and on the splash screen it also reports progress.
     */
    public final void onAfterSuccess(ApiResponse result, Response response) {
        if (queueApi == null || queueApi.isEmpty()) {
            // An empty or missing queue means the chain is done. The splash bar is set to 100
            // before onSuccess runs.
            if (activityCore instanceof SplashScreenAC) {
                ((SplashScreenAC) activityCore).updateProgress(100);
            }
            onSuccess(result);
        } else {
            // Progress is the number of ids already removed. Example: countqueue 4 with 3 left
            // gives progress 1 and 100 / 4 * 1 = 25. Integer division happens first, so countqueue
            // 3 with 1 left gives 33 * 2 = 66.
            int progress = countqueue - queueApi.size();
            if (activityCore instanceof SplashScreenAC) {
                ((SplashScreenAC) activityCore).updateProgress(100 / countqueue * progress);
            }
            // nextCallApi pops the next id. Its request's afterSuccess calls back into this
            // method, which repeats the cycle until the queue is empty.
            nextCallApi(result);
        }
    }

    /**
     * Shared error-code handler: dismiss loading while ignoring any exception, call process401 on
     * 401, then toast the joined messages.
     */
    public void onErrorCodeResponse(ApiResponse result) {
        try {
            activityCore.dismissLoading();
        } catch (Exception ignored) {
        }
        if (result.getStatusCode() == 401) {
            process401();
        }
        toastShow(result.joinMessages(""));
    }

    /**
     * Completes login with an OTP, using the credentials saved under LOGIN_SAVE as JSON. On
     * success it saves the returned user and queues four follow-up loads.
     */
    public void callLoginValidation(String otp) throws UnsupportedEncodingException {
        String loginSave = activityCore.getPreferenceString("LOGIN_SAVE", "");
        AuthenticatedSessionRequest authenticatedSessionRequest = GlobalFunction.createGson().fromJson(loginSave, AuthenticatedSessionRequest.class);

        // The OTP is added to the stored request before it is re-serialised and sent.
        authenticatedSessionRequest.setCode(otp);

        app.getRegistrationApi().loginOtp(
                GlobalFunction.getApiKey(),
                new TypedString(authenticatedSessionRequest.toJson()),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        // A user is saved only for a 200 or 201 on a callback that is not
                        // cancelled.
                        if ((result != null && (result.getStatusCode() == 200 || result.getStatusCode() == 201)) && !cancel) {
                            String message = result.joinMessages("");
                            // With two or more messages, the second is stored as IS_FIRSTLOGIN and
                            // only the first is shown. With one message, the joined messages are
                            // shown.
                            if (result.getMessages().size() > 1) {
                                edit.putString("IS_FIRSTLOGIN", result.getMessages().get(1));
                                edit.commit();
                                message = result.getMessages().get(0);
                            }
                            Toast.makeText(activityCore, message, Toast.LENGTH_SHORT).show();
                            User user = GlobalFunction.createGson().fromJson(result.getData(), User.class);
                            GlobalFunction.log(result.getMessages().get(0));
                            // save is called inside the log expression, so the row is written as
                            // part of building that log string.
                            GlobalFunction.log(user.getIdApi() + "Result Save : " + user.save());
                        }
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        if (queueApi == null) {
                            queueApi = new LinkedList<>();
                        }
                        // After a successful OTP login these four loads run in this order:
                        // downline, markup prices, title messages, transactions.
                        queueApi.add(CALL_GET_DOWNLINE);
                        queueApi.add(CALL_GET_MARKUP_PRICE);
                        queueApi.add(CALL_GET_TITLEMESSAGE);
                        queueApi.add(CALL_GET_TRANSACTION);
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        // A 401 clears LOGIN_SAVE and opens the login screen, instead of calling
                        // process401.
                        if (result.getStatusCode() == 401) {
                            activityCore.saveString("LOGIN_SAVE", "");
                            activityCore.openLogin();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });
    }

    /**
     * OTP login that builds its request from the app version, the OTP, and the access token that
     * callPostLogin cached on a 407.
     */
    public void callLoginValidationV2(String otp) throws UnsupportedEncodingException {
        AuthenticatedSessionRequest authenticatedSessionRequest = new AuthenticatedSessionRequest(
                app.getAppVersion(), otp,
                activityCore.getCachedStatus().getAccessToken());

        app.getRegistrationApi().loginOtp(
                GlobalFunction.getApiKey(),
                new TypedString(authenticatedSessionRequest.toJson()),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if ((result != null && (result.getStatusCode() == 200 || result.getStatusCode() == 201)) && !cancel) {
                            String message = result.joinMessages("");
                            // Same message rule as callLoginValidation: the second message, when
                            // present, goes to IS_FIRSTLOGIN and the first is shown.
                            if (result.getMessages().size() > 1) {
                                edit.putString("IS_FIRSTLOGIN", result.getMessages().get(1));
                                edit.commit();
                                message = result.getMessages().get(0);
                            }
                            Toast.makeText(activityCore, message, Toast.LENGTH_SHORT).show();
                            Gson gson = GlobalFunction.createGson();
                            try {
                                // Unlike the first version, this clears the User table before
                                // saving the new user, so only one user row remains.
                                com.activeandroid.Cache
                                        .openDatabase()
                                        .execSQL("DELETE FROM User");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            User user = gson.fromJson(result.getData(), User.class);
                            GlobalFunction.log(result.getMessages().get(0));
                            GlobalFunction.log(user.getIdApi() + "Result Save : " + user.save());
                        }
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        // Adds nothing to the queue. With a null or empty queue, onAfterSuccess
                        // goes straight to onSuccess.
                        if (queueApi == null) {
                            queueApi = new LinkedList<>();
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, null);
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        // As in the first version, a 401 clears LOGIN_SAVE and sends the user back
                        // to login.
                        if (result.getStatusCode() == 401) {
                            activityCore.saveString("LOGIN_SAVE", "");
                            activityCore.openLogin();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });
    }

    /**
     * Loads message titles with the user's token and stores them under TITLE_MESSAGES. It runs
     * third in the OTP-login chain.
     */
    public void callGetTitleMessage() {
        final User user = getUserLogin();
        setMessageSplash();
        app.getApi().getTitlesMessage(
                GlobalFunction.getApiKey(),
                user.getToken(),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        messagShow = "";

                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("getTitleMessage Save");
                            // The raw data string is cached, and readers of TITLE_MESSAGES parse
                            // it.
                            edit.putString("TITLE_MESSAGES", result.getData());
                            edit.commit();

                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                // Retry reads the user again and resends.
                                callGetTitleMessage();
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Loads leasing products from the stock service with only the API key and stores them under
     * LEASING_ID.
     */
    public void callGetLeasings() {
        User user = getUserLogin();
        String typeId = getCategoryIdSuppliers("MULTIFINANCE");
        app.getStockApi().getLeasingProduct(
                GlobalFunction.getApiKey(),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("getLeasing Save");
                            // The whole reply data is stored under LEASING_ID, not a single id.
                            edit.putString("LEASING_ID", result.getData());
                            edit.commit();

                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                // Retry repeats the stock-service request.
                                callGetLeasings();
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Loads cable TV products from the stock service and stores them under TV_CABLE_ID.
     */
    public void callGetTVCable() {
        final User user = getUserLogin();
        String typeId = getCategoryIdSuppliers("MULTIFINANCE");
        app.getStockApi().getTVCableProduct(
                GlobalFunction.getApiKey(),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("getLeasing Save");
                            // TV_CABLE_ID holds the whole reply data string.
                            edit.putString("TV_CABLE_ID", result.getData());
                            edit.commit();
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                // Retry calls callGetTVCable again.
                                callGetTVCable();
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });
    }

    /**
     * Asks the newer service whether the current user is a merchant and passes the is_merchant
     * flag to activityCore.setMerchant.
     */
    private void callGetMerchantRelation() {
        app.getApiNew().merchantCustomerRelation(
                GlobalFunction.getApiKey(),
                activityCore.getCurrentUser().getToken(),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        messagShow = "";
                        Boolean isMerchant = null;
                        // Any exception while reading is_merchant, including a missing key or
                        // non-JSON data, only dismisses progress. The flag on the activity then
                        // keeps its old value.
                        try {
                            JSONObject jsonObject = new JSONObject(result.getData());
                            isMerchant = jsonObject.getBoolean("is_merchant");
                            activityCore.setMerchant(isMerchant);
                            GlobalFunction.log("getMerchantRelation");
                        } catch (Exception e) {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                // Retry uses the current user's token again.
                                callGetMerchantRelation();
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Reads the receivable amount for the logged-in user and stores it as the user's sales
     * balance.
     */
    public void callGetSalesBalance() {
        final User user = getUserLogin();
        app.getApi().getSalesBalance(
                GlobalFunction.getApiKey(),
                user.getToken(),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        messagShow = "";

                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("get Suppliers");
                            GlobalFunction.createGson();

                            try {
                                // Returns early when the data is null or has no receivable_amount,
                                // so the stored balance keeps its old value.
                                if(result.getData() == null) return;
                                JSONObject jsonObject = new JSONObject(result.getData());
                                if(!jsonObject.has("receivable_amount")) return;
                                // getLong reads the amount. Example: receivable_amount 150000 sets
                                // salesBalance to 150000 and saves the user row.
                                long amount = jsonObject.getLong("receivable_amount");
                                User newUser = getUserLogin();
                                newUser.setSalesBalance(amount);
                                newUser.save();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        // Outside the splash screen, a REFRESH PROFILE message is posted on the
                        // default EventBus so that subscribers can redraw balances. Any exception
                        // from posting is printed and ignored.
                        if(!(activityCore instanceof SplashScreenAC)) {
                            try {
                                EventBus.getDefault().post(new ResultMessage("REFRESH PROFILE"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                // Retry re-runs the balance request with the current token.
                                callGetSalesBalance();
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }

    /**
     * Loads supplier information, stores its id under ID_SUPPLIER, and saves its categories. The
     * category lookups in the postpaid, TV, PDAM and leasing methods read those saved categories.
     */
    public void callGetSupplier() {
        setMessageSplash();
        app.getApi().getSuppliers(
                GlobalFunction.getApiKey(),
                new ApiCallback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse result, Response response) {
                        GlobalFunction.log(result.getData());
                        messagShow = "";

                        if (result != null && result.getStatusCode() == 200) {
                            GlobalFunction.log("get Suppliers");

                            // The data must be a JSON object that maps to SupplierInfo, or Gson
                            // throws, since no catch surrounds this line.
                            SupplierInfo supplierInfo = GlobalFunction.createGson().fromJson(result.getData(), SupplierInfo.class);
                            edit.putInt("ID_SUPPLIER", supplierInfo.getId());
                            edit.commit();
                            // saveSupplierCategories stores the categories that
                            // getCategoryIdSuppliers later searches by name.
                            saveSupplierCategories(supplierInfo);
                        } else {
                            dismissProgress();
                        }
                        super.success(result, response);
                    }

                    @Override
                    public void afterSuccess(ApiResponse result, Response response) {
                        if (cancel) {
                            return;
                        }
                        onAfterSuccess(result, response);
                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        onError(retrofitError, new RetryHandler() {
                            @Override
                            public void processTryAgain() {
                                // Retry re-runs callGetSupplier, including setMessageSplash.
                                callGetSupplier();
                            }
                        });
                    }

                    @Override
                    public void onError406(String title, String message) {
                        if (activityCore != null) {
                            activityCore.dismissLoading();
                        }
                        showDialog406(title, message);
                    }

                    @Override
                    public void errorCodeResponse(ApiResponse result) {
                        try {
                            activityCore.dismissLoading();
                        } catch (Exception ignored) {
                        }
                        if (result.getStatusCode() == 401) {
                            process401();
                        }
                        toastShow(result.joinMessages(""));
                    }
                });

    }
}
