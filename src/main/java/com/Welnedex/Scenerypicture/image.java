/*
 * Serves full-screen interstitial ads from AdMob, Facebook Audience Network or Unity Ads, picking
 * the network by comparing adNetwork with type strings that init reads from the "deficiency"
 * SharedPreferences file. The same file holds daily show counters under "annum" keys and click
 * counters under "braves" keys, which the ad listeners write and showsToday, clicksToday and
 * mayShow read. setNetwork and init must run first. After loadAndShow, AdMob's onAdLoaded calls
 * showLoaded. After preload, the caller later calls showPreloaded. Both count a show and then call
 * show, either at once or after the bulbs activity returns through onDelayResult. The static
 * isInterstitialFlow flag, set by showLoaded or showPreloaded, tells show which slot to display.
 */
package com.Welnedex.Scenerypicture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Static holder for one ad network and two ad slots. The slot filled by loadAndShow shows itself
 * as soon as it loads. The slot filled by preload only preloads and waits for showPreloaded.
 * All state is static, so each call overwrites the activity, tag and ad fields left by the
 * previous one.
 */
public class image {
    /**
     * Ad in the loadAndShow slot for Facebook. Its own onAdLoaded shows it. release destroys it
     * but leaves the field set.
     */
    private static InterstitialAd facebookInterstitial;
    /**
     * Ad in the preload slot for Facebook, read by isPreloaded and show. release destroys it but
     * leaves the field set.
     */
    private static InterstitialAd facebookPreloaded;
    /**
     * Ad in the preload slot for AdMob. isPreloaded reports its isLoaded(), and release sets it to
     * null.
     */
    public static com.google.android.gms.ads.InterstitialAd admobPreloaded;
    /**
     * Ad in the loadAndShow slot for AdMob. release sets it to null, and onAdLoaded checks for
     * that before showing.
     */
    private static com.google.android.gms.ads.InterstitialAd admobInterstitial;

    /**
     * Set by loadAndShow and preload. Listeners, showLoaded and the Unity show calls use this
     * field rather than their parameters, so they act on the activity of the latest load.
     * isPreloaded and showPreloaded compare its local class name with the caller's.
     */
    private static Activity currentActivity;
    /**
     * The activity that receives toasts from the load listeners and from showLoaded. It is set
     * together with currentActivity.
     */
    private static Context toastContext;

    /**
     * Read when a click or finish callback fires, not when the listener is built, so a later
     * loadAndShow changes the tag that an earlier ad's clicks are counted under.
     */
    public static String loadTag;
    /**
     * The preload counterpart of loadTag. It is also read at callback time.
     */
    public static String preloadTag;
    /**
     * Set by showLoaded and showPreloaded just before they increment the "annum" show counter for
     * it.
     */
    public static String shownTag;
    /**
     * Defaults to false, so a show reached before either show method ran uses the preload slot.
     */
    private static boolean isInterstitialFlow;

    /**
     * Set only in showPreloaded, and used as the toast context in isPreloaded, showPreloaded and
     * show.
     */
    private static Context appContext;
    /**
     * The activity that starts the delay screen in showPreloaded, so its result arrives there.
     */
    private static Activity rewardActivity;
    /**
     * Parsed in init, and used both to start bulbs and to recognise its result in onDelayResult.
     * It stays 0 until init runs.
     */
    private static int adRequestCode;

    // Result of the delay screen: show the pending ad once it has finished.
    static void onDelayResult(int requestCode, int resultCode, Intent data) {
        // Only a result carrying adRequestCode (read in init) triggers the pending show. A
        // cancelled delay screen or any other request code shows nothing.
        if (requestCode == adRequestCode) {
            // show then reads isInterstitialFlow, so it displays the slot of whichever of
            // showLoaded or showPreloaded ran last.
            if (resultCode == Activity.RESULT_OK) {
                show();
            }
        }
    }

    /**
     * The three type strings are read once in init. Each network check tests them in the order
     * AdMob, Facebook, Unity, so if two stored values are equal, the earlier branch wins.
     */
    private static String admobType;
    private static String facebookType;
    private static String unityType;

