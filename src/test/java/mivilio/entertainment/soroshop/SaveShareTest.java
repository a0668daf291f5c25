/*
 * Checks the save and share buttons on an activity whose external storage is marked mounted before
 * setup and whose text is already "Hello", so the tools are on. onlySavedFile lists the soroshop
 * folder in external storage and asserts that it holds exactly one file, which ties each test to a
 * single save. Share and the share_Fb_Button press are expected to save first and then hand that
 * file on.
 */
package mivilio.entertainment.soroshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/**
 * Save, Share and Share on Facebook, after text has been typed.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    private MainActivity activity;

    @Before
    public void start() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.textEditText.setText("Hello");
    }

    private File onlySavedFile() {
        File[] saved = new File(Environment.getExternalStorageDirectory(), "soroshop").listFiles();
        // listFiles gives null when the folder is missing, so this helper suits only tests that
        // expect a save.
        assertEquals(1, saved.length);
        return saved[0];
    }

    @Test
    public void saveWritesAJpegUnderSoroshopAndRegistersIt() throws Exception {
        activity.findViewById(R.id.saveButton).performClick();
        File saved = onlySavedFile();
        assertTrue(saved.getName().endsWith(".jpg"));
        try (FileInputStream in = new FileInputStream(saved)) {
            // 0xFF then 0xD8 is the JPEG start-of-image marker, so the file must hold JPEG data
            // and not merely carry a .jpg name.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        // The saved path must be passed to the media scanner, and the toast shows the saved
        // message followed by the file name.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        assertEquals(activity.getString(R.string.savedMessage) + saved.getName(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unmountedStorageShowsTheError() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        activity.findViewById(R.id.saveButton).performClick();
        boolean shown = false;
        // Every shown dialog is checked, not only the latest, and one matching message is enough.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown |= activity.getString(R.string.cannot_access_sd).equals(
                    shadowOf((android.app.AlertDialog) dialog).getMessage().toString());
        }
        assertTrue(shown);
        // Null from listFiles means the soroshop folder was never created.
        assertEquals(null, new File(Environment.getExternalStorageDirectory(), "soroshop").listFiles());
    }

    @Test
    public void shareOffersTheSavedJpegToAChooser() {
        activity.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", stream.getScheme());
        // The stream is a file: Uri pointing at the one file the share wrote, even though Save was
        // never pressed.
        assertEquals(onlySavedFile().getAbsolutePath(), stream.getPath());
    }

    @Test
    public void newTextAfterASaveIsSavedAgainBeforeSharing() {
        activity.findViewById(R.id.saveButton).performClick();
        File first = onlySavedFile();
        // Moves the main looper's clock on by one second before the text changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.textEditText.setText("World");
        activity.findViewById(R.id.shareButton).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(stream.getPath()).exists());
        // The new text must lead to a fresh file at a different path for the share.
        assertTrue(!first.getAbsolutePath().equals(stream.getPath()));
    }

    @Test
    public void facebookShareHandsThePhotoToTheShareDialog() {
        activity.findViewById(R.id.share_Fb_Button).performClick();
        onlySavedFile();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The share must save one file and then start the share dialog's activity for a result,
        // with request code 64207.
        assertEquals("com.facebook.FacebookActivity", started.intent.getComponent().getClassName());
        assertEquals(64207, started.requestCode);
    }

    @Test
    public void facebookShareWithNothingSavedShowsTheError() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        activity.findViewById(R.id.share_Fb_Button).performClick();
        // With storage unmounted nothing is saved, so the error dialog shows and no activity is
        // started for a result.
        assertEquals("Facebook app can't load this image", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }
}
