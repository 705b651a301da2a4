/*
 * A TextView that sets a typeface from the app's assets in each of its three constructors, so the
 * font applies whether the view is built in code or inflated from XML.
 */
package com.elmelia.tech.duplicatecontactsremover.style;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewFontStyle extends AppCompatTextView {

    public TextViewFontStyle(Context context) {
        super(context);
        applyFont();
    }

    public TextViewFontStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public TextViewFontStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    private void applyFont() {

        // Each instance loads its own Typeface from the asset file; nothing here caches it between
        // views.
        Typeface normal = Typeface.createFromAsset(getContext().getAssets(), "Poppins-Regular.ttf");
        setTypeface(normal);
    }
}
