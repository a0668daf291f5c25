package mivilio.entertainment.soroshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jc.ads.AdBannerView;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startsOnTheSampleWithBannerFontsAndToolsDisabled() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        ImageView image = (ImageView) activity.findViewById(R.id.imageView);
        assertEquals(R.drawable.sample_image, shadowOf(image.getDrawable()).getCreatedFromResId());
        LinearLayout ads = (LinearLayout) activity.findViewById(R.id.LAds);
        assertTrue(ads.getChildAt(0) instanceof AdBannerView);
        assertEquals(2, activity.fontsSpinner.getAdapter().getCount());
        assertFalse(activity.findViewById(R.id.colorButton).isEnabled());
        assertFalse(activity.saveButton.isEnabled());
        assertTrue(activity.findViewById(R.id.writeTextButton).isEnabled());
    }
}
