/*
 * Runs after a swiped row's slide-out animation ends. It animates that row's height, records the
 * row as a pending dismissal on the owning SwipeDismissTouchListener, and hands the collapse's end
 * and per-frame updates to two further listeners.
 */
package handler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

final class DismissAnimatorListener extends AnimatorListenerAdapter {
	final SwipeDismissTouchListener owner;
	final View view;
	final int position;
	final boolean swipeRight;

	DismissAnimatorListener(SwipeDismissTouchListener owner, View view, int position, boolean right){
		super();
		this.owner = owner;
		this.view = view;
		this.position = position;
		this.swipeRight = right;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		final ViewGroup.LayoutParams lp = view.getLayoutParams();
		final int originalHeight = view.getHeight();
		ValueAnimator animator = null;

		// When the swipe direction may dismiss, a 120-pixel row animates from 120 down to 1;
		// otherwise it only goes from 120 to 119.
		boolean dismiss = (swipeRight) ? owner.dismissRight : owner.dismissLeft;
		if (dismiss) {
			animator = ValueAnimator.ofInt(originalHeight, 1)
					.setDuration(owner.animationDuration);
		} else {
			animator = ValueAnimator.ofInt(originalHeight,
					originalHeight - 1).setDuration(
							owner.animationDuration);
		}

		animator.addListener(new CollapseEndListener(owner, swipeRight, originalHeight));
		animator.addUpdateListener(new AnimationUpdateListener(owner, lp, view));
		owner.pendingDismissals.add(new PendingDismiss(owner, position, view));
		animator.start();
	}
}
