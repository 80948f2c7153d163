/*
 * Turns the text cells of timetable and server rows into numbers, and checks rows for a marker
 * value.
 */
package data;

import java.util.ArrayList;

/**
 * Reads the numbers the timetable rows carry as text (coordinates, distances, times).
 */
public class CoordinateParser {
	public static double parse(String s) {
		// Only the surrounding whitespace is trimmed. Any other non-numeric text throws
		// NumberFormatException.
		return Double.parseDouble(s.trim());
	}

	public static int parseInt(String s) {
		// Stray characters are stripped first, so "5 perc" parses as 5. Text with no digits at all
		// still throws NumberFormatException.
		return Integer.parseInt(cleanNumber(s));
	}

	/** Only the digits and the sign, e.g. " 07 " gives "07". */
	public static String cleanNumber(String s) {
		return s.replaceAll("[^0-9-]", "");
	}

	/** Header text without the surrounding whitespace. */
	public static String formatText(String s) {
		return s.trim();
	}

	/** True when a cell of the rows equals the text, e.g. the server's "error" row. */
	public static boolean contains(ArrayList<ArrayList<String>> rows, String text) {
		for (ArrayList<String> row : rows)
			if (row.contains(text)) return true;
		return false;
	}
}
