/*
 * Wraps the app's Retrofit services: each call sends GlobalFunction's API header, plus the stored
 * user's token where the endpoint takes one, and handles the reply in a SafeApiCallback. Those
 * handlers hide the progress view, toast server messages, start a logout on most 401 replies and
 * show a dialog with an optional link on 406. Otherwise they hand the decoded ApiResponse to
 * onSuccess, a hook that subclasses override. The deprecated getters form preload chains: each
 * saves its payload into SharedPreferences or ActiveAndroid tables and then starts the next
 * request, and the type of the bound activity decides where a chain stops. The shared cancel flag
 * is checked by most callbacks before onSuccess or the next chain step, and it is raised once a
 * logout begins. An instance is bound either to an ActivityCore, which dialogs need, or to a plain
 * Context, in which case messages fall back to toasts.
 */
package id.co.tortevo.retrofit;

import android.app.Application;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.google.gson.reflect.TypeToken;

import id.co.tortevo.MyApplication;
import id.co.tortevo.api.voice.DownlineUser;
import id.co.tortevo.api.voice.MarkUp;
import id.co.tortevo.api.voice.Message2;
import id.co.tortevo.api.voice.TransactionHistory;
import id.co.tortevo.api.voice.Tutorial;
import id.co.tortevo.location.AuthRequest;
import id.co.tortevo.location.User;
import id.co.tortevo.model.ResultMessage;
import id.co.tortevo.model.response.DownlineResponse;
import id.co.tortevo.model.response.MarkUpResponse;
import id.co.tortevo.model.response.TransactionHistoryResponse;
import id.co.tortevo.flight.data.Airline;
import id.co.tortevo.flight.data.Airport;
import id.co.tortevo.model.train.schedule.CityStations;
import id.co.tortevo.model.train.schedule.Station;
import id.co.tortevo.model.train.schedule.StationItem;
import id.co.tortevo.supplier.SupplierCategory;
import id.co.tortevo.supplier.SupplierInfo;
import id.co.tortevo.activity.LoginWithMBayarAC;
import id.co.tortevo.activity.SplashScreenAC;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.activity.menu.DashboardWKA;
import id.co.tortevo.activity.menu.DownlineWKA;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.GlobalFunction;
import id.co.tortevo.widget.DialogMessage;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedString;

public class ApiModuleCore {

	/**
	 * When true, a call that times out and supplied a RetryHandler opens a dialog offering to
	 * retry or to close the activity; it starts false and only setShowPopUpTimeout changes it.
	 */
	protected boolean showPopUpTimeout;
	protected MyApplication app;
	/**
	 * Set only by the Context constructor; toasts, the 406 handler and the 401 restart use it when
	 * no activity is bound.
	 */
	protected Context applicationContext;
	/**
	 * Set by the activity constructor or setActivityCore; dialogs, getCategoryIdSupp and several
	 * success paths dereference it, so they need an activity-bound instance.
	 */
	protected ActivityCore activityCore;
	/**
	 * Raised by requestDeleteOnLogout; callbacks that find it true skip onSuccess and do not start
	 * the next preload step, so replies still arriving after a logout do not drive the screen.
	 * setCancel can also raise or clear it.
	 */
	protected boolean cancel;
	protected SharedPreferences prefs;
	/**
	 * One editor shared by all callbacks of the instance; each write is followed by commit, which
	 * saves synchronously before the next chained request is sent.
	 */
	protected SharedPreferences.Editor edit;

	/**
	 * Binds the instance to an activity, which enables dialogs and progress hiding; the
	 * preferences are opened once here and used by every later callback.
	 */
	public ApiModuleCore(ActivityCore activityCore, Application application) {
		this.activityCore = activityCore;
		app = (MyApplication) application;
		cancel = false;
		prefs = AppPreferences.getPrefs();
		edit = prefs.edit();
	}

	/**
	 * Binds the instance to a Context with no activity; activityCore stays null unless
	 * setActivityCore is called, so 406 replies become toasts and a logout restarts the app at
	 * SplashScreenAC instead of opening a login screen.
	 */
	public ApiModuleCore(Context applicationContext, Application application) {
		this.applicationContext = applicationContext;
		app = (MyApplication) application;
		cancel = false;
		prefs = AppPreferences.getPrefs();
		edit = prefs.edit();
	}

	/**
	 * Sends a postpaid inquiry for customerNumber, using the first supplier category whose name
	 * contains PLN; when no category matches, -1 is sent as the category id. The reply is only
	 * passed to onSuccess and nothing is stored.
	 */
	public void getPpobListrikPascabayarInquiry(String customerNumber) {
		int idSup = getCategoryIdSupp("PLN");
		User user = getUserLogin();
		app.getPpobService().getPPOBListrik(GlobalFunction.getApiHeader(), user.getToken(),
				"inquiry", customerNumber, "postpaid", "", idSup,
				new SafeApiCallback<ApiResponse>() {

					@Override
					public void errorCodeResponse(ApiResponse data) {
						// The try block absorbs the failure when no activity is bound; a 401
						// starts the logout flow before the server's messages are toasted.
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						if (data.getStatusCode() == 401) {
							process401();
						}
						toastShow(data.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						// No RetryHandler is passed, so a time-out produces only the Time Out
						// toast and never the retry dialog.
						onError(error, null);
					}

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						// A decoded reply with any status other than 200 is shown in a dialog
						// rather than a toast, which needs a bound activity.
						if (data.getStatusCode() == 200) {
							if (!cancel)
								onSuccess(data);
						} else {
							dialogShowMessage(data.joinMessages(""));
							dismissProgress();
						}
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});
	}

	/**
	 * Preload step that follows getMessageComplain: it stores the raw data under LEASING_ID,
	 * requested for every MULTIFINANCE category id of the current supplier joined with commas, and
	 * then continues with getTitleMessage. Any other status in this handler ends the chain after
	 * hiding progress.
	 */
	@Deprecated
	public void getLeasings() {
		User user = getUserLogin();
		String idSups = getCategoryIdSuppliers("MULTIFINANCE");
		app.getApiService().getLeasings(GlobalFunction.getApiHeader(), user.getToken(), idSups,
				new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200) {
							GlobalFunction.log("getLeasing Save");
							edit.putString("LEASING_ID", data.getData());
							edit.commit();
							getTitleMessage();
						} else {
							dismissProgress();
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						if (data.getStatusCode() == 401) {
							process401();
						}
						toastShow(data.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, null);
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});
	}

