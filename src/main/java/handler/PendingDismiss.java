/*
 * Record of one dismissed row, kept until its batch is complete.
 */
package handler;

import android.view.View;

/**
 * A swiped row waiting for the other running dismiss animations. Sorts highest position first.
 */
final class PendingDismiss implements Comparable<PendingDismiss> {
	final SwipeDismissTouchListener owner;
	final int position;
	final View view;

	PendingDismiss(SwipeDismissTouchListener owner, int position, View view) {
		this.owner = owner;
		this.position = position;
		this.view = view;
	}

	@Override
	public final int compareTo(PendingDismiss other) {
		// The reversed difference gives descending order: positions 3 and 7 compare as 7 − 3 = 4,
		// so 7 sorts first.
		return other.position - position;
	}
}
