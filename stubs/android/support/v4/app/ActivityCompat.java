/*
 * Stand-in for the support library's ActivityCompat permission helpers: each hands on to the
 * platform's own permission calls.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

public class ActivityCompat {

	/** Whether this process holds the permission: PERMISSION_GRANTED or PERMISSION_DENIED. */
	public static int checkSelfPermission(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}

	/** Whether the activity should explain why it asks for the permission. */
	public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
		return activity.shouldShowRequestPermissionRationale(permission);
	}

	/** Asks the user for the permissions; the answer comes back with the request code. */
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
