package jc.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * Stand-in for the ad library's banner (jc.ads, served by no registry): a small "Ad" label.
 */
public class AdBannerView extends TextView {

    public AdBannerView(Context context, d manager) {
        super(context);
        setText("Ad");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
    }
}
