/*
 * Runs the main drawing screen. A Draw2Dr canvas view sits in the middle, and this activity
 * connects the toolbar buttons, popup menus and side panels to it. It also starts the helper
 * screens: MainGrid, MainColor, Text, VkOurLoad, the camera and the gallery. Their answers come
 * back through onActivityResult, keyed by the SHIFR request codes. The current tool code lives in
 * the static CurrenShape and is mirrored into the view with setCurrentShape. Loading, clearing,
 * leaving and setting a wallpaper pass through a confirm dialog when the picture is unsaved.
 * Locked grid items open an unlock dialog that can show an ad and store a timestamp in
 * CommonPrefs.
 */
package ru.braralio.funnypictures;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.internal.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Activity that owns the canvas view and every control around it. Setup is split in two. onCreate
 * wires the controls that need no view size. start() runs from onWindowFocusChanged, after layout,
 * so it can read the canvas width and height.
 */
@SuppressLint("InlinedApi")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MainActivity extends ActionBarActivity {

    /**
     * Tool codes kept in CurrenShape and handed to imageView.setCurrentShape. Some values are
     * shared: LINE and STICKER are both 1, and RIS is 0, the same as SHIFR, so a test against one
     * also matches the other. The cut codes fill 31 to 40, which the dismiss listener checks as a
     * range. The codes from 90 to 114 (RISSprey to RISWeb) are the ones the accept and cancel
     * handlers may restore.
     */
    protected static final int SQUARE = 4;
    protected static final int TRIANGLE = 6;
    protected static final int CIRCLE = 5;
    protected static final int OVAL = 2;
    protected static final int RECTANGLE = 3;
    protected static final int RECTROUND = 9;
    protected static final int STICKER = 1;
    protected static final int CUTCIRCLE = 35;
    protected static final int CUTRECTANGLE = 33;
    protected static final int CUTOVAL = 32;
    protected static final int CUTTRIANGLE = 36;
    protected static final int CUTSQUARE = 34;
    protected static final int CUTMYFIG = 40;
    protected static final int CUTROMB = 38;
    protected static final int CUTZVEZDA = 37;
    protected static final int CUTRECTROUND = 39;
    protected static final int ZALIVKA = 12;
    protected static final int PIPKA = 13;
    protected static final int TEXT = 8;
    /**
     * Equal to STICKER, so a test for CurrenShape == LINE is also true for the sticker code.
     */
    protected static final int LINE = 1;
    protected static final int RIS = 0;
    protected static final int RISMYFIG = 10;
    protected static final int HEART = 11;
    protected static final int ZVEZDA = 7;
    protected static final int ROMB = 14;
    protected static final int ERASER = 45;
    protected static final int CUTHEART = 31;
    protected static final int RISSprey = 90;
    protected static final int RISPunktir = 91;
    protected static final int RISMaslo = 92;
    protected static final int RISGrid = 93;
    protected static final int RISNeon = 94;
    protected static final int RISNeon2 = 95;
    protected static final int RISrnb = 96;
    protected static final int RISRPix = 97;
    protected static final int RISRainbow = 98;
    protected static final int RISBlackWhite = 99;
    /**
     * ZOOMING (100) lies inside the RISSprey to RISWeb range, so the restore rule in the accept
     * and cancel handlers treats it like a brush.
     */
    protected static final int ZOOMING = 100;
    protected static final int RISCircles = 101;
    protected static final int RISCirclesS = 102;
    protected static final int RISRects = 103;
    protected static final int RISRectsS = 104;
    protected static final int RISHearts = 105;
    protected static final int RISHeartsS = 106;
    protected static final int RISStars = 107;
    protected static final int RISStarsS = 108;
    protected static final int RISBrush1 = 110;
    protected static final int RISBrush2 = 111;
    protected static final int RISBrush3 = 112;
    protected static final int RISKolFlow = 113;
    protected static final int RISWeb = 114;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. SHIFRSTICKER (5) and
     * SHIFRPICTURE (4) double as action codes in showAlertWithTwoButton, meaning clear the canvas
     * and open the gallery. SHIFR (0) also marks imageView.RisSticker as having no sticker or text
     * overlay.
     */
    private static final int SHIFRSTICKER = 5;
    private static final int SHIFR = 0;
    private static final int SHIFRPICTURE = 4;
    private static final int SHIFREFFECTCUT = 8;
    private static final int SHIFROURPICTURE = 7;
    /**
     * Path of the file most recently chosen by getOutputMediaFile(). saveFile reads it to trigger
     * the media scan and then copies it into pictureLoadPath.
     */
    static String fOut;
    protected static boolean TEXTSHADOW;
    /**
     * Game id passed to UnityAds.initialize in onCreate, in the unlock dialog and in the ad
     * listener.
     */
    protected static final String IDREK = "YOUR_UNITY_GAME_ID";
    /**
     * Store URIs. PATHTHIS is opened by the rate menu item and PATHPRO by the unlock-all button.
     */
    protected static final String PATHTHIS = "market://details?id=com.example.funnypictures";
    protected static final String PATHPRO = "market://details?id=com.example.funnypicturespro";
    /**
     * Folder under external storage where saveFile writes. A loaded path that contains "/Fanny
     * Pictures/" counts as already saved, and later saves overwrite it.
     */
    static final String IMAGE_SAVE = "Fanny Pictures";
    private static final int MEDIA_TYPE_IMAGE = 1;
    private static final int SHIFRTEXT = 1;
    private static final int SHIFRCAM = 3;
    private static final int SHIFREFFECT = 6;
    /**
     * Folder for camera captures. getOutputMediaFile(int) always points at the same IMG.jpg inside
     * it, so each capture replaces the previous one.
     */
    private static final String IMAGE_DIRECTORY_NAME = "Fanny Pictures/Temp";
    /**
     * Either "0" (sound off) or "1" (sound on). It is persisted under "sound" in CommonPrefs and
     * forwarded to Text and MainColor as SoundFrom.
     */
    static String strSound;
    private GoogleApiClient client;
    public Draw2Dr imageView;
    Canvas mCanvas;
    ProgressBar pb;
    float mStartX, mStartY;
    float mx, my;
    int vkMode;
    /**
     * Autosave threshold. showPopupMenu saves once imageView.stepTask reaches 40, and saveFile
     * resets stepTask to 0.
     */
    private long countTask = 40;
    /**
     * Empty means the picture has no file yet, so the next save gets a new timestamped name.
     * Otherwise saves overwrite this path.
     */
    String pictureLoadPath;
    ImageView pm_copy;
    int rotate;
    SeekBar SBLLSB;
    ImageView iv_frame;
    ImageButton IB5, IB8;
    ImageView h_color;
    /**
     * Full path of the camera output file. getOutputMediaFile(int) sets it, and the SHIFRCAM
     * result reads it back to load the photo.
     */
    static String fStr;
    /**
     * Latest seek-bar position. It reaches the canvas only when the finger lifts, through
     * Nastr(mNastr, progr).
     */
    int progr;
    /**
     * Which adjustment the slider drives: 1 is brightness, 2 is contrast and 3 is saturation, as
     * set by the menu cases.
     */
    int mNastr;
    RelativeLayout h_panel, LLSB;
    ImageView btcp, mirror_sticker;
    Handler handler;
    private PopupMenu popupMenu;
    int dw, dh;
    ImageView colorSticker, colorCut, colorText;
    /**
     * Passed to imageView.setTol and sent to MainColor as TolFrom. Every SHIFR result overwrites
     * it with the returned VernulTol. Starts at 5.
     */
    private int Tol = 5;
    private Paint.Style Stroke = Paint.Style.STROKE;
    /**
     * Current colour as text for Color.parseColor. When refreshed from the view it is built with
     * Integer.toHexString; opaque black (-16777216) becomes "#ff000000".
     */
    private String clr = "#ff000000";
    private Uri fileUri;
    Paint mPaint, mPaintFinal;
    boolean isDrawing;
    /**
     * Shared by every listener. Most buttons first reload it from imageView.getCurrentShape() and
     * do nothing when that is -1, the value set while a brightness, contrast, saturation or
     * whole-image effect is being previewed.
     */
    private static int CurrenShape;
    private boolean iFigChecked;
    private boolean iCutChecked;
    static final int EMPTY_MESSAGE_WHAT = 1;
    static final int ANIM_DURATION = 2000;
    static final int MAX_DELAY = 500;
    /**
     * Set by the ad listener. It makes the next onResume or window-focus callback reopen MainGrid
     * through reloadIntent.
     */
    private boolean goStickerSecond;
    String[] datacut = {"1", "2", "3", "4", "5", "6"};
    private final UnityAdsListener unityAdsListener = new UnityAdsListener();
    /**
     * Set to true when an ad finishes without being skipped. Whichever of onResume or
     * onWindowFocusChanged runs first consumes it, so the grid reopens only once.
     */
    boolean reklama;
    private boolean boolNastr;
    ImageView textload;
    boolean indClose = true;
    /**
     * The activity itself, kept so the ad dialog's inner runnable and the ad listener can pass it
     * to UnityAds.show and UnityAds.initialize.
     */
    Activity maAct;

    /**
     * After an unskipped ad, reopens the grid the unlock dialog came from, then calls start().
     * Setup lives here because the canvas reports its real size only after layout, and start()
     * uses that size.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        if (reklama) {
            reloadIntent(vkMode);
            reklama = false;
        }
        start();
    }

    /**
     * Replaces the JVM default locale and pushes it into the resource configuration, so later
     * getString calls resolve in that language.
     */
    void setLocale(String mLang) {

        Locale mNewLocale = new Locale(mLang);
        Locale.setDefault(mNewLocale);
        Configuration config = new Configuration();
        config.locale = mNewLocale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

    }

    /**
     * One-time setup, guarded by dw: while dw is 0, the controls are wired, preferences are read,
     * a blank canvas is made and any shared or viewed image is loaded. Once dw holds the canvas
     * width, later focus changes skip it.
     */
    protected void start() {

        if (dw == 0) {

            // Any system language other than Russian is forced to English.
            if (getResources().getConfiguration().locale.getLanguage().equals("ru")) {
                setLocale("ru");
            } else {
                setLocale("en");
            }

            imageView = (Draw2Dr) findViewById(R.id.Draw2D);
            // Selection mode 1 is the default. Modes 1 to 6 come from the copy menu. Accept
            // commits modes below 5 directly and sends modes 5 and 6 through the effect grid
            // first.
            imageView.copySelect = 1;

            // Sound defaults to off when CommonPrefs has no "sound" entry.
            strSound = "0";
            SharedPreferences prefs = getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
            if (prefs.contains("sound")) {
                strSound = prefs.getString("sound", "0");
            }

            if (strSound.equals("0")) {
                imageView.soundTrue = false;
            } else {
                imageView.soundTrue = true;
            }

            h_color = (ImageView) findViewById(R.id.h_color);

            colorSticker = (ImageView) findViewById(R.id.color_Sticker);
            colorCut = (ImageView) findViewById(R.id.colorcut);
            colorText = (ImageView) findViewById(R.id.colortext);
            imageView.panEff = (LinearLayout) findViewById(R.id.pan_copy);
            imageView.panCut = (LinearLayout) findViewById(R.id.cut_pan);
            imageView.panSticker = (LinearLayout) findViewById(R.id.pan_sticker);
            imageView.panText = (LinearLayout) findViewById(R.id.text_pan);
            imageView.h_brush = (ImageView) findViewById(R.id.h_brush);

            // The brush button opens its menu only while the canvas is not in a preview mode
            // (shape -1).
            imageView.h_brush.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    CurrenShape = imageView.getCurrentShape();
                    if (imageView.getCurrentShape() != -1) {
                        imageView.managerOfSound(0);
                        showPopupMenu(v, R.menu.menu_brush);
                    }

                }
            });

            imageView.accept_cut = (ImageView) findViewById(R.id.acceptcut);
            imageView.accept_cut.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // For selection modes below 5 the selection is committed first, and a false
                    // result from inGlobalRis leaves the panel open and changes nothing. For modes
                    // 5 and 6 resOut stays true, and the commit happens later in the
                    // SHIFREFFECTCUT result.
                    boolean resOut = true;

                    if (imageView.copySelect < 5) {
                        imageView.managerOfSound(1);
                        resOut = imageView.inGlobalRis();
                    }

                    if (resOut) {
                        h_panel.setVisibility(View.VISIBLE);
                        LLSB.setVisibility(View.INVISIBLE);
                        imageView.panEff.setVisibility(View.VISIBLE);
                        imageView.panCut.setVisibility(View.INVISIBLE);
                        imageView.RisSticker = SHIFR;

                        // Modes 1 and 2 keep the cut tool selected and only show a hint. Modes 3
                        // to 6 swap back to the tool saved in oldBrush when the cut menu opened.
                        if (imageView.copySelect <= 2) {
                            Toast.makeText(getApplicationContext(), getString(R.string.selar), Toast.LENGTH_SHORT).show();
                        } else {
                            // Swap: the tool from before the cut menu returns, and the cut tool is
                            // kept in oldBrush. If oldBrush held RISNeon (94) it comes back; if it
                            // held SQUARE (4), the pen is chosen instead.
                            int ob = imageView.oldBrush;
                            imageView.oldBrush = CurrenShape;
                            // only plain drawing tools and brushes are restored, anything else falls back to the pen
                            if (ob == RIS || ob == ZALIVKA || ob == PIPKA || ob == ERASER || (ob >= RISSprey && ob <= RISWeb)) {
                                CurrenShape = ob;
                            } else {
                                // SHIFR is 0, the same value as RIS, so the fallback selects the
                                // plain pen.
                                CurrenShape = SHIFR;
                            }
                            imageView.setCurrentShape(CurrenShape);
                        }

                        // Modes 5 and 6 pick an effect for the selection in MainGrid (vk 4).
                        // Otherwise the committed change is recorded with inArray and redrawn.
                        if (imageView.copySelect >= 5) {
                            Intent intentEf = new Intent(MainActivity.this, MainGrid.class);
                            intentEf.putExtra("vk", 4);
                            startActivityForResult(intentEf, SHIFREFFECTCUT);
                        } else {
                            imageView.inArray();
                            imageView.invalidate();
                        }
                    }
                }
            });

            imageView.accept_text = (ImageView) findViewById(R.id.accepttext);
            // Commits the placed text whatever inGlobalRis returns, restores the earlier tool by
            // the same rule as the cut panel, and returns from the text panel to the main toolbar.
            imageView.accept_text.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    imageView.managerOfSound(1);
                    imageView.inGlobalRis();
                    int ob = imageView.oldBrush;
                    imageView.oldBrush = CurrenShape;
                    if (ob == RIS || ob == ZALIVKA || ob == PIPKA || ob == ERASER || (ob >= RISSprey && ob <= RISWeb)) {
                        CurrenShape = ob;
                    } else {
                        CurrenShape = SHIFR;
                    }
                    imageView.setCurrentShape(CurrenShape);

                    h_panel.setVisibility(View.VISIBLE);
                    LLSB.setVisibility(View.INVISIBLE);
                    imageView.panText.setVisibility(View.INVISIBLE);
                    imageView.panEff.setVisibility(View.VISIBLE);
                    imageView.RisSticker = SHIFR;
                    imageView.inArray();
                    imageView.invalidate();
                }
            });

            imageView.accept_sticker = (ImageView) findViewById(R.id.iv_accept_sticker);
            // Same commit-and-restore sequence as the text accept, for the sticker panel.
            imageView.accept_sticker.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    imageView.managerOfSound(1);
                    imageView.inGlobalRis();
                    int ob = imageView.oldBrush;
                    imageView.oldBrush = CurrenShape;
                    if (ob == RIS || ob == ZALIVKA || ob == PIPKA || ob == ERASER || (ob >= RISSprey && ob <= RISWeb)) {
                        CurrenShape = ob;
                    } else {
                        CurrenShape = SHIFR;
                    }
                    imageView.setCurrentShape(CurrenShape);

                    h_panel.setVisibility(View.VISIBLE);
                    LLSB.setVisibility(View.INVISIBLE);
                    imageView.panSticker.setVisibility(View.INVISIBLE);
                    imageView.panEff.setVisibility(View.VISIBLE);
                    imageView.RisSticker = SHIFR;
                    imageView.inArray();
                    imageView.invalidate();

                }
            });

            Intent intentSend;
            imageView.d_back = (ImageView) findViewById(R.id.d_back);
            // Undo and redo start disabled. The view receives the button references so it can
            // manage them as history changes.
            imageView.d_back.setEnabled(false);
            imageView.d_back.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    imageView.managerOfSound(0);
                    imageView.stepBack();
                }
            });

            imageView.d_frw = (ImageView) findViewById(R.id.d_frw);
            imageView.d_frw.setEnabled(false);
            imageView.d_frw.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    imageView.managerOfSound(0);
                    imageView.stepForward();
                }

            });

            // All four colour swatches (toolbar, cut, text and sticker panels) open the same
            // MainColor picker through loadColor.
            h_color.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadColor();
                }

            });

            colorCut.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadColor();
                }
            });

            colorText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadColor();
                }
            });

            colorSticker.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadColor();
                }
            });

            // These sizes feed the one-time guard in start(). The view has been laid out by now,
            // so they are its real dimensions.
            dw = imageView.getWidth();
            dh = imageView.getHeight();

            // Starting state: black pen, stroke style, width value 5.
            imageView.setColor(Color.parseColor(clr));
            CurrenShape = RIS;
            imageView.setCurrentShape(CurrenShape);

            imageView.setStroke(Stroke);
            imageView.setTol(Tol);
            imageView.setImageBtm();

            imageView.up_pan = (LinearLayout) findViewById(R.id.up_pan);
            imageView.down_pan = (LinearLayout) findViewById(R.id.down_pan);

            // MULTIPLY tints the swatch icon with the current colour.
            h_color.getDrawable().setColorFilter(Color.parseColor(clr), PorterDuff.Mode.MULTIPLY);

            imageView.setH_color(h_color);
            h_panel = (RelativeLayout) findViewById(R.id.h_toolbox);
            imageView.LLPC = h_panel;

            // A new blank canvas counts as saved, so leaving or loading right away asks nothing.
            imageView.setFileSaved(true);
            newHolst();

            pictureLoadPath = "";

            // LLSB was found in onCreate, which always runs before start(), so the view gets a
            // non-null panel here.
            imageView.LLSB = LLSB;

            // An image can arrive from outside: ACTION_SEND carries it in EXTRA_STREAM and
            // ACTION_VIEW in the intent data.
            Uri imageUri = null;
            intentSend = getIntent();
            if (intentSend != null & intentSend.getAction().equals(Intent.ACTION_SEND)) {
                imageUri = intentSend.getParcelableExtra(Intent.EXTRA_STREAM);

            } else if (intentSend != null & intentSend.getAction().equals(Intent.ACTION_VIEW)) {
                imageUri = intentSend.getData();
            }

            if (imageUri != null) {
                String pictureLoadPath2 = imageUri.getPath();
                // replace returns an equal string when the text is absent, so inequality means the
                // URI path contains "/DCIM/" or "/external/". A URI like
                // "/external/images/media/42" is resolved through the MediaStore DATA column to a
                // file path and decoded from the file; any other URI is decoded straight from its
                // stream.
                if (!(pictureLoadPath2.replace("/DCIM/", "").replace("/external/", "")).equals(pictureLoadPath2)) {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        pictureLoadPath2 = cursor.getString(columnIndex);
                        cursor.close();
                    } else {
                        if (intentSend.getData() != null) pictureLoadPath2 = intentSend.getData().getPath();
                    }
                    // An empty resolved path loads nothing.
                    if (!pictureLoadPath2.equals("")) previewCapturedImage(pictureLoadPath2, 0);
                } else {
                    loadStream(imageUri);
                }

                // Images from the app's own folder keep their path, so saves overwrite them and
                // they count as saved. Anything else is marked unsaved, so the confirm dialog
                // appears before it can be lost.
                if (!(pictureLoadPath2.replace("/Fanny Pictures/", "")).equals(pictureLoadPath2)) {
                    pictureLoadPath = pictureLoadPath2;
                    imageView.setFileSaved(true);
                } else {
                    imageView.setFileSaved(false);
                }
            }

            // Matrix1 is called after setup, and also before each image load in onActivityResult.
            imageView.Matrix1();
        }
    }

    /**
     * Decodes a content stream at full size and fits it inside the canvas with its aspect ratio
     * kept. Any IOException leaves the canvas as it was.
     */
    private void loadStream(Uri imageUriIn) {

        try {
            InputStream inputStream = getContentResolver().openInputStream(imageUriIn);

            Bitmap btmIntent = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            // A stream that is not an image decodes to null and is ignored.
            if (btmIntent == null) return;

            int targetW = imageView.getWidth();
            int targetH = imageView.getHeight();
            float photoW = btmIntent.getWidth();
            float photoH = btmIntent.getHeight();

            // Fit rule. On a 1080x1920 canvas (ratio 0.5625), a 4000x3000 photo (1.33) becomes
            // 1080 wide and 3000*1080/4000 = 810 high. A 1000x4000 photo (0.25) becomes
            // 1000*1920/4000 = 480 wide and 1920 high.
            if ((double) photoW / photoH < (double) targetW / targetH) {
                imageView.setwBtm2((int) (photoW * targetH / photoH));
                imageView.sethBtm2(targetH);
            } else {
                imageView.setwBtm2(targetW);
                imageView.sethBtm2((int) (photoH * targetW / photoW));
            }

            // The decoded bitmap is recycled right after it is handed to setBtm2, so nothing may
            // draw from this object later.
            imageView.setBtm2(btmIntent);
            btmIntent.recycle();

            imageView.invalidate();


        } catch (IOException e) {
        }
    }

    /**
     * Ads are initialised before anything else. The panel and toolbar buttons are wired here; the
     * slider panel LLSB is found near the end, and only click handlers that run later touch it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Initialises ads only if none are ready yet, so recreating the activity does not restart
        // a ready ad.
        if (!UnityAds.isReady()) UnityAds.initialize(this, IDREK, unityAdsListener);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        getSupportActionBar().hide();
        maAct = MainActivity.this;

        // Toggles the view's text shadow flag, swaps the icon to match and redraws the preview
        // text.
        final ImageView txt_shadow = (ImageView) findViewById(R.id.t_shadow);
        txt_shadow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.managerOfSound(0);
                imageView.TEXTSHADOW = !imageView.TEXTSHADOW;
                if (imageView.TEXTSHADOW) {
                    txt_shadow.setImageResource(R.drawable.txt_shadow_press);
                } else {
                    txt_shadow.setImageResource(R.drawable.txt_shadow);
                }
                imageView.invalidate();
            }
        });

        // Leaves the cut panel without committing: the earlier tool returns by the same rule as
        // accept, and the overlay state resets to SHIFR.
        ImageView cancel_cut = (ImageView) findViewById(R.id.cancelcut);
        cancel_cut.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                imageView.managerOfSound(0);
                h_panel.setVisibility(View.VISIBLE);
                LLSB.setVisibility(View.INVISIBLE);
                imageView.panCut.setVisibility(View.INVISIBLE);
                imageView.panEff.setVisibility(View.VISIBLE);
                int ob = imageView.oldBrush;
                imageView.oldBrush = CurrenShape;
                if (ob == RIS || ob == ZALIVKA || ob == PIPKA || ob == ERASER || (ob >= RISSprey && ob <= RISWeb)) {
                    CurrenShape = ob;
                } else {
                    CurrenShape = SHIFR;
                }
                imageView.setCurrentShape(CurrenShape);
                imageView.RisSticker = SHIFR;
                imageView.invalidate();

            }
        });

        // Re-edits the text already placed. goStickerSecond makes the SHIFRTEXT result update that
        // text (goStickerFirst false, newFont true) instead of placing a new one.
        textload = (ImageView) findViewById(R.id.textdialog);
        textload.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                imageView.managerOfSound(0);
                goStickerSecond = true;
                loadText();
            }
        });

        // One button with two jobs. While a sticker is active it flips mirrorInd. For figures it
        // toggles the fill flag (setWITHZAL) and its pressed icon.
        mirror_sticker = (ImageView) findViewById(R.id.mirror);
        mirror_sticker.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                imageView.managerOfSound(0);

                if (imageView.RisSticker == STICKER) {
                    imageView.mirrorInd = !imageView.mirrorInd;
                    imageView.invalidate();
                } else {
                    // Lines have no fill, so for LINE only the plain icon is shown and the flag is
                    // left alone.
                    if (CurrenShape == LINE) {
                        mirror_sticker.setImageResource(R.drawable.ic_figure);
                    } else {
                        imageView.setWITHZAL(!imageView.getWITHZAL());
                        if (!imageView.getWITHZAL()) {
                            mirror_sticker.setImageResource(R.drawable.ic_figure);
                        } else {
                            mirror_sticker.setImageResource(R.drawable.ic_figure_press);
                        }
                    }
                    imageView.invalidate();
                }
            }
        });

        ImageView canceltext = (ImageView) findViewById(R.id.canceltext);
        canceltext.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                imageView.managerOfSound(0);
                int ob = imageView.oldBrush;
                imageView.oldBrush = CurrenShape;
                if (ob == RIS || ob == ZALIVKA || ob == PIPKA || ob == ERASER || (ob >= RISSprey && ob <= RISWeb)) {
                    CurrenShape = ob;
                } else {
                    CurrenShape = SHIFR;
                }
                imageView.setCurrentShape(CurrenShape);

                h_panel.setVisibility(View.VISIBLE);
                LLSB.setVisibility(View.INVISIBLE);
                imageView.panText.setVisibility(View.INVISIBLE);
                imageView.panEff.setVisibility(View.VISIBLE);
                imageView.RisSticker = SHIFR;
                imageView.invalidate();
            }
        });

        ImageView iv_cancel_sticker = (ImageView) findViewById(R.id.iv_cancel_sticker);
        iv_cancel_sticker.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                imageView.managerOfSound(0);
                int ob = imageView.oldBrush;
                imageView.oldBrush = CurrenShape;
                if (ob == RIS || ob == ZALIVKA || ob == PIPKA || ob == ERASER || (ob >= RISSprey && ob <= RISWeb)) {
                    CurrenShape = ob;
                } else {
                    CurrenShape = SHIFR;
                }
                imageView.setCurrentShape(CurrenShape);

                h_panel.setVisibility(View.VISIBLE);
                LLSB.setVisibility(View.INVISIBLE);
                imageView.panSticker.setVisibility(View.INVISIBLE);
                imageView.panEff.setVisibility(View.VISIBLE);
                imageView.RisSticker = SHIFR;
                imageView.invalidate();
            }
        });

        // The figure, tools, cut and file buttons each reload the tool from the view and open
        // their menu only when it is not -1.
        final ImageView h_fig = (ImageView) findViewById(R.id.h_fig);
        h_fig.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                CurrenShape = imageView.getCurrentShape();
                if (imageView.getCurrentShape() != -1) {
                    imageView.managerOfSound(0);
                    showPopupMenu(v, R.menu.menu_fig);
                }
            }
        });

        final ImageView h_tools = (ImageView) findViewById(R.id.h_tools);
        h_tools.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CurrenShape = imageView.getCurrentShape();
                if (imageView.getCurrentShape() != -1) {
                    imageView.managerOfSound(0);
                    showPopupMenu(v, R.menu.menu_tools);
                }
            }
        });

        final ImageView h_cut = (ImageView) findViewById(R.id.h_cut);
        h_cut.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                CurrenShape = imageView.getCurrentShape();
                if (imageView.getCurrentShape() != -1) {
                    imageView.managerOfSound(0);
                    showPopupMenu(v, R.menu.menu_cut);
                }
            }
        });

        final ImageView h_file = (ImageView) findViewById(R.id.h_file);
        h_file.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                CurrenShape = imageView.getCurrentShape();
                if (imageView.getCurrentShape() != -1) {
                    imageView.managerOfSound(0);
                    showPopupMenu(v, R.menu.menu_file);
                }
            }
        });

        // Selects the plain pen and resets the brush icon, unless a preview mode is active.
        ImageView d_pen = (ImageView) findViewById(R.id.d_pen);
        d_pen.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CurrenShape = imageView.getCurrentShape();
                if (imageView.getCurrentShape() != -1) {
                    imageView.managerOfSound(0);
                    CurrenShape = RIS;
                    imageView.h_brush.setImageResource(R.drawable.brushes_click);
                    imageView.setCurrentShape(CurrenShape);
                }
            }
        });

        // The clear action uses SHIFRSTICKER (5) as its action code. showAlertWithTwoButton offers
        // a save first if needed and then calls newHolst.
        final ImageView d_clean = (ImageView) findViewById(R.id.d_clean);
        d_clean.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CurrenShape = imageView.getCurrentShape();
                if (imageView.getCurrentShape() != -1) {
                    imageView.managerOfSound(0);
                    showAlertWithTwoButton(SHIFRSTICKER);

                }
            }
        });

        ImageView d_text = (ImageView) findViewById(R.id.d_text);
        d_text.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records the current tool so the text accept or cancel can restore it. loadText
                // itself skips the launch while a preview mode is active.
                imageView.oldBrush = CurrenShape;
                // A new text is placed anew, even after a re-edit from the panel was cancelled.
                goStickerSecond = false;
                loadText();
            }
        });

        // Hides the main toolbar and shows a single button (btcp) that brings it back.
        ImageView close_pan = (ImageView) findViewById(R.id.d_closepan);
        close_pan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.managerOfSound(0);
                h_panel.setVisibility(View.INVISIBLE);
                btcp.setVisibility(View.VISIBLE);
            }
        });

        btcp = (ImageView) findViewById(R.id.imageButtonClosePanel);
        btcp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.managerOfSound(0);
                h_panel.setVisibility(View.VISIBLE);
                btcp.setVisibility(View.INVISIBLE);
            }
        });

        pm_copy = (ImageView) findViewById(R.id.pm_copy);
        pm_copy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.managerOfSound(0);
                showPopupMenu(v, R.menu.menu_copy);
            }
        });

        // Disabled until a copy mode from 3 to 6 is chosen. The pressed icon means CUTNOFRAME is
        // false.
        iv_frame = (ImageView) findViewById(R.id.framecut);
        iv_frame.setEnabled(false);
        iv_frame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.managerOfSound(0);
                imageView.setCUTNOFRAME(!imageView.getCUTNOFRAME());
                if (!imageView.getCUTNOFRAME()) {
                    iv_frame.setImageResource(R.drawable.ic_frame_press);
                } else {
                    iv_frame.setImageResource(R.drawable.ic_frame);
                }

                imageView.invalidate();
            }
        });

        // Cancelling a preview effect restores the earlier bitmap with backBitmap and resets the
        // slider to its midpoint. Re-applying CurrenShape ends the -1 preview mode.
        ImageView ibcans = (ImageView) findViewById(R.id.iv_cancel_effect);
        ibcans.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                imageView.backBitmap();
                LLSB.setVisibility(View.INVISIBLE);
                h_panel.setVisibility(View.VISIBLE);
                imageView.setCurrentShape(CurrenShape);
                SBLLSB.setProgress(50);
                imageView.managerOfSound(0);
            }
        });

        // Accepting a preview effect calls erase(0, false), shows the toolbar again and re-applies
        // CurrenShape to end the -1 preview mode.
        ImageView ibacc = (ImageView) findViewById(R.id.iv_accept_effect);
        ibacc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                imageView.erase(0, false);

                h_panel.setVisibility(View.VISIBLE);

                LLSB.setVisibility(View.INVISIBLE);
                imageView.setCurrentShape(CurrenShape);
                imageView.managerOfSound(0);
            }
        });

        LLSB = (RelativeLayout) findViewById(R.id.toolbox);

        SBLLSB = (SeekBar) findViewById(R.id.seekBarBr);
        // Progress is only stored while dragging. The adjustment is applied once, when the drag
        // ends.
        SBLLSB.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progr = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Dragging the brightness slider to 70 and lifting calls Nastr(1, 70).
                imageView.Nastr(mNastr, progr);

            }
        });

        LLSB.setVisibility(View.INVISIBLE);

        // App-indexing client: onStart connects it and onStop disconnects it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * The back key never closes the screen directly. It goes through action 3, which finishes at
     * once when the picture is saved and asks first when it is not.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showAlertWithTwoButton(3);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dispatches every sub-screen result by its request code. Several branches catch
     * NullPointerException, so missing extras end that branch silently.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // The camera writes to the fixed path in fStr. Mode 1 lets previewCapturedImage turn
            // the photo to match the canvas orientation. A camera photo always starts unsaved.
            case SHIFRCAM:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        imageView.Matrix1();
                        previewCapturedImage(fStr, 1);
                        imageView.setFileSaved(false);
                    } catch (NullPointerException npe) {
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.sorry_cam), Toast.LENGTH_SHORT).show();
                }
                break;

            // MainGrid returns the chosen code, a status and an index as strings. Status -1 means
            // the item is locked, so the unlock dialog opens instead of selecting it.
            case SHIFRSTICKER:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    try {
                        imageView.managerOfSound(0);
                        imageView.oldBrush = CurrenShape;
                        CurrenShape = Integer.parseInt(data.getStringExtra(MainGrid.VernulBrush));
                        if (CurrenShape == RISrnb) {
                            imageView.stepRnb = 0;
                        }

                        // Unlock mode from the code: below 200 gives 3, above 600 gives 1, and 200
                        // to 600 gives 2. For example, code 450 gives mode 2 and code 120 gives
                        // mode 3.
                        if (Integer.parseInt(data.getStringExtra(MainGrid.VernulStatus)) == -1) {
                            BuyDialog bd = new BuyDialog(this);
                            // Local value, shadowing the field of the same name.
                            // BuyDialog.showDialog copies it into the field so the grid can be
                            // reopened later.
                            int vkMode = 2;
                            if (CurrenShape < 200) {
                                vkMode = 3;
                            } else {
                                if (CurrenShape > 600) vkMode = 1;
                            }
                            bd.showDialog(this, vkMode, Integer.parseInt(data.getStringExtra(MainGrid.VernulInd)));
                        } else {

                            imageView.br_btm_flag = false;
                            imageView.setCurrentShape(CurrenShape);

                            // Codes above 200 are stickers or stamps: the sticker panel opens and
                            // the first placement is flagged with goStickerFirst. Lower codes are
                            // brushes and only reset the brush icon.
                            if (CurrenShape > 200) {
                                popupMenu.dismiss();
                                mirror_sticker.setImageResource(R.drawable.mirror_click);
                                h_panel.setVisibility(View.INVISIBLE);
                                LLSB.setVisibility(View.VISIBLE);
                                imageView.panSticker.setVisibility(View.VISIBLE);
                                imageView.panEff.setVisibility(View.INVISIBLE);
                                imageView.goStickerFirst = true;
                                imageView.RisSticker = STICKER;
                                imageView.invalidate();
                            } else {
                                imageView.h_brush.setImageResource(R.drawable.brushes_click);
                            }
                        }
                    } catch (NullPointerException npe) {
                    }
                }
                break;

            // A whole-image effect is previewed at once. The slider is hidden and shape -1 blocks
            // other tools until accept or cancel.
            case SHIFREFFECT:
                if (resultCode == Activity.RESULT_OK) {
                    imageView.managerOfSound(3);
                    imageView.mEffectCut = Integer.parseInt(data.getStringExtra(MainGrid.VernulBrush));
                    imageView.setAllEffect();
                    SBLLSB.setVisibility(View.INVISIBLE);
                    LLSB.setVisibility(View.VISIBLE);
                    h_panel.setVisibility(View.INVISIBLE);
                    imageView.setCurrentShape(-1);
                }
                break;

            // An effect for a selection (modes 5 and 6) is committed through inGlobalRis when
            // chosen. If the grid is backed out of, the selection overlay is dropped.
            case SHIFREFFECTCUT:
                if (resultCode == Activity.RESULT_OK) {
                    imageView.managerOfSound(0);
                    imageView.mEffectCut = Integer.parseInt(data.getStringExtra(MainGrid.VernulBrush));
                    h_panel.setVisibility(View.INVISIBLE);
                    LLSB.setVisibility(View.VISIBLE);
                    SBLLSB.setVisibility(View.INVISIBLE);
                    imageView.inGlobalRis();
                } else {
                    imageView.RisSticker = SHIFR;
                }
                imageView.invalidate();
                break;

            // VkOurLoad returns a path that is stored as pictureLoadPath, so a later save
            // overwrites that same file.
            case SHIFROURPICTURE:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        imageView.Matrix1();
                        imageView.managerOfSound(0);
                        pictureLoadPath = data.getStringExtra(VkOurLoad.VernulPictures);
                        previewCapturedImage(pictureLoadPath, 0);
                        imageView.setFileSaved(true);
                    } catch (NullPointerException npe) {
                    }
                }
                break;

            // Gallery result: the content URI is turned into a file path through the MediaStore
            // DATA column, falling back to the URI's own path when the query returns no cursor.
            case SHIFRPICTURE:

                if (resultCode == Activity.RESULT_OK) {
                    try {
                        imageView.Matrix1();
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        String pictureLoadPath2;
                        if (cursor != null) {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            pictureLoadPath2 = cursor.getString(columnIndex);
                            cursor.close();
                        } else {
                            pictureLoadPath2 = data.getData().getPath();
                        }

                        previewCapturedImage(pictureLoadPath2, 0);

                        // Same folder test as in start(): only paths containing "/Fanny Pictures/"
                        // are kept for overwriting and count as saved.
                        if (!(pictureLoadPath2.replace("/Fanny Pictures/", "")).equals(pictureLoadPath2)) {
                            pictureLoadPath = pictureLoadPath2;
                            imageView.setFileSaved(true);
                        } else {
                            imageView.setFileSaved(false);
                        }
                    } catch (NullPointerException npe) {
                    }
                }
                break;

            // Text screen result: the font index comes back as a byte string, the text is placed
            // on the canvas and the text panel replaces the toolbar.
            case SHIFRTEXT:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        imageView.textFormRun = false;
                        imageView.fontItem = Byte.parseByte(data.getStringExtra(Text.FontItem));
                        CurrenShape = TEXT;
                        imageView.setCurrentShape(CurrenShape);
                        imageView.setTextCanvas(data.getStringExtra(Text.Text_2));
                        h_panel.setVisibility(View.INVISIBLE);
                        LLSB.setVisibility(View.VISIBLE);
                        imageView.panText.setVisibility(View.VISIBLE);
                        imageView.panEff.setVisibility(View.INVISIBLE);
                        imageView.RisSticker = TEXT;
                        // A re-edit (goStickerSecond) updates the existing text and clears the
                        // flag. A new text is flagged for first placement.
                        if (goStickerSecond) {
                            imageView.goStickerFirst = false;
                            imageView.newFont = true;
                            goStickerSecond = false;
                        } else {
                            imageView.goStickerFirst = true;
                        }
                        imageView.invalidate();
                    } catch (NullPointerException npe) {
                    }
                }
                break;

            // MainColor result: the width value is applied every time, but the colour only when
            // the tool is not the eraser or RISrnb, since those two send their own colour to the
            // picker.
            case SHIFR:
                if (resultCode == Activity.RESULT_OK) {
                    Tol = (Integer.parseInt(data.getStringExtra(MainColor.VernulTol)));
                    imageView.setTol(Tol);
                    // Both sides are plain booleans, so the non-short-circuit & gives the same
                    // result as &&.
                    if (CurrenShape != ERASER & CurrenShape != RISrnb) {
                        clr = data.getStringExtra(MainColor.VernulColor);
                        imageView.setColor(Color.parseColor(clr));
                        imageView.setCurrentShape(CurrenShape);
                        h_color.getDrawable().setColorFilter(Color.parseColor(clr), PorterDuff.Mode.MULTIPLY);
                        h_color.invalidate();
                        colorSticker.getDrawable().setColorFilter(Color.parseColor(clr), PorterDuff.Mode.MULTIPLY);
                        colorCut.getDrawable().setColorFilter(Color.parseColor(clr), PorterDuff.Mode.MULTIPLY);
                        colorText.getDrawable().setColorFilter(Color.parseColor(clr), PorterDuff.Mode.MULTIPLY);
                        if (CurrenShape > 200) {
                            imageView.br_btm_flag = false;
                        }
                    }
                    // If text is on screen, newFont makes the view redraw it with the new colour
                    // or width.
                    if (imageView.RisSticker == TEXT) {
                        imageView.newFont = true;
                    }
                    imageView.invalidate();
                }
                break;
        }
    }

    /**
     * Opens the text editor with the current text, font index and sound setting. textFormRun stays
     * true until the SHIFRTEXT result clears it. Nothing happens in a -1 preview mode.
     */
    private void loadText() {

        CurrenShape = imageView.getCurrentShape();
        if (imageView.getCurrentShape() != -1) {
            imageView.managerOfSound(0);
            Intent intent = new Intent(MainActivity.this, Text.class);
            intent.putExtra("Text", imageView.getTextCanvas());
            intent.putExtra("fontItem", String.valueOf(imageView.fontItem));
            intent.putExtra("SoundFrom", strSound);
            imageView.textFormRun = true;
            startActivityForResult(intent, SHIFRTEXT);
        }
    }

    /**
     * Opens the colour picker seeded from the tool: white for the eraser, getRnbColor for RISrnb,
     * and the view's colour otherwise, which is also copied into clr. Nothing happens in a -1
     * preview mode.
     */
    private void loadColor() {

        CurrenShape = imageView.getCurrentShape();
        if (imageView.getCurrentShape() != -1) {
            imageView.managerOfSound(0);
            Intent intent = new Intent(MainActivity.this, MainColor.class);

            intent.putExtra("fontItem", imageView.fontItem);

            // fontItem is sent here as its own type, while loadText sends it as a string.
            if (CurrenShape == ERASER) {
                intent.putExtra("colorFrom", "#ffffffff");
                intent.putExtra("RisFrom", ERASER);
            } else if (CurrenShape == RISrnb) {
                intent.putExtra("colorFrom", "#" + Integer.toHexString(imageView.getRnbColor()));
                intent.putExtra("RisFrom", CurrenShape);
            } else {
                clr = "#" + Integer.toHexString(imageView.getColor());
                intent.putExtra("colorFrom", clr);
                intent.putExtra("RisFrom", CurrenShape);
            }

            intent.putExtra("TolFrom", Tol);
            intent.putExtra("SoundFrom", strSound);
            intent.putExtra("CurrenShape", CurrenShape);
            startActivityForResult(intent, SHIFR);
        }
    }

    /**
     * Writes the bitmap as PNG to the path from getOutputMediaFile and marks the picture saved.
     * When the folder cannot be created or the write fails, the picture stays unsaved and no
     * follow-up action runs.
     */
    private void saveFile(Bitmap image, int action) {
        File pictureFile = getOutputMediaFile();
        if (pictureFile != null) {
            try {
                FileOutputStream fos = new FileOutputStream(pictureFile);
                image.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.close();
                // fOut was set by getOutputMediaFile a moment earlier. The scan broadcast makes
                // the new file visible to gallery apps.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(fOut))));
                imageView.setFileSaved(true);
                imageView.stepTask = 0;
                pictureLoadPath = fOut;
            } catch (FileNotFoundException e) {
                return;
            } catch (IOException ioe) {
                return;
            }
            // A failed write returns above, so no action follows it. Action codes: 1 opens the
            // camera, 3 closes the screen, 42 and SHIFRPICTURE open a picker, and SHIFRSTICKER
            // clears the canvas. 0 only saves.
            if (action == 1) {
                captureImage();
            } else if (action == 3) {
                finish();
            } else if (action == 42 || action == SHIFRPICTURE) {
                SPict(action);
            } else if (action == SHIFRSTICKER) {
                newHolst();
            }
        }
    }

    /**
     * Picks the save target: the known pictureLoadPath if there is one, else a new name in the app
     * folder. Returns null if that folder cannot be created.
     */
    private File getOutputMediaFile() {

        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), IMAGE_SAVE);

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        fOut = pictureLoadPath;
        if (fOut.equals("")) {
            // The name is built from day, month, hour, minute and second: a save on 5 March at
            // 14:07:09 gives "0503140709.jpg".
            String cFiles = new SimpleDateFormat("ddMMHHmmss").format(Calendar.getInstance().getTime());
            String mImageName = cFiles + ".jpg";
            fOut = mediaStorageDir.getPath() + File.separator + mImageName;
        }
        return new File(fOut);

    }

    /**
     * Makes sure DCIM/Camera exists before the share action inserts an image into MediaStore.
     */
    void fixMediaDir() {
        File sdcard = Environment.getExternalStorageDirectory();
        if (sdcard != null) {
            File mediaDir = new File(sdcard, "DCIM/Camera");
            if (!mediaDir.exists()) {
                mediaDir.mkdirs();
            }
        }
    }

    /**
     * Used by start() for the first blank canvas, and by the clear action either directly or after
     * a save or a decline in the dialog.
     */
    private void newHolst() {

        // A cleared canvas has nothing to lose. Clearing also forgets the save path, so the next
        // save creates a new file.
        imageView.erase(-1, true);
        imageView.setFileSaved(true);
        pictureLoadPath = "";
    }

    /**
     * Wraps the camera output file as a file URI. The type argument is passed on to the static
     * overload, which does not read it.
     */
    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * The camera app is told to write straight to the fixed temp file, and its result comes back
     * as SHIFRCAM.
     */
    private void captureImage() {
        Intent intent_cam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        intent_cam.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent_cam, SHIFRCAM);
    }

    /**
     * Loads an image file scaled down to fit the canvas. First it reads only the bounds, then the
     * EXIF rotation, then it swaps width and height when the picture will be turned, and finally
     * it decodes with a sample size and rotates.
     */
    private void previewCapturedImage(String fPuth, int ind) {
        try {
            int targetW = imageView.getWidth();
            int targetH = imageView.getHeight();

            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // With inJustDecodeBounds only outWidth and outHeight are filled in; no pixels are
            // loaded yet.
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fPuth, bmOptions);
            int photoW = bmOptions.outWidth;
            int photoH = bmOptions.outHeight;

            rotate = 0;

            // Only 90, 180 and 270 are recognised. Every other EXIF value, including flips, leaves
            // rotate at 0. An unreadable EXIF is printed and treated as 0.
            try {
                ExifInterface exif = new ExifInterface(fPuth);
                int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                switch (exifOrientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (ind == 1) {
                // In camera mode the photo is also turned when its orientation does not match the
                // canvas: the product is negative exactly when one is portrait and the other
                // landscape. On a 1080x1920 canvas with an unrotated 4000x3000 photo, 840 * -1000
                // < 0, so the sizes swap to 3000x4000 and rotate becomes 90. A 180 photo in the
                // same case becomes 270.
                if (rotate == 90 | rotate == 270 | (targetH - targetW) * (photoH - photoW) < 0) {
                    photoH = bmOptions.outWidth;
                    photoW = bmOptions.outHeight;
                    if (rotate != 90 & rotate != 270) rotate += 90;
                }
            } else if (ind == 0 && (rotate == 90 | rotate == 270)) {

                photoH = bmOptions.outWidth;
                photoW = bmOptions.outHeight;
            }

            // Integer ratio of photo to canvas. With 3000x4000 on 1080x1920 it is max(2, 2) = 2; a
            // photo smaller than the canvas gives 0, which decodes at full size.
            int scaleFactor = Math.max(photoW / targetW, photoH / targetH);

            // The fit uses the swapped sizes, because the bitmap is rotated before it reaches the
            // view.
            if ((double) photoW / photoH < (double) targetW / targetH) {
                imageView.setwBtm2(photoW * targetH / photoH);
                imageView.sethBtm2(targetH);
            } else {
                imageView.setwBtm2(targetW);
                imageView.sethBtm2(photoH * targetW / photoW);
            }

            // Second pass: a real decode, shrunk by inSampleSize.
            bmOptions.inJustDecodeBounds = false;
            bmOptions.inSampleSize = scaleFactor;
            Bitmap bmp = BitmapFactory.decodeFile(fPuth, bmOptions);
            // Turns the decoded bitmap by the EXIF or mismatch angle, so what the view receives
            // matches the sizes set above.
            bmp = imageView.adjustImageOrientation(bmp, rotate);

            imageView.setBtm2(bmp);
            // The bitmap is recycled right after setBtm2, as in loadStream.
            bmp.recycle();

        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    /**
     * Removes a path by running the system rm -r when it exists. The process is not waited for,
     * and a failure to start it is ignored.
     */
    public static void deleteFiles(String path) {
        File file = new File(path);

        if (file.exists()) {
            String[] deleteCmd = {"rm", "-r", path};
            Runtime runtime = Runtime.getRuntime();
            try {
                runtime.exec(deleteCmd);
            } catch (IOException e) {
            }
        }
    }

    /**
     * Always returns the same IMG.jpg in the temp folder and stores its path in fStr. Returns null
     * if the folder cannot be created.
     */
    private static File getOutputMediaFile(int type) {

        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), IMAGE_DIRECTORY_NAME);

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        fStr = mediaStorageDir.getPath() + File.separator + "IMG.jpg";

        return new File(fStr);
    }

    /**
     * Action SHIFRPICTURE opens the system picker for JPEG images; any other action (42) opens the
     * app's own VkOurLoad picker. Each has its own request code.
     */
    private void SPict(int action) {

        if (action == SHIFRPICTURE) {
            Intent intent = new Intent();
            intent.setType("image/jpeg");
            intent.setAction(Intent.ACTION_PICK);
            startActivityForResult(intent, SHIFRPICTURE);
        } else {
            Intent intent = new Intent(MainActivity.this, VkOurLoad.class);
            startActivityForResult(intent, SHIFROURPICTURE);
        }
    }

    /**
     * Sets the wallpaper from the view's drawing cache, so it matches what is on screen. Turning
     * the cache on and off around the call limits it to this snapshot.
     */
    public void setwlp() {
        try {
            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            imageView.setDrawingCacheEnabled(true);
            myWallpaperManager.setBitmap(imageView.getDrawingCache());
            imageView.setDrawingCacheEnabled(false);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Routes file actions through the unsaved-changes check. Action 2 (wallpaper) always asks. The
     * others ask only when the picture is unsaved and otherwise run at once: 1 camera, 3 finish, 4
     * and 42 pickers, 5 clear. For example, back with a saved picture finishes immediately.
     */
    public void showAlertWithTwoButton(int action) {

        ViewDialog alert = new ViewDialog(this);
        if (action == 2) {
            alert.showDialog(this, action);
        } else {
            if (!imageView.getFileSaved()) {
                alert.showDialog(this, action);
            } else {
                if (action == 1) {
                    captureImage();
                } else if (action == 3) {
                    finish();
                } else if (action == 42 || action == SHIFRPICTURE) {
                    SPict(action);
                } else if (action == SHIFRSTICKER) {
                    newHolst();
                }
            }
        }
    }

    /**
     * Confirm dialog for file actions. It is an inner class so its buttons can reach the canvas
     * and the activity's save and action methods. The dialog is built in showDialog; the layoutRes
     * constructor and onCreate are not used there.
     */
    public class ViewDialog extends Dialog {

        Context context;
        int layoutRes;

        public ViewDialog(Context context) {
            super(context);
            this.context = context;
        }

        public ViewDialog(Context context, int theme, int resLayout) {
            super(context, theme);
            this.context = context;
            this.layoutRes = resLayout;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(layoutRes);
        }

        /**
         * Builds a fresh styled Dialog for one action. The three buttons are save and continue,
         * continue without saving, and cancel.
         */
        public void showDialog(Activity activity, final int action) {
            final Dialog dialog = new Dialog(activity, R.style.myAlertDialog);

            // Not cancelable, so the back key cannot dismiss it; one of the three buttons must be
            // pressed.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.alert_dialog);
            TextView text = (TextView) dialog.findViewById(R.id.dialog_text);
            // Wallpaper has its own message; every other action shares the unsaved-changes
            // message.
            if (action == 2) {
                text.setText(getString(R.string.dialog_textwlp));
            } else {
                text.setText(getString(R.string.dialog_textcam));
            }

            Button butOk = (Button) dialog.findViewById(R.id.but_ok);
            butOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageView.managerOfSound(0);
                    if (action == 2) {
                        setwlp();
                    } else {
                        // Confirming saves the picture first. Once the file is written,
                        // saveFile marks it saved and runs the same follow-up action.
                        saveFile(imageView.getBtm(), action);
                    }
                    dialog.dismiss();
                }
            });

            // Declining runs the action without a file. Except for the wallpaper, the picture then
            // counts as saved, so the question is not asked again for the same state.
            Button butNo = (Button) dialog.findViewById(R.id.but_no);
            butNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageView.managerOfSound(0);
                    if (action == 1) {
                        captureImage();
                    } else if (action == 3) {
                        finish();
                    } else if (action == 42 || action == SHIFRPICTURE) {
                        SPict(action);
                    } else if (action == SHIFRSTICKER) {
                        newHolst();
                    }
                    // The wallpaper writes no file, so declining it keeps the picture unsaved.
                    if (action != 2) imageView.setFileSaved(true);
                    dialog.dismiss();
                }
            });

            // Cancel only closes the dialog. The action does not run and the saved flag is left as
            // it was.
            Button butCanc = (Button) dialog.findViewById(R.id.but_otmena);
            butCanc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageView.managerOfSound(0);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    /**
     * Unlock dialog for locked grid items. It offers the full app, watching an ad, or going back
     * to the grid.
     */
    private class BuyDialog extends Dialog {
        Context context;
        int layoutRes;

        public BuyDialog(Context context) {
            super(context);
            this.context = context;
        }

        public BuyDialog(Context context, int theme, int resLayout) {
            super(context, theme);
            this.context = context;
            this.layoutRes = resLayout;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(layoutRes);
        }

        /**
         * vkMode says which grid to reopen. index chooses which "rek" preference key gets the ad
         * timestamp.
         */
        public void showDialog(Activity activity, final int vkMode, final int index) {
            final Dialog dialog = new Dialog(activity, R.style.myAlertDialog);

            dialog.setCancelable(false);
            dialog.setContentView(R.layout.unlock_dialog);
            // Copied into the activity field so reloadIntent, called after the ad from onResume or
            // the focus callback, reopens the same grid.
            MainActivity.this.vkMode = vkMode;

            // Opens the store page at PATHPRO. The grid is not reopened on this path.
            Button unl_all = (Button) dialog.findViewById(R.id.unl_all);
            unl_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageView.managerOfSound(0);
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(PATHPRO));
                    startActivity(intent);
                }
            });

            Button unl_hour = (Button) dialog.findViewById(R.id.unl_hour);
            unl_hour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageView.managerOfSound(0);
                    dialog.dismiss();
                    // With an ad ready it is shown, and 18 seconds later the current time is
                    // stored as epoch milliseconds under "rek" plus the index, e.g. index 3 writes
                    // "rek3". The timestamp is taken when the delayed task runs, not when the ad
                    // starts.
                    if (UnityAds.isReady()) {
                        UnityAds.show(maAct);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Calendar c = Calendar.getInstance();
                                // Only indices 1 to 5, 7 to 11, 14 and 15 have a key; any other
                                // index writes nothing.
                                if (index == 1) {
                                    SharedPreferences.Editor editor = getSharedPreferences("CommonPrefs", 0).edit();
                                    editor.putLong("rek1", c.getTime().getTime());
                                    editor.apply();
                                } else if (index == 2) {
                                    SharedPreferences.Editor editor = getSharedPreferences("CommonPrefs", 0).edit();
                                    editor.putLong("rek2", c.getTime().getTime());
                                    editor.apply();
                                } else if (index == 3) {
                                    SharedPreferences.Editor editor = getSharedPreferences("CommonPrefs", 0).edit();
                                    editor.putLong("rek3", c.getTime().getTime());
                                    editor.apply();
                                } else if (index == 4) {
                                    SharedPreferences.Editor editor = getSharedPreferences("CommonPrefs", 0).edit();
                                    editor.putLong("rek4", c.getTime().getTime());
                                    editor.apply();
                                } else if (index == 5) {
                                    SharedPreferences.Editor editor = getSharedPreferences("CommonPrefs", 0).edit();
                                    editor.putLong("rek5", c.getTime().getTime());
                                    editor.apply();
                                } else if (index == 7) {
                                    SharedPreferences.Editor editor = getSharedPreferences("CommonPrefs", 0).edit();
                                    editor.putLong("rek7", c.getTime().getTime());
                                    editor.apply();
                                } else if (index == 8) {
                                    SharedPreferences.Editor editor = getSharedPreferences("CommonPrefs", 0).edit();
                                    editor.putLong("rek8", c.getTime().getTime());
                                    editor.apply();
                                } else if (index == 9) {
                                    SharedPreferences.Editor editor = getSharedPreferences("CommonPrefs", 0).edit();
                                    editor.putLong("rek9", c.getTime().getTime());
                                    editor.apply();
                                } else if (index == 10) {
                                    SharedPreferences.Editor editor = getSharedPreferences("CommonPrefs", 0).edit();
                                    editor.putLong("rek10", c.getTime().getTime());
                                    editor.apply();
                                } else if (index == 11) {
                                    SharedPreferences.Editor editor = getSharedPreferences("CommonPrefs", 0).edit();
                                    editor.putLong("rek11", c.getTime().getTime());
                                    editor.apply();
                                } else if (index == 14) {
                                    SharedPreferences.Editor editor = getSharedPreferences("CommonPrefs", 0).edit();
                                    editor.putLong("rek14", c.getTime().getTime());
                                    editor.apply();
                                } else if (index == 15) {
                                    SharedPreferences.Editor editor = getSharedPreferences("CommonPrefs", 0).edit();
                                    editor.putLong("rek15", c.getTime().getTime());
                                    editor.apply();
                                }
                            }
                        }, 18000); // time in milliseconds
                    } else {
                        // No ad ready: the user is told, the grid reopens, and ads are initialised
                        // again for the next try.
                        Toast.makeText(getApplicationContext(), getString(R.string.fnotdetect), Toast.LENGTH_SHORT).show();
                        reloadIntent(vkMode);
                        UnityAds.initialize(MainActivity.this, IDREK, unityAdsListener);
                    }
                }
            });

            // Backing out reopens the grid in the same mode so another item can be picked.
            Button unl_cancel = (Button) dialog.findViewById(R.id.unl_cancel);
            unl_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageView.managerOfSound(0);
                    reloadIntent(vkMode);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Builds and shows one of the popup menus. It autosaves if needed, adjusts items to the
     * current state, handles item clicks, then uses the dismiss listener to sync panels and icons
     * to the chosen tool.
     */
    private void showPopupMenu(View v, final int menuRes) {

        // Autosave runs before any menu opens: once 40 steps have piled up, the view's bitmap is
        // saved to the current or a new file. The toast appears only if the write succeeded.
        if (imageView.stepTask >= countTask) {
            saveFile(imageView.getBtm(), 0);
            if (imageView.getFileSaved()) Toast.makeText(getBaseContext(), getString(R.string.file_autosave), Toast.LENGTH_SHORT).show();
        }

        popupMenu = new PopupMenu(this, v);

        popupMenu.inflate(menuRes);
        boolNastr = false;
        // After the pipette, the picked colour is copied into clr, because the dismiss listener
        // re-applies clr and would otherwise undo the pick.
        if (imageView.oldBrush == PIPKA) {
            clr = "#" + Integer.toHexString(imageView.getColor());
        }

        // When nothing is unsaved, the save item is greyed out and disabled.
        if (menuRes == R.menu.menu_file & imageView.getFileSaved()) {
            popupMenu.getMenu().findItem(R.id.file_save).setEnabled(false);
            popupMenu.getMenu().findItem(R.id.file_save).setIcon(R.drawable.ic_download_no);
            popupMenu.getMenu().findItem(R.id.file_save).setTitle(Html.fromHtml("<font color='#dadada'>" + popupMenu.getMenu().findItem(R.id.file_save).getTitle() + "</font>"));

        }

        if (menuRes == R.menu.menu_tools) {
            // Rotation is greyed out and disabled while the canvas is zoomed in (saveScale above
            // 1).
            if (imageView.saveScale > 1f) {
                popupMenu.getMenu().findItem(R.id.rotate).setEnabled(false);
                popupMenu.getMenu().findItem(R.id.rotate).setIcon(R.drawable.ic_download_no);
                popupMenu.getMenu().findItem(R.id.rotate).setTitle(Html.fromHtml("<font color='#dadada'>" + popupMenu.getMenu().findItem(R.id.rotate).getTitle() + "</font>"));
            }
            if (imageView.getDrawGrid()) {
                popupMenu.getMenu().findItem(R.id.tools8).setTitle(getString(R.string.grid_off));
            }
            // The sound item's icon shows the on state when sound is enabled.
            if (strSound.equals("1")) {
                popupMenu.getMenu().findItem(R.id.file_sound).setIcon(R.drawable.ic_sound_on);
            }
        }

        // Opening the figure or cut menu records the current tool, so accepting or cancelling that
        // panel can return to it.
        if (menuRes == R.menu.menu_fig) {
            imageView.oldBrush = CurrenShape;
        }

        if (menuRes == R.menu.menu_cut) {
            imageView.oldBrush = CurrenShape;
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                // The menu is closed first, so the dismiss listener has already run when the
                // chosen case changes CurrenShape.
                popupMenu.dismiss();
                imageView.managerOfSound(0);
                // Every item resets the view's touch counter except the two triangles. Those reset
                // it only when switching straight from the other triangle, e.g. cut triangle to
                // figure triangle.
                if (!(item.getItemId() == R.id.cut5) & !(item.getItemId() == R.id.fig5)) {
                    imageView.countTouch = 0;
                }

                switch (item.getItemId()) {

                    case R.id.fig1:
                        CurrenShape = STICKER;
                        imageView.setCurrentShape(CurrenShape);
                        return true;

                    case R.id.fig2:
                        CurrenShape = SQUARE;
                        imageView.setCurrentShape(CurrenShape);
                        return true;

                    case R.id.fig3:
                        CurrenShape = RECTANGLE;
                        imageView.setCurrentShape(CurrenShape);
                        return true;

                    // Resets countTouch only when coming straight from the cut triangle.
                    case R.id.fig5:
                        if (CurrenShape == CUTTRIANGLE) {
                            imageView.countTouch = 0;
                        }
                        CurrenShape = TRIANGLE;
                        imageView.setCurrentShape(CurrenShape);
                        return true;

                    case R.id.fig6:
                        CurrenShape = ROMB;
                        imageView.setCurrentShape(CurrenShape);
                        return true;

                    case R.id.fig7:
                        CurrenShape = ZVEZDA;
                        imageView.setCurrentShape(CurrenShape);
                        return true;

                    case R.id.fig8:
                        CurrenShape = HEART;
                        imageView.setCurrentShape(CurrenShape);
                        return true;

                    case R.id.fig9:
                        CurrenShape = CIRCLE;
                        imageView.setCurrentShape(CurrenShape);
                        return true;

                    case R.id.fig10:
                        CurrenShape = OVAL;
                        imageView.setCurrentShape(CurrenShape);
                        return true;

                    // Brushes (vk 3), stickers (vk 1) and stamps (vk 2) all come back through
                    // SHIFRSTICKER; the result code tells them apart.
                    case R.id.brushes:
                        Intent intentBrushes = new Intent(MainActivity.this, MainGrid.class);
                        intentBrushes.putExtra("vk", 3);
                        intentBrushes.putExtra("brush_par", CurrenShape);
                        startActivityForResult(intentBrushes, SHIFRSTICKER);
                        return true;

                    case R.id.myfig:
                        CurrenShape = RISMYFIG;
                        imageView.setCurrentShape(CurrenShape);
                        return true;

                    // The sticker and stamp grids get oldBrush as brush_par, while the brush grid
                    // gets CurrenShape.
                    case R.id.brush_sticker:
                        Intent intentSticker = new Intent(MainActivity.this, MainGrid.class);
                        intentSticker.putExtra("vk", 1);
                        intentSticker.putExtra("brush_par", imageView.oldBrush);
                        startActivityForResult(intentSticker, SHIFRSTICKER);
                        return true;

                    case R.id.brush_stamp:
                        Intent intentStamp = new Intent(MainActivity.this, MainGrid.class);
                        intentStamp.putExtra("vk", 2);
                        intentStamp.putExtra("brush_par", imageView.oldBrush);
                        startActivityForResult(intentStamp, SHIFRSTICKER);
                        return true;

                    case R.id.tools3:
                        CurrenShape = ZALIVKA;
                        imageView.setCurrentShape(CurrenShape);
                        return true;

                    case R.id.tools6:
                        CurrenShape = ERASER;
                        imageView.setCurrentShape(CurrenShape);
                        return true;

                    // oldBrush2 keeps the tool used before the pipette. Picking the pipette again
                    // while it is active does not overwrite it with the pipette itself.
                    case R.id.tools5:
                        if (CurrenShape != PIPKA) {
                            imageView.oldBrush2 = CurrenShape;
                        }
                        CurrenShape = PIPKA;
                        imageView.setCurrentShape(CurrenShape);
                        return true;

                    // Zoom mode also clears br_btm_flag, as the sticker and colour results do for
                    // codes above 200.
                    case R.id.zoom:
                        CurrenShape = ZOOMING;
                        imageView.setCurrentShape(CurrenShape);
                        imageView.br_btm_flag = false;
                        return true;

                    // Each cut shape starts with its accept button disabled.
                    case R.id.cut1:
                        CurrenShape = CUTMYFIG;
                        imageView.setCurrentShape(CurrenShape);
                        imageView.accept_cut.setEnabled(false);
                        return true;

                    case R.id.cut2:
                        CurrenShape = CUTSQUARE;
                        imageView.setCurrentShape(CurrenShape);
                        imageView.accept_cut.setEnabled(false);
                        return true;

                    case R.id.cut3:
                        CurrenShape = CUTRECTANGLE;
                        imageView.setCurrentShape(CurrenShape);
                        imageView.accept_cut.setEnabled(false);
                        return true;

                    // Resets countTouch only when coming straight from the figure triangle.
                    case R.id.cut5:
                        if (CurrenShape == TRIANGLE) {
                            imageView.countTouch = 0;
                        }
                        CurrenShape = CUTTRIANGLE;
                        imageView.setCurrentShape(CurrenShape);
                        imageView.accept_cut.setEnabled(false);
                        return true;

                    case R.id.cut6:
                        CurrenShape = CUTROMB;
                        imageView.setCurrentShape(CurrenShape);
                        imageView.accept_cut.setEnabled(false);
                        return true;

                    case R.id.cut10:
                        CurrenShape = CUTOVAL;
                        imageView.setCurrentShape(CurrenShape);
                        imageView.accept_cut.setEnabled(false);
                        return true;

                    case R.id.cut9:
                        CurrenShape = CUTCIRCLE;
                        imageView.setCurrentShape(CurrenShape);
                        imageView.accept_cut.setEnabled(false);
                        return true;

                    case R.id.cut7:
                        CurrenShape = CUTZVEZDA;
                        imageView.setCurrentShape(CurrenShape);
                        imageView.accept_cut.setEnabled(false);
                        return true;

                    case R.id.cut8:
                        CurrenShape = CUTHEART;
                        imageView.setCurrentShape(CurrenShape);
                        imageView.accept_cut.setEnabled(false);
                        return true;

                    // Saves what is on screen through the drawing cache. The grid overlay is
                    // hidden around the snapshot so it does not end up in the file, then shown
                    // again. The toast appears only if the write succeeded.
                    case R.id.file_save:
                        boolean dg = imageView.drawGrid;
                        if (dg) {
                            imageView.drawGrid = false;
                            imageView.invalidate();
                        }
                        imageView.setDrawingCacheEnabled(true);
                        saveFile(imageView.getDrawingCache(), 0);
                        imageView.setDrawingCacheEnabled(false);
                        if (dg) {
                            imageView.drawGrid = true;
                            imageView.invalidate();
                        }

                        if (imageView.getFileSaved()) Toast.makeText(getBaseContext(), getString(R.string.file_saved), Toast.LENGTH_SHORT).show();

                        return true;

                    // Shares the screen image by inserting it into MediaStore and sending the
                    // returned content URI with ACTION_SEND. The grid is hidden around the
                    // snapshot as for save. Any failure is swallowed and no chooser appears.
                    case R.id.file_send:
                        try {
                            fixMediaDir();
                            boolean dgsend = imageView.drawGrid;
                            if (dgsend) {
                                imageView.drawGrid = false;
                                imageView.invalidate();
                            }
                            imageView.setDrawingCacheEnabled(true);

                            // Produces a content URI string that other apps can read; the image
                            // goes into the shared media store, not the app folder.
                            String path = MediaStore.Images.Media.insertImage(getContentResolver(), imageView.getDrawingCache(), "", null);

                            imageView.setDrawingCacheEnabled(false);
                            if (dgsend) {
                                imageView.drawGrid = true;
                                imageView.invalidate();
                            }
                            Uri uri = Uri.parse(path);
                            Intent intentsend = new Intent(Intent.ACTION_SEND);

                            intentsend.setType("image/jpeg");

                            intentsend.putExtra(Intent.EXTRA_STREAM, uri);

                            startActivity(Intent.createChooser(intentsend, getString(R.string.send_pict)));
                        } catch (Exception e) {
                        }
                        return true;

                    // Camera, wallpaper and both load items go through the confirm dialog with
                    // action codes 1, 2, 4 and 42.
                    case R.id.file_cam:
                        showAlertWithTwoButton(1);
                        return true;

                    case R.id.file_wlp:
                        showAlertWithTwoButton(2);
                        return true;

                    case R.id.file_load:

                        showAlertWithTwoButton(SHIFRPICTURE);

                        return true;
                    case R.id.file_load_our:
                        showAlertWithTwoButton(42);
                        return true;

                    // Copy modes 1 and 2 force CUTNOFRAME on and disable the frame button.
                    case R.id.copy1:
                        imageView.copySelect = 1;
                        pm_copy.setImageResource(R.drawable.cut1_click);
                        iv_frame.setEnabled(false);
                        imageView.setCUTNOFRAME(true);
                        iv_frame.setImageResource(R.drawable.ic_frame_no);
                        return true;

                    case R.id.copy2:
                        imageView.copySelect = 2;
                        pm_copy.setImageResource(R.drawable.cut2_click);
                        iv_frame.setEnabled(false);
                        imageView.setCUTNOFRAME(true);
                        iv_frame.setImageResource(R.drawable.ic_frame_no);
                        return true;

                    // Copy modes 3 to 6 enable the frame button and keep the existing frame flag,
                    // only syncing its icon.
                    case R.id.copy3:
                        imageView.copySelect = 3;
                        pm_copy.setImageResource(R.drawable.cut3_click);
                        iv_frame.setEnabled(true);
                        if (imageView.getCUTNOFRAME()) {
                            iv_frame.setImageResource(R.drawable.ic_frame);
                        } else {
                            iv_frame.setImageResource(R.drawable.ic_frame_press);
                        }
                        return true;

                    case R.id.copy4:
                        imageView.copySelect = 4;
                        pm_copy.setImageResource(R.drawable.cut4_click);
                        iv_frame.setEnabled(true);
                        if (imageView.getCUTNOFRAME()) {
                            iv_frame.setImageResource(R.drawable.ic_frame);
                        } else {
                            iv_frame.setImageResource(R.drawable.ic_frame_press);
                        }
                        return true;

                    case R.id.copy5:
                        imageView.copySelect = 5;
                        pm_copy.setImageResource(R.drawable.cut5_click);
                        iv_frame.setEnabled(true);
                        if (imageView.getCUTNOFRAME()) {
                            iv_frame.setImageResource(R.drawable.ic_frame);
                        } else {
                            iv_frame.setImageResource(R.drawable.ic_frame_press);
                        }
                        return true;

                    case R.id.copy6:
                        imageView.copySelect = 6;
                        pm_copy.setImageResource(R.drawable.cut6_click);
                        iv_frame.setEnabled(true);
                        if (imageView.getCUTNOFRAME()) {
                            iv_frame.setImageResource(R.drawable.ic_frame);
                        } else {
                            iv_frame.setImageResource(R.drawable.ic_frame_press);
                        }
                        return true;

                    // Opens the effect grid for the whole image, answered by SHIFREFFECT.
                    case R.id.toolsEffect:

                        Intent intentEf = new Intent(MainActivity.this, MainGrid.class);
                        intentEf.putExtra("vk", 4);
                        startActivityForResult(intentEf, SHIFREFFECT);
                        return true;

                    // The three adjustments share one slider. It returns to 50 only when switching
                    // to a different adjustment, so reopening the same one keeps its position.
                    // boolNastr stops the dismiss listener from hiding the slider, and shape -1
                    // blocks other tools meanwhile.
                    case R.id.brightness:
                        if (mNastr != 1) {
                            SBLLSB.setProgress(50);
                        }
                        mNastr = 1;
                        boolNastr = true;
                        LLSB.setVisibility(View.VISIBLE);
                        h_panel.setVisibility(View.INVISIBLE);
                        imageView.setCurrentShape(-1);
                        return true;

                    case R.id.contrast:
                        if (mNastr != 2) {
                            SBLLSB.setProgress(50);
                        }
                        mNastr = 2;
                        boolNastr = true;
                        LLSB.setVisibility(View.VISIBLE);
                        h_panel.setVisibility(View.INVISIBLE);
                        imageView.setCurrentShape(-1);
                        return true;

                    case R.id.saturation:
                        if (mNastr != 3) {
                            SBLLSB.setProgress(50);
                        }
                        mNastr = 3;
                        boolNastr = true;
                        LLSB.setVisibility(View.VISIBLE);
                        h_panel.setVisibility(View.INVISIBLE);
                        imageView.setCurrentShape(-1);
                        return true;

                    // Turns the whole picture and records the change with inArray before
                    // redrawing.
                    case R.id.rotate:
                        imageView.inGlobalMas(2, null, 0, 0, 0, 0);
                        imageView.inArray();
                        imageView.invalidate();
                        return true;

                    case R.id.tools8:
                        imageView.setDrawGrid();
                        return true;

                    // Flips sound between "0" and "1", updates the view and saves the choice to
                    // CommonPrefs.
                    case R.id.file_sound:

                        if (strSound.equals("1")) {
                            strSound = "0";
                            imageView.soundTrue = false;
                        } else {
                            strSound = "1";
                            imageView.soundTrue = true;
                        }
                        SharedPreferences.Editor editor = getSharedPreferences("CommonPrefs", 0).edit();
                        editor.putString("sound", strSound);
                        editor.apply();

                        return true;

                    // Opens the store page at PATHTHIS.
                    case R.id.file_rate:
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(PATHTHIS));
                        startActivity(intent);
                        return true;

                    default:
                        return false;
                }
            }
        });

        // Runs whenever a menu closes, whether an item was chosen or not. It syncs the brush icon,
        // the panels and the colour with the tool now in CurrenShape.
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {

            @Override
            public void onDismiss(PopupMenu menu) {

                // Only when no sticker or text overlay is active. During an overlay the canvas is
                // just redrawn.
                if (imageView.RisSticker == SHIFR) {
                    if (CurrenShape == ZOOMING) {
                        imageView.h_brush.setImageResource(R.drawable.zoom_click);
                    } else if (CurrenShape == PIPKA) {
                        imageView.h_brush.setImageResource(R.drawable.pipette_click);
                    } else if (CurrenShape == ERASER) {
                        imageView.h_brush.setImageResource(R.drawable.lastic_click);
                    } else if (CurrenShape == ZALIVKA) {
                        imageView.h_brush.setImageResource(R.drawable.fill_click);
                    }

                    // Unless an adjustment was just chosen, the slider panel is hidden and the
                    // tool is re-applied. This also ends the -1 state left by a cancelled
                    // adjustment menu.
                    if (!boolNastr) {
                        SBLLSB.setVisibility(View.VISIBLE);
                        LLSB.setVisibility(View.INVISIBLE);
                        imageView.setCurrentShape(CurrenShape);
                    }

                    // & binds tighter than |, so this reads as codes 1 to 7, or RISMYFIG, HEART or
                    // ROMB. These figures open the sticker panel with accept disabled.
                    if (CurrenShape >= STICKER & CurrenShape <= ZVEZDA | CurrenShape == RISMYFIG | CurrenShape == HEART | CurrenShape == ROMB) {

                        h_panel.setVisibility(View.INVISIBLE);
                        LLSB.setVisibility(View.VISIBLE);
                        imageView.panSticker.setVisibility(View.VISIBLE);
                        imageView.panEff.setVisibility(View.INVISIBLE);
                        imageView.accept_sticker.setEnabled(false);

                        // Lines always have their fill flag switched off; other figures keep
                        // theirs and show it on the mirror button.
                        if (CurrenShape == LINE) {
                            mirror_sticker.setImageResource(R.drawable.ic_figure);
                            imageView.setWITHZAL(false);
                        } else {
                            if (!imageView.getWITHZAL()) {
                                mirror_sticker.setImageResource(R.drawable.ic_figure);
                            } else {
                                mirror_sticker.setImageResource(R.drawable.ic_figure_press);
                            }
                        }
                    }

                    // The eraser and RISrnb keep their own colours; every other tool gets clr
                    // re-applied.
                    if (CurrenShape != ERASER & CurrenShape != RISrnb) {
                        imageView.setColor(Color.parseColor(clr));
                    }

                } else {
                    imageView.invalidate();
                }

                // Any cut tool (31 to 40) opens the cut panel, even during an overlay.
                if (CurrenShape >= CUTHEART & CurrenShape <= CUTMYFIG) {
                    h_panel.setVisibility(View.INVISIBLE);
                    LLSB.setVisibility(View.VISIBLE);
                    imageView.panCut.setVisibility(View.VISIBLE);
                    imageView.panEff.setVisibility(View.INVISIBLE);
                }
            }
        });

        // force the popup menu to show item icons
        try {
            // Forces item icons to show by reaching the support PopupMenu's private helper field.
            // If the field is missing, the exception is ignored and the menu shows without icons.
            Field mFieldPopup = popupMenu.getClass().getDeclaredField("mPopup");
            mFieldPopup.setAccessible(true);
            MenuPopupHelper mPopup = (MenuPopupHelper) mFieldPopup.get(popupMenu);
            mPopup.setForceShowIcon(true);

        } catch (Exception e) {

        }
        popupMenu.show();
    }

    /**
     * Reopens MainGrid in the given mode, passing the current tool as brush_par. It steps the
     * history back and forward once and redraws before the grid opens. Results return as
     * SHIFRSTICKER.
     */
    private void reloadIntent(int vkMode) {

        Intent intentSt = new Intent(MainActivity.this, MainGrid.class);
        intentSt.putExtra("vk", vkMode);
        intentSt.putExtra("brush_par", CurrenShape);
        // The tool reverts to the one before the grid was opened, so the locked item is not left
        // selected.
        CurrenShape = imageView.oldBrush;
        imageView.stepBack();
        imageView.stepForward();
        imageView.invalidate();
        startActivityForResult(intentSt, SHIFRSTICKER);
    }

    private boolean buyApp() {
        return true;
    }

    private void showRek() {
    }


    /**
     * Describes the main page for app indexing. onStart and onStop both build it, so the same
     * description is started and ended.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Main Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * Starts the app-indexing session; any failure is ignored.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            client.connect();
            AppIndex.AppIndexApi.start(client, getIndexApiAction());
        } catch (Exception e) {

        }
    }

    /**
     * Second place the ad flag is consumed. Clearing it here stops the focus callback from
     * reopening the grid again.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (reklama) {
                reloadIntent(vkMode);
                reklama = false;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Ends the app-indexing session and disconnects; failures are ignored.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            AppIndex.AppIndexApi.end(client, getIndexApiAction());
            client.disconnect();
        } catch (Exception e) {

        }
    }

    /**
     * Ad callbacks. An ad that is not skipped sets reklama, and the activity later uses it to
     * reopen the grid.
     */
    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String s) {

        }

        /**
         * If no ad is ready when one starts, initialisation is requested again so the next unlock
         * can show one.
         */
        @Override
        public void onUnityAdsStart(String s) {
            if (!UnityAds.isReady()) UnityAds.initialize(maAct, IDREK, unityAdsListener);

        }

        /**
         * Any finish state other than SKIPPED, completed or error, sets the flag.
         */
        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            if (finishState != UnityAds.FinishState.SKIPPED) reklama = true;
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }
    }

}
