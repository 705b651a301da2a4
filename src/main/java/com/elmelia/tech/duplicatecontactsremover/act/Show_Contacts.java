/*
 * Lists contacts for duplicate review in the mode chosen by the launcher's extra, and drives
 * loading, filtering, opening and bulk removal. onCreate sets contactMode and nameMode from the
 * intent. onResume sets up the list and account sources once, then starts a LoadContactsTask on
 * every resume. setContacts replaces the static contacts list and rebuilds the adapter. Confirming
 * the delete dialog starts a RemoveDuplicatesTask. Much of the state is public and static, so it
 * outlives this instance and can be read from other classes.
 */
package com.elmelia.tech.duplicatecontactsremover.act;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.elmelia.tech.duplicatecontactsremover.R;
import com.elmelia.tech.duplicatecontactsremover.adapter.ContactsAdapter;
import com.elmelia.tech.duplicatecontactsremover.loader.LoadContactsTask;
import com.elmelia.tech.duplicatecontactsremover.model.AccountInfo;
import com.elmelia.tech.duplicatecontactsremover.model.Contact;
import com.elmelia.tech.duplicatecontactsremover.task.RemoveDuplicatesTask;
import com.elmelia.tech.duplicatecontactsremover.ads.AdHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class Show_Contacts extends AppCompatActivity {

	public static final String[] phoneProjection = new String[] { ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.LABEL, ContactsContract.CommonDataKinds.Phone.NUMBER, };
	public static final String[] emailProjection = new String[] { ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.ADDRESS, ContactsContract.CommonDataKinds.Email.LABEL, };
	public static final String[] postalProjection = new String[] { ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, ContactsContract.CommonDataKinds.StructuredPostal.LABEL, };
	public static final String[] nameProjection = new String[] { ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,};
	/**
	 * Combines Data, Contacts and RawContacts columns in one projection, with CONTACT_ID first and
	 * account name and type last.
	 */
	public static final String[] contactProjection = new String[] { ContactsContract.Data.CONTACT_ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.LABEL, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Data.LOOKUP_KEY, ContactsContract.RawContacts.ACCOUNT_NAME, ContactsContract.RawContacts.ACCOUNT_TYPE,};
	/**
	 * All three flags start false. contactMode and nameMode are overwritten from the intent extras
	 * in every onCreate.
	 */
	public static boolean contactMode, nameMode, duplicatesFound = false;
	public static boolean firstLoad = true;
	public static String filterText = null;
	public static ArrayList<Contact> contacts = new ArrayList<Contact>();
	/**
	 * Pads a backup index to four digits, for example 7 becomes "0007".
	 */
	public static DecimalFormat numberFormat = new DecimalFormat("0000");
	/**
	 * Keyed by AccountInfo.getKey. loadAccounts clears and rebuilds it.
	 */
	public static HashMap<String, AccountInfo> contactSources = new HashMap<String, AccountInfo>();
	public static String searchText = "";
	AlertDialog deleteDialog;
	AlertDialog.Builder deleteDialogBuilder;
	MenuItem searchItem;
	Toolbar toolbar;
	TextView toolbarTitle;
	AlertDialog.Builder duplicateDialogBuilder;
	AlertDialog duplicateDialog;
	private ContactsAdapter adapter = null;
	/**
	 * Set to false by hideCheckboxes and back to true by restoreList.
	 */
	private boolean listMode = true;
	boolean removeConfirmed = false;

	private ListView listView = null;

	/**
	 * Opens the contact in the system viewer. The extra asks the contacts app to close its editor
	 * after saving, returning here, where onResume reloads the list.
	 */
	private void openContact(long contactId) {

		Intent intent = new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId));
		intent.putExtra("finishActivityOnSaveCompleted", true);
		startActivity(intent);
	}

	/**
	 * Returns the first path in the external storage root, from 0000 to 0999, that does not exist
	 * yet, with a _deleted or _backup suffix. Example: if 0000_backup.vcf and 0001_backup.vcf
	 * exist, the result ends in 0002_backup.vcf. If all 1000 exist, the loop ends on 0999 and
	 * returns that existing path.
	 */
	public static String backupFilePath(boolean deleted) {
		String backupFilePath = null;

		String baseFilePath = Environment.getExternalStorageDirectory().getPath() + "/";

		for (int i = 0; i < 1000; i++) {

			StringBuilder sb = new StringBuilder(baseFilePath).append(numberFormat.format(i));
			if (deleted)
				sb.append("_deleted");
			else
				sb.append("_backup");
			sb.append(".vcf");
			backupFilePath = sb.toString();
			if (!new File(backupFilePath).exists()) {
				break;
			}
		}

		return backupFilePath;
	}

	/**
	 * Only null triggers the default. An empty string is returned as it is.
	 */
	public static String valueOrDefault(String value, String defaultValue) {
		if (value == null) {
			return defaultValue;
		} else {
			return value;
		}
	}

	/**
	 * Rebuilds contactSources from scratch. A PHONE entry with no description goes first, then
	 * every account except type com.android.localphone, each paired with the authenticator
	 * description found for its type. An entry whose key matches an earlier one replaces it.
	 */
	private void loadAccounts() {
		contactSources.clear();

		AccountInfo phoneAccount = new AccountInfo(this, "PHONE", null);
		contactSources.put(AccountInfo.getKey(phoneAccount), phoneAccount);

		Account[] accounts = AccountManager.get(this).getAccounts();
		AuthenticatorDescription[] descriptions = AccountManager.get(this).getAuthenticatorTypes();
		for (int i = 0; i < accounts.length; i++) {

			// Skip local account "com.android.localphone"
			if (!"com.android.localphone".equals(accounts[i].type)) {
				AccountInfo accountInfo = new AccountInfo(this, accounts[i].name, AccountInfo.findDescription(accounts[i].type, descriptions));
				contactSources.put(AccountInfo.getKey(accountInfo), accountInfo);
			}
		}
	}

	/**
	 * Shows a custom dialog that neither back nor an outside touch can close. Only the OK view
	 * closes it, and DuplicateOkListener decides whether the screen closes too.
	 */
	public void showDuplicateDialog(String title, String msg) {
		duplicateDialogBuilder = new AlertDialog.Builder(this);

		View dialogView = getLayoutInflater().inflate(R.layout.abc_dup_dia, null);
		duplicateDialogBuilder.setView(dialogView);
		duplicateDialog = duplicateDialogBuilder.show();

		duplicateDialog.setCancelable(false);
		duplicateDialog.setCanceledOnTouchOutside(false);
		// A transparent window lets only the inflated layout's own background show.
		duplicateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView alertMessage = (TextView) dialogView.findViewById(R.id.alert_msg);
		TextView okButton = (TextView) dialogView.findViewById(R.id.ok);
		TextView alertTitle = (TextView) dialogView.findViewById(R.id.alert_title);

		alertTitle.setText(title);
		alertMessage.setText(msg);

		okButton.setOnClickListener(new DuplicateOkListener());
	}

	/**
	 * Replaces the shared static list and builds a fresh adapter around it. listView must already
	 * exist, which means onResume has run.
	 */
	public void setContacts(ArrayList<Contact> data) {
		contacts = data;
		adapter = new ContactsAdapter(this, contacts);
		listView.setAdapter(adapter);
	}

	/**
	 * Returns a horizontal progress dialog that cannot be cancelled. The caller keeps the
	 * reference and must dismiss it.
	 */
	public ProgressDialog showProgress(String title, String msg) {
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle(title);
		progressDialog.setMessage(msg);
		progressDialog.show();

		return progressDialog;
	}

	/**
	 * The index refers to the full contacts list, not to a filtered row position.
	 */
	public Contact getContact(int index) {
		return contacts.get(index);
	}

	/**
	 * Leaves list mode and inverts the adapter's selection. restoreList reverses both the mode and
	 * the selection.
	 */
	public void hideCheckboxes() {
		listMode = false;
		adapter.invertSelection();

	}

	/**
	 * Shows a confirmation dialog that back and outside touches cannot close. Yes goes to
	 * DeleteConfirmListener and No goes to DeleteCancelListener.
	 */
	public void showDeleteDialog() {
		deleteDialogBuilder = new AlertDialog.Builder(this);
		View dialogView = getLayoutInflater().inflate(R.layout.abc_del_dia, null);
		deleteDialogBuilder.setView(dialogView);
		deleteDialog = deleteDialogBuilder.show();
		deleteDialog.setCancelable(false);
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView alertMessage = (TextView) dialogView.findViewById(R.id.alert_msg);
		TextView yesButton = (TextView) dialogView.findViewById(R.id.yes);
		TextView noButton = (TextView) dialogView.findViewById(R.id.no);
		TextView alertTitle = (TextView) dialogView.findViewById(R.id.alert_title);

		alertTitle.setText(getString(R.string.confirm_delete));
		alertMessage.setText(getString(R.string.are_you_sure_to_proceed));

		yesButton.setOnClickListener(new DeleteConfirmListener());

		noButton.setOnClickListener(new DeleteCancelListener());

	}

	public ContactsAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Each call starts a new task bound to this activity.
	 */
	public void removeDuplicates() {

		RemoveDuplicatesTask removeDuplicatesTask = new RemoveDuplicatesTask(this);

		removeDuplicatesTask.execute();

	}

	public void restoreList() {
		listMode = true;
		adapter.deselectAll();
		toolbar.setTitle("");
		toolbarTitle.setText("Contact List");

	}

	@Override
	public void onBackPressed() {
		try {
			AdHelper.showInterstitial();

			super.onBackPressed();
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Both extras default to false, so an intent carrying neither leaves both modes off and the
	 * title unchanged. If both were true, the name title would win because it is set last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_cont_act);
		AdHelper.showBanner(this, R.id.adView);
		AdHelper.initInterstitial(this);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbarTitle = (TextView) findViewById(R.id.toolbarTxt);
		setSupportActionBar(toolbar);
		toolbar.setTitle("");

		try {
			Intent intent = getIntent();
			contactMode = intent.getBooleanExtra("contact", false);
			nameMode = intent.getBooleanExtra("name", false);

		} catch (Exception e) {
			e.printStackTrace();
		}

		toolbar.setNavigationIcon(R.drawable.ic_back);
		toolbar.setNavigationOnClickListener(new BackClickListener());

		if (contactMode)
			toolbarTitle.setText("Duplicate Contact");
		if (nameMode)
			toolbarTitle.setText("Duplicate Name");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.delete_menu, menu);
		// Query changes filter the adapter live through SearchQueryListener.
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchItem = menu.findItem(R.id.search);
		SearchView searchView = (SearchView) searchItem.getActionView();

		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setOnQueryTextListener(new SearchQueryListener());
		// The plate and its text view are looked up by framework id names. Either can be missing,
		// so the null checks simply keep the default text colour in that case.
		int id = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
		View searchPlate = searchView.findViewById(id);

		if (searchPlate != null) {
			int searchTextId = searchPlate.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
			TextView searchTextView = (TextView) searchPlate.findViewById(searchTextId);
			if (searchTextView != null) {
				searchTextView.setTextColor(Color.WHITE);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.delete:
			showDeleteDialog();

			break;

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Closes any open dialog before the screen goes to the background. If searchItem is still null
	 * because the menu was never built, the exception lands in the catch and the title reset below
	 * is skipped.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (duplicateDialog != null && duplicateDialog.isShowing())
				duplicateDialog.dismiss();
			if (deleteDialog != null && deleteDialog.isShowing())
				deleteDialog.dismiss();
			// Search stays hidden after a pause until a delete is confirmed in
			// DeleteConfirmListener.
			if (searchItem.isVisible())
				searchItem.setVisible(false);

			if (contactMode)
				toolbarTitle.setText("Duplicate Contact");
			if (nameMode)
				toolbarTitle.setText("Duplicate Name");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {

		super.onResume();
		// listView is null only on the first resume, so list setup and loadAccounts run once per
		// instance. loadContacts runs on every resume, for example after returning from the
		// contact viewer.
		if (listView == null) {
			listView = (ListView) findViewById(R.id.myListView);
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			listView.setOnItemClickListener(new ContactItemClickListener());
			loadAccounts();
		}

		loadContacts();
	}

	public void loadContacts() {

		LoadContactsTask loader = new LoadContactsTask(this);
		loader.execute();
	}

	class BackClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			onBackPressed();

		}

	}

	class ContactItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {

				// The row position is mapped through getRealPosition because the adapter can
				// filter rows, so visible row 0 may be a later entry in contacts.
				openContact(contacts.get(adapter.getRealPosition(position)).getId());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class DeleteCancelListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			AdHelper.showInterstitial();
			deleteDialog.dismiss();

		}
	}

	class DeleteConfirmListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			AdHelper.showInterstitial();
			deleteDialog.dismiss();

			removeConfirmed = true;
			try {
				if (searchItem != null)
					searchItem.setVisible(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			removeDuplicates();

		}
	}

	class DuplicateOkListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// A resultCode of 0 from LoadContactsTask closes this screen as well. Any other value
			// only dismisses the dialog.
			if (LoadContactsTask.resultCode == 0) {
				duplicateDialog.dismiss();
				onBackPressed();
			} else {
				duplicateDialog.dismiss();
			}

		}
	}

	/**
	 * Both methods return false so SearchView keeps its default handling. Submit adds nothing
	 * because filtering already happens on every change.
	 */
	class SearchQueryListener implements SearchView.OnQueryTextListener {

		@Override
		public boolean onQueryTextChange(String newText) {
			adapter.filter(newText);
			return false;
		}

		@Override
		public boolean onQueryTextSubmit(String query) {
			return false;
		}
	}
}