    /**
     * Counts loadAndShow and preload calls in this process. init resets it the first time it runs.
     * Only the zero test in isPreloaded reads it.
     */
    private static int loadCount;
    /**
     * Rebuilt by every AdMob load and shared between the two slots.
     */
    private static AdRequest adRequest;
    /**
     * Appended to logged and toasted load errors.
     */
    private static String errorSuffix;
    /**
     * Every daily counter key strips this separator from the date text. It is null until init
     * runs.
     */
    private static String dateSeparator;
    private static String emptyString;
    /**
     * Fallback text for the "cosponsors" lookup. If neither key holds an integer, parseInt in init
     * throws NumberFormatException.
     */
    private static String defaultMaxShows;
    /**
     * Many methods and listeners reassign this to the "deficiency" file of the activity at hand.
     * Listeners read the field when they fire, not when they were built.
     */
    private static SharedPreferences prefs;

    private static String adNetwork;

    /**
     * This must run before loadAndShow, preload, isPreloaded or show, because they compare
     * adNetwork with equals(). The type strings loaded in init are not lowercased, so they only
     * match if stored in lowercase.
     */
    public static void setNetwork(String _adNetwork) {
        // A null argument throws NullPointerException here.
        adNetwork = _adNetwork.toLowerCase();
    }

    /**
     * Caches settings from preferences. The block runs only while facebookType is null, which is
     * only before the first call, so later calls with other activities change nothing and later
     * edits to these keys are not picked up.
     */
    public static void init(Activity currentActivity) {
        if (facebookType == null) {
            prefs = currentActivity.getSharedPreferences(
                    "deficiency", Context.MODE_PRIVATE);
            emptyString = "";
            // The reset happens only on the first init, so loads made before it still raise the
            // count, which then drops back to 0.
            loadCount = 0;
            errorSuffix = prefs.getString("pronounced", emptyString);
            defaultMaxShows = prefs.getString("neighbour", emptyString);
            facebookType = prefs.getString("changelog", emptyString);
            admobType = prefs.getString("concurrent", emptyString);
            unityType = prefs.getString("slang", emptyString);
            // Example: if "cosponsors" is absent and "neighbour" holds "42", the request code
            // becomes 42.
            adRequestCode = Integer.parseInt(prefs.getString("cosponsors", defaultMaxShows));
            dateSeparator = "-";
        }
    }

    /**
     * Reads the counter that showLoaded and showPreloaded increment. A tag with no shows today
     * gives 0.
     */
    public static long showsToday(Activity _currentActivity, String tag) {
        // The daily key is "annum" + the java.sql.Date text (yyyy-mm-dd) with dashes removed +
        // tag. For tag "home" that is "annum" + yyyymmdd + "home". A new day gives a new key, so
        // the count restarts at 0. This needs dateSeparator from init.
        String key = "annum" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + tag;
        prefs = _currentActivity.getSharedPreferences(
                "deficiency", Context.MODE_PRIVATE);
        // An absent key gives 0.
        return prefs.getLong(key, 0);
    }

