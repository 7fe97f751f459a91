/*
 * Tests the news list against ApiServer and holds two helpers that other screen tests reuse.
 * assertTitles waits for the list, maps news ids to titles through ApiServer.newsField, and
 * compares them in order with the titles on screen. assertServerProblem waits for the
 * server-problem dialog. pick drives the language dialog so that one test can switch between two
 * languages and check that the choice is saved under "tyas".
 */
package com.weldevio.morningmantra.News;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.weldevio.morningmantra.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import stubs.ApiServer;
import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    @Test
    public void listInSavedLanguageNewestOnTopAndDialogSwitchesLanguage() throws Exception {
        ActivityController<NewsActivity> c = Robolectric.buildActivity(NewsActivity.class).setup();
        // Ids 13 down to 11 make up the list in the saved language, highest first.
        assertTitles(c.get(), "13", "12", "11");
        // Index 0 of the dialog spinner stores "en" and shows ids 3, 2 and 1; index 1 then brings
        // back 13, 12 and 11.
        pick(c.get(), 0);
        assertEquals("en", c.get().getSharedPreferences("MYPREFS", Context.MODE_PRIVATE).getString("tyas", null));
        assertTitles(c.get(), "3", "2", "1");
        pick(c.get(), 1);
        assertTitles(c.get(), "13", "12", "11");
    }

    @Test
    public void responseNotJsonShowsServerProblem() throws Exception {
        // The finally block restores the swapped entry so that other tests still get news from
        // ApiServer.
        Object news = ApiServer.swap("news", null);
        try {
            assertServerProblem(Robolectric.buildActivity(NewsActivity.class).setup().get());
        } finally {
            ApiServer.swap("news", news);
        }
    }

    private static void pick(NewsActivity a, int language) {
        a.findViewById(R.id.language_change).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) dialog.findViewById(R.id.spinner1)).setSelection(language);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs work the positive button posted to the main looper before the caller checks
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the news list of a, then asserts it shows the titles of ids, in that order from the top. */
    public static void assertTitles(Activity a, String... ids) throws Exception {
        RecyclerView list = a.findViewById(R.id.mantraList);
        assertTrue(Device.settle(10000, () -> list.getAdapter() != null));
        // Arrays.asList is backed by ids and allows set, so each id is replaced in place by its
        // title; for ids 13, 12 and 11 the list ends up holding those three titles.
        List<String> titles = Arrays.asList(ids);
        for (int i = 0; i < ids.length; i++) {
            titles.set(i, ApiServer.newsField(ids[i], "news_title"));
        }
        List<String> shown = Device.texts(a.getWindow().getDecorView());
        // retainAll drops every other text, such as headings, and keeps screen order, so the
        // equality checks both the order and that each title appears exactly once.
        shown.retainAll(titles);
        assertEquals(titles, shown);
    }

    /** Waits for the server-problem dialog over a. */
    public static void assertServerProblem(Activity a) throws Exception {
        // Any alert dialog ends the wait, and the title check then requires it to be the
        // server-problem dialog.
        assertTrue(Device.settle(10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals(a.getString(R.string.server_title_problem), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
