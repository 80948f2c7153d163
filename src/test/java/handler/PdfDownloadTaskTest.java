/*
 * Drives PdfDownloadTask under Robolectric the way the Config screen would, and checks what the
 * user sees: the toast, the saved PDF, the viewer intent, the offline alert and the final
 * notification text. Each test builds a fresh Config activity, runs a task over a new
 * DownloadState and waits through AppData.waitFor for it to settle. The last test routes HTTP
 * through a local proxy that cuts the body short, then downloads again directly.
 */
package handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.jalterix.AppData;
import com.jalterix.Config;
import com.jalterix.R;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The PDF timetable download, as Settings would start it. */
@RunWith(RobolectricTestRunner.class)
public class PdfDownloadTaskTest {
	Config config;

	@Before
	public void settingsOpen() {
		AppData.waitFor(new Callable<Boolean>() { public Boolean call() { return true; } }); // AppData starts the server stand-in
		config = Robolectric.buildActivity(Config.class).setup().get();
	}

	@After
	public void endProgressThread() {
		// The flag is static, so it would carry into the next test, where download() waits for it
		// to be false.
		DownloadState.downloading = false; // a cancelled task leaves it set
	}

	PdfDownloadTask download() {
		final PdfDownloadTask task = new PdfDownloadTask(new DownloadState(config));
		task.execute();
		// Done means FINISHED and the static downloading flag false; the status alone does not end
		// the wait.
		AppData.waitFor(new Callable<Boolean>() {
			public Boolean call() { return task.getStatus() == AsyncTask.Status.FINISHED && !DownloadState.downloading; }
		});
		return task;
	}

	/** The notification's text once the progress thread has posted its last one. */
	String lastNotificationText() {
		final NotificationManager nm = (NotificationManager) config.getSystemService(Context.NOTIFICATION_SERVICE);
		AppData.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				List<Notification> all = shadowOf(nm).getAllNotifications();
				// A text equal to noti_msj is not final, so polling goes on until the first
				// notification shows other text; a missing EXTRA_TEXT reads as null, which
				// equals() never matches, so that also ends the wait.
				return all.size() > 0 && !config.getString(R.string.noti_msj).equals(text(all.get(0)));
			}
		});
		return text(shadowOf(nm).getAllNotifications().get(0));
	}

	static String text(Notification n) {
		return n.extras.getString(Notification.EXTRA_TEXT);
	}

	@Test
	public void downloadsPdfNotifiesAndOpensViewer() throws Exception {
		download();
		assertEquals(config.getString(R.string.toast_downloading), ShadowToast.getTextOfLatestToast());
		// ISO-8859-1 maps each byte to one char, so the checks below compare the file's raw bytes.
		String pdf = new String(Files.readAllBytes(new File(config.getFilesDir(), "transIT.pdf").toPath()), "ISO-8859-1");
		assertTrue(pdf.startsWith("%PDF-") && pdf.endsWith("%%EOF\n"));
		Intent viewer = shadowOf(config).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("application/pdf", viewer.getType());
		assertEquals(config.getString(R.string.download_finished), lastNotificationText());
	}

	@Test
	public void offlineShowsAlertWhoseOkCancels() {
		shadowOf((ConnectivityManager) config.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		final PdfDownloadTask task = new PdfDownloadTask(new DownloadState(config));
		task.execute();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(config.getString(R.string.toast_noconnection_downloadpdf), shadowOf(alert).getMessage());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A dialog button reaches its listener and the dismiss through a Handler message, so the
		// looper must run before either can be checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(task.isCancelled());
		// Cancelling does not end the task at once, so it is awaited before checking that no
		// viewer was started.
		AppData.waitFor(new Callable<Boolean>() { public Boolean call() { return task.getStatus() == AsyncTask.Status.FINISHED; } });
		assertNull(shadowOf(config).getNextStartedActivity());
		assertFalse(alert.isShowing());
	}

	@Test
	public void shortDownloadIsReportedBrokenAndARetrySucceeds() throws Exception {
		// The server's answer passes a proxy that cuts it short of its length.
		HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		proxy.createContext("/", x -> {
			// Promises 1000 bytes but writes only the 9 of "%PDF-1.4\n", so every answer through
			// the proxy is cut short.
			x.sendResponseHeaders(200, 1000);
			try (OutputStream out = x.getResponseBody()) { out.write("%PDF-1.4\n".getBytes()); }
		});
		proxy.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + proxy.getAddress().getPort());
		// Java's default http.nonProxyHosts bypasses the proxy for localhost and 127.*; emptying
		// it routes requests for the local server through the proxy too.
		System.setProperty("http.nonProxyHosts", "");
		try {
			download();
		} finally {
			// Cleared even when download() throws, so the retry below connects directly.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			System.clearProperty("http.nonProxyHosts");
			proxy.stop(0);
		}
		assertEquals(config.getString(R.string.toast_brokenfile), ShadowToast.getTextOfLatestToast());
		assertTrue(DownloadState.failed);
		assertNull(shadowOf(config).getNextStartedActivity());
		assertEquals(config.getString(R.string.download_failed), lastNotificationText());

		download();
		assertEquals(config.getString(R.string.download_finished), lastNotificationText());
	}
}
