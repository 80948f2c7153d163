package com.jalterix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.widget.Toast;

public class NU_CalendarActivity extends FragmentActivity {
	  int width, height;
	  

	  /**
	   * Callback the date picker fragment calls after a date is chosen.
	   */
	  public void ok(){
		  Toast.makeText(NU_CalendarActivity.this, "ok:", Toast.LENGTH_LONG).show();
	  }	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_nu__calendar);
	    // Opens CallendarPager right away. This activity remains underneath it.
	    startActivity(new Intent(NU_CalendarActivity.this,CallendarPager.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	    
	}		   
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.nu__calendar, menu);
		return true;
	}
	

}
