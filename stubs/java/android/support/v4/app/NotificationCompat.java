// Stand-in for the support library's NotificationCompat.Builder, over Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class NotificationCompat {
	public static class Builder {
		static final String CHANNEL_ID = "download";
		final Notification.Builder builder;

		public Builder(Context context) {
			// The library's builder makes no channel; this one creates a low-importance "download"
			// channel on API 26 and up and builds on it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// notify() drops notifications without a channel from API 26 on
				((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
						new NotificationChannel(CHANNEL_ID, "Letöltés", NotificationManager.IMPORTANCE_LOW));
				builder = new Notification.Builder(context, CHANNEL_ID);
			} else {
				builder = new Notification.Builder(context);
			}
		}

		public Builder setSmallIcon(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			builder.setContentIntent(intent);
			return this;
		}

		/** Progress; max 0 removes the bar. */
		public Builder setProgress(int max, int progress, boolean indeterminate) {
			builder.setProgress(max, progress, indeterminate);
			return this;
		}

		public Notification build() {
			return builder.build();
		}
	}
}
