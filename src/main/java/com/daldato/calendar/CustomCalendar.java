/*
 * Builds a vertical layout with a two-button navigation row above a frame that holds the month
 * fragment. setMonthRange must run before either button is pressed: it stores the allowed month
 * bounds, writes the first and last day into the shared CalendarManager, makes the first month
 * current and puts a new fragment in the frame. Each press counts the month it would move to from
 * the shared current calendar. If that month is outside the bounds, the press is dropped;
 * otherwise the fragment moves and refreshes its title. The date listener may be set before or
 * after the fragment exists.
 */
package com.daldato.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.daldato.calendar.fragment.CalendarFragment;
import com.daldato.calendar.util.DateFormats;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Month-grid date picker. It hosts one CalendarFragment and steps it a month back or ahead with
 * its two buttons, inside the month range given to setMonthRange.
 */
public class CustomCalendar extends LinearLayout {
    /**
     * Hosts the fragment; it gets a generated id because the fragment transaction finds its host
     * view by id.
     */
    private FrameLayout container;
    /**
     * Set by setMonthRange, which must have run before stepMonth uses it.
     */
    private CalendarFragment fragment;
    /**
     * Kept so that a fragment created later by setMonthRange also receives the listener.
     */
    private CalendarFragment.OnClickPilih onClickPilih;
    /**
     * Months counted as year * 12 + month, so a range check is a plain comparison.
     */
    private int firstMonth;
    /**
     * Inclusive upper bound, counted the same way as firstMonth.
     */
    private int lastMonth;

    public CustomCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout navigation = new LinearLayout(context);
        Button previousButton = new Button(context);
        previousButton.setText("<");
        Button nextButton = new Button(context);
        nextButton.setText(">");
        navigation.addView(previousButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        navigation.addView(nextButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(navigation, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        container = new FrameLayout(context);
        container.setId(View.generateViewId());
        addView(container, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stepMonth(-1);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stepMonth(1);
            }
        });
    }

    public void setOnClickPilih(CalendarFragment.OnClickPilih listener) {
        this.onClickPilih = listener;
        if (fragment != null) {
            fragment.setOnClickPilih(listener);
        }
    }

    /**
     * Months are zero-based (January is "0"). Shows the first month and allows stepping up to the
     * last one.
     */
    public void setMonthRange(String firstMonthText, String firstYearText, String lastMonthText, String lastYearText) {
        // GregorianCalendar is lenient here, so an out-of-range month rolls over: month 12 of year
        // 5 becomes month 0 of year 6 before the bounds are counted. Text that is not a number
        // throws NumberFormatException.
        GregorianCalendar first = new GregorianCalendar(Integer.parseInt(firstYearText), Integer.parseInt(firstMonthText), 1);
        GregorianCalendar last = new GregorianCalendar(Integer.parseInt(lastYearText), Integer.parseInt(lastMonthText), 1);
        firstMonth = first.get(Calendar.YEAR) * 12 + first.get(Calendar.MONTH);
        lastMonth = last.get(Calendar.YEAR) * 12 + last.get(Calendar.MONTH);
        // Runs after lastMonth is counted. It moves last to its month's final day, such as 30 for
        // April, so the range end covers the whole last month.
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));

        CalendarManager manager = CalendarManager.getInstance();
        manager.setDateRange(DateFormats.isoDateFormat().format(first.getTime()),
                DateFormats.isoDateFormat().format(last.getTime()));
        // The calendar first becomes the shared current calendar, which stepMonth reads to find
        // the month on show.
        manager.setCurrentCalendar(first);

        // Each call builds a fresh fragment with the current listener and replaces whatever the
        // container held.
        fragment = CalendarFragment.newInstance(this, onClickPilih);
        ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), fragment)
                .commit();
    }

    private void stepMonth(int step) {
        GregorianCalendar current = CalendarManager.getInstance().getCurrentCalendar();
        // Target month on the same year * 12 + month scale: December (11) of year 3 plus one step
        // gives 3 * 12 + 11 + 1 = 48, which is January of year 4.
        int month = current.get(Calendar.YEAR) * 12 + current.get(Calendar.MONTH) + step;
        // Both bounds are inclusive, so a step onto the last month is allowed but a step past it
        // is not.
        if (month < firstMonth || month > lastMonth) {
            return;
        }
        if (step > 0) {
            fragment.nextMonth();
        } else {
            fragment.previousMonth();
        }
        // Runs after the move so that the title names the new month.
        fragment.updateTitle();
    }
}
