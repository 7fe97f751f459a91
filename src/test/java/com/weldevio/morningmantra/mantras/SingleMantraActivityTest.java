/*
 * Robolectric tests for SingleMantraActivity, which plays the clip chosen by its title extra a set
 * number of times and offers wallpaper, ringtone and info from a popup menu. setUp clears
 * AudioPlay's static player and stores "2" under "number", the repeat limit shown as "Count : x /
 * 2". start builds the activity from the name, title and about extras. menu opens the popup and
 * clicks an item by position. Call states come from the shadow TelephonyManager.
 */
package com.weldevio.morningmantra.mantras;

import static android.app.AppOpsManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.*;
import android.os.Process;
import android.provider.*;
import android.telephony.TelephonyManager;
import android.view.*;
import android.widget.*;

import com.weldevio.morningmantra.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.List;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class SingleMantraActivityTest {
    Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        AudioPlay.mediaPlayer = null;
        ctx.getSharedPreferences("SHAREDPREFERENCES", 0).edit().putString("number", "2").commit();
    }

    private ActivityController<SingleMantraActivity> start(String title) {
        // The title extra picks the image and the clip; a title the activity does not know starts
        // no player.
        Intent i = new Intent().putExtra("m_name", "Om Bhur").putExtra("m_topname", title).putExtra("m_about", "About");
        return Robolectric.buildActivity(SingleMantraActivity.class, i).setup();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The popup opens in its own window, so the newest window's view is searched through first
     * children until its ListView. Position 0 sets the wallpaper, 1 the ringtone, and 2 shows the
     * info.
     */
    private static void menu(Activity a, int item) {
        a.findViewById(R.id.menu_new_icn).performClick();
        idle(10);
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View v = windows.get(windows.size() - 1);
        while (!(v instanceof ListView)) v = ((ViewGroup) v).getChildAt(0);
        ((ListView) v).performItemClick(null, item, 0);
        idle(10);
    }

    @Test
    public void playsClipNumberTimesCountingPauseCallPauseBellAndConch() {
        SingleMantraActivity a = start(" गायत्री मंत्र").get();
        // The Hindi title loads the gayatri clip and the laxmi_mantra image, and the count starts
        // at 1 of 2.
        assertEquals("[ गायत्री मंत्र, Count : 1 / 2, Om Bhur]", Device.texts(a.getWindow().getDecorView()).toString());
        assertEquals(R.drawable.laxmi_mantra, shadowOf(a.mantra_image.getDrawable()).getCreatedFromResId());
        MediaPlayer mp = AudioPlay.mediaPlayer;
        assertEquals(R.raw.gayatri, shadowOf(mp).getSourceResId());
        a.pause_btn.performClick();
        assertFalse(mp.isPlaying());
        a.play_btn.performClick();
        assertTrue(mp.isPlaying());
        TelephonyManager tm = a.getSystemService(TelephonyManager.class);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(mp.isPlaying());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(mp.isPlaying());
        // After the first play the count reads 2/2 and the clip plays again; when that one ends,
        // playback stops and the count stays at the limit.
        a.play_btn.performClick();
        idle(2000);
        assertEquals("Count : 2 / 2", a.cont_value.getText().toString());
        assertTrue(mp.isPlaying());
        idle(2000);
        assertEquals("Count : 2 / 2", a.cont_value.getText().toString());
        assertFalse(mp.isPlaying());

        // The bell and conch play through a separate effectPlayer, so they do not replace the
        // mantra clip.
        a.findViewById(R.id.ganta).performClick();
        assertEquals(R.raw.ganta, shadowOf(a.effectPlayer).getSourceResId());
        a.findViewById(R.id.shanka).performClick();
        assertEquals(R.raw.shank_tone, shadowOf(a.effectPlayer).getSourceResId());
        assertTrue(a.effectPlayer.isPlaying());
    }

    @Test
    public void pauseOnASecondScreenThenLeavingThrowsNothing() {
        // The first screen is closed before the second starts, and pausing and closing the second
        // must not throw.
        start("Gayatri Mantra").pause().stop().destroy();
        ActivityController<SingleMantraActivity> second = start("Kuber Mantra");
        shadowOf(AudioPlay.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        second.get().pause_btn.performClick();
        second.pause().stop().destroy();
    }

    @Test
    public void callAfterPauseOnASecondScreenThrowsNothingAndPlayStartsOver() {
        start("Kuber Mantra").pause().stop().destroy();
        // A limit of "4" for this screen shows that playing after a call starts the count over at
        // 1 of 4.
        ctx.getSharedPreferences("SHAREDPREFERENCES", 0).edit().putString("number", "4").commit();
        SingleMantraActivity a = start("Gayatri Mantra").get();
        shadowOf(AudioPlay.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        a.pause_btn.performClick();
        TelephonyManager tm = a.getSystemService(TelephonyManager.class);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        a.play_btn.performClick();
        assertTrue(AudioPlay.mediaPlayer.isPlaying());
        assertEquals("Count : 1 / 4", a.cont_value.getText().toString());
    }

    @Test
    public void ringtoneThatCannotBeCopiedIsNotSet() {
        // A directory at the ringtone file's path makes the copy fail, so an error toast shows and
        // no ringtone is set.
        new File(Environment.getExternalStorageDirectory(), "MorningMantra/Gayatri Mantra.mp3").mkdirs();
        Activity a = start("Gayatri Mantra").get();
        menu(a, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void unknownTitleStartsNothing() {
        start("No Such Mantra");
        assertNull(AudioPlay.mediaPlayer);
    }

    @Test
    public void menuSetsWallpaperRingtoneOnceGrantedAndConfirmedAndShowsInfo() throws Exception {
        Activity a = start("Gayatri Mantra").get();
        menu(a, 0);
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
        assertTrue(WallpaperManager.getInstance(ctx).hasResourceWallpaper(R.drawable.laxmi_mantra));

        ShadowAppOpsManager ops = shadowOf(ctx.getSystemService(AppOpsManager.class));
        // With write-settings denied, the ringtone item opens the system settings screen instead
        // of asking.
        ops.setMode(OPSTR_WRITE_SETTINGS, Process.myUid(), ctx.getPackageName(), MODE_ERRORED);
        menu(a, 1);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        ops.setMode(OPSTR_WRITE_SETTINGS, Process.myUid(), ctx.getPackageName(), MODE_ALLOWED);
        // Once allowed, confirming copies the clip and adds a media row that becomes the default
        // ringtone. The file and the stored entry both hold the same 844 bytes.
        menu(a, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("Ringtone set successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(844, new File(Environment.getExternalStorageDirectory(), "MorningMantra/Gayatri Mantra.mp3").length());
        Uri row = RingtoneManager.getActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_RINGTONE);
        try (Cursor c = ctx.getContentResolver().query(row, null, null, null, null);
             InputStream clip = ctx.getContentResolver().openInputStream(row)) {
            assertTrue(c.moveToFirst());
            assertEquals("Gayatri Mantra|Morning Mantra|1", c.getString(c.getColumnIndexOrThrow("title")) + "|"
                    + c.getString(c.getColumnIndexOrThrow("artist")) + "|" + c.getInt(c.getColumnIndexOrThrow("is_ringtone")));
            assertEquals(844, clip.readAllBytes().length);
        }

        // The info item shows the "About" extra as the dialog message.
        menu(a, 2);
        assertEquals("About", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
