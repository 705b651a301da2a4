/*
 * Shows the home screen with two entry rows that open Show_Contacts in either number mode or name
 * mode, and an options menu for more apps, rating, feedback and sharing. Both row listeners follow
 * the same path. If the first three entries of permissions are granted, they start Show_Contacts
 * with a boolean extra. Otherwise they show an explaining dialog, offer the app settings page, or
 * request the whole array. A flag in prefs, written after every attempt that was not fully
 * granted, decides between the settings route and a direct request, so onCreate must open prefs
 * before any click can run.
 */
package com.elmelia.tech.duplicatecontactsremover.act;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elmelia.tech.duplicatecontactsremover.R;
import com.elmelia.tech.duplicatecontactsremover.ads.AdHelper;

public class MainActivity extends AppCompatActivity {

	LinearLayout nameLayout, numberLayout;
	Toolbar toolbar;

	/**
	 * The whole array is requested at once with code 100, but the launch checks only read indexes
	 * 0 to 2, and index 0 is also the prefs key. Reordering the entries changes which permissions
	 * gate entry and which key holds the flag.
	 */
	String permissions[] = { Manifest.permission.READ_CONTACTS,
			Manifest.permission.WRITE_CONTACTS,
			Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.GET_ACCOUNTS, Manifest.permission.INTERNET,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };
	/**
	 * Opened in onCreate. It holds a single boolean, keyed by permissions[0], that records whether
	 * a click has already found the permissions missing.
	 */
	private SharedPreferences prefs;
	private boolean settingsOpened = false;

	private void initViews() {

		nameLayout = (LinearLayout) findViewById(R.id.contact_name);
		numberLayout = (LinearLayout) findViewById(R.id.contact_number);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("");

	}

	/**
	 * initViews must have run first, or both layouts are null. The number row gets
	 * ContactsClickListener and the name row gets NameClickListener.
	 */
	private void setListeners() {
		numberLayout.setOnClickListener(new ContactsClickListener());
		nameLayout.setOnClickListener(new NameClickListener());
	}

	/**
	 * Opens url in a viewer. If no app can handle it, the method retries with
	 * AdHelper.developerUrl. The outer catch also swallows a failure of that fallback, so a bad
	 * url ends with only a stack trace.
	 */
	public void openUrl(String url) {
		try {

			Uri uri = Uri.parse(url);
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			// NO_HISTORY keeps the viewer out of the back stack. MULTIPLE_TASK together with
			// NEW_DOCUMENT opens it as a separate task rather than on top of this one.
			goToMarket
					.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
							| Intent.FLAG_ACTIVITY_MULTIPLE_TASK
							| Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(AdHelper.developerUrl)));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The shared text is share_msg, then AdHelper.storeLinkSuffix, then this package name, joined
	 * with no separator. Any failure, such as a missing resource, is only logged.
	 */
	public void shareApp() {
		try {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(
					Intent.EXTRA_TEXT,
					getString(R.string.share_msg) + AdHelper.storeLinkSuffix
							+ getPackageName());
			startActivity(Intent.createChooser(sendIntent, "Share via"));
		} catch (Exception e) {
			Log.d("", e.toString());
		}

	}

