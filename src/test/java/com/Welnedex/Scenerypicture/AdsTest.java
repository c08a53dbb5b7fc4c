/*
 * Drives the app's interstitial placements through Robolectric launches and checks what each ad
 * network writes to its log tag. Most tests first publish a changed config through launchWith, so
 * the second launch reads placement strings built by ad(). They then browse the gallery, open
 * screens or fire the networks' captured listeners, and read the outcome from the log tags and
 * from per-day counters in shared preferences. Those preferences and the log buffer carry state
 * from one step to the next within a test, and static fields of image and UnityAds are read by
 * reflection to reach the listeners.
 */
package com.Welnedex.Scenerypicture;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends AppTest {
    /**
     * Log tags the app writes each network's messages under; logs() reads them back, so a show
     * appears as a line such as "interstitial shows: first".
     */
    private static final String ADMOB = "AdMob", FACEBOOK = "AudienceNetwork", UNITY = "UnityAds";

    /** An ad config string: no skipped requests, every request may show, daily roll always passes. */
    private String ad(String dailyShowLimit, String delay, String dailyClickLimit, String networkKey, String id) {
        // The network key is resolved through setting(), so the config carries the app's own
        // stored value rather than the key; for example ad("5", "3000", "5", "concurrent",
        // "first") gives "5,3000,5,0,1,101," followed by the value stored under concurrent, then
        // ",first".
        return dailyShowLimit + "," + delay + "," + dailyClickLimit + ",0,1,101," + setting(networkKey) + "," + id;
    }

    /**
     * Each getView call on the adapter counts as one view, which is what the view thresholds are
     * measured in; positions cycle 0, 1, 2 so every call stays within the gallery's three
     * wallpapers, and idle() then runs any ad work the views posted before the caller asserts.
     */
    private static void browse(WallpaperPickerActivity activity, int views) {
        Gallery gallery = (Gallery) activity.findViewById(R.id.cobra);
        for (int i = 0; i < views; i++) {
            gallery.getAdapter().getView(i % 3, null, gallery);
        }
        idle();
    }

    /**
     * Reads the first child of the first child of the content view as a TextView, so it relies on
     * the delay screen placing its text there and throws ClassCastException otherwise.
     */
    private static String text(bulbs screen) {
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void showAtOnceAdWaitsForTheDelayScreenThenShows() {
        // Only the at-once placement adsense21 is set, with a 3000 ms delay, so the launch must
        // stop at the delay screen instead of showing.
        WallpaperPickerActivity activity = launchWith(c -> c.adsense21 = ad("5", "3000", "5", "concurrent", "first")).get();
        // The launch records one entry for today under the annum prefix, for both the arivalagan
        // tag and the pounds tag.
        assertEquals(1, today("annum", "arivalagan"));
        assertEquals(1, today("annum", "pounds"));
        // The delay screen is started for a result, with the request code stored under cosponsors.
        ShadowActivity.IntentForResult delay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Integer.parseInt(setting("cosponsors")), delay.requestCode);

        bulbs screen = Robolectric.buildActivity(bulbs.class, delay.intent).setup().get();
        assertEquals(setting("panty"), text(screen));
        // After exactly the configured 3000 ms of looper time the screen finishes with RESULT_OK,
        // and nothing has been shown yet.
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(logs(ADMOB).isEmpty());

        // Only when the result is handed back to the gallery does the interstitial show.
        shadowOf(activity).receiveResult(delay.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals("[interstitial shows: first]", logs(ADMOB).toString());
    }

    @Test
    public void preloadedAdShowsAfterRendersPlusFiveViewsThenAfterNadu() {
        ActivityController<WallpaperPickerActivity> gallery = launchWith(c -> c.adsense22 = ad("5", "0", "5", "concurrent", "second"));
        WallpaperPickerActivity activity = gallery.get();
        int renders = Integer.parseInt(setting("founded")), nadu = Integer.parseInt(setting("emerge"));
        // Views already counted at launch are subtracted so the total lands exactly on renders +
        // 5. For example, if renders were 10 and launch had counted 3 views, 12 more are browsed
        // to reach 15, and the single view after that triggers the show.
        browse(activity, renders + 5 - activity.viewCount);
        assertTrue(logs(ADMOB).isEmpty());
        browse(activity, 1);
        assertEquals(1, logs(ADMOB).size());
        // The show is recorded for today under the coach tag.
        assertEquals(1, today("annum", "coach"));

        // Back from the ad, the gallery preloads the next one.
        gallery.pause().resume();
        idle();
        // Exactly nadu more views are not enough, and the one after them shows the preloaded ad a
        // second time.
        browse(activity, nadu);
        assertEquals(1, logs(ADMOB).size());
        browse(activity, 1);
        assertEquals("[interstitial shows: second, interstitial shows: second]", logs(ADMOB).toString());
    }

    @Test
    public void everyNetworkShowsBothPlacementsAndCountsClicks() throws Exception {
        // Each row holds the setting key for the network, its log tag, and an id.
        String[][] networks = {{"concurrent", ADMOB, "first"}, {"changelog", FACEBOOK, "first"}, {"slang", UNITY, "first"}};
        long clicks = 0;
        for (String[] network : networks) {
            // Both placements point at the same network, with ids containing '#', which is the
            // form Unity needs (see the end of this test).
            WallpaperPickerActivity activity = launchWith(c -> {
                c.adsense21 = ad("9", "0", "9", network[0], "game#first");
                c.adsense22 = ad("9", "0", "9", network[0], "game#second");
            }).get();
            assertTrue(network[1], logs(network[1]).get(0).endsWith("first"));
            // founded + 6 views passes the renders + 5 threshold even if launch counted none, so
            // the second placement must show.
            browse(activity, Integer.parseInt(setting("founded")) + 6);
            assertTrue(network[1], logs(network[1]).get(1).endsWith("second"));

            // A click is simulated through each network's own listener, reached by reflection, so
            // the app's click counting is exercised just as the SDK would trigger it.
            if (network[1].equals(ADMOB)) {
                AdListener listener = field(field(null, image.class, "admobInterstitial"), com.google.android.gms.ads.InterstitialAd.class, "adListener");
                listener.onAdLeftApplication();
            } else if (network[1].equals(FACEBOOK)) {
                InterstitialAdListener listener = field(field(null, image.class, "facebookInterstitial"), com.facebook.ads.InterstitialAd.class, "adListener");
                listener.onAdClicked(null);
            } else {
                List<IUnityAdsListener> listeners = field(null, UnityAds.class, "listeners");
                // For Unity the app's listener is expected second from last in the SDK's list; a
                // COMPLETED and a SKIPPED finish for "first" together must raise the click count
                // by exactly one.
                listeners.get(listeners.size() - 2).onUnityAdsFinish("first", UnityAds.FinishState.COMPLETED);
                listeners.get(listeners.size() - 2).onUnityAdsFinish("first", UnityAds.FinishState.SKIPPED);
            }
            clicks++;
            // The braves counters live in preferences that last the whole test, so they accumulate
            // across networks: 1, then 2, then 3.
            assertEquals(network[1], clicks, today("braves", "arivalagan"));
            assertEquals(network[1], clicks, today("braves", "pounds"));
        }

        // A Unity id without '#' loads nothing.
        ranger config = storedConfig();
        config.adsense21 = ad("9", "0", "9", "slang", "first");
        // A revision one above the stored one makes the next launch take this config.
        publish(config, prefs().getLong("fatigue", 0) + 1);
        int shown = logs(UNITY).size();
        launch();
        assertEquals(shown, logs(UNITY).size());
    }

    @Test
    public void aPlacementStopsAtItsDailyCapsAndFollowsSovereignsRules() throws Exception {
        // A daily click limit of 1: one show, one click, and the following launch must not show
        // again.
        launchWith(c -> c.adsense21 = ad("5", "0", "1", "concurrent", "first"));
        AdListener listener = field(field(null, image.class, "admobInterstitial"), com.google.android.gms.ads.InterstitialAd.class, "adListener");
        listener.onAdLeftApplication();
        launch();
        assertEquals("clicks reached dailyClickLimit", 1, logs(ADMOB).size());

        // Now the click limit is 5 and the show limit is 2. This launch makes the second show of
        // the day, so the launch after it is refused and the total stays 2.
        launchWith(c -> c.adsense21 = ad("2", "0", "5", "concurrent", "first"));
        launch();
        assertEquals("shows reached dailyShowLimit", 2, logs(ADMOB).size());

        // Two requests skipped, then one in three, while the launch's roll stays under the daily bound.
        Activity activity = launch().get();
        String tag = "rule";
        StringBuilder answers = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            // The tag "rule" has no counter yet, so the sequence starts from zero: with 2 skipped
            // and then one in 3, the six calls give n, n, Y, n, n, Y.
            answers.append(image.mayShow(activity, tag, 2L, 3L, 101L) ? 'Y' : 'n');
        }
        assertEquals("nnYnnY", answers.toString());
        // With a daily bound of 0 the roll cannot pass, so even no skips and one-in-one gives
        // false.
        assertFalse(image.mayShow(activity, "arivalagan", 0L, 1L, 0L));
    }

    @Test
    public void everyScreensPlacementsRunFromThatScreen() {
        // Each screen's placement carries a distinct id, so the order of log lines shows which
        // screen ran which placement.
        WallpaperPickerActivity gallery = launchWith(c -> {
            c.adsense31 = ad("5", "0", "5", "concurrent", "growers-first");
            c.adsense32 = ad("5", "0", "5", "concurrent", "growers-second");
            c.adsense41 = ad("5", "0", "5", "concurrent", "logan");
            c.adsense11 = ad("5", "0", "5", "concurrent", "pillow");
        }).get();
        // The screens are reached in the order gallery set, growers with two clicks, logan,
        // pillow, and the expected log order follows that path.
        gallery.findViewById(R.id.memorial).performClick();
        growers after = open(growers.class, gallery).get();
        after.findViewById(R.id.achieving).performClick();
        after.findViewById(R.id.ellen).performClick();
        open(logan.class, after);
        Robolectric.buildActivity(pillow.class).setup();
        idle();
        assertEquals("[interstitial shows: growers-first, interstitial shows: growers-second, "
                + "interstitial shows: logan, interstitial shows: pillow]", logs(ADMOB).toString());
    }

    @Test
    public void delayScreenWithoutADurationShowsItsTextAndStays() {
        // Only the text extra is given, with no duration, so the screen must neither time out nor
        // finish even after a minute of looper time.
        Intent intent = new Intent().putExtra("manindra", "wait");
        bulbs screen = Robolectric.buildActivity(bulbs.class, intent).setup().get();
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("wait", text(screen));
        assertFalse(screen.isFinishing());
    }
}
