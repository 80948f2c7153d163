/*
 * Shows the msg layout without a title bar and adds an options menu whose config item opens the
 * Config screen.
 */
package com.jalterix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;

public class MsgActivity  extends Activity{
	  ListView listview;
	  
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
	  	  setContentView(R.layout.msg);
	  	  
		  listview =	(ListView)findViewById(android.R.id.list);
		  
	  }	  
	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	        getMenuInflater().inflate(R.menu.msg, menu);
	        return true;
	  }	
	  @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	        case R.id.config:
	            // setFlags replaces any flags already on the intent with FLAG_ACTIVITY_NEW_TASK
	            // alone.
	            startActivity(new Intent(MsgActivity.this,Config.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	            return true;
	        default:
	            // Any other item falls through to the default handling of Activity.
	            return super.onOptionsItemSelected(item);
	        }
	    }	  
}