	/**
	 * Builds a mail view intent whose body lists the app name, manufacturer, model and Android
	 * release. Any failure while building or starting it is only logged.
	 */
	public void sendFeedback() {
		try {
			String model = Build.MODEL;
			String manufacturer = Build.MANUFACTURER;

			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("mailto:feedback@developer.example"));
			intent.putExtra(Intent.EXTRA_SUBJECT, "Thank You for \n\nYour Suggestion :- "
					+ getString(R.string.app_name) + "(" + getPackageName()
					+ ")");
			intent.putExtra(Intent.EXTRA_TEXT, "Android App : " + getString(R.string.app_name)
					+ "\n\nDevice Manufacturer : " + manufacturer
					+ "\nDevice Model : " + model + "\nAndroid Version : "
					+ Build.VERSION.RELEASE + "\n\n");
			startActivityForResult(intent, 9);
		} catch (Exception e) {
			Log.d("", e.toString());
		}
	}

	/**
	 * The interstitial is requested before the default back handling, which finishes this
	 * activity.
	 */
	@Override
	public void onBackPressed() {
			AdHelper.showInterstitial();
			super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		AdHelper.showBanner(this, R.id.adView);
		AdHelper.initInterstitial(this);
		// This must come before setListeners, since both click handlers read and write prefs.
		prefs = getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);
		initViews();
		setListeners();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.rate_menu, menu);
		return true;
	}

	/**
	 * Every case falls through to the superclass result, so even handled items return whatever the
	 * base implementation returns.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.more_app:
			openUrl(AdHelper.developerUrl);
			break;
		case R.id.rate_app:
			openUrl("https://play.google.com/store/apps/details?id=" + getPackageName());
			break;
		case R.id.feedback_app:
			sendFeedback();
			break;
		case R.id.share_app:
			shareApp();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Handles the name-mode entry row.
	 */
	class NameClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {

			try {
				// Each of the first three permissions must equal PERMISSION_GRANTED. A single
				// refusal drops into the else branch.
				if (ActivityCompat.checkSelfPermission(MainActivity.this,
						permissions[0]) == PackageManager.PERMISSION_GRANTED
						&& ActivityCompat.checkSelfPermission(MainActivity.this,
								permissions[1]) == PackageManager.PERMISSION_GRANTED
						&& ActivityCompat.checkSelfPermission(MainActivity.this,
								permissions[2]) == PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent(MainActivity.this,
							Show_Contacts.class);
					// Show_Contacts reads this extra into nameMode in its onCreate.
					intent.putExtra("name", true);
					startActivity(intent);
				} else {

					// If any of these three checks returns true, a dialog explains the need, and
					// its Grant button requests the full permissions array with code 100.
					if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
							permissions[0])
							|| ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
									permissions[1])
							|| ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
									permissions[2])) {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								MainActivity.this);
						alertDialog.setTitle("Need Multiple Permissions");
						alertDialog
								.setMessage("This app needs Contacts and External Storage permission.");
						alertDialog.setPositiveButton("Grant",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
										ActivityCompat.requestPermissions(MainActivity.this,
												permissions,
												100);
									}
								});
						alertDialog.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								});
						alertDialog.show();
					} else {

						// Reached when all three checks are false. Before any earlier failed click
						// the flag is false, so the array is requested directly. After that, a
						// dialog offers this app's details settings page, started with code 101.
						if (prefs.getBoolean(permissions[0], false)) {
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(
									MainActivity.this);
							alertDialog.setTitle("Need Multiple Permissions");
							alertDialog
									.setMessage("This app needs Contacts and External Storage permission.");
							alertDialog.setPositiveButton("Grant",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
											settingsOpened = true;
											Intent intent = new Intent(
													Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
											Uri uri = Uri.fromParts(
													"package",
													MainActivity.this.getPackageName(),
													null);
											intent.setData(uri);
											startActivityForResult(intent, 101);
											Toast.makeText(
													getBaseContext(),
													"Go to Permissions to Grant Contacts and External Storage",
													Toast.LENGTH_LONG).show();
										}
									});
							alertDialog.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									});
							alertDialog.show();
						} else {
							ActivityCompat.requestPermissions(MainActivity.this,
									permissions, 100);
						}

					}

					// The flag is written after every failed click, whichever branch ran. Example:
					// on the first tap with nothing granted, the flag is false, the array is
					// requested, and then the flag is set. On the next tap, if all three checks
					// are still false, the settings dialog appears instead.
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean(permissions[0], true);
					editor.commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Handles the number-mode entry row. It uses the same decision sequence as NameClickListener,
	 * but passes the "contact" extra and keeps the intent in contactIntent.
	 */
	class ContactsClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {

			try {
				if (ActivityCompat.checkSelfPermission(MainActivity.this,
						permissions[0]) == PackageManager.PERMISSION_GRANTED
						&& ActivityCompat.checkSelfPermission(MainActivity.this,
								permissions[1]) == PackageManager.PERMISSION_GRANTED
						&& ActivityCompat.checkSelfPermission(MainActivity.this,
								permissions[2]) == PackageManager.PERMISSION_GRANTED) {

					contactIntent = new Intent(MainActivity.this,
							Show_Contacts.class);
					contactIntent.putExtra("contact", true);
					startActivity(contactIntent);

				} else {

					if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
							permissions[0])
							|| ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
									permissions[1])
							|| ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
									permissions[2])) {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								MainActivity.this);
						alertDialog.setTitle("Need Permissions");
						alertDialog
								.setMessage("This app needs Contacts and External Storage permission.");
						alertDialog.setPositiveButton("Grant",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
										ActivityCompat.requestPermissions(MainActivity.this,
												permissions,
												100);
									}
								});
						alertDialog.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								});
						alertDialog.show();
					} else {
						if (prefs.getBoolean(permissions[0], false)) {
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(
									MainActivity.this);
							alertDialog.setTitle("Need Permissions");
							alertDialog
									.setMessage("This app needs Contacts and External Storage permission.");
							alertDialog.setPositiveButton("Grant",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
											settingsOpened = true;
											Intent intent = new Intent(
													Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
											Uri uri = Uri.fromParts(
													"package",
													MainActivity.this.getPackageName(),
													null);
											intent.setData(uri);
											startActivityForResult(intent, 101);
											Toast.makeText(
													getBaseContext(),
													"Go to Permissions to Grant  Contacts and External Storage",
													Toast.LENGTH_LONG).show();
										}
									});
							alertDialog.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									});
							alertDialog.show();
						} else {
							ActivityCompat.requestPermissions(MainActivity.this,
									permissions, 100);
						}
					}

					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean(permissions[0], true);
					editor.commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Holds the last intent started by ContactsClickListener.
	 */
	Intent contactIntent;
}
