/*
 * Tests the screens reached after the gallery (growers, logan and pillow), checking their texts
 * against stored settings. Store links go to the store app when one resolves the link and to a web
 * address otherwise. The tests also follow the rating marker kept in preferences and each screen's
 * rule for finishing when the user comes back to it. growersAfterSet reaches growers as a user
 * would, and next() pops the most recent started intent, so each step must consume the intents it
 * expects in order.
 */
package com.Welnedex.Scenerypicture;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTest {
    /**
     * Expected top-left colours: the star before rating, the star after rating, and logan's
     * background.
     */
    private static final int TENDENCY = 0xFFC107, BORDER = 0x9E9E9E, MUTHU = 0x1A237E;

    private ActivityController<growers> growersAfterSet() {
        WallpaperPickerActivity gallery = launch().get();
        gallery.findViewById(R.id.memorial).performClick();
        return open(growers.class, gallery);
    }

    /**
     * Registers a fake activity in the package named by krishnakanta that resolves ACTION_VIEW for
     * this link, so the app finds a store app and targets it.
     */
    private void installStoreApp(String link) {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "Store";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = setting("krishnakanta");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), store);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private Intent next(android.app.Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void growersShowsItsMessageButtonsAndStarAndCloses() {
        growers screen = growersAfterSet().get();
        assertEquals(setting("withdrawal"), text(screen, R.id.indushekhar));
        assertEquals(setting("settling"), text(screen, R.id.ellen));
        assertEquals(setting("testers"), text(screen, R.id.achieving));
        // Before any rating the star shows the TENDENCY colour.
        assertEquals(TENDENCY, colour((ImageView) screen.findViewById(R.id.rate_5star_img)));
        screen.findViewById(R.id.mikes).performClick();
        assertTrue(screen.isFinishing());
        // A fresh instance is needed because the first one is already finishing.
        screen = Robolectric.buildActivity(growers.class).setup().get();
        screen.findViewById(R.id.digg).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rateOpensTheStorePageInTheStoreAppOrOnTheWeb() {
        growers screen = growersAfterSet().get();
        String pkg = app.getPackageName();
        // With no store app the web link (upstream + package) opens, prescribed becomes 1, and a
        // new growers shows the BORDER star.
        screen.findViewById(R.id.ellen).performClick();
        assertEquals(setting("upstream") + pkg, next(screen).getDataString());
        assertEquals(1, prefs().getLong("prescribed", 0));
        assertEquals(BORDER, colour((ImageView) Robolectric.buildActivity(growers.class).setup().get().findViewById(R.id.rate_5star_img)));

        // Resetting the marker to 0 makes ellen rate again rather than move on.
        prefs().edit().putLong("prescribed", 0).commit();
        installStoreApp(setting("funky") + pkg);
        screen = Robolectric.buildActivity(growers.class).setup().get();
        screen.findViewById(R.id.ellen).performClick();
        Intent store = next(screen);
        // With a store app installed, the funky link opens in the package from krishnakanta.
        assertEquals(setting("funky") + pkg, store.getDataString());
        assertEquals(setting("krishnakanta"), store.getComponent().getPackageName());
    }

    @Test
    public void afterRatingEllenOpensTheCrossPromoLinkOrLogan() {
        growers screen = growersAfterSet().get();
        // The first click rates and its intent is consumed; the second, with the marker now set,
        // opens logan.
        screen.findViewById(R.id.ellen).performClick();
        next(screen);
        screen.findViewById(R.id.ellen).performClick();
        assertEquals(logan.class.getName(), next(screen).getComponent().getClassName());

        // The array setting is given in upper case, and the test expects it still to select the
        // cross-promo link.
        WallpaperPickerActivity gallery = launchWith(c -> c.array = setting("outer").toUpperCase()).get();
        gallery.findViewById(R.id.memorial).performClick();
        screen = open(growers.class, gallery).get();
        screen.findViewById(R.id.ellen).performClick();
        Intent link = next(screen);
        assertEquals(setting("jaidhara") + setting("diazepam"), link.getDataString());
        // The link's flags must include every bit of the value stored under cyril.
        assertEquals(Integer.parseInt(setting("cyril")), link.getFlags() & Integer.parseInt(setting("cyril")));
        assertEquals(setting("premature"), setting("moody"));
    }

    @Test
    public void loganListsThePromotedAppsOpensTheirLinksSharesAndCloses() {
        launch();
        installStoreApp(setting("funky") + setting("haiti"));
        ActivityController<logan> controller = Robolectric.buildActivity(logan.class).setup();
        logan screen = controller.get();
        assertEquals(setting("prolyte"), text(screen, R.id.sarasota));
        // Titles and setting keys are paired by index, so both arrays must keep the same length
        // and order.
        int[] titles = {R.id.suman, R.id.florist, R.id.tout, R.id.kundan, R.id.serenity, R.id.monies, R.id.capitals, R.id.ranks};
        String[] names = {"prefers", "nabhi", "suhrit", "homicide", "prospects", "clothing", "reference", "absence"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(setting(names[i]), text(screen, titles[i]));
        }
        assertEquals(setting("pain"), text(screen, R.id.dilip));
        View background = screen.findViewById(R.id.mainLL);
        assertEquals(MUTHU, ((android.graphics.drawable.BitmapDrawable) background.getBackground()).getBitmap().getPixel(0, 0) & 0xFFFFFF);

        screen.findViewById(R.id.sampat).performClick();
        // sampat resolves through the store app registered above, whose package comes from
        // krishnakanta.
        assertEquals(setting("krishnakanta"), next(screen).getComponent().getPackageName());
        screen.findViewById(R.id.lenox).performClick();
        assertEquals(setting("upstream") + setting("payod"), next(screen).getDataString());
        // The share menu item sends the package's web link as text, with the type stored under
        // method.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_share));
        Intent share = next(screen);
        assertEquals(setting("upstream") + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(setting("method"), share.getType());

        screen.findViewById(R.id.twist).performClick();
        assertTrue(screen.isFinishing());
        screen = Robolectric.buildActivity(logan.class).setup().get();
        ((ViewGroup) screen.findViewById(R.id.mainLL)).getChildAt(1).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pillowClosesSharesOrRatesAndClosesOnReturn() {
        WallpaperPickerActivity gallery = launchWith(c -> c.distant = 1).get();
        ActivityController<pillow> controller = open(pillow.class, gallery);
        assertEquals(setting("thoughtful"), ((Button) controller.get().findViewById(R.id.refuse)).getText().toString());
        // Leaving and returning with no press is enough to finish pillow.
        controller.pause().resume();
        assertTrue("left and back with no press", controller.get().isFinishing());
        pillow screen = Robolectric.buildActivity(pillow.class).setup().get();
        screen.findViewById(R.id.refuse).performClick();
        assertTrue(screen.isFinishing());

        controller = Robolectric.buildActivity(pillow.class).setup();
        controller.get().findViewById(R.id.tackle).performClick();
        Intent share = next(controller.get());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(app.getPackageName()));
        // After a share the screen stays open until it is resumed, and then finishes.
        assertFalse(controller.get().isFinishing());
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());

        controller = Robolectric.buildActivity(pillow.class).setup();
        controller.get().findViewById(R.id.mentioned).performClick();
        assertEquals(setting("upstream") + app.getPackageName(), next(controller.get()).getDataString());
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void growersStaysOrClosesOnReturnByItsMarkers() {
        ActivityController<growers> controller = growersAfterSet();
        // Returning from the delay screen keeps growers open and sets moody to the elisabeth
        // value.
        controller.pause();
        Robolectric.buildActivity(bulbs.class).setup();
        controller.resume();
        assertFalse("back from the delay screen", controller.get().isFinishing());
        assertEquals(setting("elisabeth"), setting("moody"));

        controller.pause();
        // Returning from logan finishes growers.
        Robolectric.buildActivity(logan.class).setup();
        controller.resume();
        assertTrue("back from logan", controller.get().isFinishing());
    }
}
