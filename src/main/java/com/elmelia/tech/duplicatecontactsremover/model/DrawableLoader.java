/*
 * Chooses a drawable-loading call by platform version. At API 21 and above it uses DrawableApi21,
 * and at 16 to 20 it uses Resources.getDrawable. Below 16 it first resolves the id through a
 * shared TypedValue and then loads the result.
 */
package com.elmelia.tech.duplicatecontactsremover.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

public class DrawableLoader {
	private static final Object lock = new Object();
	/**
	 * Created lazily and reused by every call below API 16; it is read and written only while
	 * holding lock.
	 */
	private static TypedValue typedValue;

	public static final Drawable getDrawable(Context context, int id) {
		if (Build.VERSION.SDK_INT >= 21) {
			return DrawableApi21.getDrawable(context, id);
		} else if (Build.VERSION.SDK_INT >= 16) {
			return context.getResources().getDrawable(id);
		} else {
			// resolve the drawable reference manually before loading it
			int resolvedId;
			synchronized (lock) {
				if (typedValue == null) {
					typedValue = new TypedValue();
				}
				// With resolveRefs true, resourceId holds the final referenced id; it is copied
				// out before the lock is released, so another thread cannot overwrite it first.
				context.getResources().getValue(id, typedValue, true);
				resolvedId = typedValue.resourceId;
			}
			return context.getResources().getDrawable(resolvedId);
		}
	}
}
