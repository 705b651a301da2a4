/*
 * Stand-in for the support library's activity base under its obfuscated name: hands the toolbar
 * and the action bar on to the platform Activity.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class c extends Activity {

	/** Makes the toolbar this activity's action bar. */
	public void a(Toolbar toolbar) {
		setActionBar(toolbar);
	}

	/** Returns the action bar set by a(Toolbar). */
	public a g() {
		return new a(getActionBar());
	}
}
