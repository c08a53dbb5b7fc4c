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
 * Static holder for one ad network and two ad slots. The slot filled by holes shows itself as soon
 * as it loads. The slot filled by tivo only preloads and waits for returns. All state is static,
 * so each call overwrites the activity, tag and ad fields left by the previous one.
 */
public class image {
    private static InterstitialAd facebookInterstitial;
    private static InterstitialAd facebookAd;
    public static com.google.android.gms.ads.InterstitialAd papa;
    private static com.google.android.gms.ads.InterstitialAd admobInterstitial;

    private static Activity currentActivity;
    private static Context toastContext;

    public static String romeo;
    public static String critic;
    public static String removal;
    private static boolean isInterstitialFlow;

    private static Context appContext;
    private static Activity rewardActivity;
    private static int adRequestCode;

    // Result of the delay screen: show the pending ad once it has finished.
    static void working(int requestCode, int resultCode, Intent data) {
        // Only a result carrying adRequestCode (read in ajamil) triggers the pending show. A
        // cancelled delay screen or any other request code shows nothing.
        if (requestCode == adRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                krishnendu();
            }
        }
    }

    private static String admobType;
    private static String facebookType;
    private static String unityType;

    private static int loadCount;
    private static AdRequest adRequest;
    private static String errorSuffix;
    private static String dateSeparator;
    private static String emptyString;
    private static String defaultMaxShows;
    private static SharedPreferences prefs;

    private static String adNetwork;

    /**
     * This must run before holes, tivo, publ or krishnendu, because they compare adNetwork with
     * equals(). The type strings loaded in ajamil are not lowercased, so they only match if stored
     * in lowercase.
     */
    public static void nicholas(String _adNetwork) {
        adNetwork = _adNetwork.toLowerCase();
    }

    /**
     * Loads config from the "deficiency" preferences once per process. After the first call
     * facebookType is non-null, so later calls skip the block.
     */
    public static void ajamil(Activity currentActivity) {
        if (facebookType == null) {
            prefs = currentActivity.getSharedPreferences(
                    "deficiency", Context.MODE_PRIVATE);
            emptyString = "";
            loadCount = 0;
            errorSuffix = prefs.getString("pronounced", emptyString);
            defaultMaxShows = prefs.getString("neighbour", emptyString);
            facebookType = prefs.getString("changelog", emptyString);
            admobType = prefs.getString("concurrent", emptyString);
            unityType = prefs.getString("slang", emptyString);
            // The stored request code falls back to the "neighbour" string. If both are missing,
            // parseInt("") throws NumberFormatException, which is not caught here and propagates
            // to the caller.
            adRequestCode = Integer.parseInt(prefs.getString("cosponsors", defaultMaxShows));
            dateSeparator = "-";
        }
    }

    public static long mudvayne(Activity _currentActivity, String tag) {
        // The daily key is "annum" + the java.sql.Date text (yyyy-mm-dd) with dashes removed +
        // tag. For tag "home" that is "annum" + yyyymmdd + "home". A new day gives a new key, so
        // the count restarts at 0. This needs dateSeparator from ajamil.
        String key = "annum" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + tag;
        prefs = _currentActivity.getSharedPreferences(
                "deficiency", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * This is the same daily key scheme with the "braves" prefix. The ad listeners increment it on
     * clicks and on Unity finishes. It returns 0 when nothing is recorded today.
     */
    public static long aides(Activity _currentActivity, String tag) {
        String key = "braves" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + tag;
        prefs = _currentActivity.getSharedPreferences(
                "deficiency", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Decides whether this request for tag may show an ad. Null Long arguments throw on unboxing.
     */
    public static Boolean sovereign(Activity _currentActivity, String tag, Long skipRequestCount, Long showsPerRequests, Long maxPerDay) {
        prefs = _currentActivity.getSharedPreferences(
                "deficiency", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String key = "triathlon" + tag;
        Long pendingCount = prefs.getLong(key, 0);
        pendingCount++;
        editor.putLong(key, pendingCount);
        // The counter is bumped and saved on every call, whether or not the result is true. Its
        // key has no date, so it keeps growing across days.
        editor.apply();

        prefs = _currentActivity.getSharedPreferences(
                "deficiency", Context.MODE_PRIVATE);
        Long dailyShows = prefs.getLong("basketball" + tag, 0);
        // This is the request's position after the skipped ones. With skipRequestCount 2 and
        // showsPerRequests 3, calls 1 and 2 give false, and calls 3, 6, 9... can give true.
        Long dayIndex = pendingCount - skipRequestCount - 1;
        // showsPerRequests of 0 makes the long modulo throw ArithmeticException. The daily cap is
        // read from the "basketball" key, not the "annum" key that stderr and returns increment.
        if (pendingCount > skipRequestCount && dayIndex % showsPerRequests == 0 && dailyShows < maxPerDay) {
            return true;
        }
        return false;
    }

    public static String amplitude = "";
    public static String mccormick = "";
    public static String consisting = "";
    public static String masonry = "";

    /**
     * Loads an ad that is shown as soon as it is ready. For AdMob, the value passed as
     * showsPerRequests becomes the withDelay for stderr, and 0 shows the ad immediately.
     */
    public static void holes(String placementId, Activity _currentActivity, Long showsPerRequests, String tag) {
        prefs = _currentActivity.getSharedPreferences(
                "deficiency", Context.MODE_PRIVATE);
        final Long dailyShows = showsPerRequests;
        try {
            final Activity activity = _currentActivity;
            currentActivity = activity;
            toastContext = activity;
            romeo = tag;
            // buses always holds the tag of the most recent holes or tivo call.
            buses = tag;
            final String placementTag = tag;
            // The count rises before any network is chosen, so publ's loadCount check passes even
            // if this load fails.
            loadCount++;
            if (adNetwork.equals(admobType)) {
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(_currentActivity);
                admobInterstitial.setAdUnitId(placementId);
                adRequest = new AdRequest.Builder().build();
                admobInterstitial.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        // summer may have cleared the field before the load finishes. In that case
                        // the ad is not shown.
                        if (admobInterstitial != null)
                            stderr(currentActivity, dailyShows, placementTag);
                    }

                    public void onAdFailedToLoad(int errorCode) {
                        System.out.println(errorCode + errorSuffix);
                        if (prefs.getBoolean("lebanese", false))
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    public void onAdOpened() {
                    }

                    // Counts a click for romeo, the tag of the latest holes call, and also for the
                    // shared tag stored under "pounds".
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();

                        String todayString = new Date(System.currentTimeMillis()).toString();
                        String todayKey = "braves" + todayString.replace(dateSeparator, emptyString) + romeo;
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
                admobInterstitial.loadAd(adRequest);
            } else if (adNetwork.equals(facebookType)) {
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
                        // The Facebook ad shows straight away without going through stderr. No
                        // show is counted for it and no delay screen is used.
                        if (facebookInterstitial != null)
                            facebookInterstitial.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();

                        String todayString = new Date(System.currentTimeMillis()).toString();
                        String todayKey = "braves" + todayString.replace(dateSeparator, emptyString) + romeo;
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
                facebookInterstitial.loadAd();
            } else if (adNetwork.equals(unityType)) {
                // Unity ids come as "gameId#placementId"
                String[] IdsArray = placementId.split("#");
                amplitude = "";
                mccormick = "";
                // An id with no '#' or with more than one '#' leaves both parts empty. Nothing
                // loads, and only the "destroyed" message is toasted.
                if (IdsArray.length == 2) {
                    amplitude = IdsArray[0];
                    mccormick = IdsArray[1];

                    UnityAds.initialize(currentActivity, amplitude, new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String s) {
                            // The SDK reports readiness for every placement. Only this slot's
                            // placement is shown.
                            if (s.equals(mccormick))
                                UnityAds.show(currentActivity, mccormick);
                        }

                        @Override
                        public void onUnityAdsStart(String s) {
                        }

                        @Override
                        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                            // COMPLETED and ERROR both increment the daily "braves" counters.
                            // SKIPPED records nothing.
                            if (finishState == UnityAds.FinishState.COMPLETED) {
                                SharedPreferences.Editor editor = prefs.edit();

                                String todayString = new Date(System.currentTimeMillis()).toString();
                                String todayKey = "braves" + todayString.replace(dateSeparator, emptyString) + romeo;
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
                                String todayKey = "braves" + todayString.replace(dateSeparator, emptyString) + romeo;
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

                    UnityAds.load(mccormick);
                } else {
                    if (prefs.getBoolean("lebanese", false))
                        Toast.makeText(toastContext, prefs.getString("destroyed", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            if (prefs.getBoolean("lebanese", false))
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Preloads the ad for the slot that returns shows later. onAdLoaded does nothing, so nothing
     * is displayed until krishnendu runs with isInterstitialFlow false.
     */
    public static void tivo(String placementId, Activity _currentActivity, String tag) {
        prefs = _currentActivity.getSharedPreferences(
                "deficiency", Context.MODE_PRIVATE);
        try {
            final Activity activity = _currentActivity;
            currentActivity = activity;
            toastContext = activity;
            critic = tag;
            buses = tag;
            loadCount++;
            if (adNetwork.equals(admobType)) {
                papa = new com.google.android.gms.ads.InterstitialAd(_currentActivity);

                papa.setAdUnitId(placementId);
                adRequest = new AdRequest.Builder().build();
                papa.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                    }

                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("plus", errorCode + errorSuffix);
                        if (prefs.getBoolean("lebanese", false))
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    public void onAdOpened() {
                    }

                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();

                        String todayString = new Date(System.currentTimeMillis()).toString();
                        String todayKey = "braves" + todayString.replace(dateSeparator, emptyString) + critic;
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
                papa.loadAd(adRequest);
            } else if (adNetwork.equals(facebookType)) {
                facebookAd = new InterstitialAd(_currentActivity, placementId);
                facebookAd.setAdListener(new InterstitialAdListener() {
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
                        String todayKey = "braves" + todayString.replace(dateSeparator, emptyString) + critic;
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
                facebookAd.loadAd();
            } else if (adNetwork.equals(unityType)) {
                // Unity ids come as "gameId#placementId"
                String[] IdsArray = placementId.split("#");
                consisting = "";
                masonry = "";
                if (IdsArray.length == 2) {
                    consisting = IdsArray[0];
                    masonry = IdsArray[1];

                    UnityAds.initialize(currentActivity, consisting, new IUnityAdsListener() {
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
                                String todayKey = "braves" + todayString.replace(dateSeparator, emptyString) + critic;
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
                                String todayKey = "braves" + todayString.replace(dateSeparator, emptyString) + critic;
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

                    UnityAds.load(masonry);
                }
            } else {
                if (prefs.getBoolean("lebanese", false))
                    Toast.makeText(toastContext, toastContext.getSharedPreferences(
                            "deficiency", Context.MODE_PRIVATE).getString("destroyed", emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            Log.e("plus", ex.getMessage() + errorSuffix);
            if (prefs.getBoolean("lebanese", false))
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Reports whether the tivo slot is ready to show in this activity. The caller must have the
     * same local class name as the activity from the last load. A different instance of the same
     * class passes this check.
     */
    public static boolean publ(Activity _currentActivity) {


        if (currentActivity == null) {
            return false;
        }
        if (_currentActivity == null) {
            return false;
        }
        prefs = _currentActivity.getSharedPreferences(
                "deficiency", Context.MODE_PRIVATE);
        if (!currentActivity.getLocalClassName().equals(_currentActivity.getLocalClassName())) {
            return false;
        }
        try {
            // No holes or tivo call has happened in this process.
            if (loadCount == 0)
                return false;

            if (adNetwork.equals(admobType)) {
                if (papa == null)
                    return false;
                return papa.isLoaded();
            } else if (adNetwork.equals(facebookType)) {
                if (facebookAd == null)
                    return false;
                return facebookAd.isAdLoaded();
            } else if (adNetwork.equals(unityType)) {
                // Unity readiness is checked only for the tivo placement, masonry.
                return UnityAds.isReady(masonry);
            } else {
                if (prefs.getBoolean("lebanese", false))
                    Toast.makeText(appContext, prefs.getString("destroyed", emptyString), Toast.LENGTH_LONG).show();
                return false;
            }
        } catch (Exception ex) {
            Log.e("plus", ex.getMessage() + errorSuffix);
            if (prefs.getBoolean("lebanese", false))
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    public static String buses;

    /**
     * Shows the preloaded tivo slot. This needs currentActivity from an earlier holes or tivo
     * call. If that is null, the exception is caught below and only toasted.
     */
    public static void returns(Activity _currentActivity, long withDelay, String tag) {
        prefs = _currentActivity.getSharedPreferences(
                "deficiency", Context.MODE_PRIVATE);
        // False makes krishnendu choose papa, facebookAd or masonry rather than the holes slot.
        isInterstitialFlow = false;
        try {
            rewardActivity = _currentActivity;
            appContext = _currentActivity.getApplicationContext();
            // When the caller is a different activity class than the one that loaded, no show is
            // counted and nothing is shown.
            if (!currentActivity.getLocalClassName().equals(rewardActivity.getLocalClassName())) {
                if (prefs.getBoolean("lebanese", false))
                    Toast.makeText(appContext, prefs.getString("records", emptyString), Toast.LENGTH_LONG).show();
            } else {
                removal = tag;
                SharedPreferences.Editor editor = prefs.edit();

                // The show is counted before display, for this tag and for the shared "pounds"
                // tag. It still counts if the ad then fails to show.
                String todayString = new Date(System.currentTimeMillis()).toString();
                String todayKey = "annum" + todayString.replace(dateSeparator, emptyString) + removal;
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

                // A nonzero delay starts bulbs with that delay. The ad is shown from working when
                // bulbs returns RESULT_OK under adRequestCode.
                if (withDelay != 0) {
                    Intent intent = new Intent(appContext, bulbs.class);
                    intent.putExtra("malay", withDelay);
                    intent.putExtra("manindra", prefs.getString("manindra", emptyString));
                    rewardActivity.startActivityForResult(intent, adRequestCode);
                } else {
                    krishnendu();
                }
            }
        } catch (Exception ex) {
            Log.e("plus", ex.getMessage() + errorSuffix);
            if (prefs.getBoolean("lebanese", false))
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Counts and shows the holes slot. It is called from the AdMob onAdLoaded with that call's
     * tag.
     */
    public static void stderr(Activity _currentActivity, long withDelay, String tag) {
        prefs = _currentActivity.getSharedPreferences(
                "deficiency", Context.MODE_PRIVATE);
        // True makes krishnendu choose admobInterstitial, facebookInterstitial or mccormick.
        isInterstitialFlow = true;
        try {
            removal = tag;
            SharedPreferences.Editor editor = prefs.edit();

            String todayString = new Date(System.currentTimeMillis()).toString();
            String todayKey = "annum" + todayString.replace(dateSeparator, emptyString) + removal;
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

            if (withDelay != 0) {
                // This path copies "troll" into "moody" before the delay screen. krishnendu then
                // overwrites "moody" with "sedan" right before the ad shows.
                prefs.edit().putString("moody", prefs.getString("troll", emptyString)).apply();
                Intent intent = new Intent(toastContext, bulbs.class);
                intent.putExtra("malay", withDelay);
                intent.putExtra("manindra", prefs.getString("manindra", emptyString));
                // The result goes to currentActivity, the activity from the latest load, not
                // necessarily _currentActivity.
                currentActivity.startActivityForResult(intent, adRequestCode);
            } else {
                krishnendu();
            }
        } catch (Exception ex) {
            if (prefs.getBoolean("lebanese", false))
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Releases ad objects for the current network. AdMob references are dropped. Facebook ads are
     * destroyed, but their fields keep the references. Unity needs no cleanup. loadCount and the
     * activity fields are left as they are.
     */
    public static void summer(Activity _currentActivity) {
        try {
            if (adNetwork != null) {
                if (adNetwork.equals(admobType)) {
                    if (papa != null) {
                        papa = null;
                    }
                    if (admobInterstitial != null) {
                        admobInterstitial = null;
                    }
                } else if (adNetwork.equals(facebookType)) {
                    if (facebookAd != null) {
                        facebookAd.destroy();
                    }
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                    }
                } else if (adNetwork.equals(unityType)) {
                } else {
                    // prefs must already have been set by an earlier call. Otherwise the
                    // NullPointerException is caught and the toast in the catch block is reached
                    // the same way.
                    if (prefs.getBoolean("lebanese", false))
                        Toast.makeText(_currentActivity, prefs.getString("destroyed", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            Log.e("plus", ex.getMessage());
            if (prefs.getBoolean("lebanese", false))
                Toast.makeText(_currentActivity, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the slot chosen by the most recent returns or stderr call. It relies on prefs and
     * adNetwork already being set by an earlier public call.
     */
    static void krishnendu() {
        try {
            // "moody" is set to this value only when a show is actually attempted. A null AdMob or
            // Facebook ad leaves it unchanged.
            String disableKey = prefs.getString("sedan", emptyString);
            if (adNetwork.equals(admobType)) {
                if (isInterstitialFlow) {
                    if (admobInterstitial != null) {
                        prefs.edit().putString("moody", disableKey).apply();
                        admobInterstitial.show();
                    }
                } else {
                    if (papa != null) {
                        prefs.edit().putString("moody", disableKey).apply();
                        papa.show();
                    }
                }
            } else if (adNetwork.equals(facebookType)) {
                if (isInterstitialFlow) {
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("moody", disableKey).apply();
                        facebookInterstitial.show();
                    }
                } else {
                    if (facebookAd != null) {
                        prefs.edit().putString("moody", disableKey).apply();
                        facebookAd.show();
                    }
                }
            } else if (adNetwork.equals(unityType)) {
                // Unity shows without a readiness check. When the placement is not ready, the SDK
                // decides the outcome.
                if (isInterstitialFlow) {
                    prefs.edit().putString("moody", disableKey).apply();
                    UnityAds.show(currentActivity, mccormick);
                } else {
                    prefs.edit().putString("moody", disableKey).apply();
                    UnityAds.show(currentActivity, masonry);
                }
            } else {
                if (prefs.getBoolean("lebanese", false))
                    Toast.makeText(appContext, prefs.getString("destroyed", emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            // Failures here only log and toast, so the caller is never told whether the ad showed.
            Log.e("plus", ex.getMessage());
            if (prefs.getBoolean("lebanese", false))
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
