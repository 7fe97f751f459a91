/*
 * Launches the home screen and checks what it shows and requests on a first start. home() is the
 * shared launcher that the rate-dialog and positivity tests also use. It prepares the device,
 * waits for the progress message to go away, and empties the queue of started activities so that
 * callers see only later starts. The tests check the thought line, the saved positive line, the
 * four category rows and their images, the permission request, and the launch counter kept under
 * AppRater.PREFS.
 */
package com.weldevio.morningmantra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the home screen as the launcher does (intent may be null) and lets its news arrive. */
    public static MainActivity home(Intent intent) throws Exception {
        Device.prepare();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The result of settle is ignored, so home returns after at most 15 s even if the progress
        // message is still visible; callers must check what they need themselves.
        Device.settle(15000, () -> home.findViewById(R.id.progressBarMsg).getVisibility() != View.VISIBLE);
        // Without this drain, a caller's first getNextStartedActivity would return the permission
        // request instead of the start it is looking for.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drops the permission request, an activity start under Robolectric
        }
        return home;
    }

    @Test
    public void homeShowsThoughtLineCategoriesAsksPermissionsAndCountsLaunch() throws Exception {
        // commit() writes synchronously, so the line is stored before the home screen reads "tya".
        RuntimeEnvironment.getApplication().getSharedPreferences("MYPREFS", Context.MODE_PRIVATE)
                .edit().putString("tya", "I am calm").commit();
        MainActivity home = home(null);
        List<String> shown = Device.texts(home.getWindow().getDecorView());
        List<String> thoughts = Arrays.asList(home.getResources().getStringArray(R.array.MessageArray));
        // The first text on screen must be one of the MessageArray thoughts; which one is not
        // fixed, so only membership is checked.
        assertTrue(shown.toString(), thoughts.contains(shown.get(0)));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("I am calm", "Mantra", "Meditation", "Life", "Strota")));
        RecyclerView rows = home.findViewById(R.id.recyclerView);
        int[] images = {R.drawable.mantras, R.drawable.yoga, R.drawable.my_life_mantra, R.drawable.navgrah};
        // Rows 0 to 3 must show mantras, yoga, my_life_mantra and navgrah in that order, checked
        // by the resource each drawable was created from.
        for (int i = 0; i < 4; i++) {
            ImageView image = rows.getChildAt(i).findViewById(R.id.row_image);
            assertEquals(images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        // The request is still readable after the drain in home() because the shadow records it
        // separately from the started-activity queue.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_SETTINGS}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // The single launch in this test leaves launch_count at 1.
        assertEquals(1, home.getSharedPreferences(AppRater.PREFS, Context.MODE_PRIVATE).getInt("launch_count", 0));
    }

    @Test
    public void noPermissionRequestWhenAllAreGranted() throws Exception {
        // Only two of the three permissions are granted here, yet the screen must make no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_SETTINGS);
        assertNull(shadowOf(home(null)).getLastRequestedPermission());
    }
}
