/*
 * Loads pictures into MainActivity from a gallery pick and from a camera shot, using 1280x960 PNGs
 * that the tests write to disk. Gallery answers the content Uri's query with the path held in its
 * static field. The AsyncTask executor is swapped for a list, so a load started by a result waits
 * until finishLoading runs the queued work and drains the main looper. openGallery gets past the
 * save question and returns the chooser request, which the tests answer with receiveResult;
 * assertLoaded checks the end state shared by every successful load.
 */
package mivilio.entertainment.soroshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Opening a picture from the gallery or the camera, on pictures that the tests write.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoadTest {

    /** The gallery's place: gives the file path of the picture that a test wrote. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by pickFromGallery before the result is delivered. It is static because Robolectric
         * builds the provider instance itself.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row with one DATA column, whatever the Uri or projection, so every query finds
            // the path on its first row.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private MainActivity activity;
    private final List<Runnable> background = new ArrayList<>();

    @Before
    public void start() {
        // Background work is queued rather than run, so a test can act while a load is still
        // pending, for example by pressing the loading dialog's button.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // Registers Gallery under the "test.gallery" authority used by the content Uri in
        // pickFromGallery.
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static File picture(File file) throws Exception {
        // The parent folder may not exist yet, as with the camera's output path.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(1280, 960, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void finishLoading() {
        // Runs the queued background steps first, then idles so their results post back on the
        // main thread. Clearing the list keeps a second call from running them again.
        background.forEach(Runnable::run);
        background.clear();
        idle();
    }

    private ShadowActivity.IntentForResult openGallery() {
        activity.findViewById(R.id.openGalleryButton).performClick();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        // Opening the gallery first asks about saving, and the positive answer leads on to the
        // picker.
        assertEquals(activity.getString(R.string.saveMessage), shadowOf(question).getMessage().toString());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        Intent inner = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, inner.getAction());
        assertEquals("image/*", inner.getType());
        return pick;
    }

    /** Writes a picture, opens the gallery and gets it back as a content Uri; the load waits. */
    private void pickFromGallery() throws Exception {
        Gallery.path = picture(new File(activity.getCacheDir(), "picked.png")).getAbsolutePath();
        shadowOf(activity).receiveResult(openGallery().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.gallery/images/1")));
    }

    private Bitmap shownBitmap() {
        return ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
    }

    private void assertLoaded() {
        // A width under 1280 shows that the 1280-pixel picture was shrunk on load rather than
        // shown at full size.
        assertTrue(shownBitmap().getWidth() < 1280);
        ViewGroup stickers = (ViewGroup) activity.backgroundView.getParent();
        // backgroundView must be the first child of the sticker layout, beneath any text and
        // stickers.
        assertEquals(activity.backgroundView, stickers.getChildAt(0));
        assertTrue(activity.findViewById(R.id.writeTextButton).isEnabled());
        assertFalse(activity.busy);
    }

    @Test
    public void galleryPickLoadsThePictureWithTheLogo() throws Exception {
        pickFromGallery();
        finishLoading();
        assertLoaded();
        assertEquals(MainActivity.logoResId, shadowOf(activity.backgroundView.getBackground()).getCreatedFromResId());
    }

    @Test
    public void panelControlsWorkOnALoadedImageBeforeTextIsTyped() throws Exception {
        pickFromGallery();
        finishLoading();
        // No text has been typed, yet stroke radius, shadow distance, font, the rotate buttons and
        // shadow colour must all run on the loaded image and mark it modified.
        activity.strokeRadiusEditText.setText("7");
        activity.shadowDistanceEditText.setText("9");
        activity.fontsSpinner.setSelection(1);
        idle();
        activity.findViewById(R.id.rotateCC).performClick();
        activity.findViewById(R.id.rotateReset).performClick();
        activity.findViewById(R.id.shadowColorButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.modified);
    }

    @Test
    public void rotatingALoadedImageTurnsIt90Degrees() throws Exception {
        pickFromGallery();
        finishLoading();
        Bitmap loaded = shownBitmap();
        activity.findViewById(R.id.rotateButton).performClick();
        // Rotation swaps the sides: a shown W x H bitmap becomes H x W.
        assertEquals(loaded.getHeight(), shownBitmap().getWidth());
        assertEquals(loaded.getWidth(), shownBitmap().getHeight());
    }

    @Test
    public void cancelledPickLocksTheTools() {
        // Typed text would enable the tools, so finding them locked after the cancel shows that
        // the cancel itself locked them.
        activity.textEditText.setText("Hello");
        shadowOf(activity).receiveResult(openGallery().intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.findViewById(R.id.writeTextButton).isEnabled());
        assertFalse(activity.findViewById(R.id.colorButton).isEnabled());
    }

    @Test
    public void unresolvableUriShowsTheLoadError() {
        // A Uri with neither a file nor a content scheme must end in the load error dialog.
        shadowOf(activity).receiveResult(openGallery().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("http://elsewhere.example/picture.png")));
        assertEquals(activity.getString(R.string.errorLoadingImage),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void loadingDialogCancelStopsTheLoadAndShowsTheSample() throws Exception {
        pickFromGallery();
        // The newest dialog is the loading dialog, and its positive button cancels before the
        // queued load runs. Running the load afterwards must still leave the sample, no
        // backgroundView and locked tools.
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        loading.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        finishLoading();
        assertEquals(R.drawable.sample_image, shadowOf(activity.imageView.getDrawable()).getCreatedFromResId());
        assertEquals(null, activity.backgroundView);
        assertFalse(activity.findViewById(R.id.writeTextButton).isEnabled());
    }

    @Test
    public void cameraPhotoIsLoadedFromTheFileItWrote() throws Exception {
        activity.findViewById(R.id.openCameraButton).performClick();
        // The negative answer to the save question leads straight to the camera request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The request carries the Uri of the file the camera writes to. The test writes the
        // picture there itself and answers with no data Intent, so the load can only come from
        // that path.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        picture(new File(output.getPath()));
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        finishLoading();
        assertLoaded();
    }
}
