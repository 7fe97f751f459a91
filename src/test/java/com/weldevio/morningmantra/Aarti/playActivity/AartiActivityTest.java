/*
 * Checks the aarti list screen against ApiServer: the rows it renders, the player intent that a
 * row click starts, and the server-problem dialog shown when the "aarti" entry is swapped out.
 * Each test begins with Device.prepare() and reads the screen through Device.texts and
 * Device.settle. The failure test reuses the dialog check from NewsActivityTest.
 */
package com.weldevio.morningmantra.Aarti.playActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.weldevio.morningmantra.News.NewsActivityTest;
import com.weldevio.morningmantra.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import stubs.ApiServer;
import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class AartiActivityTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    @Test
    public void listsAartisLastOnTopAndRowOpensPlayer() throws Exception {
        AartiActivity a = Robolectric.buildActivity(AartiActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.mantraList);
        // The texts are read only after the list has an adapter, and settle must report that
        // within 10 s for the test to go on.
        assertTrue(Device.settle(10000, () -> list.getAdapter() != null));
        List<String> shown = Device.texts(a.getWindow().getDecorView());
        assertEquals(Arrays.asList("God Aarti", "Om Jai Shiv Omkara", "Jai Ganesh Deva", "Om Jai Jagdish Hare"), shown);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(URLMediaPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // Joining the five extras with "|" checks all of them, in order, in one assertion; an
        // absent extra would show as "null" in the joined string.
        assertEquals("3|Om Jai Shiv Omkara|https://mantra-api.example/images/shiv.png|Om Jai Shiv Omkara, Swami Jai Shiv"
                + " Omkara.|https://mantra-api.example/audio/shiv.mp3", Stream.of("id", "name", "image", "text", "url")
                .map(intent::getStringExtra).collect(Collectors.joining("|")));
    }

    @Test
    public void serverFailureShowsServerProblem() throws Exception {
        // swap returns the entry it replaced, and the finally block puts it back so a failed
        // assertion cannot leave ApiServer without aarti data for later tests.
        Object aarti = ApiServer.swap("aarti", null);
        try {
            NewsActivityTest.assertServerProblem(Robolectric.buildActivity(AartiActivity.class).setup().get());
        } finally {
            ApiServer.swap("aarti", aarti);
        }
    }
}
