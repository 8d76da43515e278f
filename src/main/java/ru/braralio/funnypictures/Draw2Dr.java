/*
 * Keeps the editor's picture in an off-screen bitmap that mCanvas draws into, with a bounded list
 * of immutable copies for undo and redo indexed by pos. onDraw shows the bitmap through the zoom
 * matrix and lays over it whatever is still pending: the stroke in progress, a sticker, text or
 * figure, the dashed cut selection and the grid. onTouchEvent maps each touch back through the
 * inverse matrix and sends it, by the current shape, to zooming, fill, colour picking, figure
 * building or stroke drawing. Pending items reach the bitmap only through inGlobalRis. Colour
 * effects are previewed from a backup copy until erase commits them or backBitmap cancels them,
 * and setImageBtm must run before any drawing.
 */
package ru.braralio.funnypictures;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import static ru.braralio.funnypictures.MainActivity.*;

/**
 * The canvas of the editor. It owns the picture bitmap and its undo history, shows it through the
 * zoom matrix with the overlay of the current operation, and handles touches by the current shape
 * (the shape codes are MainActivity's).
 */
public class Draw2Dr extends View {

    /**
     * Oldest undo steps are dropped past this count, so the history stays within memory.
     */
    private static final int MAX_STEPS = 20;
    /**
     * Size of a text on the canvas, in dp.
     */
    static final int TEXT_DP = 40;
    /**
     * Seven colours, cycled one per stroke by the rainbow brush through stepRnb and repeated as
     * the gradient of the rainbow stripe brush.
     */
    private static final int[] RAINBOW = {Color.argb(255, 255, 0, 0), Color.argb(255, 255, 128, 0), Color.argb(255, 255, 255, 0), Color.argb(255, 0, 255, 0), Color.argb(255, 0, 128, 255), Color.argb(255, 0, 0, 255), Color.argb(255, 128, 0, 255)};
    /**
     * Alternating black and white stops that the black-and-white brush's repeating shader turns
     * into stripes.
     */
    private static final int[] BLACKWHITE = {Color.BLACK, Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK};

    // Views handed in by MainActivity.
    public LinearLayout panEff, panCut, panSticker, panText, up_pan, down_pan;
    public RelativeLayout LLPC, LLSB;
    public ImageView h_brush, accept_cut, accept_text, accept_sticker, d_back, d_frw;
    private ImageView h_color;

    /**
     * countTouch counts the triangle taps made so far, from 0 to 3. stepRnb picks the RAINBOW
     * colour of the next stroke. stepTask counts stored steps and is only ever increased in this
     * class.
     */
    public int copySelect, mEffectCut, RisSticker, oldBrush, oldBrush2, countTouch, stepRnb, stepTask;
    public boolean soundTrue, mirrorInd, TEXTSHADOW, br_btm_flag, goStickerFirst, newFont, textFormRun, drawGrid;
    public byte fontItem;
    public float saveScale = 1f;

    /**
     * mBtm is the picture itself. mBackup is the picture as it was before an effect preview began,
     * kept until the effect is accepted or cancelled. stickerBtm caches the scaled sticker for
     * stickerCode.
     */
    private Bitmap mBtm, mBackup, stickerBtm;
    private Canvas mCanvas;
    /**
     * Undo history of immutable copies of the picture. pos is the index of the copy now shown, and
     * the copies after it are the redo steps.
     */
    private final ArrayList<Bitmap> mas = new ArrayList<Bitmap>();
    private int pos;
    /**
     * mTol is the stroke width in pixels, and it also sizes dashes, gradients and the oil and neon
     * layers. wBtm2 and hBtm2 are the fitted size that setBtm2 uses.
     */
    private int mShape, mColor = Color.BLACK, mTol = 5, stickerCode, wBtm2, hBtm2;
    private Paint.Style mStyle = Paint.Style.STROKE;
    /**
     * stroking is true from the down of a stroke until its up or cancel. figReady and selReady
     * mark a figure or selection that is closed and waiting to be applied.
     */
    private boolean fileSaved = true, WITHZAL, CUTNOFRAME = true, stroking, figReady, selReady;
    private String textCanvas = "";
    private Paint textPaint;
    private Path mPath, mFig, mSel;
    /**
     * lastX and lastY hold the previous touch, in picture coordinates, or in screen coordinates
     * while zooming. stX and stY are the centre of the sticker or text. startDist, midX and midY
     * describe where a pinch started.
     */
    private float lastX, lastY, startX, startY, stX, stY, startDist, midX, midY;
    /**
     * Triangle taps as x,y pairs: tri[0..1] holds the first tap and tri[4..5] the third.
     */
    private final float[] tri = new float[6];
    /**
     * matrix maps the picture to the screen. savedMatrix holds matrix as it was at the start of a
     * pinch. inverse maps touches back to picture pixels and has to be recomputed whenever matrix
     * changes.
     */
    private final Matrix matrix = new Matrix(), savedMatrix = new Matrix(), inverse = new Matrix();
    private MediaPlayer mp;

