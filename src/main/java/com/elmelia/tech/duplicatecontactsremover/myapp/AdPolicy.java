package com.elmelia.tech.duplicatecontactsremover.myapp;

/**
 * Ads show unless the "showAds" setting in MyApplication's "i3" preferences turns them off.
 */
public class AdPolicy {
    public static boolean shouldShowAds() {
        return MyApplication.preferences.getBoolean("showAds", true);
    }
}
