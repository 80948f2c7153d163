/*
 * Shows one message: the "subj" extra goes into the upper text view with a light typeface and the
 * "message" extra into the lower one with a thin typeface, both loaded from font files in the
 * assets.
 */
package com.jalterix;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.TextView;

public class MessageViewActivity extends Activity {
	  Typeface  face_t    =   null;
	  Typeface  face_l    =   null;	
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.msg_v);
	    // The fields belong to the instance and are still null in onCreate, so the fonts load from
	    // the assets on every creation.
	    if(face_t==null){
	    	face_t = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Thin.ttf"); 
	    	face_l = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"); 
	    }
	      TextView l1=(TextView)findViewById(R.id.l1);
	      TextView l2=(TextView)findViewById(R.id.l2);
	      l1.setTypeface(face_l);
	      l2.setTypeface(face_t);
	    
	    Bundle extras = getIntent().getExtras();
	    // Without extras the two views keep their layout text and only the typefaces change.
	    if(extras !=null)
	    {
	    	 extras.getStringArrayList("jarat");
	    	 String subject				=    extras.getString("subj");
	    	 String message				=    extras.getString("message");
	    	 extras.getString("message_extra");

	         
		      l1.setText(subject);
		      l2.setText(message);
	    }	    

	      
	  }
	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	        getMenuInflater().inflate(R.menu.menu_msg_view, menu);
	        return true;
	  }
}
