// Stand-in for the support library's NotificationCompat.Builder (shrunk name ax), over Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class ax {
	static final String CHANNEL_ID = "download";
	final Notification.Builder builder;

	public ax(Context context) {
		if (Build.VERSION.SDK_INT >= 26) {
			// notify() drops notifications without a channel from API 26 on
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel(CHANNEL_ID, "Letöltés", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
	}

	/** Small icon. */
	public ax a() {
		builder.setSmallIcon(android.R.drawable.stat_sys_download);
		return this;
	}

	/** Title. */
	public ax a(String title) {
		builder.setContentTitle(title);
		return this;
	}

	/** Text. */
	public ax b(String text) {
		builder.setContentText(text);
		return this;
	}

	/** Content intent. */
	public ax a(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	/** Progress; max 0 removes the bar. */
	public ax a(int max, int progress) {
		builder.setProgress(max, progress, false);
		return this;
	}

	/** Builds the notification. */
	public Notification b() {
		return builder.build();
	}
}
