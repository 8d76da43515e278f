/*
 * Covers the dialog that opens on a locked sticker set. lockedTap reaches it by opening stickers,
 * switching to the second tab and tapping its first picture. press then clicks a button in
 * whichever dialog was shown last, after checking that it is showing. The tests check three
 * things: cancel and "all", an hour unlock with no ad ready, and an ad watched to its end. Ad
 * readiness is static state in the UnityAds stub, so noAd clears it after every test and none
 * leaks into the next.
 */
package ru.braralio.funnypictures;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;

import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

    /** Stickers, second tab (set 1, locked), first picture (621): the unlock dialog. */
    static MainActivity lockedTap() {
        MainActivity a = Device.start();
        Device.menu(a, R.id.h_brush, R.id.brush_sticker);
        MainGrid g = Device.grid(a);
        // The switch goes through the real TabHost, which RealTabShadows leaves running.
        g.getTabHost().setCurrentTab(1);
        Device.tap(a, g, 0);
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
        MainGrid g = Device.grid(a);
        // Cancel brings the grid back on the same second tab.
        assertEquals(1, g.getTabHost().getCurrentTab());
        Device.tap(a, g, 0);
        press(R.id.unl_all);
        assertEquals(Uri.parse(MainActivity.PATHPRO), shadowOf(a).getNextStartedActivity().getData());
        // Leaving for the store places no sticker, so its panel stays hidden.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.pan_sticker).getVisibility());
    }

    @Test
    public void hourWithNoAdSaysSoAndKeepsTheLock() {
        MainActivity a = lockedTap();
        Dialog first = press(R.id.unl_hour);
        // With no ad ready, the hour button shows a toast and unlocks nothing.
        assertEquals(a.getString(R.string.fnotdetect), ShadowToast.getTextOfLatestToast());
        // The clock moves 18 seconds, as in the watched-ad test, so the difference between the two
        // tests is only whether an ad was ready.
        ShadowLooper.idleMainLooper(18, TimeUnit.SECONDS);
        Device.tap(a, Device.grid(a), 0);
        // A new dialog for the same picture means the set is still locked.
        assertNotSame(first, press(R.id.unl_cancel));
    }

    @Test
    public void watchedAdUnlocksTheSet() {
        MainActivity a = lockedTap();
        // Made ready only after the dialog opened. The stub's show() then reports start and
        // completion at once to the listener that initialize() stored.
        UnityAds.setReady(true);
        press(R.id.unl_hour);
        ShadowLooper.idleMainLooper(18, TimeUnit.SECONDS);
        // the ad is over: the editor has the focus again and reopens the grid
        a.onWindowFocusChanged(true);
        Device.tap(a, Device.grid(a), 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.pan_sticker).getVisibility());
        // The tapped picture is placed, and it is the one lockedTap called 621.
        assertEquals(621, Device.canvas(a).getCurrentShape());
    }
}
