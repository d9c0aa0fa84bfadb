/*
 * Month-calendar picker that hands a chosen date back to its caller. setupViews reads an optional
 * title and an optional limit-message string resource from the launching intent, then restricts
 * the calendar to the months from now to 547 days ahead. That step dereferences calendar, which
 * only loadData assigns. loadData installs the pick handler, which rejects dates past a limit with
 * a toast and otherwise returns the date string as RESULT_OK under RESULT_DATE_KEY, on the parent
 * activity when there is one.
 */
package id.co.tortevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daldato.calendar.CustomCalendar;
import com.daldato.calendar.fragment.CalendarFragment;

import id.co.tortevo.R;
import id.co.tortevo.activity.core.ActivityUserTorteVoND;
import id.co.tortevo.utils.GlobalFunction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateChooserWKA extends ActivityUserTorteVoND {
    /**
     * These are the extra keys shared with callers: one for the returned date string and two for
     * the optional launch extras.
     */
    public static String RESULT_DATE_KEY = "date_chooser";
    public static String TITLE_EXTRA_KEY = "SETTITLE";
    public static String LIMIT_MESSAGE_EXTRA_KEY = "MESSSAGE_LIMIT";
    private CustomCalendar calendar;
    private String title = "";
    /**
     * Used as the limit message when the launching intent gives none.
     */
    private int limitMessageResId = R.string.message_min_limit_debit;
    @Override
    protected void setupViews() {

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // When extras exist but carry no title, "Tanggal" is used. With no extras at all,
            // title stays empty and the window title is left unchanged.
            title   = extras.getString(TITLE_EXTRA_KEY, "Tanggal");
            limitMessageResId   = extras.getInt(LIMIT_MESSAGE_EXTRA_KEY, R.string.message_min_limit_debit);
        }

        if(!title.isEmpty()){
            setTitle(title);
        }
        setupCalendar();
    }

    private void setupCalendar() {
        Date currDate   = new Date();

        Calendar firstCalendar = Calendar.getInstance();
        firstCalendar.setTime(currDate);

        // Calendar.MONTH is zero-based, so a current month of March gives "2". Month and year
        // reach the calendar as strings.
        String firstM   = firstCalendar.get(Calendar.MONTH)+"";
        String firstY   = firstCalendar.get(Calendar.YEAR)+"";

        // This moves the same Calendar instance forward 547 days, so the second month and year
        // name the last month shown. The end year can differ from the start year by one or two.
        firstCalendar.add(Calendar.DATE, 547);

        String secondM   = firstCalendar.get(Calendar.MONTH)+"";
        String secondY   = firstCalendar.get(Calendar.YEAR)+"";

        GlobalFunction.log(firstM+"-"+firstY+"--"+secondM+"-"+secondY);

        calendar.setMonthRange(firstM, firstY, secondM, secondY);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_datechooser;
    }

    @Override
    protected void loadData() {
        //Set Click pilih tanggal:
        calendar = findViewById(R.id.calendar);

        calendar.setOnClickPilih(new CalendarFragment.OnClickPilih() {
            @Override
            public void onClickPilih(View v, String date) {
                Intent intent = new Intent();

                // The picker supplies the date as text in yyyy-MM-dd form; text that does not
                // parse goes to the catch block.
                SimpleDateFormat dateFormat   = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date parsedSelectedDate   = dateFormat.parse(date);

                    Calendar limitCalendar = Calendar.getInstance();
                    // This uses set rather than add. The lenient Calendar resolves day 547 of the
                    // current month by counting forward from that month's first day, keeping the
                    // current time of day.
                    limitCalendar.set(Calendar.DATE, 547);

                    Calendar selectedCalendar = Calendar.getInstance();
                    selectedCalendar.setTime(parsedSelectedDate);

                    // compareTo orders by instant. A negative result means the selected day, taken
                    // at midnight, falls after the limit.
                    int compare   = limitCalendar.compareTo(selectedCalendar);
                    // selected date beyond the limit: show the message and keep the picker open
                    if (compare < 0) {
                        GlobalFunction.showToastById(DateChooserWKA.this, limitMessageResId);
                        return;
                    }

                    // The date string goes back exactly as the picker produced it, not reformatted
                    // from the parsed value.
                    intent.putExtra(RESULT_DATE_KEY,date);
                    // Inside a parent activity the result is set on the parent; otherwise it is
                    // set on this activity.
                    if(getParent()==null){
                        setResult(Activity.RESULT_OK, intent);
                    }else {
                        getParent().setResult(Activity.RESULT_OK, intent);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    // A parse failure still ends with RESULT_OK, but the intent carries no date
                    // extra.
                    getParent().setResult(Activity.RESULT_OK, intent);
                }
                // Runs after both the accepted path and the parse-failure path.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Back reports RESULT_OK with an empty date rather than RESULT_CANCELED, so callers
        // recognise a cancel by the empty string.
        intent.putExtra(RESULT_DATE_KEY, "");
        if(getParent()==null){
            setResult(Activity.RESULT_OK, intent);
        }else {
            getParent().setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
