/*
 * Shows the ledger transaction history for a date range in a WebView. Two date pickers write into
 * one shared Calendar and call setDate, which updates the chosen field and the matching yyyy-MM-dd
 * value. The search button then builds the history URL from those values and the session token and
 * loads it. When the screen opens, start and end both default to today and the history loads once.
 */
package id.co.tortevo.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.utils.GlobalFunction;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MutasiTransaksiWKA extends ActivityUserTorteVoND {
    /**
     * Shared by both pickers, so each picker opens at the last date chosen in either one. setDate
     * formats whatever this calendar holds when it is called.
     */
    Calendar calendar;
    DatePickerDialog.OnDateSetListener startDateListener;
    DatePickerDialog.OnDateSetListener endDateListener;
    EditText startDateField;
    EditText endDateField;
    LinearLayout searchButton;

    String startDate, endDate;
    WebView webView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mutasi_transaksi;
    }

    @Override
    protected void loadData() {
        setTitle("Mutasi Transaksi");
        calendar = Calendar.getInstance();

        // Copies the picked year, zero-based month and day into calendar, then calls setDate(0) to
        // update the start value. The end listener below does the same with setDate(1).
        startDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                setDate(0);
            }

        };

        endDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                setDate(1);
            }

        };

        startDateField = findViewById(R.id.start_date_button);
        startDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DatePickerDialog dialog = new DatePickerDialog(MutasiTransaksiWKA.this,
                        startDateListener, calendar
                        .get(Calendar.YEAR), calendar
                        .get(Calendar.MONTH), calendar
                        .get(Calendar.DAY_OF_MONTH));
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface shownDialog) {
                        // The buttons are recolored inside the show listener because getButton is
                        // only called once the dialog is showing and its buttons exist.
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);

                    }
                });
                dialog.show();
            }
        });

        endDateField = findViewById(R.id.end_date_button);
        endDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DatePickerDialog dialog = new DatePickerDialog(MutasiTransaksiWKA.this,
                        endDateListener, calendar
                        .get(Calendar.YEAR), calendar
                        .get(Calendar.MONTH), calendar
                        .get(Calendar.DAY_OF_MONTH));
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface shownDialog) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);

                    }
                });
                dialog.show();
            }
        });

        searchButton = findViewById(R.id.search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHistory();
            }
        });

        webView = findViewById(R.id.transaction_history);
        // Initial scale 1, overview mode and a wide viewport fit the page to the screen width, and
        // the zoom controls let the user enlarge it. JavaScript is enabled for the loaded page.
        webView.setInitialScale(1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        // The text fields stay empty, but both API dates start as today, so the first load covers
        // the current day only.
        Date currentDate = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        startDate = sdf.format(currentDate);
        endDate = sdf.format(currentDate);
        loadHistory();
    }

    /**
     * whichDate 0 sets the start, and any other value sets the end. The field shows the day, the
     * full English month name and the year; the value sent is the zero-padded year-month-day. Both
     * are taken from calendar at the moment of the call.
     */
    public void setDate(int whichDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
        SimpleDateFormat sdfApi = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        if (whichDate == 0) {
            startDateField.setText(sdf.format(calendar.getTime()));
            startDate = sdfApi.format(calendar.getTime());
        } else {
            endDateField.setText(sdf.format(calendar.getTime()));
            endDate = sdfApi.format(calendar.getTime());
        }
    }

    /**
     * Uses the tortevo.ledger.base_url system property when it is set, otherwise the built-in
     * default. The token and both dates are appended as query parameters; the dates hold only
     * digits and dashes. Search sends whatever range is set, with no check that the start comes
     * before the end.
     */
    public void loadHistory() {

        String url = System.getProperty("tortevo.ledger.base_url", "http://www.ledger-site.example:8123") + "/history?auth_token=" + getSessionInfo().getAuthToken() + "&start_date=" + startDate + "&end_date=" + endDate;
        // the auth token is left out of the log
        GlobalFunction.log("REQUEST URL history?start_date=" + startDate + "&end_date=" + endDate);
        webView.loadUrl(url);
    }

    @Override
    protected void setupViews() {

    }
}
