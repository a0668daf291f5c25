/*
 * Checks MainActivity's editing tools one job at a time, on an activity built and resumed by
 * Robolectric from the manifest, so App is the application. click presses a view and drains the
 * main looper, so posted work and dialog results land before the asserts. pickBlack drives the
 * colour dialog's square by touch, and assertPickedBlackColours combines the two for the glow and
 * shadow colour buttons. Most tests type text first, since blank text keeps the tools disabled.
 */
package mivilio.entertainment.soroshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import jc.ads.AdBannerView;

/**
 * The editing jobs, through MainActivity as the manifest starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean enabled(int id) {
        return activity.findViewById(id).isEnabled();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Touches the bottom left of the open colour dialog's square (black), then OK. */
    private void pickBlack() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        long now = SystemClock.uptimeMillis();
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState. An x of 0 and
        // a y equal to the measured height put the touch on the square's bottom left edge.
        square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, square.getMeasuredHeight(), 0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The colour button's dialog, black picked: the text's shadow and the colour swatch turn black. */
    private void assertPickedBlackColours(int colourButton, View swatch) {
        click(colourButton);
        pickBlack();
        // Both the glow and the shadow colour buttons are expected to set the text's shadow
        // colour, each with its own swatch.
        assertEquals(Color.BLACK, activity.textView.getShadowColor());
        assertEquals(Color.BLACK, ((android.graphics.drawable.ColorDrawable) swatch.getBackground()).getColor());
    }

    @Test
    public void startsOnTheSampleWithBannerFontsAndToolsDisabled() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        ImageView image = (ImageView) activity.findViewById(R.id.imageView);
        assertEquals(R.drawable.sample_image, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertTrue(((LinearLayout) activity.findViewById(R.id.LAds)).getChildAt(0) instanceof AdBannerView);
        // The font adapter has two entries. At start the colour and save buttons are off while the
        // write button is on, so text can be typed.
        assertEquals(2, activity.fontsSpinner.getAdapter().getCount());
        assertFalse(enabled(R.id.colorButton));
        assertFalse(enabled(R.id.saveButton));
        assertTrue(enabled(R.id.writeTextButton));
    }

    @Test
    public void typedTextGoesOnTheImageAndBlankTextDisablesTheTools() {
        click(R.id.writeTextButton);
        assertTrue(shown(R.id.editingTextPanel));
        activity.textEditText.setText("Hello");
        assertEquals("Hello", activity.textView.getText().toString());
        assertTrue(enabled(R.id.colorButton));
        assertTrue(enabled(R.id.share_Fb_Button));
        // Whitespace-only text counts as blank, so the tools go off again.
        activity.textEditText.setText("  ");
        assertFalse(enabled(R.id.colorButton));
        assertFalse(enabled(R.id.saveButton));
    }

    @Test
    public void colourDialogOkSetsTheTextColour() {
        activity.textEditText.setText("Hello");
        click(R.id.colorButton);
        pickBlack();
        assertEquals(Color.BLACK, activity.textView.getCurrentTextColor());
    }

    @Test
    public void pickedFontSetsTheTypefaceAndEachRowShowsItsFont() {
        activity.textEditText.setText("Hello");
        click(R.id.fontsButton);
        assertTrue(shown(R.id.fontsSpinner));
        String second = activity.fontFiles.get(1).getFontPath();
        // getView for row 1 shows the sample string drawn in that row's font, and picking row 1
        // applies the same font path to the text.
        TextView row = (TextView) activity.fontsSpinner.getAdapter().getView(1, null, activity.fontsSpinner);
        assertEquals(activity.getString(R.string.sample), row.getText().toString());
        assertEquals(second, shadowOf(row.getTypeface()).getFontDescription().getFamilyName());
        activity.fontsSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(second, shadowOf(activity.textView.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void seekBarSetsTheSizeOfTheTextOrSticker() {
        activity.textEditText.setText("Hello");
        click(R.id.fontSizeButton);
        assertTrue(shown(R.id.textSizePanel));
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.textSizeSeekBar);
        // The size is read when tracking stops, so onStopTrackingTouch is called by hand after
        // setProgress. Progress 40 gives a text size of 40.
        seekBar.setProgress(40);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(40f, activity.textView.getTextSize(), 0.01f);

        // Adding a sticker makes it the current view, so the same seek bar now sizes it: progress
        // 2 gives size 20 and a layout width of 20.
        click(R.id.comic_faceButton);
        seekBar.setProgress(2);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(20, ((SizedImageView) activity.currentView).getSize());
        assertEquals(20, activity.currentView.getLayoutParams().width);
    }

    @Test
    public void arrowsMoveTheCurrentView15PixelsAPress() {
        activity.textEditText.setText("Hello");
        click(R.id.moveTextButton);
        assertTrue(shown(R.id.textPositionPanel));
        // One press right and two down give x 15 and y 30; one left and one up then bring them to
        // 0 and 15.
        click(R.id.rightButton);
        click(R.id.downButton);
        click(R.id.downButton);
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) activity.textView.getLayoutParams();
        assertEquals(15, params.x);
        assertEquals(30, params.y);
        click(R.id.leftButton);
        click(R.id.upButton);
        assertEquals(0, params.x);
        assertEquals(15, params.y);
    }

    @Test
    public void rotateButtonsTurnTextAndSticker15Degrees() {
        activity.textEditText.setText("Hello");
        click(R.id.rotateTextButton);
        assertTrue(shown(R.id.rotateTextPanel));
        click(R.id.rotateCW);
        // rotateCW adds 15 and rotateCC subtracts 15, so two CC presses from 15 land at -15, and
        // reset returns 0.
        assertEquals(15, activity.textView.rotation);
        click(R.id.rotateCC);
        click(R.id.rotateCC);
        assertEquals(-15, activity.textView.rotation);
        click(R.id.rotateReset);
        assertEquals(0, activity.textView.rotation);

        click(R.id.comic_laughButton);
        // Once a sticker is current, rotation goes to it alone: the text keeps 0, and the
        // sticker's scale type is MATRIX.
        click(R.id.rotateCW);
        SizedImageView sticker = (SizedImageView) activity.currentView;
        assertEquals(15, sticker.rotation);
        assertEquals(0, activity.textView.rotation);
        assertEquals(ImageView.ScaleType.MATRIX, sticker.getScaleType());
    }

    @Test
    public void eachStickerButtonPutsItsPictureOnTheImageAsTheCurrentView() {
        activity.textEditText.setText("Hello");
        click(R.id.comicsButton);
        assertTrue(shown(R.id.comicsScrollView));
        int[] buttons = {R.id.comic_faceButton, R.id.comic_face2Button, R.id.comic_laughButton, R.id.comic_laugh2Button};
        int[] pictures = {R.drawable.comic_face, R.drawable.comic_face2, R.drawable.comic_laugh, R.drawable.comic_laugh2};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            SizedImageView sticker = (SizedImageView) activity.currentView;
            // Each press adds a new sticker with its own drawable resource, in the same parent as
            // the text, and makes it current.
            assertEquals(pictures[i], sticker.resourceId);
            assertEquals(activity.textView.getParent(), sticker.getParent());
            assertTrue(((ImageView) sticker).getDrawable() != null);
        }
    }

    @Test
    public void glowPanelRadiusAndColour() {
        activity.textEditText.setText("Hello");
        click(R.id.glowButton);
        assertTrue(shown(R.id.glowPanel));
        // Opening the glow panel gives a radius of 5. Empty text reads as 0, and an unparsable "."
        // leaves the last value, 8.
        assertEquals(5f, activity.textView.getShadowRadius(), 0.01f);
        activity.strokeRadiusEditText.setText("");
        assertEquals(0f, activity.textView.getShadowRadius(), 0.01f);
        activity.strokeRadiusEditText.setText("8");
        assertEquals(8f, activity.textView.getShadowRadius(), 0.01f);
        activity.strokeRadiusEditText.setText(".");
        assertEquals(8f, activity.textView.getShadowRadius(), 0.01f);
        assertPickedBlackColours(R.id.glowColorButton, activity.glowColorView);
    }

    @Test
    public void shadowPanelDistanceAndColour() {
        activity.textEditText.setText("Hello");
        click(R.id.shadowButton);
        assertTrue(shown(R.id.shadowPanel));
        activity.shadowDistanceEditText.setText("9");
        // One distance moves the shadow on both axes. "-" cannot be parsed, so 9 stays.
        assertEquals(9f, activity.textView.getShadowDx(), 0.01f);
        assertEquals(9f, activity.textView.getShadowDy(), 0.01f);
        activity.shadowDistanceEditText.setText("-");
        assertEquals(9f, activity.textView.getShadowDx(), 0.01f);
        assertPickedBlackColours(R.id.shadowColorButton, activity.shadowColorView);
    }

    @Test
    public void rotatingTheSampleAloneReportsAnError() {
        // The sample alone, with no loaded image, cannot be rotated. The expected message is a
        // literal, not a string resource.
        click(R.id.rotateButton);
        assertEquals("Can't rotate this image", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void cleanDropsTheTextAndStickers() {
        activity.textEditText.setText("Hello");
        click(R.id.comic_faceButton);
        ViewGroup stickers = (ViewGroup) activity.textView.getParent();
        click(R.id.cleanButton);
        // The parent ends with no children at all, so the text view leaves along with the sticker,
        // and modified goes back to false.
        assertEquals(0, stickers.getChildCount());
        assertEquals("", activity.textEditText.getText().toString());
        assertEquals("", activity.textView.getText().toString());
        assertFalse(activity.modified);
    }

    @Test
    public void helpOpensThePageOnlineAndTheDialogOffline() {
        click(R.id.helpButton);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://www.help.example/soroshop/help.php", page.getDataString());

        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the help button shows the help dialog instead, and no activity is
        // started.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(R.id.helpButton);
        assertEquals(activity.getString(R.string.helpTitle), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
