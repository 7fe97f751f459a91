/*
 * Robolectric tests for ReadMantraActivity's mantra list, its title search and its star button,
 * which saves favourites in the DBSQLiteHandler store. setUp opens that store, so a test seeds
 * favourites before start builds the activity, and a seeded row shows as starred at launch. The
 * helpers lay out the RecyclerView, read its row texts, read or tap a row's star, and read back
 * the saved titles. The search helper types into the search field and waits until the adapter
 * count reaches the expected number.
 */
package com.weldevio.morningmantra.ReadMantra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.weldevio.morningmantra.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.Device;

/**
 * The tall 1000dp screen lets the list lay out more rows at once, so view holders exist for the
 * positions the tests look up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ReadMantraActivityTest {
    ReadMantraActivity activity;
    RecyclerView list;
    DBSQLiteHandler db;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        db = new DBSQLiteHandler(RuntimeEnvironment.getApplication());
    }

    void start() {
        activity = Robolectric.buildActivity(ReadMantraActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerView);
    }

    /**
     * Idles the main looper so pending adapter updates land, then measures and lays out the list
     * 2000 px tall so every row has a child view for Device.texts to read.
     */
    List<String> rows() {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        return Device.texts(list);
    }

    /**
     * Returns the resource id the star's background was built from, so tests can tell
     * ic_favourite_filled from ic_favourite. findViewHolderForAdapterPosition returns null for a
     * row with no laid-out holder, so position i must be on screen.
     */
    int star(int i) {
        View b = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.imgButton_Favourite);
        return shadowOf(b.getBackground()).getCreatedFromResId();
    }

    /**
     * Idling after the click lets posted work, such as the snackbar, run before the caller
     * asserts.
     */
    void tapStar(int i) {
        list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.imgButton_Favourite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the favourites store directly, so it shows what was written rather than what the list
     * displays.
     */
    List<String> saved() {
        List<String> titles = new ArrayList<>();
        for (Model m : db.getWords()) titles.add(m.getTitle());
        return titles;
    }

    /**
     * The settle result is ignored, so a timeout does not fail here; the caller's next assertion
     * on rows() catches a wrong count.
     */
    void search(String text, int count) throws Exception {
        ((EditText) activity.findViewById(R.id.search)).setText(text);
        Device.settle(3000, () -> activity.mAdapter.getItemCount() == count);
    }

    @Test
    public void listsMantrasWithStoredOnesStarred() {
        db.addWord(new Model("Shiva Mantra", "x"));
        start();
        // The whole title array shows in resource order, and only row 3, the seeded "Shiva
        // Mantra", starts filled.
        assertEquals(Arrays.asList(activity.getResources().getStringArray(R.array.mantra_titles)), rows());
        assertEquals(R.drawable.ic_favourite_filled, star(3));
        assertEquals(R.drawable.ic_favourite, star(0));
    }

    @Test
    public void searchNarrowsByTitleAndClearingShowsAll() throws Exception {
        start();
        // "mantra" matches three titles regardless of case, and the empty query brings all five
        // rows back.
        search("mantra", 3);
        assertEquals(Arrays.asList("Gayatri Mantra", "Ganesha Mantra", "Shiva Mantra"), rows());
        search("", 5);
        assertEquals(5, rows().size());
    }

    @Test
    public void searchIgnoresCaseAndLooksAtTitlesOnly() throws Exception {
        start();
        search("KRISH", 1);
        assertEquals(Arrays.asList("Hare Krishna"), rows());
        // "Shivaya" matches no title, so the list empties.
        search("Shivaya", 0);
        assertEquals(Arrays.asList(), rows());
    }

    @Test
    public void starAddsSnackbarRemoveUndoesSecondTapRemoves() {
        start();
        tapStar(0);
        assertEquals(Arrays.asList("Gayatri Mantra"), saved());
        assertEquals(R.drawable.ic_favourite_filled, star(0));
        // The snackbar action undoes the add, and the star goes back to the empty icon.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(Arrays.asList(), saved());
        assertEquals(R.drawable.ic_favourite, star(0));
        // Tapping twice adds and then removes, so the store ends up empty again.
        tapStar(0);
        tapStar(0);
        assertEquals(Arrays.asList(), saved());
        assertEquals(R.drawable.ic_favourite, star(0));
    }

    @Test
    public void snackbarRemoveAfterASearchRemovesTheStarredMantraOnly() throws Exception {
        // With "Hare Krishna" stored, starring row 0 adds "Gayatri Mantra". The search then puts
        // "Hare Krishna" at row 0, and the snackbar action must remove the mantra that was
        // starred, not whatever row now sits at that position.
        db.addWord(new Model("Hare Krishna", "x"));
        start();
        tapStar(0);
        search("KRISH", 1);
        // Lays out the filtered list so star(0) below reads the "Hare Krishna" row.
        rows();
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(Arrays.asList("Hare Krishna"), saved());
        assertEquals(R.drawable.ic_favourite_filled, star(0));
    }

    @Test
    public void starOfStoredMantraRemovesThenAddsAgain() {
        db.addWord(new Model("Shiva Mantra", "x"));
        start();
        // A row that is already stored comes off on the first tap and is stored again on the
        // second.
        tapStar(3);
        assertEquals(Arrays.asList(), saved());
        tapStar(3);
        assertEquals(Arrays.asList("Shiva Mantra"), saved());
        assertEquals(R.drawable.ic_favourite_filled, star(3));
    }

    @Test
    public void rowTapShowsThatMantraInWordActivity() {
        start();
        // Row 2 is "Ganesha Mantra". Building WordActivity from the captured intent checks that
        // the intent carries that mantra's title and text.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(WordActivity.class.getName(), next.getComponent().getClassName());
        WordActivity word = Robolectric.buildActivity(WordActivity.class, next).setup().get();
        assertEquals(Arrays.asList("Ganesha Mantra", "Om Gan Ganapataye Namah."),
                Device.texts(word.findViewById(android.R.id.content)));
    }
}
