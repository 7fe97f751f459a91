/*
 * Walks the positivity flow from home through the Positive screen and back. Tapping the button
 * finishes home and starts Positive. Saving stores the typed line under "tya" in MYPREFS and
 * starts home again, and the new home screen shows that line.
 */
package com.weldevio.morningmantra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class PositiveTest {

    @Test
    public void tapOnPositivityWritesLineThatHomeShows() throws Exception {
        MainActivity home = MainActivityTest.home(null);
        home.findViewById(R.id.positivity).performClick();
        assertTrue(home.isFinishing());
        // Only starts made after home()'s drain remain in the queue, so this is the one started by
        // the tap.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Positive.class.getName(), open.getComponent().getClassName());

        Positive positive = Robolectric.buildActivity(Positive.class, open).setup().get();
        ((EditText) positive.findViewById(R.id.positivity_message)).setText("Today I smile");
        positive.findViewById(R.id.save).performClick();
        assertEquals("Today I smile", positive.getSharedPreferences("MYPREFS", Context.MODE_PRIVATE).getString("tya", null));
        open = shadowOf(positive).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // home() relaunches with the intent that Positive started, so the home screen reads the
        // saved line on a fresh start.
        home = MainActivityTest.home(open);
        assertTrue(Device.texts(home.getWindow().getDecorView()).contains("Today I smile"));
    }
}
