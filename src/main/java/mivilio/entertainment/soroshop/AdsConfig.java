/*
 * Fills the inherited fields of jc.ads.b for this app in its constructor: URLs, boolean flags,
 * counts, fixed strings and identifier strings. Two values come from the running app: the
 * installed version name and the facebook_app_id string resource. The caller must pass a Context
 * that can reach both the package manager and the app resources.
 */
package mivilio.entertainment.soroshop;

import android.content.Context;
import android.content.pm.PackageManager;

// Settings handed to the jc.ads library
public class AdsConfig extends jc.ads.b {

    AdsConfig(Context context) {

        F = "soroshop";

        G = "https://data.example/ssl/SoroShop/php/36/application_data.php";
        H = "https://play.google.com/store/apps/details?id=mivilio.entertainment.soroshop";

        U = 5;

        I = "http://apps.example/AflamNew/php/other_apps.php";
        J = false;
        a = "http://apps.example/AflamNew/php/other_apps.php";
        b = false;
        L = true;
        M = "UA-00000000-0";

        O = true;
        P = true;
        Q = true;

        R = "app-usein-useout";
        S = "exception-info";
        T = "exception-info";

        // If the lookup throws NameNotFoundException, N falls back to the fixed text "22";
        // String.valueOf turns a null versionName into the text "null" rather than failing.
        try {
            N = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            N = "22";
        }
        V = 10;
        // fully qualified because the inherited field R hides the resource class
        W = context.getString(mivilio.entertainment.soroshop.R.string.facebook_app_id);

        g = false;
        j = true;
        h = false;
        l = true;
        n = false;
        p = true;
        t = true;
        c = 0;
        d = "1-1-2-5-1";
        e = 3;

        f = 1;

        s = 3;

        i = "f-m-s";

        k = "f-m-s";

        m = "f-m-s";

        o = "f-m-s";

        q = "f-m-s";

        r = "s";

        u = "f-m-s";

        v = true;
        // AdMob ad unit ids
        w = "ca-app-pub-0000000000000000/0000000000";
        x = "ca-app-pub-0000000000000000/0000000001";
        y = true;
        z = false;
        A = "000000000";
        B = "000000001";

        C = true;
        D = "000000000000000_000000000000000";
        E = "000000000000000_000000000000001";


    }


}
