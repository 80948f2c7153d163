package com.jalterix;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.widget.DatePicker;
import android.widget.Toast;

import java.util.Calendar;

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
	
	public static class DatePickerFragment extends DialogFragment
	implements DatePickerDialog.OnDateSetListener {
		  Context context;
		/** For the framework, which recreates the fragment after a rotation or process restart. */
		public DatePickerFragment() {
		}
		/**
		 * The fragment is shown in a NU_CalendarActivity, because onDateSet casts its activity to one.
		 */
		DatePickerFragment(Context context) {
			super();
			this.context = context;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
		    // Use the current date as the default date in the picker
		    final Calendar c = Calendar.getInstance();
		    int year = c.get(Calendar.YEAR);
		    int month = c.get(Calendar.MONTH);
		    int day = c.get(Calendar.DAY_OF_MONTH);

		    // Create a new instance of DatePickerDialog and return it
		    return new DatePickerDialog(getActivity(), this, year, month, day);
		}
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			Toast.makeText(getActivity(), "year:"+year+"month: "+(month+1)+"day: "+day , Toast.LENGTH_LONG).show();

			((NU_CalendarActivity)getActivity()).ok();

		}
	}
}
