/*
 * A transparent-background overlay showing info_overlay. Its button returns to MainActivity, and
 * its options menu can open Config.
 */
package com.jalterix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

public class Set_bus_type extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The transparent window background lets the screen underneath show around the overlay
		// layout.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		this.setContentView(R.layout.info_overlay);


		Button set_bustype_btn=(Button)findViewById(R.id.set_bustype_btn);


		set_bustype_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// setFlags replaces all flags with SINGLE_TOP, which reuses MainActivity when it
				// is already on top.
				startActivity(new Intent(Set_bus_type.this,MainActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));

			}

		});


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		// Config opens in a new task; any other item gets the default handling.
		case R.id.menu_config:
			Intent i;
			i = new Intent(this, Config.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;

	}
}
