/*
 * Robolectric tests for StartingFragment hosted in MainActivity, built through
 * MainActivityTest.home with an optional intent. They cover the thought dialog, the cards, the
 * category rows, and the update and push dialogs. Helpers read the next started activity, switch
 * the connection off, fetch the fragment from R.id.container, confirm the latest dialog, and
 * unwrap a share chooser.
 */
package com.weldevio.morningmantra.Startting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldevio.morningmantra.Aarti.playActivity.AartiActivity;
import com.weldevio.morningmantra.MainActivity;
import com.weldevio.morningmantra.MainActivityTest;
import com.weldevio.morningmantra.News.NewsActivity;
import com.weldevio.morningmantra.R;
import com.weldevio.morningmantra.ReadMantra.ReadMantraActivity;
import com.weldevio.morningmantra.Silence.SilenceActivity;
import com.weldevio.morningmantra.Strota.StrotaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class StartingFragmentTest {

    /**
     * getNextStartedActivity consumes the intent, so each call gives the next one and null means
     * nothing new opened.
     */
    private static String opened(MainActivity home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void offline(MainActivity home) {
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static StartingFragment fragment(MainActivity home) {
        return (StartingFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Checks the latest dialog's title and message, clicks its positive button and returns what that opened. */
    private static Intent press(MainActivity home, String title, String message) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(d).getTitle());
        assertEquals(message, shadowOf(d).getMessage());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets work posted by the click run before the started activity is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Asserts a chooser wraps the share and returns the text of the wrapped intent.
     */
    private static String shared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void thoughtDialogSharesTheThought() throws Exception {
        MainActivity home = MainActivityTest.home(null);
        // The dialog must show the thought shown on the home screen, and the shared text must
        // contain it.
        String thought = ((TextView) home.findViewById(R.id.toptexts)).getText().toString();
        home.findViewById(R.id.text_layout).performClick();
        assertTrue(shared(press(home, "Today's thought is", thought)).contains(thought));
    }

    @Test
    public void cardsOpenAartiAndNewsOnlineSnackbarOffline() throws Exception {
        MainActivity home = MainActivityTest.home(null);
        home.findViewById(R.id.god_aarti).performClick();
        assertEquals(AartiActivity.class.getName(), opened(home));
        home.findViewById(R.id.god_kahaniya).performClick();
        assertEquals(NewsActivity.class.getName(), opened(home));

        // Once offline, each card opens nothing and instead shows the "Internet Connection
        // Required" snackbar. The looper is idled so the snackbar is in the view tree.
        offline(home);
        for (int card : new int[]{R.id.god_aarti, R.id.god_kahaniya}) {
            home.findViewById(card).performClick();
            ShadowLooper.idleMainLooper();
            assertNull(opened(home));
            assertTrue(Device.texts(home.getWindow().getDecorView()).contains("Internet Connection Required"));
        }
    }

    @Test
    public void categoryRowsOpenTheirScreens() throws Exception {
        MainActivity home = MainActivityTest.home(null);
        RecyclerView rows = home.findViewById(R.id.recyclerView);
        // The first four category rows open these screens in this order.
        Class<?>[] screens = {ReadMantraActivity.class, SilenceActivity.class, NewsActivity.class, StrotaActivity.class};
        for (int i = 0; i < 4; i++) {
            rows.getChildAt(i).performClick();
            assertEquals(screens[i].getName(), opened(home));
        }
    }

    @Test
    public void updateAndPushDialogsCarryTheHostMessage() throws Exception {
        // The "AnotherMessage" extra gives the text of both dialogs. Update's positive button
        // opens the store page, and push's positive button shares the message.
        MainActivity home = MainActivityTest.home(new Intent().putExtra("AnotherMessage", "Version 2 is out"));
        fragment(home).update_app();
        assertEquals("market://details?id=com.weldevio.morningmantra",
                press(home, "Update Now!!", "Version 2 is out").getDataString());
        fragment(home).push_message();
        assertTrue(shared(press(home, "Beautiful Day Quote", "Version 2 is out")).contains("Version 2 is out"));

        offline(home);
        // Offline, push_message shows no dialog, so the latest dialog is still the same object.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        fragment(home).push_message();
        assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
    }
}
