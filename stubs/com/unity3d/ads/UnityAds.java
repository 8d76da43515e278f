// Stand-in for the Unity Ads service: no ad is ready unless a test makes one ready; showing one completes it at once.
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INTERNAL_ERROR }

    private static IUnityAdsListener listener;
    private static boolean ready;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean isReady) {
        ready = isReady;
    }

    public static void show(Activity activity) {
        if (!ready) {
            // Nothing reaches the listener here, whereas the SDK reports a show error to it.
            return;
        }
        ready = false;
        if (listener != null) {
            listener.onUnityAdsStart("video");
            listener.onUnityAdsFinish("video", FinishState.COMPLETED);
        }
    }
}
