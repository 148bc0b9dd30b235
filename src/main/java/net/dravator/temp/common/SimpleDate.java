/*
 * Formats the current time with fixed patterns in the China locale.
 */
package net.dravator.temp.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SimpleDate {

	private static String now(String pattern) {
		// A new SimpleDateFormat on every call, because one instance is not safe to share between
		// threads.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	public static String getMonthDayDate() {
		// "MM-dd" pads month and day to two digits, while "M月d日" below does not.
		return now("MM-dd");
	}

	public static String getCurrentMonthDay() {
		return now("M月d日");
	}

	public static String getCurrentHourMinute() {
		return now("HH:mm");
	}

	public static String getCurrentDate() {
		return now("yyyyMMdd");
	}
}
