/*
 * Robolectric tests for the news list on MainActivity's home screen, fed by the stubs.ApiServer
 * responses and checked with assertions shared from NewsActivityTest. ApiServer.swap replaces the
 * "news" response and returns the previous one, which each test restores in a finally block so
 * later tests see the normal feed.
 */
package com.weldevio.morningmantra.Startting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.weldevio.morningmantra.MainActivity;
import com.weldevio.morningmantra.News.NewsActivityTest;
import com.weldevio.morningmantra.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ApiServer;
import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class HomeNewsTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    @Test
    public void homeListsHindiNewsNewestFirst() throws Exception {
        // Expects the stubbed Hindi items with the highest id first: "13", "12", "11".
        NewsActivityTest.assertTitles(Robolectric.buildActivity(MainActivity.class).setup().get(), "13", "12", "11");
    }

    @Test
    public void offlineShowsPanelAndFetchesNothing() throws Exception {
        // A null active network makes the app see itself as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.mantraList);
        // settle returns false when the condition never holds within 3000 ms, so the adapter stays
        // unset and no list is built.
        assertFalse(Device.settle(3000, () -> list.getAdapter() != null));
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_internet).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.progressBarMsg).getVisibility());
    }

    @Test
    public void leavingBeforeAFailedFetchEndsThrowsNothing() throws Exception {
        // An item with no fields makes the fetch fail. The activity is destroyed before it ends,
        // and settling on a condition that is never true just waits 2000 ms for late callbacks;
        // the test passes when nothing throws.
        Object news = ApiServer.swap("news", new JSONObject("{\"hi\":[{}]}"));
        try {
            Robolectric.buildActivity(MainActivity.class).create().start().stop().destroy();
            Device.settle(2000, () -> false);
        } finally {
            ApiServer.swap("news", news);
        }
    }

    @Test
    public void rowWithoutFieldShowsServerProblem() throws Exception {
        // An item with only an id and a title is treated as a server problem, and no adapter is
        // set.
        Object news = ApiServer.swap("news", new JSONObject("{\"hi\":[{\"id\":\"9\",\"news_title\":\"x\"}]}"));
        try {
            Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            NewsActivityTest.assertServerProblem(home);
            assertNull(((RecyclerView) home.findViewById(R.id.mantraList)).getAdapter());
        } finally {
            ApiServer.swap("news", news);
        }
    }
}
