package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the device and its launcher: Robolectric is the host here. It starts one screen
 * of the app (MainActivity, or the class named by -Dactivity) on a tall screen with the API
 * stand-in up, lets its network work arrive, and prints the texts that the screen and any open
 * dialog show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class Device {

    @Test
    public void launch() throws Exception {
        prepare();
        String name = System.getProperty("activity", "com.weldevio.morningmantra.MainActivity");
        // What a caller of SingleMantraActivity would hand on, given as -D options: its extras, and
        // the repeat count stored in preferences.
        Intent intent = new Intent();
        for (String extra : new String[] {"m_name", "m_topname", "m_about"}) {
            if (System.getProperty(extra) != null) {
                intent.putExtra(extra, System.getProperty(extra));
            }
        }
        if (System.getProperty("number") != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("SHAREDPREFERENCES", 0).edit()
                    .putString("number", System.getProperty("number")).commit();
        }
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        for (int i = 0; i < 40; i++) {
            settle(100, () -> false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        System.out.println("== " + name + " ==");
        texts(activity.getWindow().getDecorView()).forEach(System.out::println);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog ==");
            texts(dialog.getWindow().getDecorView()).forEach(System.out::println);
        }
    }

    /**
     * The device as the app finds it: the API stand-in up, every clip and stream 2 s long, and the
     * phone-state permission granted. Like a new process, it has no snackbar queued: one that an
     * earlier test left showing would hold the next one back.
     */
    public static void prepare() throws Exception {
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        ApiServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Runs what the main looper has due, while background work (network, AsyncTask) goes on,
     * until done says so or ms have passed. The device's clock does not move.
     */
    public static boolean settle(long ms, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The texts of the shown text views below view, from the top of the screen down. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            List<View> children = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                children.add(((ViewGroup) view).getChildAt(i));
            }
            children.sort(Comparator.comparingInt(View::getTop));
            children.forEach(child -> texts.addAll(texts(child)));
        }
        return texts;
    }
}
