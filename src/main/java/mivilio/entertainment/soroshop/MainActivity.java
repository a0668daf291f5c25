/*
 * Runs a photo editor screen that loads a picture from the gallery or camera, decodes a
 * scaled-down copy on a background task, and lays text and comic stickers over it in an absolute
 * layout. The text can be styled with color, font, size, glow, an offset shadow, rotation and
 * position. The whole image panel is then drawn into a JPEG on external storage, which can be
 * shared through a chooser or the Facebook share dialog. Most actions share state: the
 * offsetX/offsetY position used by placeView, the busy/modified/saved flags that decide when to
 * ask about saving, and App.clickCount, which triggers an ad every adInterval steps. Loading runs
 * loadImage, then LoadImageTask, then setLoadedBitmap, which clears the stickers and sets textView
 * to null, so the next keystroke creates a fresh text view.
 */
package mivilio.entertainment.soroshop;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Vector;

import org.json.JSONArray;

import jc.ads.AdBannerView;
import jc.ads.AdManager;
import jc.tools.JsonCallback;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Implements JsonCallback so that the ad manager's data load, started at the end of onCreate with
 * this activity passed in, reports back to onJsonLoaded and onJsonError.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener,
        JsonCallback {

    /**
     * Request codes shared by showConfirmDialog and startActivityForResult; REQUEST_CODE_EXIT is
     * only used to route a confirm dialog answer, never as an activity result.
     */
    private final static int REQUEST_CODE_LOAD_FROM_GALLERY = 220;
    private final static int REQUEST_CODE_LOAD_FROM_CAMERA = 125;
    private final static int REQUEST_CODE_EXIT = 55;
    private Button upButton;
    private Button downButton;
    private Button rightButton;
    private Button leftButton;
    TextView saveButton;
    TextView shareButton;
    private Button colorButton;
    private Button writeTextButton;
    private Button fontsButton;
    private Button fontSizeButton;
    private Button moveTextButton;
    private Button cleanButton;
    private Button openGalleryButton;
    private Button openCameraButton;
    private Button rotateButton;
    TextView shareFbButton;
    TextView helpButton;
    private Button rotateTextButton;
    private Button rotateCcButton;
    private Button rotateCwButton;
    private Button rotateResetButton;
    private Button comicsButton;
    private Button comicFaceButton;
    private Button comicFace2Button;
    private Button comicLaughButton;
    private Button comicLaugh2Button;
    private Button glowButton;
    private Button shadowButton;
    private Button glowColorButton;
    private Button shadowColorButton;
    EditText textEditText;
    EditText strokeRadiusEditText;
    EditText shadowDistanceEditText;
    private SeekBar sizeSeekBar;
    Spinner fontsSpinner;
    TextView glowColorView;
    TextView shadowColorView;
    private FrameLayout imagePanel;
    TextView backgroundView;
    SizedTextView textView;
    View currentView;
    private AdManager adManager;
    private AbsoluteLayout stickerLayout;
    Bitmap bitmap;
    ImageView imageView;
    View currentPanel = null;
    Animation rotateAnimation;
    private AlertDialog progressDialog;
    LoadImageTask loadTask;
    ProgressBar progressBar;
    private int viewHeight;
    private int viewWidth;
    private int imageWidth;
    private int imageHeight;
    int centerX;
    int centerY;
    /**
     * Distance in layout pixels that one arrow press moves the selected view, for example offsetX
     * 360 becomes 375 after one right press.
     */
    int moveStep = 15;
    /**
     * Shared position written by the arrow buttons, image loading, rotation and sticker creation,
     * and read by every placeView call, so whichever view is placed next lands here.
     */
    int offsetX = 0;
    int offsetY = 0;
    int textColor = Color.WHITE;
    int glowColor = Color.RED;
    int shadowColor = Color.RED;
    Vector<FontItem> fontFiles;
    Typeface typeface;
    private float rotationDegrees = 0;
    private float strokeRadius = 4.0f;
    private float shadowDistance = 5.0f;
    private String imagePath;
    boolean resized = false;
    boolean modified = false;
    /**
     * Ad pacing: panel-opening clicks add panelStep and small edits add clickStep. With both at
     * their defaults, opening a panel from a count of 0 gives 5 / 5 = 1 > lastAdStep 0 and shows
     * an ad, while a following arrow press gives 6 / 5 = 1 and does not.
     */
    public int adInterval = 5;
    public int panelStep = 5;
    public int clickStep = 1;
    private PorterDuffXfermode xferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
    /**
     * Value of App.clickCount / adInterval when the last ad was shown; an ad is requested only
     * when that quotient rises above it.
     */
    private int lastAdStep = 0;
    /**
     * Most recent JPEG written by saveViewToFile; both share paths send this file.
     */
    private File savedFile;
    /**
     * Fallback shown if the package info lookup in onCreate fails.
     */
    String versionName = "2.8";
    Sizable customView = null;
    int editCount = 0;
    /**
     * Chosen from the device language in onCreate and used as the background of the logo view that
     * setLoadedBitmap places over each loaded image.
     */
    static int logoResId;
    /**
     * Set when a save succeeds, editing is locked or a confirm dialog is answered. While it is
     * true, saveIfModified skips saving, and the camera, gallery and back actions go ahead without
     * asking to save. Typing new text clears it.
     */
    boolean busy = false;
    /**
     * Result of the latest save attempt; when saveIfModified skips saving, this keeps its earlier
     * value, so the share actions reuse the earlier savedFile.
     */
    boolean saved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad manager is set up before the layout is inflated, and the banner view added below
        // needs it.
        App.adManager.init(this);
        App.adManager.setSource("app");
        adManager = new AdManager(this, App.adManager, true, true);
        setContentView(R.layout.activity_main);

        LinearLayout adsLayout = (LinearLayout) findViewById(R.id.LAds);
        AdBannerView adsBanner = new AdBannerView(this, App.adManager);
        adsLayout.addView(adsBanner);
        // The first text view goes into stickerLayout, which is itself added to imagePanel, the
        // view that saveViewToFile renders, so stickers end up in the saved picture.
        textView = new SizedTextView(this);
        imagePanel = (FrameLayout) findViewById(R.id.imagePanel);
        stickerLayout = new AbsoluteLayout(this);
        imagePanel.addView(stickerLayout);
        stickerLayout.addView(textView);

        shareButton = (TextView) findViewById(R.id.shareButton);
        imageView = (ImageView) findViewById(R.id.imageView);

        imageView.setImageResource(R.drawable.sample_image);

        shareButton.setOnClickListener(this);
        sizeSeekBar = (SeekBar) findViewById(R.id.textSizeSeekBar);
        glowColorView = (TextView) findViewById(R.id.glowColorTextView);
        shadowColorView = (TextView) findViewById(R.id.shadowColorTextView);
        fontsSpinner = (Spinner) findViewById(R.id.fontsSpinner);
        loadFontList();
        sizeSeekBar.setMax(100);
        // Size is applied only when the user lets go of the thumb, and it goes to whatever
        // currentView is, text or comic sticker, cast to Sizable; the range is 0 to 100.
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ((Sizable) currentView).setSize(sizeSeekBar.getProgress());
                modified = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });
        // setProgress does not fire onStopTrackingTouch, so the initial size of 25 is applied to
        // the text view directly on the next line, in dip units.
        sizeSeekBar.setProgress(25);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeSeekBar.getProgress());
        currentView = textView;
        upButton = (Button) findViewById(R.id.upButton);
        downButton = (Button) findViewById(R.id.downButton);
        rightButton = (Button) findViewById(R.id.rightButton);
        leftButton = (Button) findViewById(R.id.leftButton);
        saveButton = (TextView) findViewById(R.id.saveButton);
        colorButton = (Button) findViewById(R.id.colorButton);
        writeTextButton = (Button) findViewById(R.id.writeTextButton);
        fontsButton = (Button) findViewById(R.id.fontsButton);
        fontSizeButton = (Button) findViewById(R.id.fontSizeButton);
        moveTextButton = (Button) findViewById(R.id.moveTextButton);
        cleanButton = (Button) findViewById(R.id.cleanButton);
        openGalleryButton = (Button) findViewById(R.id.openGalleryButton);
        openCameraButton = (Button) findViewById(R.id.openCameraButton);
        rotateButton = (Button) findViewById(R.id.rotateButton);
        shareFbButton = (TextView) findViewById(R.id.share_Fb_Button);
        helpButton = (TextView) findViewById(R.id.helpButton);
        rotateTextButton = (Button) findViewById(R.id.rotateTextButton);
        rotateCcButton = (Button) findViewById(R.id.rotateCC);
        rotateCwButton = (Button) findViewById(R.id.rotateCW);
        rotateResetButton = (Button) findViewById(R.id.rotateReset);
        comicsButton = (Button) findViewById(R.id.comicsButton);
        comicFaceButton = (Button) findViewById(R.id.comic_faceButton);
        comicFace2Button = (Button) findViewById(R.id.comic_face2Button);
        comicLaughButton = (Button) findViewById(R.id.comic_laughButton);
        comicLaugh2Button = (Button) findViewById(R.id.comic_laugh2Button);
        glowButton = (Button) findViewById(R.id.glowButton);
        shadowButton = (Button) findViewById(R.id.shadowButton);
        glowColorButton = (Button) findViewById(R.id.glowColorButton);
        shadowColorButton = (Button) findViewById(R.id.shadowColorButton);
        upButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        writeTextButton.setOnClickListener(this);
        fontsButton.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        moveTextButton.setOnClickListener(this);
        fontSizeButton.setOnClickListener(this);
        openGalleryButton.setOnClickListener(this);
        openCameraButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        shareFbButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        rotateTextButton.setOnClickListener(this);
        rotateCcButton.setOnClickListener(this);
        rotateCwButton.setOnClickListener(this);
        rotateResetButton.setOnClickListener(this);
        comicsButton.setOnClickListener(this);
        ComicClickListener comicListener = new ComicClickListener();
        comicFaceButton.setOnClickListener(comicListener);
        comicFace2Button.setOnClickListener(comicListener);
        comicLaughButton.setOnClickListener(comicListener);
        comicLaugh2Button.setOnClickListener(comicListener);
        EffectClickListener effectListener = new EffectClickListener();
        glowButton.setOnClickListener(effectListener);
        shadowButton.setOnClickListener(effectListener);
        glowColorButton.setOnClickListener(effectListener);
        shadowColorButton.setOnClickListener(effectListener);
        // All styling tools stay disabled until non-blank text is typed.
        disableTools();
        textEditText = (EditText) findViewById(R.id.text_et);
        // textView is null after each image load because setLoadedBitmap clears it, so the first
        // keystroke recreates it. Whitespace-only text disables the tools, and every change adds
        // clickStep toward the next ad.
        textEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = textEditText.getText().toString();
                if (textView == null) {
                    addTextView();
                }

                textView.setText(s);

                if (text.trim().length() != 0) {
                    modified = true;
                    busy = false;
                    App.clickCount += clickStep;
                    enableTools();
                } else {
                    disableTools();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        strokeRadiusEditText = (EditText) findViewById(R.id.strokeRadiusEditText);
        strokeRadiusEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input means 0. A partial number such as "." keeps the last radius.
                if (strokeRadiusEditText.getText().length() > 0) {
                    try {
                        strokeRadius = Float.parseFloat(strokeRadiusEditText.getText()
                                .toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                } else {
                    strokeRadius = 0.0f;
                }

                if (textView != null) {
                    textView.applyShadow(glowColor, strokeRadius);
                }
                modified = true;
                App.clickCount += clickStep;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        shadowDistanceEditText = (EditText) findViewById(R.id.shadowDistanceEditText);
        shadowDistanceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same parsing rules as the stroke radius field; the one value is passed as both
                // offset arguments, so 15 moves the shadow by 15 on each axis.
                if (shadowDistanceEditText.getText().length() > 0) {
                    try {
                        shadowDistance = Float.parseFloat(shadowDistanceEditText.getText()
                                .toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                } else {
                    shadowDistance = 0.0f;
                }

                if (textView != null) {
                    textView.applyOffsetShadow(shadowColor, shadowDistance, shadowDistance);
                }
                modified = true;
                App.clickCount += clickStep;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // These setText calls fire the watchers above, so 15 and 5 replace the field initializers
        // of 5 and 4, are applied to the text view at once, set modified and add to the click
        // count.
        shadowDistanceEditText.setText("15");
        strokeRadiusEditText.setText("5");
        // Any language code starting with "ar" selects the alternate logo.
        if (getResources().getConfiguration().locale.getLanguage().startsWith("ar")) {
            logoResId = R.drawable.logoar;
        } else {
            logoResId = R.drawable.logo;
        }
        fontsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions match fontFiles because the spinner adapter was built from that same
                // vector; the typeface is kept so it can be applied to the current text view.
                typeface = Typeface.createFromAsset(getAssets(), fontFiles.get(position)
                        .getFontPath());
                if (textView != null) {
                    textView.setTypeface(typeface);
                }
                modified = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        textView.setClickable(true);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Half the display width in pixels; loadImage doubles it back as the decode width, and
        // comic stickers start at this value on both axes.
        centerX = display.getWidth() / 2;
        centerY = centerX;

        try {
            // On lookup failure the default versionName stays.
            versionName = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Passes this activity as the callback; onJsonLoaded then calls load again with the
        // activity as the first argument.
        App.adManager.load(null, this, false);
    }

    /**
     * Scans the root of the assets folder and keeps names ending in ".ttf". If listing throws,
     * fontFiles stays null and the spinner gets no adapter.
     */
    private void loadFontList() {
        try {
            String[] fileList = getAssets().list("");
            // Capacity is the total asset count, an upper bound on the number of fonts.
            fontFiles = new Vector<FontItem>(fileList.length);

            for (String file : fileList) {
                if (file.endsWith(".ttf")) {
                    fontFiles.add(new FontItem(file));
                }
            }

            FontSpinnerAdapter adapter = new FontSpinnerAdapter(this, R.layout.spinner_rows, fontFiles);
            fontsSpinner.setAdapter(adapter);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * The exit item only opens the save prompt; processed stays false there, so the item is also
     * passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = false;
        int itemId = item.getItemId();
        if (itemId == R.id.menu_privacy) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://privacy.example/")));
            processed = true;
        } else if (itemId == R.id.menu_exit) {
            showConfirmDialog(REQUEST_CODE_EXIT);
        }
        return processed ? processed : super.onOptionsItemSelected(item);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        // Save, share, camera, gallery and help leave steps at 0 and so never count toward an ad.
        int steps = 0;

        // The arrows move currentView, which may be a comic sticker rather than the text.
        if (v == upButton) {
            offsetY -= moveStep;
            placeView(currentView);
            modified = true;
            steps = clickStep;
        } else if (v == downButton) {
            offsetY += moveStep;
            placeView(currentView);
            modified = true;
            steps = clickStep;
        } else if (v == rightButton) {
            offsetX += moveStep;
            placeView(currentView);
            modified = true;
            steps = clickStep;
        } else if (v == leftButton) {
            offsetX -= moveStep;
            placeView(currentView);
            modified = true;
            steps = clickStep;
        } else if (v == saveButton) {
            // The error shows whenever saved is false after the call, including when saving was
            // skipped because nothing was modified and no earlier save had succeeded.
            saveIfModified(true);
            if (!saved) {
                showError(getString(R.string.cantSaveImage), "After saveImage is called capture is false");
            }
        } else if (v == shareButton) {
            // After a successful save busy is true, so the already written file is shared without
            // saving again.
            if (!busy) {
                saveIfModified(true);
            }
            if (saved) {
                shareSavedImage();
            } else {
                showError(getString(R.string.cantSaveImage), "After saveImage is called capture is false");
            }
        } else if (v == colorButton) {
            // The panel step is counted when the picker opens, whether or not a color is then
            // chosen.
            steps = panelStep;
            AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, textColor,
                    new AmbilWarnaDialog.OnAmbilWarnaListener() {
                        @Override
                        public void onOk(AmbilWarnaDialog dialog, int color) {
                            textColor = color;
                            textView.setTextColor(textColor);
                            modified = true;
                        }

                        @Override
                        public void onCancel(AmbilWarnaDialog dialog) {
                        }
                    }
            );
            dialog.show();
        } else if (v == cleanButton) {

            // Reloads the current image path; with no path yet, loadImage shows the load error
            // dialog instead. Stickers are removed here, and again by setLoadedBitmap once
            // decoding ends.
            loadImage(imagePath);
            textEditText.setText("");
            textView.setText("");
            stickerLayout.removeAllViews();
            editCount = 0;
            modified = false;
            steps = panelStep;
        } else if (v == writeTextButton) {
            // Only one tool panel is visible at a time; currentPanel remembers it so the next
            // panel button can hide it.
            if (currentPanel != null) {
                currentPanel.setVisibility(View.GONE);
            }

            View show = findViewById(R.id.editingTextPanel);
            show.setVisibility(View.VISIBLE);
            textEditText.requestFocus();

            if (textView == null) {
                addTextView();
            }

            currentPanel = show;
            steps = panelStep;
        } else if (v == comicsButton) {
            if (currentPanel != null) {
                currentPanel.setVisibility(View.GONE);
            }

            View show = findViewById(R.id.comicsScrollView);
            show.setVisibility(View.VISIBLE);
            currentPanel = show;
            steps = panelStep;
        } else if (v == fontsButton) {
            if (currentPanel != null) {
                currentPanel.setVisibility(View.GONE);
            }

            fontsSpinner.setVisibility(View.VISIBLE);
            currentPanel = fontsSpinner;
            steps = panelStep;
        } else if (v == fontSizeButton) {
            if (currentPanel != null) {
                currentPanel.setVisibility(View.GONE);
            }

            View show = findViewById(R.id.textSizePanel);
            show.setVisibility(View.VISIBLE);
            currentPanel = show;
            steps = panelStep;
        } else if (v == moveTextButton) {
            if (currentPanel != null) {
                currentPanel.setVisibility(View.GONE);
            }

            View show = findViewById(R.id.textPositionPanel);
            show.setVisibility(View.VISIBLE);
            currentPanel = show;
            steps = panelStep;
        } else if (v == openCameraButton) {

            // When not busy the user is first asked whether to save; handleConfirmResult then sets
            // busy and opens the camera.
            if (!busy) {
                showConfirmDialog(REQUEST_CODE_LOAD_FROM_CAMERA);
            } else {
                captureImage();
            }
        } else if (v == openGalleryButton) {
            if (!busy) {
                showConfirmDialog(REQUEST_CODE_LOAD_FROM_GALLERY);
            } else {
                pickImage();
            }
        } else if (v == rotateButton) {
            // Each press rotates the current bitmap by exactly 90 degrees more, since the angle is
            // fixed rather than accumulated. An 800x600 bitmap becomes 600x800, so offsetY becomes
            // 400. The measured view size stored here also becomes the decode target for later
            // loads, because resized is set.
            if (bitmap != null) {
                rotationDegrees = 90;
                Matrix matrix = new Matrix();
                matrix.postRotate(rotationDegrees);
                imageWidth = bitmap.getWidth();
                imageHeight = bitmap.getHeight();
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight,
                        matrix, false);
                imageView.setImageBitmap(bitmap);
                viewWidth = imageView.getMeasuredWidth();
                viewHeight = imageView.getMeasuredHeight();
                imageWidth = bitmap.getWidth();
                imageHeight = bitmap.getHeight();
                offsetX = centerX;
                offsetY = imageHeight / 2;
                resized = true;
            } else {
                showError("Can't rotate this image", "image is null");
            }
            steps = panelStep;
        } else if (v == rotateTextButton) {
            if (rotateAnimation == null) {
                // The animation is loaded once and cached in the field.
                rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotation);
            }

            if (currentPanel != null) {
                currentPanel.setVisibility(View.GONE);
            }

            View show = findViewById(R.id.rotateTextPanel);
            show.setVisibility(View.VISIBLE);
            currentPanel = show;
            steps = panelStep;
        } else if (v == shareFbButton) {
            // Tries to save first; savedFile is still null when no save has succeeded since the
            // activity started.
            saveIfModified(true);
            if (savedFile == null) {
                showError("Facebook app can't load this image", "The image is null facebook share");
            } else if (saved) {
                shareToFacebook();
            } else {
                showError("Facebook app can't load this image", "there is error in saveing - facebook share");
            }
        } else if (v == rotateCcButton) {
            // A selected comic sticker is rotated through its own rotate method; otherwise the
            // text view's rotation changes, even if currentView refers to something else. Two
            // clockwise presses from 0 give 30 degrees.
            if (currentView instanceof SizedImageView) {
                SizedImageView imageView = (SizedImageView) currentView;
                imageView.rotation -= 15;
                imageView.rotate();
            } else if (textView != null) {
                textView.rotation -= 15;
                textView.invalidate();
            }

            currentView.invalidate();
            modified = true;
            steps = clickStep;
        } else if (v == rotateCwButton) {
            if (currentView instanceof SizedImageView) {
                SizedImageView imageView = (SizedImageView) currentView;
                imageView.rotation += 15;
                imageView.rotate();
            } else if (textView != null) {
                textView.rotation += 15;
                textView.invalidate();
            }

            currentView.invalidate();
            modified = true;
            steps = clickStep;
        } else if (v == rotateResetButton) {
            if (currentView instanceof SizedImageView) {
                SizedImageView imageView = (SizedImageView) currentView;
                imageView.rotation = 0;
                imageView.rotate();
            } else if (textView != null) {
                textView.rotation = 0;
                textView.invalidate();
            }

            modified = true;
            steps = clickStep;
        } else if (v == helpButton) {
            // Opens the online help page when a connected network exists, and otherwise shows the
            // bundled help text in a dialog.
            if (isNetworkAvailable()) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.help.example/soroshop/help.php")));
            } else {
                showMessageDialog(R.drawable.ic_launcher, R.string.helpTitle, getString(R.string.helpMessage), R.string.okButton, null);
            }
        }

        // Example: with clickCount at 14 and lastAdStep at 2, a panel click adds 5 to make 19, and
        // 19 / 5 = 3 > 2, so an ad shows and lastAdStep becomes 3.
        App.clickCount += steps;

        if ((App.clickCount / adInterval) > lastAdStep) {
            adManager.showAd(3, true);
            lastAdStep = (App.clickCount / adInterval);
        }
    }

    /**
     * Besides the dialog, this locks editing: busy becomes true and the tools are disabled until
     * text is typed again or a new image loads. The readable cause goes only to the event log.
     */
    private void showError(String toastMsg, String readableCause) {
        showMessageDialog(R.drawable.ic_launcher, R.string.app_name, toastMsg, R.string.okButton, null);
        lockEditing();
        App.logEvent("exception", toastMsg, readableCause);
    }

    /**
     * Opening the glow or shadow panel applies that effect at once with the current values; the
     * color buttons open a picker and re-apply the effect only when a color is accepted. Ads here
     * pass App.enabled rather than a fixed true.
     */
    private class EffectClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int steps = 0;

            if (view == glowButton) {
                if (currentPanel != null) {
                    currentPanel.setVisibility(View.GONE);
                }

                View show = findViewById(R.id.glowPanel);
                show.setVisibility(View.VISIBLE);
                currentPanel = show;
                steps = panelStep;
                textView.applyShadow(glowColor, strokeRadius);
            } else if (view == glowColorButton) {
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(MainActivity.this,
                        glowColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        glowColor = color;
                        glowColorView.setBackgroundColor(glowColor);

                        if (textView != null) {
                            textView.applyShadow(glowColor, strokeRadius);
                        }

                        modified = true;
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                }
                );
                dialog.show();
            } else if (view == shadowButton) {
                if (currentPanel != null) {
                    currentPanel.setVisibility(View.GONE);
                }

                View show = findViewById(R.id.shadowPanel);
                show.setVisibility(View.VISIBLE);
                currentPanel = show;
                steps = panelStep;
                textView.applyOffsetShadow(shadowColor, shadowDistance, shadowDistance);
            } else if (view == shadowColorButton) {
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(MainActivity.this, shadowColor,
                        new AmbilWarnaDialog.OnAmbilWarnaListener() {
                            @Override
                            public void onOk(AmbilWarnaDialog dialog, int color) {
                                shadowColor = color;
                                shadowColorView.setBackgroundColor(shadowColor);
                                if (textView != null) {
                                    textView.applyOffsetShadow(shadowColor, shadowDistance, shadowDistance);
                                }
                                modified = true;
                            }

                            @Override
                            public void onCancel(AmbilWarnaDialog dialog) {
                            }
                        }
                );
                dialog.show();
            }

            App.clickCount += steps;

            if ((App.clickCount / adInterval) > lastAdStep) {
                adManager.showAd(3, App.enabled);
                lastAdStep = (App.clickCount / adInterval);
            }
        }
    }

    /**
     * Saves the image panel only when padding is true, busy is false and there are unsaved
     * changes; otherwise nothing happens and saved keeps its previous value.
     */
    void saveIfModified(boolean padding) {

        if (padding && !busy & modified) {
            saveViewToFile(imagePanel);
        }
    }

    /**
     * Does nothing when nothing has been saved; if the file has since disappeared, only a toast is
     * shown. The file URI is set both as data and as EXTRA_STREAM for the receiving app.
     */
    private void shareSavedImage() {
        if (savedFile != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            Uri uri = Uri.fromFile(savedFile);

            if (savedFile.exists()) {
                App.logEvent("info", "Share photo", "Number of total Clicks = " + App.clickCount);
                shareIntent.setData(uri);
                shareIntent.setType("image/jpg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                this.startActivity(Intent.createChooser(shareIntent, "Share Via"));
            } else {
                Toast.makeText(this, "Couldn't share file", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void pickImage() {
        Intent i = new Intent();
        // Passes a size-limit hint of 212,000 bytes to the picker; the result comes back to
        // onActivityResult under the gallery code.
        i.putExtra(MediaStore.EXTRA_SIZE_LIMIT, (long) (212 * 1000));
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(Intent.createChooser(i, ""), REQUEST_CODE_LOAD_FROM_GALLERY);
    }

    private void captureImage() {
        // createImageUri records the target path in imagePath before the camera starts, because
        // the camera result carries no path and onActivityResult loads from that field.
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT, createImageUri());
        startActivityForResult(i, REQUEST_CODE_LOAD_FROM_CAMERA);
    }

    /**
     * Both buttons go to handleConfirmResult with the button id. Dismissing the dialog without
     * pressing a button runs neither action.
     */
    private void showConfirmDialog(final int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.saveMessage))
                .setTitle(R.string.saveDialogTitle);

        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                handleConfirmResult(which, requestCode);
            }
        });
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                handleConfirmResult(which, requestCode);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setIcon(R.drawable.ic_launcher);
        dialog.show();
    }

    /**
     * A Yes answer saves first; either answer then sets busy before the follow-up action. For
     * exit, that makes onBackPressed take its busy branch instead of prompting again.
     */
    private void handleConfirmResult(int which, final int requestCode) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            saveIfModified(true);
        }

        busy = true;

        if (requestCode == REQUEST_CODE_LOAD_FROM_GALLERY) {
            pickImage();
        } else if (requestCode == REQUEST_CODE_LOAD_FROM_CAMERA) {
            captureImage();
        } else if (requestCode == REQUEST_CODE_EXIT) {
            onBackPressed();
        }
    }

    /**
     * Builds a DCIM file named "image" plus the current time in milliseconds. It also sets
     * imagePath as a side effect, which captureImage and the camera result depend on.
     */
    public Uri createImageUri() {
        File image = new File(Environment.getExternalStorageDirectory() + "/DCIM/",
                "image" + new Date().getTime() + ".jpg");
        Uri uriSavedImage = Uri.fromFile(image);
        imagePath = image.getAbsolutePath();
        return uriSavedImage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_CANCELED) {

            lockEditing();
        } else {
            if(requestCode == REQUEST_CODE_LOAD_FROM_GALLERY) {
                imagePath = PathResolver.getPath(getApplicationContext(), data.getData());
                if (imagePath == null) {
                    App.logEvent("info", "In pick image activity result", data.getDataString());
                }
                loadImage(imagePath);
            } else if(requestCode == REQUEST_CODE_LOAD_FROM_CAMERA) {
                loadImage(imagePath);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears busy and enables the tools whenever the text box holds any characters; unlike the
     * text watcher it does not trim, and it always re-enables the write-text and rotate buttons.
     */
    private void refreshControls() {
        busy = false;

        if (textEditText.getText().toString().length() != 0) {
            enableTools();
        } else {
            disableTools();
        }

        writeTextButton.setEnabled(true);
        rotateButton.setEnabled(true);
    }

    /**
     * Sets busy and disables the write-text and rotate buttons plus the tool group;
     * refreshControls undoes this.
     */
    private void lockEditing() {
        writeTextButton.setEnabled(false);
        busy = true;
        rotateButton.setEnabled(false);
        disableTools();
    }

    /**
     * enableTools and disableTools toggle the same twelve buttons; the arrow, camera, gallery,
     * help and rotation-step buttons are never switched here.
     */
    private void enableTools() {
        saveButton.setEnabled(true);
        colorButton.setEnabled(true);
        fontsButton.setEnabled(true);
        cleanButton.setEnabled(true);
        moveTextButton.setEnabled(true);
        fontSizeButton.setEnabled(true);
        rotateTextButton.setEnabled(true);
        shareButton.setEnabled(true);
        shareFbButton.setEnabled(true);
        comicsButton.setEnabled(true);
        glowButton.setEnabled(true);
        shadowButton.setEnabled(true);
    }

    private void disableTools() {
        saveButton.setEnabled(false);
        colorButton.setEnabled(false);
        fontsButton.setEnabled(false);
        cleanButton.setEnabled(false);
        moveTextButton.setEnabled(false);
        fontSizeButton.setEnabled(false);
        rotateTextButton.setEnabled(false);
        shareButton.setEnabled(false);
        shareFbButton.setEnabled(false);
        comicsButton.setEnabled(false);
        glowButton.setEnabled(false);
        shadowButton.setEnabled(false);
    }

    /**
     * The null check uses the parameter while the task decodes the imagePath field; every caller
     * here passes the field, so both are the same value.
     */
    private void loadImage(String imagePath) {
        if (imagePath == null) {
            showLoadError();
        } else {
            // On the first load only, the decode target becomes the full display width (2 *
            // centerX, for example 720) and the image view's current measured height. Later loads
            // reuse those numbers, or the ones set by the rotate button.
            if (!resized) {
                viewWidth = 2 * centerX;
                viewHeight = imageView.getMeasuredHeight();
                imageWidth = viewWidth;
                imageHeight = viewHeight;
                resized = true;
            }

            // lockEditing and refreshControls run back to back while decoding is still going on,
            // so busy ends false and the text box is emptied before the bitmap arrives.
            stickerLayout.removeAllViews();
            busy = false;
            lockEditing();
            loadTask = new LoadImageTask(imageView);
            showLoadingDialog();
            loadTask.execute(new String[]{this.imagePath});
            textEditText.setText("");
            refreshControls();
            adManager.showAd(1, App.enabled);
        }
    }

    /**
     * The dialog cannot be cancelled, and OK always opens the gallery picker, even when the failed
     * load came from the camera.
     */
    private void showLoadError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.errorLoadingImage))
                .setTitle(R.string.app_name);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.okButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                lockEditing();
                pickImage();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setIcon(R.drawable.ic_launcher);
        dialog.show();
    }

    // Offers to save first when not busy; otherwise shows an exit ad or pops the back stack.
    @Override
    public void onBackPressed() {
        if (!busy) {
            showConfirmDialog(REQUEST_CODE_EXIT);
        } else {
            // With no fragments on the back stack only the exit ad is requested, and
            // super.onBackPressed is not called on this path.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                adManager.showAd(4, App.enabled);
            } else {
                adManager.showAd(2, false);
                super.onBackPressed();
            }
        }
    }

    /**
     * Two-pass decode: the first pass reads only the bounds, the second decodes at a power-of-two
     * reduction. RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha. It returns null if
     * the file cannot be decoded.
     */
    public Bitmap decodeSampledBitmap(Resources res, String imagePath, int reqWidth,
                                      int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * Doubles the factor while both halved dimensions, divided by it, still exceed the targets.
     * For a 4000x3000 image with targets 720 and 0: 2000 > 720 gives 2, then 1000 > 720 gives 4,
     * then 500 stops the loop, so the result is 4 and the image decodes to 1000x750.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Holds the ImageView through a weak reference and records the decoded path so a failure can
     * be logged with it.
     */
    class LoadImageTask extends AsyncTask {
        private final WeakReference<ImageView> imageViewRef;
        private String imagePath = "";

        public LoadImageTask(ImageView view) {
            imageViewRef = new WeakReference<>(view);
        }

        /**
         * Override this method to perform a computation on a background
         * thread. The specified parameters are the parameters passed to
         * {@link #execute} by the caller of this task.
         * <p/>
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param params The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        protected Object doInBackground(Object[] params) {
            // The cast works because loadImage passes a String array to execute.
            String[] paths = (String[]) params;
            return decodeImage(paths);
        }

        /**
         * <p>Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.</p>
         * <p/>
         * <p>This method won't be invoked if the task was cancelled.</p>
         *
         * @param bitmap The result of the operation computed by {@link #doInBackground}.
         * @see #onPreExecute
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        protected void onPostExecute(Object bitmap) {
            onBitmapDecoded((Bitmap) bitmap);
        }

        protected Bitmap decodeImage(String... paths) {
            imagePath = paths[0];
            // Reads the activity's viewWidth and viewHeight from the background thread as the
            // decode targets.
            return decodeSampledBitmap(getResources(), imagePath, viewWidth, viewHeight);
        }

        /**
         * A null bitmap shows the load error dialog and logs the path; if the ImageView has been
         * collected, the result is dropped.
         */
        protected void onBitmapDecoded(Bitmap bitmap) {
            if (imageViewRef != null && bitmap != null) {
                ImageView imageView = imageViewRef.get();

                if (imageView != null) {
                    setLoadedBitmap(bitmap);
                }
            } else {
                showLoadError();
                App.logEvent("info", getString(R.string.errorLoadingImage), "onPostExecute " + imagePath);
            }
        }
    }

    /**
     * Blocks the screen with an indeterminate spinner. Cancel interrupts the task, which then
     * never reaches onPostExecute, locks editing and puts the sample image back.
     */
    private void showLoadingDialog() {
        progressBar = new ProgressBar(this);
        progressBar.setIndeterminate(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(progressBar).setTitle("loading...");
        builder.setCancelable(false);
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (!loadTask.isCancelled()) {
                    loadTask.cancel(true);
                    lockEditing();
                    imageView.setImageResource(R.drawable.sample_image);
                }
            }
        });
        progressDialog = builder.create();
        progressDialog.setIcon(R.drawable.ic_launcher);
        progressDialog.show();
    }

    private void dismissLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Called on the UI thread with a decoded bitmap. It removes every sticker, centers the
     * position horizontally at half the view height, and sets textView to null so typing creates a
     * new one. The localized logo is added as a sticker, and busy and modified are reset before
     * controls refresh.
     */
    private void setLoadedBitmap(Bitmap b) {
        dismissLoadingDialog();
        imageView.setImageBitmap(b);
        imageView.requestLayout();
        imageView.invalidate();
        bitmap = b;
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        stickerLayout.removeAllViews();
        offsetX = centerX;
        offsetY = imageView.getMeasuredHeight() / 2;
        textView = null;
        backgroundView = new TextView(this);

        Resources res = getResources();
        Drawable drawable = new BitmapDrawable(res, BitmapFactory.decodeResource(res, logoResId));
        drawable.setBounds(new Rect(0, 100, 0, 50));
        backgroundView.setBackgroundResource(logoResId);
        stickerLayout.addView(backgroundView);
        backgroundView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        backgroundView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        busy = false;
        modified = false;
        refreshControls();
    }

    /**
     * The dialog cannot be cancelled by touching outside; a negative button is added only when a
     * label is given, and both buttons just dismiss it.
     */
    public void showMessageDialog(int icon, int title, String message, int positiveButtonId,
                                  String negativeButtonLabel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setTitle(title);
        builder.setCancelable(false);

        if (negativeButtonLabel != null) {
            builder.setNegativeButton(negativeButtonLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        builder.setPositiveButton(positiveButtonId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
           }
        });
        AlertDialog dialog = builder.create();
        dialog.setIcon(icon);
        dialog.show();
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Decodes the saved JPEG back into a full bitmap because the share content is built from a
     * bitmap; a failed decode shows an error and locks editing.
     */
    private void shareToFacebook() {
        System.out.println("imageFile = " + savedFile.getAbsolutePath());
        Bitmap image = BitmapFactory.decodeFile(savedFile.getAbsolutePath());

        if (image != null) {
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(image)
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            ShareDialog.show(this, content);
        } else {
            showError(getString(R.string.errorSharingImage), "inside facebook share method bitmap is null");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Persists the running click count before the activity is destroyed.
        App.saveClickCount();
        super.onDestroy();
    }

    /**
     * Renders the view into a bitmap and writes it as a JPEG, returning the resulting saved flag.
     * If storage is not mounted, an error is shown and saved keeps its earlier value.
     */
    public boolean saveViewToFile(View view) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            view.requestLayout();
            int oldMeasuredWidth = view.getMeasuredWidth();
            int oldMeasuredHeight = view.getMeasuredHeight();
            System.out.println("mWidth = " + oldMeasuredWidth + " \t\t mheight= "
                    + oldMeasuredHeight);
            // Measuring with an unspecified spec lets the panel take its own wanted size, which
            // may differ from the size it has on screen.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int measuredWidth = view.getMeasuredWidth();
            int measuredHeight = view.getMeasuredHeight();

            // scale the text position to the newly measured size
            offsetX = (int) (offsetX * measuredWidth / (oldMeasuredWidth * 1.0));
            // Example: with offsetX 360 and the width going from 720 to 1080, the new offsetX is
            // 540.
            offsetY = (int) (offsetY * measuredHeight / (oldMeasuredHeight * 1.0));

            // The text is moved only when the scaled position lies inside the new size; placeView
            // ignores a null text view.
            if (offsetX < measuredWidth && offsetY < measuredHeight) {
                placeView(textView);
            } else {
                System.out.println("Out of image bounds ");
            }

            // A zero width or height means there is nothing to draw, so the save fails with an
            // error.
            if (measuredWidth > 0 && measuredHeight > 0) {
                Bitmap bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight,
                        Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);

                // Laying the view out at the measured size before drawing makes the canvas receive
                // it at that size.
                view.layout(0, 0, measuredWidth, measuredHeight);
                view.draw(canvas);
                File mediaStorageDir = new File(
                        Environment.getExternalStorageDirectory() + "/soroshop");

                mediaStorageDir.mkdirs();

                // Each save gets a new timestamped name, so earlier files are never overwritten.
                String filename = "soro " + System.currentTimeMillis() + ".jpg";
                savedFile = new File(mediaStorageDir, filename);

                try {
                    savedFile.createNewFile();
                    FileOutputStream out = new FileOutputStream(savedFile);
                    // Quality 100 is the highest JPEG quality.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    // After a successful save, busy stays true. From then on, the gallery, camera
                    // and back actions skip the save prompt, and saveIfModified does nothing until
                    // new text, a new image load or refreshControls clears it.
                    busy = true;
                    saved = true;
                    // The media scan makes the new file visible to gallery apps; the completion
                    // callback does nothing.
                    MediaScannerConnection.scanFile(this,
                            new String[]{
                                    savedFile.getAbsolutePath()
                            },
                            null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String s, Uri uri) {
                                }
                            });
                    Toast.makeText(this, getString(R.string.savedMessage)
                            + savedFile.getName(), Toast.LENGTH_LONG).show();
                    // Emptying the text fires the text watcher, which disables the tools, share
                    // buttons included, until new text is typed. The performClick then reopens the
                    // text panel.
                    textEditText.setText("");

                    writeTextButton.performClick();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    showError("Can't create the file", e.getMessage());
                    saved = false;
                } catch (IOException e) {
                    e.printStackTrace();
                    showError("Can't open the folder", e.getMessage());
                    saved = false;
                }
            } else {
                saved = false;
                showError("Invalid image size", "Width = " + measuredWidth + " \t\t height = " + measuredHeight);
            }
        } else {
            showError(getString(R.string.cannot_access_sd), "Save method SD card is not mounted");
        }

        return saved;
    }

    /**
     * The view must already be a child of stickerLayout, since its layout params are cast to
     * AbsoluteLayout params; it gets the shared offsets, and requestLayout makes the move take
     * effect.
     */
    private void placeView(View view) {
        if (view != null) {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
            lp.x = offsetX;
            lp.y = offsetY;
            view.requestLayout();
        }
    }

    /**
     * Each sticker starts at (centerX, centerX), which also resets the shared offsets, and it
     * becomes currentView, so the arrows, size bar and rotation buttons act on it.
     */
    private void addComicView(int resId) {
        SizedImageView imageView = new SizedImageView(this, resId);
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), resId);
        imageView.setImageBitmap(bitmap);
        stickerLayout.addView(imageView);
        offsetX = offsetY = centerX;
        placeView(imageView);
        currentView = imageView;
    }

    /**
     * Maps each sticker button to its drawable; adding a sticker neither counts toward ads nor
     * sets modified.
     */
    private class ComicClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view == comicFaceButton) {
                addComicView(R.drawable.comic_face);
            } else if (view == comicFace2Button) {
                addComicView(R.drawable.comic_face2);
            } else if (view == comicLaughButton) {
                addComicView(R.drawable.comic_laugh);
            } else if (view == comicLaugh2Button) {
                addComicView(R.drawable.comic_laugh2);
            }
        }
    }

    /**
     * Places the new text view at the current offsets and makes it the selected view.
     */
    public SizedTextView addTextView() {
        SizedTextView newView = new SizedTextView(this);
        textView = newView;
        currentView = textView;
        stickerLayout.addView(textView);
        placeView(currentView);
        return newView;
    }

    @Override
    public void onJsonLoaded(JSONArray jsonArray) {
        App.adManager.load(this, false);
    }

    @Override
    public void onJsonError(String error) {

    }
}
