/*
 * Checks effects, adjustments, rotation and the selection's copy menu against the canvas bitmap.
 * An effect is chosen from the MainGrid opened by the tools menu, or after a selection, and shows
 * on the picture at once. iv_accept_effect then keeps it and iv_cancel_effect undoes it, and undo
 * (d_back) is only enabled once a change is kept. Sliders are driven by setting the SeekBar's
 * progress and then calling its listener's onStopTrackingTouch directly.
 */
package ru.braralio.funnypictures;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutEffectTest {

    /** Moves the slider to progress and lets go. */
    private static void slide(MainActivity a, int progress) {
        SeekBar s = (SeekBar) a.findViewById(R.id.seekBarBr);
        // setProgress alone is not a release of the thumb; the onStopTrackingTouch call plays that
        // part.
        s.setProgress(progress);
        shadowOf(s).getOnSeekBarChangeListener().onStopTrackingTouch(s);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void effectOnWholePictureCancelRestoresAcceptKeeps() {
        MainActivity a = Device.start();
        Bitmap b = Device.canvas(a).getBtm();
        Device.menu(a, R.id.h_tools, R.id.toolsEffect);
        // Item 2 of the effects grid turns the white picture black, as the pixels near opposite
        // corners show.
        Device.tap(a, Device.grid(a), 2);
        assertEquals(Color.BLACK, b.getPixel(5, 5));
        assertEquals(Color.BLACK, b.getPixel(300, 400));
        // Cancelling restores white and leaves undo disabled, because nothing was kept.
        click(a, R.id.iv_cancel_effect);
        assertEquals(Color.WHITE, b.getPixel(5, 5));
        assertFalse(a.findViewById(R.id.d_back).isEnabled());
        Device.menu(a, R.id.h_tools, R.id.toolsEffect);
        Device.tap(a, Device.grid(a), 2);
        // Accepting keeps the black and makes an undo step.
        click(a, R.id.iv_accept_effect);
        assertEquals(Color.BLACK, b.getPixel(300, 400));
        assertTrue(a.findViewById(R.id.d_back).isEnabled());
        // the slider of an adjustment shows again after an effect
        Device.menu(a, R.id.h_tools, R.id.brightness);
        assertTrue(a.findViewById(R.id.seekBarBr).isShown());
    }

    /**
     * copy1..copy6 on the box 100..200 x 150..250, selected by a triangle of three taps, the own
     * shape and rectangle drags: clear (on a black picture), fill with a frame, negative effect.
     */
    @Test
    public void copyMenuActsInsideOrOutsideTheSelection() {
        int[] copy = {R.id.copy1, R.id.copy2, R.id.copy3, R.id.copy4, R.id.copy5, R.id.copy6};
        for (int k = 0; k < 6; k++) {
            MainActivity a = Device.start();
            Draw2Dr d = Device.canvas(a);
            Bitmap b = d.getBtm();
            // Cases 0 and 1 run on a picture turned black by a fill at (5, 100), so clearing makes
            // pixels white. Cases 2 to 5 start white, and the fill or effect makes pixels black.
            int bg = k < 2 ? Color.BLACK : Color.WHITE;
            if (k < 2) {
                Device.menu(a, R.id.h_brush, R.id.tools3);
                Device.tap(d, 5, 100);
            }
            // k 0 selects with cut5 by three taps, k 1 with cut1 by a freehand path, and the rest
            // with cut3 by a rectangle drag.
            Device.menu(a, R.id.h_cut, k == 0 ? R.id.cut5 : k == 1 ? R.id.cut1 : R.id.cut3);
            assertTrue(a.findViewById(R.id.cut_pan).isShown());
            if (k == 0) {
                Device.tap(d, 100, 130);
                Device.tap(d, 200, 130);
                // After two taps no area is closed, so accept stays disabled until the third tap.
                assertFalse(a.findViewById(R.id.acceptcut).isEnabled());
                Device.tap(d, 150, 290);
            } else if (k == 1) {
                Device.touch(d, MotionEvent.ACTION_DOWN, 100, 150);
                Device.touch(d, MotionEvent.ACTION_MOVE, 200, 150);
                Device.touch(d, MotionEvent.ACTION_MOVE, 200, 250);
                Device.touch(d, MotionEvent.ACTION_UP, 100, 250);
            } else {
                Device.drag(d, 100, 150, 200, 250);
            }
            assertTrue(a.findViewById(R.id.acceptcut).isEnabled());
            Device.menu(a, R.id.pm_copy, copy[k]);
            // The frame switch is turned on only for copy3 and copy4, so only those cases expect a
            // black edge.
            if (k == 2 || k == 3) click(a, R.id.framecut);
            click(a, R.id.acceptcut);
            if (k >= 4) {
                // copy5 and copy6 open the effects grid, whose item 2 turns pixels black, as in
                // the first test.
                Device.tap(a, Device.grid(a), 2);
                click(a, R.id.iv_accept_effect);
            }
            // Even k act inside the selection and odd k outside it. (150, 200) lies inside the box
            // and (50, 300) lies outside.
            boolean in = k % 2 == 0;
            int changed = k < 2 ? Color.WHITE : Color.BLACK;
            assertEquals("copy" + (k + 1), in ? changed : bg, b.getPixel(150, 200));
            assertEquals("copy" + (k + 1), in ? bg : changed, b.getPixel(50, 300));
            // just across the edge on the side kept: the frame, only when it was switched on
            assertEquals("copy" + (k + 1), k == 2 || k == 3 ? Color.BLACK : bg, b.getPixel(in ? 98 : 101, 200));
            assertTrue(a.findViewById(R.id.d_back).isEnabled());
        }
    }

    @Test
    public void sliderAdjustsFromThePictureBeforeIt() {
        MainActivity a = Device.start();
        Draw2Dr d = Device.canvas(a);
        Bitmap b = d.getBtm();
        Device.drag(d, 50, 200, 250, 200);
        Device.menu(a, R.id.h_tools, R.id.brightness);
        assertTrue(a.findViewById(R.id.seekBarBr).isShown());
        // Progress 80 lightens the black line (its red channel goes above 100). Going back to 50
        // gives black again, so each move starts from the picture before the adjustment, not from
        // the last result.
        slide(a, 80);
        assertTrue(Color.red(b.getPixel(150, 200)) > 100);
        slide(a, 50);
        assertEquals(Color.BLACK, b.getPixel(150, 200));
        click(a, R.id.iv_accept_effect);
        Device.menu(a, R.id.h_tools, R.id.contrast);
        // Contrast at 0 brings both the black line at (150, 200) and the white at (150, 300) to
        // grey 128, within 1.
        slide(a, 0);
        assertEquals(128, Color.red(b.getPixel(150, 200)), 1);
        assertEquals(128, Color.red(b.getPixel(150, 300)), 1);
        // Cancel goes back to the picture as accepted, with the line black.
        click(a, R.id.iv_cancel_effect);
        assertEquals(Color.BLACK, b.getPixel(150, 200));
    }

    @Test
    public void rotateTurnsAMarkByQuarter() {
        MainActivity a = Device.start();
        Draw2Dr d = Device.canvas(a);
        Bitmap b = d.getBtm();
        // The mark runs from 100 to 20 px left of the middle, on the middle row.
        Device.drag(d, 60, 235, 140, 235);
        Device.menu(a, R.id.h_tools, R.id.rotate);
        // the view is 320 x 470: about its middle (160, 235), scaled by 320 / 470
        assertEquals(Color.WHITE, b.getPixel(100, 235));
        // Turned a quarter and scaled by 320 / 470, it runs about 68 to 14 px above the middle. y
        // 180 is on it, while y 230, 5 px above the middle, is past its end.
        assertEquals(Color.BLACK, b.getPixel(160, 180));
        assertEquals(Color.WHITE, b.getPixel(160, 230));
        assertEquals(320, b.getWidth());
        assertTrue(a.findViewById(R.id.d_back).isEnabled());
    }
}
