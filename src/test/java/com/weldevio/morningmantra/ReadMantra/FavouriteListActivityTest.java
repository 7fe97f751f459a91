/*
 * Checks the favourites list reached from the read-mantra screen. Saved words are listed under the
 * "My Mantras" heading, and a row opens the word screen with its title and text. The home menu
 * item finishes the list, and an empty database shows a size-zero notice.
 */
package com.weldevio.morningmantra.ReadMantra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.weldevio.morningmantra.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class FavouriteListActivityTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    /**
     * Reads the app-wide queue of started activities, so starts from any screen in the test come
     * back here in order.
     */
    Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void myMantrasListsFavouritesAndOpensOne() {
        DBSQLiteHandler db = new DBSQLiteHandler(RuntimeEnvironment.getApplication());
        db.addWord(new Model("Om", "Om Om"));
        db.addWord(new Model("Shanti", "Om Shanti Shanti"));
        Robolectric.buildActivity(ReadMantraActivity.class).setup().get().findViewById(R.id.my_mantras).performClick();
        Intent open = next();
        assertEquals(FavouriteListActivity.class.getName(), open.getComponent().getClassName());
        FavouriteListActivity fav = Robolectric.buildActivity(FavouriteListActivity.class, open).setup().get();
        RecyclerView list = fav.findViewById(R.id.recyclerView);
        // Measuring and laying out the list gives it a size, so its rows are created and bound
        // before their texts and view holders are read.
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        assertEquals(Arrays.asList("My Mantras", "Om", "Shanti"), Device.texts(fav.findViewById(R.id.favList_Layout)));

        // Position 1 holds the second word added, "Shanti".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity word = Robolectric.buildActivity(WordActivity.class, next()).setup().get();
        assertEquals(Arrays.asList("Shanti", "Om Shanti Shanti"), Device.texts(word.findViewById(android.R.id.content)));

        // The home menu item must finish the list screen.
        shadowOf(fav).clickMenuItem(android.R.id.home);
        assertTrue(fav.isFinishing());
    }

    @Test
    public void noFavouritesShowsSizeZeroNotice() {
        // Nothing is added to the database in this test, so the list has no favourites.
        Activity fav = Robolectric.buildActivity(FavouriteListActivity.class).setup().get();
        // Idling lets work posted during setup run before the notice is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Device.texts(fav.getWindow().getDecorView()).contains("No favourite - size 0"));
    }
}
