/*
 * Formats dates and departure times as Hungarian text for the timetable screens.
 */
package data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DayOfWeekCalculator {
	static final String[] DAYS = {"vasárnap", "hétfő", "kedd", "szerda", "csütörtök", "péntek", "szombat"};

	/** The Hungarian name of the day; month is 0-based. */
	public static String getDayName(int day, int month, int year) {
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes DAYS, which starts with
		// Sunday.
		return DAYS[new GregorianCalendar(year, month, day).get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * The time-left text of a departure, as the stop list shows it: "Hamarosan" under 30 seconds,
	 * the minutes under 30 minutes, the time and the minutes under an hour, else the time (HH:mm).
	 */
	public static String formatTime(String time, String minutesLeft, String secondsLeft, String pattern) {
		// The signs are dropped, so a departure a few minutes past is shown like one a few minutes
		// ahead.
		int min = Math.abs(CoordinateParser.parseInt(minutesLeft));
		if (Math.abs(CoordinateParser.parseInt(secondsLeft)) < 30) return "Hamarosan";
		// The count shows at least 1, so 45 seconds left with 0 minutes reads "1 perc".
		if (min < 30) return Math.max(min, 1) + " perc";
		try {
			time = new SimpleDateFormat("HH:mm", Locale.US).format(new SimpleDateFormat(pattern, Locale.US).parse(time));
		} catch (ParseException e) {
			// shown as it came
		}
		// With 45 minutes left and a time formatted as 14:05, the text is "14:05 (45 perc)". From
		// 60 minutes on it is just "14:05".
		return min < 60 ? time + " (" + min + " perc)" : time;
	}
}
