/*
 * Orders and trims row lists for the stop screens: rows by their numeric first field,
 * index–distance pairs by distance, and a distance-ordered list cut to the nearest NEARBY.
 */
package data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ListSorter {
	/** How many of the nearest stops the nearby map shows. */
	static final int NEARBY = 10;

	/** The rows ordered by the number in their first field (a time in ms, an id). */
	public static ArrayList<ArrayList<String>> sort(ArrayList<ArrayList<String>> rows) {
		// Sorts a copy, so the caller's list keeps its order. Collections.sort is stable, so rows
		// with equal keys keep their relative order.
		ArrayList<ArrayList<String>> sorted = new ArrayList<ArrayList<String>>(rows);
		Collections.sort(sorted, new Comparator<ArrayList<String>>() {
			public int compare(ArrayList<String> a, ArrayList<String> b) {
				// Every first field must parse as a number, or the sort throws
				// NumberFormatException.
				return Double.compare(Double.parseDouble(a.get(0)), Double.parseDouble(b.get(0)));
			}
		});
		return sorted;
	}

	/** (index, distance) pairs ordered by distance. */
	public static ArrayList<ArrayList<Double>> sortIndices(ArrayList<ArrayList<Double>> pairs) {
		ArrayList<ArrayList<Double>> sorted = new ArrayList<ArrayList<Double>>(pairs);
		Collections.sort(sorted, new Comparator<ArrayList<Double>>() {
			public int compare(ArrayList<Double> a, ArrayList<Double> b) {
				return Double.compare(a.get(1), b.get(1));
			}
		});
		return sorted;
	}

	/** The first NEARBY rows of a distance-ordered stop list. */
	public static ArrayList<ArrayList<String>> filterStops(ArrayList<ArrayList<String>> rows) {
		// Copies the subList view, so the result no longer depends on rows. A list with fewer than
		// 10 rows is kept whole.
		return new ArrayList<ArrayList<String>>(rows.subList(0, Math.min(NEARBY, rows.size())));
	}

	/** True when every row has a field at index col. */
	public static boolean hasColumn(ArrayList<ArrayList<String>> rows, int col) {
		for (ArrayList<String> row : rows)
			if (row.size() <= col) return false;
		// An empty list returns true.
		return true;
	}
}
