/*
 * Builds SolarAds five times and checks that each run lists the same five app names, each row
 * image matches its name, and at least two runs order the rows differently.
 */
package com.weldevio.morningmantra.Soralwakeads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldevio.morningmantra.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

import java.util.*;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class SolarAdsTest {

    @Test
    public void listsFiveAppsWithTheirImagesInAnOrderThatChanges() {
        Map<String, Integer> apps = Map.of("CPU ZX", R.drawable.cpuzxlogo, "Fast Status Downloader", R.drawable.statuslogo,
                "Voice Recorder", R.drawable.voixologo, "Shri Hanuman Chalisa", R.drawable.godhanuman,
                "Ram Raksha Stotram", R.drawable.shriramlogo);
        Set<List<String>> orders = new HashSet<>();
        for (int run = 0; run < 5; run++) {
            RecyclerView list = Robolectric.buildActivity(SolarAds.class).setup().get().findViewById(R.id.recyclerView);
            shadowOf(Looper.getMainLooper()).idle();
            List<String> names = Device.texts(list);
            // Comparing as sets ignores order, but a duplicated name would drop one entry and fail
            // the match.
            assertEquals(apps.keySet(), new HashSet<>(names));
            for (int i = 0; i < 5; i++) {
                ImageView image = list.getChildAt(i).findViewById(R.id.row_image);
                assertEquals(apps.get(names.get(i)).intValue(), shadowOf(image.getDrawable()).getCreatedFromResId());
            }
            orders.add(names);
        }
        // The order comes from chance, so the test can fail if all five runs happen to produce the
        // same order.
        assertTrue(orders.size() > 1);
    }
}
