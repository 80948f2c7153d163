// Stand-in for the support library's ViewPager: a FrameLayout showing the adapter's page at the current position.
package android.support.v4.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
	FragmentPagerAdapter adapter;
	int current;

	/** A horizontal fling shows the next or the previous page. */
	final GestureDetector swipe = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
			// Any fling turns the page, vertical ones too, and a velocityX of 0 goes back; the
			// library pages only on horizontal drags.
			setCurrentItem(current + (velocityX < 0 ? 1 : -1));
			return true;
		}
	});

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(FragmentPagerAdapter adapter) {
		this.adapter = adapter;
		setCurrentItem(0);
	}

	/** Shows the page at position (kept within the pages): its fragment goes into this view. */
	public void setCurrentItem(int position) {
		// With no adapter this throws, where the library's ViewPager returns at once.
		position = Math.max(0, Math.min(position, adapter.getCount() - 1));
		current = position;
		((Activity) getContext()).getFragmentManager().beginTransaction()
				.replace(getId(), adapter.getItem(position)).commit();
	}

	/** The position of the page shown. */
	public int getCurrentItem() {
		return current;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return swipe.onTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		swipe.onTouchEvent(event);
		return true;
	}
}
