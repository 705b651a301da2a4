/*
 * Stand-in for the support library's ActionBar: wraps the platform ActionBar.
 */
package android.support.v7.app;

public class ActionBar {
	private final android.app.ActionBar actionBar;

	ActionBar(android.app.ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	/** Sets the title. */
	public void setTitle(CharSequence title) {
		actionBar.setTitle(title);
	}
}