	/**
	 * Preload step after getProfile. Both 200 and 402 save the downline list before the screen
	 * type decides what follows.
	 */
	@Deprecated
	public void getDownline() {
		User user = getUserLogin();
		app.getApiService().getUserDownline(GlobalFunction.getApiHeader(), user.getIdApi(),
				user.getToken(), new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200 || data.getStatusCode() == 402) {
							saveDownline(data.getData());
							if (!cancel) {
								// DownlineWKA receives onSuccess and DashboardWKA receives
								// nothing, and the chain ends on both; any other screen continues
								// to getTransaction.
								if (activityCore instanceof DownlineWKA || activityCore instanceof DashboardWKA) {
									if(activityCore instanceof DownlineWKA) onSuccess(data);
									return;
								}
								getTransaction();
							}
						} else {
							dismissProgress();
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						toastShow(data.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, null);
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});
	}

	/**
	 * Stores the raw product list for the user's type id under PRODUCT and continues with
	 * getMarkupPrice.
	 */
	@Deprecated
	public void getProduct() {
		User user = getUserLogin();
		app.getApiService().getProducts(GlobalFunction.getApiHeader(), user.getTypeId(), user.getToken(),
				new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200) {
							GlobalFunction.log("getProduct Save");
							edit.putString("PRODUCT", data.getData());
							edit.commit();
							getMarkupPrice();
						} else {
							dismissProgress();
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						toastShow(data.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						// The RetryHandler reruns only this step; if the retry succeeds, the chain
						// continues from here as it normally would.
						onError(error, new RetryHandler() {

							@Override
							public void processTryAgain() {
								getProduct();
							}
						});
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});
	}

	/**
	 * Stores the PLN product list under PRODUCTPLN, then either refreshes the profile or ends the
	 * chain.
	 */
	@Deprecated
	public void getProductPLN() {
		app.getApiService().getProductsPLN(GlobalFunction.getApiHeader(),
				getUserLogin().getTypeId(), getUserLogin().getToken(),
				new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200) {
							GlobalFunction.log("getProduct PLN Save");
							edit.putString("PRODUCTPLN", data.getData());
							edit.commit();
							// If no User row exists, getUserLogin() here starts the logout flow,
							// which raises cancel, so onSuccess is skipped as well. With a user on
							// any screen other than LoginWithMBayarAC the profile is fetched next;
							// on LoginWithMBayarAC the chain ends with onSuccess.
							if (getUserLogin() != null && !(activityCore instanceof LoginWithMBayarAC)) {
								getProfile();
								return;
							}
							if (!cancel) {
								onSuccess(data);
							}
						} else {
							dismissProgress();
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						toastShow(data.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, new RetryHandler() {

							@Override
							public void processTryAgain() {
								getProductPLN();
							}
						});
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});
	}

	/**
	 * Start of the account preload chain, and the only step in it that sends no token; the
	 * provider list is stored under PROVIDER.
	 */
	@Deprecated
	public void getProviders() {
		app.getApiService().getProviders(GlobalFunction.getApiHeader(),
				new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200) {
							GlobalFunction.log("getProvider Save");
							edit.putString("PROVIDER", data.getData());
							edit.commit();
							// getUserLogin(false) checks for a stored user without starting a
							// logout, so with nobody logged in the chain ends here with onSuccess;
							// otherwise it continues with getMessageComplain.
							if (getUserLogin(false) == null) {
								if(!cancel) onSuccess(data);
								return;
							}
							getMessageComplain();
						} else {
							dismissProgress();
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						if (data.getStatusCode() == 401) {
							process401();
						}
						toastShow(data.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, new RetryHandler() {

							@Override
							public void processTryAgain() {
								getProviders();
							}
						});
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});
	}

	/**
	 * Sends the stored token and the app version as an AuthRequest body, then merges the returned
	 * profile into the stored User row.
	 */
	@Deprecated
	public void getProfile() {
		AuthRequest authRequest = new AuthRequest();
		User user = getUserLogin();
		authRequest.setAuthToken(user.getToken());
		authRequest.setVersion(app.getAppVersion());
		app.getAccountService().getProfileUser(
				GlobalFunction.getApiHeader(),
				new TypedString(authRequest.toString()),
				new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200) {
							if (!cancel) {
								User user = getUserLogin();
								User user1 = GlobalFunction
										.createGson()
										.fromJson(
												data.getData(),
												User.class);
								// The server copy is applied only when its updateTime is not older
								// than the local one, so an older reply cannot roll back a newer
								// local balance. Example: local 12 and server 10 leave the row
								// untouched; server 12 or 15 overwrites every listed field and the
								// timestamp.
								if (user1.getUpdateTime() >= user.getUpdateTime()) {
									user.setIdApi(user1.getIdApi());
									user.setReferral(user1
											.getReferral());
									user.setUid(user1.getUid());
									user.setName(user1.getName());
									user.setAddress(user1
											.getAddress());
									user.setPhoneNumber(user1
											.getPhoneNumber());
									user.setTypeId(user1
											.getTypeId());
									user.setTotalBonus(user1
											.getTotalBonus());
									user.setTotalBalance(user1
											.getTotalBalance());
									user.setSalesSaldo(user1
											.getSalesSaldo());
									user.setTotalPoint(user1
											.getTotalPoint());
									user.setUpdateTime(user1
											.getUpdateTime());
									user.setCanTransactions(user1
											.isCanTransactions());
									user.save();
								}

								// DashboardWKA ends the chain here without onSuccess; other
								// screens go on to getDownline.
								if (activityCore instanceof DashboardWKA) {
									return;
								}
								getDownline();
							}
						} else {
							try {
								activityCore.hideProgress();
							} catch (Exception e) {
							}
							toastShow(data.joinMessages(""));
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						toastShow(data.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, null);
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});
	}

	/**
	 * Stores message titles under TITLE_MESSAGES and continues with getProduct; a 401 in the error
	 * handler starts the logout flow.
	 */
	@Deprecated
	public void getTitleMessage() {
		User user = getUserLogin();
		app.getApiService().getTitlesMessage(GlobalFunction.getApiHeader(), user.getToken(),
				new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200) {
							GlobalFunction.log("getTitleMessage Save");
							edit.putString("TITLE_MESSAGES", data.getData());
							edit.commit();
							getProduct();
						} else {
							dismissProgress();
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						if (data.getStatusCode() == 401) {
							process401();
						}
						toastShow(data.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, new RetryHandler() {

							@Override
							public void processTryAgain() {
								getTitleMessage();
							}
						});
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});
	}

	/**
	 * Asks for the current state of the transaction idApi and upserts the returned rows with
	 * saveTransactions. It then hides progress and toasts the server's message before onSuccess,
	 * so an override already finds the local row updated.
	 */
	public void getInquiryTransaksi(long idApi) {

		User user = getUserLogin();
		String token = user.getToken();
		app.getApiService().getInquiryTransaksi(GlobalFunction.getApiHeader(),token, idApi,
				new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200) {
							GlobalFunction.log("Update Transaksi");
							saveTransactions(data.getData());
							try {
								activityCore.hideProgress();
							} catch (Exception e) {
							}
							toastShow(data.joinMessages(""));
							if (!cancel) {
								onSuccess(data);
							}
						} else {
							dismissProgress();
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						toastShow(data.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, null);
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});
	}

	/**
	 * Shortcut for the first page: passes 0, 1 and 25 as idApi, status and banyakData.
	 */
	@Deprecated	public void getMessageComplain() {
		getMessageComplain(0, 1, 25);
	}

	/**
	 * Fetches messages and replaces the stored rows by id_api before deciding what follows.
	 */
	@Deprecated	public void getMessageComplain(long idApi, int status, int banyakData) {

		User user = getUserLogin();
		String token = user.getToken();
		GlobalFunction.log("token : " + token);
		app.getApiService().getMessages(GlobalFunction.getApiHeader(), token, idApi, status, banyakData,
				new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200) {
							GlobalFunction.log("getTransaction Save");
							saveMessages(data.getData());

							// On LoginWithMBayarAC or SplashScreenAC the preload chain continues
							// with getLeasings; on any other screen the reply goes to onSuccess
							// unless cancelled.
							if (activityCore instanceof LoginWithMBayarAC || activityCore instanceof SplashScreenAC) {
								getLeasings();
							} else {
								if (!cancel) {
									onSuccess(data);
								}
							}
						} else {
							dismissProgress();
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						if (data.getStatusCode() == 401) {
							process401();
						}
						toastShow(data.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, null);
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});
	}

	/**
	 * Same defaults as getMessageComplain(): 0, 1 and 25.
	 */
	@Deprecated	public void getTransaction() {
		getTransaction(0, 1, 25);
	}

	/**
	 * Last step of the account chain: it upserts the returned transactions by id_api and then
	 * calls onSuccess, which is where a screen waiting on the whole chain is notified. An empty
	 * string fills the argument after banyakData.
	 */
	@Deprecated	public void getTransaction(long idApi, int status, int banyakData) {

		User user = getUserLogin();
		String token = user.getToken();
		GlobalFunction.log("token : " + token);
		app.getApiService().getTransactions(GlobalFunction.getApiHeader(), token,
				idApi, status, banyakData, "",
				new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200) {
							GlobalFunction.log("getTransaction Save");
							saveTransactions(data.getData());
							if (!cancel) {
								onSuccess(data);
							}
						} else {
							dismissProgress();
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						toastShow(data.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, null);
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});
	}

	/**
	 * Start of a second chain that needs no login: tutorials are replaced by id_api, then
	 * getShareContent, getAdvertise and getPdamProducts follow, each only while cancel is false.
	 */
	@Deprecated
	public void getTutorial() {
		app.getApiService().getTutorials(GlobalFunction.getApiHeader(),
				new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200) {
							GlobalFunction.log("getTutorial");
							saveTutorial(data.getData());
							if (!cancel) {
								getShareContent();
							}
						} else {
							dismissProgress();
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						if (data.getStatusCode() == 401) {
							process401();
						}
						toastShow(data.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, new RetryHandler() {

							@Override
							public void processTryAgain() {
								getTutorial();
							}
						});
					}

					@Override
					public void onError406(String data, String endPoint) {

						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});
	}

	/**
	 * Stores the advertising payload under ADVERTISE as received and hands over to
	 * getPdamProducts.
	 */
	@Deprecated
	public void getAdvertise() {
		app.getApiService().getAdvertise(GlobalFunction.getApiHeader(),
				new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200) {
							GlobalFunction.log("getAdvertise");
							edit.putString("ADVERTISE", data.getData());
							edit.commit();
							if (!cancel) {
								getPdamProducts();
							}
						} else {
							dismissProgress();
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						if (data.getStatusCode() == 401) {
							process401();
						}
						toastShow(data.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, new RetryHandler() {

							@Override
							public void processTryAgain() {
								getAdvertise();
							}
						});
					}

					@Override
					public void onError406(String data, String endPoint) {

						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});
	}

	/**
	 * Final step of the tutorial chain: it stores PDAM_PRODUCTS for every PDAM category id of the
	 * current supplier and starts nothing further. getUserLogin() also starts the logout flow when
	 * no User row exists, before the empty-token fallback applies.
	 */
	@Deprecated
	public void getPdamProducts() {
		User user = getUserLogin();
		String idSups = getCategoryIdSuppliers("PDAM");
		app.getPpobService().getPdamProducts(
				GlobalFunction.getApiHeader(),
				user != null ? user.getToken() : "",
				idSups,
				new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200) {
							GlobalFunction.log("get PDAM product");
							edit.putString("PDAM_PRODUCTS", data.getData());
							edit.commit();
							if (!cancel) {
							}
						} else {
							dismissProgress();
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						if (data.getStatusCode() == 401) {
							process401();
						}
						toastShow(data.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, new RetryHandler() {

							@Override
							public void processTryAgain() {
								getPdamProducts();
							}
						});
					}

					@Override
					public void onError406(String data, String endPoint) {

						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});
	}

	/**
	 * The supplier id comes from the ID_SUPPLIER preference, -1 when unset, and is concatenated
	 * into the clause as an int, while the name is bound as a LIKE parameter. Example: PLN with
	 * supplier 7 matches any stored category of supplier 7 whose name contains PLN; the first
	 * row's id is returned, or -1 when nothing matches.
	 */
	protected int getCategoryIdSupp(String categoryName) {
		int idSupplier = activityCore.getPreferenceInt("ID_SUPPLIER", -1);
		From from = new Select().from(SupplierCategory.class);
		from.where("supplier_id = " + idSupplier + " and category_name like ?",
				"%" + categoryName + "%");
		SupplierCategory category = from.executeSingle();
		if (category != null) {
			return category.getCategoryId();
		}
		return -1;
	}

	// Comma separated ids of all categories of the current supplier matching the name
	protected String getCategoryIdSuppliers(String categoryName) {
		// Same query as getCategoryIdSupp, but every match is kept. Example: matches with ids 5
		// and 9 give 5,9, and no match gives an empty string, which callers send to the server
		// unchanged.
		int idSupplier = activityCore.getPreferenceInt("ID_SUPPLIER", -1);
		From from = new Select().from(SupplierCategory.class);
		from.where("supplier_id = " + idSupplier + " and category_name like ?",
				"%" + categoryName + "%");
		List<SupplierCategory> categories = from.execute();
		String ids = "";
		for (int i = 0; i < categories.size(); i++) {
			if (i > 0) {
				ids = ids + ",";
			}
			ids = ids + categories.get(i).getCategoryId();
		}
		return ids;
	}

	// Returns the newest stored transaction
	protected TransactionHistory getLast20Transactions() {
		// Only the first of at most 20 rows, sorted by descending id_api, is returned; an empty
		// table yields null.
		From from = new Select().from(TransactionHistory.class);
		from.limit(20);
		from.orderBy("id_api DESC");
		List<TransactionHistory> list = from.execute();
		if (!list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * Replaces each category of the given supplier: a stored row with the same category_id and
	 * supplier_id is deleted, then the incoming row is saved. A row error is logged and retried
	 * once by delete and save, so one bad row does not stop the rest.
	 */
	protected void saveSupplierCategories(SupplierInfo info) {


		List<SupplierCategory> supplierCategories = info.getProductCategories();

		ActiveAndroid.beginTransaction();
		try {
			for (SupplierCategory supplierCategory : supplierCategories) {
				try {
					From from = new Select()
							.from(SupplierCategory.class);
					from.where(
							"category_id = ? and supplier_id = ?",
							supplierCategory
									.getCategoryId(), info
									.getId());
					SupplierCategory category = from
							.executeSingle();
					if (category != null)
						category.delete();
					// Stamping the supplier id is what lets getCategoryIdSupp and
					// getCategoryIdSuppliers find the row by supplier_id later.
					supplierCategory.setSupplierId(info.getId());
					supplierCategory.save();
				} catch (Exception e) {
					GlobalFunction.log("Api module : "
							+ e.getMessage());
					try {
						supplierCategory.delete();
						supplierCategory.save();
					} catch (Exception ex) {
						GlobalFunction.log("Api module 2: "
								+ e.getMessage());
					}
				}
			}
			// Reached once the loop finishes, because row errors are caught inside it;
			// endTransaction then commits, while an exception escaping the loop skips this and
			// rolls the whole batch back.
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}



	/**
	 * Stores the share text under SHARE_CONTENT and continues with getAdvertise while cancel is
	 * false.
	 */
	@Deprecated	public void getShareContent() {
		app.getApiService().getShareContent(GlobalFunction.getApiHeader(),
				new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200) {
							GlobalFunction.log("getTutorial");
							edit.putString("SHARE_CONTENT",
									data.getData());
							edit.commit();
							if (!cancel) {
								getAdvertise();
							}
						} else {
							dismissProgress();
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						if (data.getStatusCode() == 401) {
							process401();
						}
						toastShow(data.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, new RetryHandler() {

							@Override
							public void processTryAgain() {
								getShareContent();
							}
						});
					}

					@Override
					public void onError406(String data, String endPoint) {

						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});
	}

	public void sendRegister() {

	}

	/**
	 * Accepts 200 or 201, replaces mark-up rows by id_api and continues with getProductPLN while
	 * cancel is false.
	 */
	@Deprecated	public void getMarkupPrice() {
		User user = getUserLogin();
		app.getApiService().getMarkupPrices(GlobalFunction.getApiHeader(), user.getToken(),
				new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200
								|| data.getStatusCode() == 201) {
							saveMarkUp(data.getData());
							if (!cancel)
								getProductPLN();
						} else {
							dismissProgress();
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						if (data.getStatusCode() == 401) {
							process401();
						}
						toastShow(data.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, new RetryHandler() {

							@Override
							public void processTryAgain() {
								getMarkupPrice();
							}
						});
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});
	}

	/**
	 * Posts params as a string body to the account service. On 200, unless cancelled, it toasts
	 * the messages, keeps the raw data under USER_AKTIVASI and calls onSuccess; any other status
	 * hides progress and toasts.
	 */
	public void postKonfirmasiAccountV3(String params)
			throws UnsupportedEncodingException {

		app.getAccountService().postKonfirmasiAccount(GlobalFunction.getApiHeader(),
				new TypedString(params), new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200) {
							if (!cancel) {
								Toast.makeText(activityCore,
										data.joinMessages(""),
										Toast.LENGTH_SHORT).show();
								GlobalFunction.log(data
										.joinMessages(""));

								edit.putString("USER_AKTIVASI",
										data.getData());
								edit.commit();
								onSuccess(data);
							}
						} else {
							try {
								activityCore.hideProgress();
							} catch (Exception e) {
							}
							toastShow(data
									.joinMessages(""));
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						toastShow(data.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, null);
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});
	}

	/**
	 * On 200 or 201 it hides progress, toasts, calls onSuccess and then calls MyApplication's
	 * onTopUpConfirmed; that call goes through activityCore's application, so it needs an
	 * activity-bound instance.
	 */
	public void postKonfirmasiTopUpBalance(String params)
			throws UnsupportedEncodingException {

		app.getApiService().postKonfirmasiTopUpBalance(GlobalFunction.getApiHeader(),
				new TypedString(params), new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200
								|| data.getStatusCode() == 201) {
							if (!cancel) {
								try {
									activityCore.hideProgress();
								} catch (Exception e) {
								}
								toastShow(data.joinMessages(""));
								onSuccess(data);
								((MyApplication) activityCore.getApplication()).onTopUpConfirmed();
							}
						} else {
							try {
								activityCore.hideProgress();
							} catch (Exception e) {
							}
							toastShow(data.joinMessages(""));
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						toastShow(data.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, null);
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});
	}

	/**
	 * Logs in with params; a successful reply is reported only through the toast and the saved
	 * User row, and onSuccess is not called.
	 */
	public void postLogin(String params)
			throws UnsupportedEncodingException {

		app.getApiService().postLogin(GlobalFunction.getApiHeader(),
				new TypedString(params), new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200) {
							if (!cancel) {
								String toast = data.joinMessages("");
								// With two or more messages, the second is stored under
								// IS_FIRSTLOGIN and only the first is toasted; with one message
								// the joined list is shown. Example: the messages Welcome and 1
								// give the toast Welcome and IS_FIRSTLOGIN set to 1.
								if(data.getMessages().size()>1) {
									edit.putString("IS_FIRSTLOGIN",data.getMessages().get(1));
									edit.commit();
									toast = data.getMessages().get(0);
								}
								Toast.makeText(activityCore,
										toast,
										Toast.LENGTH_SHORT).show();

								// The user arrives as JSON in data and is saved as the User row
								// that getUserLogin reads from then on.
								User user = GlobalFunction
										.createGson()
										.fromJson(
												data.getData(),
												User.class);
								GlobalFunction.log(data.getMessages().get(0));
								GlobalFunction.log(user.getIdApi()
										+ "Result Save : "
										+ user.save());
							}
						} else {
							try {
								activityCore.hideProgress();
							} catch (Exception e) {
							}
							toastShow(data.joinMessages(""));
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						toastShow(data.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, null);
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});
	}

	/**
	 * Accepts 200 or 201 and reports them even when cancel is set.
	 */
	public void postForgotPassword(String params)
			throws UnsupportedEncodingException {

		app.getApiService().postForgotPassword(GlobalFunction.getApiHeader(),
				new TypedString(params), new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200
								|| data.getStatusCode() == 201) {
							Toast.makeText(activityCore,
									data.joinMessages(""),
									Toast.LENGTH_SHORT).show();
							onSuccess(data);
						} else {
							// A 401 reaching the success handler sends the activity to its login
							// screen and clears the tables directly, without the server logout
							// request that process401 makes.
							if (data.getStatusCode() == 401) {
								activityCore.redirectToLogin();
								GlobalFunction.clearTables();
							} else
								dismissProgress();
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						if (data.getStatusCode() == 401) {
							process401();
						}
						toastShow(data
								.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, null);
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});
	}

	/**
	 * On 200 or 201 it calls onSuccess unless cancelled; a 401 in either handler starts the logout
	 * flow, and any other status only hides progress.
	 */
	public void postActivationDownline(String params)
			throws UnsupportedEncodingException {
		app.getApiService().postDownlineActivation(GlobalFunction.getApiHeader(),
				new TypedString(params), new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200
								|| data.getStatusCode() == 201) {
							if (!cancel) {
								onSuccess(data);
							}
						} else {
							if (data.getStatusCode() == 401) {
								process401();
							} else
								dismissProgress();
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						if (data.getStatusCode() == 401) {
							process401();
						}
						toastShow(data
								.joinMessages(""));

					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, null);
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});
	}

	/**
	 * A 401 in the success handler is toasted and then logged out, while in the error handler a
	 * 401 is only toasted, with no logout.
	 */
	public void postUpgradeUser(String params)
			throws UnsupportedEncodingException {
		app.getApiService().postUpgrade(GlobalFunction.getApiHeader(), new TypedString(params),
				new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200
								|| data.getStatusCode() == 201) {
							if (!cancel) {
								onSuccess(data);
							}
						} else {
							if (data.getStatusCode() == 401) {
								toastShow(data.joinMessages(""));
								process401();
							} else
								dismissProgress();
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						toastShow(data
								.joinMessages(""));

					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, null);
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});
	}

	/**
	 * Sends a bonus exchange; the reply may carry the user's new balances, which are applied
	 * before onSuccess.
	 */
	public void postTukarBonus(String params)
			throws UnsupportedEncodingException {
		app.getApiService().postTukarBonus(GlobalFunction.getApiHeader(), new TypedString(params),
				new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200
								|| data.getStatusCode() == 201) {
							// Any data other than empty, {} or [] is read as a User and applied
							// through updateSaldoUser; a parse error is printed and swallowed so
							// onSuccess still runs.
							if (!data.getData().isEmpty()
									&& !data.getData().equals("{}")
									&& !data.getData().equals("[]")) {
								try {
									User user = GlobalFunction
											.createGson()
											.fromJson(
													data.getData(),
													User.class);
									if (user != null)
										updateSaldoUser(user);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (!cancel) {
								onSuccess(data);
							}
						} else {
							if (data.getStatusCode() == 401) {
								process401();
							} else
								dismissProgress();
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						if (data.getStatusCode() == 401) {
							process401();
						}
						toastShow(data
								.joinMessages(""));

					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, null);
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});
	}

	/**
	 * Handled like postKonfirmasiAccountV3 but 201 is accepted too: the raw data replaces
	 * USER_AKTIVASI before onSuccess.
	 */
	public void postRegisterV3(String params)
			throws UnsupportedEncodingException {
		app.getAccountService().postRegister(GlobalFunction.getApiHeader(), new TypedString(params),
				new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200
								|| data.getStatusCode() == 201) {
							if (!cancel) {
								Toast.makeText(activityCore,
										data.joinMessages(""),
										Toast.LENGTH_SHORT).show();
								GlobalFunction.log(data
										.joinMessages(""));

								edit.putString("USER_AKTIVASI",
										data.getData());
								edit.commit();
								onSuccess(data);
							}
						} else {
							try {
								activityCore.hideProgress();
							} catch (Exception e) {
							}
							toastShow(data
									.joinMessages(""));
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						toastShow(data.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, null);
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});
	}

	/**
	 * Activates account id with params and handles the reply like postLogin, saving the returned
	 * User and the IS_FIRSTLOGIN message. It then starts getMessageComplain, which continues the
	 * preload chain only on LoginWithMBayarAC or SplashScreenAC.
	 */
	public void postUserActivationV3(long id, String params)
			throws UnsupportedEncodingException {
		app.getAccountService().postUserActivation(GlobalFunction.getApiHeader(), id,
				new TypedString(params), new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200
								|| data.getStatusCode() == 201) {
							if (!cancel) {
								String toast = data.joinMessages("");
								if(data.getMessages().size()>1) {
									edit.putString("IS_FIRSTLOGIN",data.getMessages().get(1));
									edit.commit();
									toast = data.getMessages().get(0);
								}
								Toast.makeText(activityCore,
										toast,
										Toast.LENGTH_SHORT).show();

								User user = GlobalFunction
										.createGson()
										.fromJson(
												data.getData(),
												User.class);
								GlobalFunction.log(data
										.joinMessages(""));
								GlobalFunction.log(user.getIdApi()
										+ "Result Save : "
										+ user.save());
								getMessageComplain();
							}
						} else {
							try {
								activityCore.hideProgress();
							} catch (Exception e) {
							}
							toastShow(data.joinMessages(""));
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						toastShow(data.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, null);
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});
	}

	// Applies the received balances only when they are at least as recent as the stored ones
	private void updateSaldoUser(User incoming) {

		User user;
		From from = new Select().from(User.class);
		from.where("id_api = ?", incoming.getIdApi());
		user = from.executeSingle();

		if (user != null) {
			GlobalFunction.log("old User : " + user.getUpdateTime());
			GlobalFunction.log("new User : " + incoming.getUpdateTime());
			// A stored updateTime of 0 counts as never synced, so any reply applies. A zero
			// balance, bonus or point is treated as absent and keeps the stored value, and
			// salesSaldo is copied whenever any of the three is non-zero. Example: stored balance
			// 50000 and bonus 200 with reply balance 45000 and bonus 0 give balance 45000 and
			// bonus 200.
			if (user.getUpdateTime() == 0
					|| incoming.getUpdateTime() >= user.getUpdateTime()) {
				user.setUpdateTime(incoming.getUpdateTime());
				if (incoming.getTotalBalance() != 0) {
					user.setTotalBalance(incoming.getTotalBalance());
					user.setSalesSaldo(incoming.getSalesSaldo());
				}
				if (incoming.getTotalBonus() != 0) {
					user.setTotalBonus(incoming.getTotalBonus());
					user.setSalesSaldo(incoming.getSalesSaldo());
				}
				if (incoming.getTotalPoint() != 0) {
					user.setTotalPoint(incoming.getTotalPoint());
					user.setSalesSaldo(incoming.getSalesSaldo());
				}
				user.save();
			}
			// The refresh event is posted whenever the user row exists, even when the reply was
			// older and nothing changed.
			EventBus.getDefault().post(new ResultMessage("REFRESH PROFILE"));
		}
	}

	/**
	 * Local half of the logout: tables are wiped first. With an activity, load flags are reset,
	 * progress is hidden and the login screen opens, unless the activity is already
	 * LoginWithMBayarAC. Without an activity the app restarts at SplashScreenAC.
	 */
	protected void process401AfterDeleteLogout() {

		Intent intent;

		GlobalFunction.clearTables();

		if (activityCore != null) {
			GlobalFunction.resetLoadFlags(activityCore);

			activityCore.hideProgress();
			if(activityCore instanceof LoginWithMBayarAC) return;
			activityCore.openLogin();
		} else {
			intent = new Intent(applicationContext, SplashScreenAC.class);
			GlobalFunction.resetLoadFlags(applicationContext);
			// NEW_TASK is required to start an activity from a non-activity context, and
			// CLEAR_TASK drops the old session's screens from the back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			applicationContext.startActivity(intent);
		}
	}

	/**
	 * Raises cancel first, so replies still in flight on this instance stop calling onSuccess and
	 * stop the preload chain. A separate ApiModule then calls deleteAuthLogout; its three
	 * overridden callbacks each run process401AfterDeleteLogout, so the local cleanup follows
	 * however that request ends.
	 */
	private void requestDeleteOnLogout() {
		cancel = true;
		Context context = activityCore != null ? activityCore : applicationContext;
		new ApiModule(context,MyApplication.getInstance()) {
			@Override
			public void onErrorCodeResponse(ApiResponse data) {
				process401AfterDeleteLogout();
			}

			@Override
			public void onError(RetrofitError error) {
				process401AfterDeleteLogout();
			}

			@Override
			public void onSuccess(ApiResponse data) {
				process401AfterDeleteLogout();
			}
		}.deleteAuthLogout();
	}

	/**
	 * Most 401 paths in this class, and getUserLogin when no User row exists, lead here; being
	 * public, it also lets screens start the same logout.
	 */
	public void process401() {
		requestDeleteOnLogout();
	}

	/**
	 * Setting true makes the callbacks that check it skip onSuccess and chain steps; false
	 * re-enables them.
	 */
	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	/**
	 * Sends the pin for the stored user's idApi. A non-200 reply in the success handler is toasted
	 * and hides progress; 200 reaches onSuccess unless cancelled.
	 */
	public void checkingPin(String pin) {

		app.getApiService().checkPin(GlobalFunction.getApiHeader(), getUserLogin().getIdApi(),
				new TypedString(pin), new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						if (data.getStatusCode() == 200) {
							if (!cancel)
								onSuccess(data);
						} else {
							toastShow(data
									.joinMessages(""));
							dismissProgress();
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						if (data.getStatusCode() == 401) {
							process401();
						}
						toastShow(data
								.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, null);
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});

	}

	/**
	 * Sets a pin for the stored user; a non-200 reply in the success handler only hides progress,
	 * with no toast.
	 */
	public void createPin(String params) {
		app.getApiService().setPin(GlobalFunction.getApiHeader(), getUserLogin().getIdApi(),
				new TypedString(params), new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						if (data.getStatusCode() == 200) {
							if (!cancel)
								onSuccess(data);
						} else {
							dismissProgress();
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {

						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						if (data.getStatusCode() == 401) {
							process401();
						}
						toastShow(data
								.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, null);
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});

	}

	/**
	 * Same check as checkingPin, but the account id comes from the caller, so the User table is
	 * not read and getUserLogin cannot start a logout.
	 */
	public void checkingPinBlocked(String pin, long xAuth) {

		app.getApiService().checkPin(GlobalFunction.getApiHeader(), xAuth,
				new TypedString(pin), new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						if (data.getStatusCode() == 200) {
							if (!cancel)
								onSuccess(data);
						} else {
							toastShow(data
									.joinMessages(""));
							dismissProgress();
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						if (data.getStatusCode() == 401) {
							process401();
						}
						toastShow(data
								.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, null);
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});

	}

	/**
	 * Posts a purchase body; 200 or 201 go to onSuccess unless cancelled, a 401 in the success
	 * handler logs out, and any other status hides progress.
	 */
	public void postTransaction(String params)
			throws UnsupportedEncodingException {

		app.getApiService().postProducts(GlobalFunction.getApiHeader(), new TypedString(params),
				new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200
								|| data.getStatusCode() == 201) {
							if (!cancel) {
								onSuccess(data);
							}
						} else {
							if (data.getStatusCode() == 401) {
								process401();
							} else
								dismissProgress();
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						toastShow(data
								.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, null);
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});
	}

	/**
	 * Calls the same endpoint with the same handling as postTransaction.
	 */
	public void postTransaction2(String params)
			throws UnsupportedEncodingException {

		app.getApiService().postProducts(GlobalFunction.getApiHeader(), new TypedString(params),
				new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200
								|| data.getStatusCode() == 201) {
							if (!cancel) {
								onSuccess(data);
							}
						} else {
							if (data.getStatusCode() == 401) {
								process401();
							} else
								dismissProgress();
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						toastShow(data
								.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, null);
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});
	}

	/**
	 * Success is only logged and the error and failure handlers do nothing, so only a 406 produces
	 * visible feedback.
	 */
	public void postSendRecipt(String transactionType, String params)
			throws UnsupportedEncodingException {
		app.getPpobService().postSendRecipt(GlobalFunction.getApiHeader(),transactionType, new TypedString(params),
				new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());

					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
					}

					@Override
					public void onFailure(RetrofitError error) {

					}

					@Override
					public void onError406(String data, String endPoint) {

						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});
	}

	/**
	 * Posts a message; success toasts and calls onSuccess even when cancel is set. A 401 in the
	 * success handler redirects and clears the tables directly, while a 401 in the error handler
	 * goes through process401.
	 */
	public void postSendMessageComplain(String params)
			throws UnsupportedEncodingException {

		app.getApiService().postSendMessages(
				GlobalFunction.getApiHeader(), new TypedString(params),
				new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200
								|| data.getStatusCode() == 201) {
							Toast.makeText(activityCore,
									data.joinMessages(""),
									Toast.LENGTH_SHORT).show();
							onSuccess(data);
						} else {
							if (data.getStatusCode() == 401) {
								activityCore.redirectToLogin();
								GlobalFunction.clearTables();
							} else
								dismissProgress();
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {

						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						if (data.getStatusCode() == 401) {
							process401();
						}
						toastShow(data
								.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, null);
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});

	}

	/**
	 * Posts params to postSendBukti; 200 or 201 reach onSuccess unless cancelled, and a 401 in
	 * either handler starts the logout flow.
	 */
	public void postSendBukti(String params)
			throws UnsupportedEncodingException {

		app.getApiService().postSendBukti(GlobalFunction.getApiHeader(), new TypedString(params),
				new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200
								|| data.getStatusCode() == 201) {
							if (!cancel) {
								onSuccess(data);
							}
						} else {
							if (data.getStatusCode() == 401) {
								process401();
							} else
								dismissProgress();
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						if (data.getStatusCode() == 401) {
							process401();
						}
						toastShow(data
								.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, null);
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});

	}

	/**
	 * Sends profile changes; the stored User row is not touched here, and only onSuccess sees the
	 * reply.
	 */
	public void postUpdateProfile(String params)
			throws UnsupportedEncodingException {
		app.getApiService().UpdateProfileUser(GlobalFunction.getApiHeader(),
				new TypedString(params), new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200
								|| data.getStatusCode() == 201) {
							if (!cancel) {
								onSuccess(data);
							}
						} else {
							dismissProgress();
						}
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						if (data.getStatusCode() == 401) {
							process401();
						}
						toastShow(data
								.joinMessages(""));
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, null);
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}
				});

	}

	/**
	 * Uploads a multipart body. 200, 201 and 402 reach onSuccess unless cancelled, and progress is
	 * dismissed after every reply that reaches this handler.
	 */
	public void postSendAttachment(MultipartTypedOutput params)
			throws UnsupportedEncodingException {

		app.getApiService().createAttcahments(GlobalFunction.getApiHeader(), params,
				new SafeApiCallback<ApiResponse>() {

					@Override
					public void successCodeResponse(ApiResponse data,
													Response response) {
						GlobalFunction.log(data.getData());
						if (data.getStatusCode() == 200
								|| data.getStatusCode() == 201
								|| data.getStatusCode() == 402) {
							if (!cancel) {
								onSuccess(data);
							}
						}
						dismissProgress();
					}

					@Override
					public void errorCodeResponse(ApiResponse data) {
						try {
							activityCore.hideProgress();
						} catch (Exception e) {
						}
						if (data.getStatusCode() == 401) {
							process401();
						}
						// onError(null) returns at once in this class, but it tells subclasses
						// that override onError(RetrofitError) that the upload failed.
						onError(null);
					}

					@Override
					public void onFailure(RetrofitError error) {
						onError(error, null);
					}

					@Override
					public void onError406(String data, String endPoint) {
						if (activityCore != null)
							activityCore.hideProgress();
						showDialog406(data, endPoint);
					}

					// A 402 response is handled as a regular result
					@Override
					public void success(ApiResponse data, Response response) {
						// Other statuses keep the routing that super.success applies.
						if(data.getStatusCode()==402){
							successCodeResponse(data, response);
						}else super.success(data, response);
					}
				});

	}

	/**
	 * A null error returns at once, which lets callers use onError(null) only to notify overrides.
	 * Otherwise the error body is decoded as an ApiResponse and its messages are toasted; an
	 * unreadable body only prints the stack trace.
	 */
	public void onError(RetrofitError error) {
		if (error == null) {
			return;
		}

		ApiResponse data = null;
		try {
			data = new ApiResponse(
					ResponseConverter.readStream(error.getResponse().getBody()
							.in()));
			Toast.makeText(activityCore, data.joinMessages(""),
					Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Central handler for network and HTTP failures: it picks between a logout, a fixed message
	 * and the server's own messages.
	 */
	public void onError(RetrofitError error, RetryHandler retry) {
		Context context = activityCore != null ? activityCore : applicationContext;
		String toast = onErrorGlobalHandling(error, retry);
		try{
			// A 401 on any screen other than LoginWithMBayarAC is toasted and turned into a
			// logout; the try absorbs the exception when error itself is null.
			if(error.getResponse()!=null && error.getResponse().getStatus()==401 && !(activityCore instanceof LoginWithMBayarAC)){
				Toast.makeText(context,
						toast,
						Toast.LENGTH_LONG).show();
				process401();
				return;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		if(activityCore!=null) activityCore.hideProgress();
		// A message from onErrorGlobalHandling, the 500 text or Time Out, is toasted and overrides
		// are signalled with onError(null); any other error falls through to onError(error), which
		// toasts the server's messages.
		if (toast != null) {
			Toast.makeText(context,
					toast,
					Toast.LENGTH_LONG).show();
			onError(null);
			return;
		}
		this.onError(error);
	}

	/**
	 * Maps an error to a fixed message: status 500 gives a string resource, an error with no HTTP
	 * response gives Time Out after optionally offering the retry dialog, and anything else gives
	 * null so the caller reads the body. Being final, it keeps this mapping the same for every
	 * subclass.
	 */
	public final String onErrorGlobalHandling(RetrofitError error, RetryHandler retry) {
		try{
			// Logs the body's MIME type; the empty catch covers a null error, reply or body.
			GlobalFunction.log("error : "+error.getResponse().getBody().mimeType());
		}catch (Exception e){
		}
		if(error!=null){
			if(error!=null && error.getResponse()!=null){


				if(error.getResponse().getStatus()==500){
					return MyApplication.getInstance().getString(2131886190);
				}
			}else{
				// The retry dialog appears only when the caller passed a RetryHandler and
				// showPopUpTimeout is set; errors while building it are ignored, so Time Out is
				// still returned.
				if(retry!=null){
					if(showPopUpTimeout){
						try{
							messasgeTopUpTimeOutTryForGet(retry);
						}catch (Exception e){
						}
					}
				}
				return "Time Out";
			}
		}
		return null;
	}

	/**
	 * Two-button dialog on the bound activity: the left button closes the dialog and finishes the
	 * activity, and the right one closes it and reruns the failed request through the
	 * RetryHandler.
	 */
	protected void messasgeTopUpTimeOutTryForGet(final RetryHandler onTimeOutApi) {
		final DialogMessage dialogMessage = new DialogMessage();
		dialogMessage.setTittle(activityCore.getString(2131886436));
		dialogMessage.setMessage(applicationContext.getString(2131886385));
		dialogMessage.setOnClickLeft(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogMessage.dismiss();
				activityCore.finish();
			}
		});
		dialogMessage.setOnClickRight(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogMessage.dismiss();
				onTimeOutApi.processTryAgain();
			}
		});
		dialogMessage.setTextLeft(activityCore.getString(2131886143));
		dialogMessage.setTextRight(activityCore.getString(2131886144));
		dialogMessage.show(activityCore.getFragmentManager(),
				null);
	}

	/**
	 * Hook for subclasses and anonymous instances; the callbacks here call it with the decoded
	 * ApiResponse, and the base version does nothing.
	 */
	public void onSuccess(ApiResponse data) {

	}

	/**
	 * Uses the bound activity and falls back to the application context, so it works with either
	 * constructor.
	 */
	public void toastShow(String msg) {
		Context context = activityCore != null ? activityCore : applicationContext;
		Toast.makeText(context,
				msg,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Single-button information dialog; it reads its strings and the fragment manager from
	 * activityCore, so it needs an activity-bound instance.
	 */
	protected void dialogShowMessage(String msg) {
		final DialogMessage dialogMessage = new DialogMessage();
		dialogMessage.setTittle(activityCore.getString(2131886436));
		dialogMessage.setMessage(msg);
		dialogMessage.setOnClickLeft(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogMessage.dismiss();
			}
		});
		dialogMessage.setTextLeft(activityCore.getString(2131886139));
		dialogMessage.show(activityCore.getFragmentManager(),
				null);
	}

	/**
	 * Hides progress when an activity is bound and swallows any exception from doing so, so reply
	 * handlers can call it without checks.
	 */
	protected void dismissProgress() {
		try {
			if(activityCore!=null)
				activityCore.hideProgress();
		} catch (Exception e) {
		}
	}

	/**
	 * Reading the user this way also starts a logout when no User row exists.
	 */
	public User getUserLogin() {
		return getUserLogin(true);
	}

	/**
	 * Takes the first User row as the logged-in user. With proses401 true, a missing row starts
	 * the logout flow before null is returned; getProviders passes false to check for a login
	 * without that side effect.
	 */
	public User getUserLogin(boolean proses401) {
		User user = null;
		From from = new Select().from(User.class);
		user = from.executeSingle();
		if (user == null) {
			if (proses401) {
				process401();
			}
		}
		return user;
	}

	/**
	 * Attaching an activity later enables dialogs and progress hiding for an instance built with
	 * the Context constructor.
	 */
	public void setActivityCore(ActivityCore activityCore) {
		this.activityCore = activityCore;
	}

	public ActivityCore getActivityCore() {
		return activityCore;
	}

	/**
	 * Payloads that are empty, [] or {} are logged and skipped. Otherwise the JSON array is
	 * decoded into Tutorial rows, and each replaces any stored row with the same id_api inside one
	 * transaction; a row error is logged and retried once by delete and save.
	 */
	protected void saveTutorial(String params) {
		if (!params.isEmpty() && !params.equals("[]") && !params.equals("{}")) {
			GlobalFunction.log("convert:" + params);

			List<Tutorial> myClasses = GlobalFunction.createGson()
					.fromJson(params,
							new TypeToken<List<Tutorial>>() {
							}.getType());

			ActiveAndroid.beginTransaction();
			try {
				for (Tutorial myClass : myClasses) {
					try {
						From from = new Select()
								.from(Tutorial.class);
						from.where("id_api = ?",
								myClass.getIdApi());
						Tutorial stored = from.executeSingle();
						if (stored != null)
							stored.delete();
						myClass.save();
					} catch (Exception e) {
						GlobalFunction.log("Api module : "
								+ e.getMessage());
						try {
							myClass.delete();
							myClass.save();
						} catch (Exception ex) {
							GlobalFunction.log("Api module 2: "
									+ e.getMessage());
						}
					}
				}
				ActiveAndroid.setTransactionSuccessful();
			} finally {
				ActiveAndroid.endTransaction();
			}

		} else {
			GlobalFunction.log("Data Kosong");
		}

	}

	/**
	 * Upserts airports by airport_code without a transaction: a known code keeps its row and takes
	 * the new name, country code, city and country name, and an unknown code is inserted. An error
	 * on one airport is retried once by delete and save, and the outer catch keeps any other
	 * failure out of the reply handler.
	 */
	protected void saveAirport(String params) {
		if (!params.isEmpty() && !params.equals("[]") && !params.equals("{}")) {
			GlobalFunction.log("convert:" + params);

			List<Airport> myClasses = GlobalFunction.createGson()
					.fromJson(params,
							new TypeToken<List<Airport>>() {
							}.getType());

			try {
				for (Airport myClass : myClasses) {
					try {
						GlobalFunction.log("log : " + myClass.getAirportCode());
						From from = new Select()
								.from(Airport.class);
						from.where("airport_code = ?", myClass.getAirportCode());
						Airport stored = from.executeSingle();
						if (stored != null) {
							stored.setAirportName(myClass.getAirportName());
							stored.setCountryCode(myClass.getCountryCode());
							stored.setCityName(myClass.getCityName());
							stored.setCountryName(myClass.getCountryName());
							stored.save();
						} else
							myClass.save();
					} catch (Exception e) {
						GlobalFunction.log("Api module : "
								+ e.getMessage());
						try {
							myClass.delete();
							myClass.save();
						} catch (Exception ex) {
							GlobalFunction.log("Api module 2: "
									+ e.getMessage());
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			GlobalFunction.log("Data Kosong");
		}

	}

	/**
	 * Same pattern keyed by airline_id: name, logo, type and code are updated in place, or the
	 * airline is inserted.
	 */
	protected void saveAirline(String params) {
		if (!params.isEmpty() && !params.equals("[]") && !params.equals("{}")) {
			GlobalFunction.log("convert:" + params);

			List<Airline> myClasses = GlobalFunction.createGson()
					.fromJson(params,
							new TypeToken<List<Airline>>() {
							}.getType());

			try {

				for (Airline myClass : myClasses) {
					try {
						GlobalFunction.log("log : "
								+ myClass.getAirlineName());
						From from = new Select()
								.from(Airline.class);
						from.where("airline_id = ?",
								myClass.getAirlineId());
						Airline stored = from.executeSingle();
						if (stored != null) {
							stored.setAirlineName(myClass.getAirlineName());
							stored.setAirlineLogo(myClass.getAirlineLogo());
							stored.setAirlineType(myClass.getAirlineType());
							stored.setAirlineCode(myClass.getAirlineCode());
							stored.save();
						} else
							myClass.save();
					} catch (Exception e) {
						GlobalFunction.log("Api module : "
								+ e.getMessage());
						try {
							myClass.delete();
							myClass.save();
						} catch (Exception ex) {
							GlobalFunction.log("Api module 2: "
									+ e.getMessage());
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			GlobalFunction.log("Data Airline Kosong");
		}

	}

	/**
	 * The payload lists cities that each hold stations; every station is upserted by station_code
	 * as a Station row carrying its city's name. Example: city A with stations X and Y creates or
	 * updates two rows, both with city name A.
	 */
	protected void saveStasiun(String params) {
		if (!params.isEmpty() && !params.equals("[]") && !params.equals("{}")) {
			GlobalFunction.log("convert:" + params);

			List<CityStations> myClasses = GlobalFunction.createGson()
					.fromJson(params,
							new TypeToken<List<CityStations>>() {
							}.getType());

			try {

				for (CityStations cityStations : myClasses) {
					for (StationItem stationItem : cityStations.getStationList()) {
						GlobalFunction.log("log : "
								+ stationItem.getStationCode());
						From from = new Select()
								.from(Station.class);
						from.where("station_code = ?",
								stationItem.getStationCode());
						// The lookup runs outside the inner try, so a query error ends the whole
						// import through the outer catch instead of skipping one station.
						Station stored = from.executeSingle();
						try {
							if (stored != null) {
								stored.setStationName(stationItem
										.getStationName());
								stored.setCityName(cityStations.getCity());

								stored.save();
							} else {
								stored = new Station();
								stored.setStationCode(stationItem.getStationCode());
								stored.setStationName(stationItem.getStationName());
								stored.setCityName(cityStations.getCity());
								stored.save();
							}
						} catch (Exception e) {
							GlobalFunction.log("Api module : "
									+ e.getMessage());
							try {
								stored.delete();
								stored.save();
							} catch (Exception e2) {
								GlobalFunction
										.log("Api module 2: "
												+ e.getMessage());
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			GlobalFunction.log("Data Kosong");
		}

	}

	/**
	 * Single-object variant: an empty or {} payload is skipped, and otherwise the transaction is
	 * updated in place by id_api or inserted.
	 */
	protected void saveTransaction(String params) {
		if (!params.isEmpty() && !params.equals("{}")) {
			TransactionHistory myClass = GlobalFunction.createGson()
					.fromJson(params, TransactionHistory.class);

			try {
				GlobalFunction.log("log : " + myClass.getIdApi());
				From from = new Select()
						.from(TransactionHistory.class);
				from.where("id_api = " + myClass.getIdApi());
				TransactionHistory stored = from.executeSingle();
				// Only the listed fields are refreshed on an existing row; its other stored
				// columns keep their values.
				if (stored != null) {
					stored.setStatus(myClass.getStatus());
					stored.setMessages(myClass.getMessages());
					stored.setSalePrice(myClass.getSalePrice());
					stored.setSerialNumber(myClass.getSerialNumber());
					stored.setDescription(myClass.getDescription());
					stored.setUpdatedAt(myClass.getUpdatedAt());
					stored.setBalanceAfter(myClass.getBalanceAfter());
					stored.setCustomerName(myClass.getCustomerName());
					stored.setCustomerNumber(myClass.getCustomerNumber());
					stored.save();
				} else
					myClass.save();
			} catch (Exception e) {
				GlobalFunction.log("Api module : " + e.getMessage());
				try {
					myClass.delete();
					myClass.save();
				} catch (Exception ex) {
					GlobalFunction.log("Api module 2: " + e.getMessage());
				}
			}

		} else {
			GlobalFunction.log("Data Kosong");
		}

	}

	protected void saveTransactions(String params) {
		if (!params.isEmpty() && !params.equals("[]") && !params.equals("{}")) {
			// The server sends a bare array; wrapping it as the historiesTransaksi field lets Gson
			// decode it into TransactionHistoryResponse. Example: [{...},{...}] becomes {
			// historiesTransaksi : [{...},{...}]}.
			params = "{ historiesTransaksi : " + params + "}";
			GlobalFunction.log("convert:" + params);
			TransactionHistoryResponse myClasses = GlobalFunction
					.createGson().fromJson(params,
							TransactionHistoryResponse.class);

			List<TransactionHistory> list = new ArrayList<TransactionHistory>();
			list.addAll(myClasses.getHistoriesTransaksi());

			try {
				// Rows are upserted by id_api one at a time without a transaction, each with the
				// same in-place field update as saveTransaction.
				for (TransactionHistory myClass : list) {
					try {
						GlobalFunction.log("log : " + myClass.getIdApi());
						From from = new Select()
								.from(TransactionHistory.class);
						from.where("id_api = " + myClass.getIdApi());
						TransactionHistory stored = from.executeSingle();
						if (stored != null) {
							stored.setStatus(myClass.getStatus());
							stored.setMessages(myClass.getMessages());
							stored.setSalePrice(myClass.getSalePrice());
							stored.setSerialNumber(myClass.getSerialNumber());
							stored.setDescription(myClass.getDescription());
							stored.setUpdatedAt(myClass.getUpdatedAt());
							stored.setBalanceAfter(myClass.getBalanceAfter());
							stored.setCustomerName(myClass.getCustomerName());
							stored.setCustomerNumber(myClass.getCustomerNumber());
							stored.save();
						} else
							myClass.save();
					} catch (Exception e) {
						GlobalFunction.log("Api module : " + e.getMessage());
						try {
							myClass.delete();
							myClass.save();
						} catch (Exception ex) {
							GlobalFunction
									.log("Api module 2: " + e.getMessage());
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			GlobalFunction.log("Data Kosong");
		}

	}

	protected void saveDownline(String params) {

		if (!params.isEmpty() && !params.equals("[]") && !params.equals("{}")) {
			// Wrapped as the downlines field for DownlineResponse, as in saveTransactions; each
			// downline then replaces the stored row with its id_api, and the whole batch commits
			// in one transaction.
			params = "{ downlines : " + params + "}";
			GlobalFunction.log("convert:" + params);
			DownlineResponse myClasses = GlobalFunction
					.createGson().fromJson(params,
							DownlineResponse.class);

			List<DownlineUser> list = new ArrayList<DownlineUser>();
			list.addAll(myClasses.getDownlines());

			ActiveAndroid.beginTransaction();
			try {
				for (DownlineUser myClass : list) {
					try {
						From from = new Select()
								.from(DownlineUser.class);
						from.where("id_api = ?",
								myClass.getIdApi());
						DownlineUser stored = from
								.executeSingle();
						if (stored != null)
							stored.delete();
						myClass.save();
					} catch (Exception e) {
						GlobalFunction.log("Api module : "
								+ e.getMessage());
						try {
							myClass.delete();
							myClass.save();
						} catch (Exception ex) {
							GlobalFunction.log("Api module 2: "
									+ e.getMessage());
						}
					}

				}
				ActiveAndroid.setTransactionSuccessful();
			} finally {
				ActiveAndroid.endTransaction();
			}

		} else {
			GlobalFunction.log("Data Kosong");
		}

	}

	protected void saveMarkUp(String params) {
		if (!params.isEmpty() && !params.equals("[]") && !params.equals("{}")) {
			// Wrapped as markUps for MarkUpResponse; each mark-up replaces the stored row with the
			// same id_api, and the batch commits once the loop ends.
			params = "{ markUps : " + params + "}";
			GlobalFunction.log("convert:" + params);
			MarkUpResponse myClasses = GlobalFunction
					.createGson().fromJson(params,
							MarkUpResponse.class);
			List<MarkUp> list = new ArrayList<MarkUp>();
			list.addAll(myClasses.getMarkUps());

			ActiveAndroid.beginTransaction();
			try {
				for (MarkUp myClass : list) {
					try {
						From from = new Select().from(MarkUp.class);
						from.where("id_api = ?", myClass.getIdApi());
						MarkUp stored = from.executeSingle();
						if (stored != null)
							stored.delete();
						myClass.save();
					} catch (Exception e) {
						GlobalFunction.log("Api module : " + e.getMessage());
						try {
							myClass.delete();
							myClass.save();
						} catch (Exception ex) {
							GlobalFunction.log("Api module 2: " + e.getMessage());
						}
					}
				}
				ActiveAndroid.setTransactionSuccessful();
			} finally {
				ActiveAndroid.endTransaction();
			}

		} else {
			GlobalFunction.log("Data Kosong");
		}

	}

	/**
	 * Decodes the array directly into Message2 rows and replaces stored messages by id_api in one
	 * transaction; empty, [] or {} payloads are skipped.
	 */
	protected void saveMessages(String params) {
		if (!params.isEmpty() && !params.equals("[]") && !params.equals("{}")) {
			GlobalFunction.log("convert:" + params);

			List<Message2> myClasses = GlobalFunction.createGson()
					.fromJson(params,
							new TypeToken<List<Message2>>() {
							}.getType());

			ActiveAndroid.beginTransaction();
			try {
				for (Message2 message : myClasses) {
					try {
						From from = new Select()
								.from(Message2.class);
						from.where("id_api = ?",
								message
										.getIdApi());
						Message2 stored = from.executeSingle();
						if (stored != null)
							stored.delete();
						message.save();
					} catch (Exception e) {
						GlobalFunction.log("Api module : "
								+ e.getMessage());
						try {
							message.delete();
							message.save();
						} catch (Exception ex) {
							GlobalFunction.log("Api module 2: "
									+ e.getMessage());
						}
					}
				}

				ActiveAndroid.setTransactionSuccessful();
			} finally {
				ActiveAndroid.endTransaction();
			}

		} else {
			GlobalFunction.log("Data Kosong");
		}

	}

	/**
	 * Shows data in a one-button dialog whose title comes from a string resource, or in a toast
	 * when no activity is bound.
	 */
	public void showDialog406(String data, final String endPoint) {
		final DialogMessage dialogMessage = new DialogMessage();
		dialogMessage.setTittle(MyApplication.getInstance().getString(2131886436));
		dialogMessage.setMessage(data);
		dialogMessage.setOnClickLeft(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// endPoint is read as a JSON object with a url field; when it is non-empty and an
				// activity is bound, pressing the button opens that url with ACTION_VIEW. NEW_TASK
				// is set because the activity is started from the application, and parse or launch
				// errors only print a stack trace while the dialog still closes.
				if(endPoint!=null && !endPoint.isEmpty() && activityCore != null){
					try {
						GlobalFunction.log(endPoint);
						JSONObject json = new JSONObject(endPoint);
						String url = json.getString("url");
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MyApplication.getInstance().startActivity(intent);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				dialogMessage.dismiss();
			}
		});
		dialogMessage.setTextLeft(MyApplication.getInstance().getString(2131886139));
		dialogMessage.setButtonLayout(DialogMessage.VIEWBUTTON_LEFT);

		// Without an activity, the message becomes a long toast and the url, if present, is opened
		// at once; with neither an activity nor a context nothing is shown.
		if (activityCore != null) {
			FragmentManager fm = activityCore.getFragmentManager();
			try{
				dialogMessage.show(fm, null);
			}catch (Exception e){
				// If the fragment manager refuses the dialog, a short fixed toast is shown
				// instead.
				Toast.makeText(MyApplication.getInstance(), "Failed show 133", Toast.LENGTH_SHORT).show();
			}
		} else if (applicationContext != null) {
			Toast.makeText(applicationContext, data, Toast.LENGTH_LONG).show();
			try {
				GlobalFunction.log(endPoint);
				JSONObject json = new JSONObject(endPoint);
				String url = json.getString("url");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				MyApplication.getInstance().startActivity(intent);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	public boolean isShowPopUpTimeout() {
		return showPopUpTimeout;
	}

	public void setShowPopUpTimeout(boolean showPopUpTimeout) {
		this.showPopUpTimeout = showPopUpTimeout;
	}

}
