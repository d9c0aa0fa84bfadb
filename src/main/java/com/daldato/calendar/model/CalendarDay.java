/*
 * Holds one grid cell: its yyyy-MM-dd date, its event count and a selection flag.
 */
package com.daldato.calendar.model;

public class CalendarDay {
    private String date;
    private int count,selected;

    public CalendarDay(String date, int count) {
        this.date = date;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public String getDate() {
        return date;
    }

    public String getDay() {
        // Takes the third dash-separated part and strips its leading zeros, so 07 becomes 7.
        return date.split("-")[2].replaceFirst("^0*",""); // date format should be yyyy-MM-dd
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
