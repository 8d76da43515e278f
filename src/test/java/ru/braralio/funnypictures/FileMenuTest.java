/*
 * Exercises the file menu: sending, camera capture, wallpaper, loading from the gallery or from
 * the app's own folder, rating, autosave, pictures opened from other apps, and the back-key
 * prompt. Gallery is a content provider registered under the "media" authority that serves one
 * file for every query and open. Wallpaper shadows WallpaperManager.setBitmap and keeps what it
 * gets. Helpers write red-over-blue JPEGs and compare colours loosely, because JPEG shifts them.
 * Saved pictures are counted in the MainActivity.IMAGE_SAVE folder under external storage.
 */
package ru.braralio.funnypictures;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileMenuTest {

    /** The host's media store, holding one picture, in file. */
    public static class Gallery extends ContentProvider {
        /**
         * Shared by every provider instance; media() sets it before registering the provider.
         */
        static File file;
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
            // Answers every query with one row holding the file's path, whatever the selection
            // asked.
            MatrixCursor c = new MatrixCursor(cols);
            c.addRow(new Object[]{file.getPath()});
            return c;
        }
        public ParcelFileDescriptor openFile(Uri u, String mode) throws FileNotFoundException {
            // Opened in the requested mode, so the app can write through it as well as read.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
        public String getType(Uri u) { return "image/jpeg"; }
        /**
         * The Uri returned ends in "1", matching the Uri that media() gives the tests.
         */
        public Uri insert(Uri u, ContentValues v) { return Uri.withAppendedPath(u, "1"); }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The host's wallpaper service (Robolectric's own fails to load on SDK 35). */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        static Bitmap set;
        @Implementation
        protected int setBitmap(Bitmap b, Rect crop, boolean backup, int which) {
            // Keeps an ARGB_8888 copy for the test to read, and returns 1 as the wallpaper id.
            set = b.copy(Bitmap.Config.ARGB_8888, false);
            return 1;
        }
    }

    static Uri media(File f) {
        Gallery.file = f;
        // "media" is the authority of MediaStore's Uris, so EXTERNAL_CONTENT_URI resolves to
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
    }

    /** A picture red in its top half, blue in its bottom half. */
    static Bitmap redOverBlue(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Blue everywhere, then red only inside the clip of the top half.
        c.drawColor(Color.BLUE);
        c.clipRect(0, 0, w, h / 2);
        c.drawColor(Color.RED);
        return b;
    }

    static File write(Bitmap b, File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            // Quality 95 still changes colours slightly, which is why near() is used.
            b.compress(Bitmap.CompressFormat.JPEG, 95, o);
        }
        return f;
    }

    static boolean near(int expected, int pixel) {
        // The sum of the channel differences must be under 90. Pure red against (230, 20, 10)
        // gives 25 + 20 + 10 = 55, which is near.
        return Math.abs(Color.red(expected) - Color.red(pixel)) + Math.abs(Color.green(expected) - Color.green(pixel))
                + Math.abs(Color.blue(expected) - Color.blue(pixel)) < 90;
    }

    /** Red above blue, fitted to the view's width and shown unmoved: red just above the middle, blue below. */
    static void assertRedOverBlue(MainActivity a) {
        Bitmap p = Device.shown(Device.canvas(a));
        // The pixels 10 px above and 10 px below the view's middle must fall in the red and blue
        // halves.
        int x = p.getWidth() / 2, y = p.getHeight() / 2;
        assertTrue(near(Color.RED, p.getPixel(x, y - 10)));
        assertTrue(near(Color.BLUE, p.getPixel(x, y + 10)));
    }

    static MainActivity drawn() {
        MainActivity a = Device.start();
        Device.drag(Device.canvas(a), 50, 200, 250, 200);
        return a;
    }

    static File folder() {
        return new File(Environment.getExternalStorageDirectory(), MainActivity.IMAGE_SAVE);
    }

    static String[] saved() {
        // list gives null when the folder is missing, so the test sees no files.
        String[] s = folder().list((d, n) -> new File(d, n).isFile());
        return s == null ? new String[0] : s;
    }

    static void answer(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void sendGivesThePictureToTheShareChooser() {
        MainActivity a = drawn();
        File sent = new File(Environment.getExternalStorageDirectory(), "sent.jpg");
        // Points Gallery at sent.jpg, so the picture the app hands to the media store is written
        // into that file.
        Uri stored = media(sent);
        Device.menu(a, R.id.h_file, R.id.file_send);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The shared stream is the Uri the provider gave, and the file behind it holds the drawn
        // line.
        assertEquals(stored, send.getParcelableExtra(Intent.EXTRA_STREAM));
        Bitmap b = BitmapFactory.decodeFile(sent.getPath());
        assertTrue(near(Color.BLACK, b.getPixel(150, 200)));
        assertTrue(near(Color.WHITE, b.getPixel(150, 230)));
    }

    @Test
    public void cameraPhotoIsLoadedTurnedAsItsExifSays() throws Exception {
        MainActivity a = drawn();
        Device.menu(a, R.id.h_file, R.id.file_cam);
        // Answering "OK" to the prompt saves the drawing first, as the single saved file shows.
        answer(R.id.but_ok);
        assertEquals(1, saved().length);
        Intent cam = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        // a portrait photo, turned a quarter to the right by its EXIF: blue left, red right
        File photo = write(redOverBlue(100, 200), new File(((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // A RESULT_OK with no data: the editor reads the photo from the file it asked for.
        shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
        Bitmap p = Device.canvas(a).getBtm();
        int y = p.getHeight() / 2;
        // Turned right, the 100 x 200 photo's red top goes right and its blue bottom left. Fitted
        // to the width W, the 200 x 100 result is W / 2 tall and centred, so a point W / 4 + 10
        // above the middle lies above it, on white.
        assertTrue(near(Color.BLUE, p.getPixel(p.getWidth() / 4, y)));
        assertTrue(near(Color.RED, p.getPixel(p.getWidth() * 3 / 4, y)));
        assertTrue(near(Color.WHITE, p.getPixel(p.getWidth() / 2, y - p.getWidth() / 4 - 10)));
    }

    @Test
    @Config(shadows = Wallpaper.class)
    public void wallpaperIsSetFromTheCanvasAfterItsPrompt() {
        MainActivity a = drawn();
        Device.menu(a, R.id.h_file, R.id.file_wlp);
        // Nothing is set before the prompt is answered.
        assertNull(Wallpaper.set);
        answer(R.id.but_ok);
        Bitmap w = Wallpaper.set;
        assertEquals(Color.BLACK, w.getPixel(150, 200));
        assertEquals(Color.WHITE, w.getPixel(150, 230));
        // nothing was written, with either answer
        assertFalse(Device.canvas(a).getFileSaved());
        Device.menu(a, R.id.h_file, R.id.file_wlp);
        answer(R.id.but_no);
        assertFalse(Device.canvas(a).getFileSaved());
    }

    @Test
    public void galleryPictureIsLoaded() throws Exception {
        MainActivity a = Device.start();
        // Zooms and drags the view 100 px down. The loaded picture must still show unmoved, so
        // loading resets the view.
        Device.menu(a, R.id.h_brush, R.id.zoom);
        Device.drag(Device.canvas(a), 160, 100, 160, 200);
        Uri picked = media(write(redOverBlue(200, 100), new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg")));
        Device.menu(a, R.id.h_file, R.id.file_load);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked item's Uri goes back in the result's data.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertRedOverBlue(a);
        // A gallery picture is not one of the app's own files, so it counts as unsaved.
        assertFalse(Device.canvas(a).getFileSaved());
    }

    @Test
    public void ownPictureIsListedLoadedAndOverwrittenBySave() {
        MainActivity a = drawn();
        Device.menu(a, R.id.h_file, R.id.file_save);
        // With the picture just saved, clean is clicked without any dialog to answer.
        a.findViewById(R.id.d_clean).performClick();
        Device.menu(a, R.id.h_file, R.id.file_load_our);
        VkOurLoad list = Device.open(a, VkOurLoad.class);
        GridView grid = (GridView) list.findViewById(R.id.grid);
        // The list shows the one saved picture, and tapping it loads that picture.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Device.back(a, list);
        Draw2Dr d = Device.canvas(a);
        assertEquals(Color.BLACK, d.getBtm().getPixel(150, 200));
        Device.drag(d, 50, 300, 250, 300);
        Device.menu(a, R.id.h_file, R.id.file_save);
        // Saving after a load overwrites the loaded file: still one file, holding both lines.
        String[] files = saved();
        assertEquals(1, files.length);
        Bitmap f = BitmapFactory.decodeFile(new File(folder(), files[0]).getPath());
        assertEquals(Color.BLACK, f.getPixel(150, 200));
        assertEquals(Color.BLACK, f.getPixel(150, 300));
    }

    @Test
    public void rateOpensTheMarketAndFortyStepsAutosave() {
        MainActivity a = Device.start();
        // 39 strokes, one short of forty.
        for (int i = 0; i < 39; i++) Device.drag(Device.canvas(a), 50, 100 + i * 5, 250, 100 + i * 5);
        Device.menu(a, R.id.h_file, R.id.file_rate);
        // Rating saves nothing and opens PATHTHIS with ACTION_VIEW.
        assertEquals(0, saved().length);
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse(MainActivity.PATHTHIS), market.getData());
        // The fortieth stroke, followed by a figure pick, leaves one saved file and the autosave
        // toast.
        Device.drag(Device.canvas(a), 50, 400, 250, 400);
        Device.menu(a, R.id.h_fig, R.id.fig2);
        assertEquals(1, saved().length);
        assertEquals(a.getString(R.string.file_autosave), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharedPicturesAreLoadedAtStart() throws Exception {
        Uri junk = Uri.parse("content://other.app/pictures/2");
        // A stream that holds no picture leaves the canvas white.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(junk, new ByteArrayInputStream("no picture".getBytes()));
        MainActivity blank = Device.start(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, junk));
        assertEquals(Color.WHITE, Device.canvas(blank).getBtm().getPixel(150, 200));

        Uri stream = Uri.parse("content://other.app/pictures/1");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        redOverBlue(200, 100).compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        // A JPEG shared by Uri is loaded fitted and unmoved, and stays unsaved.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(stream, new ByteArrayInputStream(jpeg.toByteArray()));
        MainActivity a = Device.start(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, stream));
        assertRedOverBlue(a);
        assertFalse(Device.canvas(a).getFileSaved());

        File own = write(redOverBlue(200, 100), new File(folder(), "b.jpg"));
        // ACTION_VIEW on a media Uri whose file lies in the app's folder.
        a = Device.start(new Intent(Intent.ACTION_VIEW, media(own)));
        assertRedOverBlue(a);
        // the app's own picture: saving overwrites it
        Device.drag(Device.canvas(a), 50, 200, 250, 200);
        Device.menu(a, R.id.h_file, R.id.file_save);
        // Saving overwrites b.jpg, leaving one file.
        assertEquals(1, saved().length);
        assertEquals(Color.BLACK, BitmapFactory.decodeFile(own.getPath()).getPixel(150, 200));
    }

    @Test
    public void backAsksToSaveThenCloses() {
        MainActivity a = drawn();
        Device.menu(a, R.id.h_file, R.id.file_save);
        File own = new File(folder(), saved()[0]);
        Device.drag(Device.canvas(a), 50, 300, 250, 300);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.dispatchKeyEvent(back);
        // Cancel keeps the screen open.
        answer(R.id.but_otmena);
        assertFalse(a.isFinishing());
        // the file can't be written: no "saved", and the screen stays open with its picture unsaved
        assertTrue(own.delete() && own.mkdir());
        int toasts = ShadowToast.shownToastCount();
        Device.menu(a, R.id.h_file, R.id.file_save);
        // The failed save shows no toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
        a.dispatchKeyEvent(back);
        // "OK" with a failing save keeps the screen open and the picture unsaved.
        answer(R.id.but_ok);
        assertFalse(a.isFinishing());
        assertFalse(Device.canvas(a).getFileSaved());
        // Removing the folder lets the next save write again.
        assertTrue(own.delete());
        a.dispatchKeyEvent(back);
        // Now "OK" saves and the activity finishes.
        answer(R.id.but_ok);
        assertEquals(1, saved().length);
        assertTrue(a.isFinishing());
    }
}
