package jc.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import org.json.JSONArray;

import jc.tools.JsonCallback;

/**
 * Stand-in for the ad library's manager (jc.ads, served by no registry). It keeps the app's real
 * preferences and logs analytics events; no ad server exists here, so loads answer at once.
 */
public class d {

    public SharedPreferences j;

    public SharedPreferences.Editor i;

    public d(Context context, b config, boolean analytics, boolean ads, boolean counters) {
        j = PreferenceManager.getDefaultSharedPreferences(context);
        i = j.edit();
    }

    /** Records an analytics event as a log line. */
    public void a(String category, String action, String label) {
        Log.i("jc.ads", "event " + category + " | " + action + " | " + label);
    }

    public void init(Activity activity) {
    }

    public void setSource(String source) {
    }

    /** The ad data: none here, so the callback gets an empty array at once. */
    public void load(Activity activity, JsonCallback callback, boolean refresh) {
        callback.onJsonLoaded(new JSONArray());
    }

    public void load(Activity activity, boolean refresh) {
    }
}
