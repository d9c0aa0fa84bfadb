/*
 * Supplies the calendar's date formats: yyyy-MM-dd for stored dates, a short display form and a
 * month-year pattern string.
 */
package com.daldato.calendar.util;

import java.text.SimpleDateFormat;

public class DateFormats {

    /**
     * Each call builds a new instance in the default locale, so callers never share one
     * non-thread-safe SimpleDateFormat.
     */
    public static SimpleDateFormat isoDateFormat(){
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    public static SimpleDateFormat displayDateFormat(){
        return  new SimpleDateFormat("MMM dd yyyy");
    }

    public static String monthYearPattern(){
        return  "MMMM yyyy";
    }

}
