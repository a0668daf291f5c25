/*
 * Drives MainActivity through the menu, Back, the right arrow and Save, and checks each through
 * dialogs, started intents and log lines written under the "jc.ads" tag. start builds a fresh,
 * resumed activity for each test. answerSaveQuestion asserts that the newest dialog is the save
 * question, presses a button and drains the main looper, so the answer's work runs before the
 * asserts. The static App.clickCount outlives activities, so the click test resets it itself.
 */
package mivilio.entertainment.soroshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The jobs that pass through the ad library's stand-in: menu, Back, ad pacing, error reports.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void answerSaveQuestion(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.saveDialogTitle), shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts exact matches only, so a message with extra text does not count.
     */
    private long logged(String message) {
        return ShadowLog.getLogsForTag("jc.ads").stream().filter(item -> item.msg.equals(message)).count();
    }

    @Test
    public void menuPrivacyOpensThePageAndExitLeavesAfterTheSaveQuestion() {
        // Privacy opens its page as an ACTION_VIEW intent, with no dialog first.
        shadowOf(activity).clickMenuItem(R.id.menu_privacy);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://privacy.example/", page.getDataString());

        shadowOf(activity).clickMenuItem(R.id.menu_exit);
        // Exit does not finish at once: the save question comes first, and the negative answer
        // then finishes.
        assertFalse(activity.isFinishing());
        answerSaveQuestion(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksToSaveThenTheExitAdClosesTheActivity() {
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        answerSaveQuestion(DialogInterface.BUTTON_POSITIVE);
        // The positive answer leads to exactly one "showAd 4" line, and the activity is finishing
        // after it.
        assertEquals(1, logged("showAd 4"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anInterstitialEveryFiveClicksAndTheCountOutlivesTheActivity() {
        activity.textEditText.setText("Hello");
        App.clickCount = 0;
        long before = logged("showAd 3");
        // Ten presses on the right arrow: presses 1 to 4 add nothing, press 5 adds one "showAd 3"
        // line and press 10 a second, matching before + press / 5 in integer division.
        for (int press = 1; press <= 10; press++) {
            activity.findViewById(R.id.rightButton).performClick();
            assertEquals(before + press / 5, logged("showAd 3"));
        }
        controller.pause().stop().destroy();
        // The field is zeroed after the activity is destroyed, so the 10 read back must come from
        // App's own onCreate and not from the static left by the presses.
        App.clickCount = 0;
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(10, App.clickCount);
    }

    @Test
    public void anErrorShowsItsDialogLocksEditingAndLogsAnException() {
        // With no text typed and no image loaded, Save fails. The error dialog shows, writing and
        // rotating are locked, and a single exception line names the message and the capture flag.
        activity.findViewById(R.id.saveButton).performClick();
        assertEquals(activity.getString(R.string.cantSaveImage), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(activity.findViewById(R.id.writeTextButton).isEnabled());
        assertFalse(activity.findViewById(R.id.rotateButton).isEnabled());
        assertEquals(1, logged("event exception | " + activity.getString(R.string.cantSaveImage) + " | After saveImage is called capture is false"));
    }
}
