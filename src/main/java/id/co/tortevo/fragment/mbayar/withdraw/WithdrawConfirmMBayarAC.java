/*
 * Loads a web page inside a WebView and turns its final redirect into a success dialog. The data
 * intent extra is read twice, first as JSON for url_transfer and authorization and later as a
 * TransactionDetail, so it must fit both shapes. setupViews uses the WebView that loadData binds,
 * so loadData must run first; any failure there is ignored and leaves a blank page.
 */
package id.co.tortevo.fragment.mbayar.withdraw;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import id.co.tortevo.R;
import id.co.tortevo.api.transfer.TransactionDetail;
import id.co.tortevo.activity.core.ActivityCore;
import id.co.tortevo.utils.GlobalFunction;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class WithdrawConfirmMBayarAC extends ActivityCore {

    WebView webView;

    public WithdrawConfirmMBayarAC() {
        new SimpleDateFormat("yyyy-MM-dd '23:59:59'", Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_confirm_withdraw_cash_mbayar;
    }

    @Override
    protected void setupViews() {
        try {
            JSONObject data = new JSONObject(getIntent().getStringExtra("data"));
            loadOtpPage(data.getString("url_transfer"), data.getString("authorization"));
        }
        catch (Exception ignored) { }
    }

    @Override
    protected void loadData() {
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = findViewById(R.id.webView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadOtpPage(final String urlOtp, final String authorization) {
        final Map<String, String> extraHeaders = new HashMap<>();
        // The Authorization header applies only to loads made through loadUrl with this map, so
        // navigations to the page url are reloaded here to carry it again.
        extraHeaders.put("Authorization", authorization);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every url cancels the WebView's own navigation, so only the
                // page url is ever loaded, and always with the header.
                if (url.equals(urlOtp)) {
                    view.loadUrl(url, extraHeaders);
                }
                else {
                    // any other url is the redirect carrying the transaction result
                    TransactionDetail transactionDetail = GlobalFunction.createGson().fromJson(getIntent().getStringExtra("data"), TransactionDetail.class);
                    // Missing query parameters become null in the copied fields, and each such
                    // navigation opens a new dialog whose Done opens the dashboard.
                    Uri uri = Uri.parse(url);

                    transactionDetail.setJournalId(uri.getQueryParameter("journal_id"));
                    transactionDetail.setClientRef(uri.getQueryParameter("client_ref"));
                    transactionDetail.setTransactionTimestamp(uri.getQueryParameter("trx_timestamp"));

                    new WithdrawSuccessMBayarDialog(WithdrawConfirmMBayarAC.this, transactionDetail) {
                        @Override
                        public void onClickDone() {
                            WithdrawConfirmMBayarAC.this.openDashboard();
                        }
                    }.show();
                }
                return true;
            }
        });
        webView.loadUrl(urlOtp, extraHeaders);
    }

}
