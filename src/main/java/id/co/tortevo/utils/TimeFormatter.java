/*
 * Renders elapsed milliseconds as short labels in seconds, minutes, hours, days or weeks, with
 * integer division truncating each count.
 */
package id.co.tortevo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatter {
	public String timeAgo(Date date) {
		String result = "-";
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
		long recordTime = date.getTime();
		long currentTime = new Date().getTime();
		long delta = currentTime - recordTime;
		// Buckets are checked smallest first, e.g. 90,000 ms is past a minute but under an hour,
		// giving "1m".
		if (delta < 1000 * 60) {
			// seconds
			return delta / 1000 + "s";
		} else if (delta < 1000 * 60 * 60) {
			// minutes
			return delta / (1000 * 60) + "m";
		} else if (delta < 1000 * 60 * 60 * 24) {
			// hours
			return delta / (1000 * 60 * 60) + "h";
		} else if (delta < 1000 * 60 * 60 * 24 * 7) {
			// days ago
			return delta / (1000 * 60 * 60 * 24) + "D";
		} else if (delta < 1000 * 60 * 60 * 24 * 30l) {
			// The 30-day bound above uses a long literal because 1000*60*60*24*30 exceeds the int
			// range; ages of 30 days or more fall to the date format.
			return delta / (1000 * 60 * 60 * 24 * 7) + "W";
		} else {

			result = sdf.format(date);
		}
		return result;

	}

	/**
	 * Appends the remainder recursively, e.g. 3,723,000 ms gives "1h ", then "2m ", then "3s", so
	 * "1h 2m 3s"; weeks carry no remainder and 30 days or more give "-+".
	 */
	public String formatDuration(long delta) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");

		if (delta < 1000 * 60) {
			// seconds
			return delta / 1000 + "s";
		} else if (delta < 1000 * 60 * 60) {
			// minutes
			return delta / (1000 * 60) + "m " + formatDuration(delta % (1000 * 60));
		} else if (delta < 1000 * 60 * 60 * 24) {
			// hours
			return delta / (1000 * 60 * 60) + "h " + formatDuration(delta % (1000 * 60 * 60));
		} else if (delta < 1000 * 60 * 60 * 24 * 7) {
			// days ago
			return delta / (1000 * 60 * 60 * 24) + "D " + formatDuration(delta % (1000 * 60 * 60 * 24));
		} else if (delta < 1000 * 60 * 60 * 24 * 30l) {
			return delta / (1000 * 60 * 60 * 24 * 7) + "W";
		}
		return "-+";

	}
}
