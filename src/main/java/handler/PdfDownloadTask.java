/*
 * Downloads a PDF from a URL held in a string resource into the app's files directory on a
 * background thread, then opens it in a PDF viewer. The constructor sets the shared DownloadState
 * flags, and onPreExecute warns when the device is offline. doInBackground streams the bytes while
 * publishing a percentage through the static progress field, and a separate
 * DownloadProgressRunnable thread turns that field into a notification. onPostExecute or
 * onCancelled then clear the flags that end that thread.
 */
package handler;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.jalterix.Config;
import com.jalterix.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import data.NetworkChecker;

public final class PdfDownloadTask extends AsyncTask<Integer, Integer, Integer> {
	
	/**
	 * Shared with the progress thread through task.state, which reads its notification id and
	 * context.
	 */
	final DownloadState state;
	
	@Override
	protected final Integer doInBackground(Integer... unused) {
		return downloadPdf();
	}
	
	@Override
	protected final void onPostExecute(Integer downloadedSize) {	
		if(state.active){
			// Either null or 909313 counts as a broken file. failed is set before downloading is
			// cleared below, so the progress thread ends with the failure text.
			if(downloadedSize == null || downloadedSize == 909313){
				Toast.makeText(state.context, state.context.getString(R.string.toast_brokenfile), Toast.LENGTH_LONG).show();
				DownloadState.failed = true;
			}
			else{
				String filesDir = state.context.getFilesDir().getAbsolutePath();
				Intent intent = new Intent(Intent.ACTION_VIEW);    
				intent.setDataAndType(Uri.parse(state.context.getString(R.string.intent_pdfurl)), "application/pdf").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		
				state.context.startActivity(intent);
			}	
			// Clearing downloading ends the progress thread's loop even when progress never
			// reached 100.
			DownloadState.running = false;	
			DownloadState.downloading = false;
			DownloadState.progress = 0;
		}
	}
	
	/**
	 * Resets failed from any earlier download and marks a new one as under way.
	 */
	public PdfDownloadTask(DownloadState state) {
		this.state = state;
		this.state.active = true;
		DownloadState.downloading = true;
		DownloadState.failed = false;
	}
	
	@Override
	protected final void onPreExecute(){
		// The connection toast and the offline dialog only appear while Config.activity_exist is
		// set.
		if(Config.activity_exist){		
			NetworkChecker connection_test = new NetworkChecker(state.context);
			if (connection_test.isConnected()){
				Toast.makeText(state.context,state.context.getString(R.string.toast_downloading), Toast.LENGTH_LONG).show();
			}
			else{
				AlertDialog.Builder builder = new AlertDialog.Builder(state.context);
				builder.setTitle(state.context.getString(R.string.toast_alert))
				.setMessage(state.context.getString(R.string.toast_noconnection_downloadpdf))
				.setCancelable(false)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton("Ok", new DialogOkListener(this));
				builder.show();
			}
		}
	}
	@Override
	protected final void onCancelled() {
		// With active cleared, onPostExecute skips the toast and the viewer. Clearing downloading
		// ends the progress thread's loop, whose last notification then tells of the failure.
		state.active=false;
		DownloadState.failed = true;
		DownloadState.downloading = false;
    }
	
	// Returns 0 on success (or when the task is no longer active), null on failure
	private Integer downloadPdf() {
		if(!state.active){
			return 0;
		}	
		int total_bytes_read = 0;
		InputStream input =null ;
		URL url = null;
		HttpURLConnection connection = null;
		FileOutputStream out = null;
		String filesDir = state.context.getFilesDir().getAbsolutePath();			
		// This is the same file openFileOutput writes below, so any copy from an earlier download
		// is removed first.
		File file = new File(filesDir+"/transIT.pdf");    
		try {
			if(file.exists()){
				//clean older version
				file.delete();
			}		
			url = new URL(state.context.getString(R.string.download_pdfurl));	
	    }
		catch (MalformedURLException e2) {
			e2.printStackTrace();
		}
		try {
			connection = (HttpURLConnection) url.openConnection();
		    // Both timeouts are 2000 ms; a slow server makes the read fail, and the method then
		    // returns null.
		    connection.setReadTimeout(2000);
		    connection.setConnectTimeout(2000);
		} catch (IOException e1) {
			e1.printStackTrace();
		}   		
	    if (connection == null){
			return null;
		}
	    
		try {
			// This is -1 when the server sends no length; the byte count is then not checked.
			int filesize = connection.getContentLength();
		    byte[] data = new byte[1024];
	        int read = 0;
	        
	        out = state.context.openFileOutput("transIT.pdf", Context.MODE_WORLD_READABLE);
	        input = connection.getInputStream();
			BufferedInputStream in = new BufferedInputStream(input);					
			
			Context context = state.context;
			Intent intent = new Intent(Intent.ACTION_VIEW);    
			intent.setDataAndType(Uri.parse(state.context.getString(R.string.intent_pdfurl)), "application/pdf").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Tapping the progress notification opens the same viewer intent that onPostExecute
			// starts.
			PendingIntent pendingIntent = PendingIntent.getActivity(state.context, 0, intent, 0);    		
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(state.context.getString(R.string.button_pdf_title)).setContentText(state.context.getString(R.string.noti_msj)).setContentIntent(pendingIntent);			
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			builder.setProgress(100, 0, false);
			
			// The progress thread is started before reading so the notification updates during the
			// loop.
			Thread updateProgressThread = new Thread(new DownloadProgressRunnable(this,builder,notificationManager));
	        updateProgressThread.start();
	        total_bytes_read=0;
			while ((read = in.read(data, 0, 1024)) != -1) {
				out.write(data, 0, read);
				total_bytes_read += read;
				// The long product keeps large files from overflowing: 500,000 of 2,000,000 bytes
				// gives 50,000,000 / 2,000,000 = 25 percent.
				DownloadState.progress = (int) (total_bytes_read * 100L / filesize);
			}
			out.close();
			// The file is already written at this point. A count that differs from a given
			// Content-Length still returns null.
			if (filesize >= 0 && total_bytes_read != filesize) {
				return null;
			}
		        
		} catch (Exception e) {
			// Any exception while streaming, including a read timeout, yields null.
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (out != null) out.close();
				if (input != null) input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// connection is non-null here, since a null connection already returned before the
			// try.
			connection.disconnect();
		}
		
		return 0;
	}
}