    public Draw2Dr(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run after layout, because the picture takes the view's current size and a zero width or
     * height makes createBitmap throw. The canvas starts out white.
     */
    public void setImageBtm() {
        mBtm = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBtm);
        mCanvas.drawColor(Color.WHITE);
    }

    public Bitmap getBtm() {
        return mBtm;
    }

    /**
     * With newCanvas the picture is filled with color and the history starts again from it;
     * otherwise the picture as shown (an accepted effect) becomes a new step.
     */
    public void erase(int color, boolean newCanvas) {
        // The effect preview ends here whether the picture is committed or cleared, so a later
        // effect starts from the new picture.
        mBackup = null;
        if (newCanvas) {
            mCanvas.drawColor(color);
            clearMas();
        } else {
            inArray();
        }
        invalidate();
    }

    /**
     * Stores the current picture as a new step. Redo steps beyond pos are discarded first, so
     * drawing after an undo forks the history. Past MAX_STEPS the oldest copy is recycled: with 20
     * stored and pos 19, a new step makes 21, drops index 0 and leaves pos at 19.
     */
    public void inArray() {
        while (mas.size() > pos + 1) mas.remove(mas.size() - 1).recycle();
        mas.add(mBtm.copy(Bitmap.Config.ARGB_8888, false));
        if (mas.size() > MAX_STEPS) mas.remove(0).recycle();
        pos = mas.size() - 1;
        stepTask++;
        fileSaved = false;
        stepButtons();
    }

    /**
     * Starts the history again with the current picture as its only step, which disables undo.
     */
    public void clearMas() {
        for (Bitmap b : mas) b.recycle();
        mas.clear();
        mas.add(mBtm.copy(Bitmap.Config.ARGB_8888, false));
        pos = 0;
        stepButtons();
    }

    public void stepBack() {
        if (pos > 0) showStep(pos - 1);
    }

    public void stepForward() {
        if (pos < mas.size() - 1) showStep(pos + 1);
    }

    /**
     * Redraws the stored copy over the picture. The copy stays in the list, so moving back and
     * forth never uses it up.
     */
    private void showStep(int p) {
        pos = p;
        mCanvas.drawBitmap(mas.get(pos), 0, 0, null);
        stepButtons();
        invalidate();
    }

    /**
     * The null checks allow calls before MainActivity hands in the buttons.
     */
    private void stepButtons() {
        if (d_back != null) d_back.setEnabled(pos > 0);
        if (d_frw != null) d_frw.setEnabled(pos < mas.size() - 1);
    }

    public void setFileSaved(boolean saved) {
        fileSaved = saved;
    }

    public boolean getFileSaved() {
        return fileSaved;
    }

    /**
     * A new shape drops the figure in progress with its triangle taps; choosing a cut shape drops
     * the old selection.
     */
    public void setCurrentShape(int shape) {
        if (shape != mShape) {
            mFig = null;
            figReady = false;
            countTouch = 0;
            // Choosing the same shape again keeps everything. Only a change to a cut shape clears
            // the selection.
            if (shape >= CUTHEART && shape <= CUTMYFIG) {
                mSel = null;
                selReady = false;
            }
        }
        mShape = shape;
        invalidate();
    }

