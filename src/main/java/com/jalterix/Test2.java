/*
 * Shows the test2 layout without a title bar and offers SlideToAbove, which moves the
 * a_drawer_content panel by rewriting its margins; the lifecycle overrides only call through to
 * the superclass.
 */
package com.jalterix;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import messages.DrawerGroup;

public class Test2 extends Activity
{

	SparseArray<DrawerGroup> groups = new SparseArray<DrawerGroup>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.test2);
	}

	public void SlideToAbove(float x, float y)
	{
		LinearLayout layout = (LinearLayout) findViewById(R.id.a_drawer_content);
		// The cast holds only while a_drawer_content sits inside a RelativeLayout; under any other
		// parent it throws ClassCastException.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();

		// x becomes the left margin and y the bottom margin, cut toward zero, so 12.7 gives 12;
		// top and right are set to 0.
		params.setMargins((int) x, 0, 0, (int) y);
		layout.setLayoutParams(params);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	private void get_latee()
	{
	}
}
