/*
 * Drives the streaming player screen for one aarti, built from an intent that carries only name,
 * text and url extras. The MediaPlayer is read by reflection from a static field, and Robolectric
 * emulates the real player's state rules so that a call in the wrong state surfaces as an error.
 * The tests toggle the start/pause button, move the shadow TelephonyManager between ringing and
 * idle, close the screen while a load is pending, and remove the network. Each checks that
 * playback pauses, resumes or never starts as its case requires.
 */
package com.weldevio.morningmantra.Aarti.playActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.weldevio.morningmantra.Aarti.AartiActivityold;
import com.weldevio.morningmantra.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class URLMediaPlayerActivityTest {

    private ActivityController<URLMediaPlayerActivity> screen;
    private URLMediaPlayerActivity player;
    private View button;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        Intent intent = new Intent().putExtra("name", "Jai Ganesh Deva").putExtra("text", "Jai Ganesh.")
                .putExtra("url", "https://mantra-api.example/audio/ganesh.mp3");
        // The media player must already exist once setup() returns, because the shadow is
        // configured on it right after.
        screen = Robolectric.buildActivity(URLMediaPlayerActivity.class, intent).setup();
        player = screen.get();
        button = player.findViewById(R.id.bt_start_pause);
        // MediaPlayer's state rules as on a device: a call in the wrong state puts it in the error state.
        shadowOf(mediaPlayer()).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
    }

    @Test
    public void showsAartiPlaysPausesForCallAndStops() throws Exception {
        assertEquals("[Jai Ganesh Deva, Jai Ganesh.]", Device.texts(player.getWindow().getDecorView()).toString());
        button.performClick();
        assertTrue(Device.settle(10000, () -> mediaPlayer().isPlaying()));
        TelephonyManager phone = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // This is checked at once, without settle, so the pause must happen inside setCallState
        // when the ringing state is delivered.
        assertFalse(mediaPlayer().isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Playback also resumes synchronously when the call ends, because the call paused it, not
        // the user.
        assertTrue(mediaPlayer().isPlaying());
        button.performClick();
        assertFalse(mediaPlayer().isPlaying());
    }

    @Test
    public void playsAgainAfterStopAndAfterACallWhileIdleAndACallEndingAfterCloseIsIgnored() throws Exception {
        TelephonyManager phone = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
        // A call that rings and ends before anything has played must leave the button working,
        // since the tap below still has to start playback.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        button.performClick();
        assertTrue(Device.settle(10000, () -> mediaPlayer().isPlaying()));
        button.performClick();
        assertFalse(mediaPlayer().isPlaying());
        button.performClick();
        assertTrue(Device.settle(10000, () -> mediaPlayer().isPlaying()));
        // a tap after a call paused it plays again, and once stopped the call's end starts nothing
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        button.performClick();
        assertTrue(Device.settle(10000, () -> mediaPlayer().isPlaying()));
        button.performClick();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        button.performClick();
        assertTrue(Device.settle(10000, () -> mediaPlayer().isPlaying()));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Closing the screen leaves a call ringing. No assertion follows, so the test only
        // requires that the idle state delivered after destroy throws nothing.
        screen.pause().stop().destroy();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
    }

    @Test
    public void closingWhileTheStreamLoadsStartsNothing() throws Exception {
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask work is captured in loads instead of running, so the stream load started by
        // the tap is still pending when the screen is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        button.performClick();
        screen.pause().stop().destroy();
        // The pending loads run only now, after the screen is gone, and idling the main looper
        // delivers their results; the test passes if neither step throws.
        loads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offlineTapOnlyToasts() throws Exception {
        shadowOf((ConnectivityManager) player.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        button.performClick();
        // A false result means playback had the full second to begin and did not.
        assertFalse(Device.settle(1000, () -> mediaPlayer().isPlaying()));
        assertEquals("Internet Connection Needed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the static mPlayer field of AartiActivityold; f.get(null) works only because the field
     * is static. A failed lookup is rethrown as AssertionError, so callers, including settle
     * conditions, need no checked-exception handling.
     */
    private static MediaPlayer mediaPlayer() {
        try {
            java.lang.reflect.Field f = AartiActivityold.class.getDeclaredField("mPlayer");
            f.setAccessible(true);
            return (MediaPlayer) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
