/*
 * Stand-in for the support library's AppCompatActivity: hands the toolbar and the action bar on
 * to the platform Activity.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

	/** Makes the toolbar this activity's action bar. */
	public void setSupportActionBar(Toolbar toolbar) {
		setActionBar(toolbar);
	}

	/** Returns the action bar set by setSupportActionBar. */
	public ActionBar getSupportActionBar() {
		return new ActionBar(getActionBar());
	}
}
