/*
 * Robolectric tests for AudioPlay's static player: plain playback, replacing and releasing the
 * player, and the repeat sequence that steps through tracks. setUp clears the static mediaPlayer
 * and mCompleted so one test's player and count do not carry into the next. idle advances the main
 * looper's clock so the shadow player reaches completion. Each 2000 ms step is what lets one track
 * finish.
 */
package com.weldevio.morningmantra.mantras;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;

import com.weldevio.morningmantra.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayTest {
    Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        AudioPlay.mediaPlayer = null;
        AudioPlay.mCompleted = 0;
    }

    private static ShadowMediaPlayer player() {
        return shadowOf(AudioPlay.mediaPlayer);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playAudioLoopsUntilStoppedAndPauseResumeStopRelease() {
        AudioPlay.playAudio(ctx, R.raw.om);
        idle(9000);
        // After 9000 ms the clip is still in the started state, so playAudio keeps looping.
        assertEquals(STARTED, player().getState());
        AudioPlay.pauseAudio();
        assertEquals(PAUSED, player().getState());
        AudioPlay.resumeAudio();
        assertEquals(STARTED, player().getState());
        AudioPlay.stopAudio();
        assertEquals(STOPPED, player().getState());
        // The shadow is kept before release because player() reads the static field, which release
        // sets to null.
        ShadowMediaPlayer released = player();
        AudioPlay.release();
        assertEquals(END, released.getState());
        assertNull(AudioPlay.mediaPlayer);
    }

    @Test
    public void playingAgainReleasesTheEarlierPlayer() {
        AudioPlay.playAudio(ctx, R.raw.om);
        ShadowMediaPlayer first = player();
        // Each new playAudio or repeatAudio call ends the earlier player first.
        AudioPlay.playAudio(ctx, R.raw.om);
        assertEquals(END, first.getState());
        ShadowMediaPlayer second = player();
        AudioPlay.repeatAudio(ctx);
        assertEquals(END, second.getState());
    }

    @Test
    public void repeatAudioPlaysEachTrackInTurnThenWrapsToTheFirstAndStartsOverWhenReopened() throws Exception {
        // Turning file descriptors into strings keyed by offset lets source(raw) compare equal to
        // the player's data source for the same raw clip.
        DataSource.setFileDescriptorTransform((fd, offset) -> "at " + offset);
        AudioPlay.repeatAudio(ctx);
        // Two tracks finish here, showing two toasts. Releasing and reopening must start again at
        // the first track, harekrishna.
        idle(2000 * 2 + 1000);
        AudioPlay.release();
        AudioPlay.repeatAudio(ctx);
        assertEquals(R.raw.harekrishna, player().getSourceResId());
        idle(2000);
        assertEquals(source(R.raw.om), player().getDataSource());
        // Worked count: om is track 2, and 24 more steps reach shanimantra as track 26, the last;
        // one more step wraps to harekrishna. The toasts add up to 2 + 1 + 24 + 1 = 28, one per
        // track change.
        idle(2000 * 24);
        assertEquals(source(R.raw.shanimantra), player().getDataSource());
        assertEquals("Playing Next Mantra", ShadowToast.getTextOfLatestToast());
        idle(2000);
        assertEquals(source(R.raw.harekrishna), player().getDataSource());
        assertEquals("Playing Next", ShadowToast.getTextOfLatestToast());
        assertEquals(STARTED, player().getState());
        assertEquals(28, ShadowToast.shownToastCount());
    }

    private DataSource source(int raw) throws Exception {
        // Builds the data source the player would get for a raw clip, from the same descriptor,
        // offset and length.
        try (AssetFileDescriptor afd = ctx.getResources().openRawResourceFd(raw)) {
            return DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        }
    }
}
