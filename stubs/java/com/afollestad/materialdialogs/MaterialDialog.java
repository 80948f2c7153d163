// Stand-in for material-dialogs' MaterialDialog: an AlertDialog made by its Builder.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

/**
 * An AlertDialog, so AlertDialog calls such as getButton work on it, unlike the library's
 * MaterialDialog, which is a plain Dialog.
 */
public class MaterialDialog extends AlertDialog {

	MaterialDialog(Context context) {
		super(context);
	}

	public static class Builder {
		final MaterialDialog dialog;

		public Builder(Context context) {
			dialog = new MaterialDialog(context);
		}

		public Builder title(String title) {
			dialog.setTitle(title);
			return this;
		}

		public Builder customView(int layoutRes, boolean wrapInScrollView) {
			View view = LayoutInflater.from(dialog.getContext()).inflate(layoutRes, null);
			if (wrapInScrollView) {
				ScrollView scroll = new ScrollView(dialog.getContext());
				scroll.addView(view);
				view = scroll;
			}
			dialog.setView(view);
			return this;
		}

		/** The button dismisses the dialog. */
		public Builder positiveText(String text) {
			dialog.setButton(BUTTON_POSITIVE, text, (DialogInterface.OnClickListener) null);
			return this;
		}

		public Builder showListener(DialogInterface.OnShowListener listener) {
			dialog.setOnShowListener(listener);
			return this;
		}

		public MaterialDialog show() {
			dialog.show();
			return dialog;
		}
	}
}
