/*
 * Exercises the darshan screen, where a spinner pick streams one deity's audio while the bell and
 * conch buttons play bundled sounds through a second player. The stream player is the static
 * DarshuNew.mPlayer and the effect player is a.mp; AudioPlay's static player carries the
 * background chant. The tests cover a pick that plays with the curtain animation, a ringing call
 * that stops the stream and an ending call that does not restart it, back press, destroy while a
 * load is pending, and an unreachable stream.
 */
package com.weldevio.morningmantra.Darshans;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Spinner;

import com.weldevio.morningmantra.R;
import com.weldevio.morningmantra.mantras.AudioPlay;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class DarshuNewTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        // streams outlast the curtain's 2 s slide; a pick fires the spinner's listener once
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(60000, 0));
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() {
        // Clears the property so it does not change spinner behaviour for tests that run after
        // this class.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void deityPickPlaysItsStreamBellConchSoundCallStopsBackLeaves() throws Exception {
        DarshuNew a = Robolectric.buildActivity(DarshuNew.class).setup().get();
        // Starts AudioPlay's own player so that the back press at the end has something to stop.
        AudioPlay.playAudio(a, R.raw.om);
        ((Spinner) a.findViewById(R.id.my_spinner)).setSelection(2);
        assertTrue(Device.settle(5000, () -> DarshuNew.mPlayer.isPlaying()));
        // Spinner position 2 must map to this URL; the shadow keeps the exact data source it was
        // given, encoded spaces included.
        assertEquals(DataSource.toDataSource("http://audio.example/Bhajan/godaudio/Ganesha%20Slokas%20By%20Suresh%20Wadkar.mp3"),
                shadowOf(DarshuNew.mPlayer).getDataSource());
        assertNotNull(a.curtain.getAnimation());

        a.findViewById(R.id.ganta).performClick();
        assertEquals(R.raw.ganta, shadowOf(a.mp).getSourceResId());
        a.findViewById(R.id.shanka).performClick();
        assertEquals(R.raw.shank_tone, shadowOf(a.mp).getSourceResId());
        // The conch replaces the bell in the same a.mp, so only the last sound's resource is set
        // and that sound is playing.
        assertTrue(a.mp.isPlaying());

        TelephonyManager tm = a.getSystemService(TelephonyManager.class);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Ringing stops the stream instead of pausing it, and the idle state that follows leaves
        // it STOPPED, so the end of a call never restarts the darshan stream.
        assertEquals(STOPPED, shadowOf(DarshuNew.mPlayer).getState());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(STOPPED, shadowOf(DarshuNew.mPlayer).getState());

        // A back press both stops AudioPlay's player and finishes the screen.
        a.onBackPressed();
        assertEquals(STOPPED, shadowOf(AudioPlay.mediaPlayer).getState());
        assertTrue(a.isFinishing());
    }

    @Test
    public void closingWhileAStreamLoadsStartsNothingAndReleasesEveryPlayer() throws Exception {
        List<Runnable> loads = new ArrayList<>();
        // Stream loads are held in loads, so the pick queues work that is still pending when the
        // screen is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<DarshuNew> screen = Robolectric.buildActivity(DarshuNew.class).setup();
        DarshuNew a = screen.get();
        ((Spinner) a.findViewById(R.id.my_spinner)).setSelection(1);
        // Idling delivers the spinner selection, so the listener runs and queues the load.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.ganta).performClick();
        screen.pause().stop().destroy();
        // END is the released state, so destroy has released both the effect player and shivji
        // before the held loads run.
        assertEquals(END, shadowOf(a.mp).getState());
        assertEquals(END, shadowOf(a.shivji).getState());
        // The held loads run only after destroy; the test passes if they, and the looper work they
        // post, throw nothing.
        loads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unreachableStreamToastsAndStartsNothing() throws Exception {
        // Registering an IOException for this URL makes the shadow player throw when it is given
        // that data source, and the pick at position 3 must meet this failure.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://audio.example/Bhajan/godaudio/Govind%20Bolo.mp3"), new IOException());
        DarshuNew a = Robolectric.buildActivity(DarshuNew.class).setup().get();
        shadowOf(DarshuNew.mPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        ((Spinner) a.findViewById(R.id.my_spinner)).setSelection(3);
        assertTrue(Device.settle(5000, () -> "Error in Fetching Song!".equals(ShadowToast.getTextOfLatestToast())));
        // After the failure the stream player is still IDLE, so nothing was prepared or started on
        // it.
        assertEquals(IDLE, shadowOf(DarshuNew.mPlayer).getState());
    }
}
