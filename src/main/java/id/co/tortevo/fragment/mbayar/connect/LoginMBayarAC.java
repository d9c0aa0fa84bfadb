/*
 * Runs an authorization-code login inside a WebView. The starting page comes from the cached login
 * redirect URI, and every navigation is kept in the same view. When a URL starting with the cached
 * redirect URI appears, its code is sent to the mBayar API as a merchant or a customer login. A
 * 200 reply replaces the stored User row with one built from the cached status and opens the
 * dashboard; other replies only close the loading dialog.
 */
package id.co.tortevo.fragment.mbayar.connect;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.activeandroid.Cache;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.location.User;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.utils.GlobalFunction;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginMBayarAC extends ActivityCore {

    /**
     * Assigned in loadData; showLoginPage dereferences it, so it must be set before setupViews
     * runs.
     */
    WebView webView;


    @Override
    protected void setupViews() {
        // The start URL is read from the cached status, not from intent extras.
        showLoginPage(getCachedStatus().getLoginRedirectUri());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showLoginPage(String pageUrl) {
        // Scripts are turned on before the client is set and the first page is loaded, so even the
        // first page runs with JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // the redirect URL carries the authorization code as the "code" query parameter
                if (!url.startsWith(getCachedStatus().getRedirectUri())) {
                    // Reloading in this view keeps the whole login flow inside the app; returning
                    // true below tells WebView the navigation was handled here.
                    view.loadUrl(url);
                } else {
                    // The redirect page itself is never loaded. For a redirect whose query is
                    // code=abc, "abc" is passed on; if there is no code parameter,
                    // getQueryParameter yields null and null is sent.
                    if (isMerchant())
                        loginMerchantWithCode(Uri.parse(url).getQueryParameter("code"));
                    else loginCustomerWithCode(Uri.parse(url).getQueryParameter("code"));
                }
                return true;
            }


        });

        webView.loadUrl(pageUrl);
    }


    private void loginCustomerWithCode(String code) {
        // Every callback below dismisses GlobalFunction.loadingDialog, so the dialog shown here
        // closes on success, error code, 406 or network failure alike.
        GlobalFunction.showLoading(this, R.string.loading);
        ((MyApplication) getApplication()).getMBayarApi().receiveAuthorizationCodeCustomer(GlobalFunction.getApiKey(), code, new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse ar) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String message, String detail) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse ar, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                // The joined server messages are shown before the status check, so the user sees
                // them even when the status is not 200.
                Toast.makeText(LoginMBayarAC.this, ar.joinMessages("\n"), Toast.LENGTH_LONG).show();
                if (ar.getStatusCode() == 200) {
                    // Clearing the table first means that, once save succeeds, this user is the
                    // only row.
                    Cache.openDatabase().execSQL("DELETE FROM User");
                    User user = new User();
                    // Profile values come from the cached status, not from the response body ar.
                    user.setToken(getCachedStatus().getAccessToken());
                    user.setPhoneNumber(getCachedStatus().getPhoneNumber());
                    user.setEmail(getCachedStatus().getEmail());
                    user.setName(getCachedStatus().getName());
                    user.save();
                    // The cache is cleared only after all four values are copied out of it; moving
                    // this line earlier would make the getters above read a null status.
                    cacheStatus(null);
                    openDashboard();
                }
            }
        });
    }

    private void loginMerchantWithCode(String code) {
        GlobalFunction.showLoading(this, R.string.loading);
        ((MyApplication) getApplication()).getMBayarApi().receiveAuthorizationCodeMerchant(GlobalFunction.getApiKey(), code, new ApiCallback<ApiResponse>() {
            @Override
            public void errorCodeResponse(ApiResponse ar) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onError406(String message, String detail) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                GlobalFunction.loadingDialog.dismiss();
            }

            @Override
            public void afterSuccess(ApiResponse ar, Response response) {
                GlobalFunction.loadingDialog.dismiss();
                Toast.makeText(LoginMBayarAC.this, ar.joinMessages("\n"), Toast.LENGTH_LONG).show();
                // The merchant account stores only the token and phone number, and this path does
                // not call cacheStatus(null).
                if (ar.getStatusCode() == 200) {
                    Cache.openDatabase().execSQL("DELETE FROM User");
                    User user = new User();
                    user.setToken(getCachedStatus().getAccessToken());
                    user.setPhoneNumber(getCachedStatus().getPhoneNumber());
                    user.save();
                    openDashboard();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Binds the view that showLoginPage configures.
        webView = findViewById(R.id.webView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_login_mbayar;
    }
}
