/*
 * Drives the editor through Robolectric as a user would, picking the dashed brush, locked brush
 * sets, fill, pipette, zoom and eraser from the brush menu and then touching the canvas view. Each
 * test starts a fresh MainActivity with Device.start and gets its Draw2Dr canvas. It then checks
 * pixels of the bitmap from getBtm, the view's rendering from Device.shown, or state the canvas
 * keeps, such as its shape, colour and scale. Menus, the brush grid and the colour screen are
 * answered through Device, whose menu and back helpers idle the main looper so results land before
 * the asserts run.
 */
package ru.braralio.funnypictures;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The brush menu's brushes, fill, pipette and zoom, used on the canvas as a user does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushTest {

    /** Brush menu > brushes, a tap on item pos of tab tab; returns MainGrid's answer. */
    private static Intent pickBrush(MainActivity a, int tab, int pos) {
        // The brushes item makes the activity start MainGrid for a result, and Device.grid then
        // builds it. The three tabs are counted before one is chosen, so a changed tab count fails
        // here rather than showing up as a wrong brush.
        Device.menu(a, R.id.h_brush, R.id.brushes);
        MainGrid g = Device.grid(a);
        assertEquals(3, g.getTabHost().getTabWidget().getTabCount());
        g.getTabHost().setCurrentTab(tab);
        // Device.tap clicks the item, delivers MainGrid's result to the editor through
        // receiveResult, and returns that result Intent so tests can read its extras.
        return Device.tap(a, g, pos);
    }

    private static int iconRes(ImageView v) {
        // Robolectric's shadow of the drawable reports the resource it was created from, so tests
        // compare R.drawable ids instead of pixels.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** Two fingers, at (x0, y0) and (x1, y1). */
    private static void touch2(View v, int action, float x0, float y0, float x1, float y1) {
        // Built by hand because Device.touch makes only single-pointer events. Pointer ids 0 and 1
        // keep their places in every event, so the view can follow each finger across the down,
        // move and up events.
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        float[] xy = {x0, y0, x1, y1};
        for (int i = 0; i < 2; i++) {
            pp[i].id = i;
            pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
            pc[i].pressure = 1;
        }
        // After the arrays come metaState 0, buttonState 0, x and y precision 1, deviceId 0,
        // edgeFlags 0, source 0 and flags 0.
        MotionEvent e = MotionEvent.obtain(0, 0, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
        v.dispatchTouchEvent(e);
        // Recycled once dispatched, because obtain takes the event from a shared pool.
        e.recycle();
    }

    @Test
    public void dashedBrushFromTheGridLeavesGaps() {
        MainActivity a = Device.start();
        Draw2Dr d = Device.canvas(a);
        pickBrush(a, 0, 0);
        assertEquals(MainActivity.RISPunktir, d.getCurrentShape());
        Device.drag(d, 40, 200, 280, 200);
        int changes = 0;
        // Counts every switch between white and non-white along row 200, from x 60 to 260, inside
        // the stroke's ends. A solid line gives 0 and each gap adds 2, so at least 6 means at
        // least three gaps.
        for (int x = 60; x < 260; x++) {
            if ((d.getBtm().getPixel(x, 200) == Color.WHITE) != (d.getBtm().getPixel(x + 1, 200) == Color.WHITE)) changes++;
        }
        assertTrue("dashes along the stroke: " + changes, changes >= 6);
        // The start at x 40 is still inked, so the gaps come from the dash pattern and not from a
        // missed first point.
        assertEquals(Color.BLACK, d.getBtm().getPixel(40, 200));
    }

    @Test
    public void lockedBrushSetsComeBackLocked() {
        MainActivity a = Device.start();
        Draw2Dr d = Device.canvas(a);
        for (int tab = 1; tab <= 2; tab++) {
            // Item 0 of tabs 1 and 2 is locked. MainGrid answers with a brush code and status
            // "-1", the editor shows a dialog, and the shape stays the plain RIS.
            Intent r = pickBrush(a, tab, 0);
            assertEquals(tab == 1 ? "101" : "110", r.getStringExtra(MainGrid.VernulBrush));
            assertEquals("-1", r.getStringExtra(MainGrid.VernulStatus));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Dismissed before the next round: if the next pick showed no dialog, getLatestDialog
            // would return this closed one and isShowing would fail.
            ShadowDialog.getLatestDialog().dismiss();
            assertEquals(MainActivity.RIS, d.getCurrentShape());
        }
    }

    @Test
    public void fillStopsAtAClosedOutline() {
        MainActivity a = Device.start();
        Draw2Dr d = Device.canvas(a);
        // The corners of the square from (60, 120) to (260, 320). The first point is repeated at
        // the end, so four drags close the outline.
        float[] sq = {60, 120, 260, 120, 260, 320, 60, 320, 60, 120};
        // i takes 0, 2, 4 and 6, and each drag runs from one corner to the next.
        for (int i = 0; i < 8; i += 2) Device.drag(d, sq[i], sq[i + 1], sq[i + 2], sq[i + 3]);
        Device.menu(a, R.id.h_brush, R.id.tools3);
        Device.colour(a, R.id.h_color, R.id.ImageButton3);
        // tools3 is the fill tool and ImageButton3 gives red, as the asserts show. The tap lands
        // in the square's middle.
        Device.tap(d, 160, 220);
        // Red inside, black on the outline at x 60 and white outside at x 30 show that the fill
        // stopped at the line.
        assertEquals(Color.RED, d.getBtm().getPixel(100, 300));
        assertEquals(Color.BLACK, d.getBtm().getPixel(60, 220));
        assertEquals(Color.WHITE, d.getBtm().getPixel(30, 220));
        assertEquals(R.drawable.fill_click, iconRes(d.h_brush));
        // A second fill of an area that is already red must add no undo step: one undo then brings
        // back white.
        Device.tap(d, 160, 220);
        a.findViewById(R.id.d_back).performClick();
        assertEquals("a second tap changed nothing, so one undo drops the fill", Color.WHITE, d.getBtm().getPixel(160, 220));
    }

    @Test
    public void pipetteTakesTheColourAndThePenComesBack() {
        MainActivity a = Device.start();
        Draw2Dr d = Device.canvas(a);
        Device.colour(a, R.id.h_color, R.id.ImageButton3);
        Device.drag(d, 50, 200, 250, 200);
        // The pen is moved off red, so the colour the pipette reads must come from the picture.
        Device.colour(a, R.id.h_color, R.id.ImageButton1);
        Device.menu(a, R.id.h_brush, R.id.tools5);
        assertEquals(R.drawable.pipette_click, iconRes(d.h_brush));
        // The tap on the red line sets the pen colour and switches back to the plain brush,
        // keeping PIPKA in oldBrush.
        Device.tap(d, 150, 200);
        assertEquals(Color.RED, d.getColor());
        assertEquals(MainActivity.RIS, d.getCurrentShape());
        assertEquals(MainActivity.PIPKA, d.oldBrush);
        assertEquals(R.drawable.brushes_click, iconRes(d.h_brush));
        Drawable icon = ((ImageView) a.findViewById(R.id.h_color)).getDrawable();
        // The colour button's icon is drawn into a 20 x 20 bitmap to check that its middle shows
        // the colour taken.
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, 20, 20);
        icon.draw(new Canvas(b));
        assertEquals(Color.RED, b.getPixel(10, 10));
        // Toggling the grid through the tools menu must not reset the colour; the stroke at y 300
        // shows it.
        Device.menu(a, R.id.h_tools, R.id.tools8);
        Device.drag(d, 50, 300, 250, 300);
        assertEquals("the next menu keeps the taken colour", Color.RED, d.getBtm().getPixel(150, 300));
    }

    @Test
    public void strokeWhileZoomedLandsUnderTheFinger() {
        MainActivity a = Device.start();
        Draw2Dr d = Device.canvas(a);
        Device.menu(a, R.id.h_brush, R.id.zoom);
        // Pinch on row 235: the fingers start at 110 and 210, 100 px apart, and each move spreads
        // them 5 px apart on each side, ending at 60 and 260, 200 px apart. The spread doubles,
        // giving a scale of 2 about x 160.
        Device.touch(d, MotionEvent.ACTION_DOWN, 110, 235);
        // POINTER_DOWN carries the new finger's index, 1, in the action's pointer-index bits.
        touch2(d, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 110, 235, 210, 235);
        for (int i = 1; i <= 10; i++) touch2(d, MotionEvent.ACTION_MOVE, 110 - 5 * i, 235, 210 + 5 * i, 235);
        touch2(d, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 235, 260, 235);
        // A one-finger drag of 30 px moves the zoomed view to the right.
        Device.drag(d, 60, 235, 90, 235);
        assertEquals(2f, d.saveScale, 0.01f);
        a.findViewById(R.id.h_tools).performClick();
        PopupMenu tools = ShadowPopupMenu.getLatestPopupMenu();
        // Rotate is disabled while the view is zoomed.
        assertFalse(tools.getMenu().findItem(R.id.rotate).isEnabled());
        tools.dismiss();

        a.findViewById(R.id.d_pen).performClick();
        Device.drag(d, 100, 300, 220, 300);
        // On screen the stroke sits where the finger went.
        assertEquals(Color.BLACK, Device.shown(d).getPixel(160, 300));
        // zoomed twice around (160, 235), then moved 30 px right: the picture's (145, 267)
        assertEquals(Color.BLACK, d.getBtm().getPixel(145, 267));
        // The same coordinates in the picture stay white, so the stroke was mapped through the
        // zoom and pan and not drawn in view coordinates.
        assertEquals(Color.WHITE, d.getBtm().getPixel(160, 300));
        // Matrix1 puts the view back unzoomed, as the scale returning to 1 shows.
        d.Matrix1();
        assertEquals(1f, d.saveScale, 0f);
    }

    @Test
    public void eraserDrawsWhiteAndKeepsItsColourWhileThePenKeepsItsOwn() {
        MainActivity a = Device.start();
        Draw2Dr d = Device.canvas(a);
        Device.drag(d, 50, 200, 250, 200);
        // tools6 chooses the eraser over the black line drawn first.
        Device.menu(a, R.id.h_brush, R.id.tools6);
        a.findViewById(R.id.h_color).performClick();
        MainColor c = Device.open(a, MainColor.class);
        // Idles the looper so MainColor's setup runs before its buttons are checked.
        ShadowLooper.idleMainLooper();
        // While the eraser is chosen, the red preset is disabled.
        assertFalse(c.findViewById(R.id.ImageButton3).isEnabled());
        c.findViewById(R.id.ivTest).performClick();
        Device.back(a, c);
        Device.drag(d, 100, 200, 200, 200);
        // The eraser painted white only where it was dragged; the line's start at x 60 stays
        // black.
        assertEquals(Color.WHITE, d.getBtm().getPixel(150, 200));
        assertEquals(Color.BLACK, d.getBtm().getPixel(60, 200));
        a.findViewById(R.id.d_pen).performClick();
        Device.drag(d, 50, 300, 250, 300);
        // Back on the pen, strokes are black again, so the eraser's white did not become the pen's
        // colour.
        assertEquals(Color.BLACK, d.getBtm().getPixel(150, 300));
    }
}
