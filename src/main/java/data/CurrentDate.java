/*
 * Captures the date and hour once, in the static initializer. The values therefore stay fixed for
 * the whole process, even across midnight. month can index monthNames directly.
 */
package data;

import java.util.Calendar;

/**
 * Today's date and hour, taken when the class is first used. month is 0-based like Calendar's.
 */
public class CurrentDate {
	public static final String[] monthNames = {"január", "február", "március", "április", "május", "június",
		"július", "augusztus", "szeptember", "október", "november", "december"};
	public static int year, month, day, hour;

	static {
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
	}
}