    public int getCurrentShape() {
        return mShape;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public int getRnbColor() {
        return RAINBOW[stepRnb % RAINBOW.length];
    }

    public void setStroke(Paint.Style style) {
        mStyle = style;
    }

    public void setTol(int tol) {
        mTol = tol;
    }

    public void setH_color(ImageView iv) {
        h_color = iv;
    }

    public void setWITHZAL(boolean withZal) {
        WITHZAL = withZal;
    }

    public boolean getWITHZAL() {
        return WITHZAL;
    }

    public void setCUTNOFRAME(boolean noFrame) {
        CUTNOFRAME = noFrame;
    }

    public boolean getCUTNOFRAME() {
        return CUTNOFRAME;
    }

    public void setTextCanvas(String text) {
        textCanvas = text;
    }

    public String getTextCanvas() {
        return textCanvas;
    }

    public void setDrawGrid() {
        drawGrid = !drawGrid;
        invalidate();
    }

    public boolean getDrawGrid() {
        return drawGrid;
    }

    public void setwBtm2(int w) {
        wBtm2 = w;
    }

    public void sethBtm2(int h) {
        hBtm2 = h;
    }

    /**
     * Draws the loaded picture at the fitted size, centred on white, and stores it as a step.
     */
    public void setBtm2(Bitmap btm) {
        mCanvas.drawColor(Color.WHITE);
        // Centres the fitted size: a 1080-wide picture with wBtm2 of 800 gives l = 140.
        float l = (mBtm.getWidth() - wBtm2) / 2f, t = (mBtm.getHeight() - hBtm2) / 2f;
        mCanvas.drawBitmap(btm, null, new RectF(l, t, l + wBtm2, t + hBtm2), new Paint(Paint.FILTER_BITMAP_FLAG));
        inArray();
        invalidate();
    }

    /**
     * For 0 degrees this returns bmp itself. Otherwise it returns a rotated copy and recycles bmp,
     * so the caller must use only the result.
     */
    public Bitmap adjustImageOrientation(Bitmap bmp, int degrees) {
        if (degrees == 0) return bmp;
        Matrix m = new Matrix();
        m.postRotate(degrees);
        Bitmap turned = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
        bmp.recycle();
        return turned;
    }

    /**
     * Puts zoom and pan back to identity. inverse is reset as well, so touches map one to one
     * again.
     */
    public void Matrix1() {
        matrix.reset();
        inverse.reset();
        saveScale = 1f;
        invalidate();
    }

    /**
     * Each sound releases the previous player before creating a new one, so at most one
     * MediaPlayer is held.
     */
    public void managerOfSound(int k) {
        if (soundTrue) {
            if (mp != null) {
                mp.reset();
                mp.release();
            }
            mp = MediaPlayer.create(getContext(), R.raw.soundbutton);
            mp.start();
        }
    }

    /** The last player is released when the editor's window goes. */
    @Override
    protected void onDetachedFromWindow() {
        if (mp != null) mp.release();
        mp = null;
        super.onDetachedFromWindow();
    }

    /**
     * Mode 2 turns the picture 90 degrees clockwise, scaled to fit the view.
     */
    public void inGlobalMas(int mode, Bitmap btm, int x1, int y1, int x2, int y2) {
        if (mode == 2) {
            Bitmap old = mBtm.copy(Bitmap.Config.ARGB_8888, false);
            // s shrinks the turned picture to fit. For 1080x1920, s = min(0.5625, 1.78) = 0.5625,
            // so the 1920 side, now horizontal, becomes 1080 wide.
            float w = old.getWidth(), h = old.getHeight(), s = Math.min(w / h, h / w);
            Matrix m = new Matrix();
            // Rotation and scaling happen around the centre: move the centre to the origin, turn,
            // scale, then move it back.
            m.postTranslate(-w / 2, -h / 2);
            m.postRotate(90);
            m.postScale(s, s);
            m.postTranslate(w / 2, h / 2);
            mCanvas.drawColor(Color.WHITE);
            mCanvas.drawBitmap(old, m, new Paint(Paint.FILTER_BITMAP_FLAG));
            old.recycle();
            invalidate();
        }
    }

    /**
     * Scales R, G and B by k and adds t, leaving alpha alone. linear(2, -128) maps 100 to 72 and
     * keeps 128 at 128.
     */
    static ColorMatrix linear(float k, float t) {
        return new ColorMatrix(new float[]{k, 0, 0, 0, t, 0, k, 0, 0, t, 0, 0, k, 0, t, 0, 0, 0, 1, 0});
    }

    /**
     * Builds the colour matrix for an effect code. An unlisted code gives the identity matrix and
     * leaves the picture as it is.
     */
    static ColorMatrix effect(int code) {
        ColorMatrix cm = new ColorMatrix();
        switch (code) {
            case 861: cm.setSaturation(0); break;
            // Grey, then green scaled to 0.9 and blue to 0.7.
            case 862: cm.setSaturation(0); cm.postConcat(new ColorMatrix(new float[]{1, 0, 0, 0, 0, 0, 0.9f, 0, 0, 0, 0, 0, 0.7f, 0, 0, 0, 0, 0, 1, 0})); break;
            // Each channel c becomes 255 - c.
            case 863: cm = linear(-1, 255); break;
            // Grey, then 4c - 382: greys below about 96 go to black and greys above about 159 clip
            // to white.
            case 864: cm.setSaturation(0); cm.postConcat(linear(4, -382)); break;
            case 865: cm.setScale(1.2f, 1f, 0.8f, 1f); break;
            case 866: cm.setScale(0.8f, 1f, 1.2f, 1f); break;
            // Rotates the channels: red takes blue, green takes red and blue takes green.
            case 867: cm.set(new float[]{0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0}); break;
            case 868: cm = linear(2, -128); break;
            case 869: cm.setSaturation(0.3f); cm.postConcat(linear(0.7f, 76)); break;
            case 870: cm = linear(1, 60); break;
            case 871: cm = linear(0.6f, 0); break;
            case 872: cm.setSaturation(2); break;
        }
        return cm;
    }

    /**
     * Draws the picture as it was before the first change through the filter; cancel restores it.
     */
    private void filtered(ColorMatrix cm) {
        // The backup is taken only on the first preview, so moving a slider again filters the
        // original instead of the last preview.
        if (mBackup == null) mBackup = mBtm.copy(Bitmap.Config.ARGB_8888, false);
        Paint p = new Paint();
        p.setColorFilter(new ColorMatrixColorFilter(cm));
        mCanvas.drawBitmap(mBackup, 0, 0, p);
        invalidate();
    }

    public void setAllEffect() {
        filtered(effect(mEffectCut));
    }

    /**
     * Mode 1 brightness, 2 contrast, 3 saturation; progress 50 leaves the picture unchanged.
     */
    public void Nastr(int mode, int progress) {
        // v runs from 0 to 2 as progress goes from 0 to 100.
        float v = progress / 50f;
        if (mode == 1) {
            // Brightness offset: progress 100 adds 255 and progress 0 subtracts 255.
            filtered(linear(1, (progress - 50) * 5.1f));
        } else if (mode == 2) {
            // Contrast pivots on 128, since linear(v, 128 * (1 - v)) keeps 128 fixed for any v.
            filtered(linear(v, 128 * (1 - v)));
        } else if (mode == 3) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(v);
            filtered(cm);
        }
    }

