package com.daldato.calendar;

import com.daldato.calendar.model.EventItem;

import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * Calendar state shared by CustomCalendar and its CalendarFragment: the month on show, the date
 * range the calendar covers and the events marked on the grid.
 */
public class CalendarManager {
    /**
     * The one shared instance, created on first use. CustomCalendar and CalendarFragment read and
     * write the same state through it.
     */
    private static CalendarManager instance;

    /**
     * The month being shown. setMonthRange replaces it with the first month of the range, and
     * stepping moves it from there.
     */
    private GregorianCalendar currentCalendar = new GregorianCalendar();
    /**
     * 2 is the month grid, the only mode this app uses; CalendarFragment fills its grid only then.
     */
    private int mode = 2;
    /**
     * Both dates are null until setDateRange runs.
     */
    private String startDate;
    private String endDate;
    /**
     * Starts empty rather than null, since CalendarFragment adds no days for a null list.
     */
    private ArrayList<EventItem> eventList = new ArrayList<>();

    public static CalendarManager getInstance() {
        if (instance == null) {
            instance = new CalendarManager();
        }
        return instance;
    }

    public GregorianCalendar getCurrentCalendar() {
        return currentCalendar;
    }

    public void setCurrentCalendar(GregorianCalendar currentCalendar) {
        this.currentCalendar = currentCalendar;
    }

    public int getMode() {
        return mode;
    }

    /**
     * First day of the range, as yyyy-MM-dd.
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * Last day of the range, as yyyy-MM-dd.
     */
    public String getEndDate() {
        return endDate;
    }

    public void setDateRange(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Returns the list itself, so a change made by one caller is seen by every other user of the
     * manager.
     */
    public ArrayList<EventItem> getEventList() {
        return eventList;
    }
}
