package com.daldato.calendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldato.calendar.fragment.CalendarFragment;
import com.daldato.calendar.model.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * One cell per day of the month grid. Days of the neighbouring months are grey, days with events
 * bold, and the selected day highlighted.
 */
public class CalendarGridviewAdapter extends BaseAdapter {
    /**
     * Day of the week of the shown month's first day (Calendar.SUNDAY is 1); CalendarFragment
     * sets it before each refill.
     */
    public static int firstDayOfWeek;

    private Context context;
    private ArrayList<CalendarDay> days;
    /**
     * The fragment's month calendar itself, so it follows the month being shown.
     */
    private GregorianCalendar monthCalendar;
    /**
     * The yyyy-MM prefix of a cell's yyyy-MM-dd date tells whether that day belongs to the shown
     * month.
     */
    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");

    public CalendarGridviewAdapter(Context context, ArrayList<CalendarDay> days, GregorianCalendar monthCalendar) {
        this.context = context;
        this.days = days;
        this.monthCalendar = monthCalendar;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are recycled. A reused cell keeps its gravity and padding, so every value that
        // varies is set again below.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 24, 0, 24);
        }
        CalendarDay day = days.get(position);
        cell.setText(day.getDay());
        // For example, with March 2024 shown, 2024-03-05 is black and 2024-02-28 is grey.
        boolean inMonth = day.getDate().startsWith(monthFormat.format(monthCalendar.getTime()));
        cell.setTextColor(inMonth ? Color.BLACK : Color.LTGRAY);
        cell.setTypeface(null, day.getCount() > 0 ? Typeface.BOLD : Typeface.NORMAL);
        // selected holds 1 or 0, as selectDate sets it.
        cell.setBackgroundColor(day.getSelected() == 1 ? Color.CYAN : Color.TRANSPARENT);
        return cell;
    }

    /**
     * Makes date (yyyy-MM-dd) the fragment's selected date and moves the highlight to its cell.
     */
    public void selectDate(View view, String date) {
        // The field is static, so the selection is shared by every CalendarFragment.
        CalendarFragment.selectedDate = date;
        for (CalendarDay day : days) {
            // Clears every other day, so at most one cell is highlighted. A date that is not on
            // the grid leaves no cell highlighted.
            day.setSelected(day.getDate().equals(date) ? 1 : 0);
        }
        notifyDataSetChanged();
    }
}
