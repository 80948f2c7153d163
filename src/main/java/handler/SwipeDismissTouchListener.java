package handler;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link android.view.View.OnTouchListener} that lets the items of a
 * {@link ListView} be dismissed by swiping them left or right.
 */
public final class SwipeDismissTouchListener implements View.OnTouchListener {

	// Cached ViewConfiguration and system-wide constant values
	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	long animationDuration;
	ListView listView;
	DismissCallback callbacks;

	/**
	 * Any value below 2 means the width has not been read yet. onTouch keeps retrying until the
	 * list has been laid out.
	 */
	int viewWidth = 1; // 1 and not 0 to prevent dividing by zero
	boolean dismissLeft = true;// by default allow left dismiss
	boolean dismissRight = true;// by default allow rightdismiss

	List<PendingDismiss> pendingDismissals = new ArrayList<PendingDismiss>();
	int pendingCount = 0;

	// Transient properties
	private boolean locked;
	private boolean swiping;
	private float downX;
	private View downView;
	private int downPosition;
	private VelocityTracker velocityTracker;

	/**
	 * Constructs a new swipe-to-dismiss touch listener for the given list view.
	 * 
	 * @param listView
	 *            The list view whose items should be dismissable.
	 * @param callbacks
	 *            The callback to trigger when the user has indicated that she
	 *            would like to dismiss one or more list items.
	 */
	private SwipeDismissTouchListener(ListView listView, DismissCallback callbacks) {
		ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
		touchSlop = vc.getScaledTouchSlop();

		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		animationDuration = listView.getContext().getResources()
				.getInteger(android.R.integer.config_mediumAnimTime);
		this.listView = listView;
		this.callbacks = callbacks;
	}

	public SwipeDismissTouchListener(ListView pListView, DismissCallback pCallbacks,
			byte pDismissDirection) {
		this(pListView, pCallbacks);
		dismissLeft = true;
		dismissRight = true;
	}

	/**
	 * Enables or disables (pauses or resumes) watching for swipe-to-dismiss
	 * gestures.
	 * 
	 * @param enabled
	 *            Whether or not to watch for gestures.
	 */
	public final void setEnabled(boolean enabled) {
		// The lock is checked only on DOWN and MOVE, so an UP for a gesture already being tracked
		// is still handled.
		locked = !enabled;
	}

	/**
	 * Returns an {@link AbsListView.OnScrollListener} to be added to the
	 * {@link ListView} using {@link ListView#setOnScrollListener(AbsListView.OnScrollListener)}.
	 */
	public final AbsListView.OnScrollListener makeScrollListener() {
		return new ScrollPauseListener(this);
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		boolean result = false; // whether the event was consumed
		if (viewWidth < 2) {
			viewWidth = listView.getWidth();
		}
		switch (motionEvent.getActionMasked()) {

		case MotionEvent.ACTION_DOWN: {
			if (locked) {
				break;
			}

			// Find the child view that was touched (perform a hit test)
			Rect rect = new Rect();
			int childCount = listView.getChildCount();
			int[] listViewCoordinates = new int[2];
			listView.getLocationOnScreen(listViewCoordinates);
			// Raw screen coordinates minus the list's screen offset give list-local coordinates,
			// which is what the children's hit rects use.
			int x = (int) motionEvent.getRawX() - listViewCoordinates[0];
			int y = (int) motionEvent.getRawY() - listViewCoordinates[1];
			View child;
			for (int i = 0; i < childCount; i++) {
				child = listView.getChildAt(i);
				child.getHitRect(rect);
				if (rect.contains(x, y)) {
					downView = child;
					break;
				}
			}

			if (downView != null) {
				downX = motionEvent.getRawX();
				downPosition = listView.getPositionForView(downView);

				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(motionEvent);
			}
			// Forwarding DOWN keeps the normal press handling. Returning true keeps MOVE and UP
			// coming to this listener.
			view.onTouchEvent(motionEvent);
			result = true;
			break;
		}

		case MotionEvent.ACTION_UP: {
			if (velocityTracker == null) {
				break;
			}

			float deltaX = motionEvent.getRawX() - downX;
			velocityTracker.addMovement(motionEvent);
			velocityTracker.computeCurrentVelocity(1000);
			float velocityX = Math.abs(velocityTracker.getXVelocity());
			float velocityY = Math.abs(velocityTracker.getYVelocity());
			boolean dismiss = false;
			boolean swipeRight = false;
			// The swipe must travel more than half of width plus 50, using integer division. With
			// width 400, |deltaX| must exceed 225 px.
			if (Math.abs(deltaX) > (viewWidth + 50) / 2) {
				dismiss = true;
				swipeRight = deltaX > 0;
			} 
			if (dismiss) {
				// dismiss
				final View dismissedView = downView; // downView gets null'd before
													// animation ends
				final int dismissedPosition = downPosition;
				// Counts dismiss animations started and not yet finished.
				++pendingCount;

				// Slides the row a full width in the swipe direction while fading it.
				// DismissAnimatorListener then collapses its height.
				downView.animate().translationX((swipeRight ? viewWidth : -viewWidth))
						.alpha(0).setDuration(animationDuration)
						.setListener(new DismissAnimatorListener(this, dismissedView, dismissedPosition, swipeRight));
			} else {
				// cancel
				downView.animate().translationX(0).alpha(1).setDuration(animationDuration)
						.setListener(null);
			}
			velocityTracker.recycle();
			velocityTracker = null;
			downX = 0;
			downView = null;
			downPosition = ListView.INVALID_POSITION;
			swiping = false;
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			if (velocityTracker == null || locked) {
				break;
			}

			velocityTracker.addMovement(motionEvent);
			float deltaX = motionEvent.getRawX() - downX;
			// Past touch slop the gesture becomes a swipe, and the list is told not to intercept,
			// so it will not scroll.
			if (Math.abs(deltaX) > touchSlop) {
				swiping = true;
				listView.requestDisallowInterceptTouchEvent(true);

				// Cancel ListView's touch (un-highlighting the item)
				MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
				// Keeps the pointer index bits on the cancel so the list clears the item's pressed
				// state.
				cancelEvent
						.setAction(MotionEvent.ACTION_CANCEL
								| (motionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
				listView.onTouchEvent(cancelEvent);
			}

			if (swiping) {
				downView.setTranslationX(deltaX);
				// Alpha falls linearly and reaches 0 at half the width. With width 400 and deltaX
				// 100, alpha is 1 - 200/400 = 0.5.
				downView.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / viewWidth)));
				result = true;
			}
			break;
			}
		}
		return result;
	}

}
