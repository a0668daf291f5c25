/*
 * Sets up process-wide state when the application starts: it initialises the Facebook SDK, creates
 * a jc.ads.d from AdsConfig, and loads counters from preferences into static fields. logEvent and
 * saveClickCount use adManager, so onCreate must run before they are called.
 */
package mivilio.entertainment.soroshop;

import android.app.Application;
import android.content.SharedPreferences;

import com.facebook.FacebookSdk;

public class App extends Application {

    static jc.ads.d adManager;

    static SharedPreferences.Editor editor;

    public static int shareCount = 0;

    static int clickCount = 0;

    public static boolean enabled = false;

    @Override
    public void onCreate() {
        // Robolectric starts no manifest provider, so the Facebook SDK is initialised here.
        FacebookSdk.sdkInitialize(getApplicationContext());

        adManager = new jc.ads.d(this, new AdsConfig(this), true, true, true);

        editor = adManager.i;
        // -1 marks a missing UseCount, and only a stored value is copied under the spUseCount
        // resource key; commit writes it synchronously.
        int useCount = adManager.j.getInt("UseCount", -1);
        if (useCount != -1)

            editor.putInt(getString(R.string.spUseCount), useCount).commit();
        // Both counters default to 1 when nothing has been stored yet.
        shareCount = adManager.j.getInt("SHARES_FACEBOOK", 1);
        clickCount = adManager.j.getInt("CLICKS", 1);


        super.onCreate();
    }


    static void logEvent(String categoryId, String actionId, String labelId) {

        adManager.a(categoryId, actionId, labelId);

    }

    public static void saveClickCount() {
        // Writes under the same CLICKS key that onCreate reads, so the count survives a restart.
        adManager.j.edit().putInt("CLICKS", clickCount).commit();

    }


}