    /**
     * Cancels the preview by drawing the backup back. With no backup, only a redraw happens.
     */
    public void backBitmap() {
        if (mBackup != null) {
            mCanvas.drawBitmap(mBackup, 0, 0, null);
            mBackup = null;
        }
        invalidate();
    }

    /**
     * Draws the pending sticker, text or figure into the picture, or applies the selection by
     * copySelect. The caller stores the step.
     */
    public boolean inGlobalRis() {
        // A sticker or text counts as pending whenever RisSticker names it, and a figure only once
        // it is closed.
        if (RisSticker == STICKER || RisSticker == TEXT || figReady) {
            drawPending(mCanvas);
            mFig = null;
            figReady = false;
        } else if (selReady) {
            mCanvas.save();
            // An odd copySelect acts inside the selection and an even one outside it.
            mCanvas.clipPath(mSel, copySelect % 2 == 1 ? Region.Op.INTERSECT : Region.Op.DIFFERENCE);
            // Values 1 and 2 paint white, 3 and 4 paint the current colour, and higher values
            // apply the mEffectCut effect through the clip.
            if (copySelect <= 4) {
                mCanvas.drawColor(copySelect <= 2 ? Color.WHITE : mColor);
            } else {
                filtered(effect(mEffectCut));
            }
            mCanvas.restore();
            // For values 1 and 2 the selection stays for further use. From 3 on it is consumed,
            // with an outline in the current colour unless CUTNOFRAME is set.
            if (copySelect >= 3) {
                if (!CUTNOFRAME) mCanvas.drawPath(mSel, figurePaint(Paint.Style.STROKE));
                mSel = null;
                selReady = false;
            }
        } else {
            // Nothing is pending: the picture is untouched and false tells the caller so.
            return false;
        }
        invalidate();
        return true;
    }

