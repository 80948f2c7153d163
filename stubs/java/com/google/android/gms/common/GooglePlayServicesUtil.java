// Stand-in for Play services' GooglePlayServicesUtil: the stand-in services are always there.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/** No dialog of its own for any code: callers show their own. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		// The library returns a dialog for codes such as SERVICE_MISSING; this gives null for
		// those too.
		return null;
	}
}
