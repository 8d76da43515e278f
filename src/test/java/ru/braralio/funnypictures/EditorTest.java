/*
 * Covers the editor's basic flow: the starting canvas and panels, pen strokes, colour and size
 * from MainColor, and undo and redo. It also covers clearing and saving to external storage, the
 * text screen, the hiding panel, and the tools menu's grid and sound switches. Results of the
 * MainColor and Text screens are handed back with Device.open and Device.back, and dialogs are
 * answered through ShadowDialog. Saved files are found by listing the "Fanny Pictures" folder
 * under external storage.
 */
package ru.braralio.funnypictures;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    @Test
    public void startsOnWhiteCanvasWithItsPanels() {
        MainActivity a = Device.start();
        Bitmap b = Device.canvas(a).getBtm();
        // The picture bitmap is as wide as the canvas view.
        assertEquals(Device.canvas(a).getWidth(), b.getWidth());
        assertEquals(Color.WHITE, b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
        assertEquals(View.VISIBLE, a.findViewById(R.id.h_toolbox).getVisibility());
        // The second toolbox is hidden and the first shown at start, and undo is off while there
        // are no steps.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.toolbox).getVisibility());
        assertFalse(a.findViewById(R.id.d_back).isEnabled());
    }

    @Test
    public void penStrokeLandsInThePicture() {
        MainActivity a = Device.start();
        Draw2Dr d = Device.canvas(a);
        Device.drag(d, 50, 200, 250, 200);
        assertEquals(Color.BLACK, d.getBtm().getPixel(150, 200));
        // 30 px below the stroke is still white, so the default pen is thinner than that.
        assertEquals(Color.WHITE, d.getBtm().getPixel(150, 230));
        assertTrue(a.findViewById(R.id.d_back).isEnabled());
    }

    @Test
    public void colourAndSizeFromMainColorReachThePen() {
        MainActivity a = Device.start();
        a.findViewById(R.id.h_color).performClick();
        MainColor c = Device.open(a, MainColor.class);
        c.findViewById(R.id.ImageButton3).performClick();
        ((SeekBar) c.findViewById(R.id.SeekBarSize)).setProgress(18);
        c.findViewById(R.id.ivTest).performClick();
        Device.back(a, c);
        Draw2Dr d = Device.canvas(a);
        Device.drag(d, 50, 200, 250, 200);
        // With size progress 18, the red stroke still covers y 208, 8 px from its centre, but not
        // y 213, 13 px away.
        assertEquals(Color.RED, d.getBtm().getPixel(150, 208));
        assertEquals(Color.WHITE, d.getBtm().getPixel(150, 213));
    }

    @Test
    public void undoAndRedoGoThroughTheSteps() {
        MainActivity a = Device.start();
        Draw2Dr d = Device.canvas(a);
        View back = a.findViewById(R.id.d_back), frw = a.findViewById(R.id.d_frw);
        Device.drag(d, 50, 150, 250, 150);
        Device.drag(d, 50, 250, 250, 250);
        // Each undo removes one stroke, latest first.
        back.performClick();
        assertEquals(Color.WHITE, d.getBtm().getPixel(150, 250));
        assertEquals(Color.BLACK, d.getBtm().getPixel(150, 150));
        back.performClick();
        assertEquals(Color.WHITE, d.getBtm().getPixel(150, 150));
        // After two undos undo is disabled, and two redos bring both strokes back and disable
        // redo.
        assertFalse(back.isEnabled());
        frw.performClick();
        frw.performClick();
        assertEquals(Color.BLACK, d.getBtm().getPixel(150, 250));
        assertFalse(frw.isEnabled());
        Device.drag(d, 50, 300, 250, 300);
        // Undoing the stroke at y 300 makes redo possible; the new stroke at y 350 then drops that
        // redo.
        back.performClick();
        assertTrue(frw.isEnabled());
        Device.drag(d, 50, 350, 250, 350);
        assertFalse("a new step drops the redo", frw.isEnabled());
    }

    private static File[] saved() {
        // listFiles gives null when the folder doesn't exist, so the test sees an empty array
        // instead.
        File[] f = new File(Environment.getExternalStorageDirectory(), "Fanny Pictures").listFiles(File::isFile);
        return f == null ? new File[0] : f;
    }

    private static void answer(int button) {
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(button).performClick();
        // Any of the prompt's buttons closes it.
        assertFalse(prompt.isShowing());
    }

    @Test
    public void clearAsksToSaveFirst() {
        MainActivity a = Device.start();
        Draw2Dr d = Device.canvas(a);
        Device.drag(d, 50, 200, 250, 200);
        a.findViewById(R.id.d_clean).performClick();
        // Cancel keeps the picture unsaved and its undo steps.
        answer(R.id.but_otmena);
        assertEquals(Color.BLACK, d.getBtm().getPixel(150, 200));
        assertFalse(d.getFileSaved());
        assertTrue(a.findViewById(R.id.d_back).isEnabled());
        Device.drag(d, 50, 260, 250, 260);
        a.findViewById(R.id.d_clean).performClick();
        // "No" clears both strokes without writing a file.
        answer(R.id.but_no);
        assertEquals(Color.WHITE, d.getBtm().getPixel(150, 200));
        assertEquals(Color.WHITE, d.getBtm().getPixel(150, 260));
        assertEquals(0, saved().length);
        Device.drag(d, 50, 200, 250, 200);
        a.findViewById(R.id.d_clean).performClick();
        // "OK" saves and then clears. saved()[0] is the only file, since the "no" branch wrote
        // none.
        answer(R.id.but_ok);
        assertEquals(Color.WHITE, d.getBtm().getPixel(150, 200));
        assertEquals(Color.BLACK, BitmapFactory.decodeFile(saved()[0].getPath()).getPixel(150, 200));
    }

    @Test
    public void saveWritesPngAndOverwritesItLater() {
        MainActivity a = Device.start();
        Draw2Dr d = Device.canvas(a);
        Device.drag(d, 50, 200, 250, 200);
        Device.menu(a, R.id.h_file, R.id.file_save);
        File[] first = saved();
        assertEquals(1, first.length);
        assertTrue(d.getFileSaved());
        Device.drag(d, 50, 300, 250, 300);
        Device.menu(a, R.id.h_file, R.id.file_save);
        // The second save writes to the same file, leaving one file that holds the later stroke.
        assertEquals(first[0], saved()[0]);
        assertEquals(1, saved().length);
        Bitmap b = BitmapFactory.decodeFile(first[0].getPath());
        assertEquals(Color.BLACK, b.getPixel(150, 300));
    }

    @Test
    public void textScreenReturnsTextAndFont() {
        MainActivity a = Device.start();
        a.findViewById(R.id.d_text).performClick();
        Text t = Device.open(a, Text.class);
        View ok = t.findViewById(R.id.dt_accept);
        // Accept stays disabled until there is text.
        assertFalse(ok.isEnabled());
        ((EditText) t.findViewById(R.id.editText1)).setText("Hello");
        ((Spinner) t.findViewById(R.id.spinner)).setSelection(3);
        // Idles the main looper so callbacks posted by the text and spinner changes run before ok
        // is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(ok.isEnabled());
        ok.performClick();
        Device.back(a, t);
        Draw2Dr d = Device.canvas(a);
        assertEquals("Hello", d.getTextCanvas());
        assertEquals(3, d.fontItem);
        // Returning text also shows the text panel on the editor.
        assertEquals(View.VISIBLE, a.findViewById(R.id.text_pan).getVisibility());
    }

    @Test
    public void panelHidesAndComesBack() {
        MainActivity a = Device.start();
        // d_closepan hides the panel, and imageButtonClosePanel brings it back and hides itself.
        a.findViewById(R.id.d_closepan).performClick();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.h_toolbox).getVisibility());
        a.findViewById(R.id.imageButtonClosePanel).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.h_toolbox).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.imageButtonClosePanel).getVisibility());
    }

    @Test
    public void toolsMenuTogglesGridOverThePictureAndSoundKeptInPrefs() {
        // Registers the button sound's resource with ShadowMediaPlayer, 100 ms long with no
        // preparation delay, so MediaPlayer can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://ru.braralio.funnypictures/" + R.raw.soundbutton),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        MainActivity a = Device.start();
        Draw2Dr d = Device.canvas(a);
        Device.menu(a, R.id.h_tools, R.id.tools8);
        // With the grid on, the view shows lines over white, while the bitmap under it stays
        // white.
        assertNotEquals(Color.WHITE, Device.shown(d).getPixel(40, 100));
        assertEquals(Color.WHITE, d.getBtm().getPixel(40, 100));
        Device.menu(a, R.id.h_tools, R.id.tools8);
        assertFalse(d.getDrawGrid());
        Device.menu(a, R.id.h_tools, R.id.file_sound);
        a.findViewById(R.id.d_pen).performClick();
        // A new activity reads soundTrue back, so the switch set before is stored outside the
        // first activity.
        assertTrue(Device.canvas(Device.start()).soundTrue);
    }
}
