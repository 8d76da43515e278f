/*
 * Checks each way of adding an item to the editor's picture: stickers and stamps from the grid,
 * figures from the figure menu, and text from the Text screen. Every test starts the editor
 * through Device and takes its Draw2Dr canvas. It then places an item and compares pixels of two
 * images: what the canvas shows (Device.shown) and its stored bitmap (getBtm). Stored pixels
 * change only after the accept button, and cancel must change neither image. NATIVE graphics mode
 * makes Robolectric draw real pixels, which these comparisons depend on.
 */
package ru.braralio.funnypictures;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Stickers, stamps, figures and text, each from its menu or screen to the picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ItemsTest {

    /** Types a text and picks a font on the Text screen, then OK. */
    private static void write(MainActivity a, int opener, String text, int font) {
        a.findViewById(opener).performClick();
        Text t = Device.open(a, Text.class);
        ((EditText) t.findViewById(R.id.editText1)).setText(text);
        ((Spinner) t.findViewById(R.id.spinner)).setSelection(font);
        // The spinner's selection and the text change may reach their listeners through posted
        // callbacks, so the looper is run before OK reads them.
        ShadowLooper.idleMainLooper();
        t.findViewById(R.id.dt_accept).performClick();
        Device.back(a, t);
    }

    /** The colour at the centre of a drawable's disc. */
    private static int discColour(Context c, int drawable) {
        // The bitmap is decoded at the test's screen density, so its size can differ from the
        // file's. Only its middle pixel is used.
        Bitmap b = BitmapFactory.decodeResource(c.getResources(), drawable);
        // For a 200 by 200 bitmap this reads pixel (100, 100).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void stickerIsPlacedMovedMirroredAndAccepted() {
        MainActivity a = Device.start();
        Draw2Dr d = Device.canvas(a);
        // The sticker's colour is read before anything is drawn. It is compared later both where
        // the sticker ends up and where it started.
        int cx = d.getWidth() / 2, cy = d.getHeight() / 2, cloud = discColour(a, R.drawable.st_cloud);
        Device.menu(a, R.id.h_brush, R.id.brush_sticker);
        Device.tap(a, Device.grid(a), 0);
        assertEquals(601, d.getCurrentShape());
        assertEquals(View.VISIBLE, a.findViewById(R.id.pan_sticker).getVisibility());
        // The drag starts on the centre and ends 60 pixels left and 80 pixels down. The next
        // asserts find the sticker at the end point and the centre white again.
        Device.drag(d, cx, cy, cx - 60, cy + 80);
        a.findViewById(R.id.mirror).performClick();
        assertTrue(d.mirrorInd);
        Bitmap s = Device.shown(d);
        assertEquals(Color.WHITE, s.getPixel(cx, cy));
        assertEquals(cloud, s.getPixel(cx - 60, cy + 80));
        // Before accept, the sticker is only shown; the stored bitmap is still white where it
        // appears.
        assertEquals(Color.WHITE, d.getBtm().getPixel(cx - 60, cy + 80));
        a.findViewById(R.id.iv_accept_sticker).performClick();
        assertEquals(cloud, d.getBtm().getPixel(cx - 60, cy + 80));
        assertEquals(Color.WHITE, d.getBtm().getPixel(cx, cy));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.pan_sticker).getVisibility());
        // Accepting stores a step, so the back button becomes usable.
        assertTrue(a.findViewById(R.id.d_back).isEnabled());
    }

    @Test
    public void stampIsDrawnInTheChosenColour() {
        MainActivity a = Device.start();
        Draw2Dr d = Device.canvas(a);
        int cx = d.getWidth() / 2, cy = d.getHeight() / 2;
        Device.menu(a, R.id.h_brush, R.id.brush_stamp);
        Device.tap(a, Device.grid(a), 0);
        assertEquals(201, d.getCurrentShape());
        // Before any colour is picked, the stamp is black.
        assertEquals(Color.BLACK, Device.shown(d).getPixel(cx, cy));
        // In this palette, ImageButton3 is the choice the next assert checks as red. The preview
        // recolours at once, before accept.
        Device.colour(a, R.id.color_Sticker, R.id.ImageButton3);
        assertEquals(Color.RED, Device.shown(d).getPixel(cx, cy));
        a.findViewById(R.id.iv_accept_sticker).performClick();
        assertEquals(Color.RED, d.getBtm().getPixel(cx, cy));
    }

    @Test
    public void filledCircleFromTheFigureMenu() {
        MainActivity a = Device.start();
        Draw2Dr d = Device.canvas(a);
        View accept = a.findViewById(R.id.iv_accept_sticker);
        Device.menu(a, R.id.h_fig, R.id.fig9);
        assertEquals(View.VISIBLE, a.findViewById(R.id.pan_sticker).getVisibility());
        // A figure cannot be accepted until it has been drawn.
        assertFalse(accept.isEnabled());
        // In figure mode the same mirror button sets fill (getWITHZAL) instead of mirroring.
        a.findViewById(R.id.mirror).performClick();
        assertTrue(d.getWITHZAL());
        Device.drag(d, 100, 100, 200, 200);
        assertTrue(accept.isEnabled());
        // The drag spans the box from (100, 100) to (200, 200), so (150, 150) is its centre.
        assertEquals(Color.BLACK, Device.shown(d).getPixel(150, 150));
        accept.performClick();
        Bitmap b = d.getBtm();
        assertEquals(Color.BLACK, b.getPixel(150, 150));
        // (150, 102) is 48 pixels from the centre, inside a radius of 50, so it is filled.
        assertEquals(Color.BLACK, b.getPixel(150, 102));
        // (104, 104) lies inside the box but about 65 pixels from the centre (46 and 46 on each
        // axis), so a circle leaves it white.
        assertEquals("a circle, not its box", Color.WHITE, b.getPixel(104, 104));
        assertTrue(a.findViewById(R.id.d_back).isEnabled());
    }

    @Test
    public void triangleTakesThreeTaps() {
        MainActivity a = Device.start();
        Draw2Dr d = Device.canvas(a);
        View accept = a.findViewById(R.id.iv_accept_sticker);
        Device.menu(a, R.id.h_fig, R.id.fig5);
        Device.tap(d, 60, 300);
        Device.tap(d, 260, 300);
        // countTouch counts the taps, and accept stays disabled until the third.
        assertEquals(2, d.countTouch);
        assertFalse(accept.isEnabled());
        Device.tap(d, 160, 150);
        assertEquals(3, d.countTouch);
        assertTrue(accept.isEnabled());
        accept.performClick();
        Bitmap b = d.getBtm();
        // (160, 300) is the middle of the base from (60, 300) to (260, 300).
        assertEquals(Color.BLACK, b.getPixel(160, 300));
        // (110, 225) is the midpoint of the left side, halfway from (60, 300) to (160, 150).
        assertEquals(Color.BLACK, b.getPixel(110, 225));
        // (160, 250) lies inside the triangle, so a white pixel there shows only the sides are
        // drawn.
        assertEquals("an outline", Color.WHITE, b.getPixel(160, 250));
    }

    /** The text as its font draws it in black, centred on the middle of a white picture. */
    private static Bitmap lettering(View v, String text, int font) {
        // The reference image has the view's size, so it can be compared pixel for pixel with
        // Device.shown.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTypeface(Typeface.createFromAsset(v.getContext().getAssets(), MainColor.Fonts[font]));
        // TEXT_DP is in dp, so it is scaled by the screen density to match the editor's text size.
        p.setTextSize(Draw2Dr.TEXT_DP * v.getResources().getDisplayMetrics().density);
        p.setTextAlign(Paint.Align.CENTER);
        // drawText places the baseline at mid-height, centred across the width.
        c.drawText(text, v.getWidth() / 2f, v.getHeight() / 2f, p);
        return b;
    }

    @Test
    public void textIsDrawnInItsFontWithAndWithoutShadow() {
        MainActivity a = Device.start();
        Draw2Dr d = Device.canvas(a);
        write(a, R.id.d_text, "Hello", 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.text_pan).getVisibility());
        Bitmap plain = Device.shown(d);
        // An exact match with font 2 and a mismatch with font 0 show that the chosen font is the
        // one drawn.
        assertTrue(plain.sameAs(lettering(d, "Hello", 2)));
        assertFalse(plain.sameAs(lettering(d, "Hello", 0)));
        a.findViewById(R.id.t_shadow).performClick();
        a.findViewById(R.id.accepttext).performClick();
        Bitmap b = d.getBtm();
        int shadow = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int was = plain.getPixel(x, y), is = b.getPixel(x, y);
                // A shadow may not cover the letters: every pixel black in the plain text stays
                // black.
                if (was == Color.BLACK) assertEquals(Color.BLACK, is);
                // Only pixels that were pure white in the plain image count. This leaves out the
                // letters' anti-aliased edges, which were grey already. Equal red and blue marks a
                // grey pixel.
                if (was == Color.WHITE && is != Color.WHITE && Color.red(is) == Color.blue(is)) shadow++;
            }
        }
        assertTrue("grey shadow beside the letters: " + shadow, shadow > 200);
        assertTrue(a.findViewById(R.id.d_back).isEnabled());
    }

    @Test
    public void cancelLeavesThePictureAsItWas() {
        MainActivity a = Device.start();
        Draw2Dr d = Device.canvas(a);
        int cx = d.getWidth() / 2, cy = d.getHeight() / 2;
        Device.drag(d, 50, 100, 250, 100);
        // A frozen copy, so later drawing on the canvas cannot change the reference.
        Bitmap before = d.getBtm().copy(Bitmap.Config.ARGB_8888, false);
        Device.menu(a, R.id.h_brush, R.id.brush_sticker);
        Device.tap(a, Device.grid(a), 0);
        Device.drag(d, cx, cy, cx, cy + 50);
        a.findViewById(R.id.iv_cancel_sticker).performClick();
        Device.menu(a, R.id.h_fig, R.id.fig2);
        Device.drag(d, 100, 300, 200, 400);
        a.findViewById(R.id.iv_cancel_sticker).performClick();
        write(a, R.id.d_text, "Hello", 0);
        a.findViewById(R.id.canceltext).performClick();
        // Three placements were each cancelled, so both the stored and the shown image still hold
        // only the first stroke.
        assertTrue(before.sameAs(d.getBtm()));
        assertTrue(before.sameAs(Device.shown(d)));
        a.findViewById(R.id.d_back).performClick();
        // (150, 100) lies on the stroke from (50, 100) to (250, 100). Undo clearing it shows the
        // stroke was the last stored step.
        assertEquals("no step was stored", Color.WHITE, d.getBtm().getPixel(150, 100));
    }
}
