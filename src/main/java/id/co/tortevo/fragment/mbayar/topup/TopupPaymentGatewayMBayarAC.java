/*
 * Pays for a top-up in a hosted checkout page shown in a WebView. loadCheckoutUrl reads the JSON
 * saved by the details screen or TopupDetailsCallback. It adds the session auth token, payment_id,
 * amount and prod_desc as query parameters to a checkout path under a base URL from the
 * tortevo.checkout.base_url system property, then loads it with JavaScript on. A custom
 * WebViewClient closes the shared loading dialog when each page finishes and decides where each
 * link goes.
 */
package id.co.tortevo.fragment.mbayar.topup;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.utils.AppPreferences;
import id.co.tortevo.utils.GlobalFunction;

import org.json.JSONObject;

public class TopupPaymentGatewayMBayarAC extends ActivityCore {

    WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    private void loadCheckoutUrl() {
        // Any exception, such as a missing stored object or key, is caught and ignored before
        // loadUrl runs, leaving the WebView empty.
        try {
            JSONObject js = AppPreferences.getObject(JSONObject.class, null);
            // System.getProperty returns the given default base when the property is unset, and
            // the fixed API path is appended before query parameters are added.
            Uri.Builder builder = Uri.parse(System.getProperty("tortevo.checkout.base_url", "https://checkout.payportal.example") + "/api/v1/payment_gateways/checkout").buildUpon();
            // Uri.Builder percent-encodes each parameter value, so a prod_desc like "Top Up"
            // becomes Top%20Up in the URL.
            builder.appendQueryParameter("auth_token", getSessionInfo().getAuthToken());
            builder.appendQueryParameter("payment_id", String.valueOf(js.getInt("payment_id")));
            builder.appendQueryParameter("amount", String.valueOf(js.getInt("amount")));
            builder.appendQueryParameter("prod_desc", js.getString("prod_desc"));

            Uri uri = builder.build();
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    GlobalFunction.loadingDialog.dismiss();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // reaching the shop site means the payment flow has finished
                    if(url.contains("https://www.shopsite.example")) {
                        openDashboard();
                    }
                    else
                    {
                        // Any other link stays in this WebView with the loading dialog shown;
                        // returning true keeps the WebView from handling it itself, and
                        // onPageFinished closes the dialog again.
                        GlobalFunction.showLoading(TopupPaymentGatewayMBayarAC.this, R.string.loading_requesting_payment);
                        view.loadUrl(url);
                    }
                    return true;
                }
            });
            webView.loadUrl(uri.toString());
        }catch (Exception e){

        }
    }

    @Override
    protected void setupViews() {
        loadCheckoutUrl();
    }

    @Override
    protected void loadData() {
        findViewById(R.id.ibBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // loadCheckoutUrl uses webView, so this lookup has to happen before setupViews runs.
        webView = findViewById(R.id.webView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_topup_payment_gateway;
    }
}
