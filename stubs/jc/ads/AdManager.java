package jc.ads;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad library's interstitial manager (jc.ads, served by no registry). It logs each
 * ad asked for; type 4, the exit ad, closes the activity as the real one does after its ad.
 */
public class AdManager {

    private final Activity activity;

    public AdManager(Activity activity, d manager, boolean interstitials, boolean exitAd) {
        this.activity = activity;
    }

    public void showAd(int type, boolean enabled) {
        Log.i("jc.ads", "showAd " + type);
        if (type == 4) {
            activity.finish();
        }
    }
}
