/*
 * Models the account a contact belongs to, with its name, type, display label and icon. Callers
 * pick a matching AuthenticatorDescription with findDescription and pass it to the constructor,
 * which looks up the label and icon through the PackageManager. A missing icon falls back to the
 * bundled ic_phone drawable. getKey and joinKey build a lookup string from the name and type.
 */
package com.elmelia.tech.duplicatecontactsremover.model;

import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.elmelia.tech.duplicatecontactsremover.R;

public class AccountInfo {
	private String accountName;
	private String type;
	private CharSequence label;
	private Drawable icon;
	/**
	 * Linear scan that returns the first description whose type equals accountType, or null when
	 * none matches.
	 */
	public static AuthenticatorDescription findDescription(
			String accountType, AuthenticatorDescription[] types) {
		for (int i = 0; i < types.length; i++) {
			if (types[i].type.equals(accountType)) {
				return types[i];
			}
		}
		return null;
	}

	public AccountInfo(Context context, String accountName,
			AuthenticatorDescription description) {
		this.accountName = accountName;
		// The default icon is set first, so it remains when there is no description or the
		// description has no icon id.
		this.icon = DrawableLoader.getDrawable(context, R.drawable.ic_phone);
		if (description != null) {
			this.type = description.type;
			String packageName = description.packageName;
			PackageManager pm = context.getPackageManager();
			// A labelId of 0 means no label resource; in both branches label ends up non-null
			// whenever a description was given.
			if (description.labelId != 0) {
				this.label = pm.getText(packageName, description.labelId, null);
				if (this.label == null) {
					this.label = "";
				}
			} else {
				this.label = "";
			}
			if (description.iconId != 0) {
				this.icon = pm.getDrawable(packageName, description.iconId, null);
				if (this.icon == null)
					this.icon = DrawableLoader.getDrawable(context, R.drawable.ic_phone);
			}
		} else if ("PHONE".equals(accountName)) {
			// Only with no description and the name "PHONE" is the type set; any other name leaves
			// type and label null.
			type = "com.android.localphone";
			icon = DrawableLoader.getDrawable(context, R.drawable.ic_phone);
		}
	}

	@Override
	public String toString() {
		return accountName;
	}

	public static String getKey(AccountInfo info) {
		return joinKey(info.accountName, info.type);
	}

	/**
	 * For example, joinKey("PHONE", "com.android.localphone") gives
	 * "PHONE+com.android.localphone"; a null type becomes the text "null".
	 */
	public static String joinKey(String accountName, String type) {
		return accountName + "+" + type;
	}

	public Drawable getIcon() {
		return icon;
	}
}
