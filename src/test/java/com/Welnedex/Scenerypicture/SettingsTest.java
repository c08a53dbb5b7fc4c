/*
 * Checks that the first launch stores the bundled settings that other code relies on. acres must
 * lie between 1 and 100 and each numeric key must parse. Each marker and tag key must be non-empty
 * and distinct from the others, and network values must be lowercase and distinct. Two root values
 * must differ, myth must equal the file separator, and the gallery must hold one item per name in
 * the tempo array. The invited counter goes up by one per launch.
 */
package com.Welnedex.Scenerypicture;

import android.widget.Gallery;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTest {

    @Test
    public void launchStoresTheBundledSettingsThatTheJobsRestOn() {
        WallpaperPickerActivity first = launch().get();

        long acres = Long.parseLong(setting("acres"));
        assertTrue(acres >= 1 && acres <= 100);
        for (String number : Arrays.asList("neighbour", "nicotine", "cosponsors", "cyril", "manjeet",
                "yajnadhar", "founded", "emerge", "regis")) {
            // Fails the test if the value is missing or not a whole number.
            Long.parseLong(setting(number));
        }
        List<String> markers = Arrays.asList("incurred", "twink", "elisabeth", "freq", "sedan", "troll", "premature");
        List<String> tags = Arrays.asList("misses", "arivalagan", "coach", "wildcats", "paragon", "cube", "buffers",
                "medical", "pounds");
        // Equal only if no two keys in the list share a value.
        assertEquals(markers.size(), distinct(markers));
        assertEquals(tags.size(), distinct(tags));
        for (String network : Arrays.asList("concurrent", "changelog", "slang")) {
            assertEquals(setting(network).toLowerCase(), setting(network));
        }
        assertEquals(3, distinct(Arrays.asList("concurrent", "changelog", "slang")));
        assertNotEquals(setting("exploded"), setting("quite"));
        assertEquals(File.separator, setting("myth"));
        // The resource type resolves every wallpaper named by the gallery's arrays.
        assertEquals(app.getResources().getStringArray(R.array.tempo).length,
                ((Gallery) first.findViewById(R.id.cobra)).getAdapter().getCount());
        // invited is 1 after the first launch and 2 after the second.
        assertEquals(1, prefs().getLong("invited", 0));

        assertNotNull(launch().get().findViewById(R.id.cobra));
        assertEquals(2, prefs().getLong("invited", 0));
    }

    /**
     * Fails on an empty value, and throws on a missing one, before counting the distinct values.
     */
    private int distinct(List<String> keys) {
        HashSet<String> values = new HashSet<>();
        for (String key : keys) {
            assertTrue(key, !setting(key).isEmpty());
            values.add(setting(key));
        }
        return values.size();
    }
}
