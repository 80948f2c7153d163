// Stand-in for the support library's DrawerLayout: a FrameLayout whose children with layout_gravity left/right
// (start/end) are drawers, visible while open and gone while closed. Drawers open only when told (no swiping).
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
	public static final int LOCK_MODE_UNLOCKED = 0, LOCK_MODE_LOCKED_CLOSED = 1, LOCK_MODE_LOCKED_OPEN = 2;
	final SparseBooleanArray open = new SparseBooleanArray();

	public DrawerLayout(Context context) {
		super(context);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		closeDrawers();
	}

	/** Gravity.LEFT or Gravity.RIGHT for a gravity (start/end resolved), else 0. */
	int side(int gravity) {
		if (gravity == LayoutParams.UNSPECIFIED_GRAVITY)
			return 0;
		return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
	}

	void setOpen(int gravity, boolean isOpen) {
		int side = side(gravity);
		open.put(side, isOpen);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (side(((LayoutParams) child.getLayoutParams()).gravity) == side)
				child.setVisibility(isOpen ? View.VISIBLE : View.GONE);
		}
	}

	public void closeDrawers() {
		setOpen(Gravity.LEFT, false);
		setOpen(Gravity.RIGHT, false);
	}

	public boolean isDrawerOpen(int gravity) {
		return open.get(side(gravity));
	}

	/** Lock mode of the drawer at gravity: locked closed closes it, locked open opens it, unlocked leaves it. */
	public void setDrawerLockMode(int lockMode, int gravity) {
		if (lockMode == LOCK_MODE_LOCKED_CLOSED || lockMode == LOCK_MODE_LOCKED_OPEN)
			setOpen(gravity, lockMode == LOCK_MODE_LOCKED_OPEN);
	}

	/** Opens the drawer that is or holds view. */
	public void openDrawer(View view) {
		// The library throws unless view is itself a drawer; this walks up to the child of this
		// layout that holds view and does nothing when there is none.
		while (view != null && view.getParent() != this)
			view = view.getParent() instanceof View ? (View) view.getParent() : null;
		if (view != null)
			setOpen(((LayoutParams) view.getLayoutParams()).gravity, true);
	}
}
