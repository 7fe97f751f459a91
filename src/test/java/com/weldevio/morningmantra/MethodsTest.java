/*
 * Checks the no-connection notice shown when a screen comes up: none while the network is active,
 * and a visible "No Internet Connection" dialog on both the aarti and favourites screens once the
 * active network is removed.
 */
package com.weldevio.morningmantra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.ConnectivityManager;

import com.weldevio.morningmantra.Aarti.playActivity.AartiActivity;
import com.weldevio.morningmantra.ReadMantra.FavouriteListActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class MethodsTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    @Test
    public void resumeWithoutConnectionTellsTheUserAndWithOneSaysNothing() {
        Robolectric.buildActivity(FavouriteListActivity.class).setup();
        // With the network left as prepared, no alert dialog may have appeared.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network is how the shadow ConnectivityManager reports no connection to
        // every screen built after this point.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : new Class[]{AartiActivity.class, FavouriteListActivity.class}) {
            Robolectric.buildActivity(screen).setup();
            AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(notice.isShowing());
            assertEquals("No Internet Connection", shadowOf(notice).getTitle().toString());
            // A dismissed dialog reports isShowing false, so if the next screen showed no notice,
            // the leftover dialog returned as latest would fail the isShowing check.
            notice.dismiss();
        }
    }
}
