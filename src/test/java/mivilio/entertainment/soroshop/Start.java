/*
 * Builds MainActivity with Robolectric's setup, which runs its startup lifecycle, then walks the
 * view tree under the content root depth first, printing one line per visible leaf view with its
 * class, resource entry name, quoted text for text views and enabled state.
 */
package mivilio.entertainment.soroshop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): App from the manifest, then MainActivity through create, start and
 * resume, as Android starts them; prints the title and the visible controls. Not in the default
 * test run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Title: " + activity.getTitle());
        print(activity.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        // isShown is false if this view or any ancestor is not visible, so a hidden group drops
        // its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else {
            // NO_ID has no resource entry, so a view without an id prints no name.
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + " ";
            String text = view instanceof TextView ? "\"" + ((TextView) view).getText() + "\" " : "";
            System.out.println(view.getClass().getSimpleName() + " " + name + text
                    + (view.isEnabled() ? "enabled" : "disabled"));
        }
    }
}
