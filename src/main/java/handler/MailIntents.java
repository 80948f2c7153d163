/*
 * Builds mail-composer intents; callers start the returned intent themselves.
 */
package handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class MailIntents {

	/**
	 * An e-mail to the given address with subject and body filled in, for any mail app. Started
	 * from a context that is not an Activity, it needs a new task.
	 */
	public static Intent buildEmailIntent(String to, String subject, String body, Context context) {
		// SENDTO with a mailto URI limits the choice to apps that handle mailto, and fromParts
		// encodes the address into that URI.
		Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
		// The recipient also goes in as an array extra, the form EXTRA_EMAIL expects.
		email.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		email.putExtra(Intent.EXTRA_SUBJECT, subject);
		email.putExtra(Intent.EXTRA_TEXT, body);
		if (!(context instanceof Activity)) {
			email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return email;
	}
}
