package id.co.tortevo.activity;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;

/**
 * Opens the pushed link (the "url" extra) inside the app; links followed on the page stay in the
 * same view, and back steps back through them before leaving.
 */
public class WebviewInternalAC extends ActivityUserTorteVoND {

    private WebView webView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_webview_internal;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void loadData() {
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first. Only when none is left does it go to the
        // dashboard.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            openDashboardIfNeeded();
        }
    }
}
