/*
 * One-method hook that the swipe-to-dismiss code calls with the list and the positions it removed.
 */
package handler;

import android.widget.ListView;

/**
 * Told which rows were swiped away, once their collapse animations have all ended. The positions
 * come highest first, so removing them in order keeps the lower ones valid.
 */
public interface DismissCallback {
	void onDismiss(ListView listView, int[] reverseSortedPositions);
}