    /**
     * Reads the daily "braves" counter. AdMob and Facebook clicks increment it, and so do Unity
     * finishes in the COMPLETED or ERROR state. The key is built like the one in showsToday, so it
     * also needs init first.
     */
    public static long clicksToday(Activity _currentActivity, String tag) {
        String key = "braves" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + tag;
        prefs = _currentActivity.getSharedPreferences(
                "deficiency", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Returns whether an ad may be requested for this tag. Each call first increments a request
     * counter stored under "triathlon" + tag. That key has no date in it, so the count keeps
     * growing across days.
     */
    public static Boolean mayShow(Activity _currentActivity, String tag, Long skipRequestCount, Long showEvery, Long rollLimit) {
        prefs = _currentActivity.getSharedPreferences(
                "deficiency", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String key = "triathlon" + tag;
        Long requestCount = prefs.getLong(key, 0);
        requestCount++;
        editor.putLong(key, requestCount);
        // apply() updates the in-memory preferences at once, so the next read sees the new count
        // even before it reaches disk.
        editor.apply();

        prefs = _currentActivity.getSharedPreferences(
                "deficiency", Context.MODE_PRIVATE);
        // The launch's roll for this tag, stored under "basketball" by WallpaperPickerActivity.
        Long roll = prefs.getLong("basketball" + tag, 0);
        // This is the request's position after the skipped ones. With skipRequestCount 2 and
        // showEvery 3, calls 1 and 2 give false, and calls 3, 6, 9... can give true.
        Long requestIndex = requestCount - skipRequestCount - 1;
        // showEvery of 0 makes the long modulo throw ArithmeticException.
        if (requestCount > skipRequestCount && requestIndex % showEvery == 0 && roll < rollLimit) {
            return true;
        }
        return false;
    }

    /**
     * Parsed from the loadAndShow id and cleared on every Unity loadAndShow. They stay empty when
     * the id does not split into exactly two parts.
     */
    public static String unityGameId = "";
    public static String unityPlacement = "";
    /**
     * Parsed from the preload id, like unityGameId and unityPlacement.
     */
    public static String preloadGameId = "";
    public static String preloadPlacement = "";

    /**
     * Loads an ad that is shown as soon as it is ready. For AdMob, withDelay is passed on to
     * showLoaded, and 0 shows the ad immediately.
     */
    public static void loadAndShow(String placementId, Activity _currentActivity, final Long withDelay, final String tag) {
        // Fetched before the try block so that the catch block can read the toast flag.
        prefs = _currentActivity.getSharedPreferences(
                "deficiency", Context.MODE_PRIVATE);
        try {
            currentActivity = _currentActivity;
            toastContext = _currentActivity;
            loadTag = tag;
            // lastTag always holds the tag of the most recent loadAndShow or preload call.
            lastTag = tag;
            // The count rises before any network is chosen, so isPreloaded's loadCount check passes
            // even if this load fails.
            loadCount++;
            // If adNetwork matches none of the three types, nothing loads and nothing is shown.
            if (adNetwork.equals(admobType)) {
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(_currentActivity);
                admobInterstitial.setAdUnitId(placementId);
                adRequest = new AdRequest.Builder().build();
                admobInterstitial.setAdListener(new AdListener() {
                    // currentActivity is read when the load finishes, so a newer loadAndShow or
                    // preload in between makes the ad show on that newer activity.
                    public void onAdLoaded() {
                        // release may have cleared the field before the load finishes. In that case
                        // the ad is not shown.
                        if (admobInterstitial != null)
                            showLoaded(currentActivity, withDelay, tag);
                    }

                    public void onAdFailedToLoad(int errorCode) {
                        System.out.println(errorCode + errorSuffix);
                        // Toasts in this class appear only when the boolean stored under
                        // "lebanese" is true. Otherwise errors only go to standard output or the
                        // log.
                        if (prefs.getBoolean("lebanese", false))
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    public void onAdOpened() {
                    }

                    // Counts a click for loadTag, the tag of the latest loadAndShow call, and also for
                    // the shared tag stored under "pounds".
                    public void onAdLeftApplication() {
                        // Each exit from the app through this ad adds one to two of today's click
                        // counters.
                        SharedPreferences.Editor editor = prefs.edit();

                        String todayString = new Date(System.currentTimeMillis()).toString();
                        String todayKey = "braves" + todayString.replace(dateSeparator, emptyString) + loadTag;
                        Long todayAdClicked = prefs.getLong(todayKey, 0);
                        todayAdClicked++;
                        editor.putLong(todayKey, todayAdClicked);

                        // If the "pounds" string equals loadTag, both keys are the same. This read
                        // still gets the old value, so the second put wins and the count rises by
                        // one, not two.
                        String allAdsKey = "braves" + todayString.replace(dateSeparator, emptyString) + prefs.getString("pounds", emptyString);
                        Long allAdsClicked = prefs.getLong(allAdsKey, 0);
                        allAdsClicked++;
                        editor.putLong(allAdsKey, allAdsClicked);
                        editor.apply();
                        // Points prefs at the file of the activity from the latest load.
                        prefs = currentActivity.getSharedPreferences(
                                "deficiency", Context.MODE_PRIVATE);
                    }

                    public void onAdClosed() {
                    }
                });
                admobInterstitial.loadAd(adRequest);
            } else if (adNetwork.equals(facebookType)) {
                // A new ad object replaces the field on every call. The old one is neither
                // destroyed nor shown.
                facebookInterstitial = new InterstitialAd(_currentActivity, placementId);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("lebanese", false))
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The Facebook ad shows straight away without going through showLoaded. No
                        // show is counted for it and no delay screen is used.
                        if (facebookInterstitial != null)
                            facebookInterstitial.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();

                        String todayString = new Date(System.currentTimeMillis()).toString();
                        String todayKey = "braves" + todayString.replace(dateSeparator, emptyString) + loadTag;
                        Long todayAdClicked = prefs.getLong(todayKey, 0);
                        todayAdClicked++;
                        editor.putLong(todayKey, todayAdClicked);

                        String allAdsKey = "braves" + todayString.replace(dateSeparator, emptyString) + prefs.getString("pounds", emptyString);
                        Long allAdsClicked = prefs.getLong(allAdsKey, 0);
                        allAdsClicked++;
                        editor.putLong(allAdsKey, allAdsClicked);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences(
                                "deficiency", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                });
                // Display happens in onAdLoaded above, so nothing counts this ad as shown today.
                facebookInterstitial.loadAd();
            } else if (adNetwork.equals(unityType)) {
                // Unity ids come as "gameId#placementId"
                String[] IdsArray = placementId.split("#");
                unityGameId = "";
                unityPlacement = "";
                if (IdsArray.length == 2) {
                    unityGameId = IdsArray[0];
                    unityPlacement = IdsArray[1];

                    // The last argument turns on Unity's test mode when the toast flag is also on.
                    UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String s) {
                            // The ready placement is compared with the static field, so a later
                            // loadAndShow that changes unityPlacement also changes which placement
                            // shows here.
                            if (s.equals(unityPlacement))
                                UnityAds.show(currentActivity, unityPlacement);
                        }

                        @Override
                        public void onUnityAdsStart(String s) {
                        }

                        @Override
                        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                            // A completed or failed play adds to the "braves" click counters. A
                            // skipped play changes nothing.
                            if (finishState == UnityAds.FinishState.COMPLETED) {
                                SharedPreferences.Editor editor = prefs.edit();

                                String todayString = new Date(System.currentTimeMillis()).toString();
                                String todayKey = "braves" + todayString.replace(dateSeparator, emptyString) + loadTag;
                                Long todayAdClicked = prefs.getLong(todayKey, 0);
                                todayAdClicked++;
                                editor.putLong(todayKey, todayAdClicked);

                                String allAdsKey = "braves" + todayString.replace(dateSeparator, emptyString) + prefs.getString("pounds", emptyString);
                                Long allAdsClicked = prefs.getLong(allAdsKey, 0);
                                allAdsClicked++;
                                editor.putLong(allAdsKey, allAdsClicked);
                                editor.apply();
                                prefs = currentActivity.getSharedPreferences(
                                        "deficiency", Context.MODE_PRIVATE);
                            } else if (finishState == UnityAds.FinishState.SKIPPED) {
                            } else if (finishState == UnityAds.FinishState.ERROR) {
                                SharedPreferences.Editor editor = prefs.edit();

                                String todayString = new Date(System.currentTimeMillis()).toString();
                                String todayKey = "braves" + todayString.replace(dateSeparator, emptyString) + loadTag;
                                Long todayAdClicked = prefs.getLong(todayKey, 0);
                                todayAdClicked++;
                                editor.putLong(todayKey, todayAdClicked);

                                String allAdsKey = "braves" + todayString.replace(dateSeparator, emptyString) + prefs.getString("pounds", emptyString);
                                Long allAdsClicked = prefs.getLong(allAdsKey, 0);
                                allAdsClicked++;
                                editor.putLong(allAdsKey, allAdsClicked);
                                editor.apply();
                                prefs = currentActivity.getSharedPreferences(
                                        "deficiency", Context.MODE_PRIVATE);
                            }
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                            System.out.println(s);

                            if (prefs.getBoolean("lebanese", false))
                                Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                        }
                    }, prefs.getBoolean("lebanese", false));

                    // Display waits for onUnityAdsReady above, and it does not go through
                    // showLoaded or the show counters.
                    UnityAds.load(unityPlacement);
                } else {
                    // Only a malformed Unity id reaches this branch. It toasts the text stored
                    // under "destroyed".
                    if (prefs.getBoolean("lebanese", false))
                        Toast.makeText(toastContext, prefs.getString("destroyed", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            // Any exception thrown while loading ends here. The ad is not retried.
            System.out.println(ex.getMessage());
            if (prefs.getBoolean("lebanese", false))
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Preloads the ad for the slot that showPreloaded shows later. onAdLoaded does nothing, so
     * nothing is displayed until show runs with isInterstitialFlow false.
     */
    public static void preload(String placementId, Activity _currentActivity, String tag) {
        // Same setup as loadAndShow, but the results go into the preload fields, and the listeners
        // count clicks under preloadTag.
        prefs = _currentActivity.getSharedPreferences(
                "deficiency", Context.MODE_PRIVATE);
        try {
            currentActivity = _currentActivity;
            toastContext = _currentActivity;
            preloadTag = tag;
            lastTag = tag;
            loadCount++;
            if (adNetwork.equals(admobType)) {
                admobPreloaded = new com.google.android.gms.ads.InterstitialAd(_currentActivity);

                admobPreloaded.setAdUnitId(placementId);
                adRequest = new AdRequest.Builder().build();
                admobPreloaded.setAdListener(new AdListener() {
                    // Left empty, so a loaded preload waits for isPreloaded and showPreloaded.
                    public void onAdLoaded() {
                    }

                    public void onAdFailedToLoad(int errorCode) {
                        // Errors from the preload slot go to the Android log under the tag "plus"
                        // rather than to standard output.
                        Log.e("plus", errorCode + errorSuffix);
                        if (prefs.getBoolean("lebanese", false))
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    public void onAdOpened() {
                    }

                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();

                        String todayString = new Date(System.currentTimeMillis()).toString();
                        String todayKey = "braves" + todayString.replace(dateSeparator, emptyString) + preloadTag;
                        Long todayAdClicked = prefs.getLong(todayKey, 0);
                        todayAdClicked++;
                        editor.putLong(todayKey, todayAdClicked);

                        String allAdsKey = "braves" + todayString.replace(dateSeparator, emptyString) + prefs.getString("pounds", emptyString);
                        Long allAdsClicked = prefs.getLong(allAdsKey, 0);
                        allAdsClicked++;
                        editor.putLong(allAdsKey, allAdsClicked);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences(
                                "deficiency", Context.MODE_PRIVATE);
                    }

                    public void onAdClosed() {
                    }
                });
                // A new AdMob object replaces admobPreloaded, so an ad loaded earlier but not yet
                // shown is dropped.
                admobPreloaded.loadAd(adRequest);
            } else if (adNetwork.equals(facebookType)) {
                facebookPreloaded = new InterstitialAd(_currentActivity, placementId);
                facebookPreloaded.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("plus", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("lebanese", false))
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();

                        String todayString = new Date(System.currentTimeMillis()).toString();
                        String todayKey = "braves" + todayString.replace(dateSeparator, emptyString) + preloadTag;
                        Long todayAdClicked = prefs.getLong(todayKey, 0);
                        todayAdClicked++;
                        editor.putLong(todayKey, todayAdClicked);

                        String allAdsKey = "braves" + todayString.replace(dateSeparator, emptyString) + prefs.getString("pounds", emptyString);
                        Long allAdsClicked = prefs.getLong(allAdsKey, 0);
                        allAdsClicked++;
                        editor.putLong(allAdsKey, allAdsClicked);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences(
                                "deficiency", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                });
                // isPreloaded later polls isAdLoaded() on this object.
                facebookPreloaded.loadAd();
            } else if (adNetwork.equals(unityType)) {
                // Unity ids come as "gameId#placementId"
                String[] IdsArray = placementId.split("#");
                preloadGameId = "";
                preloadPlacement = "";
                // Unlike loadAndShow, a malformed id here has no else branch, so it shows no toast
                // and leaves both ids empty.
                if (IdsArray.length == 2) {
                    preloadGameId = IdsArray[0];
                    preloadPlacement = IdsArray[1];

                    // onUnityAdsReady is empty, so readiness is polled through UnityAds.isReady in
                    // isPreloaded.
                    UnityAds.initialize(currentActivity, preloadGameId, new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String s) {
                        }

                        @Override
                        public void onUnityAdsStart(String s) {
                        }

                        @Override
                        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                            if (finishState == UnityAds.FinishState.COMPLETED) {
                                SharedPreferences.Editor editor = prefs.edit();

                                String todayString = new Date(System.currentTimeMillis()).toString();
                                String todayKey = "braves" + todayString.replace(dateSeparator, emptyString) + preloadTag;
                                Long todayAdClicked = prefs.getLong(todayKey, 0);
                                todayAdClicked++;
                                editor.putLong(todayKey, todayAdClicked);

                                String allAdsKey = "braves" + todayString.replace(dateSeparator, emptyString) + prefs.getString("pounds", emptyString);
                                Long allAdsClicked = prefs.getLong(allAdsKey, 0);
                                allAdsClicked++;
                                editor.putLong(allAdsKey, allAdsClicked);
                                editor.apply();
                                prefs = currentActivity.getSharedPreferences(
                                        "deficiency", Context.MODE_PRIVATE);
                            } else if (finishState == UnityAds.FinishState.SKIPPED) {
                            } else if (finishState == UnityAds.FinishState.ERROR) {
                                SharedPreferences.Editor editor = prefs.edit();

                                String todayString = new Date(System.currentTimeMillis()).toString();
                                String todayKey = "braves" + todayString.replace(dateSeparator, emptyString) + preloadTag;
                                Long todayAdClicked = prefs.getLong(todayKey, 0);
                                todayAdClicked++;
                                editor.putLong(todayKey, todayAdClicked);

                                String allAdsKey = "braves" + todayString.replace(dateSeparator, emptyString) + prefs.getString("pounds", emptyString);
                                Long allAdsClicked = prefs.getLong(allAdsKey, 0);
                                allAdsClicked++;
                                editor.putLong(allAdsKey, allAdsClicked);
                                editor.apply();
                                prefs = currentActivity.getSharedPreferences(
                                        "deficiency", Context.MODE_PRIVATE);
                            }
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                            System.out.println(s);
                            if (prefs.getBoolean("lebanese", false))
                                Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                        }
                    }, prefs.getBoolean("lebanese", false));

                    UnityAds.load(preloadPlacement);
                }
            } else {
                // This else belongs to the network chain. It toasts the "destroyed" text only when
                // adNetwork matches no type.
                if (prefs.getBoolean("lebanese", false))
                    Toast.makeText(toastContext, toastContext.getSharedPreferences(
                            "deficiency", Context.MODE_PRIVATE).getString("destroyed", emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            // Each failure is reported twice: once on standard output and once in the log.
            System.out.println(ex.getMessage());
            Log.e("plus", ex.getMessage() + errorSuffix);
            if (prefs.getBoolean("lebanese", false))
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Reports whether the preload slot is ready to show in this activity. The caller must have the
     * same local class name as the activity from the last load. A different instance of the same
     * class passes this check.
     */
    public static boolean isPreloaded(Activity _currentActivity) {


        // currentActivity is null until the first loadAndShow or preload call.
        if (currentActivity == null) {
            return false;
        }
        if (_currentActivity == null) {
            return false;
        }
        prefs = _currentActivity.getSharedPreferences(
                "deficiency", Context.MODE_PRIVATE);
        // Local class names are compared, so an activity instance created after the load still
        // matches if it has the same class.
        if (!currentActivity.getLocalClassName().equals(_currentActivity.getLocalClassName())) {
            return false;
        }
        try {
            // No loadAndShow or preload call has happened in this process.
            if (loadCount == 0)
                return false;

            if (adNetwork.equals(admobType)) {
                if (admobPreloaded == null)
                    return false;
                // isLoaded() turns false once the ad has been shown. Showing needs another preload
                // before this reports true again.
                return admobPreloaded.isLoaded();
            } else if (adNetwork.equals(facebookType)) {
                if (facebookPreloaded == null)
                    return false;
                return facebookPreloaded.isAdLoaded();
            } else if (adNetwork.equals(unityType)) {
                // Unity readiness is checked only for preloadPlacement.
                return UnityAds.isReady(preloadPlacement);
            } else {
                // appContext is set only by showPreloaded.
                if (prefs.getBoolean("lebanese", false))
                    Toast.makeText(appContext, prefs.getString("destroyed", emptyString), Toast.LENGTH_LONG).show();
                return false;
            }
        } catch (Exception ex) {
            // Any exception reports not ready, so callers can treat a false result as "do not
            // show".
            Log.e("plus", ex.getMessage() + errorSuffix);
            if (prefs.getBoolean("lebanese", false))
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    public static String lastTag;

    /**
     * Shows the preloaded slot. This needs currentActivity from an earlier loadAndShow or
     * preload call. If that is null, the exception is caught below and only toasted.
     */
    public static void showPreloaded(Activity _currentActivity, long withDelay, String tag) {
        // prefs is set before isInterstitialFlow and the try block, so show and the catch block
        // both have a file to read.
        prefs = _currentActivity.getSharedPreferences(
                "deficiency", Context.MODE_PRIVATE);
        // False makes show choose admobPreloaded, facebookPreloaded or preloadPlacement rather than
        // the loadAndShow slot.
        isInterstitialFlow = false;
        try {
            // The delay screen is started from this activity, so its result is delivered to it.
            rewardActivity = _currentActivity;
            appContext = _currentActivity.getApplicationContext();
            // The calling activity must have the class of the latest load. Otherwise the text
            // under "records" is toasted, and nothing is counted or shown.
            if (!currentActivity.getLocalClassName().equals(rewardActivity.getLocalClassName())) {
                if (prefs.getBoolean("lebanese", false))
                    Toast.makeText(appContext, prefs.getString("records", emptyString), Toast.LENGTH_LONG).show();
            } else {
                // The show is counted here, before display. It stays counted even if the delay
                // screen is cancelled or the slot turns out empty in show.
                shownTag = tag;
                SharedPreferences.Editor editor = prefs.edit();

                String todayString = new Date(System.currentTimeMillis()).toString();
                String todayKey = "annum" + todayString.replace(dateSeparator, emptyString) + shownTag;
                Long todayAdShown = prefs.getLong(todayKey, 0);
                todayAdShown++;
                editor.putLong(todayKey, todayAdShown);

                String allAdsKey = "annum" + todayString.replace(dateSeparator, emptyString) + prefs.getString("pounds", emptyString);
                Long allAdsShown = prefs.getLong(allAdsKey, 0);
                allAdsShown++;
                editor.putLong(allAdsKey, allAdsShown);
                editor.apply();
                prefs = _currentActivity.getSharedPreferences(
                        "deficiency", Context.MODE_PRIVATE);

                // A nonzero delay starts bulbs with that delay. The ad is shown from onDelayResult
                // when bulbs returns RESULT_OK under adRequestCode.
                if (withDelay != 0) {
                    // The delay and the string stored under "manindra" are passed to bulbs as
                    // extras.
                    Intent intent = new Intent(appContext, bulbs.class);
                    intent.putExtra("malay", withDelay);
                    intent.putExtra("manindra", prefs.getString("manindra", emptyString));
                    // onDelayResult shows the ad only if the result carries this same
                    // adRequestCode.
                    rewardActivity.startActivityForResult(intent, adRequestCode);
                } else {
                    show();
                }
            }
        } catch (Exception ex) {
            Log.e("plus", ex.getMessage() + errorSuffix);
            if (prefs.getBoolean("lebanese", false))
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Counts and shows the loadAndShow slot. It is called from the AdMob onAdLoaded with that
     * call's tag.
     */
    public static void showLoaded(Activity _currentActivity, long withDelay, String tag) {
        // Runs when the AdMob loadAndShow ad has loaded. It does the same counting as
        // showPreloaded but with no activity-class check.
        prefs = _currentActivity.getSharedPreferences(
                "deficiency", Context.MODE_PRIVATE);
        // True makes show choose admobInterstitial, facebookInterstitial or unityPlacement.
        isInterstitialFlow = true;
        try {
            // shownTag is the tag that loadAndShow captured in its listener, so this matches
            // loadTag unless another load has run since.
            shownTag = tag;
            SharedPreferences.Editor editor = prefs.edit();

            String todayString = new Date(System.currentTimeMillis()).toString();
            String todayKey = "annum" + todayString.replace(dateSeparator, emptyString) + shownTag;
            Long todayAdShown = prefs.getLong(todayKey, 0);
            todayAdShown++;
            editor.putLong(todayKey, todayAdShown);

            String allAdsKey = "annum" + todayString.replace(dateSeparator, emptyString) + prefs.getString("pounds", emptyString);
            Long allAdsShown = prefs.getLong(allAdsKey, 0);
            allAdsShown++;
            editor.putLong(allAdsKey, allAdsShown);
            editor.apply();
            prefs = _currentActivity.getSharedPreferences(
                    "deficiency", Context.MODE_PRIVATE);

            // withDelay is the loadAndShow argument, so the delay choice was fixed when the load
            // began.
            if (withDelay != 0) {
                // This path copies "troll" into "moody" before the delay screen. show then
                // overwrites "moody" with "sedan" right before the ad shows.
                prefs.edit().putString("moody", prefs.getString("troll", emptyString)).apply();
                Intent intent = new Intent(toastContext, bulbs.class);
                intent.putExtra("malay", withDelay);
                intent.putExtra("manindra", prefs.getString("manindra", emptyString));
                // The delay screen starts from currentActivity, not from the parameter, so the
                // result goes to the activity of the latest load.
                currentActivity.startActivityForResult(intent, adRequestCode);
            } else {
                show();
            }
        } catch (Exception ex) {
            // Failures are only toasted here. Nothing is logged.
            if (prefs.getBoolean("lebanese", false))
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Frees both slots of the current network. AdMob fields are set to null, which also stops a
     * pending onAdLoaded from showing. Facebook ads are destroyed but stay referenced. For Unity
     * nothing is released.
     */
    public static void release(Activity _currentActivity) {
        try {
            // A null adNetwork, meaning setNetwork never ran, skips all release work.
            if (adNetwork != null) {
                if (adNetwork.equals(admobType)) {
                    if (admobPreloaded != null) {
                        admobPreloaded = null;
                    }
                    if (admobInterstitial != null) {
                        admobInterstitial = null;
                    }
                } else if (adNetwork.equals(facebookType)) {
                    if (facebookPreloaded != null) {
                        // destroy() frees the native resources, but the non-null reference stays,
                        // so isPreloaded and show can still reach it.
                        facebookPreloaded.destroy();
                    }
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                    }
                } else if (adNetwork.equals(unityType)) {
                } else {
                    // Reached when adNetwork is set but matches none of the three types.
                    if (prefs.getBoolean("lebanese", false))
                        Toast.makeText(_currentActivity, prefs.getString("destroyed", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            // prefs is still read here. It holds whichever file the last call or listener
            // assigned.
            Log.e("plus", ex.getMessage());
            if (prefs.getBoolean("lebanese", false))
                Toast.makeText(_currentActivity, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the slot chosen by the most recent showPreloaded or showLoaded call. It relies on prefs
     * and adNetwork already being set by an earlier public call.
     */
    static void show() {
        // Only showPreloaded, showLoaded and onDelayResult call this. For AdMob and Facebook, an
        // empty slot shows nothing and writes nothing.
        try {
            // The string under "sedan" is copied into "moody" just before each display. A null
            // slot skips the copy.
            String disableKey = prefs.getString("sedan", emptyString);
            if (adNetwork.equals(admobType)) {
                if (isInterstitialFlow) {
                    if (admobInterstitial != null) {
                        prefs.edit().putString("moody", disableKey).apply();
                        admobInterstitial.show();
                    }
                } else {
                    if (admobPreloaded != null) {
                        prefs.edit().putString("moody", disableKey).apply();
                        admobPreloaded.show();
                    }
                }
            } else if (adNetwork.equals(facebookType)) {
                if (isInterstitialFlow) {
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("moody", disableKey).apply();
                        facebookInterstitial.show();
                    }
                } else {
                    if (facebookPreloaded != null) {
                        prefs.edit().putString("moody", disableKey).apply();
                        facebookPreloaded.show();
                    }
                }
            } else if (adNetwork.equals(unityType)) {
                // Unity has no null check. The stored placement is passed to UnityAds.show even if
                // it was cleared to empty.
                if (isInterstitialFlow) {
                    prefs.edit().putString("moody", disableKey).apply();
                    // currentActivity is the activity of the latest load, which may differ from
                    // the one that called showPreloaded.
                    UnityAds.show(currentActivity, unityPlacement);
                } else {
                    prefs.edit().putString("moody", disableKey).apply();
                    UnityAds.show(currentActivity, preloadPlacement);
                }
            } else {
                // Reached when adNetwork matches no type. The toast uses appContext, which only
                // showPreloaded sets.
                if (prefs.getBoolean("lebanese", false))
                    Toast.makeText(appContext, prefs.getString("destroyed", emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            // Failures in show are logged under "plus" with no suffix.
            Log.e("plus", ex.getMessage());
            if (prefs.getBoolean("lebanese", false))
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
