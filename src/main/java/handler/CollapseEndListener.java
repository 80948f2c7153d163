/*
 * Counts down the owner's pendingCount as each collapse ends, so rows swiped in overlapping
 * animations are reported together in one callback.
 */
package handler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import java.util.Collections;

/**
 * Runs when a row's collapse ends. Once no dismiss animation is left running, the allowed
 * direction's rows go to the callback (highest position first) and every pending row gets its
 * look and height back, since the list reuses row views.
 */
final class CollapseEndListener extends AnimatorListenerAdapter {
	final SwipeDismissTouchListener owner;
	final boolean swipeRight;
	final int originalHeight;

	CollapseEndListener(SwipeDismissTouchListener owner, boolean swipeRight, int originalHeight) {
		this.owner = owner;
		this.swipeRight = swipeRight;
		this.originalHeight = originalHeight;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		--owner.pendingCount;
		if (owner.pendingCount == 0) {
			// Sorted before the positions are copied into the int array that onDismiss takes.
			Collections.sort(owner.pendingDismissals);
			int[] positions = new int[owner.pendingDismissals.size()];
			for (int i = 0; i < positions.length; i++) {
				positions[i] = owner.pendingDismissals.get(i).position;
			}
			// When the swipe's direction is not allowed, the rows are restored without a callback.
			if (swipeRight ? owner.dismissRight : owner.dismissLeft) {
				owner.callbacks.onDismiss(owner.listView, positions);
			}
			for (PendingDismiss pending : owner.pendingDismissals) {
				pending.view.setAlpha(1f);
				pending.view.setTranslationX(0);
				ViewGroup.LayoutParams lp = pending.view.getLayoutParams();
				// Every pending row gets the originalHeight of the row whose animation ended last.
				lp.height = originalHeight;
				pending.view.setLayoutParams(lp);
			}
			// Cleared so the next swipe starts a fresh batch.
			owner.pendingDismissals.clear();
		}
	}
}
