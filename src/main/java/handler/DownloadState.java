/*
 * Download status: static flags shared between the download task and its progress thread, plus a
 * per-request active flag, notification id and Context.
 */
package handler;

import android.content.Context;

public final class DownloadState {
	
	static int progress = 0;
	static boolean running = false;
	static boolean downloading = false;
	static boolean failed = false;
	private static boolean ready = false;
	
	public static String statusText="";
	volatile boolean active = true;
	int notificationId = 0;
	
	Context context;
	
	public DownloadState(Context c){
		this.context = c;
	}
}
