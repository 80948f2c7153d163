/*
 * Drives a row's collapse. On every frame of the height animator it writes the animated value into
 * the row's layout params and reapplies them, which triggers a new layout.
 */
package handler;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Applies each animated height to the collapsing row.
 */
final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final SwipeDismissTouchListener owner;
	final ViewGroup.LayoutParams lp;
	final View view;

	AnimationUpdateListener(SwipeDismissTouchListener owner, ViewGroup.LayoutParams lp, View view) {
		this.owner = owner;
		this.lp = lp;
		this.view = view;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		// The animator must produce ints, because the value is cast to Integer.
		lp.height = (Integer) animation.getAnimatedValue();
		view.setLayoutParams(lp);
	}
}
