/*
 * Hooked to the list's scrolling, it switches its SwipeDismissTouchListener off and back on.
 */
package handler;

import android.widget.AbsListView;

/**
 * Pauses swipe handling while the list is being scrolled by touch.
 */
final class ScrollPauseListener implements AbsListView.OnScrollListener {
	final SwipeDismissTouchListener owner;

	ScrollPauseListener(SwipeDismissTouchListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only touch scrolling disables swipes; idle and fling both re-enable them.
		owner.setEnabled(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
