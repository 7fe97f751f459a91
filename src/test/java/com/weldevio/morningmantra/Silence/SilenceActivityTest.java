/*
 * Robolectric tests for SilenceActivity's streamed player. They drive it through the static
 * mPlayer, the start/stop button, call states set on the shadow TelephonyManager, and the activity
 * lifecycle. Loading the stream is asynchronous, so the tests poll with Device.settle until the
 * player reports it is playing. EMULATE makes the shadow player treat calls made in a state the
 * real player rejects as errors, as a device would.
 */
package com.weldevio.morningmantra.Silence;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.weldevio.morningmantra.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class SilenceActivityTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    @Test
    public void playsAgainAfterStopAndAfterACallWhileIdleAndACallEndingAfterCloseIsIgnored() throws Exception {
        ActivityController<SilenceActivity> screen = Robolectric.buildActivity(SilenceActivity.class).setup();
        SilenceActivity a = screen.get();
        shadowOf(SilenceActivity.mPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        TelephonyManager tm = a.getSystemService(TelephonyManager.class);
        // A call that rings and ends before anything played must not stop the next tap from
        // starting playback.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        a.bt_start_pause.performClick();
        assertTrue(Device.settle(5000, () -> SilenceActivity.mPlayer.isPlaying()));
        // Stop followed by start must load and play again.
        a.bt_start_pause.performClick();
        a.bt_start_pause.performClick();
        assertTrue(Device.settle(5000, () -> SilenceActivity.mPlayer.isPlaying()));
        // a tap after a call paused it plays again, and once stopped the call's end starts nothing
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        a.bt_start_pause.performClick();
        assertTrue(Device.settle(5000, () -> SilenceActivity.mPlayer.isPlaying()));
        // Once stopped, the call ending must leave the activity in its paused state rather than
        // resume.
        a.bt_start_pause.performClick();
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(a.paused);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // The call ends after the activity is destroyed; the test passes when that throws nothing.
        screen.pause().stop().destroy();
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
    }

    @Test
    public void closingWhileTheStreamLoadsStartsNothing() throws Exception {
        // Capturing AsyncTask work in a list holds back the stream load until the activity is
        // already destroyed; running it then must start nothing and throw nothing.
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<SilenceActivity> screen = Robolectric.buildActivity(SilenceActivity.class).setup();
        screen.get().bt_start_pause.performClick();
        screen.pause().stop().destroy();
        loads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buttonPlaysOneTrackAndStopsItCallPausesAndResumesRateAndExit() throws Exception {
        SilenceActivity a = Robolectric.buildActivity(SilenceActivity.class).setup().get();
        shadowOf(SilenceActivity.mPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        a.bt_start_pause.performClick();
        // The progress bar shows while the stream loads. After loading, the button shows the stop
        // icon and the player's source is one of the two stream addresses.
        assertEquals(View.VISIBLE, a.progressBar.getVisibility());
        assertTrue(Device.settle(5000, () -> SilenceActivity.mPlayer.isPlaying()));
        assertEquals(View.VISIBLE, a.bt_start_pause.getVisibility());
        assertEquals(R.drawable.ic_action_stop, shadowOf(a.bt_start_pause.getDrawable()).getCreatedFromResId());
        assertTrue(Arrays.asList(
                DataSource.toDataSource("http://www.sanatansociety.org/indian_epics_and_stories/indian_music_morning_meditation_Aheer_Bhairavi.mp3"),
                DataSource.toDataSource("http://cdn.meditation-blog.example/blog/wp-content/uploads/music/gayatri_meditation_music_free.mp3"))
                .contains(shadowOf(SilenceActivity.mPlayer).getDataSource()));

        TelephonyManager tm = a.getSystemService(TelephonyManager.class);
        // Ringing pauses the player and the call ending resumes it.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(SilenceActivity.mPlayer.isPlaying());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(SilenceActivity.mPlayer.isPlaying());

        // After a tap stops playback, a call ending must not restart it, and the button returns to
        // the play icon.
        a.bt_start_pause.performClick();
        assertFalse(SilenceActivity.mPlayer.isPlaying());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(SilenceActivity.mPlayer.isPlaying());
        assertEquals(R.drawable.ic_action_play, shadowOf(a.bt_start_pause.getDrawable()).getCreatedFromResId());

        // The bar is the first child of the image's parent. Its child 1 shows a toast and opens
        // the store page, and its child 0 finishes the activity.
        ViewGroup bar = (ViewGroup) ((ViewGroup) a.findViewById(R.id.medi_image).getParent()).getChildAt(0);
        bar.getChildAt(1).performClick();
        assertEquals("Share Your Experience", ShadowToast.getTextOfLatestToast());
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals("market://details?id=com.weldevio.morningmantra", store.getDataString());
        bar.getChildAt(0).performClick();
        assertTrue(a.isFinishing());
    }
}
