package com.elmelia.tech.duplicatecontactsremover.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Loads a drawable with Context.getDrawable, which DrawableLoader calls only when SDK_INT is 21 or
 * higher.
 */
public class DrawableApi21 {
	public static Drawable getDrawable(Context context, int id) {
		return context.getDrawable(id);
	}
}
