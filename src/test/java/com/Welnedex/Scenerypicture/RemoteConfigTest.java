/*
 * Checks how the app keeps its config in step between shared preferences and the Firebase node.
 * The first launch stores the bundled default with the acres revision and uploads it, a newer
 * published revision is stored and applied, revision 999 is ignored, and offline the stored config
 * is applied. node() reads the node back synchronously by idling the looper after registering a
 * single-value listener.
 */
package com.Welnedex.Scenerypicture;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RemoteConfigTest extends AppTest {

    private grad node() {
        // A one-slot array so the anonymous listener can hand its result out; the result stays
        // null if the node is empty or no callback arrives.
        final grad[] read = new grad[1];
        FirebaseDatabase.getInstance().getReference(setting("quilting") + setting("slac")).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                read[0] = dataSnapshot.getValue(grad.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return read[0];
    }

    @Test
    public void firstLaunchStoresUploadsAndAppliesTheDefault() {
        WallpaperPickerActivity activity = launch().get();
        long acres = Long.parseLong(setting("acres"));
        // On first launch the stored revision under fatigue equals the bundled acres value, and
        // the uploaded node carries the same revision and the same JSON as the stored config.
        assertEquals(acres, prefs().getLong("fatigue", 0));
        grad node = node();
        assertEquals(acres, node.teas);
        assertEquals(setting("slaughter"), new Gson().toJson(node.anil));
        assertEquals(setting("exploded"), activity.config.root);
        // The influence flag is set true on an online launch.
        assertTrue(prefs().getBoolean("influence", false));
    }

    @Test
    public void anotherRevisionIsFetchedStoredAndApplied() {
        WallpaperPickerActivity activity = launchWith(config -> config.root = setting("quite")).get();
        // launchWith published the stored revision plus one, so acres + 1 must now be stored.
        long revision = Long.parseLong(setting("acres")) + 1;
        assertEquals(revision, prefs().getLong("fatigue", 0));
        assertEquals(setting("quite"), storedConfig().root);
        assertEquals(setting("quite"), activity.config.root);
        // The lebanese flag marks that a fetched config was applied.
        assertTrue(prefs().getBoolean("lebanese", false));
    }

    @Test
    public void revision999KeepsTheStoredConfig() {
        launch();
        ranger remote = storedConfig();
        remote.root = setting("quite");
        // Revision 999 does not replace the stored config: the revision stays acres, root stays
        // exploded and lebanese stays false.
        publish(remote, 999);
        WallpaperPickerActivity activity = launch().get();
        assertEquals(Long.parseLong(setting("acres")), prefs().getLong("fatigue", 0));
        assertEquals(setting("exploded"), activity.config.root);
        assertFalse(prefs().getBoolean("lebanese", false));
    }

    @Test
    public void offlineTheStoredConfigIsAppliedWithoutTheDatabase() {
        launch();
        // Removing the node makes the database useless, so the launch can only use the stored
        // config.
        FirebaseDatabase.getInstance().getReference(setting("quilting") + setting("slac")).setValue(null);
        // A stored config that turns every rule of applyConfig on.
        ranger stored = storedConfig();
        stored.sridatta = 0;
        stored.root = setting("quite");
        stored.distant = 1;
        prefs().edit().putString("slaughter", new Gson().toJson(stored)).commit();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the app takes its offline path.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        WallpaperPickerActivity activity = launch().get();
        assertNull(node());
        // The default of true in the read shows the app actually wrote false.
        assertFalse(prefs().getBoolean("influence", true));
        assertTrue(prefs().getBoolean("lebanese", false));
        // distant = 1 in the stored config makes the gallery open pillow.
        open(pillow.class, activity);
    }
}
