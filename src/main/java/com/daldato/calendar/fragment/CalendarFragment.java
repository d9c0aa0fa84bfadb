/*
 * Shows one month as a grid of day cells, each carrying an event count taken from the shared
 * CalendarManager. onCreateView inflates the layout, and initViews wires the grid, title and
 * choose button to the manager's current calendar. refreshGrid works out where the grid starts and
 * how many cells it has; populateGrid then walks a cursor day by day, pairs each date with the
 * next event and appends cells to the list the adapter reads. nextMonth and previousMonth only
 * move the calendar, and updateTitle redraws the grid and title.
 */
package com.daldato.calendar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daldato.calendar.CalendarManager;
import com.daldato.calendar.CustomCalendar;
import com.daldato.calendar.R;
import com.daldato.calendar.adapter.CalendarGridviewAdapter;
import com.daldato.calendar.model.CalendarDay;
import com.daldato.calendar.model.DayList;
import com.daldato.calendar.model.EventItem;
import com.daldato.calendar.util.DateFormats;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarFragment extends Fragment {
    private ViewGroup rootView;

    private GregorianCalendar cursorCalendar;
    private GregorianCalendar previousMonthCalendar;
    private GregorianCalendar currentCalendar;
    private Calendar monthCalendar;
    private boolean loaded = false;
    private CalendarGridviewAdapter adapter;
    private DateFormat dateFormat;
    private GridView gridView;
    /**
     * Shared with the adapter, which was given this list; refreshGrid clears it and populateGrid
     * refills it in place.
     */
    private ArrayList<CalendarDay> days = new ArrayList<>();
    /**
     * Number of grid cells: rows in the month times seven.
     */
    private int cellCount;
    private RelativeLayout monthTitleLayout;
    private LinearLayout dayListLayout;
    private Button chooseButton;
    private OnClickPilih clickListener;
    /**
     * Static, so every instance shares one value; it starts null and the choose button passes on
     * whatever it holds at click time.
     */
    public static String selectedDate;

    public static CalendarFragment newInstance(CustomCalendar customCalendar, OnClickPilih listener) {
        CalendarFragment calendarFragment = new CalendarFragment();
        calendarFragment.setOnClickPilih(listener);
        calendarFragment.bindCalendar(customCalendar);
        return calendarFragment;
    }

    private void initViews() {
        chooseButton = rootView.findViewById(R.id.btn_choosed);
        dayListLayout = rootView.findViewById(R.id.llDayList);
        monthTitleLayout = rootView.findViewById(R.id.rlMonthTitle);
        currentCalendar = CalendarManager.getInstance().getCurrentCalendar();
        adapter = new CalendarGridviewAdapter(getActivity(), days, currentCalendar);
        // Plain assignment, not a clone, so setting day 1 here also puts currentCalendar on the
        // 1st and keeps later MONTH changes from overflowing a short month.
        monthCalendar = currentCalendar;
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // The Sunday week start governs how getActualMaximum(WEEK_OF_MONTH) counts rows in
        // refreshGrid, matching the Sunday-first leading cells.
        monthCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
        dateFormat = DateFormats.isoDateFormat();
        gridView = rootView.findViewById(R.id.gvCurrentMonthDayList);
        gridView.setAdapter(adapter);
        TextView title = rootView.findViewById(R.id.title);
        title.setText(android.text.format.DateFormat.format(DateFormats.monthYearPattern(), currentCalendar));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
                String date = days.get(position).getDate();
                ((CalendarGridviewAdapter) parent.getAdapter()).selectDate(convertView, date);
            }
        });
        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onClickPilih(v, selectedDate);
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragement, container, false);
        initViews();
        // In other modes the grid stays empty until refreshGrid or updateTitle is called.
        if (CalendarManager.getInstance().getMode() == 2) {
            refreshGrid();
        }

        return rootView;
    }

    private void bindCalendar(CustomCalendar calendar) {
    }

    private DayList buildDayList() {
        DayList dayList = new DayList();

        dayList.setEndDate(CalendarManager.getInstance().getEndDate());
        dayList.setStartDate(CalendarManager.getInstance().getStartDate());
        dayList.setEvents(CalendarManager.getInstance().getEventList());

        return dayList;
    }

    private void populateGrid(DayList dayList) {
        dayListLayout.setVisibility(View.VISIBLE);
        monthTitleLayout.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.VISIBLE);
        String dateStr;
        // With no event list, nothing is added, so after refreshGrid's clear the grid stays empty
        // and the adapter is not notified.
        if (dayList.getEvents() != null) {
            ArrayList<EventItem> eventArray = dayList.getEvents();

            // This index advances only on a match, so events must be sorted ascending, one per
            // date, in yyyy-MM-dd form; an event the walk passes without matching holds back every
            // later event.
            int i = 0;
            for (int cell = 0; cell < cellCount; cell++) {
                // The date is formatted before the cursor advances, so the first cell is the day
                // refreshGrid put the cursor on.
                dateStr = dateFormat.format(cursorCalendar.getTime());
                cursorCalendar.add(Calendar.DAY_OF_MONTH, 1);

                if (i < eventArray.size()) {
                    // On a match, the cell takes the event's count through Integer.parseInt, which
                    // throws NumberFormatException on non-numeric text.
                    if (dateStr.equalsIgnoreCase(eventArray.get(i).getDate())) {
                        CalendarDay calendarDay = new CalendarDay(eventArray.get(i).getDate(),
                                Integer.parseInt(eventArray.get(i).getCount()));
                        days.add(calendarDay);
                        i++;
                    } else {
                        CalendarDay calendarDay = new CalendarDay(dateStr, 0);
                        days.add(calendarDay);
                    }
                } else {

                    CalendarDay calendarDay = new CalendarDay(dateStr, 0);
                    days.add(calendarDay);

                }
            }
            adapter.notifyDataSetChanged();
            if (!loaded) {
                loaded = true;
            }
        }
    }

    /**
     * Updates the text view that displays the current month
     */
    public void updateTitle() {
        TextView title = rootView.findViewById(R.id.title);
        refreshGrid();
        title.setText(android.text.format.DateFormat.format(DateFormats.monthYearPattern(), currentCalendar));
    }

    /**
     * Re-syncs the grid, and then repopulates it.
     */
    public void refreshGrid() {
        days.clear();
        // The clone must come first, because daysInPreviousMonth shifts this copy to the previous
        // month and the cursor is cloned from it afterwards.
        previousMonthCalendar = (GregorianCalendar) monthCalendar.clone();
        // Weekday of the 1st, from SUNDAY=1 to SATURDAY=7, stored in a static field shared by all
        // adapter instances.
        CalendarGridviewAdapter.firstDayOfWeek = (monthCalendar.get(Calendar.DAY_OF_WEEK));
        cellCount = ((monthCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH))) * 7;
        // Example: the previous month has 31 days and the 1st is a Wednesday (4), so startDate =
        // 31 - 3 = 28 and the grid opens on the 29th. If the 1st is a Sunday, the lenient calendar
        // rolls day 32 to this month's 1st.
        int startDate = daysInPreviousMonth() - (CalendarGridviewAdapter.firstDayOfWeek - 1);

        cursorCalendar = (GregorianCalendar) previousMonthCalendar.clone();
        cursorCalendar.set(Calendar.DAY_OF_MONTH, startDate + 1);
        populateGrid(buildDayList());
    }

    /**
     * Moves previousMonthCalendar to day 1 of the month before and returns that month's length;
     * January wraps to December of the prior year.
     */
    private int daysInPreviousMonth() {
        if (monthCalendar.get(Calendar.MONTH) == monthCalendar.getActualMinimum(Calendar.MONTH)) {
            previousMonthCalendar.set(
                    (monthCalendar.get(Calendar.YEAR) - 1),
                    monthCalendar.getActualMaximum(Calendar.MONTH),
                    1
            );
        } else {
            previousMonthCalendar.set(Calendar.MONTH, monthCalendar.get(Calendar.MONTH) - 1);
        }
        return previousMonthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Example: in December (11) the calendar wraps to January 1 of the next year; otherwise MONTH
     * goes up by one. The grid is not rebuilt here; updateTitle does that.
     */
    public void nextMonth() {

        if (currentCalendar.get(Calendar.MONTH) == currentCalendar.getActualMaximum(Calendar.MONTH)) {
            currentCalendar.set(
                    (currentCalendar.get(Calendar.YEAR) + 1),
                    currentCalendar.getActualMinimum(Calendar.MONTH),
                    1);
            CalendarManager.getInstance().setCurrentCalendar(currentCalendar);
        } else {
            currentCalendar.set(
                    Calendar.MONTH,
                    currentCalendar.get(Calendar.MONTH) + 1
            );
            CalendarManager.getInstance().setCurrentCalendar(currentCalendar);
        }
    }

    public void setOnClickPilih(OnClickPilih listener){
        this.clickListener = listener;
    }

    /**
     * Mirrors nextMonth: January wraps to December of the previous year.
     */
    public void previousMonth() {
        if (currentCalendar.get(Calendar.MONTH) == currentCalendar.getActualMinimum(Calendar.MONTH)) {
            currentCalendar.set((currentCalendar.get(Calendar.YEAR) - 1),
                    currentCalendar.getActualMaximum(Calendar.MONTH),
                    1);
            CalendarManager.getInstance().setCurrentCalendar(currentCalendar);
        } else {
            currentCalendar.set(Calendar.MONTH,
                    currentCalendar.get(Calendar.MONTH) - 1
            );
            CalendarManager.getInstance().setCurrentCalendar(currentCalendar);
        }
    }

    public static interface OnClickPilih {
        public void onClickPilih(View v, String date);
    }
}
