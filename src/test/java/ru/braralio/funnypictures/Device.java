package ru.braralio.funnypictures;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupMenu;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device's part for the tests: starts the editor, touches its canvas, picks menu items
 * and answers the activities that the app starts.
 */
final class Device {
    private Device() {
    }

    static MainActivity start(Intent intent) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // setup() doesn't give the window focus, so it is sent here as a device would once the
        // window shows.
        c.windowFocusChanged(true);
        return c.get();
    }

    static MainActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    static Draw2Dr canvas(MainActivity a) {
        return (Draw2Dr) a.findViewById(R.id.Draw2D);
    }

    static void touch(View v, int action, float x, float y) {
        // Down time and event time are 0, and a one-finger event always has pointer id 0.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger drawn in a straight line, in ten moves. */
    static void drag(View v, float x0, float y0, float x1, float y1) {
        touch(v, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            // Ten even steps: from x 50 to 250 a move lands every 20 px.
            touch(v, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        touch(v, MotionEvent.ACTION_UP, x1, y1);
    }

    static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    /** Opens the popup menu of a button and picks an item, as a finger would. */
    static void menu(Activity a, int buttonId, int itemId) {
        a.findViewById(buttonId).performClick();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the item listener directly, then runs queued main-thread work so the app has
        // reacted before this returns.
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(itemId));
        ShadowLooper.idleMainLooper();
    }

    /** Starts the activity that the app asked a result of, as the system would. */
    static <T extends Activity> T open(Activity caller, Class<T> cls) {
        ShadowActivity.IntentForResult r = shadowOf(caller).getNextStartedActivityForResult();
        // Throws when the app started nothing for a result or a different activity; the pending
        // request is taken either way.
        if (r == null || !r.intent.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("not started: " + cls.getSimpleName());
        }
        // Built with the app's own intent, so its extras reach the new activity.
        return Robolectric.buildActivity(cls, r.intent).setup().get();
    }

    /** Opens the MainGrid that the app asked for; its tabs are set up at the window's focus. */
    static MainGrid grid(Activity caller) {
        MainGrid g = open(caller, MainGrid.class);
        g.onWindowFocusChanged(true);
        return g;
    }

    /** Taps a picture of the grid's current tab; the grid hands its answer back to the caller. */
    static Intent tap(Activity caller, MainGrid g, int position) {
        Activity tab = g.getLocalActivityManager().getCurrentActivity();
        ((GridView) tab.findViewById(R.id.grid)).performItemClick(null, position, 0);
        // The caller has received the result before the intent is returned.
        back(caller, g);
        return shadowOf((Activity) g).getResultIntent();
    }

    /** Opens MainColor with a colour button, presses a preset and takes it with the preview. */
    static void colour(Activity a, int opener, int preset) {
        a.findViewById(opener).performClick();
        MainColor c = open(a, MainColor.class);
        c.findViewById(preset).performClick();
        c.findViewById(R.id.ivTest).performClick();
        back(a, c);
    }

    /** What a view shows. */
    static Bitmap shown(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** Hands the result of a finished activity back to the one that started it. */
    static void back(Activity caller, Activity done) {
        // The result is matched by the intent the finished activity was started with; idling runs
        // the caller's follow-up work.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        ShadowLooper.idleMainLooper();
    }
}
