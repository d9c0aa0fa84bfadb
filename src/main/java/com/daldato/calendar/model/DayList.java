package com.daldato.calendar.model;

import java.util.ArrayList;

public class DayList {
	private ArrayList<EventItem> events;
	
	public DayList() {
	}
	
	// the value is not stored
	public void setStartDate(String s) {
	}
	
	// the value is not stored
	public void setEndDate(String s) {
	}
	
	public void setEvents(ArrayList<EventItem> events) {
		this.events = events;
	}
	
	/**
	 * Null until setEvents is called; CalendarFragment then adds no days to its grid.
	 */
	public ArrayList<EventItem> getEvents() {
		return events;
	}
}
