/*
 * Counts home-screen launches through MainActivityTest.home and checks when the "Rate Morning
 * Mantra" dialog appears and what each of its three buttons does. Launches within one test share
 * preferences, so an answer given on one launch decides what the next launch shows.
 */
package com.weldevio.morningmantra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    /** Launches home and returns the rate dialog it showed, or null. */
    private static AlertDialog launch() throws Exception {
        // Robolectric keeps every dialog shown during the test, so only dialogs added after this
        // count belong to this launch; otherwise an older rate dialog would be found again.
        int before = ShadowDialog.getShownDialogs().size();
        MainActivityTest.home(null);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (Dialog d : shown.subList(before, shown.size())) {
            if ("Rate Morning Mantra".equals(shadowOf((AlertDialog) d).getTitle())) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void rateDialogFromThirdLaunchRateOpensStoreThenNeverAgain() throws Exception {
        // The first two launches show no rate dialog, and the third is the first that does.
        assertNull(launch());
        assertNull(launch());
        AlertDialog rate = launch();
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the click posted to the main looper before the store intent and the stored
        // answer are checked.
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The rate button opens a market URI for the app's package, and afterwards the fourth
        // launch shows no dialog.
        assertEquals("market://details?id=com.weldevio.morningmantra", store.getDataString());
        assertNull(launch());
    }

    @Test
    public void laterAsksAgainNoThanksNeverAgain() throws Exception {
        launch();
        launch();
        // The neutral button lets the dialog come back on the next launch, while the negative
        // button at the end stops it for good.
        launch().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog again = launch();
        assertNotNull(again);
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(launch());
    }
}
