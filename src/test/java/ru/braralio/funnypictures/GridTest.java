/*
 * Drives MainGrid, the picture chooser, through its launch intent under Robolectric. Each test
 * builds it with the extras "vk" and "brush_par", gives it window focus, and finds the grid inside
 * the current tab's activity. RealTabShadows is what makes the LocalActivityManager start real tab
 * activities here. A tap on a picture should finish the host with RESULT_OK and three string
 * extras, and a back press inside a tab should leave no result.
 */
package ru.braralio.funnypictures;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GridTest {

    @Test
    public void stickerTapReturnsNumberAndLockState() {
        Intent i = new Intent().putExtra("vk", 1).putExtra("brush_par", 0);
        ActivityController<MainGrid> c = Robolectric.buildActivity(MainGrid.class, i).setup();
        // setup() does not deliver window focus, so the test sends it before reading the tabs.
        c.windowFocusChanged(true);
        MainGrid g = c.get();
        assertEquals(6, g.getTabHost().getTabWidget().getTabCount());
        // The grid lives in the tab's own activity, not in MainGrid, so it is looked up there.
        Activity tab = g.getLocalActivityManager().getCurrentActivity();
        GridView grid = (GridView) tab.findViewById(R.id.grid);
        // The clicked view is passed as null, so this works only while the grid's click listener
        // uses the position and not the view.
        grid.performItemClick(null, 2, 0);
        assertEquals(Activity.RESULT_OK, shadowOf((Activity) g).getResultCode());
        Intent r = shadowOf((Activity) g).getResultIntent();
        // The extras are strings, so the number 603 is compared as "603". Position 0 of the same
        // tab gives 601 in ItemsTest.
        assertEquals("603", r.getStringExtra(MainGrid.VernulBrush));
        assertEquals("0", r.getStringExtra(MainGrid.VernulStatus));
        assertEquals("0", r.getStringExtra(MainGrid.VernulInd));
    }

    @Test
    public void brushParSelectsTheTabLockedPicturesAreDimmedAndBackReturnsNothing() {
        Intent i = new Intent().putExtra("vk", 1).putExtra("brush_par", 640);
        ActivityController<MainGrid> c = Robolectric.buildActivity(MainGrid.class, i).setup();
        c.windowFocusChanged(true);
        MainGrid g = c.get();
        assertEquals(1, g.getTabHost().getCurrentTab());
        Activity tab = g.getLocalActivityManager().getCurrentActivity();
        GridView grid = (GridView) tab.findViewById(R.id.grid);
        // A GridView has no child views until it is measured and laid out. A 320 by 400 box gives
        // it room for its first cell, which getChildAt(0) needs.
        grid.measure(0, 0);
        grid.layout(0, 0, 320, 400);
        // Image alpha runs from 0 to 255, so 100 is well under the fully opaque 255.
        assertEquals(100, ((ImageView) grid.getChildAt(0).findViewById(R.id.grid_image)).getImageAlpha());
        tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A cancelled result code and a null intent are also what an activity reports when no
        // result was ever set. These asserts show only that back set no result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf((Activity) g).getResultCode());
        assertNull(shadowOf((Activity) g).getResultIntent());
    }
}
