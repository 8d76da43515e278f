/*
 * Runs a picker screen for a drawing tool's colour and stroke width. It reads the current colour,
 * width, tool code and stamp code from the launching intent. The user changes alpha, red, green,
 * blue and size with five sliders or fourteen preset buttons, and a sample stroke or stamp is
 * redrawn in an ImageView after each change. Slider changes flow through Changestatus, which
 * rebuilds the slider gradients, updates the number labels and hex text, and calls setLine to
 * repaint the preview bitmap; the preview colour is read back from those labels, so SetColor fills
 * them before it moves the sliders. Tapping the preview returns the hex colour and width to the
 * caller, and static helpers build the grid, star, heart, square-scatter and strand shapes,
 * several of them sharing the static rP and alX/alY scratch state.
 */
package ru.braralio.funnypictures;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Implements the slider listener itself, so all five sliders report here. Both a progress change
 * and the end of a drag lead to Changestatus, and the buttons and the preview share the single
 * onClickListener field below.
 */
public class MainColor extends ActionBarActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * The fourteen preset buttons. Each keeps the current alpha and swaps in a fixed RGB value
     * when tapped. disButtons turns them all off for tools whose colour is fixed.
     */
    private ImageButton Button1, Button2, Button3, Button4, Button5, Button6, Button7, Button8, Button9, Button10, Button11, Button12, Button13, Button14;
    /**
     * Off-screen preview surface. bitmapColor is sized to the ImageView inside the runnable posted
     * in onCreate, and canvasColor draws into it. Both stay null until that runnable has run, so
     * nothing may draw before then.
     */
    private Canvas canvasColor;
    private Bitmap bitmapColor;
    /**
     * Preview size in pixels, taken from the ImageView once it is laid out. dw stays 0 before
     * that, and Changestatus treats dw > 0 as the sign that canvasColor exists.
     */
    private int dh,dw;
    private ImageView iv;
    private Paint paintColor;
    private ShapeDrawable shapeR, shapeG, shapeB; //градиенты
    /**
     * Gradients shown behind the red, green and blue sliders. Each spans 0..CP_WIDTH horizontally
     * and runs from its channel at 0 to its channel at 255, with the other channels and alpha held
     * at their current values, so each bar shows the colour that each slider position would give.
     */
    private LinearGradient lgR, lgG, lgB;
    private SeekBar seekbarA, seekbarR, seekbarG, seekbarB,seekbarS; //полосы
    private TextView mTextValueA, mTextValueR, mTextValueG, mTextValueB,mTextValueS; //поясняющие тексты
    private float CP_WIDTH; //ширина полос (юзается при определении градиента)
    String CR, CG, CB, CA; //значение цветов
    private TextView Thex, tv; //переведенный гекс-цвет, и контрол, изменяем вовремя ползунка
    Rect rect;
    RectF rectF;
    /**
     * Stamp bitmap decoded from the CurrenShape extra, or null when there is none. setLine draws
     * it instead of a stroke whenever this field is not null, and the confirm tap recycles it and
     * sets it back to null.
     */
    Bitmap btmColor;
    /**
     * Font asset names, indexed by the byte extra fontItem when the tool is TEXT. There are ten
     * entries, so fontItem must be 0..9 or the array lookup throws.
     */
    static String[] Fonts= new String[] {"arial.ttf","glasten.otf","dseraser.ttf", "casale.otf","gothirus.otf","legende.otf","moonlight.otf","floyd.ttf","lazy.otf","bickhamscr.otf"};
    /**
     * Scaled stamp size, written by processingBitmap and read by setLine immediately afterwards to
     * centre the stamp in the preview.
     */
    int iconWidth,iconHeight,witdth;
    /**
     * Scratch output of rainPoints: indexes 0 and 1 hold the first point and 2 and 3 the second.
     * The array is static and every call overwrites it, so callers copy the four values out before
     * they call rainPoints again, as risGrid and f_rectBrush do.
     */
    static float[] rP=new float[4];
    /**
     * Sampled stroke points shared by the getBrush helpers. Each call reads earlier points from
     * alX and alY and then appends its new end point. setLine seeds both lists with the start
     * point before a strand brush and clears them after it, so the next preview starts with an
     * empty history.
     */
    static ArrayList<Float> alX=new ArrayList<Float>();
    static ArrayList<Float> alY=new ArrayList<Float>();
    ArrayList<Float> alZ=new ArrayList<Float>();
    /**
     * True unless the SoundFrom extra parses to 0. Only managerOfSound reads it, to decide whether
     * a click plays the sound.
     */
    private boolean soundTrue;
    /**
     * Tool codes compared against the RisFrom extra. They decide both which controls stay enabled
     * in onCreate and which preview branch setLine draws. Codes 101 to 108 form the range that
     * getIndHerarts turns into a shape index. Codes of 110 and above count as the brush group when
     * setLine picks how far the sample curve bends.
     */
    protected static final int RISPunktir = 91;
    protected static final int RISMaslo = 92;
    protected static final int RISGrid = 93;
    protected static final int RISNeon = 94;
    protected static final int RISNeon2 = 95;
    protected static final int RISrnb = 96;
    protected static final int RISRPix = 97;
    protected static final int RISRainbow = 98;
    protected static final int RISBlackWhite = 99;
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
     * Plain stroke code: setLine draws the S-shaped sample path as it is, with the picked colour
     * and width.
     */
    protected static final int RIS = 0;
    /**
     * Eraser code: onCreate disables alpha and every colour control, and setLine previews a
     * straight line because no other branch matches 45.
     */
    protected static final int ERASER = 45;
    /**
     * Text code: the preview draws the sample string in the chosen font, and the size slider is
     * turned off.
     */
    protected static final int TEXT = 8;
    /**
     * Player for the button click sound. managerOfSound replaces it on every click, and onDestroy
     * releases whichever one is left.
     */
    private MediaPlayer mp=null;
    /**
     * Result extra keys. VernulColor carries the hex text, such as #ff00ff00. VernulTol carries
     * the width digits with the pxl suffix removed.
     */
    public static final String VernulColor = "net.renart.mlab.VernulColor";
    public static final String VernulTol = "net.renart.mlab.VernulTol";

    final float roundPx=15; // радиус излома прямоугольника
    /**
     * Corner radii for RoundRectShape: eight values, an x/y pair for each of the four corners,
     * each one roundPx + 20 = 35. The two null arguments where the shapes are built give a solid
     * rounded bar with no inner hole.
     */
    float[] innerR= new float[] {roundPx+20,roundPx+20,roundPx+20,roundPx+20,roundPx+20,roundPx+20,roundPx+20,roundPx+20};

    public MainColor() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_color);
        getSupportActionBar().hide();
        iv = (ImageView) findViewById(R.id.ivTest);

        // seekbarR is bound to the widget with id seekBarG, and seekbarG to seekBarR. Changestatus
        // matches on these ids, and its seekBarG branch writes mTextValueR, so the pairing holds
        // as long as both places are changed together.
        seekbarA = (SeekBar) findViewById(R.id.SeekBarAlfa);
        seekbarR = (SeekBar) findViewById(R.id.seekBarG);
        seekbarG = (SeekBar) findViewById(R.id.seekBarR);
        seekbarB = (SeekBar) findViewById(R.id.seekBarBr);
        seekbarS = (SeekBar) findViewById(R.id.SeekBarSize);
        Thex = (TextView) findViewById(R.id.textView4);
        mTextValueA = (TextView) findViewById(R.id.TextAlfa);
        mTextValueR = (TextView) findViewById(R.id.textView2);
        mTextValueG = (TextView) findViewById(R.id.textView1);
        mTextValueB = (TextView) findViewById(R.id.textView3);
        mTextValueS=(TextView)findViewById(R.id.txtSh);


        // Stamp codes are above 200. getBrushBitmap maps 201 to 320 and 601 to 720 to drawables
        // and returns null for anything else, so an unknown code falls back to the stroke preview.
        // getExtras() must be non-null or this first read throws.
        if (getIntent().getExtras().getInt("CurrenShape")>200) {
            btmColor=getBrushBitmap(getIntent().getExtras().getInt("CurrenShape"));
        }
        else
        {
            btmColor=null;
        }

        // SetColor and SetTol run before the slider listeners are attached below, so their
        // setProgress calls raise no callbacks and nothing is drawn yet. SetColor skips the first
        // character of colorFrom and reads the next eight characters as hex alpha, red, green and
        // blue.
        SetColor(getIntent().getExtras().getString("colorFrom"));
        SetTol(getIntent().getExtras().getInt("TolFrom"));
        // SoundFrom arrives as a string. It must parse as an integer or parseInt throws, and any
        // value other than 0 turns the sound on.
        if (Integer.parseInt(getIntent().getExtras().getString("SoundFrom"))==0){
            soundTrue=false;
        }
        else
        {
            soundTrue=true;
        }
        //контролы для кнопок
        Button1 = (ImageButton) findViewById(R.id.ImageButton1);
        // All fourteen buttons share one listener, which dispatches on the view id.
        Button1.setOnClickListener(onClickListener);
        Button2 = (ImageButton) findViewById(R.id.ImageButton2);
        Button2.setOnClickListener(onClickListener);
        Button3 = (ImageButton) findViewById(R.id.ImageButton3);
        Button3.setOnClickListener(onClickListener);
        Button4 = (ImageButton) findViewById(R.id.ImageButton4);
        Button4.setOnClickListener(onClickListener);
        Button5 = (ImageButton) findViewById(R.id.ImageButton5);
        Button5.setOnClickListener(onClickListener);
        Button6 = (ImageButton) findViewById(R.id.ImageButton6);
        Button6.setOnClickListener(onClickListener);
        Button7 = (ImageButton) findViewById(R.id.ImageButton7);
        Button7.setOnClickListener(onClickListener);
        Button8 = (ImageButton) findViewById(R.id.ImageButton8);
        Button8.setOnClickListener(onClickListener);
        Button9 = (ImageButton) findViewById(R.id.ImageButton9);
        Button9.setOnClickListener(onClickListener);
        Button10 = (ImageButton) findViewById(R.id.ImageButton10);
        Button10.setOnClickListener(onClickListener);
        Button11 = (ImageButton) findViewById(R.id.ImageButton11);
        Button11.setOnClickListener(onClickListener);
        Button12 = (ImageButton) findViewById(R.id.ImageButton12);
        Button12.setOnClickListener(onClickListener);
        Button13 = (ImageButton) findViewById(R.id.ImageButton13);
        Button13.setOnClickListener(onClickListener);
        Button14 = (ImageButton) findViewById(R.id.ImageButton14);
        Button14.setOnClickListener(onClickListener);
        DisplayMetrics dis = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dis);
        // The screen width is the only size known before layout, so the first gradient length is
        // derived from it. For a screen 1080 px wide, CP_WIDTH is about 901.5. onProgressChanged
        // later replaces it with the real width of seekbarR.
        CP_WIDTH = dis.widthPixels * 0.8347107f;
        // The listeners are attached only after SetColor and SetTol above, so the initial slider
        // positions did not reach Changestatus.
        seekbarA.setOnSeekBarChangeListener(this);// подключаем обработчик
        seekbarR.setOnSeekBarChangeListener(this);
        seekbarG.setOnSeekBarChangeListener(this);
        seekbarB.setOnSeekBarChangeListener(this);
        seekbarS.setOnSeekBarChangeListener(this);
        //рисуем градиенты

        lgR = new LinearGradient(0, 0, CP_WIDTH, 0, Color.argb(255, 0, 0, 0), Color.argb(255, 255, 0, 0), Shader.TileMode.CLAMP);
        // Initial bar backgrounds run from black to the pure channel at full alpha. They replace
        // the bars SetColor just set, which were built while CP_WIDTH was still 0. The alpha
        // branch of the Changestatus call at the end of the posted runnable then rebuilds all
        // three from the loaded colour.
        lgG = new LinearGradient(0, 0, CP_WIDTH, 0, Color.argb(255, 0, 0, 0), Color.argb(255, 0, 255, 0), Shader.TileMode.CLAMP);
        lgB = new LinearGradient(0, 0, CP_WIDTH, 0, Color.argb(255, 0, 0, 0), Color.argb(255, 0, 0, 255), Shader.TileMode.CLAMP);
        // Each bar needs its own ShapeDrawable, because each paint carries a different shader.
        shapeR = new ShapeDrawable(new RoundRectShape(innerR, null, null));
        shapeR.getPaint().setShader(lgR);
        shapeG = new ShapeDrawable(new RoundRectShape(innerR, null, null));
        shapeG.getPaint().setShader(lgG);
        shapeB = new ShapeDrawable(new RoundRectShape(innerR, null, null));
        shapeB.getPaint().setShader(lgB);
        seekbarR.setProgressDrawable(shapeR);
        seekbarG.setProgressDrawable(shapeG);
        seekbarB.setProgressDrawable(shapeB);

        // Tapping the preview image confirms the choice; see the ivTest case in onClickListener.
        iv.setOnClickListener(onClickListener);

        // дожидаемся полной загрузки UI
        iv.post(new Runnable() {
            // Posted to the view's queue so it runs after layout, when getWidth and getHeight
            // return real sizes. Bitmap.createBitmap rejects a zero width or height, which is why
            // the bitmap, canvas and paint are built here and not directly in onCreate.
            public void run() {
                dh = iv.getHeight();
                dw = iv.getWidth();
                paintColor = new Paint(Paint.ANTI_ALIAS_FLAG);
                // ARGB_8888 keeps a full alpha channel. This matters because DrColor clears the
                // bitmap to transparent and many tools draw with partial alpha.
                bitmapColor = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
                canvasColor = new Canvas(bitmapColor);
                // Round caps and stroke style are set only here. setLine changes the style for
                // some tools without restoring it, and every redraw reads the same RisFrom extra
                // from getIntent(), so each redraw takes the same branch.
                paintColor.setStrokeCap(Paint.Cap.ROUND);
                paintColor.setStyle(Paint.Style.STROKE);
                rect = new Rect(0, 0, dw, dh);
                rectF = new RectF(rect);
                // The first preview colour is read back from the labels that SetColor filled. The
                // size slider's progress plus 2 gives the same width that SetTol stored.
                int clr=Color.argb(Integer.parseInt(mTextValueA.getText().toString()), Integer.parseInt(mTextValueR.getText().toString()), Integer.parseInt(mTextValueG.getText().toString()), Integer.parseInt(mTextValueB.getText().toString()));
                final int tol=seekbarS.getProgress()+2;
                setLine(clr, tol, btmColor);
                // RisFrom above 600 disables the size slider and all colour controls, leaving only
                // alpha active. processingBitmap likewise leaves stamps untinted when CurrenShape
                // is 600 or more.
                if (getIntent().getExtras().getInt("RisFrom")>600){
                    seekbarS.setEnabled(false);
                    seekbarR.setEnabled(false);
                    seekbarG.setEnabled(false);
                    seekbarB.setEnabled(false);
                    disButtons();
                }
                else {
                    // The single | is the non-short-circuit OR; both sides only compare ints.
                    // Eraser and RISrnb disable alpha and every colour control, and the size
                    // slider stays on.
                    if ((getIntent().getExtras().getInt("RisFrom") == ERASER) | (getIntent().getExtras().getInt("RisFrom") == RISrnb)) {
                        seekbarA.setEnabled(false);
                        seekbarR.setEnabled(false);
                        seekbarG.setEnabled(false);
                        seekbarB.setEnabled(false);
                        disButtons();
                    } else {
                        // RISMaslo sets its own alpha ramp in setLine, so only the alpha slider is
                        // disabled.
                        if (getIntent().getExtras().getInt("RisFrom") == RISMaslo) {
                            seekbarA.setEnabled(false);
                        }
                        else
                        {
                            // Codes 97 to 99 (RISRPix, RISRainbow, RISBlackWhite) take their
                            // colours from fixed lists in setLine. The RGB sliders and buttons are
                            // therefore disabled, while alpha and size stay available.
                            if (((getIntent().getExtras().getInt("RisFrom") >= RISRPix)&
                                    (getIntent().getExtras().getInt("RisFrom") <= RISBlackWhite)))
                            {
                                seekbarR.setEnabled(false);
                                seekbarG.setEnabled(false);
                                seekbarB.setEnabled(false);
                                disButtons();
                            }
                            else{
                                // Stamp codes, shape brushes 101..114, text, text circle and fill
                                // get a fixed size, so the size slider is disabled. Because || has
                                // the lowest precedence, the & range test forms one alternative.
                                if ((getIntent().getExtras().getInt("RisFrom") > 200)||(getIntent().getExtras().getInt("RisFrom") >= RISCircles) & (getIntent().getExtras().getInt("RisFrom") <= RISWeb)||(getIntent().getExtras().getInt("RisFrom") == TEXT)||(getIntent().getExtras().getInt("RisFrom") ==Text.TEXTCIRCLE)||(getIntent().getExtras().getInt("RisFrom") ==MainActivity.ZALIVKA)   ) {
                                    seekbarS.setEnabled(false);
                                }
                            }

                        }
                    }
                }

                // Runs the alpha branch of Changestatus once. That rebuilds all three bar
                // gradients from the loaded colour, redraws the preview now that dw is set, and
                // writes the hex text.
                Changestatus(seekbarA);
            }
        });
    }

    /**
     * Maps a stamp code to its drawable through a fixed table covering 201 to 320 and 601 to 720.
     * Any other code, or a decode that throws an Exception, leaves the result null, and setLine
     * then draws a stroke instead of a stamp. Each call decodes a new bitmap, which the caller
     * keeps in btmColor and recycles on confirm.
     */
    private Bitmap getBrushBitmap(int br) {
        Bitmap btmColor = null;
        switch (br)
        {
            // The 200 range holds the stamps that processingBitmap tints with the picked colour.
            case 201:{
                try {
                    // The empty catch turns any thrown Exception into a null result instead of
                    // ending the screen.
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_eagle);
                }catch (Exception e){}
                break;
            }
            case 202:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_stork);
                }catch (Exception e){}
                break;
            }
            case 203:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_pigeon);
                }catch (Exception e){}
                break;
            }
            case 204:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_rooster);
                }catch (Exception e){}
                break;
            }
            case 205:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_donkey);
                }catch (Exception e){}
                break;
            }
            case 206:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_cow);
                }catch (Exception e){}
                break;
            }
            case 207:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_horse);
                }catch (Exception e){}
                break;
            }
            case 208:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_deer);
                }catch (Exception e){}
                break;
            }
            case 209:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_monkey);
                }catch (Exception e){}
                break;
            }
            case 210:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_tiger);
                }catch (Exception e){}
                break;
            }
            case 211:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_rhinoceros);
                }catch (Exception e){}
                break;
            }
            case 212:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_hippo);
                }catch (Exception e){}
                break;
            }
            case 213:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_camel);
                }catch (Exception e){}
                break;
            }
            case 214:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_kangaroo);
                }catch (Exception e){}
                break;
            }
            case 215:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_crocodile);
                }catch (Exception e){}
                break;
            }
            case 216:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_lizard);
                }catch (Exception e){}
                break;
            }
            case 217:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_snake);
                }catch (Exception e){}
                break;
            }
            case 218:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_shark);
                }catch (Exception e){}
                break;
            }
            case 219:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_fish);
                }catch (Exception e){}
                break;
            }
            case 220:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_fishs);
                }catch (Exception e){}
                break;
            }
            case 221:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_skater);
                }catch (Exception e){}
                break;
            }
            case 222:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_baseball);
                }catch (Exception e){}
                break;
            }
            case 223:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_athletics);
                }catch (Exception e){}
                break;
            }
            case 224:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_biathlon);
                }catch (Exception e){}
                break;
            }
            case 225:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_gymnastics);
                }catch (Exception e){}
                break;
            }
            case 226:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_run);
                }catch (Exception e){}
                break;
            }
            case 227:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_volleyball);
                }catch (Exception e){}
                break;
            }
            case 228:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_weightlifter);
                }catch (Exception e){}
                break;
            }
            case 229:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_boxing);
                }catch (Exception e){}
                break;
            }
            case 230:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_figure_skating);
                }catch (Exception e){}
                break;
            }
            case 231:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_football);
                }catch (Exception e){}
                break;
            }
            case 232:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_golf);
                }catch (Exception e){}
                break;
            }
            case 233:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_handball);
                }catch (Exception e){}
                break;
            }
            case 234:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_hockey);
                }catch (Exception e){}
                break;
            }
            case 235:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_karate);
                }catch (Exception e){}
                break;
            }
            case 236:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_riding);
                }catch (Exception e){}
                break;
            }
            case 237:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_skier);
                }catch (Exception e){}
                break;
            }
            case 238:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_surfing);
                }catch (Exception e){}
                break;
            }
            case 239:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_tennis);
                }catch (Exception e){}
                break;
            }
            case 240:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_basketball);
                }catch (Exception e){}
                break;
            }
            case 241:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_bomber);
                }catch (Exception e){}
                break;
            }
            case 242:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_bombers);
                }catch (Exception e){}
                break;
            }
            case 243:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_airplane1);
                }catch (Exception e){}
                break;
            }
            case 244:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_airplane);
                }catch (Exception e){}
                break;
            }
            case 245:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_missile);
                }catch (Exception e){}
                break;
            }
            case 246:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_tank2);
                }catch (Exception e){}
                break;
            }
            case 247:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_tank3);
                }catch (Exception e){}
                break;
            }
            case 248:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_tank4);
                }catch (Exception e){}
                break;
            }
            case 249:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_missile1);
                }catch (Exception e){}
                break;
            }
            case 250:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_car);
                }catch (Exception e){}
                break;
            }
            case 251:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_car1);
                }catch (Exception e){}
                break;
            }
            case 252:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_armored);
                }catch (Exception e){}
                break;
            }
            case 253:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_tank);
                }catch (Exception e){}
                break;
            }
            case 254:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_tank1);
                }catch (Exception e){}
                break;
            }
            case 255:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_helicopter);
                }catch (Exception e){}
                break;
            }
            case 256:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_gun);
                }catch (Exception e){}
                break;
            }
            case 257:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_marine1);
                }catch (Exception e){}
                break;
            }
            case 258:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_marine2);
                }catch (Exception e){}
                break;
            }
            case 259:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_marine);
                }catch (Exception e){}
                break;
            }
            case 260:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_submarine);
                }catch (Exception e){}
                break;
            }
            case 261:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_musician);
                }catch (Exception e){}
                break;
            }
            case 262:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_painter);
                }catch (Exception e){}
                break;
            }
            case 263:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_singer);
                }catch (Exception e){}
                break;
            }
            case 264:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_travel);
                }catch (Exception e){}
                break;
            }
            case 265:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_dancing);
                }catch (Exception e){}
                break;
            }
            case 266:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_couple);
                }catch (Exception e){}
                break;
            }
            case 267:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_campaign);
                }catch (Exception e){}
                break;
            }
            case 268:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_rain);
                }catch (Exception e){}
                break;
            }
            case 269:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_dandy);
                }catch (Exception e){}
                break;
            }
            case 270:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_doctor);
                }catch (Exception e){}
                break;
            }
            case 271:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_engineer);
                }catch (Exception e){}
                break;
            }
            case 272:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_fiancee);
                }catch (Exception e){}
                break;
            }
            case 273:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_graduate);
                }catch (Exception e){}
                break;
            }
            case 274:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_walk);
                }catch (Exception e){}
                break;
            }
            case 275:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_read);
                }catch (Exception e){}
                break;
            }
            case 276:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_ballerina);
                }catch (Exception e){}
                break;
            }
            case 277:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_marry);
                }catch (Exception e){}
                break;
            }
            case 278:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_family);
                }catch (Exception e){}
                break;
            }
            case 279:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_game);
                }catch (Exception e){}
                break;
            }
            case 280:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_restaurant);
                }catch (Exception e){}
                break;
            }
            case 281:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_worrior1);
                }catch (Exception e){}
                break;
            }
            case 282:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_worrior2);
                }catch (Exception e){}
                break;
            }
            case 283:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_worrior3);
                }catch (Exception e){}
                break;
            }
            case 284:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_worrior4);
                }catch (Exception e){}
                break;
            }
            case 285:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_worrior5);
                }catch (Exception e){}
                break;
            }
            case 286:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_worrior6);
                }catch (Exception e){}
                break;
            }
            case 287:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_worrior7);
                }catch (Exception e){}
                break;
            }
            case 288:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_worrior8);
                }catch (Exception e){}
                break;
            }
            case 289:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_worrior9);
                }catch (Exception e){}
                break;
            }
            case 290:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_worrior10);
                }catch (Exception e){}
                break;
            }
            case 291:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_worrior11);
                }catch (Exception e){}
                break;
            }
            case 292:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_worrior12);
                }catch (Exception e){}
                break;
            }
            case 293:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_worrior13);
                }catch (Exception e){}
                break;
            }
            case 294:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_worrior14);
                }catch (Exception e){}
                break;
            }
            case 295:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_worrior15);
                }catch (Exception e){}
                break;
            }
            case 296:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_worrior16);
                }catch (Exception e){}
                break;
            }
            case 297:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_worrior17);
                }catch (Exception e){}
                break;
            }
            case 298:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_worrior18);
                }catch (Exception e){}
                break;
            }
            case 299:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_worrior19);
                }catch (Exception e){}
                break;
            }
            case 300:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_worrior20);
                }catch (Exception e){}
                break;
            }
            case 301:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_clothing);
                }catch (Exception e){}
                break;
            }
            case 302:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_clothing1);
                }catch (Exception e){}
                break;
            }
            case 303:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_clothing2);
                }catch (Exception e){}
                break;
            }
            case 304:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_clothing3);
                }catch (Exception e){}
                break;
            }
            case 305:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_clothing4);
                }catch (Exception e){}
                break;
            }
            case 306:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_clothing5);
                }catch (Exception e){}
                break;
            }
            case 307:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_clothing6);
                }catch (Exception e){}
                break;
            }
            case 308:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_clothing7);
                }catch (Exception e){}
                break;
            }
            case 309:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_clothing8);
                }catch (Exception e){}
                break;
            }
            case 310:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_clothing9);
                }catch (Exception e){}
                break;
            }
            case 311:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_clothing10);
                }catch (Exception e){}
                break;
            }
            case 312:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_clothing11);
                }catch (Exception e){}
                break;
            }
            case 313:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_clothing12);
                }catch (Exception e){}
                break;
            }
            case 314:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_clothing13);
                }catch (Exception e){}
                break;
            }
            case 315:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_clothing14);
                }catch (Exception e){}
                break;
            }
            case 316:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_clothing15);
                }catch (Exception e){}
                break;
            }
            case 317:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_clothing16);
                }catch (Exception e){}
                break;
            }
            case 318:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_clothing17);
                }catch (Exception e){}
                break;
            }
            case 319:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_clothing18);
                }catch (Exception e){}
                break;
            }
            case 320:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.b_clothing19);
                }catch (Exception e){}
                break;
            }
            // The 600 range starts here. processingBitmap scales these stamps without tinting
            // them, because it recolours only when CurrenShape is below 600.
            case 601:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_cloud);
                }catch (Exception e){}
                break;
            }
            case 602:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_rain);
                }catch (Exception e){}
                break;
            }
            case 603:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_thunder);
                }catch (Exception e){}
                break;
            }
            case 604:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_flower);
                }catch (Exception e){}
                break;
            }
            case 605:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_tree);
                }catch (Exception e){}
                break;
            }
            case 606:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_palm);
                }catch (Exception e){}
                break;
            }
            case 607:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_tree_dry);
                }catch (Exception e){}
                break;
            }
            case 608:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_leaf);
                }catch (Exception e){}
                break;
            }
            case 609:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_sun);
                }catch (Exception e){}
                break;
            }
            case 610:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_moon);
                }catch (Exception e){}
                break;
            }
            case 611:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_night_sky);
                }catch (Exception e){}
                break;
            }
            case 612:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_meteor);
                }catch (Exception e){}
                break;
            }
            case 613:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_hurricane);
                }catch (Exception e){}
                break;
            }
            case 614:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_fire);
                }catch (Exception e){}
                break;
            }
            case 615:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_grass);
                }catch (Exception e){}
                break;
            }
            case 616:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_snowflake);
                }catch (Exception e){}
                break;
            }
            case 617:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_mountain);
                }catch (Exception e){}
                break;
            }
            case 618:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_rainbow);
                }catch (Exception e){}
                break;
            }
            case 619:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_lake);
                }catch (Exception e){}
                break;
            }
            case 620:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_wave);
                }catch (Exception e){}
                break;
            }
            case 621:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_dog);
                }catch (Exception e){}
                break;
            }
            case 622:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_cat);
                }catch (Exception e){}
                break;
            }
            case 623:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_horse);
                }catch (Exception e){}
                break;
            }
            case 624:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_rabbit);
                }catch (Exception e){}
                break;
            }
            case 625:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_bear);
                }catch (Exception e){}
                break;
            }
            case 626:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_fox);
                }catch (Exception e){}
                break;
            }
            case 627:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_elephant);
                }catch (Exception e){}
                break;
            }
            case 628:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_panda);
                }catch (Exception e){}
                break;
            }
            case 629:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_lion);
                }catch (Exception e){}
                break;
            }
            case 630:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_zebra);
                }catch (Exception e){}
                break;
            }
            case 631:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_giraffe);
                }catch (Exception e){}
                break;
            }
            case 632:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_monkey);
                }catch (Exception e){}
                break;
            }
            case 633:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_crow);
                }catch (Exception e){}
                break;
            }
            case 634:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_parrot);
                }catch (Exception e){}
                break;
            }
            case 635:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_butterfly);
                }catch (Exception e){}
                break;
            }
            case 636:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_bee);
                }catch (Exception e){}
                break;
            }
            case 637:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_peacock);
                }catch (Exception e){}
                break;
            }
            case 638:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_worm);
                }catch (Exception e){}
                break;
            }
            case 639:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_dolphin);
                }catch (Exception e){}
                break;
            }
            case 640:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_kit);
                }catch (Exception e){}
                break;
            }
            case 641:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_building);
                }catch (Exception e){}
                break;
            }
            case 642:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_shool);
                }catch (Exception e){}
                break;
            }
            case 643:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_shop);
                }catch (Exception e){}
                break;
            }
            case 644:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_house);
                }catch (Exception e){}
                break;
            }
            case 645:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_fire_truck);
                }catch (Exception e){}
                break;
            }
            case 646:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_police);
                }catch (Exception e){}
                break;
            }
            case 647:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_ambulance);
                }catch (Exception e){}
                break;
            }
            case 648:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_locomotive);
                }catch (Exception e){}
                break;
            }
            case 649:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_crane);
                }catch (Exception e){}
                break;
            }
            case 650:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_bus);
                }catch (Exception e){}
                break;
            }
            case 651:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_car);
                }catch (Exception e){}
                break;
            }
            case 652:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_truck);
                }catch (Exception e){}
                break;
            }
            case 653:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_rocket);
                }catch (Exception e){}
                break;
            }
            case 654:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_air);
                }catch (Exception e){}
                break;
            }
            case 655:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_helicopter);
                }catch (Exception e){}
                break;
            }
            case 656:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_tractor);
                }catch (Exception e){}
                break;
            }
            case 657:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_traffic);
                }catch (Exception e){}
                break;
            }
            case 658:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_bench);
                }catch (Exception e){}
                break;
            }
            case 659:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_lamppost);
                }catch (Exception e){}
                break;
            }
            case 660:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_tram);
                }catch (Exception e){}
                break;
            }
            case 661:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_hockey);
                }catch (Exception e){}
                break;
            }
            case 662:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_rod);
                }catch (Exception e){}
                break;
            }
            case 663:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_basket);
                }catch (Exception e){}
                break;
            }
            case 664:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_basketball);
                }catch (Exception e){}
                break;
            }
            case 665:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_washer);
                }catch (Exception e){}
                break;
            }
            case 666:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_skate);
                }catch (Exception e){}
                break;
            }
            case 667:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_fgoal);
                }catch (Exception e){}
                break;
            }
            case 668:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_ball);
                }catch (Exception e){}
                break;
            }
            case 669:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_parachute);
                }catch (Exception e){}
                break;
            }
            case 670:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_gun);
                }catch (Exception e){}
                break;
            }
            case 671:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_tennis);
                }catch (Exception e){}
                break;
            }
            case 672:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_btennis);
                }catch (Exception e){}
                break;
            }
            case 673:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_bicycle);
                }catch (Exception e){}
                break;
            }
            case 674:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_f_one);
                }catch (Exception e){}
                break;
            }
            case 675:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_moto);
                }catch (Exception e){}
                break;
            }
            case 676:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_mhelmet);
                }catch (Exception e){}
                break;
            }
            case 677:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_kayak);
                }catch (Exception e){}
                break;
            }
            case 678:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_boat);
                }catch (Exception e){}
                break;
            }
            case 679:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_pedestal);
                }catch (Exception e){}
                break;
            }
            case 680:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_cub);
                }catch (Exception e){}
                break;
            }
            case 681:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_dragon);
                }catch (Exception e){}
                break;
            }
            case 682:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_knight);
                }catch (Exception e){}
                break;
            }
            case 683:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_princess);
                }catch (Exception e){}
                break;
            }
            case 684:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_unicorn);
                }catch (Exception e){}
                break;
            }
            case 685:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_helmet);
                }catch (Exception e){}
                break;
            }
            case 686:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_sword);
                }catch (Exception e){}
                break;
            }
            case 687:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_shield);
                }catch (Exception e){}
                break;
            }
            case 688:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_axe);
                }catch (Exception e){}
                break;
            }
            case 689:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_castle);
                }catch (Exception e){}
                break;
            }
            case 690:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_tower);
                }catch (Exception e){}
                break;
            }
            case 691:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_gnome);
                }catch (Exception e){}
                break;
            }
            case 692:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_ork);
                }catch (Exception e){}
                break;
            }
            case 693:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_archer);
                }catch (Exception e){}
                break;
            }
            case 694:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_bow);
                }catch (Exception e){}
                break;
            }
            case 695:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_assassin);
                }catch (Exception e){}
                break;
            }
            case 696:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_magic_wand);
                }catch (Exception e){}
                break;
            }
            case 697:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_airship);
                }catch (Exception e){}
                break;
            }
            case 698:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_wizard);
                }catch (Exception e){}
                break;
            }
            case 699:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_crown);
                }catch (Exception e){}
                break;
            }
            case 700:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_scepter);
                }catch (Exception e){}
                break;
            }
            case 701:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_santa);
                }catch (Exception e){}
                break;
            }
            case 702:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_christmas_tree);
                }catch (Exception e){}
                break;
            }
            case 703:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_snowgirl);
                }catch (Exception e){}
                break;
            }
            case 704:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_deer);
                }catch (Exception e){}
                break;
            }
            case 705:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_clown);
                }catch (Exception e){}
                break;
            }
            case 706:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_mask);
                }catch (Exception e){}
                break;
            }
            case 707:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_snowman);
                }catch (Exception e){}
                break;
            }
            case 708:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_snow_globe);
                }catch (Exception e){}
                break;
            }
            case 709:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_balloon);
                }catch (Exception e){}
                break;
            }
            case 710:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_fireworks);
                }catch (Exception e){}
                break;
            }
            case 711:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_salute);
                }catch (Exception e){}
                break;
            }
            case 712:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_candle);
                }catch (Exception e){}
                break;
            }
            case 713:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_present);
                }catch (Exception e){}
                break;
            }
            case 714:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_sock);
                }catch (Exception e){}
                break;
            }
            case 715:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_candy);
                }catch (Exception e){}
                break;
            }
            case 716:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_cake);
                }catch (Exception e){}
                break;
            }
            case 717:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_bell);
                }catch (Exception e){}
                break;
            }
            case 718:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_congratulation);
                }catch (Exception e){}
                break;
            }
            case 719:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_gourd);
                }catch (Exception e){}
                break;
            }
            case 720:{
                try {
                    btmColor = BitmapFactory.decodeResource(getResources(), R.drawable.st_snowy_house);
                }catch (Exception e){}
                break;
            }
        }
        // Null for codes outside both ranges, and for a code whose decode threw.
        return btmColor;
    }


    /**
     * Plays the click sound only when sound is on. A new MediaPlayer is created for every click,
     * and the previous one is released first, so at most one player is held at a time.
     */
    private void managerOfSound() {
        if ((soundTrue)) {
            // The first click finds mp null. Later clicks reset and release the previous player
            // before replacing it.
            if (mp != null) {
                mp.reset();
                mp.release();
            }
            // A fresh player for each click starts the sound from the beginning, even if the
            // previous sound had not finished.
            mp = MediaPlayer.create(this, R.raw.soundbutton); //Локальный файл звука
            mp.start();
        }
    }

    /** The last player is released with the screen. */
    @Override
    protected void onDestroy() {
        if (mp != null) mp.release();
        super.onDestroy();
    }

    /**
     * Disables all fourteen presets and replaces each button's image with the drawable named after
     * its colour with a _b suffix. It runs only from the posted runnable in onCreate, after the
     * buttons have been bound.
     */
    private void disButtons(){
        Button1.setEnabled(false);
        Button1.setImageDrawable(getResources().getDrawable(R.drawable.black_b));
        Button2.setEnabled(false);
        Button2.setImageDrawable(getResources().getDrawable(R.drawable.grey_b));
        Button3.setEnabled(false);
        Button3.setImageDrawable(getResources().getDrawable(R.drawable.red_b));
        Button4.setEnabled(false);
        Button4.setImageDrawable(getResources().getDrawable(R.drawable.orange_b));
        Button5.setEnabled(false);
        Button5.setImageDrawable(getResources().getDrawable(R.drawable.yellow_b));
        Button6.setEnabled(false);
        Button6.setImageDrawable(getResources().getDrawable(R.drawable.light_green_b));
        Button7.setEnabled(false);
        Button7.setImageDrawable(getResources().getDrawable(R.drawable.green_b));
        Button8.setEnabled(false);
        Button8.setImageDrawable(getResources().getDrawable(R.drawable.dark_green_b));
        Button9.setEnabled(false);
        Button9.setImageDrawable(getResources().getDrawable(R.drawable.blue_berry_b));
        Button10.setEnabled(false);
        Button10.setImageDrawable(getResources().getDrawable(R.drawable.azure_b));
        Button11.setEnabled(false);
        Button11.setImageDrawable(getResources().getDrawable(R.drawable.blue_b));
        Button12.setEnabled(false);
        Button12.setImageDrawable(getResources().getDrawable(R.drawable.violet_b));
        Button13.setEnabled(false);
        Button13.setImageDrawable(getResources().getDrawable(R.drawable.purple_b));
        Button14.setEnabled(false);
        Button14.setImageDrawable(getResources().getDrawable(R.drawable.crimson_b));
    }
    /**
     * Clears the preview bitmap to fully transparent; in CLEAR mode the colour argument has no
     * effect. It then reattaches the bitmap to the ImageView. setLine calls this first, so each
     * redraw starts empty instead of stacking on the last one.
     */
    private void DrColor() {
        canvasColor.drawColor(0, PorterDuff.Mode.CLEAR);
        iv.setImageBitmap(bitmapColor);
    }

    /**
     * A single listener for the fourteen presets and the confirm tap on the preview. Any other
     * view id does nothing except play the click sound.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Keeps the current alpha. Thex holds #AARRGGBB, so characters 1 and 2 are the alpha
            // digits. With Thex #80ff0000 and button 11, fstStr is #80 and SetColor receives
            // #800000ff.
            String fstStr = "#"+Thex.getText().toString().substring(1,3);//2 первых символа цвета
            // The sound plays on every tap, the confirm tap included.
            managerOfSound();
            switch (v.getId()) {
                case R.id.ImageButton1: {
                    // SetColor moves the sliders. Each slider whose progress changes calls
                    // Changestatus, which redraws the preview and rewrites Thex.
                    SetColor(fstStr + "000000");
                    break;
                }
                case R.id.ImageButton2: {
                    SetColor(fstStr + "808080");
                    break;
                }
                case R.id.ImageButton3: {
                    SetColor(fstStr + "ff0000");
                    break;
                }
                case R.id.ImageButton4: {
                    SetColor(fstStr + "ff8000");
                    break;
                }
                case R.id.ImageButton5: {
                    SetColor(fstStr + "ffff00");
                    break;
                }
                case R.id.ImageButton6: {
                    SetColor(fstStr + "00ff80");
                    break;
                }
                case R.id.ImageButton7: {
                    SetColor(fstStr + "00ff00");
                    break;
                }
                case R.id.ImageButton8: {
                    SetColor(fstStr + "00a354");
                    break;
                }
                case R.id.ImageButton9: {
                    SetColor(fstStr + "00ffff");
                    break;
                }

                case R.id.ImageButton10: {
                    SetColor(fstStr + "0080ff");
                    break;
                }
                case R.id.ImageButton11: {
                    SetColor(fstStr + "0000ff");
                    break;
                }
                case R.id.ImageButton12: {
                    SetColor(fstStr + "8000ff");
                    break;
                }
                case R.id.ImageButton13: {
                    SetColor(fstStr + "ff00ff");
                    break;
                }
                case R.id.ImageButton14: {
                    SetColor(fstStr + "ff0080");
                    break;
                }

                case R.id.ivTest: {
                    // Returns the hex text and the width to the caller, then closes the screen.
                    Intent AnswerIntent = new Intent();
                    AnswerIntent.putExtra(VernulColor, Thex.getText());
                    // mTextValueS reads like 12 pxl, so removing the suffix leaves the digits 12.
                    String newString = mTextValueS.getText().toString().replace(" pxl", "");
                    AnswerIntent.putExtra(VernulTol, newString);
                    setResult(RESULT_OK, AnswerIntent);
                    // finish() only schedules the close, and the code below still runs. The stamp
                    // bitmap is therefore recycled and the field cleared in the same tap.
                    finish();
                    if (btmColor != null) {
                        btmColor.recycle();
                        btmColor = null;
                    }
                    break;
                }
            }

        }
    };


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // From the first progress change on, the laid-out width of seekbarR replaces the
        // screen-width estimate from onCreate as the gradient length. The SetColor calls in
        // onCreate do not reach this method, because the listeners were not yet attached.
        CP_WIDTH = seekbarR.getWidth();
        Changestatus(seekBar);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Runs Changestatus again when a drag ends. By then the moved slider's label holds its
        // final value, so the preview and the alpha-dependent gradients, both built from the
        // labels, catch up with the slider.
        Changestatus(seekBar);
    }

    /**
     * Handles one slider. It picks that slider's label into tv and rebuilds the gradients of the
     * other colour bars, taking the moved channel from seekBar.getProgress(). It then redraws the
     * preview and writes the label, plus the hex text for colour sliders. The preview colour is
     * read from the labels before tv.setText runs, so during a drag it shows the moved channel's
     * previous value.
     */
    private void Changestatus(SeekBar seekBar) {
        //следим за изменением записываем в переменную tv нужный контрол, а затем обрисовываем в нем нужное
        if (seekBar.getId()==R.id.seekBarG) {
            tv = mTextValueR;
            // Red moved: the green bar spans green 0..255 and the blue bar blue 0..255, each with
            // the new red and the labelled alpha and remaining channel; the red bar is left as it
            // is. With red 200, blue 50 and alpha 255, the green bar runs from (200,0,50) to
            // (200,255,50).
            lgG = new LinearGradient(0, 0, CP_WIDTH, 0, Color.argb(Integer.parseInt(mTextValueA.getText().toString()), seekBar.getProgress(), 0, Integer.parseInt(mTextValueB.getText().toString())), Color.argb(Integer.parseInt(mTextValueA.getText().toString()), seekBar.getProgress(), 255, Integer.parseInt(mTextValueB.getText().toString())), Shader.TileMode.CLAMP);
            lgB = new LinearGradient(0, 0, CP_WIDTH, 0, Color.argb(Integer.parseInt(mTextValueA.getText().toString()), seekBar.getProgress(), Integer.parseInt(mTextValueG.getText().toString()), 0), Color.argb(Integer.parseInt(mTextValueA.getText().toString()), seekBar.getProgress(), Integer.parseInt(mTextValueG.getText().toString()), 255), Shader.TileMode.CLAMP);
            shapeG = new ShapeDrawable(new RoundRectShape(innerR, null, null));
            shapeG.getPaint().setShader(lgG);
            shapeB = new ShapeDrawable(new RoundRectShape(innerR, null, null));
            shapeB.getPaint().setShader(lgB);
            seekbarG.setProgressDrawable(shapeG);
            seekbarB.setProgressDrawable(shapeB);
        } else
        {
            if (seekBar.getId()==R.id.SeekBarAlfa)
            {
                tv = mTextValueA;
                // Alpha moved: all three bars are rebuilt, but alpha is read from mTextValueA,
                // which still holds the previous value at this point. The bars take the new alpha
                // on the next call, such as the one from onStopTrackingTouch.
                lgR = new LinearGradient(0, 0,CP_WIDTH,0,Color.argb(Integer.parseInt(mTextValueA.getText().toString()), 0, Integer.parseInt(mTextValueG.getText().toString()), Integer.parseInt(mTextValueB.getText().toString())), Color.argb(Integer.parseInt(mTextValueA.getText().toString()), 255, Integer.parseInt(mTextValueG.getText().toString()), Integer.parseInt(mTextValueB.getText().toString())), Shader.TileMode.CLAMP);
                lgG = new LinearGradient(0, 0,CP_WIDTH,0,Color.argb(Integer.parseInt(mTextValueA.getText().toString()), Integer.parseInt(mTextValueR.getText().toString()), 0, Integer.parseInt(mTextValueB.getText().toString())), Color.argb(Integer.parseInt(mTextValueA.getText().toString()), Integer.parseInt(mTextValueR.getText().toString()), 255, Integer.parseInt(mTextValueB.getText().toString())), Shader.TileMode.CLAMP);
                lgB = new LinearGradient(0, 0,CP_WIDTH,0,Color.argb(Integer.parseInt(mTextValueA.getText().toString()), Integer.parseInt(mTextValueR.getText().toString()), Integer.parseInt(mTextValueG.getText().toString()), 0), Color.argb(Integer.parseInt(mTextValueA.getText().toString()), Integer.parseInt(mTextValueR.getText().toString()), Integer.parseInt(mTextValueG.getText().toString()), 255), Shader.TileMode.CLAMP);
                shapeR = new ShapeDrawable(new RoundRectShape(innerR, null, null));
                shapeR.getPaint().setShader(lgR);
                shapeG = new ShapeDrawable(new RoundRectShape(innerR, null, null));
                shapeG.getPaint().setShader(lgG);
                shapeB = new ShapeDrawable(new RoundRectShape(innerR, null, null));
                shapeB.getPaint().setShader(lgB);
                seekbarR.setProgressDrawable(shapeR);
                seekbarG.setProgressDrawable(shapeG);
                seekbarB.setProgressDrawable(shapeB);
                }
                else
            {
                if (seekBar.getId()==R.id.SeekBarSize)
                    {
                        // The size slider changes no colour, so no gradient is rebuilt. Only its
                        // label and the preview width change.
                        tv = mTextValueS;
                    }
                else
                {
                if (seekBar.getId()==R.id.seekBarR) {
                    tv = mTextValueG;
                    // Green moved (seekbarG, id seekBarR): the red and blue bars are rebuilt with
                    // the new green.
                    lgR = new LinearGradient(0, 0, CP_WIDTH, 0, Color.argb(Integer.parseInt(mTextValueA.getText().toString()), 0, seekBar.getProgress(), Integer.parseInt(mTextValueB.getText().toString())), Color.argb(Integer.parseInt(mTextValueA.getText().toString()), 255, seekBar.getProgress(), Integer.parseInt(mTextValueB.getText().toString())), Shader.TileMode.CLAMP);
                    lgB = new LinearGradient(0, 0, CP_WIDTH, 0, Color.argb(Integer.parseInt(mTextValueA.getText().toString()), Integer.parseInt(mTextValueR.getText().toString()), seekBar.getProgress(), 0), Color.argb(Integer.parseInt(mTextValueA.getText().toString()), Integer.parseInt(mTextValueR.getText().toString()), seekBar.getProgress(), 255), Shader.TileMode.CLAMP);
                    shapeR = new ShapeDrawable(new RoundRectShape(innerR, null, null));
                    shapeR.getPaint().setShader(lgR);
                    shapeB = new ShapeDrawable(new RoundRectShape(innerR, null, null));
                    shapeB.getPaint().setShader(lgB);
                    seekbarR.setProgressDrawable(shapeR);
                    seekbarB.setProgressDrawable(shapeB);
                } else {
                    // Any other id is treated as the blue slider, and the red and green bars are
                    // rebuilt with the new blue.
                    tv = mTextValueB;
                    lgR = new LinearGradient(0, 0, CP_WIDTH, 0, Color.argb(Integer.parseInt(mTextValueA.getText().toString()), 0, Integer.parseInt(mTextValueG.getText().toString()), seekBar.getProgress()), Color.argb(Integer.parseInt(mTextValueA.getText().toString()), 255, Integer.parseInt(mTextValueG.getText().toString()), seekBar.getProgress()), Shader.TileMode.CLAMP);
                    lgG = new LinearGradient(0, 0, CP_WIDTH, 0, Color.argb(Integer.parseInt(mTextValueA.getText().toString()), Integer.parseInt(mTextValueR.getText().toString()), 0, seekBar.getProgress()), Color.argb(Integer.parseInt(mTextValueA.getText().toString()), Integer.parseInt(mTextValueR.getText().toString()), 255, seekBar.getProgress()), Shader.TileMode.CLAMP);
                    shapeR = new ShapeDrawable(new RoundRectShape(innerR, null, null));
                    shapeR.getPaint().setShader(lgR);
                    shapeG = new ShapeDrawable(new RoundRectShape(innerR, null, null));
                    shapeG.getPaint().setShader(lgG);
                    seekbarR.setProgressDrawable(shapeR);
                    seekbarG.setProgressDrawable(shapeG);
                }
            }
        }
        }
        //получаем итоговый цвет и рисуем линию
        int clr=Color.argb(Integer.parseInt(mTextValueA.getText().toString()), Integer.parseInt(mTextValueR.getText().toString()), Integer.parseInt(mTextValueG.getText().toString()), Integer.parseInt(mTextValueB.getText().toString()));
        // The width passed to setLine is progress + 2, so progress 0 gives a 2 px stroke. The size
        // label below uses the same offset.
        final int tol=seekbarS.getProgress()+2;
        // dw is 0 until the runnable posted in onCreate has sized the bitmap. Before that
        // canvasColor is null, so drawing is skipped.
        if (dw>0){
            setLine(clr, tol, btmColor);
        }
        if (seekBar.getId()==R.id.SeekBarSize)
        {
            // Progress 10 shows 12 pxl. SetTol applies the inverse, storing tol - 2 as progress.
            tv.setText(String.valueOf(seekBar.getProgress()+2)+ " pxl");
        }
        else {
            tv.setText(String.valueOf(seekBar.getProgress()));

            //преобразуем в Hex-значение и выводим в текст
            if (Integer.parseInt(mTextValueA.getText().toString()) < 16) {
                // Integer.toHexString adds no leading zero, so values below 16 are padded to two
                // digits: alpha 5 becomes 05, and 200 becomes c8. This keeps Thex at nine
                // characters for the fixed substring reads in SetColor and onClickListener.
                CA = "0" + Integer.toHexString(Integer.parseInt(mTextValueA.getText().toString()));
            } else {
                CA = Integer.toHexString(Integer.parseInt(mTextValueA.getText().toString()));
            }
            if (Integer.parseInt(mTextValueR.getText().toString()) < 16) {
                CR = "0" + Integer.toHexString(Integer.parseInt(mTextValueR.getText().toString()));
            } else {
                CR = Integer.toHexString(Integer.parseInt(mTextValueR.getText().toString()));
            }
            if (Integer.parseInt(mTextValueG.getText().toString()) < 16) {
                CG = "0" + Integer.toHexString(Integer.parseInt(mTextValueG.getText().toString()));
            } else {
                CG = Integer.toHexString(Integer.parseInt(mTextValueG.getText().toString()));
            }
            if (Integer.parseInt(mTextValueB.getText().toString()) < 16) {
                CB = "0" + Integer.toHexString(Integer.parseInt(mTextValueB.getText().toString()));
            } else {
                CB = Integer.toHexString(Integer.parseInt(mTextValueB.getText().toString()));
            }
            // Lower-case #AARRGGBB. For example, alpha 255, red 0, green 128 and blue 255 give
            // #ff0080ff.
            String hex = "#" + CA + CR + CG + CB;
            Thex.setText(hex);
        }
    }

    /**
     * The label shows tol as given, and the bar's progress is tol - 2, as the stroke width is
     * progress + 2.
     */
    private void SetTol(int tol)
    {
        mTextValueS.setText(String.valueOf(tol)+" pxl");
        // Called from onCreate before the listener is attached, so this positions the slider
        // without triggering Changestatus.
        seekbarS.setProgress(tol-2);
    }
    /**
     * Returns a copy of the source that is one pixel narrower and one pixel shorter, redrawn
     * through a colour filter so the stamp keeps its outline and takes the picked colour. The copy
     * is drawn onto a canvas over itself.
     */
    static Bitmap changeBitmapColor(Bitmap sourceBitmap, int color) {
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                sourceBitmap.getWidth() - 1, sourceBitmap.getHeight() - 1);

        Paint p = new Paint();
        // With SRC_IN, each drawn pixel takes color, scaled by that pixel's own alpha, so
        // transparent areas stay transparent.
        ColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        p.setColorFilter(filter);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(resultBitmap, 0, 0, p);
        return resultBitmap;
    }

    /**
     * Scales a stamp to fit inside an h by w box while keeping its aspect ratio, and leaves the
     * scaled size in iconWidth and iconHeight for setLine. Example: a 200 by 100 stamp with h 300
     * and w 450 gives k = min(3, 2.25) = 2.25, so the result is 450 by 225.
     */
    private Bitmap processingBitmap(Bitmap src, float h, float w, int clr) {
        iconWidth=src.getWidth();
        iconHeight=src.getHeight();
        float k= Math.min (h/iconHeight,w/iconWidth);
        // A stamp that already fits exactly is scaled by 1.01 instead of 1.
        if (k==1)
        {
            k=1.01f;
        }
        // The compound assignment casts back to int, so the size is truncated: 100 * 2.25 stays
        // 225, while 101 * 2.25 becomes 227.
        iconWidth*=k;
        iconHeight*=k;
        // Stamps with CurrenShape below 600 are tinted with the picked colour before scaling.
        // Codes of 600 and above keep their own colours.
        if (getIntent().getExtras().getInt("CurrenShape")<600) {
            return Bitmap.createScaledBitmap(changeBitmapColor(src, clr), iconWidth, iconHeight, true);
        }
        else
        {
           return Bitmap.createScaledBitmap(src, iconWidth, iconHeight, true);
        }
    }

    /**
     * Inclusive at both ends, because Math.random() is below 1. getRandomInt(0, 6) returns one of
     * 0..6, each about equally likely.
     */
    static int getRandomInt(int min, int max) {
        return (int) Math.floor(Math.random() * (max - min + 1)) + min;
    }

    static void rainPoints(float StartX, float StartY, float EndX, float EndY, float L) { // заполняет rP двумя точками, отстоящими от StartX StartY на L и попадающими в линию
        // Near-vertical segment, where x differs by less than 1: the two points sit L to the left
        // and to the right of the start.
        if (Math.abs(StartX - EndX) < 1f) {
            rP[0] = StartX - L;
            rP[1] = StartY;
            rP[2] = StartX + L;
            rP[3] = StartY;
        }
        else
        {
            // Near-horizontal segment: the points sit L above and below the start. This branch
            // also keeps the division below from using a y difference smaller than 1.
            if (Math.abs(StartY - EndY) < 1f) {
                rP[0] = StartX;
                rP[1] = StartY - L;
                rP[2] = StartX;
                rP[3] = StartY + L;
            }
            else
            {
                // General case: intersects the line through the start with slope A1 =
                // (StartX-EndX)/(StartY-EndY) and the circle of radius L around the start.
                // Substituting y = A1*x + B1 into (x-StartX)^2 + (y-StartY)^2 = L^2 gives A*x^2 +
                // B*x + C = 0 with the coefficients below.
                float A1= (StartX - EndX) / (StartY - EndY); //A1=k
                float B1=StartY-A1*StartX; //В1=b
                float A= 1+A1*A1;// a
                float B= -2*StartX+2*A1*B1-2*A1*StartY; //b
                float C=StartX*StartX+B1*B1-2*B1*StartY+StartY*StartY-L*L; //c
                // The line passes through the circle's centre, so there are always two real roots,
                // equal when L is 0. Example: start (0,0), end (3,4), L 5: A1 = 0.75, B1 = 0, A =
                // 1.5625, B = 0, C = -25, giving the points (4,3) and (-4,-3), each 5 from the
                // start.
                rP[0]=(float)(-B+Math.sqrt(B*B - 4 * A * C)) /(2*A);
                rP[1]= A1*rP[0]+B1;  //y=a*x+b
                rP[2]=(float)(-B-Math.sqrt(B*B - 4 * A * C)) /(2*A);
                rP[3]= A1*rP[2]+B1; //y=a*x+b
            }
        }
    }

    /**
     * Scatters coloured squares along one segment. It steps along the segment, and at each step
     * tries offsets of 0, step, 2*step and so on, up to about Tl/2, on both sides through
     * rainPoints. With a 30% chance it paints a square of side 2*step in one of seven colours at
     * the given alpha. Segments of 4 px or shorter draw nothing.
     */
    static void drawRPict(float mSX, float mSY, float mEX, float mEY, int Tl, int alfa, Canvas canva,Paint pnt){
        int cl;
        float step, dst, mdX, mdY;
        float rx, ry;
        dst=(float)Math.sqrt(Math.pow(Math.abs(mSX - mEX), 2) + Math.pow(Math.abs(mSY - mEY), 2));
        // Short pieces are skipped entirely. With setLine sampling every 5 px, most pieces pass
        // this test.
        if (dst>4){
        if (Tl < 4) {
            // Tl is an int, so Tl/2 is integer division: widths 2 and 3 both give a step of 1, and
            // from 4 up the step is fixed at 4.
            step = Tl/2;
        } else {
            step = 4;
        }
        // Example: Tl 20 gives step 4. A 20 px segment has samples i = 0..5, and at each one the
        // inner loop runs j = 0..2 (20/8.0 truncated), giving offsets of 0, 4 and 8 px.
        for (int i = 0; i <= (int) (dst / step); i++) {
            // The walk starts from the smaller x and the smaller y of the two ends and moves by
            // step times the segment's direction cosines.
            mdX = Math.min(mSX, mEX) + i * step * (Math.abs(mSX - mEX)/dst);
            mdY = Math.min(mSY, mEY) + i * step * (Math.abs(mSY - mEY) / dst);
            for (int j = 0; j <= (int)(Tl/(2*step)); j++) {
                rainPoints(mdX, mdY, mSX, mSY, j * step);
                for (int z = 0; z <= 2; z = z + 2) {

                    rx=rP[z];
                    ry=rP[z+1];
                    // The random test keeps about 30% of the candidate points. The second test
                    // drops any point more than Tl/2 from the sample in x or in y.
                    if ((Math.random() > 0.7) & (Math.max(Math.abs(mdX - rx), Math.abs(mdY - ry)) <= Tl/2)) {
                        int[] colors={Color.argb(alfa, 255, 0, 0),Color.argb(alfa, 255, 128, 0),Color.argb(alfa, 255, 255, 0),Color.argb(alfa, 0, 255, 0),Color.argb(alfa, 0, 128, 255),Color.argb(alfa, 0, 0, 255),Color.argb(alfa, 128, 0, 255)};
                        // Colour is picked per square from the seven-entry list, so neighbouring
                        // squares usually differ.
                        cl = colors[getRandomInt(0, 6)];
                        pnt.setColor(cl);
                        canva.drawRect(rx - step, ry - step, rx + step, ry + step, pnt);
                    }
                }
            }

        }
    }
    }

    static Path risGrid(float mStartX,float mStartY,float mx, float my,int Tol,Canvas mCanvas, Paint mPaintFinal) {
        Path globalPath=new Path();
        float dst;
        dst=(float) Math.sqrt(Math.pow(Math.abs(mStartX - mx), 2) + Math.pow(Math.abs(mStartY - my), 2));
        // rainPoints overwrites rP, so each pair of points is copied into locals before the next
        // call.
        rainPoints(mStartX,mStartY,mx,my,Tol/2);  //левый нижний угол
        float x1=rP[0];
        float y1=rP[1];
        float x2=rP[2];
        float y2=rP[3];
        rainPoints(mx,my,mStartX,mStartY,Tol/2);  //правый верхний угол
        float x3=rP[0];
        float y3=rP[1];
        float x4=rP[2];
        float y4=rP[3];
        globalPath.moveTo(x1,y1);
        globalPath.lineTo(x2,y2);
        globalPath.moveTo(x3,y3);
        globalPath.lineTo(x4,y4);
        globalPath.moveTo(x1,y1);
        globalPath.lineTo(x3,y3);
        globalPath.moveTo(x2,y2);
        globalPath.lineTo(x4,y4);
        mCanvas.drawLine(x1,y1,x2,y2,mPaintFinal);
        mCanvas.drawLine(x3,y3,x4,y4,mPaintFinal);
        mCanvas.drawLine(x1,y1,x3,y3,mPaintFinal);
        mCanvas.drawLine(x2,y2,x4,y4,mPaintFinal);
        // The centre line is added after the four outline lines, so the path holds five lines
        // before any inner ones.
        globalPath.moveTo(mStartX,mStartY);
        globalPath.lineTo(mx,my);
        mCanvas.drawLine(mStartX,mStartY,mx,my,mPaintFinal);
        // No inner lines are added when Tol < 16, since Tol/8 is then at most 1.
        for (int i=1;i<Tol/8;i++)
        {
            // Inner lines sit i*4 px from the centre on both sides. With Tol 40 the loop gives i =
            // 1..4, that is 4, 8, 12 and 16 px, all within the half-width of 20.
            rainPoints(mStartX, mStartY,mx,my,i*4);
            x1=rP[0];
            y1=rP[1];
            x2=rP[2];
            y2=rP[3];
            rainPoints(mx, my,mStartX,mStartY,i*4);
            x3=rP[0];
            y3=rP[1];
            x4=rP[2];
            y4=rP[3];
            globalPath.moveTo(x1,y1);
            globalPath.lineTo(x3,y3);
            mCanvas.drawLine(x1,y1,x3,y3,mPaintFinal);
            globalPath.moveTo(x2,y2);
            globalPath.lineTo(x4,y4);
            mCanvas.drawLine(x2,y2,x4,y4,mPaintFinal);
        }
        float mdx,mdy,StartX,StartY,EndX,EndY;
        mdx = Math.min(mStartX, mx) + Math.abs(mStartX - mx) / 2;//средняя точ4ка от х и у
        mdy = Math.min(mStartY, my) + Math.abs(mStartY - my) / 2;
        // A segment of half-length Tol/2 + 4 through the midpoint, placed by rainPoints relative
        // to the start point. Its two ends seed the loop below.
        rainPoints(mdx, mdy,mStartX,mStartY,Tol/2+4);//верхний левый угол центрального квадрата
        StartX=rP[0];
        StartY=rP[1];
        EndX=rP[2];
        EndY=rP[3];
        globalPath.moveTo(StartX,StartY);
        globalPath.lineTo(EndX,EndY);
        mCanvas.drawLine(StartX,StartY,EndX,EndY,mPaintFinal);
        // Adds (int)(dst/8) - 1 pairs of lines, offset i*4 px from the two ends of the middle
        // segment. Pieces of 8 px or less, as setLine samples them, add no pairs.
        for (int i=1;i<(int)(dst/8);i++){
            rainPoints(StartX, StartY,EndX,EndY,i*4);
            x1=rP[0];
            y1=rP[1];
            x2=rP[2];
            y2=rP[3];

            rainPoints(EndX, EndY,StartX,StartY,i*4);
            x3=rP[0];
            y3=rP[1];
            x4=rP[2];
            y4=rP[3];

            globalPath.moveTo(x1,y1);
            globalPath.lineTo(x3,y3);
            globalPath.moveTo(x2,y2);
            globalPath.lineTo(x4,y4);
            
            mCanvas.drawLine(x1,y1,x3,y3,mPaintFinal);
            mCanvas.drawLine(x2,y2,x4,y4,mPaintFinal);
        }
        return(globalPath);
    }

    /**
     * Five-pointed star with outer radius Radius, centred at (sx, sy). The outer points sit at
     * multiples of 72 degrees clockwise from straight up: x adds sin and y subtracts cos, because
     * screen y grows downward. The inner points are where the star's chords cross.
     */
    static Path f_Star(float Radius, float sx, float sy) {
        float x1,y1,x2,y2,x3,y3,x4,y4,x5,y5, x6,y6,x7,y7,x8,y8,x9,y9,x10,y10;
        x1=sx;
        y1=sy-Radius;
        double alfa=2*Math.PI/5;
        x2=(float)(sx+Radius*Math.sin(alfa));
        y2=(float)(sy-Radius*Math.cos(alfa));
        alfa=2*(2*Math.PI/5);
        x3=(float)(sx+Radius*Math.sin(alfa));
        y3=(float)(sy-Radius*Math.cos(alfa));
        alfa=3*(2*Math.PI/5);
        x4=(float)(sx+Radius*Math.sin(alfa));
        y4=(float)(sy-Radius*Math.cos(alfa));
        alfa=4*(2*Math.PI/5);
        x5=(float)(sx+Radius*Math.sin(alfa));
        y5=(float)(sy-Radius*Math.cos(alfa));
        // Slope a and intercept b of the chords 1-3, 1-4, 2-4, 2-5 and 3-5, written as y = a*x +
        // b.
        float a13=(y1-y3)/(x1-x3);
        float a14=(y1-y4)/(x1-x4);
        float a24=(y2-y4)/(x2-x4);
        float a25=(y2-y5)/(x2-x5);
        float a35=(y3-y5)/(x3-x5);
        float b13=y3-x3*a13;
        float b14=y4-x4*a14;
        float b24=y4-x4*a24;
        float b25=y5-x5*a25;
        float b35=y5-x5*a35;
        // Each inner point solves two chord equations with x = (b1 - b2)/(a2 - a1). Point 6 lies
        // on chords 1-4 and 2-5, 7 on 1-3 and 2-5, 8 on 1-3 and 2-4, 9 on 2-4 and 3-5, and 10 on
        // 1-4 and 3-5.
        x6=(b14-b25)/(a25-a14);
        y6=a25*x6+b25;
        x7=(b13-b25)/(a25-a13);
        y7=a25*x7+b25;
        x8=(b13-b24)/(a24-a13);
        y8=a24*x8+b24;
        x9=(b24-b35)/(a35-a24);
        y9=a35*x9+b35;
        x10=(b14-b35)/(a35-a14);
        y10=a35*x10+b35;
        Path path2=new Path();
        // The outline alternates outer and inner points, 1, 7, 2, 8, 3, 9, 4, 10, 5, 6, and
        // returns to 1.
        path2.moveTo(x1,y1);
        path2.lineTo(x7,y7);
        path2.lineTo(x2,y2);
        path2.lineTo(x8,y8);
        path2.lineTo(x3,y3);
        path2.lineTo(x9,y9);
        path2.lineTo(x4,y4);
        path2.lineTo(x10,y10);
        path2.lineTo(x5,y5);
        path2.lineTo(x6,y6);
        path2.lineTo(x1,y1);
        path2.close();
        return(path2);
    }

    /**
     * Traces the parametric curve x = r*cos t, y = r*(sin t - sqrt|cos t|), offset by (sx, sy). t
     * runs from 0 to 2*pi in steps of 0.01, which gives about 629 points, and the path is then
     * closed back to the first point.
     */
    static Path f_Heart(double r,float sx,float sy) {
        double FirstX =0, FirstY =0, x, y,t;
        boolean firstPoint=false;
        Path path3=new Path();
        for (t = 0; t <= Math.PI * 2; t += 0.01)
        {
            x = r * Math.cos(t)+sx;
            y = r * (Math.sin(t)-Math.pow(Math.abs(Math.cos(t)),0.5))+sy;
            // The first point starts the path with moveTo. The lineTo that follows, to the same
            // point, adds a zero-length segment.
            if (firstPoint==false)
            {FirstX=x;
            FirstY=y;
                path3.moveTo((float)x,(float)y);
            firstPoint=true;}
            path3.lineTo((float)x,(float)y);
        }
            path3.lineTo((float)FirstX,(float)FirstY);


        path3.close();
        return(path3);
    }

    /**
     * Builds a quadrilateral whose corners are the rainPoints pairs at distance len from each end
     * of the segment, so the shape grows with the segment's length. It returns null when the
     * segment is 4 px or shorter.
     */
    static Path f_rectBrush(float StartX,float StartY,float EndX,float EndY){
        float xB,yB,xB2,yB2;
        Path pBrush = null;
        float len=(float)Math.sqrt(Math.pow(Math.abs(StartX - EndX), 2) + Math.pow(Math.abs(StartY - EndY), 2));
        // len is the segment length, so at setLine's 36 px sampling (18 px on tablets) the corners
        // sit 36 (or 18) px from each end.
        if (len > 4) {
            rainPoints(StartX, StartY, EndX, EndY, len);
            pBrush = new Path();
            xB = rP[0];
            yB = rP[1];
            xB2 = rP[2];
            yB2 = rP[3];
            rainPoints(EndX, EndY, StartX, StartY, len);
            pBrush.moveTo(xB, yB);
            pBrush.lineTo(xB2, yB2);
            // rP now holds the pair around EndX, EndY. The corners are joined with the start pair
            // first, then the end pair in reverse order, then back to the first corner.
            pBrush.lineTo(rP[2], rP[3]);
            pBrush.lineTo(rP[0], rP[1]);
            pBrush.lineTo(xB, yB);
        }
        return(pBrush);
    }

    /**
     * Builds one shape for one segment, centred at its midpoint with a radius of half its length,
     * so a circle spans the segment exactly. ind 0 or 10 gives a circle, 1 or 11 a star, 2 or 12 a
     * heart, and anything else the f_rectBrush quad. The values of 10 and up differ only in how
     * setLine strokes them.
     */
    static Path risHearts(float mStartX,float mStartY,float mx, float my,int ind){
        Path hrt = new Path();
        float xx=Math.min(mx,mStartX)+Math.abs(mx - mStartX)/2;
        float yy=Math.min(my,mStartY)+Math.abs(my - mStartY)/2;
        // Example: from (0,0) to (60,80), the centre is (30,40) and the radius is 50.
        float rr=(float)Math.sqrt((mx - mStartX)*(mx - mStartX) + (my - mStartY)*(my - mStartY))/2;
        if ((ind==0)|(ind==10)){
            hrt.addCircle(xx,yy,rr, Path.Direction.CW);

        }
        else
        {
            if ((ind==1)|(ind==11)){
                hrt=f_Star(rr,xx,yy);

            }
            else
            {
                if((ind==2)|(ind==12)){
                    hrt = f_Heart(rr, xx, yy);

                }
                else
                {
                    hrt = f_rectBrush(mStartX, mStartY, mx, my);
                }
            }
        }
        return hrt;
    }

    /**
     * Turns a tool code into the shape index used by risHearts: filled variants 0 to 3 and stroked
     * variants 10 to 13. RISCircles, and any code not listed, give 0, the filled circle.
     */
    static int getIndHerarts(int brush){
        int result=0;
        if (brush==RISCirclesS) {result = 10;} else
        {
            if (brush==RISStars) {result = 1;} else
            {
                if (brush==RISStarsS) {result = 11;} else
                {
                    if (brush==RISHearts) {result = 2;} else
                    {
                        if (brush==RISHeartsS) {result = 12;} else
                        {
                            if (brush==RISRects) {result = 3;} else
                            {
                                if (brush==RISRectsS) {result = 13;}
                            }
                        }
                    }
                }
            }
        }
    return(result);
    }

    /**
     * Returns the new segment plus strands from older points to the new end. With n = alX.size(),
     * i runs from n-25 to n-2 and keeps the indexes where n-i is a multiple of 5. That gives up to
     * five strands, from the entries at n-5, n-10, n-15, n-20 and n-25.
     */
    static Path getBrush1(float mStartX,float mStartY,float mx, float my){
        Path globalPath=new Path();
        globalPath.moveTo(mStartX,mStartY);
        globalPath.lineTo(mx,my);
        for(int i=alX.size()-25;i<alX.size()-1;i++)
        {
            // Negative indexes are skipped while the history is still short, so the early calls
            // add fewer strands.
            if((i>=0)&((alX.size()-i)%5==0)) {
                globalPath.moveTo(alX.get(i), alY.get(i));
                globalPath.lineTo(mx,my);
            }
        }
        // The end point is appended last, so this call's loop never sees it but the next call
        // does.
        alX.add(mx);
        alY.add(my);
        return(globalPath);
    }

    /**
     * Same scheme as getBrush1 with a shorter reach: i runs from n-6 to n-2 and keeps the even
     * values of n-i, giving strands from the entries at n-2, n-4 and n-6.
     */
    static Path getBrush2(float mStartX,float mStartY,float mx, float my){
        Path globalPath=new Path();
        globalPath.moveTo(mStartX,mStartY);
        globalPath.lineTo(mx,my);
        for(int i=alX.size()-6;i<alX.size()-1;i++)
        {
            if((i>=0)&((alX.size()-i)%2==0)) {
                globalPath.moveTo(alX.get(i), alY.get(i));
                globalPath.lineTo(mx,my);
            }
        }
        alX.add(mx);
        alY.add(my);
        return(globalPath);
    }

    /**
     * Compares every stored point with the newest stored point, which is the previous end, because
     * mx and my are appended only at the end. When their squared distance is under 2000, about
     * 44.7 px, it adds a segment through the newest point that spans half the offset on each side.
     * The newest point, compared with itself, adds a zero-length segment.
     */
    static Path getBrush3(float mStartX,float mStartY,float mx, float my){
        Path globalPath=new Path();
        float dst,dx,dy;
        globalPath.moveTo(mStartX,mStartY);
        globalPath.lineTo(mx,my);
        for(int i=0;i<alX.size();i++)
        {
                // Example: a point 20 px to the right gives dx 20 and dst 400, so the segment runs
                // from 10 px right to 10 px left of the newest point.
                dx=alX.get(i)-alX.get(alX.size()-1);
                dy=alY.get(i)-alY.get(alX.size()-1);
                dst=(float)(Math.pow(dx,2)+Math.pow(dy,2));
                if(dst<2000) {
                    globalPath.moveTo(dx / 2 + alX.get(alX.size() - 1), alY.get(alX.size() - 1) + dy / 2);
                    globalPath.lineTo(alX.get(alX.size() - 1) - dx / 2, alY.get(alX.size() - 1) - dy / 2);
                }
        }
        alX.add(mx);
        alY.add(my);
        return(globalPath);
    }

    /**
     * Like getBrush3, but with a squared-distance limit of 1000, about 31.6 px, and segments a
     * fifth of the offset on each side. A point 20 px away gives a segment from 4 px on one side
     * to 4 px on the other.
     */
    static Path getBrush4(float mStartX,float mStartY,float mx, float my){
        Path globalPath=new Path();
        float dst,dx,dy;
        globalPath.moveTo(mStartX,mStartY);
        globalPath.lineTo(mx,my);
        for(int i=0;i<alX.size();i++)
        {
            dx=alX.get(i)-alX.get(alX.size()-1);
            dy=alY.get(i)-alY.get(alX.size()-1);
            dst=(float)(Math.pow(dx,2)+Math.pow(dy,2));
            if(dst<1000) {
                globalPath.moveTo(dx / 5 + alX.get(alX.size() - 1), alY.get(alX.size() - 1) + dy / 5);
                globalPath.lineTo(alX.get(alX.size() - 1) - dx / 5, alY.get(alX.size() - 1) - dy / 5);
            }
        }
        alX.add(mx);
        alY.add(my);
        return(globalPath);
    }

    /**
     * Combines getBrush3's midpoint segments, thinned at random, with straight strands. Every
     * stored point between 10 and 50 px from the newest stored point also gets a strand to the new
     * end at mx, my.
     */
    static Path getBrush5(float mStartX,float mStartY,float mx, float my){
        Path globalPath=new Path();
        float dst,dx,dy;
        globalPath.moveTo(mStartX,mStartY);
        globalPath.lineTo(mx,my);
        for(int i=0;i<alX.size();i++)
        {
            dx=alX.get(i)-alX.get(alX.size()-1);
            dy=alY.get(i)-alY.get(alX.size()-1);
            dst=(float)(Math.pow(dx,2)+Math.pow(dy,2));
            // The random test passes with probability 1 - dst/1000. A point 20 px away (dst 400)
            // passes 60% of the time, and no point at a squared distance of 1000 or more passes.
            if((dst<2000)&(Math.random()>dst/1000)) {
                globalPath.moveTo(dx / 2 + alX.get(alX.size() - 1), alY.get(alX.size() - 1) + dy / 2);

                globalPath.lineTo(alX.get(alX.size() - 1) - dx / 2, alY.get(alX.size() - 1) - dy / 2);
            }
            // The strand test uses the same distance to the newest stored point, but the strand
            // itself runs from point i to the new end.
            if ((Math.sqrt(dst)<50)&(Math.sqrt(dst)>10)) {
                globalPath.moveTo(alX.get(i), alY.get(i));

                globalPath.lineTo(mx,my);
            }
        }
        alX.add(mx);
        alY.add(my);
        return(globalPath);
    }

    /**
     * Treats any device whose phone type is PHONE_TYPE_NONE as a tablet. setLine uses the answer
     * to halve sample steps, choose a smaller text size, keep the curve bend at 50 px, and halve
     * the fan line length.
     */
    public boolean isTabletDevice() {
        TelephonyManager telephony = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        int type = telephony.getPhoneType();
        if (type == TelephonyManager.PHONE_TYPE_NONE) {
            return true; // Находимся на планшете
        } else
            return false; // Находимся на телефоне
    }

    /**
     * Redraws the preview from scratch. It clears the bitmap, then either draws the stamp centred
     * in the view or builds an S-shaped sample path and renders it in the style chosen by RisFrom.
     * Path-based tools sample that path every few pixels with PathMeasure and pass consecutive
     * samples to the static helpers. The btmColor field, not the third argument, chooses between
     * stamp and stroke.
     */
    private void setLine(int color, int tol,Bitmap btm){
        DrColor();
        int posX1, posX2, posY;
        float hB,wB;
        float pxStart, pyStart, px, py,dst;
        float[] afP = new float[2];
        // RISRPix paints its own colours in filled squares, so it only switches the paint to FILL.
        // Every other tool sets the colour and width on each call, which also undoes width changes
        // left by the previous redraw.
        if (getIntent().getExtras().getInt("RisFrom")!=RISRPix){
            paintColor.setColor(color);
            paintColor.setStrokeWidth(tol);}
        else
        {
            paintColor.setStyle(Paint.Style.FILL);
        }
        // The path spans 10% to 80% of the view's width at 37% of its height, offset by the view's
        // left and top. For a view from x 0 to 1000 and y 0 to 500, posX1 is 100, posX2 is 800 and
        // posY is 185.
        posX1 = iv.getLeft() + (int) (0.1 * (iv.getRight() - iv.getLeft()));
        posX2 = iv.getLeft() + (int) (0.8 * (iv.getRight() - iv.getLeft()));
        posY = iv.getTop() + (int) (0.37 * (-iv.getTop() + iv.getBottom()));
        // A null stamp means a stroke preview. Everything from here to the stamp branch only
        // builds or renders mPath.
        if (btmColor==null) {
            Path mPath = new Path();
            mPath.moveTo(posX1, posY);
            // Two quadratic curves meet in the middle of the span, bending down and then up. On
            // phones, brush codes of 110 and above bend by 100 px and everything else by 50 px.
            // With posX1 100 and posX2 800 the middle is 450, and the control points sit at x 400
            // and 500.
            if ((isTabletDevice()==false)&(getIntent().getExtras().getInt("RisFrom") >= RISBrush1))
            {mPath.quadTo((posX1 + posX2) / 2-50, posY+100, (posX1 + posX2) / 2, posY);
                mPath.quadTo((posX1 + posX2) / 2+50, posY-100, posX2, posY);
            }
            else
            {
                mPath.quadTo((posX1 + posX2) / 2-50, posY + 50, (posX1 + posX2) / 2, posY);
                mPath.quadTo((posX1 + posX2) / 2+50, posY - 50, posX2, posY);
            }
            // Text switches the shared paint to FILL and leaves it that way. Text size is 50 on
            // tablets and 100 on phones, and the string is drawn 50 px right of the path's start
            // and 20 px below it.
            if(getIntent().getExtras().getInt("RisFrom")==TEXT){
                paintColor.setStyle(Paint.Style.FILL);
                if(isTabletDevice()==true) {paintColor.setTextSize(50);} else {paintColor.setTextSize(100);}
                // A new Typeface is created from the assets on every redraw. fontItem is read as a
                // byte and must index into Fonts.
                paintColor.setTypeface(Typeface.createFromAsset(getAssets(),Fonts[getIntent().getExtras().getByte("fontItem")]));
                canvasColor.drawText(getResources().getString(R.string.text),posX1+50, posY+20, paintColor);}
            else
            {
                // Samples the curve every 25 px and hands each consecutive pair to getBrush5. The
                // start point is stored first so the first call has a previous point to compare
                // with, and the history is cleared afterwards so the next redraw starts fresh.
                if(getIntent().getExtras().getInt("RisFrom")==RISWeb){
                    paintColor.setStrokeWidth(1);
                    Path npth =new Path();
                    PathMeasure pm = new PathMeasure(mPath, false);
                    afP[0] = 0;
                    afP[1] = 0;
                    pm.getPosTan(0, afP, null);
                    pxStart = afP[0];
                    pyStart = afP[1];

                    alX.add(pxStart);
                    alY.add(pyStart);
                    // A 700 px curve yields 28 samples, at 25, 50 and so on up to 700 px.
                    for (int i=25;i<=(int)pm.getLength();i+=25)
                    {

                        pm.getPosTan(i, afP, null);
                        px =afP[0];
                        py =afP[1];

                        npth.addPath(getBrush5(pxStart,pyStart,px,py));
                        pxStart = px;
                        pyStart = py;
                    }
                    canvasColor.drawPath(npth, paintColor);
                    // Clearing here keeps the static history from adding strands to the next
                    // redraw.
                    alX.clear();
                    alY.clear();
                }
                else
                {
                    // Draws getBrush4 strands every 30 px at width 2, followed by a fan of thin
                    // lines centred on the last sampled point.
                    if(getIntent().getExtras().getInt("RisFrom")==RISKolFlow){
                        paintColor.setStrokeWidth(2);
                        Path npth =new Path();
                        PathMeasure pm = new PathMeasure(mPath, false);
                        afP[0] = 0;
                        afP[1] = 0;
                        pm.getPosTan(0, afP, null);
                        pxStart = afP[0];
                        pyStart = afP[1];

                        alX.add(pxStart);
                        alY.add(pyStart);
                        for (int i=30;i<=(int)pm.getLength();i+=30)
                        {
                            pm.getPosTan(i, afP, null);
                            px =afP[0];
                            py =afP[1];
                            npth.addPath(getBrush4(pxStart,pyStart,px,py));
                            pxStart = px;
                            pyStart = py;
                        }
                        canvasColor.drawPath(npth, paintColor);
                        paintColor.setStrokeWidth(1);
                        float step;
                        float ys, xc, dst2;

                        // Fan density: dst is a random value from 187.5 to 562.5, and the loop
                        // steps the angle by pi/dst over half a turn, so it draws about dst lines,
                        // each crossing the centre and reaching dst2 each way. If both random
                        // values are 100, dst is 375, giving about 375 lines with dst2 = 100 * 375
                        // / 875 ≈ 42.9 px, or about 21.4 on tablets.
                        dst = getRandomInt(50, 150) * (500 - 125) / 100f;
                        for (step = 0; step < (float) Math.PI; step += Math.PI / dst)
                        {int razd=1;
                            if(isTabletDevice()==true ){razd=2;}
                            dst2 = getRandomInt(60, 140) * dst / (500 + dst)/razd;
                            xc = (float) (dst2 * Math.cos(step));
                            ys = (float) (dst2 * Math.sin(step));

                            // alX ends with the last sample, because getBrush4 appends each new
                            // end, so the fan sits at the end of the strand.
                            canvasColor.drawLine(alX.get(alX.size()-1)+xc,alY.get(alX.size()-1)+ys,alX.get(alX.size()-1)-xc,alY.get(alX.size()-1)-ys,paintColor);

                        }

                        // Cleared only here, after the fan has read the last point.
                        alX.clear();
                        alY.clear();}
                    else
                    {
                        // Samples every 30 px and draws getBrush3's midpoint segments at width 2.
                        // The history is seeded and cleared the same way as for the other strand
                        // brushes.
                        if(getIntent().getExtras().getInt("RisFrom")==RISBrush3){
                            paintColor.setStrokeWidth(2);
                            Path npth =new Path();
                            PathMeasure pm = new PathMeasure(mPath, false);
                            afP[0] = 0;
                            afP[1] = 0;
                            pm.getPosTan(0, afP, null);
                            pxStart = afP[0];
                            pyStart = afP[1];

                            alX.add(pxStart);
                            alY.add(pyStart);
                            for (int i=30;i<=(int)pm.getLength();i+=30)
                            {
                                pm.getPosTan(i, afP, null);
                                px =afP[0];
                                py =afP[1];
                                npth.addPath(getBrush3(pxStart,pyStart,px,py));
                                pxStart = px;
                                pyStart = py;
                            }
                            canvasColor.drawPath(npth, paintColor);

                            alX.clear();
                            alY.clear();
                        }
                        else
                        {
                            if(getIntent().getExtras().getInt("RisFrom")==RISBrush1){
                                paintColor.setStrokeWidth(1);
                                Path npth =new Path();
                                PathMeasure pm = new PathMeasure(mPath, false);
                                afP[0] = 0;
                                afP[1] = 0;
                                pm.getPosTan(0, afP, null);
                                pxStart = afP[0];
                                pyStart = afP[1];

                                alX.add(pxStart);
                                alY.add(pyStart);
                                int step=26;
                                // Samples every 26 px, or 13 on tablets, for getBrush1's strands
                                // at width 1. The shorter step on tablets packs more samples, and
                                // so more strands, onto the shorter curve.
                                if(isTabletDevice()==true ){step/=2;}
                                for (int i=step;i<=(int)pm.getLength();i+=step)
                                {
                                    pm.getPosTan(i, afP, null);
                                    px =afP[0];
                                    py =afP[1];

                                    npth.addPath(getBrush1(pxStart,pyStart,px,py));
                                    pxStart = px;
                                    pyStart = py;
                                }
                                canvasColor.drawPath(npth, paintColor);
                                alX.clear();
                                alY.clear();
                            }
                            else
                            {
                                // Samples every 20 px for getBrush2 at width 2.
                                if(getIntent().getExtras().getInt("RisFrom")==RISBrush2){
                                    paintColor.setStrokeWidth(2);
                                    Path npth =new Path();
                                    PathMeasure pm = new PathMeasure(mPath, false);
                                    afP[0] = 0;
                                    afP[1] = 0;
                                    pm.getPosTan(0, afP, null);
                                    pxStart = afP[0];
                                    pyStart = afP[1];

                                    alX.add(pxStart);
                                    alY.add(pyStart);
                                    for (int i=20;i<=(int)pm.getLength();i+=20)
                                    {
                                        pm.getPosTan(i, afP, null);
                                        px =afP[0];
                                        py =afP[1];
                                        npth.addPath(getBrush2(pxStart,pyStart,px,py));
                                        pxStart = px;
                                        pyStart = py;
                                    }


                                    canvasColor.drawPath(npth, paintColor);
                                    alX.clear();
                                    alY.clear();
                                }
                                else
                                {
                                    // Shape tools 101 to 108. Indexes below 10 are drawn filled at
                                    // width 1, and 10 and above as width-2 outlines. The chosen
                                    // style stays on the paint for later redraws.
                                    if ((getIntent().getExtras().getInt("RisFrom") >= RISCircles)&(getIntent().getExtras().getInt("RisFrom") <= RISStarsS))
                                    {
                                        // getIndHerarts turns the tool code into the shape index
                                        // that risHearts expects.
                                        int ind=getIndHerarts(getIntent().getExtras().getInt("RisFrom"));
                                        if(ind<10){paintColor.setStrokeWidth(1);paintColor.setStyle(Paint.Style.FILL);} else{paintColor.setStrokeWidth(2);paintColor.setStyle(Paint.Style.STROKE);}
                                        Path npth =new Path();
                                        PathMeasure pm = new PathMeasure(mPath, false);
                                        afP[0] = 0;
                                        afP[1] = 0;
                                        pm.getPosTan(0, afP, null);
                                        pxStart = afP[0];
                                        pyStart = afP[1];
                                        int step=50;
                                        // Shapes are placed every 50 px, or every 36 px for
                                        // rectangles, and these steps are halved on tablets. Since
                                        // each shape spans its own piece, the spacing also sets
                                        // the shape size.
                                        if ((ind==3)|(ind==13)) { step=36;}
                                        if(isTabletDevice()==true ){step/=2;}
                                        for (int i=step;i<=(int)pm.getLength();i+=step)
                                        {
                                            pm.getPosTan(i, afP, null);
                                            px =afP[0];
                                            py =afP[1];
                                            npth.addPath(risHearts(pxStart,pyStart,px,py,ind));
                                            pxStart = px;
                                            pyStart = py;
                                        }


                                        canvasColor.drawPath(npth, paintColor);
                                    }
                                    else
                                    {
                                        // Draws one mesh per 8 px of curve, each Tol wide, at
                                        // width 1 as a single path.
                                        if(getIntent().getExtras().getInt("RisFrom")==RISGrid){
                                            paintColor.setStrokeWidth(1);
                                            Path npth =new Path();
                                            PathMeasure pm = new PathMeasure(mPath, false);
                                            afP[0] = 0;
                                            afP[1] = 0;
                                            pm.getPosTan(0, afP, null);
                                            pxStart = afP[0];
                                            pyStart = afP[1];

                                            for (int i=8;i<=(int)pm.getLength();i+=8)
                                            {
                                                pm.getPosTan(i, afP, null);
                                                px =afP[0];
                                                py =afP[1];
                                                // The new Canvas and Paint receive risGrid's direct
                                                // drawLine calls. The preview only gets the returned
                                                // path, drawn below with paintColor.
                                                npth.addPath(risGrid(pxStart,pyStart,px,py,tol,new Canvas(),new Paint()));
                                                pxStart = px;
                                                pyStart = py;
                                            }

                                            canvasColor.drawPath(npth, paintColor);
                                        }
                                        else
                                        {
                                            // Repeating seven-colour gradient along the diagonal
                                            // from (0,0) to (tol/2, tol/2), using integer
                                            // division. It ignores the picked colour and alpha,
                                            // and the shader stays on the paint.
                                            if(getIntent().getExtras().getInt("RisFrom")==RISRainbow){
                                                int[] colors={Color.argb(255, 255, 0, 0),Color.argb(255, 255, 128, 0),Color.argb(255, 255, 255, 0),Color.argb(255, 0, 255, 0),Color.argb(255, 0, 128, 255),Color.argb(255, 0, 0, 255),Color.argb(255, 128, 0, 255)};
                                                paintColor.setShader(new LinearGradient(0, 0, tol/2, tol/2, colors, null, Shader.TileMode.REPEAT));
                                                canvasColor.drawPath(mPath, paintColor);
                                            }
                                            else
                                            {
                                                // Seven stops alternating black and white over a
                                                // diagonal span of tol, repeated along the stroke.
                                                if(getIntent().getExtras().getInt("RisFrom")==RISBlackWhite){
                                                    int[] colors={Color.argb(255, 0, 0, 0),Color.argb(255, 255, 255, 255),Color.argb(255, 0, 0, 0),Color.argb(255, 255, 255, 255),Color.argb(255, 0, 0, 0),Color.argb(255, 255, 255, 255),Color.argb(255, 0, 0, 0)};
                                                    paintColor.setShader(new LinearGradient(0, 0, tol, tol, colors, null, Shader.TileMode.REPEAT));
                                                    canvasColor.drawPath(mPath, paintColor);
                                                }
                                                else
                                                {
                                                    // Samples every 5 px and scatters squares along each
                                                    // piece with drawRPict, using the alpha slider's
                                                    // value for every square.
                                                    if(getIntent().getExtras().getInt("RisFrom")==RISRPix){
                                                        PathMeasure pm = new PathMeasure(mPath, false);
                                                        afP[0] = 0;
                                                        afP[1] = 0;
                                                        pm.getPosTan(0, afP, null);
                                                        pxStart = afP[0];
                                                        pyStart = afP[1];
                                                        for (int i=5;i<=(int)pm.getLength();i+=5)
                                                        {
                                                            pm.getPosTan(i, afP, null);
                                                            px =afP[0];
                                                            py =afP[1];
                                                            // tol sets both the scatter width and the step
                                                            // inside drawRPict.
                                                            drawRPict(pxStart, pyStart, px, py, tol,seekbarA.getProgress(), canvasColor, paintColor);
                                                            pxStart = px;
                                                            pyStart = py;
                                                        }

                                                    }
                                                    else
                                                    {
                                                        // Draws three passes: a blurred stroke of the picked
                                                        // colour with blur radius 1.05 * tol, then a white
                                                        // core 0.75 * tol wide, and for RISNeon2 the colour
                                                        // again over the core at a third of the alpha. tol
                                                        // 20 gives radius 21 and a core 15 wide, and alpha
                                                        // 255 gives an overlay alpha of 85.
                                                        if ((getIntent().getExtras().getInt("RisFrom") == RISNeon) | (getIntent().getExtras().getInt("RisFrom") == RISNeon2)) {
                                                            paintColor.setMaskFilter(new BlurMaskFilter((int) (tol * 1.05), BlurMaskFilter.Blur.NORMAL));
                                                            canvasColor.drawPath(mPath, paintColor);
                                                            // The mask filter is removed so that the core and
                                                            // overlay passes are sharp and the next redraw does
                                                            // not inherit the blur.
                                                            paintColor.setMaskFilter(null);
                                                            paintColor.setStrokeWidth((float) (tol * 0.75));
                                                            int PAlfa = seekbarA.getProgress();
                                                            paintColor.setColor(Color.WHITE);
                                                            canvasColor.drawPath(mPath, paintColor);
                                                            paintColor.setColor(color);
                                                            if (getIntent().getExtras().getInt("RisFrom") == RISNeon2) {
                                                                paintColor.setAlpha(PAlfa / 3);
                                                                canvasColor.drawPath(mPath, paintColor);
                                                            }
                                                        } else {
                                                            // Draws the path tol times, each pass narrower and
                                                            // more opaque, from width tt*tol down to 0, with
                                                            // alpha rising to 45. The paint's alpha is
                                                            // overwritten, so the alpha slider plays no part.
                                                            if (getIntent().getExtras().getInt("RisFrom") == RISMaslo) {
                                                                float tt;
                                                                float number = tol;
                                                                if (tol <= 16) {
                                                                    tt = 1.5f;
                                                                } else {
                                                                    // tt is 1.5 for tol up to 16, 1.3 from 19 to 33, and
                                                                    // 1.1 for every other width, including 17 and 18.
                                                                    if ((tol <= 33) & (tol > 18)) {
                                                                        tt = 1.3f;
                                                                    } else {
                                                                        tt = 1.1f;
                                                                    }
                                                                }
                                                                float dt = tt * tol;
                                                                for (float i = 1; i <= number; i++) {
                                                                    // With tol 10, dt is 15: pass 1 has alpha 4 and
                                                                    // width 13.5, and pass 10 has alpha 45 and width 0.
                                                                    int alpha = (int) (45 * i / number);
                                                                    float width = dt * (1 - i / number);
                                                                    paintColor.setARGB(alpha, Color.red(color), Color.green(color), Color.blue(color));
                                                                    paintColor.setStrokeWidth(width);
                                                                    canvasColor.drawPath(mPath, paintColor);
                                                                }
                                                            } else {
                                                                // Dashes and gaps are both tol + 15 px long, so tol
                                                                // 10 gives 25 px on and 25 px off. The dash effect
                                                                // stays on the paint for later redraws.
                                                                if (getIntent().getExtras().getInt("RisFrom") == RISPunktir) {
                                                                    float lengthOfDash = 15;
                                                                    float[] intervals = new float[2];
                                                                    intervals[0] = tol + lengthOfDash;
                                                                    intervals[1] = tol + lengthOfDash;
                                                                    DashPathEffect mPathEffect = new DashPathEffect(intervals, 0);
                                                                    paintColor.setPathEffect(mPathEffect);
                                                                    canvasColor.drawPath(mPath, paintColor);
                                                                } else {
                                                                    // RIS draws the curved path. Any code not matched
                                                                    // above, such as ERASER or RISrnb, gets a straight
                                                                    // line across the same span.
                                                                    if (getIntent().getExtras().getInt("RisFrom") == RIS) {
                                                                        canvasColor.drawPath(mPath, paintColor);
                                                                    } else {
                                                                        canvasColor.drawLine(posX1, posY, posX2, posY, paintColor);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        else{
            // Stamp branch: the stamp is fitted into 75% of the view's height and width, centred,
            // and shifted 20 px up and left. processingBitmap is the first argument, so it runs
            // before the position arguments are evaluated and iconWidth and iconHeight already
            // hold the scaled size. The paint's alpha also sets the stamp's opacity.
            hB=0.75f*(iv.getBottom()-iv.getTop());
            wB=0.75f*(iv.getRight()-iv.getLeft());
            canvasColor.drawBitmap(processingBitmap(btmColor,hB,wB,color),iv.getLeft()+(iv.getRight()-iv.getLeft())/2-iconWidth/2-20,iv.getTop()+(iv.getBottom()-iv.getTop())/2-iconHeight/2-20,paintColor);
        }
        // invalidate makes the ImageView redraw from bitmapColor, which DrColor attached at the
        // start.
        iv.invalidate();
    }

    /**
     * Loads a #AARRGGBB string into every control. It pads short input, writes Thex and the four
     * labels, builds the three bar gradients and moves the sliders. The labels are written before
     * the sliders move, because each setProgress that changes a value calls Changestatus, which
     * reads colours back from the labels.
     */
    private void SetColor(String color){
        // Short strings get zeros inserted after the #, so a six-digit #ff0000 becomes #00ff0000,
        // with alpha 0. The characters after # must be hex or parseInt throws, and anything past
        // the ninth character is ignored.
        if (color.length()<9)
        {
            StringBuilder st=new StringBuilder();
            st.delete(0, st.length());
            st.append("#");
            for (int i=1;i<=9-color.length();i++)
            {st.append("0");}
            st.append(color.substring(1));
            color=st.toString();
        }
        Thex.setText(color);
        int posA, posR,posG,posB;
        // Two hex digits per channel: #80ff8000 gives alpha 128, red 255, green 128 and blue 0.
        posA=Integer.parseInt(color.substring(1,3), 16);
        posR=Integer.parseInt(color.substring(3,5), 16);
        posG=Integer.parseInt(color.substring(5,7), 16);
        posB=Integer.parseInt(color.substring(7,9), 16);
        mTextValueR.setText(String.valueOf(posR));
        mTextValueG.setText(String.valueOf(posG));
        mTextValueB.setText(String.valueOf(posB));
        mTextValueA.setText(String.valueOf(posA));
        lgR = new LinearGradient(0, 0,CP_WIDTH,0,Color.argb(posA, 0, posG, posB), Color.argb(posA, 255, posG, posB), Shader.TileMode.CLAMP);
        lgG = new LinearGradient(0, 0,CP_WIDTH,0,Color.argb(posA, posR, 0, posB), Color.argb(posA, posR, 255, posB), Shader.TileMode.CLAMP);
        lgB = new LinearGradient(0, 0,CP_WIDTH,0,Color.argb(posA, posR, posG, 0), Color.argb(posA, posR, posG, 255), Shader.TileMode.CLAMP);
        shapeR = new ShapeDrawable(new RoundRectShape(innerR, null, null));
        shapeR.getPaint().setShader(lgR);
        shapeG = new ShapeDrawable(new RoundRectShape(innerR, null, null));
        shapeG.getPaint().setShader(lgG);
        shapeB = new ShapeDrawable(new RoundRectShape(innerR, null, null));
        shapeB.getPaint().setShader(lgB);
        // Each of these setProgress calls can run Changestatus, which rebuilds some bar drawables
        // and rewrites Thex from the labels.
        seekbarG.setProgress(posG);
        seekbarB.setProgress(posB);
        seekbarR.setProgress(posR);
        seekbarA.setProgress(posA);
        // Setting the drawables after the progress calls makes the shapes built here win over any
        // that Changestatus set during those callbacks.
        seekbarR.setProgressDrawable(shapeR);
        seekbarG.setProgressDrawable(shapeG);
        seekbarB.setProgressDrawable(shapeB);

    }
}