    /**
     * Shared paint for figures, selection outlines and strokes. Round joins and caps keep thick
     * lines from showing sharp corners.
     */
    private Paint figurePaint(Paint.Style style) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(mColor);
        p.setStrokeWidth(mTol);
        p.setStyle(style);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setStrokeCap(Paint.Cap.ROUND);
        return p;
    }

    /**
     * Draws the sticker or stamp, the text or the figure in progress, in picture coordinates.
     */
    private void drawPending(Canvas c) {
        // Runs first so that a sticker or text just chosen is centred even when it is drawn before
        // any touch.
        placeNew();
        if (RisSticker == STICKER && mShape > 200) {
            Bitmap b = stickerBitmap();
            // The flip comes before the final move, so mirroring turns the sticker around its own
            // centre at stX, stY.
            Matrix m = new Matrix();
            m.postTranslate(-b.getWidth() / 2f, -b.getHeight() / 2f);
            if (mirrorInd) m.postScale(-1, 1);
            m.postTranslate(stX, stY);
            c.drawBitmap(b, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        } else if (RisSticker == TEXT) {
            // The typeface is loaded from assets only on first use or after a font change. Colour
            // and shadow are set again on every draw because they can change between draws.
            if (newFont || textPaint == null) {
                textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), MainColor.Fonts[fontItem]));
                textPaint.setTextSize(TEXT_DP * getResources().getDisplayMetrics().density);
                textPaint.setTextAlign(Paint.Align.CENTER);
                newFont = false;
            }
            textPaint.setColor(mColor);
            if (TEXTSHADOW) {
                textPaint.setShadowLayer(4, 4, 4, Color.GRAY);
            } else {
                textPaint.clearShadowLayer();
            }
            String[] lines = textCanvas.split("\n");
            float step = textPaint.getFontSpacing();
            for (int i = 0; i < lines.length; i++) {
                // Lines are centred vertically on stY: with three lines the offsets are -1, 0 and
                // 1 times the font spacing.
                c.drawText(lines[i], stX, stY + (i - (lines.length - 1) / 2f) * step, textPaint);
            }
        } else if (mFig != null) {
            c.drawPath(mFig, figurePaint(WITHZAL ? Paint.Style.FILL : mStyle));
        }
    }

    /**
     * A sticker or text just chosen goes to the middle, unmirrored, with its paint rebuilt; this
     * runs at its first drawing or touch, whichever comes first.
     */
    private void placeNew() {
        if (goStickerFirst) {
            stX = mBtm.getWidth() / 2f;
            stY = mBtm.getHeight() / 2f;
            goStickerFirst = false;
            mirrorInd = false;
            // newFont makes drawPending rebuild the text paint with the chosen font.
            newFont = true;
        }
    }

    /**
     * The picture of the code from VK1's sets, at a third of the view; stamps take the colour.
     */
    private Bitmap stickerBitmap() {
        // The cached bitmap is reused while br_btm_flag is set and the shape is unchanged.
        // Clearing the public flag forces a rebuild.
        if (br_btm_flag && stickerBtm != null && stickerCode == mShape) return stickerBtm;
        VK1 sets = new VK1();
        int[][] ids = {sets.imageId0, sets.imageId1, sets.imageId2, sets.imageId3, sets.imageId4, sets.imageId5,
                sets.imageId6, sets.imageId7, sets.imageId8, sets.imageId9, sets.imageId10, sets.imageId11};
        // Codes above 600 count from 0 and the others from 120, with each row read as 20 entries.
        // For example, 625 gives k = 24, which is ids[1][4], and 201 gives k = 120, which is
        // ids[6][0].
        int k = mShape > 600 ? mShape - 601 : mShape - 201 + 120;
        Bitmap src = BitmapFactory.decodeResource(getResources(), ids[k / 20][k % 20]);
        // Codes below 600 are recoloured with the current colour.
        if (mShape < 600) src = MainColor.changeBitmapColor(src, mColor);
        // Scales the sticker's longer side to a third of the picture's shorter side. A 1080x1920
        // picture and a 512x256 source give s ≈ 0.70 and a 360x180 sticker.
        float s = Math.min(mBtm.getWidth(), mBtm.getHeight()) / 3f / Math.max(src.getWidth(), src.getHeight());
        stickerBtm = Bitmap.createScaledBitmap(src, Math.round(src.getWidth() * s), Math.round(src.getHeight() * s), true);
        stickerCode = mShape;
        br_btm_flag = true;
        return stickerBtm;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until setImageBtm has run there is nothing to show.
        if (mBtm == null) return;
        canvas.save();
        // From here on everything is drawn in picture coordinates and follows zoom and pan.
        canvas.concat(matrix);
        canvas.drawBitmap(mBtm, 0, 0, null);
        // The stroke in progress is drawn only on screen until the finger lifts.
        if (stroking) drawStroke(canvas, false);
        drawPending(canvas);
        // The dashed outline shows only while a cut shape is chosen, although the selection
        // survives a change to a non-cut shape.
        if (mSel != null && mShape >= CUTHEART && mShape <= CUTMYFIG) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setStyle(Paint.Style.STROKE);
            p.setColor(Color.GRAY);
            p.setStrokeWidth(2);
            p.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
            canvas.drawPath(mSel, p);
        }
        if (drawGrid) {
            Paint p = new Paint();
            p.setColor(Color.LTGRAY);
            // Grid lines run every 40 dp across the picture, leaving out the edges at 0.
            float step = 40 * getResources().getDisplayMetrics().density;
            for (float x = step; x < mBtm.getWidth(); x += step) canvas.drawLine(x, 0, x, mBtm.getHeight(), p);
            for (float y = step; y < mBtm.getHeight(); y += step) canvas.drawLine(0, y, mBtm.getWidth(), y, p);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Shape -1 swallows touches. Returning true keeps the rest of the gesture coming to this
        // view.
        if (mShape == -1 || mBtm == null) return true;
        if (mShape == ZOOMING) {
            zoomTouch(e);
            return true;
        }
        float[] p = {e.getX(), e.getY()};
        // Touch points go through inverse into picture pixels, so every tool works the same at any
        // zoom.
        inverse.mapPoints(p);
        float x = p[0], y = p[1];
        int act = e.getActionMasked();
        // Fill and picker act only on taps inside the picture, because getPixel and the pixel
        // array need valid indexes.
        boolean inside = x >= 0 && y >= 0 && x < mBtm.getWidth() && y < mBtm.getHeight();
        // Stickers and text are dragged: each move shifts the centre by the distance since the
        // last event, so the item keeps its offset from the finger.
        if (mShape > 200 || mShape == TEXT) {
            placeNew();
            if (act == MotionEvent.ACTION_MOVE) {
                stX += x - lastX;
                stY += y - lastY;
            }
            lastX = x;
            lastY = y;
        } else if (mShape == ZALIVKA) {
            // A step is stored only when the fill changed something.
            if (act == MotionEvent.ACTION_DOWN && inside && floodFill((int) x, (int) y)) inArray();
        } else if (mShape == PIPKA) {
            if (act == MotionEvent.ACTION_DOWN && inside) {
                mColor = mBtm.getPixel((int) x, (int) y);
                if (h_color != null) h_color.getDrawable().setColorFilter(mColor, PorterDuff.Mode.MULTIPLY);
                // oldBrush records that the picker was used. The tool that came before it,
                // oldBrush2, comes back after a single pick.
                oldBrush = PIPKA;
                setCurrentShape(oldBrush2);
                // h_brush shows the tool that comes back, as the brush menu shows a chosen one
                if (h_brush != null) h_brush.setImageResource(oldBrush2 == ERASER ? R.drawable.lastic_click
                        : oldBrush2 == ZALIVKA ? R.drawable.fill_click : oldBrush2 == ZOOMING ? R.drawable.zoom_click : R.drawable.brushes_click);
            }
        } else if (mShape >= LINE && mShape <= CUTMYFIG && mShape != TEXT && mShape != ZALIVKA && mShape != PIPKA) {
            shapeTouch(act, x, y);
        } else {
            strokeTouch(act, x, y);
        }
        invalidate();
        return true;
    }

    /**
     * Two fingers zoom around their middle, one finger moves the picture.
     */
    private void zoomTouch(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only when the second finger lands. The starting distance and
                // centre are saved together with the matrix, so each move scales from the start
                // instead of adding up.
                if (e.getPointerCount() == 2) {
                    startDist = spacing(e);
                    midX = (e.getX(0) + e.getX(1)) / 2;
                    midY = (e.getY(0) + e.getY(1)) / 2;
                    savedMatrix.set(matrix);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // startDist > 10 avoids dividing by a tiny starting distance. Fingers 200 px apart
                // that move to 300 px give s = 1.5.
                if (e.getPointerCount() >= 2 && startDist > 10) {
                    float s = spacing(e) / startDist;
                    matrix.set(savedMatrix);
                    matrix.postScale(s, s, midX, midY);
                } else if (e.getPointerCount() == 1) {
                    // One finger pans by the screen distance moved since the last event.
                    matrix.postTranslate(e.getX() - lastX, e.getY() - lastY);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // After a finger lifts, lastX and lastY move to the finger that stays, so the next
                // pan does not jump. startDist 0 stops scaling until a new pinch begins.
                int keep = e.getActionIndex() == 0 ? 1 : 0;
                lastX = e.getX(keep);
                lastY = e.getY(keep);
                startDist = 0;
                // Returns early so the lines below do not overwrite lastX and lastY with pointer
                // 0.
                return;
        }
        lastX = e.getX();
        lastY = e.getY();
        float[] v = new float[9];
        matrix.getValues(v);
        saveScale = v[Matrix.MSCALE_X];
        // Zooming out below the original size snaps back to identity, which also undoes any pan.
        if (saveScale < 1f) {
            matrix.reset();
            saveScale = 1f;
        }
        // inverse follows every change so that onTouchEvent maps touches correctly.
        matrix.invert(inverse);
        invalidate();
    }

    private static float spacing(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    /**
     * Scanline fill of the area of the tapped colour with the current colour, laid over it as a
     * stroke is (a see-through colour tints the area rather than making it see-through).
     * Returns false when the area already has that colour.
     */
    private boolean floodFill(int x, int y) {
        int w = mBtm.getWidth(), h = mBtm.getHeight();
        int[] px = new int[w * h];
        mBtm.getPixels(px, 0, w, 0, 0, w, h);
        // target is the tapped colour. fill is the current colour drawn over it on a one-pixel
        // bitmap, which gives the colour a stroke would leave there.
        int target = px[y * w + x];
        Bitmap one = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        one.setPixel(0, 0, target);
        new Canvas(one).drawColor(mColor);
        int fill = one.getPixel(0, 0);
        one.recycle();
        // With equal colours, filled pixels would still match target and be pushed again without
        // end. Returning false also keeps a no-op out of the history.
        if (fill == target) return false;
        // An explicit stack of pixel indexes is used instead of recursion, and it doubles when
        // full.
        int[] stack = new int[64];
        int sp = 0;
        stack[sp++] = y * w + x;
        while (sp > 0) {
            int i = stack[--sp];
            // An index may be pushed more than once, so ones already filled are skipped.
            if (px[i] != target) continue;
            // row is the index of the row's first pixel: i = 1085 with w = 1080 gives row 1080.
            // The run is then widened left and right while the colour matches.
            int row = i - i % w, l = i, r = i;
            while (l > row && px[l - 1] == target) l--;
            while (r < row + w - 1 && px[r + 1] == target) r++;
            for (int j = l; j <= r; j++) {
                px[j] = fill;
                // Pixels above and below each filled one are pushed if they still have the target
                // colour. The bounds check drops rows outside the picture.
                for (int n : new int[]{j - w, j + w}) {
                    if (n >= 0 && n < px.length && px[n] == target) {
                        if (sp == stack.length) stack = java.util.Arrays.copyOf(stack, sp * 2);
                        stack[sp++] = n;
                    }
                }
            }
        }
        mBtm.setPixels(px, 0, w, 0, 0, w, h);
        return true;
    }

    /**
     * Figures and cut shapes: a drag gives the box, the triangle takes three taps and the own
     * figure follows the finger.
     */
    private void shapeTouch(int act, float x, float y) {
        boolean cut = mShape >= CUTHEART;
        // Cut shapes reuse the figure code. CUTHEART and CUTROMB map by name, and the others map
        // by subtracting 30 from their code.
        int kind = cut ? (mShape == CUTHEART ? HEART : mShape == CUTROMB ? ROMB : mShape - 30) : mShape;
        Path path = null;
        boolean ready = false;
        if (kind == TRIANGLE) {
            // The triangle reacts only to taps, and a fourth tap starts a new triangle.
            if (act != MotionEvent.ACTION_DOWN) return;
            if (countTouch >= 3) countTouch = 0;
            tri[countTouch * 2] = x;
            tri[countTouch * 2 + 1] = y;
            countTouch++;
            path = new Path();
            path.moveTo(tri[0], tri[1]);
            // The path shows the points so far and closes on the third tap.
            for (int i = 1; i < countTouch; i++) path.lineTo(tri[i * 2], tri[i * 2 + 1]);
            ready = countTouch == 3;
            if (ready) path.close();
        } else if (act == MotionEvent.ACTION_DOWN) {
            startX = x;
            startY = y;
            if (kind == RISMYFIG) {
                path = new Path();
                path.moveTo(x, y);
            }
        } else {
            if (kind == RISMYFIG) {
                // Moves extend the path started on the down. Without such a path, nothing happens.
                path = cut ? mSel : mFig;
                if (path == null) return;
                path.lineTo(x, y);
            } else {
                path = boxPath(kind, x, y);
            }
            // Box shapes are rebuilt from the start point on every move and become ready when the
            // finger lifts.
            ready = act == MotionEvent.ACTION_UP;
            if (ready && kind == RISMYFIG) path.close();
        }
        if (cut) {
            mSel = path;
            selReady = ready;
            // Accepting is enabled only once the path is complete.
            if (ready) accept_cut.setEnabled(true);
        } else {
            mFig = path;
            figReady = ready;
            if (ready) accept_sticker.setEnabled(true);
        }
    }

    private Path boxPath(int kind, float x, float y) {
        Path p = new Path();
        if (kind == SQUARE || kind == CIRCLE) {
            // Squares and circles take the larger drag side in both directions and keep each
            // direction's sign. Start (100,100) with the finger at (160,130) gives (160,160).
            float side = Math.max(Math.abs(x - startX), Math.abs(y - startY));
            x = startX + Math.copySign(side, x - startX);
            y = startY + Math.copySign(side, y - startY);
        }
        RectF r = new RectF(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
        // rad is half the box's shorter side, at least 1, and sizes stars, hearts and rounded
        // corners.
        float rad = Math.max(1, Math.min(r.width(), r.height()) / 2);
        switch (kind) {
            case LINE:
                p.moveTo(startX, startY);
                p.lineTo(x, y);
                break;
            case OVAL:
            case CIRCLE:
                p.addOval(r, Path.Direction.CW);
                break;
            case RECTROUND:
                // The corner radius is a quarter of the shorter side.
                p.addRoundRect(r, rad / 2, rad / 2, Path.Direction.CW);
                break;
            case ZVEZDA:
                return MainColor.f_Star(rad, r.centerX(), r.centerY());
            case HEART:
                return MainColor.f_Heart(rad, r.centerX(), r.centerY());
            case ROMB:
                p.moveTo(r.centerX(), r.top);
                p.lineTo(r.right, r.centerY());
                p.lineTo(r.centerX(), r.bottom);
                p.lineTo(r.left, r.centerY());
                p.close();
                break;
            default:
                p.addRect(r, Path.Direction.CW);
        }
        return p;
    }

    /**
     * Path-length step at which a brush adds its shape, as MainColor.setLine samples it; 0 for
     * the brushes that follow the finger smoothly.
     */
    private int brushStep() {
        switch (mShape) {
            case RISWeb: return 25;
            case RISKolFlow:
            case RISBrush3: return 30;
            case RISBrush1: return 26;
            case RISBrush2: return 20;
            case RISGrid: return 8;
            case RISRPix: return 5;
        }
        // Shape-stamp brushes whose index ends in 3 stamp every 36 px, and the rest every 50 px.
        if (mShape >= RISCircles && mShape <= RISStarsS) return MainColor.getIndHerarts(mShape) % 10 == 3 ? 36 : 50;
        return 0;
    }

    private Path brushSegment(float x0, float y0, float x, float y) {
        switch (mShape) {
            case RISWeb: return MainColor.getBrush5(x0, y0, x, y);
            case RISKolFlow: return MainColor.getBrush4(x0, y0, x, y);
            case RISBrush3: return MainColor.getBrush3(x0, y0, x, y);
            case RISBrush1: return MainColor.getBrush1(x0, y0, x, y);
            case RISBrush2: return MainColor.getBrush2(x0, y0, x, y);
            case RISGrid: return MainColor.risGrid(x0, y0, x, y, mTol, new Canvas(), new Paint());
        }
        // Any other shape stamps from the hearts family, chosen by its index.
        return MainColor.risHearts(x0, y0, x, y, MainColor.getIndHerarts(mShape));
    }

    private void strokeTouch(int act, float x, float y) {
        // A cancelled gesture drops the preview without drawing it or storing a step.
        if (act == MotionEvent.ACTION_CANCEL) {
            stroking = false;
        } else if (act == MotionEvent.ACTION_DOWN) {
            mPath = new Path();
            mPath.moveTo(x, y);
            lastX = x;
            lastY = y;
            stroking = true;
            // Resets MainColor's shared point lists to this stroke's starting point.
            MainColor.alX.clear();
            MainColor.alY.clear();
            MainColor.alX.add(x);
            MainColor.alY.add(y);
        } else if (stroking && (act == MotionEvent.ACTION_MOVE || act == MotionEvent.ACTION_UP)) {
            int step = brushStep();
            if (step == 0) {
                mPath.lineTo(x, y);
            } else if (Math.hypot(x - lastX, y - lastY) >= step) {
                if (mShape == RISRPix) {
                    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                    // This brush draws straight into the picture, which is why drawStroke skips
                    // it.
                    MainColor.drawRPict(lastX, lastY, x, y, mTol, Color.alpha(mColor), mCanvas, p);
                } else {
                    mPath.addPath(brushSegment(lastX, lastY, x, y));
                }
                lastX = x;
                lastY = y;
            }
            if (act == MotionEvent.ACTION_UP) {
                drawStroke(mCanvas, true);
                stroking = false;
                // The next stroke takes the next rainbow colour, wrapping around after seven.
                if (mShape == RISrnb) stepRnb = (stepRnb + 1) % RAINBOW.length;
                inArray();
            }
        }
    }

    /**
     * Draws the stroke in progress with the look of the current brush, as MainColor.setLine
     * previews it.
     */
    private void drawStroke(Canvas c, boolean commit) {
        Paint p = figurePaint(Paint.Style.STROKE);
        // The eraser paints white rather than clearing pixels to transparency.
        p.setColor(mShape == ERASER ? Color.WHITE : mShape == RISrnb ? getRnbColor() : mColor);
        switch (mShape) {
            case RISRPix:
                return;
            case RISWeb:
            case RISBrush1:
            case RISGrid:
                p.setStrokeWidth(1);
                break;
            case RISKolFlow:
            case RISBrush3:
            case RISBrush2:
                p.setStrokeWidth(2);
                break;
            case RISPunktir:
                p.setPathEffect(new DashPathEffect(new float[]{mTol + 15, mTol + 15}, 0));
                break;
            case RISRainbow:
                p.setShader(new LinearGradient(0, 0, mTol / 2, mTol / 2, RAINBOW, null, Shader.TileMode.REPEAT));
                break;
            case RISBlackWhite:
                p.setShader(new LinearGradient(0, 0, mTol, mTol, BLACKWHITE, null, Shader.TileMode.REPEAT));
                break;
            case RISMaslo:
                // The oil width factor is 1.5 up to mTol 16, 1.3 from 19 to 33 and 1.1 otherwise.
                // With mTol 10, dt is 15, and ten passes go from width 13.5 at alpha 4 down to
                // width 0 at alpha 45, so the middle is densest.
                float dt = (mTol <= 16 ? 1.5f : mTol <= 33 && mTol > 18 ? 1.3f : 1.1f) * mTol;
                for (float i = 1; i <= mTol; i++) {
                    p.setARGB((int) (45 * i / mTol), Color.red(mColor), Color.green(mColor), Color.blue(mColor));
                    p.setStrokeWidth(dt * (1 - i / mTol));
                    c.drawPath(mPath, p);
                }
                return;
            case RISNeon:
            case RISNeon2:
                // Neon draws a blurred halo in the current colour, then a thinner white core. The
                // second neon brush adds the colour back over the core at a third of its alpha.
                p.setMaskFilter(new BlurMaskFilter((int) (mTol * 1.05), BlurMaskFilter.Blur.NORMAL));
                c.drawPath(mPath, p);
                p.setMaskFilter(null);
                p.setStrokeWidth(mTol * 0.75f);
                p.setColor(Color.WHITE);
                c.drawPath(mPath, p);
                if (mShape == RISNeon2) {
                    p.setColor(mColor);
                    p.setAlpha(Color.alpha(mColor) / 3);
                    c.drawPath(mPath, p);
                }
                return;
            default:
                // Stamp brushes with an index below 10 are filled, and the rest are outlined.
                if (mShape >= RISCircles && mShape <= RISStarsS) {
                    boolean filled = MainColor.getIndHerarts(mShape) < 10;
                    p.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
                    p.setStrokeWidth(filled ? 1 : 2);
                }
        }
        c.drawPath(mPath, p);
        // On commit only, random lines are drawn through the last point. With both random values
        // at 100, dst is 375, so lines are spaced π/375 radians apart over half a turn and reach
        // about 42.9 px to each side.
        if (commit && mShape == RISKolFlow) {
            p.setStrokeWidth(1);
            float dst = MainColor.getRandomInt(50, 150) * (500 - 125) / 100f;
            for (float step = 0; step < (float) Math.PI; step += Math.PI / dst) {
                float d2 = MainColor.getRandomInt(60, 140) * dst / (500 + dst);
                float xc = (float) (d2 * Math.cos(step)), ys = (float) (d2 * Math.sin(step));
                c.drawLine(lastX + xc, lastY + ys, lastX - xc, lastY - ys, p);
            }
        }
    }
}
