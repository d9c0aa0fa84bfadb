/*
 * Carries an event's date and count as strings; CalendarFragment parses the count as an integer.
 */
package com.daldato.calendar.model;

public class EventItem {
	private String date;
	private String count;
	
	public EventItem() {
	}
	
	public String getCount() {
		return count;
	}
	
	public String getDate() {
		return date;
	}
}
