/*
 * Base for every test here: it runs under Robolectric, clears the FirebaseDatabase singleton and
 * makes AsyncTasks run inline before each test, and reads the app's shared preferences file
 * "deficiency". launchWith is the path most tests follow. It launches once so the app stores its
 * default config and revision, applies a change to that stored config, publishes it under the next
 * revision at the database path built from two settings, and launches again so the app picks it
 * up. The remaining helpers read log tags, a drawable's top-left colour, and fields by reflection.
 */
package com.Welnedex.Scenerypicture;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;
import android.graphics.drawable.BitmapDrawable;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the app's tests: launches as the host does, and what a launch leaves behind. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    Application app;

    @Before
    public void host() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The remote node lives as long as the process; every test starts from an empty one.
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static instance to null makes the next getInstance build a fresh database,
        // so no node written by an earlier test is seen.
        instance.set(null, null);
        // Background tasks run synchronously on the calling thread, so their results are in place
        // once idle() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; this is the same file the app writes its settings and counters
        // to.
        return app.getSharedPreferences("deficiency", 0);
    }

    String setting(String key) {
        return prefs().getString(key, null);
    }

    long today(String prefix, String tagKey) {
        // The key is prefix + today's java.sql.Date (yyyy-mm-dd with the dashes removed, giving
        // yyyymmdd) + the value stored under tagKey; a missing key reads as 0.
        return prefs().getLong(prefix + new Date(System.currentTimeMillis()).toString().replace("-", "") + setting(tagKey), 0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    ActivityController<WallpaperPickerActivity> launch() {
        // setup() takes the activity through create, start, post-create, resume and visible;
        // idle() then delivers what those steps posted.
        ActivityController<WallpaperPickerActivity> controller = Robolectric.buildActivity(WallpaperPickerActivity.class).setup();
        idle();
        return controller;
    }

    /** The app's stored config, as its last launch left it. */
    ranger storedConfig() {
        return new Gson().fromJson(setting("slaughter"), ranger.class);
    }

    /** Puts a config on the remote node under a new revision, as the server side would. */
    void publish(ranger config, long revision) {
        grad node = new grad();
        // The node pairs a revision (teas) with a config (anil), the shape the app compares
        // against its stored revision.
        node.teas = revision;
        node.anil = config;
        FirebaseDatabase.getInstance().getReference(setting("quilting") + setting("slac")).setValue(node);
    }

    /** A first launch, then the given change of its default config published, then a new launch. */
    ActivityController<WallpaperPickerActivity> launchWith(Change change) {
        // The first launch is fully torn down so the app has stored its default config and
        // revision before that config is edited.
        launch().pause().stop().destroy();
        ranger config = storedConfig();
        change.apply(config);
        // One above the stored revision under fatigue, so the next launch sees a newer revision.
        publish(config, prefs().getLong("fatigue", 0) + 1);
        return launch();
    }

    interface Change {
        void apply(ranger config);
    }

    <T extends Activity> ActivityController<T> open(Class<T> screen, Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the next started activity is the expected screen; if nothing was started,
        // the intent is null and this line throws.
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("opened " + intent.getComponent());
        }
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static int colour(ImageView view) {
        // Top-left pixel with alpha masked off, as 0xRRGGBB; only works when the view holds a
        // BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) & 0xFFFFFF;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null owner reads a static field; the unchecked cast means a wrong type T only fails
        // where the caller uses the value.
        return (T) field.get(owner);
    }
}
