/*
 * Stand-in for the support library's AlertDialog: its Builder hands on to the platform
 * AlertDialog.Builder.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {

	public static class Builder {
		private final android.app.AlertDialog.Builder builder;

		public Builder(Context context) {
			builder = new android.app.AlertDialog.Builder(context);
		}

		public void setTitle(CharSequence title) {
			builder.setTitle(title);
		}

		public void setMessage(CharSequence message) {
			builder.setMessage(message);
		}

		public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(text, listener);
		}

		public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			builder.setNegativeButton(text, listener);
		}

		/** Builds and shows the dialog. */
		public android.app.AlertDialog show() {
			return builder.show();
		}
	}
}
