/*
 * Checks the favourites database handler: rows come back in insertion order, a row can be fetched
 * by id, and removal deletes every row with the given title whatever its text.
 */
package com.weldevio.morningmantra.ReadMantra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBSQLiteHandlerTest {

    /**
     * Formats each model as title/text so that whole lists compare in one assertion.
     */
    static List<String> rows(List<Model> words) {
        List<String> rows = new ArrayList<>();
        for (Model m : words) rows.add(m.getTitle() + "/" + m.getText());
        return rows;
    }

    @Test
    public void addGetAndRemoveEveryRowOfTheTitle() {
        DBSQLiteHandler db = new DBSQLiteHandler(RuntimeEnvironment.getApplication());
        db.addWord(new Model("Om", "a"));
        db.addWord(new Model("Shanti", "b"));
        db.addWord(new Model("Om", "c"));
        assertEquals(Arrays.asList("Om/a", "Shanti/b", "Om/c"), rows(db.getWords()));
        // The anonymous Model overrides only getId, so the lookup depends on the id alone; id 2 is
        // the second row added, "Shanti".
        Model second = db.getWord(new Model("", "") { public int getId() { return 2; } });
        assertEquals(Arrays.asList("Shanti/b"), rows(Arrays.asList(second)));

        // The text "other" matches neither Om row, yet both are removed, so removal goes by title.
        db.removeWord(new Model("Om", "other"));
        assertEquals(Arrays.asList("Shanti/b"), rows(db.getWords()));
    }
}
