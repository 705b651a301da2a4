/*
 * Drives the splash and main screens under Robolectric. It checks the splash's timed animations
 * and hand-off, the two rows that open Show_Contacts in number or name mode, the permission
 * request, rationale and settings paths, the menu intents, and the banner and back key.
 * grantContacts and tapRow are shared with ShowContactsTest, which opens its list through tapRow,
 * so grants must be given before the row is tapped.
 */
package com.elmelia.tech.duplicatecontactsremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.elmelia.tech.duplicatecontactsremover.act.MainActivity;
import com.elmelia.tech.duplicatecontactsremover.act.Show_Contacts;
import com.elmelia.tech.duplicatecontactsremover.act.Splash_Activity;
import com.elmelia.tech.duplicatecontactsremover.ads.AdHelper;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Grants three permissions on the shadow application; with nothing granted, a row tap asks for
	 * permissions instead of opening the list.
	 */
	static void grantContacts() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
				Manifest.permission.WRITE_CONTACTS, Manifest.permission.ACCESS_NETWORK_STATE);
	}

	/** Taps a row of a new main screen and returns what it started. */
	static Intent tapRow(int rowId) {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(rowId).performClick();
		// Returns null when the tap started nothing; reading the intent also takes it off the
		// shadow's queue.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void splashOpensMainScreenAfterThreeSeconds() {
		Splash_Activity splash = Robolectric.setupActivity(Splash_Activity.class);
		// The parts start blinking at 100, 1000 and 2000 ms.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// At 1500 ms part_2 has started and part_3 has not, and nothing has been launched; another
		// 1500 ms reach the 3 s hand-off.
		looper.idleFor(Duration.ofMillis(1500));
		assertFalse(shadowOf(splash.<View>findViewById(R.id.part_2)).getAnimations().isEmpty());
		assertTrue(shadowOf(splash.<View>findViewById(R.id.part_3)).getAnimations().isEmpty());
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		looper.idleFor(Duration.ofMillis(1500));
		assertFalse(shadowOf(splash.<View>findViewById(R.id.part_1)).getAnimations().isEmpty());
		assertFalse(shadowOf(splash.<View>findViewById(R.id.part_3)).getAnimations().isEmpty());
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void grantedRowsOpenTheListInTheirMode() {
		grantContacts();
		Intent number = tapRow(R.id.contact_number);
		assertEquals(Show_Contacts.class.getName(), number.getComponent().getClassName());
		// The number row marks its mode with the boolean extra contact, and the name row with
		// name.
		assertTrue(number.getBooleanExtra("contact", false));
		assertTrue(tapRow(R.id.contact_name).getBooleanExtra("name", false));
	}

	@Test
	public void refusedRowRequestsPermissionsThenOffersSettings() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ShadowActivity shadow = shadowOf(main);
		main.findViewById(R.id.contact_number).performClick();
		// With nothing granted, the tap asks for six permissions under request code 100.
		assertEquals(100, shadow.getLastRequestedPermission().requestCode);
		assertEquals(6, shadow.getLastRequestedPermission().requestedPermissions.length);
		// Drains any result intent from the first tap so the read below sees only the one from the
		// dialog.
		shadow.getNextStartedActivityForResult();

		main.findViewById(R.id.contact_name).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the button posts before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
		assertEquals(101, settings.requestCode);
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
		// The settings screen opens for this app: the data URI's scheme-specific part is the
		// package name.
		assertEquals(main.getPackageName(), settings.intent.getData().getSchemeSpecificPart());
	}

	@Test
	public void rationaleDialogGrantRequestsPermissions() {
		// With a rationale due for WRITE_CONTACTS, the tap shows a dialog first and requests
		// nothing until its positive button is pressed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_CONTACTS, true);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.contact_name).performClick();
		assertEquals(null, shadowOf(main).getLastRequestedPermission());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
	}

	@Test
	public void menuItemsStartTheirIntents() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ShadowActivity shadow = shadowOf(main);
		shadow.clickMenuItem(R.id.more_app);
		assertEquals(AdHelper.developerUrl, shadow.getNextStartedActivity().getDataString());
		shadow.clickMenuItem(R.id.rate_app);
		// The rate item opens a store details page ending in this package's id, feedback opens a
		// mailto intent whose text names the app, and share opens a chooser wrapping a text share
		// that starts with share_msg.
		assertTrue(shadow.getNextStartedActivity().getDataString().endsWith("details?id=" + main.getPackageName()));
		shadow.clickMenuItem(R.id.feedback_app);
		Intent mail = shadow.getNextStartedActivity();
		assertEquals("mailto", mail.getData().getScheme());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.app_name)));
		shadow.clickMenuItem(R.id.share_app);
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.share_msg)));
	}

	@Test
	public void mainScreenShowsBannerAndBackCloses() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ViewGroup banner = main.findViewById(R.id.adView);
		// The ad container is filled at start, with an AdView as its first child.
		assertTrue(banner.getChildAt(0) instanceof AdView);
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
