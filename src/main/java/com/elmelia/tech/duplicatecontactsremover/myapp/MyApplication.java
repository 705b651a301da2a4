/*
 * Keeps a static reference to the running Application, set in onCreate. It also opens a private
 * SharedPreferences file and one shared editor, which classes in this package can use only after
 * onCreate has run.
 */
package com.elmelia.tech.duplicatecontactsremover.myapp;

import android.app.Application;
import android.content.SharedPreferences;

public class MyApplication extends Application {
    private static MyApplication instance;

    static SharedPreferences preferences;
    static SharedPreferences.Editor editor;

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = getSharedPreferences("i3", MODE_PRIVATE);
        editor = preferences.edit();
    }
}
