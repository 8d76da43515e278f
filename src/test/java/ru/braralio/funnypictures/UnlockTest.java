package ru.braralio.funnypictures;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

    @After
    public void noAd() {
        UnityAds.setReady(false);
    }

    /** Opens the grid that the editor asked for, as the system would. */
    static MainGrid grid(MainActivity a) {
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MainGrid.class.getName(), i.getComponent().getClassName());
        ActivityController<MainGrid> c = Robolectric.buildActivity(MainGrid.class, i).setup();
        c.windowFocusChanged(true);
        return c.get();
    }

    /** Taps the first picture of the tab shown; the grid hands it back to the editor. */
    static void tapFirst(MainActivity a, MainGrid g) {
        Activity tab = g.getLocalActivityManager().getCurrentActivity();
        ((GridView) tab.findViewById(R.id.grid)).performItemClick(null, 0, 0);
        Device.back(a, g);
    }

    /** Stickers, second tab (set 1, locked), first picture (621): the unlock dialog. */
    static MainActivity lockedTap() {
        MainActivity a = Device.start();
        Device.menu(a, R.id.h_brush, R.id.brush_sticker);
        MainGrid g = grid(a);
        g.getTabHost().setCurrentTab(1);
        tapFirst(a, g);
        return a;
    }

    static Dialog press(int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(button).performClick();
        return d;
    }

    @Test
    public void cancelReopensTheGridAndAllOpensTheMarket() {
        MainActivity a = lockedTap();
        press(R.id.unl_cancel);
        MainGrid g = grid(a);
        assertEquals(1, g.getTabHost().getCurrentTab());
        tapFirst(a, g);
        press(R.id.unl_all);
        assertEquals(Uri.parse(MainActivity.PATHPRO), shadowOf(a).getNextStartedActivity().getData());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.pan_sticker).getVisibility());
    }

    @Test
    public void hourWithNoAdSaysSoAndKeepsTheLock() {
        MainActivity a = lockedTap();
        Dialog first = press(R.id.unl_hour);
        assertEquals(a.getString(R.string.fnotdetect), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(18, TimeUnit.SECONDS);
        tapFirst(a, grid(a));
        assertNotSame(first, press(R.id.unl_cancel));
    }

    @Test
    public void watchedAdUnlocksTheSet() {
        MainActivity a = lockedTap();
        UnityAds.setReady(true);
        press(R.id.unl_hour);
        ShadowLooper.idleMainLooper(18, TimeUnit.SECONDS);
        // the ad is over: the editor has the focus again and reopens the grid
        a.onWindowFocusChanged(true);
        tapFirst(a, grid(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.pan_sticker).getVisibility());
        assertEquals(621, Device.canvas(a).getCurrentShape());
    }
}
