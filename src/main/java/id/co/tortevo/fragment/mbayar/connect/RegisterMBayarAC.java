/*
 * Loads an OTP page whose address is taken from the url_otp key of the JSON in the "data" intent
 * extra. Every link is followed inside the same WebView. When the page navigates to exactly that
 * address again, the login screen opens with clear-top.
 */
package id.co.tortevo.fragment.mbayar.connect;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;

import org.json.JSONObject;

public class RegisterMBayarAC extends ActivityCore {

    WebView webView;

    /**
     * The client sends the URL equal to urlOtp (the page going back to itself when it is done) to
     * the login screen.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadOtpPage(String u) {
        final String urlOtp = u;

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Exact string equality: a URL that differs only by a trailing slash or an added
                // query is loaded in place instead.
                if (!url.equals(urlOtp))
                    view.loadUrl(url);
                else openActivityClearTop(RegisterMBayarAC.this, LoginMBayarAC.class);
                return true;
            }
        });
        webView.evaluateJavascript("", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });

        // A direct loadUrl does not pass through shouldOverrideUrlLoading, so this first load of
        // urlOtp does not itself trigger the jump to login.
        webView.loadUrl(urlOtp);
    }


    @Override
    protected void setupViews() {
        try {
            // The "data" extra must be a JSON object holding url_otp. If it is absent or does not
            // parse, the catch leaves the WebView without a page.
            loadOtpPage(new JSONObject(getIntent().getStringExtra("data")).getString("url_otp"));
        } catch (Exception e) {

        }
    }


    @Override
    protected void loadData() {
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Binds the view used by loadOtpPage.
        webView = findViewById(R.id.webView);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.ac_register;
    }
}
