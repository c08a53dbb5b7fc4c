/*
 * Stand-in for the Unity Ads SDK (an ad service): no ad server is reached. Every listener given to
 * initialize hears every placement. A load completes on the main thread and reports
 * onUnityAdsReady; show() of a ready placement logs it under the tag "UnityAds" and reports
 * onUnityAdsStart, and of any other placement reports a SHOW_ERROR.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { SHOW_ERROR }

    private static final List<IUnityAdsListener> listeners = new ArrayList<IUnityAdsListener>();
    private static final Set<String> ready = new HashSet<String>();

    private UnityAds() {
    }

    public static synchronized void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void load(final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (UnityAds.class) {
                    ready.add(placementId);
                }
                for (IUnityAdsListener listener : listeners()) {
                    listener.onUnityAdsReady(placementId);
                }
            }
        });
    }

    public static synchronized boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        boolean shows;
        synchronized (UnityAds.class) {
            shows = ready.remove(placementId);
        }
        if (shows) {
            Log.i("UnityAds", "placement shows: " + placementId);
        }
        for (IUnityAdsListener listener : listeners()) {
            if (shows) {
                listener.onUnityAdsStart(placementId);
            } else {
                listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "placement not ready: " + placementId);
            }
        }
    }

    private static synchronized List<IUnityAdsListener> listeners() {
        return new ArrayList<IUnityAdsListener>(listeners);
    }
}
